/*
 * Empty class; getInstance returns a new, distinct object on each call.
 */
package com.dradera.ap.values;

public class Marker {

    private Marker() {

    }

    public static Marker getInstance() {
        return new Marker();
    }
}
