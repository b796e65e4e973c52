/*
 * Gives the EspTouch screens two services: onCreate asks for fine location only when it is not yet
 * granted, and checkWifiState builds a fresh WifiInfo on each call from ConnectivityManager's
 * active network and WifiManager's connection info. Nothing is kept between calls, so each call
 * reflects the link at that moment.
 */
package com.valroto.foxapp.ui.activity.localnetwork;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valroto.foxapp.ui.activity.BaseActivity;

import java.nio.charset.StandardCharsets;

/**
 * Base of the EspTouch screens: asks for the location permission (request 0x01) that reading the
 * current Wi-Fi needs, and reads the SSID and BSSID of the Wi-Fi the phone is on.
 */
public abstract class EspTouchActivityAbs extends BaseActivity {

    /**
     * Filled only by checkWifiState. ssidText always equals ssid, and ssidBytes stays null when
     * the phone is not on Wi-Fi.
     */
    protected static class WifiInfo {
        public String ssid;
        public byte[] ssidBytes;
        public String bssid;
        public CharSequence ssidText;
        public boolean connected;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0x01);
        }
    }

    protected WifiInfo checkWifiState() {
        WifiInfo result = new WifiInfo();
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // All four must hold: an active network exists, it is connected, it is Wi-Fi, and
        // connection info is available. A phone on mobile data gives false.
        result.connected = network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI && info != null;
        if (result.connected) {
            String ssid = info.getSSID();
            // Android wraps an SSID it can decode in double quotes, so "\"Home\"" becomes Home
            // here. The length check keeps a lone quote from reaching substring(1, 0), which would
            // throw.
            if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            result.ssid = ssid;
            // UTF-8 bytes of the unquoted name, or null when getSSID gave null.
            result.ssidBytes = ssid == null ? null : ssid.getBytes(StandardCharsets.UTF_8);
            result.bssid = info.getBSSID();
        } else {
            // Not connected gives empty strings, not null, so callers can show them directly.
            result.ssid = "";
            result.bssid = "";
        }
        result.ssidText = result.ssid;
        return result;
    }
}
