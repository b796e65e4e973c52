/*
 * Holds three independent boolean flags, valid, created and bound, each false when never set, so
 * an unset result reads as all three false.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class PileCheckModel implements Serializable {
    private boolean valid;
    private boolean created;
    private boolean bound;
    public boolean isValid() { return valid; }
    public void setValid(boolean valid) { this.valid = valid; }
    public boolean isCreated() { return created; }
    public void setCreated(boolean created) { this.created = created; }
    public boolean isBound() { return bound; }
    public void setBound(boolean bound) { this.bound = bound; }
}
