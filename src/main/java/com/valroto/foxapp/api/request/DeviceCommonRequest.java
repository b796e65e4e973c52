/*
 * Carries a single md5 string, set at construction and replaceable through the setter; nothing
 * checks its length or format.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class DeviceCommonRequest implements Serializable {
    private String md5;
    public DeviceCommonRequest(String md5) { this.md5 = md5; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
}
