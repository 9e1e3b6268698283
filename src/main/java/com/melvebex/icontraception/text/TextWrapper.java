/*
 * Holds one string in a final public field.
 */
package com.melvebex.icontraception.text;

public final class TextWrapper {
    public final String text;

    public TextWrapper(String text) {
        this.text = text;
    }
}
