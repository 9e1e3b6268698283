/*
 * Holds a named comment text, keyed by method group, criteria group and criteria subgroup.
 */
package com.melvebex.icontraception.data;

public class AdditionalComment {
    String name;
    String text;
    String method_group;
    String criteria_group;
    String criteria_subgroup;

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
