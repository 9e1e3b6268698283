/*
 * Numeric condition holding one optional double. fulfills compares it with an attribute map that
 * gives either an exact value under "eq" or bounds under "get", "gt", "let" and "lt". A null value
 * makes the condition inactive. Unlike the option conditions, setValue notifies observers even
 * when the value does not change.
 */
package com.melvebex.icontraception.data;

import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

public class RealCondition extends Condition {

    Double defaultValue;

    @SuppressWarnings("unused")
    public RealCondition(@SuppressWarnings("unused") JsonObject object) {
        super(object);
        if (object.has("default")) {
            // Any JSON number is accepted and widened to double, so a default of 25 becomes 25.0.
            defaultValue = object.get("default").getAsNumber().doubleValue();
            value = defaultValue;
        }
    }

    @Override
    public void deactivate() {
        if (mandatory) throw new AssertionError("trying to deactivate mandatory condition: " + id);
        if (value != null) {
            value = null;
            setChanged();
            notifyObservers();
        }
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean fulfills(Map<String, Object> attributeMap) {
        if (value == null) {
            // With no value set, only an empty attribute map matches.
            return attributeMap.isEmpty();
        }
        // "eq" takes precedence, and any bounds next to it are ignored; the test is exact double
        // equality, so 27.5 matches only 27.5.
        if (attributeMap.containsKey("eq")) {
            return ((Number) attributeMap.get("eq")).doubleValue() == value.doubleValue();
        }
        // Compare range
        if (attributeMap.containsKey("get") &&
            ((Number) attributeMap.get("get")).doubleValue() > value.doubleValue()) return false;
        // Bounds work as follows: "get" is an inclusive minimum, "gt" an exclusive minimum, "let"
        // an inclusive maximum and "lt" an exclusive maximum. For value 27.5 and {get: 25, lt:
        // 30}, no check fails and the result is true; with lt 27.5 instead, 27.5 <= 27.5 rejects
        // it.
        if (attributeMap.containsKey("gt") &&
                ((Number) attributeMap.get("gt")).doubleValue() >= value.doubleValue()) return false;
        if (attributeMap.containsKey("let") &&
                ((Number) attributeMap.get("let")).doubleValue() < value.doubleValue()) return false;
        if (attributeMap.containsKey("lt") &&
                ((Number) attributeMap.get("lt")).doubleValue() <= value.doubleValue()) return false;
        // Reached only when no bound rejected the value, so a non-empty map with none of these
        // keys matches any value.
        return true;
    }

    Double value;

    public Double getValue() {
        return value;
    }

    @Override
    public boolean isActive() {
        return value != null;
    }

    public void setValue(Double newValue) {
        value = newValue;
        setChanged();
        notifyObservers();
    }

    @Override
    public String valueDescription() {
        // The "bmi" id gets one decimal and a unit, e.g. 27.46 gives "27.5 kg/m²"; any other id
        // gets two decimals, as in "27.46". The default locale chooses the decimal separator.
        return value == null ? null :
                id.contentEquals("bmi") ?
                        String.format(Locale.getDefault(), "%2.1f kg/m\u00b2", value) :
                        String.format(Locale.getDefault(), "%.2f", value);
    }
}
