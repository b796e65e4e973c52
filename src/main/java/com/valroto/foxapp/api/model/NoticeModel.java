/*
 * Pairs a display flag, false when never set, with a list of NoticesListModel entries that stays
 * null until set.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class NoticeModel implements Serializable {
    private boolean display;
    private List<NoticesListModel> notices;
    public boolean isDisplay() { return display; }
    public void setDisplay(boolean display) { this.display = display; }
    public List<NoticesListModel> getNotices() { return notices; }
    public void setNotices(List<NoticesListModel> notices) { this.notices = notices; }
}
