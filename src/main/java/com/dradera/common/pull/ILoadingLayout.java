package com.dradera.common.pull;

/**
 * Define an interface for Loading Layout, it allows you to: <br/>
 * 1. Pull State Change <br/>
 * 2. Refreshing State Change <br/>
 * 3. Pull progress <br/>
 */
public interface ILoadingLayout {

    /**
     * Declared order follows a refresh cycle: idle, pull, release, refreshing. LOADING is
     * deprecated. NO_MORE_DATA marks that nothing further can be loaded.
     */
    public static enum State {

        /**
         * When the UI is in a state which means that user is not interacting
         * with the Pull-to-Refresh function.
         */
        NONE, /**
         * When the UI is in a state which means that the UI is updating after
         * being RESET
         */
        RESET, /**
         * When the UI is in a state which means that the UI is in a state of
         * "Pull to Refresh".
         */
        PULL_TO_REFRESH, /**
         * When the UI is in a state which means that the UI is in a state of
         * "Release to Refresh".
         */
        RELEASE_TO_REFRESH, /**
         * When the UI is in a state which means that the UI is refreshing
         */
        REFRESHING, /**
         * When the UI is in a state which means that the UI is loading more
         */
        @Deprecated
        LOADING, /**
         * when the UI is in a state which means that the UI is no more data
         */
        NO_MORE_DATA
    }

    /**
     * @return The Layout's content view current height. Commonly used for
     * calculating pull scroll length.
     */
    public int getContentSize();

    /**
     * Reports the state last passed to setState.
     */
    public State getState();

    /**
     * Called when the UI has been pulled, and at this time you should show
     * partial UI header. When scroll value is < 1, Touch Event is in progress,
     * so shows pull label is better. When scroll value > 1, means the Touch
     * Event just ended, and at this time, "Release To Refresh" is the better.
     *
     * @param scrollValue A value from 0 to whatever. Value == 1 means the layout is
     *                    fully pulled.
     */
    public void onPull(float scrollValue);

    /**
     * Sets the state that getState reports. See State for what each value means; avoid the
     * deprecated LOADING.
     */
    public void setState(State state);

}
