/*
 * Describes one member of a group insurance list. It holds identity fields such as name, spell,
 * relationship, sex, birthday, identify type and number, and telephone. It also holds local UI
 * state: failed import with error text, selection, saved state, list position and index letter.
 * clone copies the identity fields from another instance into this one. isChanged compares against
 * another instance to decide whether any tracked field differs. Numeric fields are boxed Integers;
 * the setters take int, and every numeric getter except getSex returns int.
 */
package com.dradera.ap.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @Description: 群成员信息Bean
 */
public class GroupMemberInfo implements Serializable {

    //成员与被保人关系
    private Integer relationship;
    //成员ID
    private Integer id;
    //成员出生年月日
    private String birthday;
    //成员性别
    private Integer sex;
    //成员姓名
    private String name;
    //成员证件号
    private String identifyNumber;
    //所属集体投保ID
    private Integer listGroupId;
    //成员手机号码
    private String telephone;
    //成员证件类型
    private Integer identifyType;
    //姓名简拼
    private String spell;
    /**
     * createDate has no accessor here; only createDateStr is read out.
     */
    private String createDate;
    //生成时间
    private String createDateStr;
    //是否导入失败
    private boolean isFailed;
    //是否选中
    private boolean isSelected;
    //保存错误信息
    private String errMessage;
    //记录条目所在列表的位置
    private int position;
    //被保人Excel中的原始姓名
    private String nickname;
    //姓名简拼首字母(如A-Z、#)
    private String letter;
    //是否已经保存过
    private boolean isSave;
    //所属关系组
    private String groupName;

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdentifyNumber(String identifyNumber) {
        this.identifyNumber = identifyNumber;
    }

    public void setListGroupId(int listGroupId) {
        this.listGroupId = listGroupId;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setIdentifyType(int identifyType) {
        this.identifyType = identifyType;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public int getRelationship() {
        return relationship;
    }

    public int getId() {
        return id;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Unlike the other numeric getters this returns the boxed Integer, so null comes through when
     * sex was never set.
     */
    public Integer getSex() {
        return sex;
    }

    public String getName() {
        return name;
    }

    public String getIdentifyNumber() {
        return identifyNumber;
    }

    public int getListGroupId() {
        return listGroupId;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getIdentifyType() {
        return identifyType;
    }

    public String getSpell() {
        return spell;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public void setIsFailed(boolean isFailed) {
        this.isFailed = isFailed;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Copies the ten identity fields, relationship through spell, from info. createDate,
     * createDateStr and the local flags keep this instance's values: isFailed, isSelected,
     * errMessage, position, nickname, letter, isSave and groupName. A null info changes nothing.
     */
    public void clone(GroupMemberInfo info) {
        if (info == null) {
            return;
        }
        this.relationship = info.getRelationship();
        this.id = info.getId();
        this.birthday = info.getBirthday();
        this.sex = info.getSex();
        this.name = info.getName();
        this.identifyNumber = info.getIdentifyNumber();
        this.listGroupId = info.getListGroupId();
        this.telephone = info.getTelephone();
        this.identifyType = info.getIdentifyType();
        this.spell = info.getSpell();
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    /**
     * Getter only, with no setter, so groupName is filled only through deserialization or
     * reflection.
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * 比较数据是否有改变
     *
     * @param compared
     * @return true:有改变
     * false:没有改变
     */
    public boolean isChanged(GroupMemberInfo compared) {
        // compared must be non-null, since its getters are called directly. The result is true as
        // soon as any one of nine fields differs. The strings go through TextUtils.equals, which
        // treats two nulls as equal; relationship and identifyType compare as numbers. id,
        // listGroupId and the UI flags are not checked, so changing only selection or position
        // reports no change. Example: two members alike except that one nickname is null and the
        // other is set give true.
        return (!TextUtils.equals(compared.getName(), name)//姓名
                || !TextUtils.equals(compared.getSpell(), spell)//姓名简拼
                || compared.getRelationship() != relationship//与保险人关系
                || compared.getIdentifyType() != identifyType//证件类型
                || !TextUtils.equals(compared.getIdentifyNumber(), identifyNumber)//证件号码
                || !TextUtils.equals(compared.getBirthday(), birthday)//出生年月
                || compared.getSex() != sex//性别
                || !TextUtils.equals(compared.getTelephone(), telephone)//手机号码
                || !TextUtils.equals(compared.getNickname(), nickname));//被保人表格中的真实姓名
    }
}
