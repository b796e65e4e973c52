package com.valroto.foxapp.ui.fragment;

import android.os.Bundle;

import com.valroto.foxapp.ui.fragment.plant.InstallPlantDetailFragment;

/**
 * Plant overview tab for end users: the same flow picture, earnings and history charts as the
 * installer's overview, for one plant of the user's own.
 */
public class PowerDetailFragment extends InstallPlantDetailFragment {

    public static PowerDetailFragment newInstance(String stationId, int type) {
        PowerDetailFragment fragment = new PowerDetailFragment();
        Bundle args = new Bundle();
        args.putString("station_id", stationId);
        args.putInt("isType", type);
        args.putInt("isDeviceScope", 1);
        fragment.setArguments(args);
        return fragment;
    }
}
