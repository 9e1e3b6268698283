/*
 * Receives the condition whose row was clicked in ConditionListAdapter.
 */
package com.melvebex.icontraception.condition;

import com.melvebex.icontraception.data.Condition;

public interface ConditionSelectionListener {
    public void onConditionSelected(Condition condition);
}
