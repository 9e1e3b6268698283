/*
 * Multi-select condition: the constructor reads an ordered option list and an optional default id
 * from JSON, and the current selection is a set of those options. fulfills tests an attribute
 * map's "value" entry against the selection. setValues and deactivate mark the condition changed
 * and notify observers, deactivate only when it actually clears something. getValues hands back
 * the selection sorted into the order the options had in the JSON array.
 */
package com.melvebex.icontraception.data;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultipleOptionCondition extends Condition {
    
    @SuppressWarnings({"WeakerAccess", "unused"})
    public class Option implements Comparable<Option> {

        public final String id;
        public final String name;
        public final Integer order;

        public Option(JsonObject object, Integer order) {
            this.id = object.get("id").getAsString();
            this.name = object.get("name").getAsString();
            this.order = order;
        }

        @Override
        public int compareTo(Option option) {
            return order.compareTo(option.order);
        }
    }

    Set<Option> defaultValues = new HashSet<>();

    @SuppressWarnings("unused")
    public MultipleOptionCondition(@SuppressWarnings("unused") JsonObject object) {
        super(object);
        // The options and values fields are initialized before this constructor body runs, even
        // though they are declared further down the class.
        JsonArray optionsArray = object.getAsJsonArray("options");
        // The loop index becomes the option's order, so the first array entry has order 0 and the
        // third has order 2.
        for (int index = 0; index < optionsArray.size(); ++index) {
            options.add(new Option(optionsArray.get(index).getAsJsonObject(), index));
        }
        if (object.has("default")) {
            String defaultId = object.get("default").getAsString();
            // Only the first option whose id equals the default id is added; if no id matches, the
            // default set stays empty and the condition starts inactive.
            for (Option option : options) {
                if (option.id.contentEquals(defaultId)) {
                    defaultValues.add(option);
                    break;
                }
            }
            // values now refers to the very same set object as defaultValues, so a change made
            // through one is visible through the other.
            values = defaultValues;
        }
    }

    @Override
    public void deactivate() {
        if (mandatory) throw new AssertionError("trying to deactivate mandatory condition: " + id);
        if (values.size() > 0) {
            values.clear();
            setChanged();
            notifyObservers();
        }
    }

    @Override
    public boolean fulfills(Map<String, Object> attributeMap) {
        // With nothing selected, the condition holds only for attribute maps that carry no "value"
        // key at all.
        if (values.isEmpty()) {
            return !attributeMap.containsKey("value");
        }
        String value = (String) attributeMap.get("value");
        // "*" matches any non-empty selection; otherwise the value must equal one selected id,
        // e.g. selection {a, b} with value "b" gives true and value "c" gives false.
        if (value.contentEquals("*")) {
            return true;
        }
        for (Option option : values) {
            if (option.id.contentEquals(value)) {
                return true;
            }
        }
        return false;
    }

    List<Option> options = new ArrayList<>();

    public List<Option> getOptions() {
        return options;
    }

    Set<Option> values = new HashSet<>();

    public List<Option> getValues() {
        // Returns a fresh sorted copy, so callers can reorder or edit the list without touching
        // the selection set.
        List<Option> values = new ArrayList<>(this.values);
        Collections.sort(values);
        return values;
    }

    @Override
    public boolean isActive() {
        return !values.isEmpty();
    }

    public void setValues(Set<Option> newValues) {
        // Identity check only: a different set with the same contents still replaces the selection
        // and triggers a notification. The contents are copied into a new HashSet, so later edits
        // to the caller's set do not reach this condition.
        if (values != newValues) {
            values = new HashSet<>(newValues);
            setChanged();
            notifyObservers();
        }
    }

    @Override
    public String valueDescription() {
        if (values.isEmpty()) return null;
        List<String> names = new ArrayList<>();
        // Names come out in the HashSet's iteration order, not in option order, and are joined one
        // per line.
        for (Option option : values) {
            names.add(option.name);
        }
        return TextUtils.join("\n", names);
    }
}
