/*
 * Maps form field tags to integer ids and answers questions about those ids: which group a field
 * is in, how its EditText is set up, what hint it shows and whether an entered value passes
 * validation. getFieldValue turns a string tag into an id by finding the static constant of the
 * same name through reflection, so the constant names also act as the tag vocabulary. The string
 * overloads of getHintText and isNameField go through that lookup, while the other string
 * overloads compare literals directly. VerifyText and getHintText branch first on a MEID argument
 * and then on the field id, and initEditText sets input limits that match several of VerifyText's
 * messages. Every member is static and no state changes after class loading.
 */
package com.dradera.common.utils;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.dradera.common.bean.insure.CheckAttrReqBean;

import java.lang.reflect.Field;

public class FieldUtil {

	/**
	 * Ids 1 to 86 run without gaps across the Insure, Insurant and Beneficiary prefixes and the
	 * remaining fields. Because they are compile-time constants, the switches below can use them
	 * as case labels. getFieldValue finds them only by their exact, case-sensitive name, so
	 * renaming a constant makes its old tag resolve to -1.
	 */
	private final static int txtInsureCName = 1;
	private final static int txtInsureEName = 2;
	private final static int ddlInsureIdentifyType = 3;
	private final static int txtInsureIdentifyNumber = 4;
	private final static int txtInsureIdentifyPeriod = 5;
	private final static int txtInsureBirth = 6;
	private final static int rdoInsureSex = 7;
	private final static int ddlInsureProvince = 8;
	private final static int txtInsureNationality = 9;
	private final static int ddlInsureJob = 10;
	private final static int txtInsureFamilyAddress = 11;
	private final static int txtInsureFamilyPostcode = 12;
	private final static int txtInsureConnectAddress = 13;
	private final static int txtInsureConnectPostcode = 14;
	private final static int txtInsureCompanyAddress = 15;
	private final static int txtInsureCompanyPostcode = 16;
	private final static int txtInsureMobile = 17;
	private final static int txtInsurePhone = 18;
	private final static int txtInsureCall = 19;
	private final static int txtInsureEMail = 20;
	/**
	 * Only a few ids are public so outside code can compare against them directly. The rest are
	 * reached through the predicates below or by name through getFieldValue.
	 */
	public final static int txtInsurantCName = 21;
	public final static int txtInsurantEName = 22;
	public final static int ddlInsurantRelationship = 23;
	public final static int ddlInsurantIdentifyType = 24;
	public final static int txtInsurantIdentifyNumber = 25;
	private final static int txtInsurantIdentifyPeriod = 26;
	public final static int txtInsurantBirth = 27;
	public final static int rdoInsurantSex = 28;
	private final static int ddlInsurantMarry = 29;
	private final static int ddlInsurantProvince = 30;
	private final static int txtInsurantNationality = 31;
	private final static int ddlInsurantJob = 32;
	private final static int txtInsurantFamilyAddress = 33;
	private final static int txtInsurantFamilyPostcode = 34;
	private final static int txtInsurantConnectAddress = 35;
	private final static int txtInsurantConnectPostcode = 36;
	private final static int txtInsurantCompanyAddress = 37;
	private final static int txtInsurantCompanyPostcode = 38;
	// 投保人房产所在地
	private final static int txtInsurantPropertyAddress = 39;
	private final static int txtInsurantPropertyPostcode = 40;
	public final static int txtInsurantMobile = 41;
	private final static int txtInsurantPhone = 42;
	private final static int txtInsurantCall = 43;
	private final static int txtInsurantEMail = 44;
	private final static int ddlInsurantMedical = 45;
	private final static int txtBeneficiaryCName = 46;
	private final static int txtBeneficiaryEName = 47;
	private final static int ddlBeneficaiaryRelationship = 48;
	private final static int ddlBeneficiaryIdentifyType = 49;
	private final static int txtBeneficiaryIdentifyNumber = 50;
	private final static int txtBeneficiaryIdentifyPeriod = 51;
	private final static int txtBeneficiaryBirth = 52;
	private final static int rdoBeneficiarySex = 53;
	private final static int txtProportion = 54;
	private final static int ddlPayWay = 55;
	private final static int txtPlaneNumber = 56;
	private final static int txtDestination = 57;
	private final static int ddlPurpose = 58;
	private final static int txtHandleCity = 59;
	private final static int UnSupportShoppingCart = 60;
	private final static int rdoPetOwner = 61;
	private final static int txtDogLicense = 62;
	private final static int txtDogImmuneLicense = 63;
	private final static int txtDogSpecies = 64;
	private final static int rdoCarOwner = 65;
	private final static int txtLicencePlate = 66;
	private final static int txtDrivingLicence = 67;
	private final static int rdoDrivingRegional = 68;
	private final static int ddlHouseType = 69;
	private final static int txtFamily = 70;
	private final static int ddlRenewalPayBank = 71;
	private final static int txtRenewalPayName = 72;
	private final static int txtRenewalPayAccount = 73;
	private final static int ddlInsuredMarry = 74;
	private final static int txtInsureHeight = 75;
	private final static int txtInsureWeight = 76;
	private final static int txtInsurantHeight = 77;
	private final static int txtInsurantWeigth = 78;
	private final static int dllProfitReceiveWay = 79;
	private final static int dllAutoCapturePrem = 80;
	private final static int txtRenewalPolicyNum = 81;
	private final static int ddlRenewalPayBankProvince = 82;
	private final static int ddlRenewalPayAccountType = 83;
	private final static int txtRenewalPayBranchBank = 84;
	private final static int txtInsuredYearlyIncome = 85;
	private final static int txtInsurantYearlyIncome = 86;
	
	// 投保人附加信息
	public final static String TXT_ADDITION_INFO = "txtAdditionInfo";

	/**
	 * The value equals the name of the int constant txtInsurantPropertyAddressDetail, so
	 * getFieldValue on this string returns 1002. The same holds for the other FIELD_ and TXT_
	 * strings, for example TXT_INSURANT_CNAME resolves to 21 and FIELD_INSURE_IDENTIFY_TYPE to 3.
	 */
	public final static String TXT_INSURANT_PROPERTY_ADDRESS_DETAIL = "txtInsurantPropertyAddressDetail";

	public final static String TXT_INSURANT_CNAME = "txtInsurantCName";

	/**
	 * Ids from 1000 upward form a block apart from the 1 to 86 run. isLocalStartDate,
	 * isAdditionInfo, isPropertyAddressDetail and isAutoRenewal(int) test against this block.
	 */
	private final static int localStartDate = 1000;
	
	private final static int txtAdditionInfo = 1001;
	public final static int txtInsurantPropertyAddressDetail = 1002;
	private final static int IsAutoRenewal = 1003;

	public final static String FIELD_INSURANT_BIRTH = "txtInsurantBirth";

	public final static String FIELD_INSURANT_IDENTIFY_TYPE = "ddlInsurantIdentifyType";
	public final static String FIELD_INSURANT_IDENTIFY_NUMBER = "txtInsurantIdentifyNumber";

	public final static String FIELD_INSURE_IDENTIFY_TYPE = "ddlInsureIdentifyType";
	public final static String FIELD_INSURE_IDENTIFY_NUMBER = "txtInsureIdentifyNumber";
	
	public final static String TXT_INSURANT_MOBILE = "txtInsurantMobile";

	/**
	 * 根据字段名称获取id值
	 */
	public static int getFieldValue(String lFieldName) {
		// Starts at -1, which stays the result when no declared field has that name or its value
		// cannot be read as an int. getDeclaredField searches only this class, finds private
		// constants as well as public ones, and matches case-sensitively.
		int fieldValue = -1;
		try {
			Field field = FieldUtil.class.getDeclaredField(lFieldName);
			try {
				// getInt(null) works because every constant is static. Passing the name of a
				// String constant such as "TXT_ADDITION_INFO" makes getInt throw
				// IllegalArgumentException, which is caught below, so the method returns -1.
				fieldValue = field.getInt(null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return fieldValue;
	}
	
	public static final boolean isMedical(int fieldId) {
		return ddlInsurantMedical == fieldId;
	}

	public static boolean isForceRenewalIntroduc(String fieldTag) {
		return "ForceRenewalIntroduc".equals(fieldTag);
	}

	public static boolean isProvinceField(int fieldId) {
		return fieldId == ddlInsureProvince || fieldId == ddlInsurantProvince;
	}

	/**
	 * TextUtils.equals accepts null, so a null tag returns false rather than throwing; the tags
	 * match the names of ids 8 and 30 tested by the int overload.
	 */
	public static boolean isProvinceField(String fieldTag) {
		return TextUtils.equals("ddlInsureProvince", fieldTag)
				|| TextUtils.equals("ddlInsurantProvince", fieldTag);
	}

	/**
	 * Two unrelated ids, 29 and 74, both count here, so code that branches on isMarry treats both
	 * fields alike.
	 */
	public static boolean isMarry(int fieldId) {
		return fieldId == ddlInsurantMarry || fieldId == ddlInsuredMarry;
	}

	public static boolean isPurpose(int fieldId) {
		return ddlPurpose == fieldId;
	}

	public static boolean isDestinationField(int fieldId) {
		return fieldId == txtDestination;
	}

	public static boolean isJobField(int fieldId) {
		return fieldId == ddlInsureJob || fieldId == ddlInsurantJob;
	}

	/**
	 * Returns true for six ids. Four of them also appear in the receiving set below:
	 * txtInsureIdentifyNumber, ddlInsurantRelationship, txtInsurantIdentifyNumber and
	 * txtBeneficiaryIdentifyNumber. The two identify type ids are only in this set.
	 */
	public static boolean isNeedSendBrodercast(int fieldId) {
		switch (fieldId) {
		case ddlInsureIdentifyType:
		case txtInsureIdentifyNumber:
		case ddlInsurantRelationship:
		case ddlInsurantIdentifyType:
		case txtInsurantIdentifyNumber:
		case txtBeneficiaryIdentifyNumber:
			return true;

		default:
			break;
		}
		return false;
	}

	/**
	 * Extends the shared four with the birth and sex ids of all three prefixes, which appear only
	 * here. An id in both sets, such as 25, answers true to both methods.
	 */
	public static boolean isNeedReceiverBrodercast(int fieldId) {
		switch (fieldId) {
		case txtInsureIdentifyNumber:
		case txtInsureBirth:
		case rdoInsureSex:
		case ddlInsurantRelationship:
		case txtInsurantIdentifyNumber:
		case txtInsurantBirth:
		case rdoInsurantSex:
		case txtBeneficiaryIdentifyNumber:
		case txtBeneficiaryBirth:
		case rdoBeneficiarySex:
			return true;

		default:
			break;
		} 
		return false;
	}

	public static boolean isBirthField(int fieldId) {
		switch (fieldId) {
		case txtInsureBirth:
		case txtInsurantBirth:
		case txtBeneficiaryBirth:
			return true;

		default:
			break;
		}
		return false;
	}

	public static boolean isSexField(int fieldId) {
		switch (fieldId) {
		case rdoInsureSex:
		case rdoInsurantSex:
		case rdoBeneficiarySex:
			return true;

		default:
			break;
		}
		return false;
	}

	public static boolean isCNameField(int fieldId) {
		switch (fieldId) {
		case txtInsureCName:
		case txtInsurantCName:
		case txtBeneficiaryCName:
			return true;

		default:
			break;
		}
		return false;
	}

	/**
	 * Resolves the tag by reflection before matching. An unknown tag prints a stack trace, becomes
	 * -1, matches no case and returns false. isCNameField(String) further down tests the same
	 * three names by plain string comparison without reflection.
	 */
	public static boolean isNameField(String fieldTag) {
		int fieldId = getFieldValue(fieldTag);
		switch (fieldId) {
		case txtInsureCName:
		case txtInsurantCName:
		case txtBeneficiaryCName:
			return true;

		default:
			break;
		}
		return false;
	}

	public static boolean isIdentifyTypeField(int fieldId) {
		switch (fieldId) {
		case ddlInsureIdentifyType:
		case ddlInsurantIdentifyType:
			return true;

		default:
			break;
		}
		return false;
	}

	public static boolean isIdentifyNumberField(int fieldId) {
		switch (fieldId) {
		case txtInsureIdentifyNumber:
		case txtInsurantIdentifyNumber:
		case txtBeneficiaryIdentifyNumber:
			return true;

		default:
			break;
		}
		return false;
	}

	/**
	 * Returns a new bean whose isCheckOK and mCheckMsg are set together at the end. text is read
	 * as a String on every path except the selection path. identifyType only matters for the three
	 * identify number ids.
	 */
	public static CheckAttrReqBean VerifyText(int fieldId, int MEID,
			Object text, int identifyType) {
		CheckAttrReqBean bean;
		boolean result;
		String message;

		bean = new CheckAttrReqBean();
		result = false;
		message = null;
		// 证件有效期
		if (isIdentifyPeriod(fieldId)) {
			String date = (String) text;
			message = VerifyInputContentUtils.checkIdentifyPeriod(date);
			if (TextUtils.isEmpty(message)) {
				result = true;
			}
			// 下拉列表
		} else if (MEID < 4 || MEID == 20 || MEID == 14) {
			if (text == null) {
				message = "请选择";
			} else {
				result = true;
			}
			// 输入框
		} else {
			String str = (String) text;
			// Each case stores its failure message first and clears it only when its check passes.
			// This keeps the rule that a passing result always has a null message and a failing
			// one always has text.
			switch (fieldId) {
			case txtInsureCName:
			case txtInsurantCName:
			case txtBeneficiaryCName:
			case txtRenewalPayName:
				message = "姓名只能为2位以上汉字或英文字母";
				if (VerifyInputContentUtils.checkCName(str)) {
					result = true;
					message = null;
				}
				break;
			case txtInsureEName:
			case txtInsurantEName:
			case txtBeneficiaryEName:
				message = "请输入2-38位英文字母";
				if (VerifyInputContentUtils.checkEName(str)) {
					result = true;
					message = null;
				}
				break;
			case txtInsureIdentifyNumber:
			case txtInsurantIdentifyNumber:
			case txtBeneficiaryIdentifyNumber:
				message = "不是有效的证件号码";
				// 按证件类型编号校验
				switch (identifyType) {
				case 1:
					message = "不是有效的身份证号码";
					if (IDCardVerify.getInstance().verify(str)) {
						result = true;
						message = null;
					}
					break;
				case 5:
				case 7:
					if (VerifyInputContentUtils.checkMTPs2(str)) {
						result = true;
						message = null;
					}
					break;
				case 6:
				case 8:
					if (VerifyInputContentUtils.checkMilitary(str)) {
						result = true;
						message = null;
					}
					break;
				case 2:
					if (VerifyInputContentUtils.checkPassport(str)) {
						result = true;
						message = null;
					}
					break;
				default:
					// Any unlisted type code only needs a non-empty string longer than two
					// characters, so "AB" fails and "ABC" passes.
					if (TextUtils.isEmpty(str) == false && str.length() > 2) {
						result = true;
						message = null;
					}
					break;
				}
				break;
			case txtInsureNationality:
				message = "国籍应为2字及以上";
				if (VerifyInputContentUtils.checkLength(str, 2)) {
					result = true;
					message = null;
				}
				break;
			case txtInsureFamilyAddress:
			case txtInsureConnectAddress:
			case txtInsureCompanyAddress:
			case txtInsurantFamilyAddress:
			case txtInsurantConnectAddress:
			case txtInsurantCompanyAddress:
				message = "地址应为6字及以上";
				// checkLength receives the minimum that the message names, 6 here and 2 for
				// nationality. The same six address ids get a 128-character cap in initEditText.
				if (VerifyInputContentUtils.checkLength(str, 6)) {
					result = true;
					message = null;
				}
				break;
			case txtInsureFamilyPostcode:
			case txtInsureConnectPostcode:
			case txtInsureCompanyPostcode:
			case txtInsurantFamilyPostcode:
			case txtInsurantConnectPostcode:
			case txtInsurantCompanyPostcode:
				message = "邮政编码只能为6位数字";
				if (VerifyInputContentUtils.checkPostCode(str)) {
					result = true;
					message = null;
				}
				break;
			case txtInsureMobile:
			case txtInsurantMobile:
				message = "请输入正确的手机号码";
				if (VerifyInputContentUtils.mobileMumVerify(str)) {
					result = true;
					message = null;
				}
				break;
			case txtInsurePhone:
			case txtInsureCall:
			case txtInsurantPhone:
			case txtInsurantCall:
				message = "电话格式不正确";
				if (VerifyInputContentUtils.checkPhone(str)) {
					result = true;
					message = null;
				}
				break;
			case txtInsureEMail:
			case txtInsurantEMail:
				message = "请输入正确的电子邮箱（例***@***）";
				if (VerifyInputContentUtils.mailAddressVerify(str)) {
					result = true;
					message = null;
				}
				break;
			// Proportion, height, weight and yearly income all call the same checkNum and differ
			// only in their message. The digit counts in the messages match the LengthFilter sizes
			// that initEditText sets for these ids: 3, 6 and 15, with proportion also capped at 3.
			// Overlong input is therefore blocked at entry rather than here.
			case txtProportion:
				message = "请输入100以下数字";
				if (VerifyInputContentUtils.checkNum(str)) {
					result = true;
					message = null;
				}
				break;
			case txtInsureHeight:
			case txtInsurantHeight:
				message = "请输入3位及以下数字";
				if (VerifyInputContentUtils.checkNum(str)) {
					result = true;
					message = null;
				}
				break;
			case txtInsureWeight:
			case txtInsurantWeigth:
				message = "请输入6位及以下数字";
				if (VerifyInputContentUtils.checkNum(str)) {
					result = true;
					message = null;
				}
				break;
			case txtInsuredYearlyIncome:
			case txtInsurantYearlyIncome:
				message = "请输入15位及以下数字";
				if (VerifyInputContentUtils.checkNum(str)) {
					result = true;
					message = null;
				}
				break;
			// Every other text id passes when the string is non-empty. TextUtils.isEmpty treats
			// null as empty, so a null text fails with "该栏为空，请填写".
			default:
				message = "该栏为空，请填写";
				if (TextUtils.isEmpty(str) == false) {
					result = true;
					message = null;
				}
				break;
			}
		}

		bean.mCheckMsg = message;
		bean.isCheckOK = result;

		return bean;
	}

	public static boolean isBackName(int fieldId) {
		return fieldId == ddlRenewalPayBank;
	}

	public static boolean isBankProvince(int fieldId) {
		return fieldId == ddlRenewalPayBankProvince;
	}

	public static boolean isHouseType(int fieldId) {
		return fieldId == ddlHouseType;
	}

	/**
	 * These four tags are the same ones getAdditionSelectionArgs wraps in percent signs, so a tag
	 * added to one list must be added to the other to stay in step.
	 */
	public static boolean isAdditionField(String fieldTag) {
		return "ddlHouseType".equals(fieldTag)
				|| "txtFamily".equals(fieldTag)
				|| "txtInsurantPropertyAddress".equals(fieldTag)
				|| "txtInsurantPropertyPostcode".equals(fieldTag);
	}

	/**
	 * TXT_ADDITION_INFO is the name of the 1001 constant, so this is the tag form of the test that
	 * isAdditionInfo(int) makes on the id.
	 */
	public static boolean isAdditionInfoField(String fieldName) {
		return TextUtils.equals(TXT_ADDITION_INFO, fieldName);
	}

	public static final boolean isProfitReceiveWay(int fieldId) {
		return dllProfitReceiveWay == fieldId;
	}

	/**
	 * Returns five strings. Index 0 is the id in decimal, so 69 gives "69". Indexes 1 to 4 are the
	 * isAdditionField tags, each wrapped in percent signs, such as "%txtFamily%".
	 */
	public static String[] getAdditionSelectionArgs(int fieldId) {
		String[] fields = { String.valueOf(fieldId), "%ddlHouseType%",
				"%txtFamily%", "%txtInsurantPropertyAddress%",
				"%txtInsurantPropertyPostcode%", };
		return fields;
	}

	public static boolean isInsurantPropertyAddress(int fieldId) {
		return fieldId == txtInsurantPropertyAddress;
	}

	public static final boolean isPropertyAddressDetail(int fieldId) {
		return txtInsurantPropertyAddressDetail == fieldId;
	}

	public static final boolean isAdditionInfo(int lFieldId) {
		return txtAdditionInfo == lFieldId;
	}

	public static boolean isInsurantPropertyAddress(String fieldName) {
		return "txtInsurantPropertyAddress".equals(fieldName);
	}

	public static boolean isRelationshipField(int fieldId) {
		return fieldId == ddlInsurantRelationship;
	}

	public static boolean isRelationshipField(String fieldTag) {
		return "ddlInsurantRelationship".equals(fieldTag);
	}
	
	public static final boolean isDrivingRegional(int fieldId){
		return rdoDrivingRegional == fieldId;
	}
	
	public static final boolean isCarOwner(int fieldId){
		return rdoCarOwner == fieldId;
	}
	
	public static final boolean isPetOwner(int fieldId){
		return rdoPetOwner == fieldId;
	}
	
	public static final boolean isAutoCapturePrem(int fieldId){
		return dllAutoCapturePrem == fieldId;
	}
	
	public static boolean isIdentifyPeriod(int fieldId) {
		return fieldId == txtInsureIdentifyPeriod
				|| fieldId == txtInsurantIdentifyPeriod;
	}
	
	/**
	 * The string form of the id test above; a null tag gives false because TextUtils.equals
	 * accepts null.
	 */
	public static boolean isIdentifyPeriod(String fieldTag) {
		return TextUtils.equals(fieldTag, "txtInsureIdentifyPeriod")
				|| TextUtils.equals(fieldTag, "txtInsurantIdentifyPeriod");
	}

	public static boolean isEmailField(int fieldId) {
		return fieldId == txtInsureEMail || fieldId == txtInsurantEMail;
	}

	public static boolean isLocalStartDate(int fieldId) {
		return fieldId == localStartDate;
	}

	public static boolean isRenewalPayName(String fieldTag) {
		return TextUtils.equals("txtRenewalPayName", fieldTag);
	}

	/**
	 * Compares against fixed Chinese relationship labels for father and mother. Only an exact
	 * match counts, so a value with extra spaces or in another language returns false.
	 */
	public static boolean isFatherOrMotherRelationship(String relationship) {
		return "父亲".equals(relationship) || "母亲".equals(relationship);
	}

	public static boolean isMyselfRelationship(String relationship) {
		return "本人".equals(relationship);
	}

	/**
	 * "IsAutoRenewal" is also the name of the 1003 constant, so getFieldValue on this tag yields
	 * the id that isAutoRenewal(int) tests.
	 */
	public static boolean isAutoRenewal(String fieldTag) {
		return "IsAutoRenewal".equals(fieldTag);
	}

	public static boolean isAutoRenewal(int fieldId) {
		return IsAutoRenewal == fieldId;
	}

	public static final boolean isRenewalPayAccountType(int fieldId) {
		return ddlRenewalPayAccountType == fieldId;
	}

	/**
	 * Groups the six renewal payment ids from 71 to 84. ddlRenewalPayBank and
	 * ddlRenewalPayBankProvince also have single-id tests in isBackName and isBankProvince.
	 */
	public static boolean isAutoRenewalProject(int fieldId) {
		switch (fieldId) {
		case ddlRenewalPayBank:
		case txtRenewalPayName:
		case txtRenewalPayAccount:
		case ddlRenewalPayBankProvince:
		case ddlRenewalPayAccountType:
		case txtRenewalPayBranchBank:
			return true;
		default:
			return false;
		}
	}

	public static boolean isPhoneField(int fieldId) {
		switch (fieldId) {
		case txtInsurePhone:
		case txtInsurantPhone:
			return true;
		}
		return false;
	}
	
	public static boolean isMobileField(int fieldId) {
		switch (fieldId) {
		case txtInsureMobile:
		case txtInsurantMobile:
			return true;
		}
		return false;
	}
	
	public static boolean isMobileField(String fieldTag){
		return TextUtils.equals(fieldTag, "txtInsureMobile") 
				|| TextUtils.equals(fieldTag, "txtInsurantMobile");
	}
	
	public static boolean isFamilyAddressField(int fieldId) {
		switch (fieldId) {
		case txtInsureFamilyAddress:
		case txtInsurantFamilyAddress:
			return true;
		default:
			return false;
		}
	}

	public static boolean isFamilyPostcodeField(int fieldId) {
		switch (fieldId) {
		case txtInsureFamilyPostcode:
		case txtInsurantFamilyPostcode:
			return true;
		default:
			return false;
		}
	}

	public static boolean isCompanyAddressField(int fieldId) {
		switch (fieldId) {
		case  txtInsureCompanyAddress:
		case  txtInsurantCompanyAddress:
			return true;
		default:
			return false;
		}
	}

	public static boolean isCompanyPostcode(int fieldId) {
		switch (fieldId) {
		case  txtInsureCompanyPostcode:
		case  txtInsurantCompanyPostcode:
			return true;
		default:
			return false;
		}
	}

	public static boolean isConnectAddress(int fieldId) {
		switch (fieldId) {
		case   txtInsureConnectAddress:
		case  txtInsurantConnectAddress:
			return true;
		default:
			return false;
		}
	}

	public static boolean isConnectPostcode(int fieldId) {
		switch (fieldId) {
		case   txtInsureConnectPostcode:
		case   txtInsurantConnectPostcode:
			return true;
		default:
			return false;
		}
	}

	public static boolean isIDCard(int reqId) {
		return txtInsureCName == reqId;
	}
	
	/**
	 * The containment runs backwards: the result is true when name is a part of the literal, so a
	 * shorter fragment of the label matches, while a longer label that contains it does not. A
	 * null name throws from String.contains.
	 */
	public static boolean isIDCard(String name) {
		return "身份证".contains(name);
	}

	public static boolean isENameField(String fieldTag) {
		return TextUtils.equals("txtInsurantEName", fieldTag)
				|| TextUtils.equals("txtInsureEName", fieldTag);
	}

	public static boolean isCNameField(String fieldTag) {
		return TextUtils.equals("txtInsureCName", fieldTag)
				|| TextUtils.equals("txtInsurantCName", fieldTag)
				|| TextUtils.equals("txtBeneficiaryCName", fieldTag);
	}

	public static boolean isInsureCName(int fieldId) {
		return fieldId == txtInsureCName;
	}

	/**
	 * Each getter returns the name of one constant in this class, so feeding the result to
	 * getFieldValue yields its id; for example, getCNameFieldName resolves to 1 and
	 * getInsurantMobileFieldName to 41.
	 */
	public static String getInsurantMobileFieldName() {
		return "txtInsurantMobile";
	}

	public static String getBirthFieldName() {
		return "txtInsureBirth";
	}

	public static String getIdentifyNumberFieldName() {
		return "txtInsureIdentifyNumber";
	}

	public static String getIdentifyTypeFieldName() {
		return "ddlInsurantIdentifyType";
	}

	public static String getEmailFieldName() {
		return "txtInsureEMail";
	}

	public static String getSexFieldName() {
		return "rdoInsureSex";
	}

	public static String getCNameFieldName() {
		return "txtInsureCName";
	}

	/**
	 * Starts from a 3-character numeric field and overrides it per id. txtProportion and the two
	 * height ids only break, so they keep both defaults. Postcodes, weights and incomes change
	 * only the length and stay numeric; for example, txtInsureWeight ends with a 6-character limit
	 * and TYPE_CLASS_NUMBER.
	 */
	public static void initEditText(int fieldId, EditText editText) {
		// 未单独设置的数字字段默认限长3位
		int length = 3;
		int inputType = InputType.TYPE_CLASS_NUMBER;
		switch (fieldId) {
		case txtInsureCName:
		case txtInsurantCName:
		case txtBeneficiaryCName:
			length = 50;
			inputType = InputType.TYPE_CLASS_TEXT;
			break;
		case txtInsureEName:
		case txtInsurantEName:
		case txtBeneficiaryEName:
			length = 38;
			inputType = InputType.TYPE_CLASS_TEXT;
			break;
		case txtInsureIdentifyNumber:
		case txtInsurantIdentifyNumber:
		case txtBeneficiaryIdentifyNumber:
			length = 30;
			inputType = InputType.TYPE_CLASS_TEXT;
			break;
		case txtInsureNationality:
			length = 64;
			inputType = InputType.TYPE_CLASS_TEXT;
			break;
		case txtInsureFamilyAddress:
		case txtInsureConnectAddress:
		case txtInsureCompanyAddress:
		case txtInsurantFamilyAddress:
		case txtInsurantConnectAddress:
		case txtInsurantCompanyAddress:
		case txtInsurantPropertyAddress:
			length = 128;
			inputType = InputType.TYPE_CLASS_TEXT;
			break;
		case txtInsureFamilyPostcode:
		case txtInsureConnectPostcode:
		case txtInsureCompanyPostcode:
		case txtInsurantFamilyPostcode:
		case txtInsurantConnectPostcode:
		case txtInsurantCompanyPostcode:
		case txtInsurantPropertyPostcode:
			length = 6;
			break;
		case txtInsureMobile:
		case txtInsurantMobile:
			length = 11;
			inputType = InputType.TYPE_CLASS_PHONE;
			break;
		case txtInsurePhone:
		case txtInsureCall:
		case txtInsurantPhone:
		case txtInsurantCall:
			length = 20;
			inputType = InputType.TYPE_CLASS_PHONE;
			break;
		case txtInsureEMail:
		case txtInsurantEMail:
			length = 40;
			inputType = InputType.TYPE_CLASS_TEXT;
			break;
		case txtProportion:
		case txtInsurantHeight:
		case txtInsureHeight:
			break;
		case txtInsureWeight:
		case txtInsurantWeigth:
			length = 6;
			break;
		case txtInsurantYearlyIncome:
		case txtInsuredYearlyIncome:
			length = 15;
			break;
		default:
			// Unlisted ids get length -1, which skips the filter step below, and they get plain
			// text input.
			length = -1;
			inputType = InputType.TYPE_CLASS_TEXT;
			break;
		}
		// setFilters replaces the view's whole filter array, so any filter added to this EditText
		// earlier is dropped whenever a length applies. When no length applies, the existing
		// filters stay untouched.
		if (length > 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					length) });
		}
		editText.setInputType(inputType);
	}

	/**
	 * Resolves the name through getFieldValue and delegates. An unknown name becomes -1, which
	 * falls to the default of whichever branch runs: "请选择" on the selection branch, or the generic
	 * "请填写" on the text branch.
	 */
	public static String getHintText(String lFieldName, int MEID,
			boolean needInput) {
		int id = getFieldValue(lFieldName);
		return getHintText(id, MEID, needInput);
	}

	public static String getHintText(int fieldId, int MEID, boolean needInput) {
		String text = "";
		// An optional field always gets "非必填", whatever the MEID or id.
		if (needInput == false) {
			text = "非必填";
		} else {
			text = "请填写";
			// On this branch every id shows "请选择" except txtAdditionInfo, which shows "必填"; MEID
			// 14 is not in this test, so it takes the text branch below.
			if (MEID < 4 || MEID == 20) {
				switch (fieldId) {
				case txtAdditionInfo:
					text = "必填";
					break;
				default:
					text = "请选择";
					break;
				}
			} else {
				// Text-branch ids with no case keep the "请填写" set above. For example, the property
				// address and postcode ids have caps in initEditText but no hint of their own
				// here.
				switch (fieldId) {
				case txtInsureCName:
				case txtInsurantCName:
				case txtBeneficiaryCName:
					text = "2-50位中英文";
					break;
				case txtInsureEName:
				case txtInsurantEName:
				case txtBeneficiaryEName:
					text = "2-38位英文";
					break;
				case txtInsureIdentifyNumber:
				case txtInsurantIdentifyNumber:
				case txtBeneficiaryIdentifyNumber:
					text = "有效证件号";
					break;
				case txtInsureNationality:
					text = "2字及以上";
					break;
				case txtInsureFamilyPostcode:
				case txtInsureConnectPostcode:
				case txtInsureCompanyPostcode:
				case txtInsurantFamilyPostcode:
				case txtInsurantConnectPostcode:
				case txtInsurantCompanyPostcode:
					text = "6位数字";
					break;
				case txtInsureFamilyAddress:
				case txtInsureConnectAddress:
				case txtInsureCompanyAddress:
				case txtInsurantFamilyAddress:
				case txtInsurantConnectAddress:
				case txtInsurantCompanyAddress:
					text = "6字及以上";
					break;
				case txtInsureMobile:
				case txtInsurantMobile:
					text = "11位手机号";
					break;
				case txtInsurePhone:
				case txtInsureCall:
				case txtInsurantPhone:
				case txtInsurantCall:
					text = "6-20位电话号码";
					break;
				case txtInsureEMail:
				case txtInsurantEMail:
					text = "格式为***@***";
					break;
				case txtRenewalPayName:
					text = "与投保人一致的户名";
					break;
				case txtRenewalPayAccount:
					text = "投保人的银行卡号";
					break;
				}
			}
		}
		return text;
	}

}
