/*
 * Handles the neutral Deactivate button of the integer condition dialog, which is offered only for
 * active, non-mandatory conditions. A click deactivates the condition, then reports it through the
 * callback.
 */
package com.melvebex.icontraception.condition;

import android.content.DialogInterface;

import com.melvebex.icontraception.data.IntegerCondition;

final class IntegerDeactivateListener implements DialogInterface.OnClickListener {
    final ConditionDialogs owner;
    final IntegerCondition condition;
    final ConditionDialogs.ConditionCallback callback;

    IntegerDeactivateListener(
            ConditionDialogs owner,
            IntegerCondition condition,
            ConditionDialogs.ConditionCallback callback) {

        this.owner = owner;
        this.condition = condition;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The condition is deactivated first so the callback receives its new state.
        condition.deactivate();
        callback.onConditionChanged(condition);
    }
}
