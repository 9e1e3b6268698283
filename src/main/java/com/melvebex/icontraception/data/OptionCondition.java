/*
 * Single-choice condition: the constructor reads the options and an optional default id from JSON,
 * and the current choice is one option or null. fulfills checks an attribute map's "value" entry
 * against that choice. setValue and deactivate notify observers only when the choice actually
 * changes, and a null choice makes the condition inactive.
 */
package com.melvebex.icontraception.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OptionCondition extends Condition {

    @SuppressWarnings({"WeakerAccess", "unused"})
    public class Option {
        public final String id;
        public final String name;

        public Option(JsonObject object) {
            id = object.get("id").getAsString();
            name = object.get("name").getAsString();
        }
    }

    Option defaultValue;

    public OptionCondition(@SuppressWarnings("unused") JsonObject object) {
        super(object);
        JsonArray optionsArray = object.getAsJsonArray("options");
        for (int index = 0; index < optionsArray.size(); ++index) {
            options.add(new Option(optionsArray.get(index).getAsJsonObject()));
        }
        if (object.has("default")) {
            String defaultId = object.get("default").getAsString();
            // The first option with the default id wins; with no match, value stays null and the
            // condition starts inactive.
            for (Option option : options) {
                if (option.id.contentEquals(defaultId)) {
                    defaultValue = option;
                    break;
                }
            }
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

    @Override
    public boolean fulfills(Map<String, Object> attributeMap) {
        // With no choice, only maps without a "value" key fulfill the condition.
        if (value == null) {
            return !attributeMap.containsKey("value");
        }
        // Otherwise "*" matches any choice, and any other value must equal the chosen id, e.g.
        // choice "a" with value "b" gives false.
        return ((String) attributeMap.get("value")).contentEquals("*") ||
                value.id.contentEquals((String) attributeMap.get("value"));
    }

    List<Option> options = new ArrayList<>();

    public List<Option> getOptions() {
        return options;
    }

    Option value;

    public Option getValue() {
        return value;
    }

    @Override
    public boolean isActive() {
        return value != null;
    }

    public void setValue(Option newValue) {
        // Compared by reference, so setting the same option object again sends no notification.
        if (value != newValue) {
            value = newValue;
            setChanged();
            notifyObservers();
        }
    }

    @Override
    public String valueDescription() {
        // A null choice yields null, matching isActive() returning false.
        if (value != null) {
            return value.name;
        }
        return null;
    }
}
