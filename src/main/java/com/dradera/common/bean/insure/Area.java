package com.dradera.common.bean.insure;

/**
 *
 * 险种属性选择项
 *
 */
public class Area {
    /**
     * ProvCityId : 340000
     * ProvCityNum : 151004
     * ProvCityText : 安徽
     */

    public int ProvCityId;
    /**
     * ProvCityNum is held as text, while ProvCityId is an int.
     */
    public String ProvCityNum;
    public String ProvCityText;

}
