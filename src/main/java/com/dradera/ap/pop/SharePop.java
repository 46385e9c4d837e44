/*
 * Popup window offering three share targets and a cancel action, filling its parent window. A
 * single click listener serves every view: picking a target passes the matching ShareType to the
 * optional AddOKClickListener and then dismisses, while cancel or a tap on the outer layout only
 * dismisses.
 */
package com.dradera.ap.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradera.ap.R;

/**
 * 类描述：分享按钮的弹窗
 */
public class SharePop extends PopupWindow {

    private Context context;
    private AddOKClickListener mOKListener;

    /**
     * The choice reported to AddOKClickListener; each constant matches one button in the layout.
     */
    public enum ShareType {
        TENCENT_WECHAT, TENCENT_WECHAT_FRIEND, TENCENT_QQ;
    }

    public SharePop(Context context, Window window,
                    AddOKClickListener mOKListener) {
        super(context);
        this.context = context;
        this.mOKListener = mOKListener;
        this.setAnimationStyle(R.style.PopupWindow_anim);
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        int top = frame.top;
        initView(top);
    }

    private void initView(int top) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating with a null parent ignores the root's layout parameters, which is why width
        // and height are set on the popup below.
        View view = inflater.inflate(R.layout.pop_share, null);
        this.setContentView(view);
        View layout_pop = view.findViewById(R.id.rlayout_pop);
        TextView tv_tencent_qq = (TextView) view.findViewById(R.id.tv_tencent_qq);
        TextView tv_tencent_wechat = (TextView) view.findViewById(R.id.tv_tencent_wechat);
        TextView tv_tencent_wechat_friedn = (TextView) view.findViewById(R.id.tv_tencent_wechat_friedn);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // The outer layout gets the same listener, so a tap on it, outside the buttons, closes the
        // popup.
        layout_pop.setOnClickListener(mListener);
        tv_tencent_qq.setOnClickListener(mListener);
        tv_tencent_wechat.setOnClickListener(mListener);
        tv_tencent_wechat_friedn.setOnClickListener(mListener);
        tv_cancel.setOnClickListener(mListener);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0);
        // Colour 0 is fully transparent ARGB, so only the inflated layout's own drawing shows.
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
        // Focusable lets the popup receive key events, including back, while it is showing.
        this.setFocusable(true);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each share listener is invoked before dismiss, so it runs while the popup is still
            // showing.
            switch (v.getId()) {
                case R.id.rlayout_pop:
                case R.id.tv_cancel:
                    dismiss();
                    break;
                case R.id.tv_tencent_qq:
                    if (mOKListener != null)
                        mOKListener.onOKClickListener(ShareType.TENCENT_QQ);
                    dismiss();
                    break;
                case R.id.tv_tencent_wechat:
                    if (mOKListener != null)
                        mOKListener.onOKClickListener(ShareType.TENCENT_WECHAT);
                    dismiss();
                    break;
                case R.id.tv_tencent_wechat_friedn:
                    if (mOKListener != null)
                        mOKListener.onOKClickListener(ShareType.TENCENT_WECHAT_FRIEND);
                    dismiss();
                    break;

                default:
                    break;
            }

        }
    };

    public interface AddOKClickListener {
        void onOKClickListener(ShareType shareType);
    }

}
