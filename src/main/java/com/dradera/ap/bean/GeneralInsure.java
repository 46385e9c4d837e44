/*
 * Mutable record of one person's details: CName and EName, a card type id and card number,
 * contact, home and office addresses each with a post field, email, sex, birth date text, Moblie
 * and Phone. It holds no logic; each field has exactly one setter and one getter.
 */
package com.dradera.ap.bean;

public class GeneralInsure {
    private String CName;
    private String EName;
    /**
     * Primitive int, so an unset card type reads as 0 rather than null.
     */
    private int CardTypeId;
    private String CardNumber;
    private String ContactAddress;
    /**
     * Each address field has a matching post field: ContactPost, HomePost and OfficePost, each
     * with its own accessors.
     */
    private String ContactPost;
    private String HomeAddress;
    private String HomePost;
    private String OfficeAddress;
    private String OfficePost;
    private String Email;
    /**
     * A boolean, so only two values fit and false is the default when unset; isSex reads it, and
     * which meaning true carries is not defined here.
     */
    private boolean Sex;
    /**
     * Held as plain text, so no date format is checked on set or get.
     */
    private String Birthdate;
    private String Moblie;
    private String Phone;

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public void setContactAddress(String contactAddress) {
        ContactAddress = contactAddress;
    }

    public void setHomeAddress(String homeAddress) {
        HomeAddress = homeAddress;
    }

    public void setOfficeAddress(String officeAddress) {
        OfficeAddress = officeAddress;
    }

    public void setHomePost(String homePost) {
        HomePost = homePost;
    }

    public void setCardTypeId(int cardTypeId) {
        CardTypeId = cardTypeId;
    }

    public void setCName(String cName) {
        CName = cName;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setEName(String EName) {
        this.EName = EName;
    }

    public void setContactPost(String contactPost) {
        ContactPost = contactPost;
    }

    public void setOfficePost(String officePost) {
        OfficePost = officePost;
    }

    public void setBirthdate(String birthdate) {
        Birthdate = birthdate;
    }

    public void setMoblie(String moblie) {
        Moblie = moblie;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setSex(boolean sex) {
        Sex = sex;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public String getContactAddress() {
        return ContactAddress;
    }

    public String getHomeAddress() {
        return HomeAddress;
    }

    public String getOfficeAddress() {
        return OfficeAddress;
    }

    public String getHomePost() {
        return HomePost;
    }

    public int getCardTypeId() {
        return CardTypeId;
    }

    public String getCName() {
        return CName;
    }

    public String getEmail() {
        return Email;
    }

    public String getEName() {
        return EName;
    }

    public String getContactPost() {
        return ContactPost;
    }

    public String getOfficePost() {
        return OfficePost;
    }

    public String getBirthdate() {
        return Birthdate;
    }

    public String getMoblie() {
        return Moblie;
    }

    public String getPhone() {
        return Phone;
    }

    public boolean isSex() {
        return Sex;
    }
}
