/*
 * Contract for a pull-to-refresh header or footer that holds a State, reports its content size and
 * reacts to pull progress.
 */
package com.dradera.ap.widget;

public interface ILoadingLayout {
    public static enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated
        LOADING, NO_MORE_DATA
    }

    public ILoadingLayout.State getState();

    public void setState(ILoadingLayout.State state);

    public int getContentSize();

    public void onPull(float scale);
}
