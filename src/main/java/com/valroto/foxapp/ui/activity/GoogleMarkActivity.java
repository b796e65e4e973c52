/*
 * Shows plants as markers on a map screen. onCreate requests the map asynchronously, creates the
 * location client and view model, and subscribes to plant-list results. onMapReady then stores the
 * map, enables the my-location control when fine-location permission is granted, requests the
 * plant list and centers the camera. Each plant with both coordinate strings present becomes a
 * marker titled with the plant's status text. The map field is shared between these callbacks, so
 * results that arrive before the map is ready are dropped.
 */
package com.valroto.foxapp.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.PlantListModel;
import com.valroto.foxapp.api.request.PlantListResquest;
import com.valroto.foxapp.ui.viewModel.PlantViewModel;
import com.valroto.foxapp.utils.Utils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

public class GoogleMarkActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    /**
     * Last known device location, restored from saved state in onCreate and replaced whenever a
     * location lookup succeeds.
     */
    private Location currentLocation;
    /**
     * Fallback camera target used when the last-location lookup fails.
     */
    private final LatLng defaultLocation = new LatLng(-33.8523341, 151.2106085);
    private GoogleMap googleMap;
    private FusedLocationProviderClient locationClient;
    private PlantViewModel plantViewModel;

    /**
     * Asks the fused location client for the last known location and moves the camera there at
     * zoom 5 when it gets a non-null fix. A successful lookup that returns null leaves the camera
     * where it is. On failure it centers on the default location and hides the my-location button.
     * A SecurityException from missing location permission is caught and logged, and the camera is
     * not moved.
     */
    private void moveToCurrentLocation() {
        try {
            locationClient.getLastLocation().addOnCompleteListener(this, new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    if (task.isSuccessful()) {
                        currentLocation = task.getResult();
                        if (currentLocation != null) {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(),
                                    currentLocation.getLongitude()), 5));
                        }
                    } else {
                        timber.log.Timber.i("Current location is null. Using defaults.");
                        timber.log.Timber.i("Exception: %s", task.getException());
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 5));
                        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    }
                }
            });
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage(), e);
        }
    }

    /**
     * Builds the PlantViewModel through a factory so it receives the application and the base
     * activity's dialogViewModel. ViewModelProvider returns the same instance for this activity
     * across configuration changes.
     */
    private PlantViewModel obtainPlantViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new PlantViewModel(getApplication(), dialogViewModel);
            }
        }).get(PlantViewModel.class);
    }

    protected void loadPlantList() {
        // Requests page 1 with a page size of 100000, so one page covers up to 100000 plants; the
        // condition values are passed through as given.
        PlantListResquest request = new PlantListResquest(1, 100000,
                new PlantListResquest.ConditionBean(0, "", 1));
        plantViewModel.loadPlantList(request);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning false lets the map also apply its default marker-click behavior after the info
        // window is shown.
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (this.googleMap != null) {
                this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                this.googleMap.setMyLocationEnabled(true);
            }
        }
        loadPlantList();
        this.googleMap.setOnMarkerClickListener(this);

        // Runs last, so the completion callback reads a googleMap field that has already been set.
        moveToCurrentLocation();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the saved location under the key "location". On a fresh start the field stays
        // null until a lookup succeeds.
        if (savedInstanceState != null) {
            currentLocation = savedInstanceState.getParcelable("location");
        }
        setContentView(R.layout.activity_google_mark);
        setTitleText(getString(R.string.plant_distribute));
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        plantViewModel = obtainPlantViewModel();
        plantViewModel.getPlantListResult().observe(this, new Observer<BaseResponse<PlantListModel>>() {
            @Override
            public void onChanged(BaseResponse<PlantListModel> modelBaseResponse) {
                // The map is not ready yet; onMapReady reloads the list once it is.
                if (googleMap == null) {
                    return;
                }
                PlantListModel result = modelBaseResponse.getResult();
                List<PlantListModel.PlantsBean> plants = result.getPlants();
                for (PlantListModel.PlantsBean bean : plants) {
                    // Plants missing either coordinate string get no marker.
                    if (!TextUtils.isEmpty(bean.getPosition().getX()) && !TextUtils.isEmpty(bean.getPosition().getY())) {
                        timber.log.Timber.e(bean.getPosition().getX());
                        LatLng latLng;
                        try {
                            // X is read as latitude and Y as longitude. A value that does not
                            // parse as a double places the marker at 0,0 rather than skipping it.
                            latLng = new LatLng(Double.parseDouble(bean.getPosition().getX()),
                                    Double.parseDouble(bean.getPosition().getY()));
                        } catch (Exception e) {
                            latLng = new LatLng(0, 0);
                        }
                        // The snippet joins country, city and address with no separator, and every
                        // marker uses the same icon and is draggable.
                        googleMap.addMarker(new MarkerOptions().position(latLng).title(getString(Utils.getStatus(bean.getStatus()))).snippet(bean.getCountry() + bean.getCity() + bean.getAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)).draggable(true));
                    }
                }
            }
        });
    }
}
