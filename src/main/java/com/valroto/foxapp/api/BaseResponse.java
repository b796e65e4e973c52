package com.valroto.foxapp.api;

import java.io.Serializable;

/**
 * Every answer of the cloud API: errno 0 means success, msg tells why not, result is the payload.
 */
public class BaseResponse<T> implements Serializable {

    private int errno;
    private String msg;
    private T result;

    public int getErrno() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    public boolean isSuccess() {
        return errno == 0;
    }
}
