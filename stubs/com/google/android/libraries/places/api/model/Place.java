// Stand-in for the Places SDK's Place (not served here): a picked place with its id, name,
// position and address components, carried in Intents. Only the members the app uses.
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Holds a place's id, name, position and address components, filled through Builder and parcelled
 * field by field; a null component list is read back as an empty AddressComponents, not null.
 */
public class Place implements Parcelable {
    private String id;
    private String name;
    private LatLng latLng;
    private AddressComponents addressComponents;

    public String getId() { return id; }
    public String getName() { return name; }
    public LatLng getLatLng() { return latLng; }
    public AddressComponents getAddressComponents() { return addressComponents; }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Place place = new Place();
        public Builder setId(String id) { place.id = id; return this; }
        public Builder setName(String name) { place.name = name; return this; }
        public Builder setLatLng(LatLng latLng) { place.latLng = latLng; return this; }
        public Builder setAddressComponents(AddressComponents c) { place.addressComponents = c; return this; }
        public Place build() { return place; }
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeParcelable(latLng, flags);
        dest.writeTypedList(addressComponents == null ? null : addressComponents.asList());
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            Place p = new Place();
            p.id = in.readString();
            p.name = in.readString();
            p.latLng = in.readParcelable(LatLng.class.getClassLoader());
            p.addressComponents = AddressComponents.newInstance(in.createTypedArrayList(AddressComponent.CREATOR));
            return p;
        }

        @Override
        public Place[] newArray(int size) { return new Place[size]; }
    };
}
