/*
 * Fragment navigation callbacks for enter, leave, back with or without data, data changes and back
 * presses.
 */
package com.dradera.app;

public interface IHzFragment {
    public void onBack();

    public void onBackWithData(Object data);

    public void onEnter(Object data);

    public void onLeave();

    public void onChangeData(Object data);

    boolean processBackPressed();
}
