// Stand-in for the Places SDK's AddressComponents (not served here): the components of a place.
package com.google.android.libraries.places.api.model;

import java.util.ArrayList;
import java.util.List;

public class AddressComponents {
    private final List<AddressComponent> list;

    private AddressComponents(List<AddressComponent> list) { this.list = list; }

    public static AddressComponents newInstance(List<AddressComponent> list) {
        return new AddressComponents(list == null ? new ArrayList<>() : list);
    }

    public List<AddressComponent> asList() { return list; }
}
