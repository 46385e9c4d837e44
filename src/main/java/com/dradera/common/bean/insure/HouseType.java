package com.dradera.common.bean.insure;

/**
 *
 * 险种属性选择项
 *
 */
public class HouseType {
}
