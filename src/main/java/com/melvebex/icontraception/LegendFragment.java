/*
 * Inflates the legend layout. Passing false leaves attaching the view to the container to the
 * fragment manager.
 */
package com.melvebex.icontraception;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LegendFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_legend, container, false);
    }
}
