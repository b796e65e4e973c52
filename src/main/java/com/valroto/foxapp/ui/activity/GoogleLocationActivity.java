/*
 * Lets the user pick a point on a map and returns it to the caller. onCreate asks the map fragment
 * for its map, and onMapReady registers this screen as the click listener, so picking works only
 * once the map is ready. Each tap stores the point, shows its coordinates and starts a background
 * address lookup. If that tap is still the latest when the lookup answers, the answer replaces the
 * shown text and the place. onSure hands back whatever the latest tap and its lookup produced.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.valroto.foxapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Location picker: a tap on the map picks a point. When the geocoder knows its address, the point
 * becomes a place with its country and city; confirming returns "PoiInfo" (that place, or null)
 * and "latlng" with RESULT_OK.
 */
public class GoogleLocationActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    @BindView(R.id.tv_location)
    AppCompatTextView tvLocation;

    /**
     * The latest tapped point, null until the first tap; onSure refuses to finish while it is
     * null.
     */
    private LatLng picked;
    /**
     * Built from the geocoder answer for the point in picked; null while the lookup runs or when
     * it found nothing.
     */
    private Place place;
    private Geocoder geocoder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_location);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.location_c120));
        geocoder = new Geocoder(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setOnMapClickListener(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        picked = latLng;
        // Clearing here means a confirm made before the new lookup answers returns null for
        // "PoiInfo", not the previous point's place.
        place = null;
        // Six decimals in the US locale, so the separator is always a dot: latitude 48.1371 and
        // longitude 11.5754 show as "48.137100, 11.575400".
        String point = String.format(Locale.US, "%.6f, %.6f", latLng.latitude, latLng.longitude);
        tvLocation.setText(point);
        // The geocoder may ask the network, so it runs off the main thread; the answer for a point
        // that a newer tap has replaced is dropped.
        new Thread(() -> {
            Place result = null;
            String text = point;
            try {
                // Asks for at most one address; a null or empty list leaves the result null and
                // the text as the bare point.
                List<Address> found = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    List<AddressComponent> parts = new ArrayList<>();
                    if (a.getCountryName() != null) {
                        // Country and city are added only when the address has them, so the place
                        // carries zero, one or two components.
                        parts.add(AddressComponent.builder(a.getCountryName(), Arrays.asList("country")).setShortName(a.getCountryCode()).build());
                    }
                    if (a.getLocality() != null) {
                        parts.add(AddressComponent.builder(a.getLocality(), Arrays.asList("locality")).setShortName(a.getLocality()).build());
                    }
                    // The first address line is preferred; the feature name is used when the
                    // address has no lines, where the max index is -1.
                    String name = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName();
                    // The coordinate text doubles as the place id, and the shown text becomes the
                    // name above the coordinates.
                    result = Place.builder().setId(text).setName(name).setLatLng(latLng)
                            .setAddressComponents(AddressComponents.newInstance(parts)).build();
                    text = name + "\n" + text;
                }
            } catch (Exception e) {
                // No geocoder answer: the bare point is returned.
            }
            // Copied into final locals so the UI-thread lambda can capture them.
            Place answer = result;
            String shown = text;
            runOnUiThread(() -> {
                // This compares object identity: a later tap has put a different LatLng object in
                // picked, so this stale answer is dropped.
                if (picked != latLng) return;
                place = answer;
                tvLocation.setText(shown);
            });
        }).start();
    }

    @OnClick(R.id.tv_sure)
    public void onSure() {
        if (picked == null) {
            showToast(getString(R.string.please_choose_location));
            return;
        }
        Intent data = new Intent();
        data.putExtra("PoiInfo", place);
        data.putExtra("latlng", picked);
        setResult(RESULT_OK, data);
        finish();
    }
}
