/*
 * Filters a two-level option list, with parents holding children, by rules that map a child value
 * to the child values it hides. A pass marks the chosen child on its parent and then walks every
 * parent repeatedly. Each walk hides children named by an active rule, moves a hidden selection to
 * a remaining child and activates the rules of selected children that stay visible. Walks repeat
 * while some parent changed the active rules and fewer parents changed than there are rules.
 * Results go into the visible-children and selected-child maps that the getters read. The
 * constructor runs one pass choosing the first child of the first parent, and AsynConstraints runs
 * a pass on an AsyncTask before calling AsynCallback.
 */
package com.dradera.ap.service;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <ul>
 * <li>类名: ConstraintService</li>
 * <li>功能描述：约束规则过滤</li>
 * </ul>
 */
public class ConstraintService {


    /**
     * onComplete is called from onPostExecute, which Android runs on the main thread once the
     * background pass ends.
     */
    public interface AsynCallback {
        void onComplete();
    }


    public ConstraintService(Map<String, String[]> constraints,
                             ArrayList<Parent> items) {
        // The first parent also needs at least one child, since the initial pass reads
        // childs.get(0); constraints may be null, meaning no rules apply.
        if (items == null || items.isEmpty()) {
            throw new IllegalArgumentException("ArrayList<Parent> is null or " + "is empty!");
        }
        mConstraints = constraints;
        mAllOptions = items;
        mAllOptionsIds = new HashMap<>();
        final int len = mAllOptions.size();
        for (int i = 0; i < len; i++) {
            mAllOptionsIds.put(mAllOptions.get(i).value, i);
        }
        constraints();
    }

    private void constraints() {
        constraints(mAllOptions.get(0).value,
                mAllOptions.get(0).childs.get(0).value);
    }

    public void setAsynCallback(AsynCallback callback) {
        mCallback = callback;
    }

    /**
     * Seeds the active rules with only the new selection's rule, if it has one; rules of other
     * visible selections are added during the walk. Always returns true.
     */
    public boolean constraints(String parentId, String selectedId) {
        Map<String, String[]> selectedConstraints = new HashMap<>();
        if (hasConstraints(selectedId)) {
            selectedConstraints.put(selectedId, mConstraints.get(selectedId));
        }
        return constrainst(selectedConstraints, parentId, selectedId);
    }

    // 异步执行约束解析
    public void AsynConstraints(String parentId, String selectedId) {
        // The async path reports only through the callback, so one must be set first.
        if (mCallback == null) {
            throw new IllegalArgumentException("AsynCallback is null");
        }
        new DoConstraintTask(parentId, selectedId).execute();
    }

    private boolean constrainst(Map<String, String[]> selectedConstraints,
                                String parentId, String selectedId) {
        boolean isRunning = false;
        int count;
        // count is how many parents changed the rule map in one walk; the rule map itself grows
        // and shrinks during the walk.
        do {
            count = 0;
            isRunning = false;
            for (Parent parent : mAllOptions) {
                // Only the first parent with a matching value takes the selection; clearing
                // selectedId keeps later parents and later walks from reapplying it.
                if (TextUtils.equals(parentId, parent.value)
                        && !TextUtils.isEmpty(selectedId)) {
                    parent.childSelectedValue = selectedId;
                    selectedId = null;
                }
                if (checkChildConstrainted(parent, selectedConstraints)) {
                    isRunning = true;
                    count++;
                }
            }
        } while (isRunning && (count < selectedConstraints.size()));
        return true;
    }

    // 检查child的约束
    private boolean checkChildConstrainted(Parent parent,
                                           Map<String, String[]> selectedConstraints) {
        // temp starts with every child, loses each hidden one and ends as the parent's visible
        // list.
        ArrayList<Child> temp = new ArrayList<>();
        temp.addAll(parent.childs);
        boolean r = false;

        for (Child child : parent.childs) {
            if (isConstrainted(child.value, selectedConstraints)) {
                temp.remove(child);
                // A hidden selection moves to the first child still in temp, or to null if none is
                // left. At that point temp lacks only the children hidden earlier in this loop.
                // The hidden child's own active rule, if any, is dropped and counts as a change.
                if (TextUtils.equals(parent.childSelectedValue, child.value)) {
                    parent.childSelectedValue = temp.isEmpty() ? null
                            : temp.get(0).value;

                    if (selectedConstraints.containsKey(child.value)) {
                        selectedConstraints.remove(child.value);
                        r = true;
                    }
                }
            } else if (!TextUtils.isEmpty(parent.childSelectedValue)
                    && TextUtils.equals(parent.childSelectedValue, child.value)) {
                // A visible selection is recorded by value; if it has a rule, activating that rule
                // counts as a change even when it is already active.
                mSelectedClilds.put(parent.childSelectedValue,
                        parent.getCurSelectedChild());
                if (hasConstraints(parent.childSelectedValue)) {
                    checkSelectedConsrtainted(parent.childSelectedValue,
                            selectedConstraints);
                    r = true;
                }
            }
        }

        // A parent with no visible child gets no entry, so getShowOptionItems returns null for it.
        if (!temp.isEmpty()) {
            mShowOptions.put(parent.value, temp);
        } else {
            mShowOptions.remove(parent.value);
        }
        return r;
    }

    // 检查当前被选中的是否也约束其他的项
    private void checkSelectedConsrtainted(String selectChildVal,
                                           Map<String, String[]> selectedConstraints) {
        // Drops the active rules of children this one hides before activating its own: if A hides
        // B and B's rule is active, B's rule goes and A's is put in.
        String[] tempCon = getConstraintByKey(selectChildVal);
        if (tempCon != null) {
            for (String key : tempCon) {
                if (selectedConstraints.containsKey(key)) {
                    selectedConstraints.remove(key);
                }
            }
            selectedConstraints.put(selectChildVal, tempCon);
        }
    }

    private boolean isConstrainted(String childId,
                                   Map<String, String[]> selectedConstraints) {
        Iterator<Map.Entry<String, String[]>> item = selectedConstraints.entrySet()
                .iterator();
        while (item.hasNext()) {
            Map.Entry<String, String[]> entry = item.next();
            String[] conArray = entry.getValue();
            for (String cons : conArray) {
                if (TextUtils.equals(childId, cons)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Parent getParentById(String parentId) {
        // An unknown parentId gives a null index, and unboxing it throws NullPointerException.
        return mAllOptions.get(mAllOptionsIds.get(parentId));
    }

    public ArrayList<Child> getShowOptionItems(String parentId) {
        return mShowOptions.isEmpty() ? null : mShowOptions.get(parentId);
    }

    public int getShowOptionItemSelectedPositon(String parentId) {
        // Yields -1 when the selected child is not in the visible list. Yields 0 when a lookup
        // throws, as for an unknown parent or one with no visible list.
        try {
            return getShowOptionItems(parentId).indexOf(
                    getSelectedChildByPid(parentId));
        } catch (Exception e) {
        }
        return 0;
    }

    private Child getSelectedChildByPid(String parentId) {
        return mSelectedClilds.get(getParentById(parentId).childSelectedValue);
    }

    private boolean hasConstraints(String key) {
        // Returns false for a null or empty rule map; getConstraintByKey runs only after this has
        // returned true.
        return (mConstraints == null || mConstraints.isEmpty()) ? false
                : mConstraints.containsKey(key);
    }

    private String[] getConstraintByKey(String key) {
        return mConstraints.get(key);
    }

    // 所有的约束
    private final Map<String, String[]> mConstraints;
    // 最终呈现给用户的上一级item
    private final ArrayList<Parent> mAllOptions;
    // 最终呈现给用户的item的map索引
    private final Map<String, Integer> mAllOptionsIds;
    // 上一级item展开后可显示的子项
    private Map<String, ArrayList<Child>> mShowOptions = new HashMap<>();
    // 当前选中的条目
    private Map<String, Child> mSelectedClilds = new HashMap<>();

    private AsynCallback mCallback;

    private class DoConstraintTask extends AsyncTask<Void, Void, Boolean> {

        private String mKey;
        private String mSelectedKeys;

        public DoConstraintTask(String parentId, String selectedId) {
            mKey = parentId;
            mSelectedKeys = selectedId;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return constraints(mKey, mSelectedKeys);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mCallback != null) {
                mCallback.onComplete();
            }
        }

    }

    /**
     * childSelectedValue holds the chosen child's value and is rewritten by each filter pass.
     */
    public static class Parent {
        public String value;
        public String childSelectedValue;
        public ArrayList<Child> childs;

        public Parent(String value, String childSelectedValue,
                      ArrayList<Child> childs) {
            super();
            this.value = value;
            this.childSelectedValue = childSelectedValue;
            this.childs = childs;
        }

        public Parent() {
        }

        Child getCurSelectedChild() {
            for (Child child : childs) {
                if (TextUtils.equals(childSelectedValue, child.value)) {
                    return child;
                }
            }
            return null;
        }
    }

    public static class Child {
        public String value;
        public String text;
    }
}
