/*
 * Full-screen transparent popup offering share targets. Picking a target reports a ShareTarget to
 * the listener and then dismisses; tapping the background layout or cancel only dismisses.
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

public class SharePopupWindow extends PopupWindow {

    private Context context;

    private ShareListener listener;

    /**
     * Reads the visible display frame of the given window and passes its top to initViews; the
     * whole popup is built during construction.
     */
    public SharePopupWindow(Context context, Window window, ShareListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // 设置popWindow的显示和消失动画
        this.setAnimationStyle(R.style.PopupWindow_anim);
        // 获取rect
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // 初始化弹框视图
        initViews(rect.top);
    }

    /**
     * Values passed to ShareListener to identify which target view was clicked.
     */
    public enum ShareTarget {
        TENCENT_WECHAT,
        TENCENT_WECHAT_FRIEND,
        TENCENT_QQ
    }

    /**
     * Called once per target click, before dismissal; with a null listener, clicks only dismiss.
     */
    public interface ShareListener {
        void onOKClickListener(ShareTarget target);
    }

    private void initViews(int top) {

        //实例化View对象
        View customView = LayoutInflater.from(context).inflate(R.layout.pop_share, null);

        this.setContentView(customView);
        // The popup is MATCH_PARENT both ways, so taps beside the panel land on this layout, which
        // dismisses the popup.
        View mPopLayout = (View) customView.findViewById(R.id.rlayout_pop);
        TextView qqTextView = (TextView) customView.findViewById(R.id.tv_tencent_qq);
        TextView wechatTextView = (TextView) customView.findViewById(R.id.tv_tencent_wechat);
        TextView wechatFiendTextView = (TextView) customView.findViewById(R.id.tv_tencent_wechat_friedn);

        TextView cancelTextView = (TextView) customView.findViewById(R.id.tv_cancel);

        // 设置空白区域点击
        mPopLayout.setOnClickListener(clickListener);

        // 设置每个按钮的点击事件
        qqTextView.setOnClickListener(clickListener);
        wechatTextView.setOnClickListener(clickListener);
        wechatFiendTextView.setOnClickListener(clickListener);

        cancelTextView.setOnClickListener(clickListener);

        // 设置宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.update();
        // 设置背景透明
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);//设置空白区域能消失
        this.setFocusable(true);//设置焦点，不设置的话，背景不可点击
    }

    /**
     * Assigned by a field initializer, which runs before the constructor body calls initViews, so
     * the listener is set when it is attached. One listener serves every view, dispatches on view
     * id and ignores unknown ids.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlayout_pop:
                    //点击空白消失
                    dismiss();
                    break;
                case R.id.tv_tencent_qq:
                    // The listener receives the target before dismiss is called.
                    if (listener != null) {
                        listener.onOKClickListener(ShareTarget.TENCENT_QQ);
                    }
                    //点击分享到QQ
                    dismiss();
                    break;
                case R.id.tv_tencent_wechat:
                    if (listener != null) {
                        listener.onOKClickListener(ShareTarget.TENCENT_WECHAT);
                    }
                    //点击分享到微信朋友圈
                    dismiss();
                    break;
                case R.id.tv_tencent_wechat_friedn:
                    if (listener != null) {
                        listener.onOKClickListener(ShareTarget.TENCENT_WECHAT_FRIEND);
                    }
                    //点击分享到微信好友
                    dismiss();
                    break;
                case R.id.tv_cancel:
                    //点击取消
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
