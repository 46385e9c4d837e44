/*
 * Order detail reply: the order's amounts and numbers, plus OrderNumDetailResult, which nests
 * headings and their item/content rows.
 */
package com.dradera.ap.bean;

import java.io.Serializable;
import java.util.List;

public class RpsOrderDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    public String StartTime;//生效时间
    public double AccountAalance;// 余额
    public String ProductIds;
    public String OrderNum;

    public boolean IsOperate;

    public int BuyNum; //购买数量
    public double BuySinglePrice;//保费单价

    public String InsureNum;//保单号
    public String NativeOrderNum;//投保单号
    public double Prem;//保费
    public OrderNumDetailt OrderNumDetailResult;

    public boolean isQHXXB;

    /**
     * Each nested class has its own serialVersionUID (2, 3, 4), so each is versioned on its own.
     * They must all be Serializable because serializing the outer object also writes them.
     */
    public static class OrderNumDetailt implements Serializable {
        private static final long serialVersionUID = 2L;
        public String ProductName;
        public boolean IsElectronPolicy;
        public String StartTime;//生效时间
        public List<QueryOrderNumDetail> QueryOrderNumDetailContent;
    }

    /**
     * One section: MainHeading with its list of item/content pairs.
     */
    public static class QueryOrderNumDetail implements Serializable {
        private static final long serialVersionUID = 3L;
        public String MainHeading;
        public List<Item> ContentDetail;
    }

    public static class Item implements Serializable {
        private static final long serialVersionUID = 4L;
        public String item;
        public String content;
    }

}
