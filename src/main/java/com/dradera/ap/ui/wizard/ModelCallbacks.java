/*
 * Callbacks a page uses to report changes to its own data or to the page tree.
 */
package com.dradera.ap.ui.wizard;

public interface ModelCallbacks {
	void onPageDataChanged(Page page);
	void onPageTreeChanged();
}
