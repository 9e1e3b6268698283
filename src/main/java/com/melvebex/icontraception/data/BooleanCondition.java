/*
 * A yes/no condition that observers watch. setActive and deactivate change the value and notify
 * only on a real change, and fulfills compares the value with the value a rule expects.
 */
package com.melvebex.icontraception.data;

import com.google.gson.JsonObject;

import java.util.Map;

public class BooleanCondition extends Condition {

    Boolean value = false;
    Boolean defaultValue;

    public BooleanCondition(JsonObject root) {
        super(root);
        if (root.has("default")) {
            defaultValue = root.get("default").getAsBoolean();
            value = defaultValue;
        }
        // Mandatory conditions start from the JSON default, overriding the false set above.
        if (mandatory)
            value = defaultValue;
    }

    @Override
    public boolean isActive() {
        return value;
    }

    @Override
    public void deactivate() {
        if (mandatory) throw new AssertionError("trying to deactivate mandatory condition: " + id);
        if (value) {
            value = false;
            setChanged();
            notifyObservers();
        }
    }

    @Override
    public String valueDescription() {
        return null;
    }

    public void setActive(boolean active) {
        if (value != active) {
            value = active;
            setChanged();
            notifyObservers();
        }
    }

    @Override
    public boolean fulfills(Map<String, Object> conditionState) {
        // A rule without a "value" key expects the condition to be off, so {} matches only while
        // value is false.
        if (conditionState.containsKey("value"))
            return ((Boolean)conditionState.get("value")) == value;
        else return !value;
    }
}
