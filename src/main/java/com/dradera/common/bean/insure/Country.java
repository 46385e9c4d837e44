package com.dradera.common.bean.insure;

/**
 *
 * 险种属性选择项
 *
 */
public class Country {
    /**
     * CountryId : 41610
     * CountryText : 中国
     */

    public int CountryId;
    /**
     * The display name paired with CountryId, as in the sample above.
     */
    public String CountryText;
}
