/*
 * User info reply: the anonymousrecommend flag, name, site logo URL and area.
 */
package com.dradera.ap.bean;

public class RpsUserInfo {
	public boolean anonymousrecommend;
	
	public String name;
	public String sitelogourl;
	
	public String area;

}
