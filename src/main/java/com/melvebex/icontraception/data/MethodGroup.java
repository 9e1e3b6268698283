/*
 * A named, ordered group of methods with its references and a comment. methods() and references()
 * return lists that init fetches from the Database by this group's id, so both need init to have
 * run.
 */
package com.melvebex.icontraception.data;

import java.util.List;

public class MethodGroup implements Comparable<MethodGroup> {
    String id;
    String name;
    List<String> categories;
    String comment;

    Integer order;

    private Behaviour behaviour;

    public String getComment() {
        return comment;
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

    void init(Database db) {
        behaviour = new MethodGroup.Behaviour(db);
    }

    public List<Method> methods() {
        return behaviour.methods;
    }

    public List<Reference> references() {
        return behaviour.references;
    }

    @Override
    public int compareTo(MethodGroup other) {
        return order.compareTo(other.order);
    }

    class Behaviour {
        List<Method> methods;
        List<Reference> references;

        /**
         * Both lists are fetched once here as new lists, so later changes to the Database's lists
         * do not reach them.
         */
        Behaviour(Database db) {
            methods = db.methods(id);
            references = db.references(id);
        }
    }
}
