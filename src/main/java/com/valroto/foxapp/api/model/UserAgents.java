/*
 * Holds a default agent string and a list of agent strings.
 */
package com.valroto.foxapp.api.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class UserAgents implements Serializable {
    /**
     * Gson maps the JSON key "default" onto defaultX, since default is a reserved Java word and
     * cannot be a field name.
     */
    @SerializedName("default")
    private String defaultX;
    private List<String> agents;
    public String getDefaultX() { return defaultX; }
    public void setDefaultX(String defaultX) { this.defaultX = defaultX; }
    public List<String> getAgents() { return agents; }
    public void setAgents(List<String> agents) { this.agents = agents; }
}
