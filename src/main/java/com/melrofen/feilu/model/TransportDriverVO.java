/*
 * Driver record in which only serialNo is public. The private fields have no accessors here, so
 * only reflection, such as a JSON library, can fill or read them.
 */
package com.melrofen.feilu.model;

public class TransportDriverVO {

    private int id;
    private int accountId;
    private String name;
    private int age;
    private int centerId;
    private String headimg;
    private String idCardNo;
    private String idCardImg;
    private int status;
    private int delFlg;
    private String updateTime;
    private String createTime;
    private int transportId;

    private String tel;


    /**
     * 运单号
     */
    public String serialNo;

}
