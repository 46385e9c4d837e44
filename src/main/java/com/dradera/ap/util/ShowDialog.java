/*
 * Shows a loading dialog with an animated image and loading text. Callers keep the Dialog it
 * returns and pass it back, so later calls show the same dialog again instead of inflating a new
 * one. The caller is also the one that dismisses it.
 */
package com.dradera.ap.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.R;

/**
 * 弹出宇宙飞船的等待框
 */

public class ShowDialog {
    /**
     * 使用飞碟动画的动态加载进度
     * 
     * @param context
     *            上下文
     * @param dialog
     *            已有的loading对话框，可为null
     * @return Dialog 返回loading对话框
     */
    public static Dialog showLoadingDialog(Context context, Dialog dialog) {
        // An existing dialog is only shown again if it is hidden, and its layout and animation are
        // left as they are.
        if (null != dialog) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        } else {
            // 加载一个xml的布局文件作为一个View对象
            View v = View.inflate(context, R.layout.dialog_progress, null);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
            // dialog_progress布局中的ImageView
            ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
            TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
            // 加载动画
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_animation);
            // 使用ImageView显示动画
            spaceshipImage.startAnimation(hyperspaceJumpAnimation);
            tipTextView.setText(context.getResources().getString(R.string.dialog_loading));
            dialog = new Dialog(context, R.style.dialog_loading);// 创建自定义样式dialog
            dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
            // Neither the back key nor a touch outside can close the dialog, so it stays until the
            // caller dismisses it.
            dialog.setCancelable(false);// 用户不可以取消
            dialog.show();
            return dialog;
        }
    }
}
