/*
 * Plain public fields describing a device, its account, OS and current version.
 */
package com.melrofen.feilu.model;

public class DeviceInfoVO {
    public String deviceId;
    public String accountId;
    public String deviceInfo;
    public String os;
    public String currVesion;
}
