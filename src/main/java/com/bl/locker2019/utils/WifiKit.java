package com.bl.locker2019.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi configuration for a network read from a tag. A network the phone already knows comes back
 * with its networkId; a new one has networkId -1 and is still to be added.
 */
public class WifiKit {

    /** type 0 open, 1 WEP, 2 WPA/WPA2. */
    public static WifiConfiguration configWifiInfo(Context context, String ssid, String pwd, int type) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String quotedSsid = "\"" + ssid + "\"";
        List<WifiConfiguration> known = wifiManager.getConfiguredNetworks();
        if (known != null) {
            for (WifiConfiguration config : known) {
                if (quotedSsid.equals(config.SSID)) {
                    return config;
                }
            }
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quotedSsid;
        if (type == 0) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 1) {
            config.wepKeys[0] = "\"" + pwd + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.preSharedKey = "\"" + pwd + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }
}
