/*
 * Pairs an integer errno, 0 when never set, with a message string that stays null until set.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class ErrorMessageModel implements Serializable {
    private int errno;
    private String msg;
    public int getErrno() { return errno; }
    public void setErrno(int errno) { this.errno = errno; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
