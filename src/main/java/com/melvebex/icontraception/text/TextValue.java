/*
 * Holds one string in a final public field.
 */
package com.melvebex.icontraception.text;

public final class TextValue {
    public final String text;

    public TextValue(String text) {
        this.text = text;
    }
}
