/*
 * Holds two strings, first and second, in final public fields.
 */
package com.melvebex.icontraception.text;

public final class TextPair {
    public final String first;
    public final String second;

    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
