/*
 * Holds one level of wizard pages and passes key lookups and flattening to each child in list
 * order, so the earliest match wins and the flattened sequence keeps the list's order.
 */
package com.dradera.ap.ui.wizard;

import java.util.ArrayList;

/**
 * The pages at one level of a wizard, in order.
 */
public class PageList extends ArrayList<Page> implements PageTreeNode {

    public PageList(Page... pages) {
        for (Page page : pages) {
            add(page);
        }
    }

    @Override
    public Page findByKey(String key) {
        // An empty list, or one where no child matches, gives null.
        for (Page childPage : this) {
            Page found = childPage.findByKey(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void flattenCurrentPageSequence(ArrayList<Page> dest) {
        for (Page childPage : this) {
            childPage.flattenCurrentPageSequence(dest);
        }
    }
}
