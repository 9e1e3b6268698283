/*
 * Abstract base for user-set conditions that rules test. The constructor reads the common JSON
 * keys; subclasses hold the value, report whether it is set, and notify Observable observers when
 * it changes. Conditions sort by their order field.
 */
package com.melvebex.icontraception.data;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public abstract class Condition extends Observable implements Comparable<Condition> {
    String id;
    String group;
    String name;
    String type;
    Integer order;
    Boolean mandatory = false;

    List<Option> options;

    public final Map<String, Object> state = new HashMap<>();

    /**
     * Only mandatory is optional. If any other key is missing, get returns null and the chained
     * call throws.
     */
    public Condition(JsonObject root) {
        id = root.get("id").getAsString();
        group = root.get("group").getAsString();
        name = root.get("name").getAsString();
        order = root.get("order").getAsInt();
        type = root.get("type").getAsString();
        if (root.has("mandatory")) mandatory = root.get("mandatory").getAsBoolean();
    }

    public String getGroup() {
        return group;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getOrder() {
        return order;
    }

    @Override
    public int compareTo(Condition other) {
        return order.compareTo(other.order);
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public abstract boolean isActive();
    public abstract void deactivate();
    public abstract String valueDescription();

    /**
     * conditionState is one rule's parameter map, and each subclass decides which keys it reads.
     */
    public abstract boolean fulfills(Map<String, Object> conditionState);

    class Option {
        private String id;
        private String name;
    }
}
