/*
 * Serializable destination entry with a Chinese name, an English name, an ID and an initial, plus
 * flags marking a selected entry and a title row.
 */
package com.dradera.common.bean.product;

import java.io.Serializable;

public class Destination implements Serializable {
    private static final long serialVersionUID = 1L;
    public String CName;
    public String EName;
    public int Id;
    public String Initial;

    public boolean IsSelected = false;
    /**
     * 是否是标题
     */
    public boolean isTitle = false;
}
