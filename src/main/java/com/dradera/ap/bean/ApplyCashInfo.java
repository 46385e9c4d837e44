/*
 * Holds the details of a withdrawal account, filled by JsonInject: account, holder, bank, balances
 * before and after tax, and balance type. getAccountTypeName turns the numeric account type into a
 * label for known codes. For any other code it falls back to the injected AccountTypeName.
 */
package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;

public class ApplyCashInfo {
    @JsonInject(key = "Account")
    private String account;// 账号
    @JsonInject(key = "AccountName")
    private String accountName;// 户名
    /**
     * Read as an integer. The codes handled by getAccountTypeName go beyond the two listed in the
     * trailing note.
     */
    @JsonInject(key = "AccountType", style = Integer.class)
    private int accountType;// 账户类型 0:银行账户 1:支付宝
    @JsonInject(key = "AccountTypeName")
    private String accountTypeName;// 账户类型名称
    @JsonInject(key = "BankName")
    private String bankName;// 开户行
    @JsonInject(key = "PreTaxBalance")
    private String preTaxBalance;// 税前余额
    @JsonInject(key = "AftertaxBalance")
    private String aftertaxBalance;// 税后余额
    @JsonInject(key = "BalanceType", style = Integer.class)
    private int balanceType;// 结算类型
    @JsonInject(key = "Balance")
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * Known codes override the injected name: 0, 1, 2, 3 and 10 give bank account, Alipay, not
     * set, member and other. Any other code, for example 5, returns the stored accountTypeName,
     * which stays null when the AccountTypeName key was absent.
     */
    public String getAccountTypeName() {
        String accountTypeName;
        switch (accountType) {
            case 0:
                accountTypeName = "银行账户";
                break;
            case 1:
                accountTypeName = "支付宝";
                break;
            case 2:
                accountTypeName = "未设置";
                break;
            case 3:
                accountTypeName = "会员";
                break;

            case 10:
                accountTypeName = "其他";
                break;
            default:
                // This fallback is the only path that returns the value given to
                // setAccountTypeName or injected from JSON.
                accountTypeName = this.accountTypeName;
                break;
        }
        return accountTypeName;
    }

    /**
     * The stored value only shows through getAccountTypeName when accountType is outside the
     * mapped codes.
     */
    public void setAccountTypeName(String accountTypeName) {
        this.accountTypeName = accountTypeName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPreTaxBalance() {
        return preTaxBalance;
    }

    public void setPreTaxBalance(String preTaxBalance) {
        this.preTaxBalance = preTaxBalance;
    }

    public String getAftertaxBalance() {
        return aftertaxBalance;
    }

    public void setAftertaxBalance(String aftertaxBalance) {
        this.aftertaxBalance = aftertaxBalance;
    }

    public int getBalanceType() {
        return balanceType;
    }

    public void setBalanceType(int balanceType) {
        this.balanceType = balanceType;
    }

}
