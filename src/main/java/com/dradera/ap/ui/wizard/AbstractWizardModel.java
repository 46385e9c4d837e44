/*
 * Holds a wizard's root page list, built by the subclass in onNewRootPageList, and passes page
 * events on to registered listeners. As a ModelCallbacks itself, it receives onPageDataChanged and
 * onPageTreeChanged and forwards each one to every listener in the order they registered. save()
 * stores the data of the pages in the current sequence under their keys. load() gives each saved
 * bundle back to the page found by its key and skips keys that match no page.
 */
package com.dradera.ap.ui.wizard;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A wizard's tree of pages, built by the subclass, and the listeners told when a page's data or
 * the tree's current branch changes.
 */
public abstract class AbstractWizardModel implements ModelCallbacks {

    protected Context mContext;

    private final List<ModelCallbacks> mListeners = new ArrayList<ModelCallbacks>();
    private final PageList mRootPageList;

    public AbstractWizardModel(Context context) {
        mContext = context;
        // This runs inside the base constructor, before the subclass's own constructor body, so
        // onNewRootPageList cannot rely on fields the subclass sets there.
        mRootPageList = onNewRootPageList();
    }

    protected abstract PageList onNewRootPageList();

    @Override
    public void onPageDataChanged(Page page) {
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onPageDataChanged(page);
        }
    }

    @Override
    public void onPageTreeChanged() {
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onPageTreeChanged();
        }
    }

    public Page findByKey(String key) {
        return mRootPageList.findByKey(key);
    }

    public void load(Bundle savedValues) {
        for (String key : savedValues.keySet()) {
            Page page = mRootPageList.findByKey(key);
            // Saved keys that match no page are ignored.
            if (page != null) {
                page.resetData(savedValues.getBundle(key));
            }
        }
    }

    public Bundle save() {
        Bundle bundle = new Bundle();
        // Only pages of the chosen branches are saved; pages of branches not chosen keep no saved
        // data.
        for (Page page : getCurrentPageSequence()) {
            bundle.putBundle(page.getKey(), page.getData());
        }
        return bundle;
    }

    public void registerListener(ModelCallbacks listener) {
        // A listener registered twice gets each event twice; unregister removes one registration
        // at a time.
        mListeners.add(listener);
    }

    public void unregisterListener(ModelCallbacks listener) {
        mListeners.remove(listener);
    }

    /**
     * The pages of the branches currently chosen, in order.
     */
    public List<Page> getCurrentPageSequence() {
        ArrayList<Page> flattened = new ArrayList<Page>();
        // Builds a new list on each call from the branches chosen right now.
        mRootPageList.flattenCurrentPageSequence(flattened);
        return flattened;
    }
}
