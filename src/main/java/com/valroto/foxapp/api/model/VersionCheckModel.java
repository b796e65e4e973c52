/*
 * Holds a version check reply: whether an update exists, whether it is mandatory, and a uri
 * string.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class VersionCheckModel implements Serializable {
    private boolean update;
    private boolean mandatory;
    private String uri;
    /**
     * The boolean getters use the get prefix rather than is; both flags default to false when
     * never set.
     */
    public boolean getUpdate() { return update; }
    public void setUpdate(boolean update) { this.update = update; }
    public boolean getMandatory() { return mandatory; }
    public void setMandatory(boolean mandatory) { this.mandatory = mandatory; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
}
