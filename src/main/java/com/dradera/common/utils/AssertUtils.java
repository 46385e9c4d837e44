package com.dradera.common.utils;

/**
 * Argument checks that fail fast.
 */
public class AssertUtils {

    /**
     * Throws IllegalArgumentException when object is null.
     */
    public static void notNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Argument must not be null");
        }
    }
}
