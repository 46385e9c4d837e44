package com.dradera.ap.ui.wizard;

/**
 * One line of a wizard's review: a title and the value chosen, from the page with this key.
 */
public class ReviewItem {

    private final String title;
    private final String displayValue;
    private final String pageKey;

    public ReviewItem(String title, String displayValue, String pageKey) {
        this.title = title;
        this.displayValue = displayValue;
        this.pageKey = pageKey;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getPageKey() {
        return pageKey;
    }
}
