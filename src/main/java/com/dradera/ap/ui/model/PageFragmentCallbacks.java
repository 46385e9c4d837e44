/*
 * The calls a page fragment makes on its host: find a page by key, switch pages, and read the
 * start insure date.
 */
package com.dradera.ap.ui.model;

import com.dradera.ap.ui.wizard.Page;

public interface PageFragmentCallbacks {
	Page onGetPage(String key);
	void changePage(int index);
	String getStartInsureDate();
}
