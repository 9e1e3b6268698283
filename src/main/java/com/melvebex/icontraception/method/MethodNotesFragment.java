/*
 * Shows a method's notes. newInstance puts the group and method ids into the fragment arguments,
 * and onCreate looks the Method up in the application's Database. onCreateView then hands the
 * method to a MethodNotesAdapter on a RecyclerView. The lookup must come first, because the
 * adapter constructor reads the method's active criteria straight away.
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
import com.melvebex.icontraception.data.Method;

public class MethodNotesFragment extends android.support.v4.app.Fragment {

    @SuppressWarnings("unused")
    public static MethodNotesFragment newInstance(String methodGroupId, String methodId) {
        MethodNotesFragment fragment = new MethodNotesFragment();
        Bundle args = new Bundle();
        // This factory always sets 1, which keeps the linear layout.
        args.putInt("column-count", 1);
        args.putString("method_group_id", methodGroupId);
        args.putString("method_id", methodId);
        fragment.setArguments(args);
        return fragment;
    }

    private int columnCount = 1;
    private Method method;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            String methodGroupId = getArguments().getString("method_group_id");
            String methodId = getArguments().getString("method_id");
            // These argument keys are the same ones MethodsFragment uses for its intent extras.
            method = ((Application)getActivity().getApplication()).getDatabase().method(methodGroupId, methodId);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_list, container, false);
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView)view;
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            // This statement only runs when assertions are enabled; it records that the arguments
            // must have resolved a method.
            assert method != null;
            recyclerView.setAdapter(new MethodNotesAdapter(method));
        }
        return view;
    }
}
