/*
 * Handles the Deactivate button of the single-option dialog, which is present only for active,
 * non-mandatory conditions. The condition is deactivated, then passed to the callback.
 */
package com.melvebex.icontraception.condition;

import android.content.DialogInterface;

import com.melvebex.icontraception.data.OptionCondition;

final class OptionDeactivateListener implements DialogInterface.OnClickListener {
    final ConditionDialogs owner;
    final OptionCondition condition;
    final ConditionDialogs.ConditionCallback callback;

    OptionDeactivateListener(
            ConditionDialogs owner,
            OptionCondition condition,
            ConditionDialogs.ConditionCallback callback) {

        this.owner = owner;
        this.condition = condition;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The state changes before the callback so the receiver sees the condition already
        // deactivated.
        condition.deactivate();
        callback.onConditionChanged(condition);
    }
}
