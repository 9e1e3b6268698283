/*
 * Opens a dialog for editing one condition and reports the edit through a ConditionCallback. The
 * dialog is chosen first by the bmi id, then by the condition's runtime type. Opening a dialog
 * changes nothing: the shown button handlers write the new state onto the condition and only then
 * call the callback. Cancel buttons carry no listener, so cancelling leaves the condition
 * untouched and the callback silent. Real conditions other than bmi skip the dialog entirely. The
 * only state held is the context used to build dialogs and inflate their layouts.
 */
package com.melvebex.icontraception.condition;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvebex.icontraception.R;
import com.melvebex.icontraception.data.BooleanCondition;
import com.melvebex.icontraception.data.Condition;
import com.melvebex.icontraception.data.IntegerCondition;
import com.melvebex.icontraception.data.MultipleOptionCondition;
import com.melvebex.icontraception.data.OptionCondition;
import com.melvebex.icontraception.data.RealCondition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each call builds a fresh dialog and the instance keeps no per-dialog state, so one instance can
 * serve repeated calls.
 */
public final class ConditionDialogs {
    /**
     * Used both to theme the dialog builders and to reach the layout inflater service.
     */
    private final Context context;

    /**
     * Receives a condition after a dialog has applied the user's change to it. It is not called on
     * Cancel.
     */
    public interface ConditionCallback {
        void onConditionChanged(Condition condition);
    }

    public ConditionDialogs(Context context) {
        this.context = context;
    }

    /**
     * The bmi id is checked before any type check, and the types are then tried in a fixed order;
     * an unmatched type throws IllegalArgumentException. The dialog is shown and this method
     * returns before the user answers, so results arrive only through the callback.
     */
    public void showConditionDialog(final Condition condition, final ConditionCallback callback) {
        if (condition.getId().contentEquals("bmi")) {
            // Because the id check comes first, a condition with id bmi must be a RealCondition or
            // this cast throws ClassCastException.
            RealCondition bmiCondition = (RealCondition) condition;

            // The handler is given the views it works with and is registered as the listener for
            // both spinners and both seek bars, so it sees their changes while the dialog is open.
            BmiInputHandler bmiInputHandler = new BmiInputHandler(context);

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.dialog_condition_bmi, null);

            bmiInputHandler.bmiText = (TextView) dialogLayout.findViewById(R.id.bmiLabel);

            bmiInputHandler.heightUnitSpinner = (Spinner) dialogLayout.findViewById(R.id.heightUnits);
            bmiInputHandler.heightUnitSpinner.setOnItemSelectedListener(bmiInputHandler);
            bmiInputHandler.heightSeekBar = (SeekBar) dialogLayout.findViewById(R.id.heightValue);
            bmiInputHandler.heightSeekBar.setOnSeekBarChangeListener(bmiInputHandler);
            bmiInputHandler.heightText = (TextView) dialogLayout.findViewById(R.id.heightValueLabel);

            bmiInputHandler.weightUnitSpinner = (Spinner) dialogLayout.findViewById(R.id.weightUnits);
            bmiInputHandler.weightUnitSpinner.setOnItemSelectedListener(bmiInputHandler);
            bmiInputHandler.weightSeekBar = (SeekBar) dialogLayout.findViewById(R.id.weightValue);
            bmiInputHandler.weightSeekBar.setOnSeekBarChangeListener(bmiInputHandler);
            bmiInputHandler.weightText = (TextView) dialogLayout.findViewById(R.id.weightValueLabel);

            builder.setView(dialogLayout);

            // Saved positions are restored only when both keys exist; otherwise both bars start at
            // fixed positions, so a state holding just one key is ignored. The stored values must
            // be Integers or the casts throw. The listeners are already registered here, so the
            // handler can be notified of these starting values.
            if (bmiCondition.state.containsKey("height-progress") &&
                    bmiCondition.state.containsKey("weight-progress")) {
                bmiInputHandler.heightSeekBar.setProgress((Integer)bmiCondition.state.get("height-progress"));
                bmiInputHandler.weightSeekBar.setProgress((Integer)bmiCondition.state.get("weight-progress"));
            }
            else {
                bmiInputHandler.heightSeekBar.setProgress(20);
                bmiInputHandler.weightSeekBar.setProgress(15);
            }

            // BmiSaveListener receives the same handler and condition that the views were wired to
            // above.
            builder.setPositiveButton(R.string.i18n_OK, new BmiSaveListener(bmiInputHandler, bmiCondition, callback));
            builder.setNegativeButton(R.string.i18n_Cancel, null);

            builder.setTitle(bmiCondition.getName());

            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else if (condition instanceof BooleanCondition) {
            BooleanCondition booleanCondition = (BooleanCondition) condition;

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
            // The single positive button toggles the state: it offers Deactivate when the
            // condition is active and Activate otherwise.
            if (booleanCondition.isActive()) {
                builder.setPositiveButton(R.string.i18n_Deactivate, new BooleanDeactivateListener(this, booleanCondition, callback));
            }
            else {
                builder.setPositiveButton(R.string.i18n_Activate,  new BooleanActivateListener(this, booleanCondition, callback));
            }
            builder.setNegativeButton(R.string.i18n_Cancel, null);
            builder.setTitle(booleanCondition.getName());

            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else if (condition instanceof IntegerCondition) {
            IntegerCondition integerCondition = (IntegerCondition) condition;

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.dialog_condition_integer, null);

            builder.setView(dialogLayout);

            // The picker is looked up before any limits or values are applied to it.
            final NumberPicker numberPicker = (NumberPicker) dialogLayout.findViewById(R.id.numberPicker);

            // Bounds are applied only when the condition defines them; a null bound leaves the
            // picker's own limit in place.
            if (integerCondition.getMin() != null) {
                numberPicker.setMinValue(integerCondition.getMin());
            }
            if (integerCondition.getMax() != null) {
                numberPicker.setMaxValue(integerCondition.getMax());
            }
            // The start value falls back from the current value to the default, then to the
            // minimum. For example, value null, default 5 and min 1 start the picker at 5. With
            // all three null the picker keeps the value it already had.
            if (integerCondition.getValue() != null) {
                numberPicker.setValue(integerCondition.getValue());
            }
            else if (integerCondition.getDefaultValue() != null) {
                numberPicker.setValue(integerCondition.getDefaultValue());
            }
            else if (integerCondition.getMin() != null) {
                numberPicker.setValue(integerCondition.getMin());
            }

            builder.setNegativeButton(R.string.i18n_Cancel, null);

            // The listener reads the picker when Accept is clicked, so it stores the number the
            // user scrolled to.
            builder.setPositiveButton(R.string.i18n_Accept, new IntegerAcceptListener(this, integerCondition, numberPicker, callback));

            // Deactivate is added as a neutral third button only for an active, non-mandatory
            // condition, so a mandatory condition can be changed here but never cleared.
            if (integerCondition.isActive() && !integerCondition.isMandatory()) {
                IntegerDeactivateListener deactivateListener =
                        new IntegerDeactivateListener(this, integerCondition, callback);
                // Second button that deactivates the condition
                builder.setNeutralButton(R.string.i18n_Deactivate, deactivateListener);
            }

            builder.setTitle(integerCondition.getName());

            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else if (condition instanceof RealCondition) {
            // No dialog is shown: the callback fires at once with the condition unchanged.
            callback.onConditionChanged(condition);
        }
        else if (condition instanceof OptionCondition) {
            OptionCondition optionCondition = (OptionCondition) condition;

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);

            // Names are copied in list order, so a tapped row's index maps straight back to
            // getOptions() in OptionSelectListener.
            List<String> options = new ArrayList<>();

            for (OptionCondition.Option option : optionCondition.getOptions()) {
                options.add(option.name);
            }

            // Tapping a row commits the choice immediately through the listener; single options
            // have no Accept button.
            builder.setItems(options.toArray(new String[options.size()]),
                    new OptionSelectListener(this, optionCondition, callback));
            // Both branches add Cancel. Only an active, non-mandatory condition also gets
            // Deactivate, which sits in the positive slot.
            if (optionCondition.isActive() && !optionCondition.isMandatory()) {
                builder.setNegativeButton(R.string.i18n_Cancel, null);
                builder.setPositiveButton(R.string.i18n_Deactivate,
                        new OptionDeactivateListener(this, optionCondition, callback));
            }
            else {
                builder.setNegativeButton(R.string.i18n_Cancel, null);
            }
            builder.setTitle(optionCondition.getName());

            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else if (condition instanceof MultipleOptionCondition) {
            MultipleOptionCondition optionCondition = (MultipleOptionCondition) condition;
            showMultipleOptionDialog(optionCondition, callback);
        }
        else {
            // Reached for any condition that is neither the bmi condition nor one of the handled
            // types.
            throw new IllegalArgumentException("Invalid condition: " + condition);
        }
    }

    /**
     * Toggles stay in a local array until Accept, so Cancel discards every change made in the
     * dialog.
     */
    private void showMultipleOptionDialog(final MultipleOptionCondition condition, final ConditionCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);

        final List<MultipleOptionCondition.Option> options = condition.getOptions();

        String[] items = new String[options.size()];
        // Shared by the toggle listener and the Accept handler, with index i always meaning
        // options.get(i). Each entry starts true when that option is already among the condition's
        // values.
        final boolean[] checked = new boolean[options.size()];
        for (int i = 0; i < options.size(); i++) {
            MultipleOptionCondition.Option option = options.get(i);
            items[i] = option.name;
            checked[i] = condition.getValues().contains(option);
        }
        DialogInterface.OnMultiChoiceClickListener listener = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Only records the toggle; nothing reaches the condition until Accept.
                checked[which] = isChecked;
            }
        };

        // Multi-choice items with their initial checked state
        builder.setMultiChoiceItems(items, checked, listener);
        builder.setNegativeButton(R.string.i18n_Cancel, null);

        builder.setPositiveButton(R.string.i18n_Accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The whole selection is rebuilt from the array and replaces the earlier values;
                // with nothing checked, the condition receives an empty set.
                Set<MultipleOptionCondition.Option> selectedOptions = new HashSet<>();
                for (int i = 0; i < options.size(); i++) {
                    if (checked[i]) {
                        selectedOptions.add(options.get(i));
                    }
                }

                // The values are stored before the callback so the receiver sees the new
                // selection.
                condition.setValues(selectedOptions);

                callback.onConditionChanged(condition);
            }
        });

        builder.setTitle(condition.getName());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
