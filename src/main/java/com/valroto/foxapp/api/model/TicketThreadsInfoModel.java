/*
 * Holds one thread message: direction, created time and content as plain strings, plus an author
 * object that carries only a name.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class TicketThreadsInfoModel implements Serializable {
    /**
     * direction is a free string; no allowed values are checked here.
     */
    private String direction;
    private String createdTime;
    private String content;
    private AuthorBean author;
    public String getDirection() { return direction; }
    public void setDirection(String direction) { this.direction = direction; }
    public String getCreatedTime() { return createdTime; }
    public void setCreatedTime(String createdTime) { this.createdTime = createdTime; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public AuthorBean getAuthor() { return author; }
    public void setAuthor(AuthorBean author) { this.author = author; }

    /**
     * author stays null until set, so reading the name needs a null check on getAuthor() first.
     */
    public static class AuthorBean implements Serializable {
        private String name;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
