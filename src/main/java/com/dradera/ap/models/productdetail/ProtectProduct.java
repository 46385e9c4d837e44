/*
 * Holds one product summary read from a JSON object. The static parse copies each known key into
 * the public field of the same name and returns the new instance.
 */
package com.dradera.ap.models.productdetail;

import com.dradera.ap.models.AbsBean;

import org.json.JSONObject;

public class ProtectProduct extends AbsBean {

    public String ProductName;
    public int ProductId;
    public String ProductPlan;
    public String Introduction;
    public String Pictrue;
    public String FullDescription;
    public String ReleaseUrl;
    public int PublishedId;
    public int MainCategoryId;
    public int EmergencyCard;
    public String Company;
    public boolean OnlyChannel;

    /**
     * Missing keys fall back to defaults instead of failing: strings become empty, ints become 0
     * and OnlyChannel becomes false, so no field set here is left null. It is protected, so only
     * this package and subclasses can call it.
     */
    protected static ProtectProduct parse(JSONObject jsonObj) {
        ProtectProduct protectProduct = new ProtectProduct();
        protectProduct.ProductName = jsonObj.optString("ProductName", "");
        protectProduct.ProductId = jsonObj.optInt("ProductId");
        protectProduct.ProductPlan = jsonObj.optString("ProductPlan", "");
        protectProduct.Introduction = jsonObj.optString("Introduction", "");
        protectProduct.Pictrue = jsonObj.optString("Pictrue", "");
        protectProduct.FullDescription = jsonObj.optString("FullDescription", "");
        protectProduct.ReleaseUrl = jsonObj.optString("ReleaseUrl", "");
        protectProduct.PublishedId = jsonObj.optInt("PublishedId");
        protectProduct.MainCategoryId = jsonObj.optInt("MainCategoryId");
        protectProduct.EmergencyCard = jsonObj.optInt("EmergencyCard");
        protectProduct.Company = jsonObj.optString("Company", "");
        protectProduct.OnlyChannel = jsonObj.optBoolean("OnlyChannel");
        return protectProduct;
    }
}
