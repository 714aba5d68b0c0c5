/*
 * MapActivity.initCarInfoView turns each entry into one marker at lat/lng, labelled with
 * addressStr.
 */
package com.melrofen.feilu.model;

public class MarketCarPositionVO {
    public int id;
    public String tel;
    public String contact;
    public int status;
    public double lat;
    public double lng;
    public String addressStr;// 收货地址
    public String serialNo;// 运货单号
}
