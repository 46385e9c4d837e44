/*
 * Beneficiary record for an insurance purchase, with public fields for identity, ID card, link to
 * an insured person, relation, contact and share, each with a plain getter and setter. It is
 * Serializable with no serialVersionUID, so Java computes one from the class shape, and changing
 * the fields breaks reading of earlier serialized copies. Strings start as "" and numbers as 0,
 * except where noted.
 */
package com.dradera.ap.bean.insure;

import java.io.Serializable;

public class InsuranceBuyOfBeneficaiary implements Serializable {
    public int Id = 0;
    public String InsureNum = "";
    public String PolicyNum = "";
    public int UserId = 0;
    public int PartnerId = 0;
    public String CName = "";
    public String EName = "";
    /**
     * A boolean starting at true; this class defines no meaning for true or false.
     */
    public boolean Sex = true;
    public String CardTypeName = "";
    public int CardTypeId = 0;
    public String CardNumber = "";
    public String CardPeriod = "";
    /**
     * InsurantId and InsurantName are separate fields; setting one does not update the other.
     */
    public int InsurantId = 0;
    public String InsurantName = "";
    public int RelationId = 0;
    public String RelationName = "";
    /**
     * The only string field with a non-empty default, so an unset birthdate still holds that fixed
     * value instead of an empty string; no parsing or format check is done.
     */
    public String Birthdate = "1980-08-08";
    public String Tel = "";
    /**
     * Stored as a double with no range check, so sums of such values carry binary rounding error:
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    public double Proportion = 0;
    public String GUID = "";
    public int Serial = 0;

    /**
     * The accessors only read or write the matching public field; none validates input.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getInsureNum() {
        return InsureNum;
    }

    public void setInsureNum(String insureNum) {
        InsureNum = insureNum;
    }

    public String getPolicyNum() {
        return PolicyNum;
    }

    public void setPolicyNum(String policyNum) {
        PolicyNum = policyNum;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getPartnerId() {
        return PartnerId;
    }

    public void setPartnerId(int partnerId) {
        PartnerId = partnerId;
    }

    public String getCName() {
        return CName;
    }

    public void setCName(String cName) {
        CName = cName;
    }

    public String getEName() {
        return EName;
    }

    public void setEName(String eName) {
        EName = eName;
    }

    /**
     * This boolean getter uses the get prefix, as getSex, rather than isSex.
     */
    public boolean getSex() {
        return Sex;
    }

    public void setSex(boolean sex) {
        Sex = sex;
    }

    public String getCardTypeName() {
        return CardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        CardTypeName = cardTypeName;
    }

    public int getCardTypeId() {
        return CardTypeId;
    }

    public void setCardTypeId(int cardTypeId) {
        CardTypeId = cardTypeId;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getCardPeriod() {
        return CardPeriod;
    }

    public void setCardPeriod(String cardPeriod) {
        CardPeriod = cardPeriod;
    }

    public int getInsurantId() {
        return InsurantId;
    }

    public void setInsurantId(int insurantId) {
        InsurantId = insurantId;
    }

    public String getInsurantName() {
        return InsurantName;
    }

    public void setInsurantName(String insurantName) {
        InsurantName = insurantName;
    }

    public int getRelationId() {
        return RelationId;
    }

    public void setRelationId(int relationId) {
        RelationId = relationId;
    }

    public String getRelationName() {
        return RelationName;
    }

    public void setRelationName(String relationName) {
        RelationName = relationName;
    }

    public String getBirthdate() {
        return Birthdate;
    }

    public void setBirthdate(String birthdate) {
        Birthdate = birthdate;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public double getProportion() {
        return Proportion;
    }

    public void setProportion(double proportion) {
        Proportion = proportion;
    }

    public String getGUID() {
        return GUID;
    }

    /**
     * The parameter is named gUID; the method just assigns GUID, which starts as an empty string.
     */
    public void setGUID(String gUID) {
        GUID = gUID;
    }

    public int getSerial() {
        return Serial;
    }

    public void setSerial(int serial) {
        Serial = serial;
    }
}
