/*
 * Serializable request carrying a templateType number, a templateName and a content string.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

/**
 * No constructor is declared, so instances start with templateType 0 and null strings until the
 * setters run.
 */
public class SchedulerCreateRequest implements Serializable {
    private int templateType;
    private String templateName;
    private String content;
    public int getTemplateType() { return templateType; }
    public void setTemplateType(int templateType) { this.templateType = templateType; }
    public String getTemplateName() { return templateName; }
    public void setTemplateName(String templateName) { this.templateName = templateName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
