/*
 * Carries the password for a user cancel request in one serializable bean.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class UserCancelRequest implements Serializable {
    private String password;
    public UserCancelRequest(String password) { this.password = password; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
