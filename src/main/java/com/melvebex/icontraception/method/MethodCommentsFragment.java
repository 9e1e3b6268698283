/*
 * Lists a method's comments. newInstance stores the group and method ids in the fragment
 * arguments, and onCreate resolves them to a MethodGroup and a Method through the application's
 * Database. onCreateView then puts both into a MethodInfoAdapter on a RecyclerView. In the
 * fragment lifecycle onCreate runs before onCreateView, so the lookups are finished by the time
 * the adapter is built.
 */
package com.melvebex.icontraception.method;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvebex.icontraception.Application;
import com.melvebex.icontraception.R;
import com.melvebex.icontraception.data.Database;
import com.melvebex.icontraception.data.Method;
import com.melvebex.icontraception.data.MethodGroup;

public final class MethodCommentsFragment extends android.support.v4.app.Fragment {

    @SuppressWarnings("unused")
    public static MethodCommentsFragment newInstance(String methodGroupId, String methodId) {
        MethodCommentsFragment fragment = new MethodCommentsFragment();
        Bundle args = new Bundle();
        // This factory fixes the column count at 1, which selects the linear layout in
        // onCreateView.
        args.putInt("column-count", 1);
        args.putString("method_group_id", methodGroupId);
        args.putString("method_id", methodId);
        fragment.setArguments(args);
        return fragment;
    }

    private int columnCount = 1;
    private MethodGroup methodGroup;
    private Method method;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, methodGroup and method stay null and are passed to the adapter as
        // null.
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            String methodGroupId = getArguments().getString("method_group_id");
            String methodId = getArguments().getString("method_id");
            // The fragment is attached by onCreate, so getActivity() can be used here to reach the
            // application's database.
            Database database = ((Application)getActivity().getApplication()).getDatabase();
            methodGroup = database.methodGroup(methodGroupId);
            method = database.method(methodGroupId, methodId);
        }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_additional_comment_list, container, false);
        // Only a RecyclerView root gets configured; any other root from the layout is returned
        // unchanged and without an adapter.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView)view;
            // A count of 0 or 1 gives a vertical list, and 2 or more give a grid with that many
            // columns.
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            recyclerView.setAdapter(new MethodInfoAdapter(getContext(), methodGroup, method));
        }
        return view;
    }
}
