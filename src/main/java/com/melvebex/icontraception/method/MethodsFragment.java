package com.melvebex.icontraception.method;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * Method list screen. It logs selections to analytics, offers a sort dialog and shows a tip
 * sequence keyed by screenName.
 */
public class MethodsFragment extends android.support.v4.app.f implements MethodSelectionListener {

    private int columnCount = 1;

    /**
     * The version name is appended with no separator, so the key changes with every release. If
     * the package lookup fails, the bare class name is used.
     */
    final String screenName() {
        try {
            PackageInfo packageInfo = i().getPackageManager().getPackageInfo(i().getPackageName(), 0);
            return getClass().getSimpleName() + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            return getClass().getSimpleName();
        }
    }

    private FirebaseAnalytics analytics;

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // getInt gives 0 when "column-count" is absent, which falls into the single-column branch
        // below.
        if (q != null) {
            columnCount = q.getInt("column-count");
        }
        a(true);
        // Created once and reused for later selections.
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(i());
        }
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_conditions, container, false);
        // Only a RecyclerView root gets a layout manager and adapter; any other root is returned
        // untouched.
        if (view instanceof RecyclerView) {
            view.getContext();
            recyclerView = (RecyclerView)view;
            // A count of zero or less is treated as one column.
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager());
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(columnCount));
            }
            // The initial load uses group order, the same as sort choice 0.
            recyclerView.setAdapter(new MethodListAdapter());
            ((MethodListAdapter) recyclerView.getAdapter()).loadMethods(Application.from(i()).getDatabase(), this);
        }
        return view;
    }

    RecyclerView recyclerView;

    /**
     * Logs SELECT_CONTENT with the method's group, id and name, then opens MethodActivity. The
     * extras use the same key names the method fragments read from their arguments.
     */
    @Override
    public final void onMethodSelected(Method item) {
        // Analytics: record item selection
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_LIST, "Methods");
        params.putString(FirebaseAnalytics.Param.GROUP_ID, "Method");
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.getGroup());
        params.putString(FirebaseAnalytics.Param.ITEM_ID, item.getId());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getName());
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        Intent intent = new Intent(j(), MethodActivity.class);
        intent.putExtra("method_group_id", item.getGroup());
        intent.putExtra("method_id", item.getId());
        a(intent);
    }

    @Override
    public final boolean a(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sort) {
            android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(i(), R.style.AlertDialog);
            // The entry order must match the switch cases: 0 is group order, 1 is category
            // ascending, 2 is category descending.
            builder.a(new String[] {
                    a(R.string.Sort_by_group),
                    a(R.string.Sort_by_category_up),
                    a(R.string.Sort_by_category_down),
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Relies on recyclerView having been set when the view was created.
                    MethodListAdapter adapter = (MethodListAdapter)recyclerView.getAdapter();
                    Database database = Application.from(MethodsFragment.this.i()).getDatabase();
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
            builder.a();
            builder.a.f = builder.a.a.getText(R.string.i18n_Sort);
            builder.b().show();
            return true;
        }
        return super.a(item);
    }

    @Override
    public final void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.methods, menu);
        // Deferred to a later message-loop pass so that the menu's action views can exist when
        // they are looked up.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                a.a.a.a.h config = new a.a.a.a.h();
                config.e = android.support.v4.a.a_2.c(i(), R.color.accent);
                config.b = 500L;
                // screenName is the sequence key, so it varies with app version.
                a.a.a.a.d sequence = new a.a.a.a.d(j(), screenName());
                sequence.d = config;
                View targetView = j().findViewById(R.id.nav_legend);
                // Each tip is added only when its target view is found. Missing targets are
                // skipped, not failed.
                if (targetView != null) {
                    sequence.a(targetView, a(R.string.tip_tap_to_know_more_about_categories), a(R.string.i18n_OK));
                }
                targetView = j().findViewById(R.id.action_sort);
                if (targetView != null) {
                    sequence.a(targetView, a(R.string.tip_tap_to_sort), a(R.string.i18n_OK));
                }
                sequence.a();
            }
        });
    }
}
