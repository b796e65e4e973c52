/*
 * Sits at the top of the question tree, holding the list of question types, which stays null until
 * set.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class QuestionsTypeModel implements Serializable {
    private List<QuestionsTypeDetailModel> types;
    public List<QuestionsTypeDetailModel> getTypes() { return types; }
    public void setTypes(List<QuestionsTypeDetailModel> types) { this.types = types; }
}
