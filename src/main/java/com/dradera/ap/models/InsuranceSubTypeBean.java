/*
 * Read-only subtype record of an id, a name and a product count, fixed at construction; the
 * constructor's id argument becomes subId.
 */
package com.dradera.ap.models;

public class InsuranceSubTypeBean {
    
	private String subId;
	private String Name;
	private int ProductCount;

	public InsuranceSubTypeBean(String id,String name,int counts){
	    this.subId = id;
	    this.Name = name;
	    this.ProductCount = counts;
	}
	
	public String getSubId() {
		return subId;
	}

	public String getName() {
		return Name;
	}

	public int getProductCount() {
		return ProductCount;
	}

}
