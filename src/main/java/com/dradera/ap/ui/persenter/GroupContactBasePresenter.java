/*
 * Loads group members through ListGroupFacade and passes them to a ListDataCallback view, either
 * as they arrive or after a background sort by spelled name. The callback built by getHttpHandle
 * stores each response in mRealDatas. That cached list then backs the in-memory search,
 * clearSearchResult and getRealDatas. Sorting also rebuilds mSortKey, which maps each section
 * letter to its first list index so getPositionForSection can jump the list. Subclasses can take
 * over delivery by making setData or setSortData return true, and onDestory detaches the view so
 * later results go nowhere.
 */
package com.dradera.ap.ui.persenter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dradera.ap.api.ListGroupFacade;
import com.dradera.ap.bean.GroupMemberInfo;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.ui.ListDataCallback;
import com.dradera.ap.ui.ResultCallback;
import com.dradera.common.utils.Pinyin4jUtil;
import com.dradera.request.ApiError;
import com.dradera.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class GroupContactBasePresenter {
    protected final ListGroupFacade mApi = new ListGroupFacade();
    protected final Context mContext;
    protected ListDataCallback<GroupMemberInfo> mIListView;
    /**
     * Last full server response. Search results are built as new beans and never replace it, so
     * clearSearchResult can always restore the unfiltered list.
     */
    private ListBaseBean<GroupMemberInfo> mRealDatas;
    /**
     * Section letter to first index in the sorted list. It is filled on the sort task's background
     * thread and read by getPositionForSection from the caller's thread.
     */
    private ConcurrentHashMap<String, Integer> mSortKey = new ConcurrentHashMap<String, Integer>();

    public GroupContactBasePresenter(Context context, ListDataCallback<GroupMemberInfo> listView) {
        mContext = context;
        mIListView = listView;
    }

    /**
     * Empty here; a subclass may override it to load its own group list.
     */
    protected void getGroupList(int position) {

    }

    public void getAllGroupMemberInfo(int position) {
        getAllGroupMemberInfo(false, position);
    }

    /**
     * Passes -1 as the page index and position as the group id to getGroupMemberInfoById.
     */
    public void getAllGroupMemberInfo(boolean sort, int position) {
        getGroupMemberInfoById(sort, -1, position);
    }

    public void getGroupMemberInfoById(int pageIndex, int groupId) {
        getGroupMemberInfoById(false, pageIndex, groupId);
    }

    /**
     * Each request gets a fresh callback, so the sort flag is fixed per request.
     */
    public void getGroupMemberInfoById(boolean sort, int pageIndex, int groupId) {
        mApi.getListGroupDetails(pageIndex, groupId, getHttpHandle(sort));
    }

    protected final LoadingCallback<ListBaseBean<GroupMemberInfo>> getHttpHandle() {
        return getHttpHandle(false);
    }

    /**
     * The flag is captured by the anonymous callback and decides in onResponse between sorting
     * first and delivering at once. Every view call checks for null because onDestory may have
     * cleared the view before the request ends.
     */
    protected final LoadingCallback<ListBaseBean<GroupMemberInfo>> getHttpHandle(final boolean sort) {
        return new LoadingCallback<ListBaseBean<GroupMemberInfo>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (mIListView != null) {
                    mIListView.onPreExecute(null);
                }
            }

            @Override
            public void onResponse(ListBaseBean<GroupMemberInfo> response) {
                // Cached before sorting or delivery, so search works even while a sort runs.
                // Sorting reorders the same data list in place, so the cache ends up sorted too.
                mRealDatas = response;
                if (sort) {
                    sort(mRealDatas);
                } else {
                    // The hook returns false by default, which sends the raw response to the view.
                    // A subclass that returns true has handled the data itself.
                    if (!setData(mRealDatas)) {
                        if (mIListView != null) {
                            mIListView.setData(mRealDatas);
                        }
                    }
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (mIListView != null) {
                    mIListView.onError(null, error);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (mIListView != null) {
                    mIListView.onFinished(null);
                }
            }

            @Override
            public TypeToken<ListBaseBean<GroupMemberInfo>> getTypeToken() {
                // The anonymous subclass keeps the full generic type at runtime, so the response
                // can be parsed as ListBaseBean of GroupMemberInfo rather than a raw list.
                return new TypeToken<ListBaseBean<GroupMemberInfo>>() {
                };
            }
        };
    }

    public ListBaseBean<GroupMemberInfo> getRealDatas() {
        return mRealDatas;
    }

    /**
     * Filters the cached members on a background task and sends the result to the view, replacing
     * what it shows until clearSearchResult.
     */
    public void searchMembersByWord(final String word) {
        CommonUtils.executeAsyncTask(new AsyncTask<Void, Void, ListBaseBean<GroupMemberInfo>>() {
            @Override
            protected ListBaseBean<GroupMemberInfo> doInBackground(Void... params) {
                ListBaseBean<GroupMemberInfo> bean = null;
                // With no cache or a total of 0, bean stays null and the view receives null.
                if (mRealDatas != null && mRealDatas.total > 0) {
                    List<GroupMemberInfo> _datas = new ArrayList<>();
                    for (GroupMemberInfo memberInfo : mRealDatas.data) {
                        // Case-sensitive substring match checked on name, then telephone, then
                        // nickname. Because of the else-if chain, each member is added at most
                        // once; for example, word "138" adds a member whose telephone is "13800"
                        // even when the name does not match.
                        if (memberInfo.getName().contains(word)) {
                            _datas.add(memberInfo);
                        } else if (!TextUtils.isEmpty(memberInfo.getTelephone()) && memberInfo.getTelephone().contains(word)) {
                            _datas.add(memberInfo);
                        } else if (!TextUtils.isEmpty(memberInfo.getNickname()) && memberInfo.getNickname().contains(word)) {
                            _datas.add(memberInfo);
                        }
                    }
                    // No matches yield null, not an empty bean, so the view gets the same value as
                    // when there was no data at all.
                    if (!_datas.isEmpty()) {
                        bean = new ListBaseBean<>();
                        bean.total = _datas.size();
                        bean.data = _datas;
                    }
                }

                return bean;
            }

            @Override
            protected void onPostExecute(ListBaseBean<GroupMemberInfo> bean) {
                super.onPostExecute(bean);
                if (mIListView != null) {
                    mIListView.setData(bean);
                }
            }
        }, new Void[0]);
    }

    /**
     * Shows the unfiltered cache again; does nothing if nothing has loaded yet.
     */
    public void clearSearchResult() {
        if (mIListView != null && mRealDatas != null) {
            mIListView.setData(mRealDatas);
        }
    }

    /**
     * Runs on a background task. It fills each member's letter field, sorts the list in place and
     * rebuilds the section index, then delivers the bean on the task's completion callback.
     */
    public final void sort(final ListBaseBean<GroupMemberInfo> bean) {
        CommonUtils.executeAsyncTask(new AsyncTask<ListBaseBean<GroupMemberInfo>, Void, ListBaseBean<GroupMemberInfo>>() {
            @Override
            protected ListBaseBean<GroupMemberInfo> doInBackground(ListBaseBean<GroupMemberInfo>... params) {
                if (params != null && params.length > 0) {
                    ListBaseBean<GroupMemberInfo> _bean = params[0];

                    if (_bean != null) {
                        for (GroupMemberInfo member : _bean.data) {
                            // The letter field holds the spelling of the name from Pinyin4jUtil,
                            // and it is the sort key below.
                            member.setLetter(Pinyin4jUtil.cn2Spell(member.getName()));
                        }

                        // Plain String.compareTo on the spellings, so the order is lexicographic
                        // and case-sensitive.
                        Collections.sort(_bean.data, new Comparator<GroupMemberInfo>() {
                            @Override
                            public int compare(GroupMemberInfo lhs, GroupMemberInfo rhs) {
                                return lhs.getLetter().compareTo(rhs.getLetter());
                            }
                        });

                        int position = 0;
                        mSortKey.clear();

                        // Remember the first position of each section letter
                        for (GroupMemberInfo member : _bean.data) {
                            // Example: sorted spellings "an", "bo", "bu" give A to 0 and B to 1.
                            // The check below keeps only the first index for each key, because
                            // later members with the same letter must not overwrite it.
                            String str = getSortKey(member.getLetter());
                            if (!mSortKey.containsKey(str)) {
                                mSortKey.put(str, position);
                            }
                            position++;
                        }

                        return _bean;
                    }
                }
                // A null array or bean ends here, and onPostExecute then hands null to the hooks
                // and the view.
                return null;
            }

            @Override
            protected void onPostExecute(ListBaseBean<GroupMemberInfo> bean) {
                super.onPostExecute(bean);
                // A subclass returning true from setSortData takes over delivery of the sorted
                // bean.
                if (!setSortData(bean)) {
                    if (mIListView != null) {
                        mIListView.setData(bean);
                    }
                }
            }
        }, new ListBaseBean[]{bean});
    }

    protected boolean setData(ListBaseBean<GroupMemberInfo> bean) {
        return false;
    }

    protected boolean setSortData(ListBaseBean<GroupMemberInfo> bean) {
        return false;
    }

    /**
     * Returns the live map, which the next sort clears and refills.
     */
    public ConcurrentHashMap<String, Integer> getSortKey() {
        return mSortKey;
    }

    /**
     * Maps a spelling to its section key. For example, "zhang" gives "Z". Null, blank or
     * non-letter starts such as "1abc" give "#".
     */
    private String getSortKey(String firstLetter) {
        if (firstLetter == null || TextUtils.isEmpty(firstLetter.trim())) {
            return "#";
        } else {
            firstLetter = firstLetter.substring(0, 1).toUpperCase();
            return firstLetter.matches("[A-Z]") ? firstLetter : "#";
        }
    }

    /**
     * Returns the first list index for a section, or -1 when no sort has filled the map yet or no
     * fallback key exists.
     */
    public int getPositionForSection(String sectionTxt) {
        int result = -1;
        if (!mSortKey.isEmpty()) {
            if (mSortKey.containsKey(sectionTxt)) {
                result = mSortKey.get(sectionTxt);
            } else {
                // Fall back to the nearest preceding letter down to 'A'
                for (int i = sectionTxt.toCharArray()[0]; i >= 65; i--) {
                    String key = String.valueOf((char) i);
                    if (mSortKey.containsKey(key)) {
                        return mSortKey.get(key);
                    }
                }

                if (mSortKey.containsKey("#")) {
                    result = mSortKey.get("#");
                }
            }
        }

        return result;
    }

    /**
     * Later request and task callbacks see a null view and drop their results.
     */
    public void onDestory() {
        mIListView = null;
    }

    /**
     * The old name goes to the facade twice: once as the first argument and again after the
     * callback. Unlike the two delete calls, this one forwards no finish event to the caller.
     */
    public void updateListGroup(String oldName, int groupId, final ResultCallback<String> iCommonView) {
        mApi.updateListGroup(oldName, groupId, new LoadingCallback<String>() {
            @Override
            public void onPreExecute() {
                if (iCommonView != null) {
                    iCommonView.onPreExecute(null);
                }
            }

            @Override
            public void onResponse(String result) {
                if (iCommonView != null) {
                    iCommonView.onSuccess(result);
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (iCommonView != null) {
                    iCommonView.onError(null, error);
                }
            }
        }, oldName);
    }

    /**
     * Forwards start, success, error and finish events to the caller's callback, each only while
     * that callback is non-null.
     */
    public void deleteListGroup(int groupId, final ResultCallback<String> iCommonView) {
        mApi.deleteListGroup(groupId, new LoadingCallback<String>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (iCommonView != null) {
                    iCommonView.onPreExecute(null);
                }
            }

            @Override
            public void onResponse(String json) {
                if (iCommonView != null) {
                    iCommonView.onSuccess(json);
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (iCommonView != null) {
                    iCommonView.onError(null, error);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (iCommonView != null) {
                    iCommonView.onFinished(null);
                }
            }
        });
    }

    /**
     * Same event forwarding as deleteListGroup, but calls the facade's delete for group detail.
     */
    public void deleteListGroupDetail(int groupId, final ResultCallback<String> iCommonView) {
        mApi.deleteListGroupDetail(groupId, new LoadingCallback<String>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (iCommonView != null) {
                    iCommonView.onPreExecute(null);
                }
            }

            @Override
            public void onResponse(String json) {
                if (iCommonView != null) {
                    iCommonView.onSuccess(json);
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (iCommonView != null) {
                    iCommonView.onError(null, error);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (iCommonView != null) {
                    iCommonView.onFinished(null);
                }
            }
        });
    }
}
