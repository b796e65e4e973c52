/*
 * Forms the middle level of a three-step tree: QuestionsTypeModel lists these type entries, each
 * lists its products as QuestionsModel, and each product lists QuestionsInfoModel records. Every
 * list is held by reference and stays null until set.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class QuestionsTypeDetailModel implements Serializable {
    private String questionTypeID;
    private String questionTypeName;
    private List<QuestionsModel> products;
    public String getQuestionTypeID() { return questionTypeID; }
    public void setQuestionTypeID(String questionTypeID) { this.questionTypeID = questionTypeID; }
    public String getQuestionTypeName() { return questionTypeName; }
    public void setQuestionTypeName(String questionTypeName) { this.questionTypeName = questionTypeName; }
    public List<QuestionsModel> getProducts() { return products; }
    public void setProducts(List<QuestionsModel> products) { this.products = products; }
}
