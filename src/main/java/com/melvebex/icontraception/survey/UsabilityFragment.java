package com.melvebex.icontraception.survey;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvebex.icontraception.R;

/**
 * Survey page that only shows its layout; this class stores no answers.
 */
public final class UsabilityFragment extends Fragment {

    public UsabilityFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_survey_usability,
                container,
                false);
    }
}
