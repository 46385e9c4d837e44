/*
 * Lets the user choose a target group to move members into. show() fills the adapter with the
 * groups, records the group the members are in now, stores the callback and displays the dialog.
 * Tapping a row records it as the selection and redraws the list, in which the current group is
 * shaded and cannot be picked. Commit always closes the dialog, but it calls back only with a
 * selected id that differs from the current group; cancel just closes it.
 */
package com.dradera.ap.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dradera.ap.R;
import com.dradera.ap.bean.ActGroup;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;

import java.util.List;

public class GroupMemberMoveDialog extends AbsDialog {
    private ListView listView;
    private MultiItemQuickAdapter<ActGroup> adapter;
    private MoveCallback callback;
    private Button commitButton;
    /**
     * Set by show() after construction; rows compare against it while drawing and taps compare
     * against it while selecting.
     */
    private int currentGroupId;
    /**
     * -1 means no row has been picked yet; commit then calls nothing.
     */
    private int selectedGroupId = -1;

    public GroupMemberMoveDialog(Context context) {
        super(context);

        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_groud_member_move_dialog;
    }

    private void initViews() {
        commitButton = (Button) findViewById(R.id.bt_commit);
        listView = (ListView) findViewById(android.R.id.list);

        adapter = new MultiItemQuickAdapter<ActGroup> (getContext(), R.layout.item_group_member_copy_dialog) {
            @Override
            protected void convert(BaseAdapterHelper helper, ActGroup item) {
                convertGroup(helper, item);
            }

            protected void convertGroup(BaseAdapterHelper helper, ActGroup group) {
                Log.d(TAG, "convert: " + group.getName() + "》》" + (group.getId() == selectedGroupId));
                helper.setText3(android.R.id.content, group.getName());

                // The current-group shading is checked first, so the current group's row never
                // shows the selection colour.
                if (currentGroupId == group.getId()) {
                    helper.setBackgroundResource2(android.R.id.content, R.color.pressed_color);
                } else {
                    if (group.getId() == selectedGroupId) {
                        helper.setBackgroundResource2(android.R.id.content, R.color.color_blue_4);
                    } else {
                        // Other rows get the selector drawable, which restores the normal look on
                        // a row that was selected before.
                        helper.setBackgroundResource2(android.R.id.content, R.drawable.list_item_selector_dialog);
                    }
                }
            }
        };
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the current group's row are ignored, so the selection can never equal
                // it.
                if (currentGroupId != adapter.getItem(position).getId()) {
                    selectedGroupId = adapter.getItem(position).getId();
                    // Redraws all rows, so the previous selection's highlight is replaced by the
                    // new one.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback, and it closes even when nothing was
                // picked.
                dismiss();
                if (callback != null) {
                    // Example: current group 3 with no tap leaves -1, so there is no callback; a
                    // tap on group 5 calls onCallback(5).
                    if (currentGroupId != selectedGroupId && selectedGroupId != -1) {
                        callback.onCallback(selectedGroupId);
                    }
                }
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 根据行数计算对话框的高度
     */
    @Override
    protected int getDialogHeight() {
        // With more than 6 groups the height is half the screen, so 7 groups on a 1920px-tall
        // screen give 960px; 6 or fewer use the base class height.
        return adapter.getData().size() > 6 ? getContext().getResources().getDisplayMetrics().heightPixels / 2 : super.getDialogHeight();
    }

    public static GroupMemberMoveDialog show(Activity activity, int currentGroupId, List<ActGroup> groups, MoveCallback callback) {
        GroupMemberMoveDialog dialog = new GroupMemberMoveDialog(activity);

        // The groups are added before dialog.show(), so the rows and the height rule see the full
        // list when it is displayed.
        dialog.adapter.addAll(groups);
        dialog.currentGroupId = currentGroupId;
        dialog.callback = callback;
        dialog.show();

        return dialog;
    }

    public interface MoveCallback {
        void onCallback(int groupId);
    }
}
