/*
 * Empty class; getInstance returns a new, distinct object on each call.
 */
package com.dradera.ap.values;

public class Sentinel {
    private Sentinel() {

    }

    public static Sentinel getInstance() {
        return new Sentinel();
    }
}
