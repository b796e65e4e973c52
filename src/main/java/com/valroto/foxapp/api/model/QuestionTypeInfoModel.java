/*
 * Pairs a question type's display name with its code, both plain strings with getters and setters,
 * and nothing links the two beyond sharing this object.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class QuestionTypeInfoModel implements Serializable {
    private String questionTypeName;
    private String questionTypeCode;
    public String getQuestionTypeName() { return questionTypeName; }
    public void setQuestionTypeName(String questionTypeName) { this.questionTypeName = questionTypeName; }
    public String getQuestionTypeCode() { return questionTypeCode; }
    public void setQuestionTypeCode(String questionTypeCode) { this.questionTypeCode = questionTypeCode; }
}
