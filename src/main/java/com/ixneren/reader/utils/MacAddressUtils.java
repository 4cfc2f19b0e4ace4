/*
 * Reads the hardware address of the eth1 interface, or of wlan0 when eth1 is absent, and formats
 * it as colon-separated uppercase hex. A fixed fallback string is returned when neither interface
 * exists, when the address is null, or when a SocketException occurs. getSignedMacAddress passes
 * the resulting string through SignUtil.signText.
 */
package com.ixneren.reader.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.net.SocketException;

public class MacAddressUtils {

    private static final String TAG = MacAddressUtils.class.getSimpleName();

    public static String getMacAddress(Context context){
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiMgr.getConnectionInfo();
        String macAddress;
        StringBuffer buf = new StringBuffer();
        NetworkInterface networkInterface = null;
        try {
            networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                macAddress = "02:00:00:00:00:02";
            } else {
                byte[] addr = networkInterface.getHardwareAddress();
                if (addr == null) {
                    return "02:00:00:00:00:02";
                }
                for (byte b : addr) {
                    // Formatter treats a negative byte as unsigned, so every byte prints as
                    // exactly two hex digits followed by a colon.
                    buf.append(String.format("%02X:", b));
                }
                // Drops the trailing colon; an empty address array leaves an empty string.
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                macAddress = buf.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
            macAddress = "02:00:00:00:00:02";
        }
        return macAddress;
    }

    public static String getSignedMacAddress(Context context){
        String macAddress = MacAddressUtils.getMacAddress(context);
        return SignUtil.signText(macAddress);
    }
}
