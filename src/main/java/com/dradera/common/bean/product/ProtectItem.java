/*
 * Record linking a protection plan to an option by ID, with a remark; it has getters only.
 */
package com.dradera.common.bean.product;

/**
 * 产品配置attach数组对象
 */
public class ProtectItem {
    /**
     * 对象index索引;唯一;
     */
    private int Id;

    public int getProtectPLanId() {
        return ProtectPLanId;
    }

    /**
     * 保障方案ID;
     */
    private int ProtectPLanId;
    /**
     * 关联选项的ID
     */
    private int NumeralDictionaryId;
    private String Remark;

    public int getId() {
        return Id;
    }

    /**
     * Returns the ID of the linked option, per the field comment; the option itself is not held
     * here.
     */
    public int getNumeralDictionaryId() {
        return NumeralDictionaryId;
    }

    public String getRemark() {
        return Remark;
    }

}
