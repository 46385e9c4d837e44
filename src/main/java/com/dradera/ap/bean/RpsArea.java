/*
 * One node of an area tree: id, code and display text, with children holding the nested areas as
 * the same type.
 */
package com.dradera.ap.bean;

import java.io.Serializable;
import java.util.List;

public class RpsArea implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String code;
    public String text;
    public List<RpsArea> children;

}
