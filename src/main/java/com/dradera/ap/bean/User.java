/*
 * A user information class with no fields and only an empty test method.
 */
package com.dradera.ap.bean;

/**
 * @Description: 用户信息类
 */
public class User {


    public void test(){

    }

}
