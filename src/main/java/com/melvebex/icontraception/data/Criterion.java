/*
 * A rule that becomes fulfilled when enough of its listed conditions match their expected states,
 * and that assigns a category to each method. init builds a Behaviour that resolves condition
 * references, notes and comments from the Database, subscribes to each condition and computes the
 * first state. After that, each condition change re-evaluates the rule. The criterion notifies its
 * own observers only when its fulfilled flag flips, and every public accessor needs init to have
 * run.
 */
package com.melvebex.icontraception.data;

import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class Criterion extends Observable {
    private static final String TAG = Criterion.class.getSimpleName();

    String method_group;
    String group;
    String subgroup;
    String name;
    String algorithm;
    /**
     * Raw category ids keyed by method id, with "*" as the fallback key that category() uses.
     */
    Map<String, String> category;
    /**
     * Each entry names a condition through its "group" and "id" keys and carries the expected
     * state that fulfills receives.
     */
    List<Map<String, Object>> conditions;

    // === run-time fields ===
    private Behaviour behaviour;

    // === internal class declarations ===
    private class Behaviour implements Observer {
        List<Note> notes = new ArrayList();
        List<AdditionalComment> additionalComments = new ArrayList();
        List<Pair<Condition, Map<String, Object>>> conditions = new ArrayList<>();
        Map<String, Category> category = new HashMap<>();
        boolean fulfilled = false;

        Behaviour(Database db) {
            additionalComments = db.additionalComments(method_group, group, subgroup);
            for (String methodId : Criterion.this.category.keySet()) // parsing category strings
                category.put(methodId, Category.create(Criterion.this.category.get(methodId)));
            for (Map<String, Object> c: Criterion.this.conditions) {
                // If no condition has that group and id, db.condition returns null and addObserver
                // throws.
                Condition condition = db.condition((String)c.get("group"), (String)c.get("id"));
                condition.addObserver(this);
                conditions.add(Pair.create(condition, c));
            }
            notes = db.notes(method_group, group, subgroup);
        }

        List<Condition> fulfilledConditions() {
            List<Condition> fulfilledConditions = new ArrayList();

            for (Pair<Condition, Map<String, Object>> e : Behaviour.this.conditions) {
                if (e.first.fulfills(e.second))
                    fulfilledConditions.add(e.first);
            }

            return fulfilledConditions;
        }

        @Override
        public void update(Observable o, Object arg) {
            if (o != null) Log.d(TAG, "update criterion for condition: " + ((Condition)o).name);
            List<Condition> fulfilledConditions = fulfilledConditions();
                boolean newFulfilled = fulfilled;
                // With five conditions of which three match, "matches:3" holds and "matches:all"
                // does not. An unknown algorithm string throws UnknownError.
                if (algorithm.contentEquals("matches:all"))
                    newFulfilled = (fulfilledConditions.size() == conditions.size());
                else if (algorithm.contentEquals("matches:3"))
                    newFulfilled = (fulfilledConditions.size() >= 3);
                else if (algorithm.contentEquals("matches:2"))
                    newFulfilled = (fulfilledConditions.size() >= 2);
                else throw new UnknownError("Unknown algorithm parameter: " + algorithm);

                // Observers such as Method hear only of transitions, not of every condition
                // change.
                if (newFulfilled != fulfilled) {
                    fulfilled = newFulfilled;
                    setChanged();
                    notifyObservers();
                }
        }
    }

    /**
     * Database.init runs this before initialising methods, because a method's Behaviour reads
     * isFulfilled right away.
     */
    void init(Database db) {
        behaviour = new Behaviour(db);
        behaviour.update(null, null);
    }

    public List<AdditionalComment> additionalComments() {
        return behaviour.additionalComments;
    }

    /**
     * Falls back to the "*" entry and returns null when neither key exists.
     */
    public Category category(String methodId) {
        if (behaviour.category.containsKey(methodId))
            return behaviour.category.get(methodId);
        else
            return behaviour.category.get("*");
    }

    public List<Condition> conditions() {
        List<Condition> conditions = new ArrayList<>();
        for (Pair<Condition, Map<String, Object>> e : behaviour.conditions)
            conditions.add(e.first);
        return conditions;
    }

    public List<Condition> fulfilledConditions() {
        return behaviour.fulfilledConditions();
    }

    public String getName() {
        return name;
    }


    public boolean isFulfilled() {
        return behaviour.fulfilled;
    }

    public List<Note> notes() {
        return behaviour.notes;
    }
}
