/*
 * A partner's site and contact profile: web name, URL and type, channel type id and name, contact
 * person, phones, QQ, email, organization and address. It is Serializable with serialVersionUID 1.
 */
package com.dradera.ap.bean;

import java.io.Serializable;

public class RpsUserData implements Serializable {
    private static final long serialVersionUID = 1L;
    public String webname;
    public String weburl;
    public String travelagency;
    public int webType;
    public String webTypeName;
    public int personalchanneltypeid;
    public String personalchanneltypeName;
    public String contactname;
    public String cardNumber;
    public String tel;
    public String mobile;
    public String qq;
    public String email;
    public String organizationname;
    public String province;
    public String city;
    public String address;
}
