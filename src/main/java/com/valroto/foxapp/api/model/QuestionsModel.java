/*
 * Groups the question records for one product, identified by a code and a name, into a list of
 * QuestionsInfoModel entries, and QuestionsTypeDetailModel holds lists of these.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class QuestionsModel implements Serializable {
    private String productCode;
    private String productName;
    private List<QuestionsInfoModel> infos;
    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public List<QuestionsInfoModel> getInfos() { return infos; }
    public void setInfos(List<QuestionsInfoModel> infos) { this.infos = infos; }
}
