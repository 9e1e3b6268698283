/*
 * Lists conditions from the application database in a RecyclerView, filters them through a search
 * field in the options menu, and opens a dialog when an item is picked. onCreate reads the column
 * count and gets the analytics instance, and onCreateView builds the list and loads it. Each
 * change made in the dialog logs an analytics event when the condition is active and then reloads
 * the list. The adapter gets false as its second setData argument, where the patient list fragment
 * passes true.
 */
package com.melvebex.icontraception.condition;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvebex.icontraception.Application;
import com.melvebex.icontraception.R;
import com.melvebex.icontraception.data.Condition;

/**
 * A fragment representing a list of Items.
 */
public class ConditionsFragment extends Fragment
        implements SearchView.OnQueryTextListener, ConditionSelectionListener {
    /**
     * Stays 1, a single-column list, unless "column-count" is read from getArguments().
     */
    private int columnCount = 1;
    private RecyclerView recyclerView;
    private FirebaseAnalytics analytics;

    public ConditionsFragment() {
    }

    /**
     * Needs recyclerView to have been set by onCreateView, and passes this fragment as the
     * listener the adapter calls on selection.
     */
    private void reloadConditions() {
        ConditionListAdapter listAdapter = (ConditionListAdapter) recyclerView.getAdapter();
        //noinspection ConstantConditions
        listAdapter.setData(Application.from(getContext()).getDatabase(), false, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called, so no search field is shown.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // getInt gives 0 when the key is absent, and 0, like 1, selects the linear layout
            // below.
            columnCount = getArguments().getInt("column-count");
        }
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(getContext());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set the adapter
        View view = inflater.inflate(R.layout.fragment_conditions,
                container,
                false);
        // recyclerView stays null unless the layout root is a RecyclerView, and both the search
        // and the reload methods use it.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            recyclerView.setAdapter(new ConditionListAdapter());
            // The adapter has to be set first, since reloadConditions casts the result of
            // getAdapter().
            reloadConditions();
        }
        return view;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.conditions, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView())
                .setOnQueryTextListener(this);
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Filtering both on submit and on every change keeps the list in step with the field, and
        // returning false leaves the default handling to the SearchView.
        ConditionListAdapter listAdapter = (ConditionListAdapter) recyclerView.getAdapter();
        listAdapter.applyFilter(query);
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        ConditionListAdapter listAdapter = (ConditionListAdapter) recyclerView.getAdapter();
        listAdapter.applyFilter(query);
        return false;
    }

    @Override
    public final void onConditionSelected(Condition item) {
        // A new dialog helper is made for each selection. The callback reloads after any change,
        // active or not, so the list shows the new state at once.
        ConditionDialogs dialogs = new ConditionDialogs(getContext());
        dialogs.showConditionDialog(item, new ConditionDialogs.ConditionCallback() {
            @Override
            public void onConditionChanged(Condition condition) {
                if (condition.isActive()) {
                    final Bundle event = new Bundle();
                    event.putString(FirebaseAnalytics.Param.ITEM_LIST, "Conditions");
                    event.putString(FirebaseAnalytics.Param.GROUP_ID, "Condition");
                    event.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, condition.getGroup());
                    event.putString(FirebaseAnalytics.Param.ITEM_ID, condition.getId());
                    event.putString(FirebaseAnalytics.Param.ITEM_NAME, condition.getName());
                    event.putString(FirebaseAnalytics.Param.VALUE, condition.valueDescription());
                    // Marks the event as coming from this list, in contrast to the patient list's
                    // "Existing condition".
                    event.putString("item_variant", "New condition");
                    analytics.logEvent("select_content", event);
                }

                reloadConditions();
            }
        });
    }
}
