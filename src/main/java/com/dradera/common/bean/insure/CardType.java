package com.dradera.common.bean.insure;

/**
 *
 * 险种属性选择项
 *
 */
public class CardType {
    /**
     * CardTypeId : 407
     * CardTypeName : 身份证
     */

    public int CardTypeId;
    /**
     * The display text paired with CardTypeId above.
     */
    public String CardTypeName;

}
