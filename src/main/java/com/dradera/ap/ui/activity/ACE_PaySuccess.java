/*
 * Confirms a completed payment and sends the user back to ACT_Home. The message shows the order
 * number from the "data" extra, or a fixed withhold text when the boolean "data2" is true. Both
 * buttons reopen ACT_Home with CLEAR_TOP and a different intent_source, while back and home both
 * go to ACT_Home through myStartActivitySafety.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;

/**
 * 支付成功
 */
public class ACE_PaySuccess extends ACE_Base implements View.OnClickListener {

    @ViewInject(id = R.id.tv_success_content)
    TextView tv_success_content;
    @ViewInject(id = R.id.bt_insure)
    Button bt_insure;
    @ViewInject(id = R.id.bt_look_order)
    Button bt_look_order;
    private boolean isWithhold = false;

    @Override
    protected int getLayoutId() {
        return R.layout.ace_pay_success;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        String orderNum = getIntent().getStringExtra("data");
        if (getIntent().getBooleanExtra("data2", false)) {
            tv_success_content.setText(R.string.withhold_success_content);
        } else {
            // The order number is formatted into the string resource, then parsed as HTML.
            tv_success_content.setText(Html.fromHtml(getString(R.string.pay_success_content, orderNum)));
        }
        bt_insure.setOnClickListener(this);
        bt_look_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ACT_Home.class);
        // CLEAR_TOP closes the activities above an existing ACT_Home, this screen included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        switch (v.getId()) {
            case R.id.bt_insure:
                // intent_source tells home which view to open: products here, all orders below.
                intent.putExtra("intent_source", "product");
                startActivity(intent);
                break;
            case R.id.bt_look_order:
                intent.putExtra("intent_source", "all_order_list");
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean myOnOptionsItemSelected(int item) {
        boolean handled = true;
        if (android.R.id.home == item) {
            exit();
        } else {
            // Items other than home are left to the base class.
            handled = super.myOnOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back goes home instead of returning to the payment page.
            exit();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 退出
     */
    private void exit() {
        myStartActivitySafety(ACT_Home.class);
    }
}
