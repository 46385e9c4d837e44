/*
 * Registration form data whose fields all start as empty strings or 0, so none of them starts out
 * null.
 */
package com.dradera.ap.bean;

public class RegistBean {
    public int AccountType = 0;
    public String ContactName = "";
    public String CardNumber = "";
    public String Province = "";
    public String City = "";

    public String CompanyName = "";
    public String CompanyCode = "";

    //对应网站
    public String guid = "";
}
