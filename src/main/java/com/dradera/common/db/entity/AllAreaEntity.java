/*
 * Holds one node of a region tree as a mutable, Serializable bean: a row id, the node's own number
 * mId, its display text and code, the parentId of the node above it, and how many children it has.
 * Every field is a boxed type, so null means unset, and neither the constructors nor the setters
 * check or convert what they are given.
 */
package com.dradera.common.db.entity;

import java.io.Serializable;

/**
 * One row of the AllArea table: a region of the insured-area tree, linked to its parent by mId.
 */
public class AllAreaEntity implements Serializable {
    private Long id;
    private Integer mId;
    private String text;
    private String code;
    private Integer parentId;
    private Integer childrenCount;

    public AllAreaEntity() {
    }

    public AllAreaEntity(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order; childrenCount is stored as given and is not kept in step with
     * any other row.
     */
    public AllAreaEntity(Long id, Integer mId, String text, String code, Integer parentId, Integer childrenCount) {
        this.id = id;
        this.mId = mId;
        this.text = text;
        this.code = code;
        this.parentId = parentId;
        this.childrenCount = childrenCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMId() {
        return mId;
    }

    public void setMId(Integer mId) {
        this.mId = mId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getChildrenCount() {
        return childrenCount;
    }

    public void setChildrenCount(Integer childrenCount) {
        this.childrenCount = childrenCount;
    }
}
