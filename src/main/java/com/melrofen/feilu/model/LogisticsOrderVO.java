/*
 * Order record with ids, a position stored as lat and lng strings, create and update times, and a
 * delete flag. It also holds a nested extra-info object carrying the driver record.
 */
package com.melrofen.feilu.model;

public class LogisticsOrderVO {

            public int id;
            public int accountId;
            public int driverId;
            public String lat;
            public String lng;
            public int centerBatchLogId;
            public String createTime;
            public String updateTime;
            public int delFlg;
            public OrderMoreInfo moreInfo;

            public static class OrderMoreInfo {

                public TransportDriverVO transportDriver;

            }


}
