/*
 * Empty subclass of BaseActivity that adds no members of its own.
 */
package com.dradera.app;

public abstract class BaseToolBarActivity extends BaseActivity {
}
