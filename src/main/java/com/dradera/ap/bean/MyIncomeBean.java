/*
 * Holds income figures and a per-month curve list filled by JsonInject. setCurSelect locates the
 * current month in that list, and getCurSelect reports the index it found. mSelect is not injected
 * and starts at -1.
 */
package com.dradera.ap.bean;

import android.text.TextUtils;

import com.dradera.ap.annotation.JsonInject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyIncomeBean {

    /**
     * 待结算
     */
    @JsonInject(key = "Settlement")
    private String settlement;
    /**
     * 历史总收益
     */
    @JsonInject(key = "HistoryIncome")
    private String historyIncome;
    /**
     * 本月服务费
     */
    @JsonInject(key = "CMonthServicesCost")
    private String cMonthServicesCost;
    /**
     * 结余
     */
    @JsonInject(key = "ServiceCostBlance")
    private String serviceCostBlance;

    /**
     * isList with style MyIncomeCurveBean.class fills a list of curve items from IncomDetailList.
     */
    @JsonInject(isList = true, key = "IncomDetailList", style = MyIncomeCurveBean.class)
    private List<MyIncomeCurveBean> mCurveList;

    /**
     * -1 means no month has been matched yet.
     */
    private int mSelect = -1;

    public List<MyIncomeCurveBean> getmCurveList() {
        return mCurveList;
    }

    public int getCurSelect() {
        return mSelect;
    }

    /**
     * Requires mCurveList to be set, because size() is called on it. Formats today as a four-digit
     * year, the character 年, a two-digit month and 月, then stores the index of the first item
     * whose getItem text is equal. If none match, mSelect keeps its previous value, which is -1 on
     * a fresh object.
     */
    public void setCurSelect() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        String curDate = sdf.format(new Date());
        int size = mCurveList.size();
        for (int i = 0; i < size; i++) {
            // TextUtils.equals also treats two nulls as equal, so a null item never matches the
            // formatted date.
            if (TextUtils.equals(curDate, mCurveList.get(i).getItem())) {
                mSelect = i;
                break;
            }
        }
    }

    public void setmCurveList(List<MyIncomeCurveBean> mCurveList) {
        this.mCurveList = mCurveList;
    }

    public String getSettlement() {
        return settlement;
    }

    public void setSettlement(String settlement) {
        this.settlement = settlement;
    }

    public String getHistoryIncome() {
        return historyIncome;
    }

    public void setHistoryIncome(String historyIncome) {
        this.historyIncome = historyIncome;
    }

    public String getcMonthServicesCost() {
        return cMonthServicesCost;
    }

    public void setcMonthServicesCost(String cMonthServicesCost) {
        this.cMonthServicesCost = cMonthServicesCost;
    }

    public String getServiceCostBlance() {
        return serviceCostBlance;
    }

    public void setServiceCostBlance(String serviceCostBlance) {
        this.serviceCostBlance = serviceCostBlance;
    }

}
