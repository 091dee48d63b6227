/*
 * Plain holder of device attributes as public string fields, with no behavior.
 */
package com.alibaba.cchannel.core.config;

class DeviceInfo {
    public String imei;
    public String model;
    public String manu;
    public String sdkVersion;
    public String apiLevel;
    public String resolution;
    public String sdCard;
    public String sdDouble;
    public String netWork;
}
