package com.dradera.ap.permission;

public final class Preconditions {

    /** Ensures that an object  is not null. */
    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
