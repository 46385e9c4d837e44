/*
 * Reads network state through the system connectivity and Wi-Fi services. When a service or its
 * info is missing, it answers false or a zero address instead of throwing.
 */
package com.dradera.ap.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network state of the device.
 */
public class NetUtil {

    /**
     * Whether some network is connected.
     */
    public static boolean checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // This is null when no network is active.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The Wi-Fi address in dotted form, or "0.0.0.0" without Wi-Fi.
     */
    public static String getWifiIp(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = 0;
        if (manager != null) {
            WifiInfo info = manager.getConnectionInfo();
            if (info != null) {
                ip = info.getIpAddress();
            }
        }
        // The int holds the address low byte first, so bytes are taken from the bottom up; for
        // example, 0x0100A8C0 gives 192.168.0.1.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
