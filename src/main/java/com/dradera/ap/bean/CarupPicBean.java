/*
 * Serializable holder with public fields: a name, message text and an int maximum.
 */
package com.dradera.ap.bean;

import java.io.Serializable;

public class CarupPicBean implements Serializable {

    public String functionName;
    public String maxMsg;
    public int maxSize;


}
