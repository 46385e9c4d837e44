/*
 * Feedback request whose check rejects empty content with a resource message. contact may stay
 * empty, and partnerId is an Integer, so it may be null.
 */
package com.dradera.ap.bean;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.ap.R;

public class RqsCommitFeedBack extends RqsBase {
    public Integer partnerId;
    public String content;
    public String contact;

    @Override
    public String check(Context context) {
        if (TextUtils.isEmpty(content)) {
            return getString(context, R.string.error_feedBackIsNotNull);
        }
        return null;
    }
}
