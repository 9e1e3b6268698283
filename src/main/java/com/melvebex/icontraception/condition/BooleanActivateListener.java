/*
 * Handles the Activate button of the boolean condition dialog. A click marks the condition active,
 * then passes the changed condition to the callback so the caller can react to it.
 */
package com.melvebex.icontraception.condition;

import android.content.DialogInterface;

import com.melvebex.icontraception.data.BooleanCondition;

final class BooleanActivateListener implements DialogInterface.OnClickListener {
    final ConditionDialogs owner;
    final BooleanCondition condition;
    final ConditionDialogs.ConditionCallback callback;

    BooleanActivateListener(ConditionDialogs owner, BooleanCondition condition, ConditionDialogs.ConditionCallback callback) {
        this.owner = owner;
        this.condition = condition;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The condition is activated before the callback fires, so the receiver already sees the
        // new state.
        condition.setActive(true);
        callback.onConditionChanged(condition);
    }
}
