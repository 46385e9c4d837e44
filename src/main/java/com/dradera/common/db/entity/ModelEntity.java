/*
 * Holds one form-model row as a mutable, Serializable bean: its identity (id, mId and parentId
 * within a productId and planId), its display (name, value, displayOrder), how the field is bound
 * (fieldName, bindEntity, initClass), and its control and selection flags. Values are stored
 * exactly as passed, with no checks, and every field is boxed, so an unset value is null rather
 * than 0 or false.
 */
package com.dradera.common.db.entity;

import java.io.Serializable;

/**
 * One row of the InsureModel table: a form field of a plan, or one option of a field (parentId is
 * the field's mId; 0 for a field).
 */
public class ModelEntity implements Serializable {
    private Long id;
    private Integer productId;
    private Integer planId;
    private Integer mId;
    private String name;
    private String value;
    /**
     * A null parentId is neither 0 nor any mId, so such a row counts as neither a field nor an
     * option.
     */
    private Integer parentId;
    /**
     * settingTypeId and controlTypeId are stored as bare numbers; nothing here maps them to named
     * kinds.
     */
    private Integer settingTypeId;
    private String fieldName;
    private String bindEntity;
    /**
     * The four flags are Boolean objects with three states: unboxing a null one, as in if
     * (entity.getIsRequired()), throws NullPointerException, so use Boolean.TRUE.equals(...) when
     * a row may lack the value.
     */
    private Boolean isRequired;
    private Boolean isSelected;
    private Integer controlTypeId;
    private Boolean defaultSelected;
    /**
     * initClass is plain text; nothing here loads or checks it.
     */
    private String initClass;
    private Integer displayOrder;

    public ModelEntity() {
    }

    public ModelEntity(Long id) {
        this.id = id;
    }

    /**
     * Takes all sixteen values in field order; long runs of same-typed parameters (Integer,
     * String, Boolean) mean swapped arguments still compile, so match the order exactly.
     */
    public ModelEntity(Long id, Integer productId, Integer planId, Integer mId, String name, String value, Integer parentId, Integer settingTypeId, String fieldName, String bindEntity, Boolean isRequired, Boolean isSelected, Integer controlTypeId, Boolean defaultSelected, String initClass, Integer displayOrder) {
        this.id = id;
        this.productId = productId;
        this.planId = planId;
        this.mId = mId;
        this.name = name;
        this.value = value;
        this.parentId = parentId;
        this.settingTypeId = settingTypeId;
        this.fieldName = fieldName;
        this.bindEntity = bindEntity;
        this.isRequired = isRequired;
        this.isSelected = isSelected;
        this.controlTypeId = controlTypeId;
        this.defaultSelected = defaultSelected;
        this.initClass = initClass;
        this.displayOrder = displayOrder;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getSettingTypeId() {
        return settingTypeId;
    }

    public void setSettingTypeId(Integer settingTypeId) {
        this.settingTypeId = settingTypeId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getBindEntity() {
        return bindEntity;
    }

    public void setBindEntity(String bindEntity) {
        this.bindEntity = bindEntity;
    }

    /**
     * Boolean accessors add get and set to the field's own is prefix, giving names such as
     * getIsRequired rather than isRequired.
     */
    public Boolean getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(Boolean isRequired) {
        this.isRequired = isRequired;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Integer getControlTypeId() {
        return controlTypeId;
    }

    public void setControlTypeId(Integer controlTypeId) {
        this.controlTypeId = controlTypeId;
    }

    public Boolean getDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(Boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public String getInitClass() {
        return initClass;
    }

    public void setInitClass(String initClass) {
        this.initClass = initClass;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }
}
