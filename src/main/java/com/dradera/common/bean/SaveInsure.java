package com.dradera.common.bean;

import android.content.Context;

import com.dradera.ap.bean.RqsMobileBaseInfo;
import com.dradera.common.bean.insure.InsureAttrBean;
import com.dradera.common.bean.insure.NewPriceArgs;
import com.dradera.ap.util.GsonUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * The order submitted when buying a plan (InsureUtil.getSaveInsureData / packageInsureData). Field
 * names are the keys sent to the server.
 */
public class SaveInsure extends RqsMobileBaseInfo {

    public int ProdId;
    public String ProdName;
    public int PlanId;
    public String PlanName;
    public String PlanStamp;
    public int CompanyId;
    public String CompanyName;
    public int PartnerId;
    public String PartnerName;
    /**
     * Dates as "yyyy-MM-ddT00:00:00".
     */
    public String StartDate;
    public String EndDate;
    public String Deadline;
    public int TotalNum;
    public double Price;
    public BigDecimal Discount;
    public int InsSelectTypeId;
    public InsureAttrBean InsApplicant;
    public List<InsureAttrBean> InsInsurants;
    public InsureAttrBean InsOtherInfo;
    public String PriceKey;
    /**
     * JSON arrays of ids, e.g. ["12","34"].
     */
    public String PriceItemId;
    public String PriceItemValueId;
    public String ProtectItemId;
    public String ProtectItemOptId;
    /**
     * The price arguments as JSON; set through setNewPriceArgs.
     */
    public String NewPriceArgs;

    public SaveInsure(Context context) {
        super(context);
    }

    public void setNewPriceArgs(NewPriceArgs newPriceArgs) {
        this.NewPriceArgs = GsonUtil.toJson(newPriceArgs);
    }
}
