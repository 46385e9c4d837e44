/*
 * Text item that, when clicked, shows a list dialog backed by an adapter the caller supplies, and
 * reports the picked row to an ItemClickListener. The dialog is created on first use, and its
 * title is reapplied on every access, so title settings take effect the next time it is fetched. A
 * ShowInterceptor can take over a click before the dialog opens.
 */
package com.dradera.common.widget.viewitem;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dradera.common.dialog.DialogList;

/**
 * 描述:带 Dialog 弹框的类
 *
 */
public class ViewItemListDialog extends ViewItemTextView implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private DialogList dialogList;

    private ShowInterceptor interceptor;

    private BaseAdapter adapter;

    private ItemClickListener itemClickListener;

    private boolean displayDialogTitle;

    public ViewItemListDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewItemListDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Registers this class as the click handler from construction on.
        super.setOnClickListener(this);
    }

    public void setOnClickListener(ShowInterceptor interceptor) {
        this.interceptor = interceptor;
        // This class is registered again as the handler, so a click still opens the dialog unless
        // the interceptor consumes it.
        super.setOnClickListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The arrow icon follows the enabled state.
        setDisplayArrowIcon(enabled);
    }

    @Override
    public void onClick(View view) {
        // An interceptor that returns true consumes the click; otherwise the dialog opens only
        // when an adapter is set and is not empty.
        if (interceptor == null || !interceptor.intercept(this, getDialog())) {
            if (adapter != null && !adapter.isEmpty()) {
                getDialog().show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // dialogList is already built here, because rows can only be clicked inside the dialog
        // that getDialog created.
        dialogList.dismiss();
        if (this.itemClickListener != null) {
            itemClickListener.onItemClick(this, adapterView, view, i, l);
        }
    }

    public void setDisplayDialogTitle(boolean displayDialogTitle) {
        this.displayDialogTitle = displayDialogTitle;
    }

    public void show3() {
        // Unlike a click, this skips both the interceptor and the empty-adapter check.
        getDialog().show();
    }

    public void setAdapter(BaseAdapter adapter){
        this.adapter = adapter;
        // Setting an adapter creates the dialog if it does not exist yet.
        getDialog().setAdapter(this.adapter);
    }

    public BaseAdapter getAdapter(){
        return this.adapter;
    }


    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }


    public void setDialogTitle(String dialogTitle){
        this.dialogTitle = dialogTitle;
    }

    public String getDialogTitle(){
        return  dialogTitle;
    }

    private String dialogTitle;


    public interface ItemClickListener {

        void onItemClick(final ViewItemListDialog viewItemListDialog, AdapterView<?> adapterView, View view, int i, long l);
    }

    public interface ShowInterceptor {

        boolean intercept(ViewItemListDialog viewItemListDialog, Dialog dialog);
    }


    private DialogList getDialog() {
        if (dialogList == null) {
            dialogList = new DialogList(getContext());
            dialogList.setOnItemClickListener(this);
        }
        if(displayDialogTitle){
            dialogList.showTitle();
            // An empty or null dialog title falls back to the item's hint text.
            dialogList.setTitle(TextUtils.isEmpty(dialogTitle) ? getHintText() : dialogTitle);
        }else {
            dialogList.hideTitle();
        }
        return dialogList;
    }

}
