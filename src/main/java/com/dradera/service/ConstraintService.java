/*
 * Hides the child options of several dropdown-style parents when a currently selected child lists
 * them in its constraint array. The constructor indexes the parents and runs a first pass from the
 * first parent's selection. constraints, or AsynConstraints on an AsyncTask, rebuilds mShowOptions
 * and mSelectedClilds from empty, and the getters read those maps. Each pass walks the parents in
 * list order, so a selection that moves in one parent is only recorded and applied on a later
 * pass, which is why constrainst repeats. Parent.childSelectedValue is changed in place.
 */
package com.dradera.service;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dradera.common.utils.Logcat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 数据约束服务
 * 用于实现字段间的约束
 * <p/>
 * 例如：
 * 有两个下拉选框，
 * 第一栏的值会约束第二栏中选项的可选性。
 */
public class ConstraintService {

  private static final String TAG = Logcat.makeLogTag(ConstraintService.class);

  private AsynCallback mCallback;

  /**
   * Keys are child values, and each array lists the child values hidden while that child is
   * selected; a null map means no constraints.
   */
  private final Map<String, String[]> mConstraints;
  //所有的选择框选项
  private final ArrayList<Parent> mAllOptions;
  //展示的各栏中选项
  private Map<String, ArrayList<Child>> mShowOptions = new HashMap<>();
  //各栏中被选中的子选项，以子选项id为key
  private Map<String, Child> mSelectedClilds = new HashMap<>();
  //所有选项id
  private final Map<String, Integer> mAllOptionsIds;

  /**
   * 初始化
   *
   * @param constraints 约束map mConstraints
   * @param items       选项列表
   */
  public ConstraintService(Map<String, String[]> constraints, ArrayList<Parent> items) {
    if (items == null || items.isEmpty()) {
      throw new IllegalArgumentException("ArrayList<Parent> is null or is empty!");
    }
    mConstraints = constraints;
    mAllOptions = items;
    // Maps each parent value to its list index for getParentById; a duplicate value keeps the
    // later index.
    mAllOptionsIds = new HashMap<>();
    int len = mAllOptions.size();
    for (int i = 0; i < len; i++) {
      mAllOptionsIds.put(mAllOptions.get(i).value, i);
    }
    // Every Parent needs a non-null childs list here, because checkChildConstrainted copies it.
    constraints(items.get(0).value, items.get(0).childSelectedValue);
  }

  public void setAsynCallback(AsynCallback callback) {
    mCallback = callback;
  }

  /**
   * 开始数据约束
   *
   * @param parentId   父选项id
   * @param selectedId 选项id
   */
  public boolean constraints(String parentId, String selectedId) {
    // Starts with only the new selection's own entry; the constraints of the other parents'
    // selections are merged in during the passes.
    Map<String, String[]> selectedConstraints = new HashMap<>();
    if (hasConstraints(selectedId)) {
      selectedConstraints.put(selectedId, getConstraintByKey(selectedId));
    }
    return constrainst(selectedConstraints, parentId, selectedId);
  }

  /**
   * 异步开始数据约束,并传递回调接口
   *
   * @param parentId   父选项id
   * @param selectedId 选项id
   */
  public void AsynConstraints(String parentId, String selectedId) {
    if (mCallback == null) {
      throw new IllegalArgumentException("AsynCallback is null");
    }
    // The shared maps are filled on the background thread, so read them after onComplete, which
    // runs on the UI thread.
    new DoConstraintTask(parentId, selectedId).execute();
  }

  /**
   * 执行约束服务
   *
   * @param selectedConstraints 当前被选中的约束
   * @param parentId            父选项id
   * @param selectedId          选项id
   */
  private boolean constrainst(Map<String, String[]> selectedConstraints, String parentId, String selectedId) {
    int count = 0;
    int constrCount = 0;
    mShowOptions.clear();
    mSelectedClilds.clear();
    do {
      for (Parent parent : mAllOptions) {
        if (TextUtils.equals(parentId, parent.value)
            && !TextUtils.isEmpty(selectedId)) {
          //强制传递选中项
          parent.childSelectedValue = selectedId;
          // Cleared so the forced selection is applied only once and later passes keep any
          // selection a constraint moved.
          selectedId = null;
        }
        if (checkChildConstrainted(parent, selectedConstraints)) {
          constrCount = selectedConstraints.size();
        }
      }
      count++;
    } while (constrCount != 0 && (count - constrCount) < 2);
    Logcat.d(TAG, "完成约束，循环总次数 : " + count);
    return true;
  }

  /**
   * 根据被选值循环约束
   *
   * @param parent              当前父选项
   * @param selectedConstraints 当前被选中的约束
   * @return 是否需要进行下一次循环约束
   */
  private boolean checkChildConstrainted(Parent parent, Map<String, String[]> selectedConstraints) {
    // The copy lets hidden children be removed while the original list is iterated; it ends as the
    // visible list.
    ArrayList<Child> temp = new ArrayList<>();
    temp.addAll(parent.childs);
    boolean isContrainted = false;
    if (TextUtils.isEmpty(parent.childSelectedValue)) {
      parent.childSelectedValue = temp.isEmpty() ? null : temp.get(0).value;
    }
    for (Child child : parent.childs) {
      if (isConstrainted(child.value, selectedConstraints)) {
        temp.remove(child);
        if (mSelectedClilds.containsKey(child.value)) {
          mSelectedClilds.remove(child.value);
        }
        if (TextUtils.equals(parent.childSelectedValue, child.value)) {
          // Moves to the first child still in temp, which may itself be hidden later in this loop;
          // the next pass rechecks it.
          parent.childSelectedValue = temp.isEmpty() ? null : temp.get(0).value;
          // A hidden child can no longer constrain others, so its own entry is withdrawn.
          if (selectedConstraints.containsKey(child.value)) {
            selectedConstraints.remove(child.value);
            isContrainted = true;
          }
        }
      } else {
        if (TextUtils.equals(parent.childSelectedValue, child.value)) {
          mSelectedClilds.put(parent.childSelectedValue, parent.getCurSelectedChild());
          if (hasConstraints(parent.childSelectedValue)) {
            checkSelectedConsrtainted(parent.childSelectedValue, selectedConstraints);
            isContrainted = true;
          }
        }
      }
    }

    // A parent with every child hidden gets no entry, so getShowOptionItems returns null for it.
    if (!temp.isEmpty()) {
      mShowOptions.put(parent.value, temp);
    } else if (mShowOptions.containsKey(parent.value)) {
      mShowOptions.remove(parent.value);
    }
    return isContrainted;
  }

  /**
   * Removes the active entries whose key this selection hides, because those children can no
   * longer be selected, then adds its own. Example: active {B1:[C1]} plus A1:[B1] becomes
   * {A1:[B1]}.
   */
  private void checkSelectedConsrtainted(String selectChildVal, Map<String, String[]> selectedConstraints) {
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

  /**
   * 判断当前子选项是否被约束
   *
   * @param childId             子选项id
   * @param selectedConstraints 当前被选中的约束
   */
  private boolean isConstrainted(String childId, Map<String, String[]> selectedConstraints) {
    // Any active constraint hides the child, whichever parent its key belongs to.
    for (Iterator<Map.Entry<String, String[]>> item = selectedConstraints.entrySet().iterator(); item.hasNext(); ) {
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
    // An unknown parentId gives a null index, and the unboxing throws; the callers catch this.
    return mAllOptions.get(mAllOptionsIds.get(parentId));
  }

  /**
   * 异步线程，执行约束请求
   */
  private class DoConstraintTask extends AsyncTask<Void, Void, Boolean> {

    private String mSelectedKeys;
    private String mKey;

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
   * 数据约束执行完之后的回调函数，用于异步约束
   */
  public interface AsynCallback {
    void onComplete();
  }

  /**
   * 获得可选子项列表
   *
   * @param parentId 父项id
   * @return 可选的子项列表
   */
  public ArrayList<Child> getShowOptionItems(String parentId) {
    return (!mShowOptions.isEmpty() && mShowOptions.containsKey(parentId))
        ? mShowOptions.get(parentId) : null;
  }

  /**
   * 根据父项id获得可选的子项中的被选项位置
   *
   * @param parentId 父项id
   * @return 可选的子项中的被选项位置，失败时为-1
   */
  public int getShowOptionItemSelectedPositon(String parentId) {
    int i = -1;
    try {
      // Child does not override equals, so indexOf matches by identity; this works because both
      // maps hold the same Child objects from parent.childs. The result stays -1 when the
      // selection is hidden or the list is null.
      i = getShowOptionItems(parentId).indexOf(getSelectedChildByPid(parentId));
    } catch (Exception e) {
    }
    return i;
  }

  /**
   * 获得展示的父项的Item数
   */
  public int getShowOptionItemsSize(String parentId) {
    int size = 0;
    try {
      size = getShowOptionItems(parentId).size();
    } catch (Exception e) {
      Logcat.e(TAG, e.toString(), e);
    }
    return size;
  }

  /**
   * 获得展示的父项中被选的Item
   */
  public Child getSelectedChildByPid(String parentId) {
    Child child = null;
    try {
      // Null for an unknown parent or for a selection that the last pass did not record.
      child = mSelectedClilds.get(getParentById(parentId).childSelectedValue);
    } catch (Exception e) {
      Logcat.e(TAG, e.toString(), e);
    }
    return child;
  }

  /**
   * 是否有约束条件
   *
   * @param key 约束项对应的key;
   * @return 是否有约束条件
   */
  private boolean hasConstraints(String key) {
    return mConstraints != null
        && !mConstraints.isEmpty()
        && mConstraints.containsKey(key);

  }

  /**
   * 根据key获得约束条件
   *
   * @param key 约束项对应的key;
   * @return 约束条件列表；null表示无约束条件
   */
  private String[] getConstraintByKey(String key) {
    return mConstraints.get(key);
  }

  /**
   * 下拉选中父选项
   */
  public static class Parent {
    final String value;
    String childSelectedValue;
    ArrayList<Child> childs;

    public Parent(String value) {
      super();
      this.value = value;
    }

    public Parent(String value, String childSelectedValue, ArrayList<Child> childs) {
      super();
      this.value = value;
      this.childSelectedValue = childSelectedValue;
      this.childs = childs;
    }

    public void setChildSelectedValue(String childSelectedValue) {
      this.childSelectedValue = childSelectedValue;
    }

    public void setChilds(ArrayList<Child> childs) {
      this.childs = childs;
    }

    Child getCurSelectedChild() {
      if (childs != null) {
        for (Child child : childs) {
          if (TextUtils.equals(childSelectedValue, child.value)) {
            return child;
          }
        }
      }
      return null;
    }
  }

  /**
   * 下拉可选子选项
   */
  public static class Child {
    final String value;
    final String text;

    public Child(String val, String txt) {
      value = val;
      text = txt;
    }

    public String getText() {
      return text;
    }

    public String getValue() {
      return value;
    }
  }

}
