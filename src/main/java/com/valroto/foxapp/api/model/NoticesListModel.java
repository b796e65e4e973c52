/*
 * Holds four strings for one notice: category, title, showTime and content. showTime is kept as
 * text, so sorting or formatting by time needs parsing by the caller; each field reads null until
 * set.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class NoticesListModel implements Serializable {
    private String category;
    private String title;
    private String showTime;
    private String content;
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getShowTime() { return showTime; }
    public void setShowTime(String showTime) { this.showTime = showTime; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
