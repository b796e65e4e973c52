/*
 * Creates plants straight through the API, each with one device of a fresh serial, a Rome address,
 * a position and the first earnings currency the cloud lists, and counts the data rows of
 * quick-adapter lists.
 */
package com.valroto.foxapp.ui.activity;

import static com.valroto.foxapp.ui.activity.OpsFixture.api;
import static com.valroto.foxapp.ui.activity.OpsFixture.ok;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valroto.foxapp.api.model.LayoutMiniModel;
import com.valroto.foxapp.api.request.CreatePlantResquest;
import com.valroto.foxapp.host.AppHost;

import java.util.Collections;

/** Plants made through the app's own API calls, priced in a currency the cloud offers. */
final class PlantsFixture {
    /**
     * Counts plants created in this JVM, giving each a distinct street number and longitude; the
     * third plant gets Via Appia 3 and longitude 12.53.
     */
    private static int n;

    static String sn() {
        // Serials end in up to eight digits of nanoTime, so calls made a moment apart differ.
        return "60BH" + (System.nanoTime() % 100000000L);
    }

    static String plant(String name, int type) throws Exception {
        return plant(name, type, "");
    }

    static String plant(String name, int type, String meter) throws Exception {
        // Takes the first currency the cloud offers for earnings.
        String currency = ok(api().PlantEarningsCurrency()).get(0);
        CreatePlantResquest.DetailsBean d = new CreatePlantResquest.DetailsBean(name, type, 1, 1, "Italy", "Rome",
                "Via Appia " + (++n), "0.25", currency, "6", "10", "00100", "IT");
        // Type 4 uses the constructor that takes the meter serial and an empty one-panel layout;
        // every other type uses the plain one, where meter is not used.
        CreatePlantResquest r = type == 4
                ? new CreatePlantResquest(Collections.singletonList(new CreatePlantResquest.DevicesBean(sn())), meter, d, "Europe/Rome", "", "",
                new CreatePlantResquest.PositionBean("google", "41.9", "12.5" + n, ""), "", new LayoutMiniModel(1))
                : new CreatePlantResquest(d, new CreatePlantResquest.PositionBean("google", "41.9", "12.5" + n, ""),
                Collections.singletonList(new CreatePlantResquest.DevicesBean(sn())), "", "Europe/Rome", "", "", "");
        return ok(api().plantCreate(r)).getStationID();
    }

    /** Rows of a BRVAH list (without its load-more footer). */
    static int rows(AppHost h, String list) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) h.find(list)).getAdapter()).getData().size();
    }
}
