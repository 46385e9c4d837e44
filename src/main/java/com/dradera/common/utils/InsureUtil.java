/*
 * Holds the state of one insurance purchase in static fields shared across screens, and turns that
 * state into a SaveInsure save request. The state covers product detail, price calculation info,
 * the selected price and protect options, and the answers filled in for applicant, insurants and
 * other info. Age limits, end dates and the deadline are found by looking up a price item by its
 * interaction key and reading the selected option at the same position, so
 * curSelectPriceItemOption must stay aligned, position by position, with the calculation's price
 * items. packageModel converts collected answers into InsureAttrBean fields, and
 * packageBasePriceArgs builds the price key and the id lists. cleanData resets most of this state.
 * The last group of methods flattens region trees into database rows or content-provider insert
 * operations.
 */
package com.dradera.common.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dradera.ap.util.GsonUtil;
import com.dradera.common.bean.JobBaseBean;
import com.dradera.common.bean.RegionBaseBean;
import com.dradera.common.bean.SaveInsure;
import com.dradera.common.bean.insure.CheckAttrReqBean;
import com.dradera.common.bean.insure.InsureAttrBean;
import com.dradera.common.bean.insure.ModelItem;
import com.dradera.common.bean.insure.ModelLite;
import com.dradera.common.bean.insure.NewPriceArgs;
import com.dradera.common.bean.insure.ToFillInsureAttrBean;
import com.dradera.common.bean.product.CalculateInfo;
import com.dradera.common.bean.product.Destination;
import com.dradera.common.bean.product.PriceArgsItemModel;
import com.dradera.common.bean.product.ProductDetail;
import com.dradera.common.db.dao.AllAreaDao;
import com.dradera.common.db.dao.PropertyAddressDao;
import com.dradera.common.db.entity.AllAreaEntity;
import com.dradera.common.db.entity.PropertyAddressEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Insure util
 */

public class InsureUtil
{

    //创建用户年龄范围
    public static long[] mApplicantBirthLimit;

    /**
     * Two-slot range: [0] comes from the selected option's getMinTime and [1] from its getMaxTime.
     * Set by initInsurantBirthLimit, and null when there is no InsurantDate price item or the
     * computation failed.
     */
    public static long[] mInsurantBirthLimit;
    public static String jumikaStartTime;
    //产品详情
    public static ProductDetail mProDetail;
    //计算价格
    public static CalculateInfo mCalculateInfo;
    //当前被选中的价格选项
    public static List<CalculateInfo.PriceItemOption> curSelectPriceItemOption;
    /**
     * Filled by setJumikaSelectProtectItemOption; packageBasePriceArgs collects the ids of these
     * options and sums their prices.
     */
    public static List<CalculateInfo.ProtectItemOption> curSelectProtectItemOption;
    //保存投保人信息
    public static List<CheckAttrReqBean> applicantData;
    //保存被投保人信息
    public static List<List<CheckAttrReqBean>> insurantData;
    //保存其它信息
    public static List<CheckAttrReqBean> otherData;
    //计算价格的参数
    public static List<CalculateInfo.PriceItem> curSelectPriceItems;

    /**
     * packageBasePriceArgs loops over this list without a null check, so it must be set before any
     * save request is built.
     */
    public static List<CalculateInfo.ProtectItem> curSelectProtectItems;

    public static final int CARY_TYPE_ADULT = 0;
    public static final int CARY_TYPE_CHILDREN = 1;
    public static final int CARY_TYPE_GENERAL = 2;
    public static final int CARY_TYPE_FAMILY = 3;

    public static final int UV_DAY = 1;
    public static final int UV_MONTH = 2;
    public static final int UV_YEAT = 3;
    public static final int UV_OLD = 4;

    public static final int TYPE_APPLICANT = 10;
    public static final int TYPE_INSURANT = 20;
    public static final int TYPE_BENEFICIARY = 30;
    public static final int TYPE_OTHER = 40;


    /**
     * 旅行目的地
     */
    public static List<Destination> InsureDestinationJson;

    /**
     * 意外伤害职业地区
     */
    public static List<JobBaseBean> InsureJobJson;

    /**
     * 旅行意外，医疗险地区
     */
    public static List<RegionBaseBean> InsureArea;


    /**
     * 财产险地区
     */
    public static List<RegionBaseBean> InsurePropertyArea;

    /**
     * 银行所在地区
     */
    public static List<RegionBaseBean> InsureBankArea;


    /**
     * 投保人添加信息
     */
    public static ToFillInsureAttrBean insureApplicantBean;
    /**
     * 被保险人为本人信息
     */
    public static ToFillInsureAttrBean insureForSelfBean;
    /**
     * 被保险人为他人信息
     */
    public static ArrayList<ToFillInsureAttrBean> insuredApplicantBeans = new ArrayList<>();
    /**
     * 其他信息：受益人
     */
    public static ToFillInsureAttrBean insureOtherBean;

    /**
     * 财产列表信息
     */
    public static ArrayList<ToFillInsureAttrBean> insureHouseBean = new ArrayList<>();


    /**
     * When non-null, both save builders copy it into the other-info bean as NotifyAnswerId.
     * cleanData does not reset it, so it outlives a cleanup.
     */
    public static Integer notifyAnswerId = null;

    /**
     * Looks only at the first insurant's answer list and returns the result of the first field
     * that FieldUtil classifies as a birth field. Returns null when there is no insurant data or
     * no birth field. The result is cast to String, so a non-string result throws
     * ClassCastException.
     */
    public static String getInsurantBirth()
    {
        String birth = null;
        if (insurantData != null && insurantData.size() > 0)
        {
            List<CheckAttrReqBean> d = insurantData.get(0);
            for (CheckAttrReqBean checkAttr : d)
            {
                int val = FieldUtil.getFieldValue(checkAttr.mCheckRec.model.FieldName);
                if (FieldUtil.isBirthField(val))
                {
                    birth = (String) checkAttr.mCheckRec.result;
                    break;
                }
            }
        }
        return birth;
    }

    /**
     * 清除数据
     */
    public static void cleanData()
    {
        // The age limits, jumikaStartTime, notifyAnswerId and the job, travel and bank region
        // lists are not touched here; of the region lists, only destinations and property areas
        // are dropped.
        mProDetail = null;
        mCalculateInfo = null;
        curSelectPriceItemOption = null;
        curSelectProtectItemOption = null;
        applicantData = null;
        insurantData = null;
        otherData = null;
        curSelectPriceItems = null;
        curSelectProtectItems = null;
        InsureDestinationJson = null;
        InsurePropertyArea = null;

        insureApplicantBean = null;
        insureForSelfBean = null;
        // The two list fields are cleared in place instead of being set to null, so code that
        // loops over insuredApplicantBeans, such as getSaveInsureData, still sees an empty list.
        insuredApplicantBeans.clear();
        insureOtherBean = null;
        insureHouseBean.clear();
    }


    /**
     * 生成用户年龄范围::被投保限制
     *
     * @param startDate
     */
    public static void initApplicantBirthLimit(String startDate, boolean includeInsurant)
    {
        // A new array is built on every call, so any earlier applicant range is thrown away.
        mApplicantBirthLimit = new long[2];
        //最小年龄
        mApplicantBirthLimit[0] = DateUtil.getMinApplicantTime(mApplicantBirthLimit[1]);
        //最大年龄
        mApplicantBirthLimit[1] = DateUtil.getAdultTime();
        // The applicant range is narrowed by the insurant range: [1] takes the smaller of the two
        // upper values, and [0] is taken from the insurant. For example, [1] values of 100 and 80
        // leave 80. If initInsurantBirthLimit leaves its array null, the range above stands.
        if (includeInsurant)
        {
            //使用了投保人被保险人限制时
            initInsurantBirthLimit(startDate);
            if (mInsurantBirthLimit != null)
            {
                //最大年龄取小值
                if (mApplicantBirthLimit[1] > mInsurantBirthLimit[1])
                    mApplicantBirthLimit[1] = mInsurantBirthLimit[1];
                mApplicantBirthLimit[0] = mInsurantBirthLimit[0];
            }
        }
    }

    /**
     * 生成被保险人年龄范围
     *
     * @param startDate
     */
    public static void initInsurantBirthLimit(String startDate)
    {
        // Returns -1 when mCalculateInfo is null, so index >= 0 also means mCalculateInfo is set
        // for the isBirthdayCalculateAge call below.
        int index = getInsurantAgeIndex();
        try
        {
            if (index >= 0)
            {
                // The option is read by the same position as the InsurantDate price item, which
                // relies on the selected-option list being aligned with the price items.
                CalculateInfo.PriceItemOption priceItemOption = curSelectPriceItemOption.get(index);
                long maxTime = priceItemOption.getMaxTime(startDate);
                long minTime = priceItemOption.getMinTime(startDate);
                //存在范围则创建范围
                mInsurantBirthLimit = new long[2];
                mInsurantBirthLimit[0] = minTime;
                mInsurantBirthLimit[1] = maxTime;
                // When age is not counted from the birthday, both bounds are passed through
                // DateUtil.getTimeFromDay with -1 before being stored; otherwise the raw min and
                // max times are kept.
                if (mCalculateInfo.isBirthdayCalculateAge())
                {
                    mInsurantBirthLimit[0] = minTime;
                    mInsurantBirthLimit[1] = maxTime;
                } else
                {
                    mInsurantBirthLimit[0] = DateUtil.getTimeFromDay(minTime, -1);
                    mInsurantBirthLimit[1] = DateUtil.getTimeFromDay(maxTime, -1);
                }
            } else
            {
                mInsurantBirthLimit = null;
            }
        } catch (Exception ex)
        {
            // Any failure, such as a null option list or an index beyond its size, leaves no limit
            // rather than a stale range from an earlier call.
            mInsurantBirthLimit = null;
        }
    }


    /**
     * False when no insurant range exists; otherwise true only when the stored [0] value is
     * greater than DateUtil.getAdultTime().
     */
    public static boolean isMinorLimit()
    {
        if (mInsurantBirthLimit == null) return false;
        return mInsurantBirthLimit[0] > DateUtil.getAdultTime();
    }

    /**
     * Position of the price item keyed "InsurantDate", or -1. It is used as an index into
     * curSelectPriceItemOption.
     */
    public static int getInsurantAgeIndex()
    {
        return getIndexFromPriceItems("InsurantDate");
    }

    /**
     * Position of the "InsurantDateLimit" price item, or -1. It drives getEndTime, getDeadline and
     * getJumikaDeadline.
     */
    public static int getInsurantDateLimit()
    {
        return getIndexFromPriceItems("InsurantDateLimit");
    }


    /**
     * Position of the "Sex" price item, or -1.
     */
    public static int getSexIndex()
    {
        return getIndexFromPriceItems("Sex");
    }

    /**
     * Text of the option selected for the Sex price item. Returns null when the item is absent or
     * the option lookup throws; the exception is swallowed.
     */
    public static String getSexText()
    {
        int index = getSexIndex();
        if (index >= 0)
        {
            try
            {
                CalculateInfo.PriceItemOption priceItemOption = curSelectPriceItemOption.get(index);
                return priceItemOption.getText();
            } catch (Exception ex)
            {

            }
        }
        return null;
    }

    /**
     * Same lookup as getSexText, but for the InsurantDate price item.
     */
    public static String getAgeLimitText()
    {
        int index = getInsurantAgeIndex();
        if (index >= 0)
        {
            try
            {
                CalculateInfo.PriceItemOption priceItemOption = curSelectPriceItemOption.get(index);
                return priceItemOption.getText();
            } catch (Exception ex)
            {

            }
        }
        return null;
    }


    /**
     * Linear scan of mCalculateInfo's price items, where the first item whose interaction key
     * equals key wins. For example, with keys [Sex, InsurantDate, InsurantDateLimit],
     * "InsurantDate" gives 1. Returns -1 when mCalculateInfo, key or the item list is null, or
     * when nothing matches. Callers apply the result to curSelectPriceItemOption and
     * curSelectPriceItems, so those must share this order.
     */
    public static int getIndexFromPriceItems(String key)
    {
        int index = -1;
        if (mCalculateInfo != null && key != null)
        {
            if (mCalculateInfo.getPriceItems() != null)
            {
                List<CalculateInfo.PriceItem> priceItems = mCalculateInfo.getPriceItems();
                int i = 0;
                for (CalculateInfo.PriceItem item : priceItems)
                {
                    if (key.equals(item.getInteractionKey()))
                    {
                        index = i;
                        break;
                    }
                    i++;
                }
            }
        }
        return index;
    }

    /**
     * Appends a midnight time part to a plain date string, so a yyyy-MM-dd value becomes
     * yyyy-MM-ddT00:00:00.
     */
    private static String TIME_FORMAT = "%sT00:00:00";

    /**
     * Builds the save request from the map-based form beans and the selection state. TotalNum is
     * the sum of the insurants' buyCount values. mProDetail and mCalculateInfo must be set:
     * packageNewPriceArgs and the product id, name and discount reads near the end use them
     * directly.
     */
    public static SaveInsure getSaveInsureData(Context context,
            boolean isSelfInsure,
            String startTime,
            double price) throws Exception
    {
        SaveInsure insure = new SaveInsure(context);

        insure.StartDate = String.format(TIME_FORMAT, startTime);
        //------
        InsureAttrBean applicants = packageModel(insureApplicantBean);
        insure.InsApplicant = applicants;
        //------
        int applicantCount = 0;
        insure.InsInsurants = new ArrayList<>();

        if (isSelfInsure)
        {
            // For self-insurance, the applicant's answers are first merged into the self bean
            // (fields it lacks are added, and matching non-relationship fields take the
            // applicant's result), and only then packaged.
            InsureUtil.copySrcResult2Des(insureApplicantBean, insureForSelfBean);
            InsureAttrBean oneBean = packageModel(insureForSelfBean);
            oneBean.Count = insureForSelfBean.buyCount;
            if (oneBean != null)
            {
                // Phone fields are shifted for the self insurant: Tel gets the applicant's Moblie,
                // Call gets the applicant's Tel, and Moblie is cleared.
                oneBean.Tel = insure.InsApplicant.Moblie;
                oneBean.Call = insure.InsApplicant.Tel;
                oneBean.Moblie = null;
            }
            applicantCount += insureForSelfBean.buyCount;
            insure.InsInsurants.add(oneBean);
        } else
        {
            // Each other-person bean becomes one insurant with its own buyCount, and the counts
            // add up; for example, beans with 2 and 3 give a total of 5.
            for (ToFillInsureAttrBean insureAttrBean : insuredApplicantBeans)
            {
                InsureAttrBean oneBean = packageModel(insureAttrBean);
                oneBean.Count = insureAttrBean.buyCount;
                applicantCount += insureAttrBean.buyCount;
                insure.InsInsurants.add(oneBean);
            }
        }

        // packageModel returns null when insureOtherBean is null; a new bean is created only when
        // notifyAnswerId needs somewhere to go.
        InsureAttrBean insureOher = packageModel(insureOtherBean);
        if (notifyAnswerId != null)
        {
            if (insureOher == null)
                insureOher = new InsureAttrBean();
            insureOher.NotifyAnswerId = notifyAnswerId;
        }
        insure.InsOtherInfo = insureOher;

        //生成价格参数
        NewPriceArgs newPriceArgs = packageNewPriceArgs(applicantCount, price);
        insure.setNewPriceArgs(newPriceArgs);

        // EndDate stays null when there is no InsurantDateLimit item or the end-time computation
        // fails.
        String endTime = InsureUtil.getEndTime(startTime);
        insure.EndDate = endTime == null ? null : String.format(TIME_FORMAT, endTime);
        if (mProDetail != null)
        {
            // Each read is wrapped on its own, so a failing company lookup does not stop PlanStamp
            // from being filled, and a failed field keeps whatever the SaveInsure constructor set.
            try
            {
                insure.CompanyId = mProDetail.getCompanyId();
                insure.CompanyName = mProDetail.getCompanyName();
            } catch (Exception ex)
            {

            }
            try
            {
                insure.PlanStamp = String.valueOf(mProDetail.getPriceTimeStamp());
            } catch (Exception ex)
            {

            }
        }

        insure.PlanId = newPriceArgs.planId;
        // planName was first set from mProDetail in packageNewPriceArgs, then replaced by
        // mCalculateInfo.getName() in packageBasePriceArgs, so the calculation's name is the one
        // sent.
        insure.PlanName = newPriceArgs.planName;
        insure.PriceKey = newPriceArgs.priceKey;
        // Each id list is serialized to a JSON array string, so ids "3" and "7" become ["3","7"].
        insure.PriceItemId = GsonUtil.toJson(newPriceArgs.priceItemId, new TypeToken<List<String>>()
        {

        });
        insure.PriceItemValueId = GsonUtil.toJson(newPriceArgs.priceItemValueId, new TypeToken<List<String>>()
        {

        });
        insure.ProtectItemId = GsonUtil.toJson(newPriceArgs.protectItemId, new TypeToken<List<String>>()
        {

        });
        insure.ProtectItemOptId = GsonUtil.toJson(newPriceArgs.protectItemOptId, new TypeToken<List<String>>()
        {

        });
        insure.ProdId = mProDetail.getProductId();
        insure.ProdName = mProDetail.getProductName();
        insure.TotalNum = applicantCount;
        insure.Discount = mProDetail.getDiscountrate();
        insure.Price = (double) price;
        // Either "optionValue:maxValue" from getDeadline, or null.
        insure.Deadline = getDeadline();

        return insure;
    }

    /**
     * Builds the save request from the list-based answers (applicantData, insurantData, otherData)
     * instead of the form beans. Every insurant gets the same Count, applicantCount. InsInsurants
     * is assigned only when insurantData is non-null.
     */
    public static SaveInsure packageInsureData(Context context, String startTime,
            int applicantCount, double price, double originalPrice)
    {
        SaveInsure insure = new SaveInsure(context);

        insure.StartDate = String.format(TIME_FORMAT, startTime);
        InsureAttrBean applicants = packageModel(applicantData);
        insure.InsApplicant = applicants;
        if (insurantData != null)
        {
            insure.InsInsurants = new ArrayList<>();
            for (List<CheckAttrReqBean> attrs : insurantData)
            {
                InsureAttrBean oneBean = packageModel(attrs);
                // When both address parts are present, the detail is appended to the address and
                // every hyphen is removed; for example, "A-B" plus "12" becomes "AB12".
                if (!TextUtils.isEmpty(oneBean.PropertyAddress) && !TextUtils.isEmpty(oneBean.PropertyAddressDetail))
                {
                    oneBean.PropertyAddress = oneBean.PropertyAddress + oneBean.PropertyAddressDetail;
                    oneBean.PropertyAddress = oneBean.PropertyAddress.replaceAll("-", "");
                }
                oneBean.Count = applicantCount;
                insure.InsInsurants.add(oneBean);
            }
        }
        // packageOtherModel never returns null, so InsOtherInfo is always set here.
        insure.InsOtherInfo = packageOtherModel(otherData);
        NewPriceArgs newPriceArgs = packageNewPriceArgs(applicantCount, price);
        insure.setNewPriceArgs(newPriceArgs);

        String endTime = InsureUtil.getEndTime(startTime);
        insure.EndDate = endTime == null ? null : String.format(TIME_FORMAT, endTime);
        if (mProDetail != null)
        {
            try
            {
                insure.CompanyId = mProDetail.getCompanyId();
                insure.CompanyName = mProDetail.getCompanyName();
            } catch (Exception ex)
            {

            }
            try
            {
                insure.PlanStamp = String.valueOf(mProDetail.getPriceTimeStamp());
            } catch (Exception ex)
            {

            }
        }

        insure.PlanId = newPriceArgs.planId;
        insure.PlanName = newPriceArgs.planName;
        insure.PriceKey = newPriceArgs.priceKey;
        insure.PriceItemId = GsonUtil.toJson(newPriceArgs.priceItemId, new TypeToken<List<String>>()
        {

        });
        insure.PriceItemValueId = GsonUtil.toJson(newPriceArgs.priceItemValueId, new TypeToken<List<String>>()
        {

        });
        insure.ProtectItemId = GsonUtil.toJson(newPriceArgs.protectItemId, new TypeToken<List<String>>()
        {

        });
        insure.ProtectItemOptId = GsonUtil.toJson(newPriceArgs.protectItemOptId, new TypeToken<List<String>>()
        {

        });
        insure.ProdId = mProDetail.getProductId();
        insure.ProdName = mProDetail.getProductName();
        insure.TotalNum = applicantCount;
        insure.Discount = mProDetail.getDiscountrate();
        insure.Price = (double) price;
        insure.Deadline = getDeadline();

        return insure;
    }

    /**
     * mCalculateInfo and mProDetail must be non-null; getMemberPreferential() is unboxed with
     * floatValue, so a null preferential throws. packageBasePriceArgs then sets
     * isBirthdayCalculateAge and memberPreferential again from the same info and replaces
     * planName.
     */
    public static NewPriceArgs packageNewPriceArgs(int applicantCount, double price)
    {
        NewPriceArgs newPriceArgs = new NewPriceArgs();
        newPriceArgs.buyCount = applicantCount;
        newPriceArgs.price = price;
        newPriceArgs.isBirthdayCalculateAge = mCalculateInfo.isBirthdayCalculateAge();
        newPriceArgs.memberPreferential = mCalculateInfo.getMemberPreferential().floatValue();
        newPriceArgs.originalCost = mProDetail.getOriginalCost();
        newPriceArgs.planId = mProDetail.getPlanId();
        newPriceArgs.planName = mProDetail.getPlanName();

        //base args
        packageBasePriceArgs(newPriceArgs, mCalculateInfo);

        return newPriceArgs;
    }


    /*************************************************************************/
    public static InsureAttrBean packageModel(List<CheckAttrReqBean> checkAttrReqBeans)
    {
        InsureAttrBean attrBean = null;
        if (checkAttrReqBeans != null)
        {
            attrBean = new InsureAttrBean();
            for (CheckAttrReqBean checkAttrReqBean : checkAttrReqBeans)
            {
                attrBean.setFieldNameValue(checkAttrReqBean.mCheckRec.model.FieldName, checkAttrReqBean.mCheckRec.result);
            }
        }
        return attrBean;
    }

    /**
     * Returns null for a null bean. Fields FieldUtil marks as addition info are skipped. The rest
     * are converted by field kind: birth strings get TIME_FORMAT, sex text becomes a Boolean,
     * dropdown ModelLite values become Integer ids plus companion name keys, jobs expand into four
     * keys, regions into id, code and text keys, and anything else is stored as it is.
     */
    public static InsureAttrBean packageModel(ToFillInsureAttrBean toFillInsureAttrBean)
    {
        InsureAttrBean bean = null;
        if (toFillInsureAttrBean != null)
        {
            // The entries are read through a raw iterator, and each value is cast to
            // CheckAttrReqBean.
            Iterator entries = toFillInsureAttrBean.getData().entrySet().iterator();
            bean = new InsureAttrBean();
            while (entries.hasNext())
            {
                Map.Entry entry = (Map.Entry) entries.next();
                CheckAttrReqBean attr = (CheckAttrReqBean) entry.getValue();
                String FieldName = attr.mCheckRec.model.FieldName;
                int val = FieldUtil.getFieldValue(FieldName);
                if (!FieldUtil.isAdditionInfo(val))
                {//不取额外信息
                    Object value = attr.mCheckRec.result;
                    // Only String birth values are formatted and stored; a birth result of any
                    // other type, including null, is not written to the bean at all.
                    if (FieldUtil.isBirthField(val))
                    {//如果是生日就格式化成TIME_FORMAT模式
                        if (value instanceof String)
                        {
                            value = String.format(TIME_FORMAT, (String) value);
                            bean.setFieldNameValue(FieldName, value);
                        }
                    } else if (FieldUtil.isSexField(val))
                    {
                        // A String sex answer becomes true when it contains "男" and false
                        // otherwise; null and non-string values are stored unchanged.
                        if (value != null && value instanceof String)
                        {//null值不转
                            value = ((String) value).contains("男");
                            bean.setFieldNameValue(FieldName, value);
                        } else
                        {
                            bean.setFieldNameValue(FieldName, value);
                        }
                    } else if (FieldUtil.isIdentifyTypeField(val))
                    {
                        // A null ModelLite writes nothing. Integer.valueOf throws
                        // NumberFormatException if Value is not numeric; the same holds for the
                        // other dropdown branches below.
                        ModelLite modelLite = (ModelLite) value;
                        if (modelLite != null)
                        {
                            bean.setFieldNameValue(FieldName, Integer.valueOf(modelLite.Value));
                            bean.setFieldNameValue("ddlIdentifyTypeName", modelLite.Name);
                        }
                    } else if (FieldUtil.isPurpose(val))
                    {
                        ModelLite modelLite = (ModelLite) value;
                        if (modelLite != null)
                        {
                            bean.setFieldNameValue(FieldName, Integer.valueOf(modelLite.Value));
                            bean.setFieldNameValue("ddlPurposeName", modelLite.Name);
                        }
                    } else if (FieldUtil.isRelationshipField(val))
                    {
                        ModelLite modelLite = (ModelLite) value;
                        if (modelLite != null)
                        {
                            bean.setFieldNameValue(FieldName, Integer.valueOf(modelLite.Value));
                            bean.setFieldNameValue("ddlRelationName", modelLite.Name);
                        }
                    } else if (FieldUtil.isHouseType(val))
                    {
                        ModelLite modelLite = (ModelLite) value;
                        if (modelLite != null)
                        {
                            bean.setFieldNameValue(FieldName, Integer.valueOf(modelLite.Value));
                            bean.setFieldNameValue("ddlHouseTypeName", modelLite.Name);
                        }
                    } else if (FieldUtil.isBackName(val))
                    {
                        ModelLite modelLite = (ModelLite) value;
                        if (modelLite != null)
                        {
                            bean.setFieldNameValue(FieldName, Integer.valueOf(modelLite.Value));
                            bean.setFieldNameValue("dllRenewalPayBankName", modelLite.Name);
                        }

                        /**
                         *续期扣款账户类型
                         */
                    } else if (FieldUtil.isRenewalPayAccountType(val))
                    {
                        ModelLite modelLite = (ModelLite) value;
                        if (modelLite != null)
                        {
                            bean.setFieldNameValue(FieldName, Integer.valueOf(modelLite.Value));
                            bean.setFieldNameValue("dllRenewalPayAccountTypeName", modelLite.Name);
                        }
                    } else if (FieldUtil.isDrivingRegional(val) || FieldUtil.isCarOwner(val)
                            || FieldUtil.isPetOwner(val) || FieldUtil.isProfitReceiveWay(val))
                    {
                        ModelLite modelLite = (ModelLite) value;
                        if (modelLite != null)
                        {
                            bean.setFieldNameValue(FieldName, Integer.valueOf(modelLite.Value));
                        }
                    } else if (FieldUtil.isMarry(val))
                    {
                        ModelLite modelLite = (ModelLite) value;
                        if (modelLite != null)
                        {
                            // Marriage keeps ModelLite.Value as the original string rather than
                            // parsing it to an Integer.
                            bean.setFieldNameValue(FieldName, modelLite.Value);
                        }
                    } else if (FieldUtil.isJobField(val))
                    {
                        JobBaseBean bb = (JobBaseBean) value;
                        if (bb != null)
                        {
                            // One job answer fills four keys: level, code and name under fixed
                            // ddlJob keys, and the Ids under the field's own name.
                            bean.setFieldNameValue("ddlJobLevel", bb.Level);
                            bean.setFieldNameValue("ddlJobNUM", bb.Code);
                            bean.setFieldNameValue("ddlJobText", bb.Name);
                            bean.setFieldNameValue(FieldName, bb.Ids);
                        }
                    } else if (FieldUtil.isInsurantPropertyAddress(val) || FieldUtil.isProvinceField(val)
                            || FieldUtil.isBankProvince(val))
                    {
                        RegionBaseBean.CommitRegionBaseBean crbb = (RegionBaseBean.CommitRegionBaseBean) value;
                        if (crbb != null)
                        {
                            // Hyphens are removed from the region text, so "P-C-D" becomes "PCD"
                            // before use in any of the three branches.
                            String _byName = crbb.text.replace("-", "");
                            if (FieldUtil.isInsurantPropertyAddress(val))
                            {
                                // The property address takes the detail field's result appended,
                                // read from the same bean under the key
                                // "txtInsurantPropertyAddressDetail".
                                if (toFillInsureAttrBean.getData().containsKey("txtInsurantPropertyAddressDetail"))
                                {
                                    CheckAttrReqBean reqBean = toFillInsureAttrBean.getData().get("txtInsurantPropertyAddressDetail");
                                    _byName += reqBean.mCheckRec.result;
                                }
                                bean.setFieldNameValue(FieldName, _byName);
                            } else if (FieldUtil.isBankProvince(val))
                            {
                                bean.setFieldNameValue(FieldName, crbb.code);
                                bean.setFieldNameValue("dllRenewalPayBankProvinceName", _byName);
                            } else
                            {
                                // An ordinary province stores the region id under its own field,
                                // and the code and hyphen-free text under ddlProvCityNum and
                                // ddlProvCityText.
                                bean.setFieldNameValue(FieldName, crbb.id);
                                bean.setFieldNameValue("ddlProvCityNum", crbb.code);
                                bean.setFieldNameValue("ddlProvCityText", _byName);
                            }
                        }
                    } else
                    {
                        bean.setFieldNameValue(FieldName, value);
                    }


                }
            }
        }
        return bean;
    }

    /**
     * Wraps packageModel so the result is never null, and attaches notifyAnswerId when one is set.
     */
    public static InsureAttrBean packageOtherModel(List<CheckAttrReqBean> checkAttrReqBeans)
    {
        InsureAttrBean bean = packageModel(otherData);
        if (bean == null)
            bean = new InsureAttrBean();
        if (notifyAnswerId != null)
        {
            bean.NotifyAnswerId = notifyAnswerId;
        }
        return bean;
    }


    /*************************************************************************/


    public static void packageBasePriceArgs(NewPriceArgs bean, CalculateInfo info)
    {
        // Does nothing when info is null. Otherwise curSelectPriceItems, curSelectPriceItemOption,
        // curSelectProtectItems and curSelectProtectItemOption must all be non-null, and the
        // option list must be at least as long as the price item list, because it is read by the
        // same index.
        if (info != null)
        {
            bean.buyQuota = info.getBuyQuota();
            bean.isBirthdayCalculateAge = info.isBirthdayCalculateAge();
            bean.memberPreferential = info.getMemberPreferential().floatValue();
            bean.planName = info.getName();
            //=========================================
            bean.priceItemId = new ArrayList<>();
            for (CalculateInfo.PriceItem priceItem : InsureUtil.curSelectPriceItems)
            {
                bean.priceItemId.add(priceItem.getItemId());
            }
            //=========================================
            bean.priceItemValueId = new ArrayList<>();
            bean.priceKey = "";
            bean.settings = new ArrayList<>();
            // Builds priceKey from the selected option values joined by "_", with any non-empty
            // addition appended directly after its value. For example, values "1" and "5", with
            // addition "a" on the second, give "1_5a".
            for (int i = 0; i < InsureUtil.curSelectPriceItems.size(); i++)
            {
                CalculateInfo.PriceItem priceItem = InsureUtil.curSelectPriceItems.get(i);
                CalculateInfo.PriceItemOption option = InsureUtil.curSelectPriceItemOption.get(i);
                PriceArgsItemModel _model = new PriceArgsItemModel();
                _model.initData(priceItem, option);
                bean.settings.add(_model);
                bean.priceItemValueId.add(option.getValue());
                if (i != 0)
                    bean.priceKey += "_";
                bean.priceKey += option.getValue();
                if (!TextUtils.isEmpty(option.getAddition()))
                {
                    bean.priceKey += option.getAddition();
                }
            }
            //=========================================
            bean.protectItemId = new ArrayList<>();
            for (CalculateInfo.ProtectItem proItem : InsureUtil.curSelectProtectItems)
            {
                // Ids are converted to strings with "" + to match the List<String> serialization
                // used by the save builders.
                bean.protectItemId.add("" + proItem.getId());
            }
            //=========================================
            bean.protectItemOptId = new ArrayList<>();
            // Reset to zero before summing, so options priced 10.5 and 4 give 14.5 whatever the
            // bean held before.
            bean.protectPrice = 0.0;
            for (CalculateInfo.ProtectItemOption proItemOption : InsureUtil.curSelectProtectItemOption)
            {
                bean.protectItemOptId.add("" + proItemOption.getId());
                bean.protectPrice += proItemOption.getPrice();
            }

            //=========================================
            bean.settlementPreferential = info.getSettlementPreferential().floatValue();
        }
    }


    /**
     * 获取截至日期
     *
     * @param startTime 开始日期
     * @return
     */
    public static String getEndTime(String startTime)
    {
        // Parses startTime, then asks DateUtil.getInsureUVTime for the time that lies the selected
        // option's max value away, in its max-unit, and formats it as a date. Returns null when
        // there is no InsurantDateLimit item or any step throws.
        int index = getInsurantDateLimit();
        if (index >= 0)
        {
            try
            {
                CalculateInfo.PriceItemOption priceItemOption = curSelectPriceItemOption.get(index);
                long starTime = DateUtil.strToLong(startTime);
                long endTime = DateUtil.getInsureUVTime(priceItemOption.getMaxValue().intValue(),
                        priceItemOption.getMaxVU().intValue(), starTime);
                return DateUtil.long2ymd(endTime);
            } catch (Exception ex)
            {

            }
        }
        return null;
    }

    /**
     * Same as the String overload, except it takes a time value directly and passes maxValue - 1;
     * a max value of 7 is passed as 6.
     */
    public static String getEndTime(long startTime)
    {
        int index = getInsurantDateLimit();
        if (index >= 0)
        {
            try
            {
                CalculateInfo.PriceItemOption priceItemOption = curSelectPriceItemOption.get(index);
                long endTime = DateUtil.getInsureUVTime(priceItemOption.getMaxValue().intValue() - 1,
                        priceItemOption.getMaxVU().intValue(), startTime);
                return DateUtil.long2ymd(endTime);
            } catch (Exception ex)
            {

            }
        }
        return null;
    }

    /**
     * 获取计算价格的传参
     *
     * @return
     */
    public static String getDeadline()
    {
        // Joins the option value and its max value with a colon. The max value is truncated by
        // intValue, so value "12" with max 30.9 gives "12:30". Returns null when there is no
        // InsurantDateLimit item or the lookup throws.
        int index = getInsurantDateLimit();
        if (index >= 0)
        {
            try
            {
                CalculateInfo.PriceItemOption priceItemOption = curSelectPriceItemOption.get(index);
                StringBuilder sb = new StringBuilder();
                sb.append(priceItemOption.getValue());
                sb.append(":");
                sb.append(priceItemOption.getMaxValue().intValue());
                return sb.toString();
            } catch (Exception ex)
            {

            }
        }
        return null;
    }


    /**
     * Unlike getDeadline, this reads the price item itself at the InsurantDateLimit position and
     * returns its getsText, or null.
     */
    public static String getJumikaDeadline()
    {
        int index = getInsurantDateLimit();
        if (index >= 0)
        {
            try
            {
                CalculateInfo.PriceItem priceItem = curSelectPriceItems.get(index);
                return priceItem.getsText();
            } catch (Exception ex)
            {

            }
        }
        return null;
    }


    /**
     * curSelectProtectItems is replaced even when the new list is null, but the option list is
     * rebuilt only when it is non-null. Each item with an option list contributes its first
     * option; get(0) throws on an empty list. Items with a null option list add nothing, so the
     * option list can be shorter than the item list.
     */
    public static void setJumikaSelectProtectItemOption(CalculateInfo calculateInfo)
    {
        curSelectProtectItems = calculateInfo.getProtectItems();
        if (calculateInfo.getProtectItems() != null)
        {
            curSelectProtectItemOption = new ArrayList<>();
            for (CalculateInfo.ProtectItem proItem : calculateInfo.getProtectItems())
            {
                if (proItem.getOption() != null)
                {
                    curSelectProtectItemOption.add(proItem.getOption().get(0));
                }
            }
        }
    }

    /**
     * 设置任意垫的默认选择item
     *
     * @param calculateInfo
     */
    private static void setJumikaSelectPriceItemOption(CalculateInfo calculateInfo)
    {
        // Each default value is matched against the option list at the same position in
        // getPriceItemOptions(), and the first option with an equal value is chosen. A default
        // with no match adds nothing for that position, which moves every later option one place
        // down relative to the price items. The double cast turns each raw element into an option
        // list without a type check.
        curSelectPriceItems = calculateInfo.getPriceItems();
        if (calculateInfo.getProductDefaultPriceOption() != null)
        {
            curSelectPriceItemOption = new ArrayList<>();
            int index = 0;
            for (String piValue : calculateInfo.getProductDefaultPriceOption())
            {
                List<CalculateInfo.PriceItemOption> options =
                        (List<CalculateInfo.PriceItemOption>) (List) calculateInfo.getPriceItemOptions().get(index);
                for (CalculateInfo.PriceItemOption option : options)
                {
                    if (piValue.equals(option.getValue()))
                    {
                        curSelectPriceItemOption.add(option);
                        break;
                    }
                }
                index++;
            }
        }
    }


    /**
     * 建立关系
     *
     * @param checkAttrReqBeanMap
     * @param list
     * @param insuredForSelf
     */
    public static void copySrcResult2Des(Map<String, CheckAttrReqBean> checkAttrReqBeanMap,
            List<ModelItem> list, Map<String, CheckAttrReqBean> insuredForSelf)
    {
        // Returns at once when insuredForSelf is null or empty.
        if (insuredForSelf == null || insuredForSelf.size() <= 0)
            return;
        if (checkAttrReqBeanMap == null)
            checkAttrReqBeanMap = new HashMap<>();
        // insuredForSelf is copied into a new map, and that copy is merged into
        // checkAttrReqBeanMap at the end; putAll replaces values for any keys the two maps share.
        Map<String, CheckAttrReqBean> checkAttrReqBeanMap1 = new HashMap<>();
        checkAttrReqBeanMap1.putAll(insuredForSelf);

        for (ModelItem item : list)
        {
            Iterator entries = checkAttrReqBeanMap1.entrySet().iterator();
            for (Iterator iterator = entries; iterator.hasNext(); )
            {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                CheckAttrReqBean attr = (CheckAttrReqBean) entry.getValue();
            }
        }

        if (checkAttrReqBeanMap1 != null && checkAttrReqBeanMap1.size() > 0)
        {
            checkAttrReqBeanMap.putAll(checkAttrReqBeanMap1);
        }
    }

    private static void copySrcResult2Des(ToFillInsureAttrBean srcInsureAttrBean, ToFillInsureAttrBean desInsureAttrBean)
    {
        // Both beans must exist and hold at least one answer, otherwise nothing is copied.
        if (srcInsureAttrBean == null || srcInsureAttrBean.getData().isEmpty()) return;
        if (desInsureAttrBean == null || desInsureAttrBean.getData().isEmpty()) return;

        // 目标中没有相同字段时，把源字段加入目标
        for (Map.Entry<String, CheckAttrReqBean> srcEntry : srcInsureAttrBean.getData().entrySet())
        {
            String k = srcEntry.getKey();
            CheckAttrReqBean attr = srcEntry.getValue();

            // First pass: a source field is added to the target under the source's key only when
            // no target field counts as the same attribute under Field2Json.isSameFieldAttr. The
            // same CheckAttrReqBean object is put in the target, so it is shared by both beans.
            boolean set = true;
            for (Map.Entry<String, CheckAttrReqBean> desEntry : desInsureAttrBean.getData().entrySet())
            {
                CheckAttrReqBean value = desEntry.getValue();
                if (Field2Json.isSameFieldAttr(attr.mCheckRec.model.FieldName, value.mCheckRec.model.FieldName))
                {
                    set = false;
                    break;
                }
            }
            if (set)
                desInsureAttrBean.getData().put(k, attr);
        }

        // 复制相同字段的结果，关系字段除外
        for (Map.Entry<String, CheckAttrReqBean> srcEntry : srcInsureAttrBean.getData().entrySet())
        {
            CheckAttrReqBean attr = srcEntry.getValue();
            for (Map.Entry<String, CheckAttrReqBean> desEntry : desInsureAttrBean.getData().entrySet())
            {
                CheckAttrReqBean value = desEntry.getValue();
                if (!FieldUtil.isRelationshipField(attr.mCheckRec.model.FieldName)
                        && !FieldUtil.isRelationshipField(value.mCheckRec.model.FieldName)
                        && Field2Json.isSameFieldAttr(attr.mCheckRec.model.FieldName, value.mCheckRec.model.FieldName))
                {
                    value.mCheckRec.result = attr.mCheckRec.result;
                    break;
                }
            }
        }

    }


    /**
     * Emits insert operations in depth-first order, each node before its children, with children
     * taking the node's id as parentId. A root with id 1 and children 2 and 3 gives 1, then 2 and
     * all of 2's subtree, then 3. childrenCount is 0 when children is null.
     */
    public static void insertAreaToDao(ArrayList<ContentProviderOperation> operations,
                                       Uri uri,
                                       RegionBaseBean bean,
                                       int parentId) {

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);

        builder.withValue("mId", bean.id);
        builder.withValue("text", bean.text);
        builder.withValue("code", bean.code);
        builder.withValue("parentId", parentId);
        builder.withValue("childrenCount", (bean.children == null) ? 0 : bean.children.size());

        operations.add(builder.build());

        if (bean.children != null) {
            for (RegionBaseBean area : bean.children) {
                insertAreaToDao(operations, uri, area, bean.id);
            }
        }
    }

    public static void insertAreaToDao(final AllAreaDao allAreaDao, List<RegionBaseBean> areas) {
        // All rows are deleted first, so the table ends up holding exactly this tree. The
        // flattened list is then inserted with a single insertInTx call.
        allAreaDao.deleteAll();
        ArrayList<AllAreaEntity> allAreaEntities = new ArrayList<AllAreaEntity>();
        // Top-level regions are stored with parentId 0.
        loopAddAllAreaEntities(allAreaEntities, areas, 0);
        allAreaDao.insertInTx(allAreaEntities);
    }

    private static void loopAddAllAreaEntities(List<AllAreaEntity> allAreaEntities, List<RegionBaseBean> regionBases, int id) {
        for (RegionBaseBean bean : regionBases) {
            AllAreaEntity allAreaEntity = getAllAreaEntity(bean, id);
            allAreaEntities.add(allAreaEntity);
            // childrenCount is set only for nodes with at least one child; leaves keep the
            // entity's default value. Children are added right after their parent, giving the same
            // depth-first order as the operation builder.
            if (bean.children == null || bean.children.isEmpty()) continue;
            allAreaEntity.setChildrenCount(bean.children.size());
            loopAddAllAreaEntities(allAreaEntities, bean.children, bean.id);
        }
    }

    private static AllAreaEntity getAllAreaEntity(RegionBaseBean bean, int id) {
        AllAreaEntity allAreaEntity = new AllAreaEntity();
        allAreaEntity.setMId(bean.id);
        allAreaEntity.setText(bean.text);
        allAreaEntity.setCode(bean.code);
        allAreaEntity.setParentId(id);
        return allAreaEntity;
    }


    public static void insertPropertyAddressToDao(PropertyAddressDao propertyAddressDao, List<RegionBaseBean> areas) {
        // Same replace-all pattern as insertAreaToDao, but for the property address table.
        propertyAddressDao.deleteAll();
        ArrayList<PropertyAddressEntity> allAreaEntities = new ArrayList<PropertyAddressEntity>();
        loopAddPropertyAddressEntities(allAreaEntities, areas, 0);
        propertyAddressDao.insertInTx(allAreaEntities);
    }

    private static void loopAddPropertyAddressEntities(List<PropertyAddressEntity> allAreaEntities, List<RegionBaseBean> regionBases, int id) {
        for (RegionBaseBean bean : regionBases) {
            PropertyAddressEntity allAreaEntity = getPropertyAddressEntity(bean, id);
            allAreaEntities.add(allAreaEntity);
            // Mirrors loopAddAllAreaEntities: the count is set only on nodes that have children,
            // and each subtree follows its parent, with the parent's id as parentId.
            if (bean.children == null || bean.children.isEmpty()) continue;
            allAreaEntity.setChildrenCount(bean.children.size());
            loopAddPropertyAddressEntities(allAreaEntities, bean.children, bean.id);
        }
    }

    private static PropertyAddressEntity getPropertyAddressEntity(RegionBaseBean bean, int id) {
        PropertyAddressEntity propertyAddressEntity = new PropertyAddressEntity();
        propertyAddressEntity.setMId(bean.id);
        propertyAddressEntity.setText(bean.text);
        propertyAddressEntity.setCode(bean.code);
        propertyAddressEntity.setParentId(id);
        return propertyAddressEntity;
    }

}
