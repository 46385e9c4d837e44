package com.dradera.ap.ui.fragment;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * 使用ActionBar的Fragment基类
 */
public class BaseSherlockFragment extends SherlockFragment {
}
