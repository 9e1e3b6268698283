/*
 * Holds a reference's id, group and text, and orders references by the numeric value of their ids.
 */
package com.melvebex.icontraception.data;

@SuppressWarnings("unused")
public class Reference implements Comparable<Reference> {

    String id;
    String group;
    String text;

    public String getId() {
        return id;
    }

    @Override
    public int compareTo(Reference another) {
        // Integer.decode also accepts hex and octal forms, so "010" sorts as 8. A non-numeric id
        // throws NumberFormatException during sorting.
        return Integer.decode(id).compareTo(Integer.decode(another.id));
    }

    public String getText() {
        return text;
    }
}
