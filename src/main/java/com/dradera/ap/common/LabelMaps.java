package com.dradera.ap.common;

import com.dradera.ap.util.GroupConfig;

import java.util.Map;

/**
 * Labels of a group member's codes, matched against the option names of an insure form.
 */
public final class LabelMaps {

    /**
     * 与被保人关系: relationship code to label, e.g. "38" to "父亲"
     */
    public static final Map<String, String> spouseLabels = GroupConfig.RELATIONSHIP;

    /**
     * 证件类型: identify type code to label
     */
    public static final Map<String, String> idTypeLabels = GroupConfig.IDENTIFYTYPE;

    /**
     * 性别: "1" 男, "0" 女
     */
    public static final Map<String, String> genderLabels = GroupConfig.SEX;

    private LabelMaps() {
    }
}
