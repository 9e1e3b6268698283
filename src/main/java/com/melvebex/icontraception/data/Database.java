/*
 * In-memory store of all conditions, groups, methods, criteria, notes, references and additional
 * comments. Queries scan the lists in order and match string ids with contentEquals. Single
 * lookups return the first match or null, and filtered queries return new lists. init wires the
 * objects together in a fixed order. conditionGroups and methodGroups hand back the stored lists
 * themselves.
 */
package com.melvebex.icontraception.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Database {

    private static final String TAG = Database.class.getName();

    private List<Condition> conditions;
    private List<ConditionGroup> condition_groups;
    private List<Method> methods;
    private List<MethodGroup> method_groups;
    private List<Criterion> criteria;
    private List<Note> notes;
    private List<Reference> references;
    private List<AdditionalComment> additional_comments;

    /**
     * Keeps comments whose subgroup, group and method group all equal the arguments; no match
     * gives an empty list.
     */
    public List<AdditionalComment> additionalComments(String methodGroup, String criteriaGroup, String criteriaSubgroup) {
        Log.d(TAG, "additionalComments: " + methodGroup + " > " + criteriaGroup + " > " + criteriaSubgroup);
        List<AdditionalComment> result = new ArrayList();
        for (AdditionalComment note : additional_comments)
            if (
                    note.criteria_subgroup.contentEquals(criteriaSubgroup) &&
                            note.criteria_group.contentEquals(criteriaGroup) &&
                            note.method_group.contentEquals(methodGroup) )
                result.add(note);
        return result;
    }

    /**
     * A condition is identified by its group and id together, so the same id may recur across
     * groups. The first matching pair wins.
     */
    public Condition condition(String group, String id) {
        for (Condition condition : conditions)
            if (condition.id.contentEquals(id) && condition.group.contentEquals(group))
                return condition;
        return null;
    }

    public List<ConditionGroup> conditionGroups() {
        return condition_groups;
    }

    public List<Condition> conditions(String groupId) {
        List<Condition> result = new ArrayList();
        for (Condition condition : conditions)
            if (condition.group.contentEquals(groupId))
                result.add(condition);
        return result;
    }

    /**
     * Filters on each condition's current value, so the result shifts as conditions are set or
     * cleared.
     */
    public List<Condition> conditions(String groupId, boolean isActive) {
        Log.d(TAG, "conditions: " + groupId + " > " + isActive);
        List<Condition> result = new ArrayList();
        for (Condition condition : conditions)
            if (condition.isActive() == isActive && condition.group.contentEquals(groupId))
                result.add(condition);
        return result;
    }

    public List<Criterion> criteria(String method_group) {
        List<Criterion> result = new ArrayList();
        for (Criterion criterion : criteria)
            if (criterion.method_group.contentEquals(method_group))
                result.add(criterion);
        return result;
    }

    /**
     * Criteria must be initialised before methods. Method's Behaviour subscribes to criteria and
     * reads their fulfilled flag at once, and that flag lives in the criterion's Behaviour created
     * here.
     */
    public void init() {
        for (ConditionGroup cg: condition_groups)
            cg.init(this);
        for (MethodGroup mg: method_groups)
            mg.init(this);
        for (Criterion c: criteria)
            c.init(this);
        for (Method m: methods)
            m.init(this);
    }

    /**
     * Looks up by group and id together and returns null when absent.
     */
    public Method method(String group, String id) {
        Log.d(TAG, "method: " + group + " > " + id);
        for (Method method: methods)
            if (method.id.contentEquals(id) && method.group.contentEquals(group))
                return method;
        return null;
    }

    public MethodGroup methodGroup(String id) {
        for (MethodGroup m : method_groups)
            if (m.id.contentEquals(id))
                return m;
        return null;
    }

    public List<MethodGroup> methodGroups() {
        return method_groups;
    }

    /**
     * Matches on Method.group; the result keeps storage order, not Method.order.
     */
    public List<Method> methods(String group) {
        List<Method> result = new ArrayList();
        for (Method method: methods)
            if (method.group.contentEquals(group))
                result.add(method);
        return result;
    }

    /**
     * Uses the same three-key exact match as additionalComments, applied to notes.
     */
    public List<Note> notes(String methodGroup, String criteriaGroup, String criteriaSubgroup) {
        Log.d(TAG, "notes " + methodGroup + " > " + criteriaGroup + " > " + criteriaSubgroup);
        List<Note> result = new ArrayList();
        for (Note note: notes)
            if (
                    note.criteria_subgroup.contentEquals(criteriaSubgroup) &&
                            note.criteria_group.contentEquals(criteriaGroup) &&
                            note.method_group.contentEquals(methodGroup) )
                result.add(note);
        return result;
    }

    /**
     * Matches each reference's group against the given method group id.
     */
    public List<Reference> references(String methodGroup) {
        List<Reference> result = new ArrayList();
        for (Reference ref: references)
            if (ref.group.contentEquals(methodGroup))
                result.add(ref);
        return result;
    }
}
