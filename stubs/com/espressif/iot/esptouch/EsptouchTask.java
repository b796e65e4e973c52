// Stand-in for EspTouch's EsptouchTask (library not served here; there is no real Wi-Fi here). It
// hands the SSID, BSSID and password to the Wi-Fi device stand-ins of standin.device.Devices
// and returns what they answer: the devices that joined, with their MAC and address.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.device.Devices;
import standin.device.WifiStandIn;

public class EsptouchTask implements IEsptouchTask {
    private final String ssid;
    private final String bssid;
    private final String password;
    private IEsptouchListener listener;
    private volatile boolean interrupted;

    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, Context context) {
        ssid = new String(apSsid, StandardCharsets.UTF_8);
        password = apPassword == null ? "" : new String(apPassword, StandardCharsets.UTF_8);
        if (apBssid == null) {
            bssid = null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (byte b : apBssid) sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
            bssid = sb.toString();
        }
    }

    /**
     * Ignored here; in EspTouch this picks broadcast or multicast for the packets it sends.
     */
    @Override
    public void setPackageBroadcast(boolean broadcast) { }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) { this.listener = listener; }

    @Override
    public List<IEsptouchResult> executeForResults(int expectResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        for (WifiStandIn d : Devices.wifi()) {
            if (interrupted || (expectResultCount > 0 && results.size() >= expectResultCount)) break;
            String ip = d.provision(ssid, bssid, password);
            if (ip != null) {
                Result r = new Result(true, false, d.mac.replace(":", "").toLowerCase(), ip);
                results.add(r);
                if (listener != null) listener.onEsptouchResultAdded(r);
            }
        }
        if (interrupted) {
            results.clear();
            results.add(new Result(false, true, null, null));
        } else if (results.isEmpty()) {
            results.add(new Result(false, false, null, null));
        }
        return results;
    }

    @Override
    public void interrupt() { interrupted = true; }

    private static class Result implements IEsptouchResult {
        final boolean suc, cancelled;
        final String bssid, ip;

        Result(boolean suc, boolean cancelled, String bssid, String ip) {
            this.suc = suc;
            this.cancelled = cancelled;
            this.bssid = bssid;
            this.ip = ip;
        }

        @Override public boolean isSuc() { return suc; }

        @Override public String getBssid() { return bssid; }

        @Override public boolean isCancelled() { return cancelled; }

        @Override
        public InetAddress getInetAddress() {
            try {
                return ip == null ? null : InetAddress.getByName(ip);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String toString() { return "bssid=" + bssid + ", address=" + ip + ", suc=" + suc; }
    }
}
