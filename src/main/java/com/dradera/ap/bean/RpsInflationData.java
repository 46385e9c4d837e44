/*
 * Reply that holds payNum and gatewayData, both as strings.
 */
package com.dradera.ap.bean;

public class RpsInflationData {

    public String payNum;

    public String gatewayData;
}
