/*
 * Receives each new reading, or an exception when the phone lacks one of the two sensors.
 */
package com.valroto.foxapp.utils.compass.listener;

import com.valroto.foxapp.utils.compass.entity.CompassInfo;

public interface CompassChangedListener {
    void onCompassChanged(CompassInfo compassInfo);

    void onCompassException(Exception e);
}
