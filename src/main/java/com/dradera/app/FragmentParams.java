/*
 * Public mutable holder that pairs a BaseFragment with a Class and arbitrary data.
 */
package com.dradera.app;

public class FragmentParams {

    public BaseFragment fragment;
    public Class<?> cls;
    public Object data;
}
