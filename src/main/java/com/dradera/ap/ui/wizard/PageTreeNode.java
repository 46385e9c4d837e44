/*
 * A node in the wizard page tree: it can find a page by key and append the current page sequence
 * to a list.
 */
package com.dradera.ap.ui.wizard;

import java.util.ArrayList;

public interface PageTreeNode {
	Page findByKey(String key);
	void flattenCurrentPageSequence(ArrayList<Page> dest);
}
