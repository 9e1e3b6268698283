/*
 * Turns two seek bars into a height and a weight, shows each in the unit picked in its spinner,
 * and computes a body mass index from them. One instance listens to both spinners and both seek
 * bars: picking in a spinner relabels both values, while moving a bar also recomputes bmi and
 * writes it to bmiText. The view fields must be assigned before any listener fires.
 */
package com.melvebex.icontraception.condition;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;

public final class BmiInputHandler
        implements AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {
    final Context context;

    Spinner heightUnitSpinner;
    SeekBar heightSeekBar;
    TextView heightText;

    Spinner weightUnitSpinner;
    SeekBar weightSeekBar;
    TextView weightText;

    TextView bmiText;

    /**
     * Null until onProgressChanged first runs; BmiSaveListener reads it as the value to save.
     */
    Double bmi;

    public BmiInputHandler(Context context) {
        this.context = context;
    }

    private void updateHeightText() {
        // Progress p maps to 130 + 1.2p cm, e.g. 25 gives 160 cm and then 1.6 m, and each case
        // converts from metres: 5.25 ft or 62.99 in. Spinner positions other than 0 to 2 leave the
        // label unchanged.
        double heightCm = 130 + heightSeekBar.getProgress() * 1.2;
        double height = 0.01 * heightCm;
        switch (heightUnitSpinner.getSelectedItemPosition()) {
            case 0:
                height = 100 * height;
                heightText.setText(String.format(Locale.getDefault(), "%3.0f cm", height));
                break;
            case 1:
                height = 3.28084 * height;
                heightText.setText(String.format(Locale.getDefault(), "%3.2f ft", height));
                break;
            case 2:
                height = 39.3701 * height;
                heightText.setText(String.format(Locale.getDefault(), "%3.2f in", height));
                break;
        }
    }

    private void updateWeightText() {
        // Progress q maps to 40 + 1.5q kg, e.g. 20 gives 70 kg, which is shown as 154 lbs after
        // multiplying by 2.20462.
        @SuppressWarnings("UnnecessaryLocalVariable") double weight = 40 + weightSeekBar.getProgress() * 1.5;
        switch (weightUnitSpinner.getSelectedItemPosition()) {
            case 0:
                weightText.setText(String.format(Locale.getDefault(), "%3.0f kg", weight));
                break;
            case 1:
                weight = 2.20462 * weight;
                weightText.setText(String.format(Locale.getDefault(), "%3.0f lbs", weight));
                break;
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        updateHeightText();
        updateWeightText();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reads both bars rather than the arguments, so moving either one gives the full BMI, e.g.
        // 70 kg over 1.6 m squared is 70 / 2.56, shown as 27.3.
        double weight = 40 + weightSeekBar.getProgress() * 1.5;
        double height = 130 + heightSeekBar.getProgress() * 1.2;
        height = 0.01 * height;
        bmi = weight / (height * height);
        bmiText.setText(String.format(Locale.getDefault(), "%2.1f kg/m\u00b2", bmi));

        updateHeightText();
        updateWeightText();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
