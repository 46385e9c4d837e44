/*
 * Works out which options to show, hide or select after a base option is chosen. Each Item carries
 * a display state, and mConstraints maps an option key to the keys its selection hides.
 * constraints() marks the base key selected and hides the targets of each selected option. When a
 * selected option is itself hidden, it selects the first visible sibling from brotherKeys in its
 * place, repeating in rounds until the selection stops changing. Results are written straight into
 * the Items of the options map passed to the constructor, AsynConstraints runs the same pass on an
 * AsyncTask, and formatPrice rounds a price to cents or up to a whole unit.
 */
package com.dradera.ap.util;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConstraintsUtil {
    /**
     * This is the only format string formatPrice treats specially; any other value, null included,
     * takes the round-up branch.
     */
    private final static String PRICE_FORMAT_ROUND = "round";
    /**
     * Maps option key to its Item; constraints() rewrites the state of these Items in place, so
     * after a pass this map holds the result.
     */
    private Map<String, Item> mOptions;
    /**
     * Maps option key to the keys it hides when selected; entries may hold "_"-containing ids,
     * which several lookups pass through checkKey first.
     */
    private Map<String, String[]> mConstraints;

    public ConstraintsUtil(Map<String, Item> options, Map<String, String[]> constraints) {
        mOptions = options;
        mConstraints = constraints;
    }

    /**
     * Holds the display state and text of one option; brotherKeys lists the options that can stand
     * in for it when it is hidden, and may include the option's own key, which constraints()
     * skips.
     */
    public static class Item {
        public OptState state = OptState.SHOW;
        public String text;
        public ArrayList<String> brotherKeys;
    }

    public enum OptState {
        HIDE,  //隐藏
        SHOW,  //显示未选中的
        SELECTED  //显示并且选中的
    }

    /**
     * Returns true once the loop ends with no selection change and no forced re-run. The base key
     * and every id in selectedIds must exist in mOptions, since their Items are dereferenced
     * without checks.
     */
    public boolean constraints(String key, ArrayList<String> selectedIds) {
        boolean isRuning;
        ArrayList<String> selectedLocalKeys;
        ArrayList<String> newSelectedIds;
        boolean selectChanged;
        // Flattened list of every key currently hidden by a recorded constraint; a selected id
        // found here has been excluded and has to be replaced.
        ArrayList<String> conList = new ArrayList<>();
        {
            mOptions.get(key).state = OptState.SELECTED;

            //记录基准选项被约束的数据
            Map<String, String[]> conMap = new HashMap<>();
            if (hasConstraints(key)) {
                String[] selectConArray = mConstraints.get(key);
                // conMap records whose constraint array is in force; an entry set to null means
                // that option's hides were undone, and it then adds nothing to conList.
                conMap.put(key, selectConArray);
                conList.addAll(Arrays.asList(selectConArray));
            }

            //未选中的项重置为显示
            Iterator<Map.Entry<String, Item>> iter = mOptions.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Item> entry = iter.next();
                String mKey = entry.getKey();
                // Options still listed in selectedIds keep their state; every other option goes
                // back to SHOW before constraints are applied again.
                if (!selectedIds.contains(mKey)) {
                    entry.getValue().state = OptState.SHOW;
                }
            }

            //上一次被选中的项目
            selectedLocalKeys = selectedIds;

            // selectedLocalKeys starts as the caller's own list, so an id added at the fallback
            // step before any round has changed the selection is added to selectedIds as well.
            int count = 0;
            int maxLine = selectedLocalKeys.size();
            //约束传递
            do {
                // Bounds the rounds: with 2 selected ids, rounds with count 0, 1 and 2 run, and a
                // fourth round returns false instead.
                if (count > maxLine) return false;
                count++;

                newSelectedIds = new ArrayList<>();
                selectChanged = false;

                //隐藏约束对象干扰项
                for (String id : selectedLocalKeys) {
                    //被选中的为基准的话直接跳过
                    if (TextUtils.equals(id, key)) continue;
                    // Each carried-over selection is marked SELECTED before testing whether a
                    // recorded constraint hides it.
                    mOptions.get(id).state = OptState.SELECTED;
                    boolean noConed = true;

                    for (String cId : conList) {
                        // A match means some active constraint hides this selection, so it is
                        // hidden and one of its siblings takes over.
                        if (TextUtils.equals(cId, id)) {
                            noConed = false;
                            Log.d("AA", "选中项被约束 --》 " + cId + " <> " + mOptions.get(id).text);
                            //约束成功，完成约束及后续的约束项
                            mOptions.get(id).state = OptState.HIDE;
                            //需要把与他约束的项重置
                            if (conMap.get(id) != null) {
                                // Hiding this option releases the options it had hidden: each
                                // target still in HIDE returns to SHOW, and its conMap entry is
                                // cleared so the rebuild below drops those keys from conList.
                                for (String k : conMap.get(id)) {
                                    k = checkKey(k);
                                    Item item = mOptions.get(k);
                                    if (item.state == OptState.HIDE) item.state = OptState.SHOW;
                                }
                                conMap.put(id, null);
                            }

                            boolean isFrist = true;
                            // The replacement is the first sibling in SHOW state; isFrist never
                            // changes here, so the break after the first match is what limits it
                            // to one.
                            for (String bId : mOptions.get(cId).brotherKeys) {
                                if (TextUtils.equals(bId, cId)) continue;
                                if (isFrist && mOptions.get(bId).state == OptState.SHOW) {
                                    newSelectedIds.add(bId);
                                    mOptions.get(bId).state = OptState.SELECTED;
                                    //公母通知
                                    //当公母有一方选中时,需取消之前的被隐藏项
                                    if (mConstraints.containsKey(bId)) {
                                        // Selecting the replacement applies its own constraints:
                                        // each target is hidden, and if that target had an active
                                        // conMap entry, the options it was hiding are shown again
                                        // and the entry cleared.
                                        for (String k : mConstraints.get(bId)) {
                                            k = checkKey(k);

                                            mOptions.get(k).state = OptState.HIDE;

                                            if (mConstraints.containsKey(k)) {
                                                if (conMap.get(k) != null) {
                                                    String[] hides = conMap.get(k);
                                                    for (String h : hides) {
                                                        mOptions.get(checkKey(h)).state = OptState.SHOW;
                                                    }
                                                    conMap.put(k, null);
                                                }
                                            }
                                        }
                                        // Recording the replacement's array makes the rebuilt
                                        // conList include its hides.
                                        conMap.put(bId, mConstraints.get(bId));
                                    }

                                    // The next round re-checks only the replacements gathered in
                                    // newSelectedIds.
                                    selectChanged = true;
                                    break;
                                }
                            }

                        }
                    }

                    // An option not hidden by anything imposes its own constraints; a target
                    // missing from mOptions raises an exception that is swallowed, so unknown keys
                    // are passed over.
                    if (noConed && mConstraints.containsKey(id)) {
                        //当前项没有遇到约束项，在依据当前项的约束信息约束后续其它项
                        String[] conArray = mConstraints.get(id);
                        for (String k : conArray) {
                            try {
                                k = checkKey(k);

                                mOptions.get(k).state = OptState.HIDE;
                            } catch (Exception e) {
                            }
                        }
                        conMap.put(id, conArray);
                        conList.addAll(Arrays.asList(conArray));
                        selectChanged = true;
                    }
                }

                //更新conMap集合到conList
                if (!conMap.isEmpty()) {
                    // conList is rebuilt from the non-null conMap entries, so undone hides stop
                    // counting; when conMap is empty the list is left as it was.
                    conList.clear();
                    Iterator<Map.Entry<String, String[]>> item = conMap.entrySet().iterator();
                    while (item.hasNext()) {
                        Map.Entry<String, String[]> entry = item.next();
                        String[] conArray = entry.getValue();
                        if (conArray != null) {
                            conList.addAll(Arrays.asList(conArray));
                        }
                    }
                }


                //选中项有变化时继续下一轮约束
                isRuning = false;
                if (selectChanged) {
                    selectedLocalKeys = newSelectedIds;
                    isRuning = true;
                }

                //递归约束后续其它项
                if (!isRuning) {

                    // Reached only after a round with no change: every key in conList that is an
                    // option is hidden again, and if none of its siblings is SELECTED, its first
                    // SHOW sibling is selected and another round is forced.
                    boolean isKeyContainsed = false;
                    for (String id : conList) {
                        if (mOptions.containsKey(id)) {
                            mOptions.get(id).state = OptState.HIDE;

                            if (hasConstraints(id)) {
                                String[] hideIds = mConstraints.get(id);
                                if (hideIds != null && mOptions.get(id).state == OptState.SELECTED) {
                                    for (String hideId : hideIds) {
                                        try {
                                            mOptions.get(hideId).state = OptState.SHOW;
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }

                            //被取消时
                            boolean hasCheck = false;
                            boolean isFrist = true;
                            String changeCheckId = null;
                            //获取当前项的兄弟选择是否被选中，选中后操作退出，没有选中找出SHOW状态的第一项设为选中项
                            for (String bKey : mOptions.get(id).brotherKeys) {
                                //排除重叠的Key
                                if (TextUtils.equals(id, bKey)) {
                                    continue;
                                }
                                if (mOptions.get(bKey).state == OptState.SELECTED) {
                                    hasCheck = true;
                                    break;
                                } else if (mOptions.get(bKey).state == OptState.SHOW && isFrist) {
                                    isFrist = false;
                                    changeCheckId = bKey;
                                }
                            }
                            // Example: a hidden A with brotherKeys [A, B, C], B hidden and C shown
                            // skips A, passes B and records C, so C becomes SELECTED; had B been
                            // SELECTED, nothing would change.
                            if (!hasCheck && changeCheckId != null) {
                                selectedLocalKeys.add(changeCheckId);
                                mOptions.get(changeCheckId).state = OptState.SELECTED;
                                isRuning = true;
                            }

                            // If a hidden key is the base key or a current selection, conList is
                            // emptied and the loop runs again without those hides.
                            if (TextUtils.equals(id, key) || selectedLocalKeys.contains(id)) {
                                isKeyContainsed = true;
                            }
                        }
                    }

                    //需要重置基准选项
                    if (isKeyContainsed) {
                        conList.clear();
                        isRuning = true;
                    }
                }
            } while (isRuning);
            return true;
        }
    }

    /**
     * 含"_"的约束项ID转换为选项ID：首字符加最后一个"_"之后的部分
     */
    private String checkKey(String key) {
        // Example: "a_12_34" becomes "a34"; a key without "_" is returned unchanged.
        if (key.indexOf("_") != -1) {
            key = key.substring(0, 1) + key.substring(key.lastIndexOf("_") + 1);
        }
        return key;

    }

    /**
     * 异步约束方法
     */
    public void AsynConstraints(String key, ArrayList<String> selectedIds, AsynCallback callback) {
        // Runs constraints() on a background thread, so Item states change off the main thread
        // until the callback fires.
        new DoConstraintTask(key, selectedIds, callback).execute();
    }

    public interface AsynCallback {
        void onComplete();
    }

    /**
     * Declared as a non-static inner class so doInBackground can call the enclosing instance's
     * constraints().
     */
    class DoConstraintTask extends AsyncTask<Void, Void, Boolean> {

        private String mKey;
        private ArrayList<String> mSelectedKeys;
        private AsynCallback mCallback;

        public DoConstraintTask(String key, ArrayList<String> selectedIds, AsynCallback callback) {
            mKey = key;
            mSelectedKeys = selectedIds;
            mCallback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return constraints(mKey, mSelectedKeys);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The boolean from constraints() is dropped, so the callback, which must not be null,
            // runs whether the pass returned true or false.
            mCallback.onComplete();
        }
    }

    private boolean hasConstraints(String key) {
        // True only when the map exists, is non-empty and maps key to a non-null array.
        return mConstraints != null && !mConstraints.isEmpty() && mConstraints.get(key) != null;
    }

    public double formatPrice(double totalPrice, String format) {
        // Example: 12.346 × 100 = 1234.6, which rounds to 1235 and gives 12.35.
        if (TextUtils.equals(PRICE_FORMAT_ROUND, format))
            return (Math.round(totalPrice * 100) / 100.0);
        else {
            // Any positive fraction rounds up, e.g. 12.01 gives 13.0; whole values stay, and for
            // negatives the remainder is not positive, so -2.5 gives floor(-2.5) = -3.0.
            if (totalPrice % 1 > 0)
                return Math.floor(totalPrice) + 1;
            else
                return Math.floor(totalPrice);
        }
    }
}
