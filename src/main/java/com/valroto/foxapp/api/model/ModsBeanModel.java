/*
 * Holds a key string and a name string and can be passed both through Java serialization and
 * through an Android Parcel.
 */
package com.valroto.foxapp.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class ModsBeanModel implements Serializable, Parcelable {
    private String key;
    private String name;
    public ModsBeanModel() { }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * Reads key and then name, the same order in which writeToParcel writes them; swapping either
     * side would put each string into the other field.
     */
    protected ModsBeanModel(Parcel in) { key = (String) in.readValue(ModsBeanModel.class.getClassLoader()); name = (String) in.readValue(ModsBeanModel.class.getClassLoader()); }
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeValue(key); dest.writeValue(name); }
    /**
     * Returning 0 means the written contents include no file descriptors.
     */
    @Override public int describeContents() { return 0; }
    /**
     * The Android Parcelable contract needs this static CREATOR to rebuild single instances and
     * arrays when a Parcel is read back.
     */
    public static final Creator<ModsBeanModel> CREATOR = new Creator<ModsBeanModel>() {
        @Override public ModsBeanModel createFromParcel(Parcel in) { return new ModsBeanModel(in); }
        @Override public ModsBeanModel[] newArray(int size) { return new ModsBeanModel[size]; }
    };
}
