/*
 * Shows an age picker whose value is read from and written straight back to the survey
 * preferences. onCreateView loads the stored age, and onValueChange saves each new one.
 */
package com.melvebex.icontraception.survey;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.melvebex.icontraception.R;

public final class AgeFragment extends Fragment
        implements NumberPicker.OnValueChangeListener {

    public AgeFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_survey_age,
                container,
                false);
        NumberPicker ageNumberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
        // Limits ages to 13 through 100; with nothing stored yet, the picker starts at 30.
        ageNumberPicker.setMinValue(13);
        ageNumberPicker.setMaxValue(100);
        int age = new SurveyPreferences(getContext()).prefs.getInt(SurveyPreferences.SurveyKey.Age.key, 30);
        ageNumberPicker.setValue(age);
        // The listener is attached after setValue, so loading the stored age does not write it
        // back.
        ageNumberPicker.setOnValueChangedListener(this);
        return view;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Each change is stored at once, and apply() writes to disk asynchronously, so the picker
        // does not block.
        new SurveyPreferences(getContext()).prefs
                .edit()
                .putInt(SurveyPreferences.SurveyKey.Age.key, newVal)
                .apply();
    }
}
