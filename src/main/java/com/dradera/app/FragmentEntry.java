/*
 * Public mutable holder pairing a fragment class with an argument object.
 */
package com.dradera.app;

public class FragmentEntry {

    public Class<?> fragmentClass;
    public Object argument;

}
