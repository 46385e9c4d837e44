package com.dradera.ap.models.args;

/**
 * Arguments of the sub-category request: the parent category.
 */
public class GetInsuranceSubTypeBean {
    private String CategoryId;

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }
}
