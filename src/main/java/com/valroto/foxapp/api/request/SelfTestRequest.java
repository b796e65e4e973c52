/*
 * Serializable request carrying seven strings: sn, deviceType, protocol, content, a begin and an
 * end value for the self-test time, and v2.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

/**
 * No constructor is declared, so every field starts null and is filled only through its setter;
 * unset fields stay null.
 */
public class SelfTestRequest implements Serializable {
    private String sn;
    private String deviceType;
    private String protocol;
    private String content;
    /**
     * The begin and end times are plain strings, so this class does not check their format or that
     * begin comes before end.
     */
    private String selfTestTimeBegin;
    private String selfTestTimeEnd;
    private String v2;
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getProtocol() { return protocol; }
    public void setProtocol(String protocol) { this.protocol = protocol; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getSelfTestTimeBegin() { return selfTestTimeBegin; }
    public void setSelfTestTimeBegin(String selfTestTimeBegin) { this.selfTestTimeBegin = selfTestTimeBegin; }
    public String getSelfTestTimeEnd() { return selfTestTimeEnd; }
    public void setSelfTestTimeEnd(String selfTestTimeEnd) { this.selfTestTimeEnd = selfTestTimeEnd; }
    public String getV2() { return v2; }
    public void setV2(String v2) { this.v2 = v2; }
}
