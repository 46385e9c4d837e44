/*
 * Financial account details of a partner: personal data, postal address, bank account with its
 * branch and location, and the Alipay account, plus a deleted flag. It is Serializable with a
 * fixed serialVersionUID of 1.
 */
package com.dradera.ap.bean;

import java.io.Serializable;

public class RpsFinanInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public int partnerid;
    public String bankaccountname;
    public int sex;
    public int accounttype;
    public String cardnumber;
    public String provinces;
    public String address;
    public String zipcode;
    public String city;
    public String unit;
    public boolean deleted;
    public String realname;
    public String bankbranchname;
    public String bankname;
    public String bankprovince;
    public String othermode;
    public String alipayaccount;
    public String alipayaccountname;
    public String bankcity;
    public String bankaccount;
}
