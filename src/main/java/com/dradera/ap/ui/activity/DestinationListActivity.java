package com.dradera.ap.ui.activity;

/**
 * 目的地选择*
 */
public class DestinationListActivity extends BaseActivity {
}
