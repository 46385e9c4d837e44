/*
 * Declares chained setters for a number and a duration, each returning RiseNumberTextView, plus an
 * end-callback setter and start.
 */
package com.dradera.ap.view;

public interface RiseNumberBase {
    public RiseNumberTextView withNumber(float number);

    public RiseNumberTextView withNumber(int number);

    public RiseNumberTextView setDuration(long duration);

    public void setOnEnd(RiseNumberTextView.EndListener callback);

    public void start();
}
