/*
 * Handles a tap on an item of the single-option dialog. The tapped index picks the matching
 * option, which is stored as the condition's value before the callback reports the change.
 */
package com.melvebex.icontraception.condition;

import android.content.DialogInterface;

import com.melvebex.icontraception.data.OptionCondition;

final class OptionSelectListener implements DialogInterface.OnClickListener {
    final ConditionDialogs owner;
    final OptionCondition condition;
    final ConditionDialogs.ConditionCallback callback;

    OptionSelectListener(
            ConditionDialogs owner,
            OptionCondition condition,
            ConditionDialogs.ConditionCallback callback) {

        this.owner = owner;
        this.condition = condition;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value which is the tapped row index. It is valid because the dialog lists names in
        // the same order as getOptions(), so tapping the third row stores getOptions().get(2).
        condition.setValue(condition.getOptions().get(which));
        callback.onConditionChanged(condition);
    }
}
