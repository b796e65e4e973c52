/*
 * Pairs a ready flag, false when never set, with a content string that stays null until set.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class PileFrameModel implements Serializable {
    private boolean ready;
    private String content;
    public boolean isReady() { return ready; }
    public void setReady(boolean ready) { this.ready = ready; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
