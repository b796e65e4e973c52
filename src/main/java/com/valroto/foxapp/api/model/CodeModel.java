/*
 * Payload of roleCode: one code string, null if the answer has none.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class CodeModel implements Serializable {
    private String code;
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
