/*
 * One policy order in a list; getFormatDeadLine builds the coverage period text once and caches
 * it.
 */
package com.dradera.ap.bean;

import java.io.Serializable;

public class RpsOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    public String InsureNum;
    public String CreateTimeDes;
    public double BuySinglePrice;
    public String ProductName;
    public String PlanName;
    public int TotalNum;
    public int PolicyCount;
    public int PolicyType; //保单状态:在保，行使日期已过，已退保
    public boolean IsPay; //是否支付
    public String StateDesc; //状  态：待付款，待生效，已退保，在保，过期
    public String Insurant; //被保人
    public String Applicant;//投保人
    public String Deadline;
    /**
     * Private with no setters, so only reflection, such as a JSON parser, fills these three
     * fields.
     */
    private String StartDate;
    private String EndDate;
    private String formatDeadLine;
    public String CompanyShareUrl;
    public String h5PolicyDetailUrl; //保单二维码地址
    public boolean qhxxb;

    /**
     * Returns CreateTimeDes unchanged.
     */
    public String conversionCreateTimeDes() {
        return CreateTimeDes;
    }

    public String getFormatDeadLine() {
        // The result is cached in formatDeadLine, so later changes to Deadline or to the dates are
        // not picked up.
        if (formatDeadLine == null) {
            if (StartDate != null && EndDate != null) {
                // Cuts each value at its first "T", so a date'T'time string keeps only its date
                // part; the two dates are joined with 至.
                formatDeadLine = StartDate.substring(0, StartDate.indexOf("T")) + "至" + EndDate.substring(0, EndDate.indexOf("T"));
            } else {
                // Falls back to Deadline when either date is missing.
                formatDeadLine = Deadline;
            }
        }
        return formatDeadLine;
    }
}
