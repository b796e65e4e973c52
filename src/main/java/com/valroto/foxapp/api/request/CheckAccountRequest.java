/*
 * Pairs an account string with a contact string; both are given to the constructor, and neither is
 * checked for null or format.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class CheckAccountRequest implements Serializable {
    private String account;
    private String contact;
    public CheckAccountRequest(String account, String contact) { this.account = account; this.contact = contact; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getContact() { return contact; }
    public void setContact(String contact) { this.contact = contact; }
}
