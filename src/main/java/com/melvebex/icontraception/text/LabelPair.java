/*
 * Holds a label string and its value string in two final public fields.
 */
package com.melvebex.icontraception.text;

public final class LabelPair {
    public final String label;
    public final String value;

    public LabelPair(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
