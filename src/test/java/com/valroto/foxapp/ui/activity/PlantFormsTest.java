/*
 * Robolectric tests that fill in the plant, micro station and charger forms, submit them, and read
 * back through the plant list API that a plant was created or changed. Fields kept in the
 * activities' view holders are reached by reflection with OpsFixture.field, while views looked up
 * by id name go through AppHost type and click. The picker tests check the result intents of the
 * country list, QR scanner and location screens. The map test counts the markers placed for
 * created plants. Each test logs in first, and plants() is polled because requests sent from the
 * UI finish later.
 */
package com.valroto.foxapp.ui.activity;

import static com.valroto.foxapp.host.AppHost.app;
import static com.valroto.foxapp.ui.activity.OpsFixture.api;
import static com.valroto.foxapp.ui.activity.OpsFixture.field;
import static com.valroto.foxapp.ui.activity.OpsFixture.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.valroto.foxapp.api.model.ArrangeModel;
import com.valroto.foxapp.api.model.LayoutMiniModel;
import com.valroto.foxapp.api.model.PlantListModel;
import com.valroto.foxapp.api.request.CreatePlantResquest;
import com.valroto.foxapp.api.request.PlantDeviceListRequest;
import com.valroto.foxapp.api.request.PlantListResquest;
import com.valroto.foxapp.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.camera.QrCamera;
import standin.maps.MapStandIn;

/** Creating and editing plants, micro stations and chargers; the pickers; the plant map. */
@RunWith(RobolectricTestRunner.class)
public class PlantFormsTest {
    final AppHost h = new AppHost();

    @After
    public void tearDown() throws Exception {
        h.settle(100);
    }

    /**
     * Reads page 1 with up to 50 plants, so size() checks count every plant of the logged-in
     * account.
     */
    static List<PlantListModel.PlantsBean> plants() throws Exception {
        return ok(api().plantList(new PlantListResquest(1, 50, new PlantListResquest.ConditionBean(0, "", 1)))).getPlants();
    }

    /**
     * Sets the text of a TextView that is read by reflection from a view holder object.
     */
    static void fill(Object holder, String fieldName, String text) {
        ((TextView) field(holder, fieldName)).setText(text);
    }

    @Test
    public void plantIsCreatedWithItsDataloggerAndATypeZeroPlantReopens() throws Exception {
        OpsFixture.login("installer");
        NewPowerStationActivity a = (NewPowerStationActivity) h.launch(new Intent(app(), NewPowerStationActivity.class), -1);
        // the first agent answer fills the default agent: wait for it before typing one
        assertTrue(h.until(() -> field(a, "headHolder") != null && Boolean.FALSE.equals(field(a, "isFirstAgentLoad")), 3000));
        // Submitting the empty form must stop at the name check and show the Site_name toast.
        a.getRightButton().performClick();
        assertEquals(app().getString(com.valroto.foxapp.R.string.Site_name_cannot_be_null_a19), ShadowToast.getTextOfLatestToast());
        Object head = field(a, "headHolder");
        fill(head, "mEtName", "Garden");
        fill(head, "mEtType", "PV");
        fill(head, "mEtSystemCapacity", "8");
        fill(head, "mEtCountry", "Italy");
        fill(head, "mEtCity", "Rome");
        fill(head, "mEtAddress", "Via Roma 2");
        fill(head, "mEtPrice", "0.2");
        fill(head, "mEtTimeZone", "Europe/Rome");
        fill(head, "mEtPostcode", "00100");
        fill(head, "mEtAgent", "none");
        ((TextView) field(field(a, "bottomHolder"), "manualView")).performClick();
        h.settle(200);
        String sn = PlantsFixture.sn();
        h.type("et_sn", sn);
        h.type("et_key", "KEY1");
        h.click("tv_sure");
        h.settle(200);
        a.getRightButton().performClick();
        // The create request runs after the tap, so the plant count is polled rather than read
        // once.
        assertTrue(h.until(() -> OpsFixture.call(() -> plants().size() == 1), 5000));
        PlantListModel.PlantsBean made = plants().get(0);
        assertEquals("Garden", made.getName());
        // typed without the picker, the plant's type is 0; editing it must open the form
        Intent edit = new Intent(app(), NewPowerStationActivity.class).putExtra("station_id", made.getStationID());
        h.launch(edit, -1);
        Object editHead = field(h.top(), "headHolder");
        // Waits until the edit form shows the saved name before overwriting it, so a late load
        // cannot replace the typed text.
        assertTrue(h.until(() -> "Garden".equals(((TextView) field(editHead, "mEtName")).getText().toString()), 5000));
        fill(editHead, "mEtName", "Garden 2");
        ((BaseActivity) h.top()).getRightButton().performClick();
        assertTrue(h.until(() -> OpsFixture.call(() -> "Garden 2".equals(plants().get(0).getName())), 5000));
    }

    @Test
    public void endUserEditsAPlantWithoutTheHeadForm() throws Exception {
        OpsFixture.login("user");
        String station = PlantsFixture.plant("Shed", 1);
        NewPowerStationActivity a = (NewPowerStationActivity) h.launch(
                new Intent(app(), NewPowerStationActivity.class).putExtra("station_id", station), -1);
        // The end user's edit form must load the station's devices; PlantsFixture.plant created
        // one.
        assertTrue(h.until(() -> ((List<?>) field(a, "devices")).size() == 1, 5000));
    }

    @Test
    public void leavingTheBindFormByTheBackKeyEndsTheBindMode() throws Exception {
        OpsFixture.login("user");
        // With EndUserNewFlag set, the end user's new-plant form opens with its head form, as the
        // next assert confirms.
        com.valroto.foxapp.utils.SharePrefUtil.saveBoolean(app(), "EndUserNewFlag", true);
        NewPowerStationActivity a = (NewPowerStationActivity) h.launch(new Intent(app(), NewPowerStationActivity.class), -1);
        assertNotNull(field(a, "headHolder"));
        // Back is sent straight to onKeyDown; afterwards a fresh launch has no headHolder, showing
        // the bind mode has ended.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        h.settle(100);
        assertNull(field(h.launch(new Intent(app(), NewPowerStationActivity.class), -1), "headHolder"));
    }

    @Test
    public void microStationSubmittedTwiceSendsNoBlankDeviceRows() throws Exception {
        OpsFixture.login("installer");
        String station = PlantsFixture.plant("Micro", 4);
        NewPowerStationMicroActivity a = (NewPowerStationMicroActivity) h.launch(
                new Intent(app(), NewPowerStationMicroActivity.class).putExtra("station_id", station), -1);
        Object head = field(a, "headViewHolder");
        assertTrue(h.until(() -> "Micro".equals(((TextView) field(head, "mEtName")).getText().toString()), 5000));
        // Device count before submitting; two submits must neither add rows nor leave any row with
        // an empty serial.
        int before = ((List<?>) field(a, "devices")).size();
        // Each submit gets 1000 ms so the first can finish before the second starts.
        h.click("itv_right_micro");
        h.settle(1000);
        h.click("itv_right_micro");
        h.settle(1000);
        for (Object d : (List<?>) field(a, "devices")) assertFalse(((CreatePlantResquest.DevicesBean) d).getSn().isEmpty());
        assertEquals(before, ((List<?>) field(a, "devices")).size());
    }

    /**
     * Fills the micro station form on the top activity: it waits for the agent lookup, types every
     * head field, enters the meter serial by hand and feeds in a one-panel layout through
     * onActivityResult with request code 1001.
     */
    void fillMicroStation(String meter) throws Exception {
        NewPowerStationMicroActivity a = (NewPowerStationMicroActivity) h.top();
        // agentPending must be false first, or the agent answer could overwrite the typed
        // mEtAgent.
        assertTrue(h.until(() -> Boolean.FALSE.equals(field(a, "agentPending")), 3000));
        Object head = field(a, "headViewHolder");
        for (String[] f : new String[][]{{"mEtName", "Balcony"}, {"mEtType", "Micro"}, {"mEtSystemCapacity", "2"}, {"mEtCountry", "Italy"},
                {"mEtCity", "Rome"}, {"mEtAddress", "Via Roma 4"}, {"mEtPrice", "0.2"}, {"mEtTimeZone", "Europe/Rome"}, {"mEtPostcode", "00100"}, {"mEtAgent", "none"}})
            fill(head, f[0], f[1]);
        h.click("tv_meter_manual");
        h.settle(200);
        h.type("et_sn", meter);
        h.click("tv_sure");
        // A one-panel layout with a fresh MI serial, delivered as the layout screen's result
        // without opening that screen.
        LayoutMiniModel layout = new LayoutMiniModel(1);
        layout.getArrange().add(new ArrangeModel());
        layout.getArrange().get(0).setSn("MI" + PlantsFixture.sn());
        a.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("layoutMiniModel", layout));
    }

    @Test
    public void microStationBindTakesTheMeterFromItsPlant() throws Exception {
        OpsFixture.login("installer");
        String meter = "MT" + PlantsFixture.sn();
        // An older type-4 plant already owns this meter serial.
        String old = PlantsFixture.plant("Old", 4, meter);
        h.launch(new Intent(app(), NewPowerStationMicroActivity.class), -1);
        fillMicroStation(meter);
        h.click("itv_right_micro");
        // Reusing that meter must raise a dialog with an et_key field; confirming it with tv_sure
        // must move to another screen.
        assertTrue(h.until(() -> AppHost.openDialog() != null && AppHost.openDialog().findViewById(com.valroto.foxapp.R.id.et_key) != null, 5000));
        Activity first = h.top();
        h.click("tv_sure");
        assertTrue(h.until(() -> h.top() != first, 3000));
        // The new top screen is filled again with the same meter and submitted.
        fillMicroStation(meter);
        h.click("itv_right_micro");
        // Two plants must now exist, and the old plant's first device must have an empty
        // wifiMeterSN, so the meter moved to the new plant.
        assertTrue(h.until(() -> OpsFixture.call(() -> plants().size() == 2), 5000));
        assertEquals("", ok(api().plantDeviceList(new PlantDeviceListRequest(old, 1, 10, new PlantDeviceListRequest.ConditionBean(0, ""))))
                .getDevices().get(0).getWifiMeterSN());
    }

    @Test
    public void panelLayoutSavesTheModuleTypedIntoACell() throws Exception {
        OpsFixture.login("installer");
        String station = PlantsFixture.plant("Micro", 4);
        // Started for a result with 1001, the same request code fillMicroStation uses for layouts.
        h.launch(new Intent(app(), ComponentLayoutActivity.class).putExtra("layoutMiniModel", new LayoutMiniModel(1))
                .putExtra("stationId", station), 1001);
        h.settle(300);
        // Tapping the first cell opens the module dialog whose fields are typed below.
        h.row(0, "recy_view");
        h.settle(200);
        h.type("et_sn", "M" + PlantsFixture.sn());
        h.type("et_rongliang", "400");
        h.type("et_xinghao", "Q400");
        h.type("tv_normal_fangwei", "180");
        h.type("tv_normal_qingxie", "30");
        h.click("tv_sure");
        // The dialog must be gone or hidden after tv_sure.
        assertTrue(h.until(() -> AppHost.openDialog() == null || !AppHost.openDialog().isShowing(), 3000));
        Activity layout = h.top();
        // After tv_error_icon is clicked, the screen's result intent must carry the layout holding
        // the one saved module.
        h.click("tv_error_icon");
        LayoutMiniModel saved = (LayoutMiniModel) shadowOf(layout).getResultIntent().getSerializableExtra("layoutMiniModel");
        assertEquals(1, saved.getArrange().size());
    }

    @Test
    public void panelLayoutListensToTheCompassOnlyWhileInFront() throws Exception {
        OpsFixture.login("installer");
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are added to the shadow SensorManager before launch, so the layout screen
        // has sensors to register for.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        h.launch(new Intent(app(), ComponentLayoutActivity.class).putExtra("layoutMiniModel", new LayoutMiniModel(1))
                .putExtra("stationId", PlantsFixture.plant("Micro", 4)), 1001);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        // Covering the layout screen with the scanner must remove every listener, and going back
        // must register them again.
        h.launch(new Intent(app(), ScannerActivity.class), -1);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        h.back();
        h.settle(100);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void chargerIsCheckedAndCreatedAsAPlant() throws Exception {
        OpsFixture.login("installer");
        h.launch(new Intent(app(), NewChargerActivity.class), -1);
        h.click("tv_meter_manual");
        h.settle(200);
        // The charger serial is EVC plus up to eight digits of nanoTime, so repeated runs rarely
        // reuse one.
        String pile = "EVC" + System.nanoTime() % 100000000L;
        h.type("et_sn", pile);
        h.click("tv_sure");
        h.settle(200);
        h.type("et_name", "Carport");
        h.type("et_country", "Italy");
        h.type("et_city", "Rome");
        h.type("et_address", "Via Roma 3");
        h.type("et_time_zone", "Europe/Rome");
        h.type("et_postcode", "00100");
        h.type("et_agent", "none");
        ((BaseActivity) h.top()).getRightButton().performClick();
        assertTrue(h.until(() -> OpsFixture.call(() -> plants().size() == 1 && "Carport".equals(plants().get(0).getName())), 5000));
    }

    @Test
    public void countryQrAndLocationPickersReturnWhatWasPicked() throws Exception {
        OpsFixture.login("installer");
        Activity country = h.launch(new Intent(app(), SelectCountryActivity.class)
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("Italy", "Ireland", "France"))), 0);
        // Ireland contains no lowercase ir, so the single match shows the filter ignores case;
        // Italy and France drop out.
        h.type("et_search", "ir");
        assertEquals(1, PlantsFixture.rows(h, "rv_list"));
        h.row(0, "rv_list");
        // Picking the row returns a one-element list extra holding the chosen country.
        assertEquals(Arrays.asList("Ireland"), shadowOf(country).getResultIntent().getStringArrayListExtra("list"));

        Activity scanner = h.launch(new Intent(app(), ScannerActivity.class), 1);
        // A scan of spaces only is ignored and the scanner stays open; the next code comes back
        // trimmed as the sn extra.
        QrCamera.show("  ");
        h.settle(100);
        assertFalse(scanner.isFinishing());
        QrCamera.show(" 60BH1234567 ");
        h.settle(100);
        assertEquals("60BH1234567", shadowOf(scanner).getResultIntent().getStringExtra("sn"));

        GoogleLocationActivity location = (GoogleLocationActivity) h.launch(new Intent(app(), GoogleLocationActivity.class), 3);
        // Confirming before any point is chosen must leave the screen open.
        h.click("tv_sure");
        h.settle(100);
        assertFalse(location.isFinishing());
        Address a = new Address(Locale.ITALY);
        a.setCountryName("Italy");
        a.setCountryCode("IT");
        a.setLocality("Rome");
        a.setAddressLine(0, "Via del Corso 1");
        // The shadow Geocoder is set to answer with this one Rome address, so the map click
        // resolves to it.
        shadowOf((Geocoder) field(location, "geocoder")).setFromLocation(Arrays.asList(a));
        location.onMapClick(new LatLng(41.9, 12.48));
        assertTrue(h.until(() -> h.text("tv_location").startsWith("Via del Corso 1"), 3000));
        h.click("tv_sure");
        // The result carries a Place named by the address line, with IT as the first address
        // component's short name and the clicked LatLng.
        Place place = shadowOf(location).getResultIntent().getParcelableExtra("PoiInfo");
        assertEquals("Via del Corso 1", place.getName());
        assertEquals("IT", place.getAddressComponents().asList().get(0).getShortName());
        assertEquals(41.9, ((LatLng) shadowOf(location).getResultIntent().getParcelableExtra("latlng")).latitude, 1e-9);
    }

    @Test
    public void mapMarksEveryPlantAtItsPosition() throws Exception {
        OpsFixture.login("installer");
        PlantsFixture.plant("Roof", 1);
        PlantsFixture.plant("Barn", 2);
        GoogleMarkActivity a = (GoogleMarkActivity) h.launch(new Intent(app(), GoogleMarkActivity.class), -1);
        MapStandIn map = new MapStandIn();
        // The activity is handed the map directly; markers are polled because the plant list loads
        // asynchronously.
        a.onMapReady(map.map);
        assertTrue(h.until(() -> map.markers.size() == 2, 5000));
        // 41.9 is the latitude PlantsFixture writes for every plant.
        assertEquals(41.9, map.markers.get(0).getPosition().latitude, 1e-9);
        assertNotNull(map.markers.get(0).getTitle());
    }
}
