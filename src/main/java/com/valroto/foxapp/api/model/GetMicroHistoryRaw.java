/*
 * Same shape as the report holder: a text string plus arr typed as Object, which callers must
 * check and cast themselves.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class GetMicroHistoryRaw implements Serializable {
    private Object arr;
    private String text;
    public Object getArr() { return arr; }
    public void setArr(Object arr) { this.arr = arr; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
