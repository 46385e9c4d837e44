package com.dradera.widget.indicator;

import android.support.v4.view.ViewPager;

/**
 * 使用了ViewPager的UI组件的页面指示器。
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

  /**
   * Bind the indicator to a ViewPager.
   */
  void setViewPager(ViewPager view);

  /**
   * Bind the indicator to a ViewPager.
   */
  void setViewPager(ViewPager view, int initialPosition);

  /**
   * Set the current page of both the ViewPager and indicator.
   */
  void setCurrentItem(int item);

  /**
   * Set a page change listener which will receive forwarded events.
   */
  void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

  /**
   * Notify the indicator that the page list has changed.
   */
  void notifyDataSetChanged();

}
