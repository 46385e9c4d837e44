package com.dradera.widget.indicator;

/**
 * 为每一页提供图标资源Id的Adapter。
 */
public interface IconPagerAdapter {
  /**
   * Get icon representing the page at {@code index} in the adapter.
   */
  int getIconResId(int index);

  /**
   * Get numbers of pages in the adapter.
   */
  int getCount();
}
