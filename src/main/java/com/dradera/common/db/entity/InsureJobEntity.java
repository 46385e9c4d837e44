/*
 * Holds one occupation node as a mutable, Serializable bean, scoped to a product and a plan by
 * productId and planId, with its own number mId, the parentId above it, a name, code, level and
 * child count. Fields are boxed, so null means unset, and nothing here checks values or keeps
 * childrenCount consistent with other rows.
 */
package com.dradera.common.db.entity;

import java.io.Serializable;

/**
 * One row of the InsureJob table: an occupation of a plan's job tree, linked to its parent by mId.
 */
public class InsureJobEntity implements Serializable {
    private Long id;
    private Integer productId;
    private Integer planId;
    private Integer mId;
    private Integer parentId;
    private String name;
    private String code;
    /**
     * level is held as a String, not a number, so any ordering of levels is up to the caller.
     */
    private String level;
    private Integer childrenCount;

    public InsureJobEntity() {
    }

    public InsureJobEntity(Long id) {
        this.id = id;
    }

    /**
     * Three Integer parameters come first (productId, planId, mId), followed by parentId, so
     * swapped arguments compile without error; pass them in field order.
     */
    public InsureJobEntity(Long id, Integer productId, Integer planId, Integer mId, Integer parentId, String name, String code, String level, Integer childrenCount) {
        this.id = id;
        this.productId = productId;
        this.planId = planId;
        this.mId = mId;
        this.parentId = parentId;
        this.name = name;
        this.code = code;
        this.level = level;
        this.childrenCount = childrenCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public Integer getMId() {
        return mId;
    }

    public void setMId(Integer mId) {
        this.mId = mId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Integer getChildrenCount() {
        return childrenCount;
    }

    public void setChildrenCount(Integer childrenCount) {
        this.childrenCount = childrenCount;
    }
}
