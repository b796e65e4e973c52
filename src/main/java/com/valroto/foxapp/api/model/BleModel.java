/*
 * Pairs a FastBle BleDevice with a selected flag and can travel in a Parcel. writeToParcel writes
 * bleDevice and then selected, and the Parcel constructor reads them back in that same order, so
 * the two must stay in step.
 */
package com.valroto.foxapp.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.clj.fastble.data.BleDevice;
import java.io.Serializable;

public class BleModel implements Serializable, Parcelable {
    private BleDevice bleDevice;
    private boolean selected;
    public BleModel() { }
    public BleDevice getBleDevice() { return bleDevice; }
    public void setBleDevice(BleDevice bleDevice) { this.bleDevice = bleDevice; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    /**
     * selected travels as a boxed Boolean through writeValue, which is why it is cast and unboxed
     * on read.
     */
    protected BleModel(Parcel in) { bleDevice = (BleDevice) in.readValue(BleModel.class.getClassLoader()); selected = (Boolean) in.readValue(BleModel.class.getClassLoader()); }
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeValue(bleDevice); dest.writeValue(selected); }
    @Override public int describeContents() { return 0; }
    public static final Creator<BleModel> CREATOR = new Creator<BleModel>() {
        @Override public BleModel createFromParcel(Parcel in) { return new BleModel(in); }
        @Override public BleModel[] newArray(int size) { return new BleModel[size]; }
    };
}
