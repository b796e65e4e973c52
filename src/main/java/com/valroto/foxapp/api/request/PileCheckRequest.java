/*
 * Serializable request holding only an sn string, set by the constructor and replaceable through
 * its setter.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class PileCheckRequest implements Serializable {
    private String sn;
    public PileCheckRequest(String sn) { this.sn = sn; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
}
