/*
 * A wizard page whose stored answer picks which child page list follows it. addBranch registers a
 * choice string with its pages, marking each page required and giving it the choice as its parent
 * key. findByKey searches this page and then every branch, chosen or not, while
 * flattenCurrentPageSequence adds only the chosen branch's pages after this one. A change to the
 * answer first tells the model that the page tree changed, so the current page sequence is
 * rebuilt.
 */
package com.dradera.ap.ui.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dradera.ap.ui.fragment.InsurePlanFragment;
import com.dradera.ap.ui.wizard.ModelCallbacks;
import com.dradera.ap.ui.wizard.Page;
import com.dradera.ap.ui.wizard.PageList;
import com.dradera.ap.ui.wizard.ReviewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The plan page of the insure wizard, whose answer (under Page.SIMPLE_DATA_KEY) picks the branch of
 * pages that follows it.
 */
public class BranchPage extends Page {

    /**
     * Branches in the order added; when two share a choice, only the first is ever flattened.
     */
    private final List<Branch> mBranches = new ArrayList<Branch>();

    public BranchPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    /**
     * Returns this so calls can be chained, for example addBranch("A", p1, p2).addBranch("B", p3).
     */
    public BranchPage addBranch(String choice, Page... childPages) {
        PageList childPageList = new PageList(childPages);
        for (Page page : childPageList) {
            page.setRequired(true);
            page.setParentKey(choice);
        }
        mBranches.add(new Branch(choice, childPageList));
        return this;
    }

    @Override
    public Page findByKey(String key) {
        // This page's own key is checked before any branch is searched.
        if (getKey().equals(key)) {
            return this;
        }
        for (Branch branch : mBranches) {
            Page found = branch.childPageList.findByKey(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void flattenCurrentPageSequence(ArrayList<Page> dest) {
        super.flattenCurrentPageSequence(dest);
        // With no answer yet the value is null, which matches only a branch added with a null
        // choice, because TextUtils.equals treats two nulls as equal.
        String choice = mData.getString(SIMPLE_DATA_KEY);
        for (Branch branch : mBranches) {
            if (TextUtils.equals(branch.choice, choice)) {
                branch.childPageList.flattenCurrentPageSequence(dest);
                break;
            }
        }
    }

    @Override
    public Fragment createFragment() {
        // The fragment is created once and then returned on every later call.
        if (mFragment == null) {
            mFragment = InsurePlanFragment.create(getKey());
        }
        return mFragment;
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        // The review row shows the page title, the chosen answer and the key used to return to
        // this page.
        dest.add(new ReviewItem(getTitle(), mData.getString(SIMPLE_DATA_KEY), getKey()));
    }

    @Override
    public boolean isCompleted() {
        // The page counts as done once a non-empty answer is stored.
        return !TextUtils.isEmpty(mData.getString(SIMPLE_DATA_KEY));
    }

    @Override
    public void notifyDataChanged() {
        // The tree-changed notice goes first, so listeners already see the new branch when the
        // data-changed notice arrives.
        mCallbacks.onPageTreeChanged();
        super.notifyDataChanged();
    }

    private static class Branch {
        final String choice;
        final PageList childPageList;

        Branch(String choice, PageList childPageList) {
            this.choice = choice;
            this.childPageList = childPageList;
        }
    }
}
