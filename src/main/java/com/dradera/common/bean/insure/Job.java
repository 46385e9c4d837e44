package com.dradera.common.bean.insure;

/**
 *
 * 险种属性选择项
 *
 */
public class Job {
    /**
     * JobId : 1
     * JobNum : 1
     * JobText : 职业1类
     */

    public int JobId;
    /**
     * JobNum is held as a string even when its content is numeric.
     */
    public String JobNum;
    public String JobText;

}
