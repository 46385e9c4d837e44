/*
 * Duration and number setters return RiseNumberTextView for chaining, while setOnEnd and start
 * return nothing.
 */
package com.dradera.ap.widget;

public interface RiseNumberBase {
    RiseNumberTextView setDuration(long millisecond);

    RiseNumberTextView withNumber(float number);

    RiseNumberTextView withNumber(int number);

    void setOnEnd(RiseNumberTextView.EndListener mEndListener);

    void start();

}
