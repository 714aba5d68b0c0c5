/*
 * Payload that MapActivity.initOrderSubView parses. The order's serial number and time fields fill
 * the copy label and status rows, and the position logs become the drawn track.
 */
package com.melrofen.feilu.model;

import java.util.List;

public class OrderSubCarPositionVO {
    public TransportOrderBean transportOrder;
    /**
     * Read in list order; the last entry is where the map centres.
     */
    public List<TransportCarPositionLogBean> transportCarPositionLogs;

    public static class TransportOrderBean {
        public String id;
        public String serialNo;
        public String receiveTime;
        public String pickUpTime;
        public String confirmTime;
        public String deliveryStartTime;
        public String arriveCenterTime;
        public String arrivePointTime;
        public String packedTime;


    }

    public static class TransportCarPositionLogBean {
        public String id;
        public double lat;
        public double lng;
    }
}
