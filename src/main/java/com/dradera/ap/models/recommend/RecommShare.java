package com.dradera.ap.models.recommend;

/**
 * What a recommendation share shows: title, message, icon and link.
 */
public class RecommShare {
    private String title;
    private String message;
    private String icon;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
