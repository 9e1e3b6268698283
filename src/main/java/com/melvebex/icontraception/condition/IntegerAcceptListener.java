/*
 * Handles Accept in the integer condition dialog. On click it copies the number picker's current
 * value into the condition, then reports the changed condition through the callback.
 */
package com.melvebex.icontraception.condition;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.melvebex.icontraception.data.IntegerCondition;

final class IntegerAcceptListener implements DialogInterface.OnClickListener {
    final ConditionDialogs owner;
    final IntegerCondition condition;
    final NumberPicker picker;
    final ConditionDialogs.ConditionCallback callback;

    IntegerAcceptListener(
            ConditionDialogs owner,
            IntegerCondition condition,
            NumberPicker picker,
            ConditionDialogs.ConditionCallback callback) {

        this.owner = owner;
        this.condition = condition;
        this.picker = picker;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The picker is read at click time, so the stored value reflects the user's scrolling
        // rather than the starting value set when the dialog was built.
        condition.setValue(picker.getValue());
        callback.onConditionChanged(condition);
    }
}
