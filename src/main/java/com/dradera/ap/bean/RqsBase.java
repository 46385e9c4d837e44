/*
 * Base of the request objects: each check method returns an error message, or null when the
 * request is valid, and getString looks up a resource string, giving "" when it cannot.
 */
package com.dradera.ap.bean;

import android.content.Context;
import android.content.res.Resources;

public abstract class RqsBase {

    /**
     * Both checks return null here, so a subclass that overrides neither always passes.
     */
    public String check() {
        return null;
    }

    public String check(Context context) {
        return null;
    }

    public Resources getResources(Context context) {
        return (context != null) ? context.getResources() : null;
    }

    public String getString(Context context, int resourceId) {
        // Returns "" when context is null, when resourceId is 0 or negative, or when no resources
        // are found.
        if (context != null && resourceId > 0) {
            Resources resources = getResources(context);
            if (resources != null) {
                return resources.getString(resourceId);
            }
        }
        return "";
    }
}
