/*
 * Shows the push-notification switch: the saved value from AccountConfig is mirrored in the
 * TextView's selected state and in its tag, and each click flips both and saves the new value.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.dao.AccountConfig;

/**
 * 推送消息
 * 
 */
public class ACE_MsgNotify extends ACT_Base {
    @ViewInject(id = R.id.msgNotify_pullSwitch)
    TextView msgNotify_pullSwitch;


    @Override
    protected int getLayoutId() {
        return R.layout.ace_msg_notify;
    }

    AccountConfig config;

    @Override
    protected void createViewed(Bundle bundle) {
        config = new AccountConfig(this);
        boolean b = config.getPushSwith();
        msgNotify_pullSwitch.setSelected(b);
        // The tag keeps the current Boolean so the click handler can read and invert it.
        msgNotify_pullSwitch.setTag(b);
        msgNotify_pullSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inverts the stored value, for example true becomes false, then updates the view
                // and persists the result to config.
                boolean temp = !(Boolean) msgNotify_pullSwitch.getTag();
                msgNotify_pullSwitch.setSelected(temp);
                msgNotify_pullSwitch.setTag(temp);
                config.setPushSwith(temp);
            }
        });
    }
}
