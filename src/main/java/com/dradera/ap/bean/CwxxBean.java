/*
 * Read-only bean whose values come only from the JsonInject mapping, since it has no setters.
 * accountType decides which group of account fields applies: the Bank* fields for a bank account,
 * the Alipay* fields for Alipay. The remaining fields describe the person and are read regardless
 * of account type.
 */
package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;

/**
 * The partner's financial information: the account to be paid to (0 bank, 1 Alipay, 2 none) and the person's details.
 */
public class CwxxBean {
    /**
     * Read as a number through style Integer.class; if it is never set the int stays 0, which the
     * codes read as bank.
     */
    @JsonInject(key = "AccountType", style = Integer.class)
    private int accountType;
    @JsonInject(key = "BankName")
    private String bankName;
    @JsonInject(key = "BankBranchName")
    private String bankBranchName;
    @JsonInject(key = "BankProvince")
    private String bankProvince;
    /**
     * The bank account number and its holder's name are separate keys; for an Alipay account these
     * stay null.
     */
    @JsonInject(key = "BankAccount")
    private String bankAccount;
    @JsonInject(key = "BankAccountName")
    private String bankAccountName;
    /**
     * Filled only for the Alipay type; the bank fields above are used for type 0.
     */
    @JsonInject(key = "AlipayAccount")
    private String alipayAccount;
    @JsonInject(key = "AlipayAccountName")
    private String alipayAccountName;
    @JsonInject(key = "RealName")
    private String realName;
    /**
     * Sex comes as display text, not as a code.
     */
    @JsonInject(key = "SexStr")
    private String sexStr;
    @JsonInject(key = "CardNumber")
    private String cardNumber;
    /**
     * Province names come as a single string, with no structure kept.
     */
    @JsonInject(key = "Provinces")
    private String provinces;
    @JsonInject(key = "Address")
    private String address;
    @JsonInject(key = "Unit")
    private String unit;

    public int getAccountType() {
        return accountType;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public String getBankProvince() {
        return bankProvince;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getAlipayAccountName() {
        return alipayAccountName;
    }

    public String getRealName() {
        return realName;
    }

    public String getSexStr() {
        return sexStr;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getProvinces() {
        return provinces;
    }

    public String getAddress() {
        return address;
    }

    public String getUnit() {
        return unit;
    }
}
