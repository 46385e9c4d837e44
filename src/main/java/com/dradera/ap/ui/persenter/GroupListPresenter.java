/*
 * Loads and edits the user's contact groups for a list view. Paged loading goes through one shared
 * handler, mHttpHandler, which fills the ListDataCallback and whose loading flag blocks
 * overlapping page requests. Adding, renaming, deleting and counting each build their own callback
 * that relays results to a ResultCallback given by the caller. No method clears mListView, so it
 * stays referenced for the presenter's whole life.
 */
package com.dradera.ap.ui.persenter;

import com.google.gson.reflect.TypeToken;
import com.dradera.ap.api.ListGroupFacade;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.ui.ListDataCallback;
import com.dradera.ap.ui.ResultCallback;
import com.dradera.request.ApiError;

public class GroupListPresenter {

    /**
     * Each presenter makes its own facade, and all requests in this class go through it.
     */
    protected final ListGroupFacade mListGroupApi = new ListGroupFacade();
    private ListDataCallback<ActGroup> mListView;

    /**
     * Reused for every getListGroups call, so its isLoading state is what both list-loading
     * methods check before sending.
     */
    private LoadingCallback<ListBaseBean<ActGroup>> mHttpHandler = new LoadingCallback<ListBaseBean<ActGroup>>() {

        @Override
        public TypeToken<ListBaseBean<ActGroup>> getTypeToken() {
            // The anonymous TypeToken subclass keeps the full generic type ListBaseBean<ActGroup>,
            // which a plain class literal loses through erasure.
            return new TypeToken<ListBaseBean<ActGroup>>() {
            };
        }

        @Override
        public void onResponse(ListBaseBean<ActGroup> bean) {
            if (mListView != null) {
                mListView.setData(bean);
            }
        }

        @Override
        public void onError(ApiError error) {
            super.onError(error);
            if (mListView != null) {
                mListView.onError(null, error);
            }
        }

        @Override
        public void onFinished() {
            super.onFinished();
            if (mListView != null) {
                mListView.onFinished(null);
            }
        }
    };

    public GroupListPresenter(ListDataCallback<ActGroup> listView) {
        mListView = listView;
    }

    /**
     * While a page load is still running, a second call, for example for page 2, is dropped
     * without any callback to the view.
     */
    public void getListGroups(int page) {
        if (!mHttpHandler.isLoading()) {
            mListGroupApi.getListGroupsByPage(page, mHttpHandler);
        }
    }

    /**
     * The guard reads the shared handler, not the given one. This call is skipped while a
     * getListGroups(page) load runs, but a running request on handler does not block further
     * calls.
     */
    public void getListGroups(int page, int type, LoadingCallback<ListBaseBean<ActGroup>> handler) {
        if (!mHttpHandler.isLoading()) {
            mListGroupApi.getListGroups(page, type, handler);
        }
    }

    public void addListGroup(String name, int type, final ResultCallback<String> result) {
        // Only start, success and error reach result here. onFinished is not relayed, and
        // onPreExecute does not call the base class.
        mListGroupApi.addListGroup(name, type, new LoadingCallback<String>() {

            @Override
            public void onPreExecute() {
                if (result != null) {
                    result.onPreExecute(null);
                }
            }

            @Override
            public void onResponse(String rbi) {
                if (result != null) {
                    result.onSuccess(rbi);
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (result != null) {
                    result.onError(null, error);
                }
            }
        });
    }

    public void updateListGroup(String name, int groupId, final ResultCallback<String> result) {
        // name goes to the facade twice: as the first argument and again after the callback.
        mListGroupApi.updateListGroup(name, groupId, new LoadingCallback<String>() {

            @Override
            public void onPreExecute() {
                if (result != null) {
                    result.onPreExecute(null);
                }
            }

            @Override
            public void onResponse(String rbi) {
                if (result != null) {
                    result.onSuccess(rbi);
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (result != null) {
                    result.onError(null, error);
                }
            }
        }, name);
    }

    public void deleteListGroup(int groupId, final ResultCallback<String> result) {
        // Unlike add and update, all four lifecycle events are relayed, and each override calls
        // the base class first.
        mListGroupApi.deleteListGroup(groupId, new LoadingCallback<String>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (result != null) {
                    result.onPreExecute(null);
                }
            }

            @Override
            public void onResponse(String rbi) {
                if (result != null) {
                    result.onSuccess(rbi);
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (result != null) {
                    result.onError(null, error);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (result != null) {
                    result.onFinished(null);
                }
            }
        });
    }

    public void findAllGroupDetailsCount(final ResultCallback<ListBaseBean<Void>> result) {
        // The Void element type means only the bean's own fields carry data. The TypeToken
        // override lets the response be parsed into that generic type.
        mListGroupApi.findAllGroupDetailsCount(new LoadingCallback<ListBaseBean<Void>>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (result != null) {
                    result.onPreExecute(null);
                }
            }

            @Override
            public void onResponse(ListBaseBean<Void> bean) {
                if (result != null) {
                    result.onSuccess(bean);
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (result != null) {
                    result.onError(null, error);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (result != null) {
                    result.onFinished(null);
                }
            }

            @Override
            public TypeToken<ListBaseBean<Void>> getTypeToken() {
                return new TypeToken<ListBaseBean<Void>>(){};
            }
        });
    }

}
