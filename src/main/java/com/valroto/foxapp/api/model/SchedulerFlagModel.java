/*
 * Carries two scheduler booleans, enable and support, both of which default to false when never
 * set.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class SchedulerFlagModel implements Serializable {
    private boolean enable;
    private boolean support;
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public boolean isSupport() { return support; }
    public void setSupport(boolean support) { this.support = support; }
}
