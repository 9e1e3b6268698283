/*
 * Shows the database's methods in a RecyclerView. Tapping a method logs the selection to Firebase
 * Analytics and then opens MethodActivity. A sort menu reloads the adapter in group order, or by
 * category up or down, and the fragment passes itself to each load call as the selection listener.
 * recyclerView must be stored by onCreateView before the sort dialog can use it. After the menu is
 * inflated, a posted task adds tips for the legend and sort views.
 */
package com.melvebex.icontraception.method;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvebex.icontraception.Application;
import com.melvebex.icontraception.MethodActivity;
import com.melvebex.icontraception.R;
import com.melvebex.icontraception.data.Database;
import com.melvebex.icontraception.data.Method;

public class MethodsFragment extends android.support.v4.app.Fragment implements MethodSelectionListener {

    private int columnCount = 1;

    /**
     * Appends the app's versionName to the class name, so with version name V the result is
     * "MethodsFragmentV" and differs between app versions. If the package lookup fails, the bare
     * class name is returned.
     */
    final String screenName() {
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            return getClass().getSimpleName() + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            return getClass().getSimpleName();
        }
    }

    private FirebaseAnalytics analytics;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the default of one column is kept.
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
        }
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true);
        // The analytics instance is fetched once and then reused for every selection event.
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(getContext());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conditions, container, false);
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            // Stored in a field because the sort dialog later reaches the adapter through it; it
            // stays unset if the layout root is not a RecyclerView.
            recyclerView = (RecyclerView)view;
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            // The list starts in group order, which is the same load the first sort choice
            // performs.
            recyclerView.setAdapter(new MethodListAdapter());
            ((MethodListAdapter) recyclerView.getAdapter()).loadMethods(Application.from(getContext()).getDatabase(), this);
        }
        return view;
    }

    RecyclerView recyclerView;

    @Override
    public final void onMethodSelected(Method item) {
        // Analytics: record item selection
        Bundle params = new Bundle();
        // The event records the list, the content kind, and the method's group, id and name under
        // Firebase's standard SELECT_CONTENT parameters.
        params.putString(FirebaseAnalytics.Param.ITEM_LIST, "Methods");
        params.putString(FirebaseAnalytics.Param.GROUP_ID, "Method");
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.getGroup());
        params.putString(FirebaseAnalytics.Param.ITEM_ID, item.getId());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getName());
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        Intent intent = new Intent(getActivity(), MethodActivity.class);
        // These extras use the method_group_id and method_id keys that the notes and comments
        // fragments read from their arguments.
        intent.putExtra("method_group_id", item.getGroup());
        intent.putExtra("method_id", item.getId());
        startActivity(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the sort action is handled here; every other menu item goes to the superclass.
        if (id == R.id.action_sort) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
            builder.setItems(new String[] {
                    getString(R.string.Sort_by_group),
                    getString(R.string.Sort_by_category_up),
                    getString(R.string.Sort_by_category_down),
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Here item is the index of the tapped entry in the array above and hides the
                    // outer MenuItem. Index 0 reloads in group order, 1 sorts by category passing
                    // true, and 2 passes false.
                    MethodListAdapter adapter = (MethodListAdapter)recyclerView.getAdapter();
                    Database database = Application.from(MethodsFragment.this.getContext()).getDatabase();
                    switch (item) {
                        case 0:
                            adapter.loadMethods(database, MethodsFragment.this);
                            break;
                        case 1:
                            adapter.loadMethodsSortedByCategory(database, MethodsFragment.this,true);
                            break;
                        case 2:
                            adapter.loadMethodsSortedByCategory(database, MethodsFragment.this,false);
                            break;
                    }
                }
            });
            // A null listener means Cancel only dismisses the dialog, leaving the current order
            // unchanged.
            builder.setNegativeButton(R.string.i18n_Cancel, null);
            builder.setTitle(R.string.i18n_Sort);
            builder.create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.methods, menu);
        // Posted to the main thread's queue so the lookups below run after the current work,
        // including this menu inflation, has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                a.a.a.a.h config = new a.a.a.a.h();
                config.e = ContextCompat.getColor(getContext(), R.color.accent);
                config.b = 500L;
                a.a.a.a.d sequence = new a.a.a.a.d(getActivity(), screenName());
                sequence.d = config;
                View targetView = getActivity().findViewById(R.id.nav_legend);
                // Each tip is added only when its target view is found, so a missing legend or
                // sort view leaves that tip out instead of failing.
                if (targetView != null) {
                    sequence.a(targetView, getString(R.string.tip_tap_to_know_more_about_categories), getString(R.string.i18n_OK));
                }
                targetView = getActivity().findViewById(R.id.action_sort);
                if (targetView != null) {
                    sequence.a(targetView, getString(R.string.tip_tap_to_sort), getString(R.string.i18n_OK));
                }
                sequence.a();
            }
        });
    }
}
