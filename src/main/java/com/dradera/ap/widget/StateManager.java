/*
 * Keeps StatusController objects keyed by state name and tracks which one is current.
 * StatusBuilder stamps each controller with its key through setState, and build hands the pairs to
 * the private constructor, which copies them into the manager's own map. showStatus hides the
 * outgoing controller before switching. hideCurrent brings back the content view but keeps the
 * current entry.
 */
package com.dradera.ap.widget;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class StateManager {

    private final ConcurrentHashMap<String, StatusController> statuses = new ConcurrentHashMap<>();
    private StatusController currentStatus;

    private StateManager(ConcurrentHashMap<String, StatusController> statuses) {
        this.statuses.putAll(statuses);
    }

    /**
     * An unknown state leaves the current controller untouched and shows nothing. Repeating the
     * current state skips the hide and calls show again, so the callback runs each time.
     */
    public void showStatus(String state, StatusController.OnShowCallback callback) {
        if (statuses.containsKey(state)) {
            StatusController newStatus = statuses.get(state);
            if (newStatus != currentStatus) {
                hideCurrent();
                currentStatus = newStatus;
            }
        }
        if (currentStatus != null && TextUtils.equals(currentStatus.getState(), state)) {
            currentStatus.show(callback);
        }

    }

    public void hideCurrent() {
        if (currentStatus != null) {
            currentStatus.hide();
        }
    }

    public static class StatusBuilder {
        ConcurrentHashMap<String, StatusController> statuses = new ConcurrentHashMap<>();

        public StatusBuilder addStatus(String state, StatusController statusController) {
            if (statusController == null) {
                throw new NullPointerException("MultiUiFactory is null");
            }
            statusController.setState(state);
            statuses.put(state, statusController);
            return this;
        }

        public StateManager build() {
            return new StateManager(statuses);
        }
    }

}
