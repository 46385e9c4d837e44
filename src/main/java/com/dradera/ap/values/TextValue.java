/*
 * Immutable wrapper around one string, built only through of, which creates a new instance on each
 * call.
 */
package com.dradera.ap.values;

/**
 * 文本类值对象
 */
public class TextValue {
    private final String text;

    private TextValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public static TextValue of(String text) {
        return new TextValue(text);
    }
}
