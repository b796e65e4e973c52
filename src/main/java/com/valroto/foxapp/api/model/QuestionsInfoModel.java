/*
 * Holds one question record, its product and battery product details and an embedded
 * PlantInfoModel, and can travel either as a Serializable or as an Android Parcelable. The Parcel
 * constructor and writeToParcel form a pair: writeToParcel writes the seven fields in a fixed
 * order and the constructor reads them back in that same order. CREATOR is the entry point the
 * framework uses to rebuild instances from a Parcel.
 */
package com.valroto.foxapp.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class QuestionsInfoModel implements Serializable, Parcelable {
    private String recordID;
    private String name;
    private String productType;
    private String productModel;
    private String batteryProductType;
    private String batteryProductModel;
    private PlantInfoModel plantInfo;
    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument
     * constructor.
     */
    public QuestionsInfoModel() { }
    public String getRecordID() { return recordID; }
    public void setRecordID(String recordID) { this.recordID = recordID; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProductType() { return productType; }
    public void setProductType(String productType) { this.productType = productType; }
    public String getProductModel() { return productModel; }
    public void setProductModel(String productModel) { this.productModel = productModel; }
    public String getBatteryProductType() { return batteryProductType; }
    public void setBatteryProductType(String batteryProductType) { this.batteryProductType = batteryProductType; }
    public String getBatteryProductModel() { return batteryProductModel; }
    public void setBatteryProductModel(String batteryProductModel) { this.batteryProductModel = batteryProductModel; }
    public PlantInfoModel getPlantInfo() { return plantInfo; }
    public void setPlantInfo(PlantInfoModel plantInfo) { this.plantInfo = plantInfo; }
    /**
     * The reads must follow the write order in writeToParcel exactly, because readValue returns
     * whatever value comes next. Adding, removing or reordering a field on one side only would
     * shift every later field or fail a cast with ClassCastException. Null fields come back as
     * null, since writeValue records a null marker.
     */
    protected QuestionsInfoModel(Parcel in) { recordID = (String) in.readValue(QuestionsInfoModel.class.getClassLoader()); name = (String) in.readValue(QuestionsInfoModel.class.getClassLoader()); productType = (String) in.readValue(QuestionsInfoModel.class.getClassLoader()); productModel = (String) in.readValue(QuestionsInfoModel.class.getClassLoader()); batteryProductType = (String) in.readValue(QuestionsInfoModel.class.getClassLoader()); batteryProductModel = (String) in.readValue(QuestionsInfoModel.class.getClassLoader()); plantInfo = (PlantInfoModel) in.readValue(QuestionsInfoModel.class.getClassLoader()); }
    /**
     * plantInfo goes through writeValue as a Serializable, so PlantInfoModel must stay
     * Serializable or this call throws at runtime.
     */
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeValue(recordID); dest.writeValue(name); dest.writeValue(productType); dest.writeValue(productModel); dest.writeValue(batteryProductType); dest.writeValue(batteryProductModel); dest.writeValue(plantInfo); }
    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override public int describeContents() { return 0; }
    /**
     * Parcelable requires this public static field named CREATOR; newArray only allocates an array
     * filled with nulls.
     */
    public static final Creator<QuestionsInfoModel> CREATOR = new Creator<QuestionsInfoModel>() {
        @Override public QuestionsInfoModel createFromParcel(Parcel in) { return new QuestionsInfoModel(in); }
        @Override public QuestionsInfoModel[] newArray(int size) { return new QuestionsInfoModel[size]; }
    };
}
