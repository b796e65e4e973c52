// Stand-in for EspTouch's IEsptouchListener (library not served here): told of each device found.
package com.espressif.iot.esptouch;

public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
