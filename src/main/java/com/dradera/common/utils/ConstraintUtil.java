/*
 * Chooses one child item per parent so that no chosen item conflicts with another, where
 * mConstraintItem maps an item id to the ids it excludes. init builds the parent lookup, fills in
 * a default selection and checks it, and changeChildItem swaps one choice and checks again.
 * checkAllItem runs the recursive checkCurSelectItem, which repairs the ordered selection list,
 * and then marks every item VISIBLE, HIDE or SELECED. Callers read the result through
 * getRefreshData, which returns null after a failed check, and getSelectSortId.
 */
package com.dradera.common.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConstraintUtil {
	private static final String TAG = Logcat.makeLogTag(ConstraintUtil.class);
	//1表示default的insertindex
	private static final int DEFAULT_INSERT_INDEX = 1;
	/**
	 * Upper bound on checkCurSelectItem calls in one checkAllItem pass; once the counter reaches
	 * it, the check stops recursing and reports failure.
	 */
	private static final int MAX_ERROR = 100;

	/**
	 * Counts checkCurSelectItem calls since the current checkAllItem began, which resets it to 0.
	 */
	private int count = 0;

	/**
	 * Holds the same Parent and Item objects the caller passed in, so the types that checkAllItem
	 * sets are visible through the caller's own lists.
	 */
	private List<Parent> mParentList;

	//保存所有的限制条件
	private HashMap<String, List<String>> mConstraintItem;

	//保存三级元素和其对应的二级id的关系
	private HashMap<String, String> mAllItemId;

	//保存当前选中的元素<父级id , 二级元素id>
	private HashMap<String, String> mCurSelectItem;

	//保存当前所有的限制的元素
	private List<String> mCurConstrainItem;

	//保存当前页面所选中元素的list
	private List<String> mCurSelectChildID;

	//保存check过之后的select的所有的二级地址
	private List<String> mCurSelectSortID;

	//保存当前页面所有不能显示的三级地址id
	private List<String> mCurDelChildID;

	//保存所有的二级显示信息
	private HashMap<String, List<Item>> mAllItem;

	/**
	 * Result of the latest checkAllItem run from init or changeChildItem; getRefreshData returns
	 * data only while it is true.
	 */
	private boolean isCheckOK = false;

	public class Parent {
		public String id;
		public List<Item> childList;
	}

	public class Item {
		public String id;
		/**
		 * Items start VISIBLE, and hasChildCanSelect only offers items that are still VISIBLE, so
		 * types left from the previous check affect which sibling replaces a rejected choice.
		 */
		public TYPE type = TYPE.VISIBLE;
	}

	public enum TYPE {
		VISIBLE, HIDE, SELECED
	}

	//初始化元素
	public void init(List<Parent> parentList, HashMap<String, List<String>> constraintItem, List<String> curSeletedList) {
		//初始化三级id限制条件
		mConstraintItem = constraintItem;

		mParentList = parentList;

		// Must run before initDefaultSelect, which looks up the parent of each selected id in the
		// map built here.
		initAllItemId();

		initDefaultSelect(curSeletedList);

		isCheckOK = checkAllItem();

	}

	public void changeChildItem(String oldID, String newID) {
		mCurSelectChildID.remove(oldID);
		//新选中的元素放到最前面，优先保证其可选
		mCurSelectChildID.add(0, newID);
		// The argument is the old list object, and it is still read after initDefaultSelect
		// assigns a fresh list to the field, so its contents are copied.
		initDefaultSelect(mCurSelectChildID);
		isCheckOK = checkAllItem();

	}

	public List<String> getSelectSortId() {
		return mCurSelectSortID;
	}

	public boolean checkAllItem() {
		count = 0;
		if (mCurDelChildID == null) {
			mCurDelChildID = new ArrayList<>();
		}
		mCurDelChildID.clear();
		// On failure nothing below runs, so item types and mCurSelectSortID keep their values from
		// the previous successful check.
		boolean initSeted = checkCurSelectItem();
		if (initSeted) {
			mCurSelectSortID = new ArrayList<>();
			//初始化默认可以显示的item
			for (Parent parent :
					mParentList) {
				for (Item item :
						parent.childList) {
					// Types are reset on each pass: excluded ids become HIDE and selected ids
					// become SELECED, and SELECED wins when an id is both. mCurSelectSortID
					// therefore lists the selected ids in parent and child order, not in selection
					// order.
					item.type = TYPE.VISIBLE;
					if (mCurConstrainItem.contains(item.id)) {
						item.type = TYPE.HIDE;
					}
					if (mCurSelectChildID.contains(item.id)) {
						item.type = TYPE.SELECED;
						mCurSelectSortID.add(item.id);
					}
				}
				// A new list is stored per parent, but it holds the same Item objects as
				// parent.childList.
				List<Item> list = new ArrayList<>();
				list.addAll(parent.childList);
				mAllItem.put(parent.id, list);
			}

			//循环删除不需要显示的地址
			if (mCurDelChildID != null) {
				for (String itemID : mCurDelChildID) {
					String parentID = getParentIdByItemId(itemID);
					List<Item> itemList = mAllItem.get(parentID);
					if (itemList != null) {
						for (Item item : itemList) {
							item.type = TYPE.HIDE;
						}
					}
				}
			}
			return true;
		}
		return false;
	}

	public HashMap<String, List<Item>> getRefreshData() {
		return isCheckOK ? mAllItem : null;
	}

	//检查当前选中的item是否是正确的item
	private boolean checkCurSelectItem() {
		//默认如果依次遍历一次都出不了问题就是可以的
		count++;
		Logcat.i(TAG, "initCurSelectItem count=" + count);

		if (count != MAX_ERROR) {
			if (mCurSelectItem == null) {
				mCurSelectItem = new HashMap<>();
			}
			if (mCurConstrainItem == null) {
				mCurConstrainItem = new ArrayList<>();
			}
			mCurConstrainItem.clear();
			mCurSelectItem.clear();
			if (mCurSelectChildID != null && mCurSelectChildID.size() > 0) {
				// Loops over a copy so that mCurSelectChildID can be reordered on the retry path;
				// subList(0, i) holds the picks already accepted before position i.
				List<String> selectedBefore = new ArrayList<>();
				selectedBefore.addAll(mCurSelectChildID);
				for (int i = 0; i < selectedBefore.size(); i++) {
					String curSelect = selectedBefore.get(i);
					// Item i is checked against the exclusions gathered from accepted picks, and
					// its own exclusions are checked against those picks; each accepted item adds
					// its exclusions for later positions.
					if (itemCanSelect(curSelect, mCurConstrainItem, selectedBefore.subList(0, i))) {
						mCurSelectItem.put(getParentIdByItemId(curSelect), curSelect);
						if (mConstraintItem != null && mConstraintItem.get(curSelect) != null) {
							mCurConstrainItem.addAll(mConstraintItem.get(curSelect));
						}
					} else {
						String hasSelectId = hasChildCanSelect(mCurConstrainItem, curSelect, selectedBefore.subList(0, i));
						if (hasSelectId == null) {
							//如果无子节点可以选中，则把它移到默认插入位置后重新检查
							mCurSelectChildID.remove(curSelect);
							mCurSelectChildID.add(DEFAULT_INSERT_INDEX, curSelect);
							return checkCurSelectItem();
						}
						// The replacement sibling takes position i in both lists, so later
						// positions treat it as an accepted earlier pick.
						mCurSelectChildID.set(i, hasSelectId);
						selectedBefore.set(i, hasSelectId);
						mCurSelectItem.put(getParentIdByItemId(hasSelectId),hasSelectId);
						if (mConstraintItem != null && mConstraintItem.get(hasSelectId) != null) {
							mCurConstrainItem.addAll(mConstraintItem.get(hasSelectId));
						}
					}
				}
				Logcat.i(TAG, "success");
				//一直做到最后都没有问题，说没有问题
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first sibling of curSelectedID, in stored order, that passes itemCanSelect and
	 * is still VISIBLE, or null when none does.
	 */
	public String hasChildCanSelect(List<String> constraintID, String curSelectedID, List<String> checkID) {
		List<Item> curChildList = getBrotherItemList(curSelectedID);
		for (Item item : curChildList) {
			boolean canSelect = itemCanSelect(item.id, constraintID, checkID);
			if (canSelect && item.type == TYPE.VISIBLE) {
				return item.id;
			}
		}
		return null;
	}

	public List<Item> getBrotherItemList(String curSelectedID) {
		String parentID = getParentIdByItemId(curSelectedID);
		return mAllItem != null ? mAllItem.get(parentID) : null;
	}

	public void initDefaultSelect(List<String> curSeletedList) {
		mCurSelectChildID = new ArrayList<>();
		// A list with one id per parent is kept as given. Otherwise the given ids are kept and
		// each parent not yet covered gets its first child appended; for example, parents A, B and
		// C with [a2] give [a2, b1, c1].
		if (curSeletedList != null && curSeletedList.size() == mParentList.size()) {
			mCurSelectChildID.addAll(curSeletedList);
		} else {
			List<Parent> parentList = new ArrayList<>();
			List<String> parentIDList = new ArrayList<>();
			parentList.addAll(mParentList);
			if (curSeletedList != null) {
				mCurSelectChildID.addAll(curSeletedList);
				for (String selectedItemID :
						curSeletedList) {
					parentIDList.add(getParentIdByItemId(selectedItemID));
				}
			}

			for (Parent parent :
					parentList) {
				if (!parentIDList.contains(parent.id) && parent.childList != null && parent.childList.size() > 0) {
					mCurSelectChildID.add(parent.childList.get(0).id);
				}
			}
		}

	}

	/**
	 * Example: if mConstraintItem maps x to [y], x is refused when y is an earlier pick, and also
	 * when an earlier pick's exclusions already contain x. A null constraintID skips both tests
	 * and allows the item.
	 */
	private boolean itemCanSelect(String curSelected, List<String> constraintID, List<String> checkID) {
		if (constraintID != null) {
			if (constraintID.contains(curSelected)) {
				return false;
			}
			if (checkID != null) {
				for (String checkItem : checkID) {
					if (mConstraintItem != null && mConstraintItem.get(curSelected) != null) {
						if (mConstraintItem.get(curSelected).contains(checkItem)) {
							return false;
						}
					}
				}
			}
		}
		return true;

	}

	//初始化三级Id映射到二级id
	private void initAllItemId() {
		mAllItem = new HashMap<>();
		mAllItemId = new HashMap<>();
		//初始化三级id和二级id的对应关系
		for (Parent parent :
				mParentList) {
			String parentId = parent.id;
			List<Item> childItem = new ArrayList<>();
			childItem.addAll(parent.childList);
			for (Item item :
					childItem) {
				mAllItemId.put(item.id, parentId);
			}
			mAllItem.put(parentId, childItem);
		}
	}

	private String getParentIdByItemId(String childID) {
		// Returns null for an id that no parent contains.
		return mAllItemId.get(childID);
	}


}
