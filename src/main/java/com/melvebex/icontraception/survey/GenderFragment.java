package com.melvebex.icontraception.survey;

import android.os.Bundle;
import android.support.v4.app.f;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvebex.icontraception.R;

/**
 * Survey page that only shows its layout; this class stores no answers.
 */
public final class GenderFragment extends f {
    public GenderFragment() {
        // Required empty public constructor
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_survey_gender,
                container,
                false);
    }
}
