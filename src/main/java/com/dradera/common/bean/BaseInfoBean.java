package com.dradera.common.bean;

/**
 * 由身份证号解析出的基本信息: 出生年月日, 性别码 (奇数为男, 偶数为女) 和年龄.
 * A bean made with no arguments carries no information: {@link #isEmpty()} is true, e.g. for a
 * document that is not an ID card.
 */
public class BaseInfoBean {

    private int year;

    private int month;

    private int day;

    private int gender;

    private int age;

    private final boolean empty;

    public BaseInfoBean() {
        this.empty = true;
    }

    public BaseInfoBean(int year, int month, int day, int gender, int age) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.gender = gender;
        this.age = age;
        this.empty = false;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public boolean isEmpty() {
        return empty;
    }
}
