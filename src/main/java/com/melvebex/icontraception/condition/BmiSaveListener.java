/*
 * Saves the BMI dialog's result when its button is clicked. Both seek bar positions go into the
 * condition's state map, the last computed BMI becomes its value, and the callback is told of the
 * change.
 */
package com.melvebex.icontraception.condition;

import android.content.DialogInterface;

import com.melvebex.icontraception.data.RealCondition;

final class BmiSaveListener implements DialogInterface.OnClickListener {
    final BmiInputHandler inputHandler;
    final RealCondition condition;
    final ConditionDialogs.ConditionCallback callback;

    BmiSaveListener(BmiInputHandler inputHandler, RealCondition condition, ConditionDialogs.ConditionCallback callback) {

        this.inputHandler = inputHandler;
        this.condition = condition;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        condition.state.put("height-progress", inputHandler.heightSeekBar.getProgress());
        condition.state.put("weight-progress", inputHandler.weightSeekBar.getProgress());
        // This is null if no seek bar change has reached onProgressChanged yet.
        condition.setValue(inputHandler.bmi);
        callback.onConditionChanged(condition);
    }
}
