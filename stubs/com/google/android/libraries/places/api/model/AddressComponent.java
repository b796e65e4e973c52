// Stand-in for the Places SDK's AddressComponent (not served here): one part of an address, e.g.
// a "country" with its name and short code, or a "locality".
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Holds an address part's name, short name and type list, filled through Builder and written to
 * and read back from a Parcel in the same field order.
 */
public class AddressComponent implements Parcelable {
    private String name;
    private String shortName;
    private List<String> types;

    public String getName() { return name; }
    public String getShortName() { return shortName; }
    public List<String> getTypes() { return types; }

    public static Builder builder(String name, List<String> types) { return new Builder(name, types); }

    public static class Builder {
        private final AddressComponent c = new AddressComponent();
        Builder(String name, List<String> types) { c.name = name; c.types = types; }
        public Builder setShortName(String shortName) { c.shortName = shortName; return this; }
        public AddressComponent build() { return c; }
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeStringList(types);
    }

    public static final Creator<AddressComponent> CREATOR = new Creator<AddressComponent>() {
        @Override
        public AddressComponent createFromParcel(Parcel in) {
            AddressComponent c = new AddressComponent();
            c.name = in.readString();
            c.shortName = in.readString();
            c.types = in.createStringArrayList();
            return c;
        }

        @Override
        public AddressComponent[] newArray(int size) { return new AddressComponent[size]; }
    };
}
