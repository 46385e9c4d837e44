/*
 * Holds an order's detail view: product name, start time as text, an electronic-policy flag, and a
 * list of headed sections. Each section is a QueryOrderNumDetailContent carrying its own item and
 * content rows.
 */
package com.dradera.common.bean.insure;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 险种属性内容
 *
 */
public class OrderNumDetailResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ProductName : 巨安家帅儿
     * StartTime : 2015/11/27 11:46:29
     * IsElectronPolicy :  电子保单/实体保单
     * QueryOrderNumDetailContent : [{"MainHeading":"基本信息","ContentDetail":[{"Item":"保险期间：","Content":"长期"},{"Item":"被保人免赔额：","Content":"2000"}]},{"MainHeading":"","ContentDetail":[{"Item":"财车保险基础险：","Content":"4"},{"Item":"车上人员责任计算险","Content":"1020.58"},{"Item":"车上人员责任不计免赔险","Content":"余额"}]}]
     */


    public String ProductName;
    public String StartTime;
    /**
     * Declared as a boolean, so the incoming JSON value must be true or false.
     */
    public boolean IsElectronPolicy;
    public List<QueryOrderNumDetailContent> QueryOrderNumDetailContent;


}
