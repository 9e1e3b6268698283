package com.melvebex.icontraception;

import android.support.v4.app.f;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LegendFragment extends f {
    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the container attaches the returned view itself. Attaching
        // it here as well would add it twice.
        return inflater.inflate(R.layout.fragment_legend, container, false);
    }
}
