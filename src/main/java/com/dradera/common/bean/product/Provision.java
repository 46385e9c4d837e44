/*
 * A clause entry of a product, pairing an integer ID with a title.
 */
package com.dradera.common.bean.product;

/**
 * 条款对象;
 * 键值对
 */
public class Provision {

    public int Id;
    public String Title;
}
