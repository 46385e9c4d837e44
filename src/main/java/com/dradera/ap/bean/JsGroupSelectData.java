/*
 * Serializable selection config. It holds a sex string, a max number of choices, model groups
 * (each a parent Model with child Models), an items list that callers set, and a birth date range
 * with summary text. The birth bounds are boxed Longs so absent values stay null, and their
 * getters turn null into 0.
 */
package com.dradera.ap.bean;

import com.dradera.common.bean.insure.InsureAttrBean;
import com.dradera.common.bean.insure.Model;

import java.io.Serializable;
import java.util.List;

public class JsGroupSelectData implements Serializable {

    private String sex;

    private List<ModelData> models;

    //最大可选
    private int max;

    public int getMax() {
        return max;
    }

    public List<ModelData> getModels() {
        return models;
    }

    public List<InsureAttrBean> getItems() {
        return items;
    }

    public void setItems(List<InsureAttrBean> items) {
        this.items = items;
    }

    //模型数据转普通数据(选择框数据)
    private List<InsureAttrBean> items;
    //最小出生年月、最大出生年月
    private Long birthStart;
    private Long birthEnd;
    private String birthSummary;

    /**
     * Example: if birthStart is missing from the data this gives 0L rather than null, so callers
     * cannot tell an absent bound from zero.
     */
    public long getBirthStart() {
        return birthStart == null ? 0L : (long) birthStart;
    }

    public long getBirthEnd() {
        return birthEnd == null ? 0L : (long) birthEnd;
    }

    public String getBirthSummary() {
        return birthSummary;
    }



    public String getSex() {
        return sex;
    }


    public static class ModelData implements Serializable{

        private Model Model;

        private List<Model> Childs;

        public Model getModel() {
            return Model;
        }

        public List<Model> getChilds() {
            return Childs;
        }

    }

}
