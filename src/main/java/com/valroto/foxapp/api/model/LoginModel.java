/*
 * Holds a token string, an integer access and a user string; access reads 0 and the strings read
 * null when their setters never ran.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class LoginModel implements Serializable {
    private String token;
    private int access;
    private String user;
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int getAccess() { return access; }
    public void setAccess(int access) { this.access = access; }
    public String getUser() { return user; }
    public void setUser(String user) { this.user = user; }
}
