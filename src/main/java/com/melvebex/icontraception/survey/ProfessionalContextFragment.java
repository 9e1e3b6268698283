package com.melvebex.icontraception.survey;

import android.support.v4.app.f;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvebex.icontraception.R;

/**
 * Survey page that only shows its layout; this class stores no answers.
 */
public final class ProfessionalContextFragment extends f {
    public ProfessionalContextFragment() {
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_survey_professional_context,
                container,
                false);
    }
}
