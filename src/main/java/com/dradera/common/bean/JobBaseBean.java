package com.dradera.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An occupation of a product's job tree, as the server sends it. When picked in a form, Ids, Code
 * and Name hold the whole picked path joined with "-", and Level the level of the last one.
 */
public class JobBaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int Id;
    public String Name;
    public String Code;
    /**
     * Empty for a group of occupations, set for an occupation.
     */
    public String Level;
    public String Ids;
    public ArrayList<JobBaseBean> Childs;
}
