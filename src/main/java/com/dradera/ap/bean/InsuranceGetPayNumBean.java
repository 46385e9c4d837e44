/*
 * Request fields whose public names are the wire keys, with string defaults. OrderNum and
 * PayGatewayId have no default and stay null until assigned.
 */
package com.dradera.ap.bean;

public class InsuranceGetPayNumBean {
    public String BankId = "0";
    public String OrderNum;
    public String IsNoDeal = "";
    public String IsSend = "false";
    public String Name = "";
    public String Address = "";
    public String Phone = "";
    public String IsSaveExpress = "false";
    public String Price = "0";
    public String Golden = "0";
    public String PayGatewayId;
}
