/*
 * Lists conditions from the application database in a RecyclerView and opens a dialog for a picked
 * item. It calls the adapter's setData with true, where the search list passes false. Loading
 * happens in onViewCreated and again in each onResume, after onCreateView has installed the
 * adapter. A change from the dialog logs an analytics event when the condition is active and then
 * reloads the list.
 */
package com.melvebex.icontraception.condition;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvebex.icontraception.Application;
import com.melvebex.icontraception.R;
import com.melvebex.icontraception.data.Condition;

/**
 * A fragment representing a list of Items.
 */
public class PatientConditionsFragment extends Fragment implements ConditionSelectionListener {
    public static final String TAG = "PatientConditionsFragment";
    private int columnCount = 1;
    private RecyclerView recyclerView;
    private FirebaseAnalytics analytics;

    public PatientConditionsFragment() {
    }

    /**
     * Casts the adapter that onCreateView set, so the layout root must have been a RecyclerView.
     */
    private void reloadConditions() {
        ConditionListAdapter listAdapter = (ConditionListAdapter) recyclerView.getAdapter();
        //noinspection ConstantConditions
        listAdapter.setData(Application.from(getContext()).getDatabase(), true, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without getArguments(), the default of one column is kept.
        if (getArguments() != null) {
            // getInt gives 0 for an absent key, which still selects the linear layout below.
            columnCount = getArguments().getInt("column-count");
        }
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(getContext());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set the adapter
        View view = inflater.inflate(R.layout.fragment_patient_conditions,
                container,
                false);
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            // Nothing is loaded here; onViewCreated does that once the view has been returned.
            recyclerView.setAdapter(new ConditionListAdapter());
        }
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after onCreateView, so the adapter is in place. Since onResume follows on the
        // first showing, the list is loaded twice then.
        reloadConditions();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every call of onResume(), so changes made elsewhere appear again.
        reloadConditions();
    }

    @Override
    public final void onConditionSelected(Condition item) {
        // The callback reloads after every change, whether or not the condition is active, so
        // edits show at once rather than only on resume.
        ConditionDialogs dialogs = new ConditionDialogs(getContext());
        dialogs.showConditionDialog(item, new ConditionDialogs.ConditionCallback() {
            @Override
            public void onConditionChanged(Condition condition) {
                if (condition.isActive()) {
                    final Bundle event = new Bundle();
                    event.putString(FirebaseAnalytics.Param.ITEM_LIST, "Patient conditions");
                    event.putString(FirebaseAnalytics.Param.GROUP_ID, "Condition");
                    event.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, condition.getGroup());
                    event.putString(FirebaseAnalytics.Param.ITEM_ID, condition.getId());
                    event.putString(FirebaseAnalytics.Param.ITEM_NAME, condition.getName());
                    event.putString(FirebaseAnalytics.Param.VALUE, condition.valueDescription());
                    // Tells this list's events apart from those of the full list, which sends "New
                    // condition".
                    event.putString("item_variant", "Existing condition");
                    analytics.logEvent("select_content", event);
                }

                reloadConditions();
            }
        });
    }
}
