/*
 * Wraps one boolean value. The constructor and create are private, so instances come only from the
 * TRUE and FALSE constants.
 */
package com.dradera.ap.values;

/**
 * 布尔类值对象
 */
public class BoolFlag {
    public static BoolFlag TRUE = create(true);
    public static BoolFlag FALSE = create(false);

    private final boolean value;

    private BoolFlag(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    private static BoolFlag create(boolean value) {
        return new BoolFlag(value);
    }
}
