/*
 * Plain holder of six string fields, of which only text and title have getters; nothing in the
 * class assigns them.
 */
package com.melvebex.icontraception.data;

@SuppressWarnings("unused")
public class Note {

    String id;
    String criteria_group;
    String criteria_subgroup;
    String text;
    String method_group;
    String title;

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
