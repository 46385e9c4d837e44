/*
 * Callback contract that delivers a list payload, plus TaskCallback lifecycle hooks.
 */
package com.dradera.ap.ui;

import com.dradera.ap.bean.ListBaseBean;

public interface ListDataCallback<T> extends TaskCallback {

    void setData(ListBaseBean<T> listData);
}
