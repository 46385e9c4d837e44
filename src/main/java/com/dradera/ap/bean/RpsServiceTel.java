/*
 * Service contact details: phone, mobile, QQ number and name, all as strings.
 */
package com.dradera.ap.bean;

public class RpsServiceTel {
    public String tel;
    public String mobile;
    public String qq;
    public String name;
}
