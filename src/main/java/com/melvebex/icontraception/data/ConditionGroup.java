/*
 * Groups the conditions that share a group id and sorts by order. conditions() returns null until
 * init fetches the matching conditions from the Database.
 */
package com.melvebex.icontraception.data;

import java.util.List;

public class ConditionGroup implements Comparable<ConditionGroup> {
    String id;
    String name;
    Integer order;
    private List<Condition> conditions;

    @Override
    public int compareTo(ConditionGroup other) {
        return order.compareTo(other.order);
    }

    public List<Condition> conditions() {
        return conditions;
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

    /**
     * Database.init calls this as its first step.
     */
    void init(Database db) {
        conditions = db.conditions(id);
    }
}
