/*
 * Fragment that lists the references of one method group. newInstance packs a group id, a method
 * id and a column count into the arguments; onCreate reads the column count and looks the group up
 * in the Application's database, and onCreateView builds a RecyclerView whose adapter shows that
 * group's references. onCreate must run before onCreateView, as the fragment lifecycle ensures,
 * because the adapter needs the group loaded there.
 */
package com.melvebex.icontraception.method;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvebex.icontraception.Application;
import com.melvebex.icontraception.R;
import com.melvebex.icontraception.data.MethodGroup;

public class ReferenceListFragment extends Fragment {
    private int columnCount = 1;
    private MethodGroup methodGroup;

    public static ReferenceListFragment newInstance(String methodGroupId, String methodId) {
        ReferenceListFragment fragment = new ReferenceListFragment();
        Bundle args = new Bundle();
        // The column count is always 1 here, so onCreateView uses a linear list.
        args.putInt("column-count", 1);
        args.putString("method_group_id", methodGroupId);
        args.putString("method_id", methodId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, which still selects the linear layout
            // below.
            columnCount = getArguments().getInt("column-count");
            String methodGroupId = getArguments().getString("method_group_id");
            // The cast requires the hosting Activity to use the app's own Application class; any
            // other class makes it throw ClassCastException.
            Application application = (Application) getActivity().getApplication();
            methodGroup = application.getDatabase().methodGroup(methodGroupId);
            assert methodGroup != null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reference_list, container, false);
        // Only a layout whose root is itself a RecyclerView gets a layout manager and adapter; any
        // other root is returned untouched.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            recyclerView.setAdapter(new ReferenceAdapter(methodGroup.references()));
        }
        return view;
    }
}
