/*
 * A numeric condition whose value may be null, meaning not set. The constructor reads default,
 * min, max and optional units from JSON. setValue and deactivate change the value and notify
 * observers. valueDescription formats the number with a unit label, and fulfills checks it against
 * a rule's comparison keys.
 */
package com.melvebex.icontraception.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IntegerCondition extends Condition {

    Integer defaultValue;
    Integer value;
    Integer min;
    Integer max;

    List<Unit> units;

    public IntegerCondition(JsonObject root) {
        super(root);
        if (root.has("default")) {
            defaultValue = root.get("default").getAsInt();
            value = defaultValue;
        }
        if (root.has("min")) min = root.get("min").getAsInt();
        if (root.has("max")) max = root.get("max").getAsInt();
        units = new ArrayList<>();
        if (root.has("units")) {
            JsonArray units_json = root.getAsJsonArray("units");
            for (int i = 0; i < units_json.size(); ++i) {
                JsonObject unit_json = units_json.get(i).getAsJsonObject();
                String id = unit_json.get("id").getAsString();
                // This local shadows the value field and only feeds the new Unit.
                String value = unit_json.get("value").getAsString();
                units.add(new Unit(id, value));
            }
        }
        // A mandatory condition starts at its default, or at min when no default is given.
        if (mandatory)
            value = (defaultValue != null) ? defaultValue : min;
    }

    public Integer getDefaultValue() {
        return defaultValue;
    }

    public Integer getMax() {
        return max;
    }

    public Integer getMin() {
        return min;
    }

    public Integer getValue() {
        return value;
    }

    public boolean isActive() {
        return value != null;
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

    @Override
    public String valueDescription() {
        if (value == null) return null;

        // A unit whose id equals the number wins at once; otherwise a "*" unit applies to any
        // value except 1. With units {1:"x", *:"y"}, 1 prints "1 x" and 3 prints "3 y". With only
        // a "*" unit, 1 keeps an empty label and prints "1 ".
        if (!units.isEmpty()) {
            String unit = "";
            for (Unit u : units) {
                if (u.id.contentEquals(String.valueOf(value))) {
                    unit = u.value;
                    break;
                }
                else {
                    if (value != 1 && u.id.contentEquals("*"))
                        unit = u.value;
                }
            }
            return String.format(Locale.getDefault(), "%d %s", value, unit);
        }
        else return String.format(Locale.getDefault(), "%d", value);
    }

    public void setValue(Integer value) {
        if (this.value != value) {
            this.value = value;
            setChanged();
            notifyObservers();
        }
    }

    @Override
    public boolean fulfills(Map<String, Object> conditionState) {
        // An unset value matches only a rule that has no keys at all.
        if (value == null)
            return conditionState.isEmpty();

        // eq decides on its own; the other keys act as bounds, with get as >=, gt as >, let as <=
        // and lt as <. For example, {"get": 18, "lt": 35} holds for 18 through 34.
        if (conditionState.containsKey("eq"))
            return Integer.valueOf(((Number) conditionState.get("eq")).intValue()).equals(value);
        if (conditionState.containsKey("get") && Integer.valueOf(((Number)conditionState.get("get")).intValue()) > this.value)
            return false;
        if (conditionState.containsKey("gt") && Integer.valueOf(((Number)conditionState.get("gt")).intValue()) >= this.value)
            return false;
        if (conditionState.containsKey("let") && Integer.valueOf(((Number)conditionState.get("let")).intValue()) < this.value)
            return false;
        if (conditionState.containsKey("lt") && Integer.valueOf(((Number)conditionState.get("lt")).intValue()) <= this.value)
            return false;

        return true;
    }

    // === internal class declarations ===

    public class Unit {
        String id;
        String value;

        public Unit(String id, String value) {
            this.id = id;
            this.value = value;
        }
    }

}
