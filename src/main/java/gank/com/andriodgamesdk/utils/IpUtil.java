/*
 * Finds the device's IPv4 address as text from live network state and keeps nothing between calls;
 * the Context serves only to reach the Wi-Fi service.
 */
package gank.com.andriodgamesdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IpUtil {
    /**
     * 设备的 IPv4 地址：连着 Wi-Fi 时取 Wi-Fi 的，否则取网卡上第一个非回环地址，没有时为 ""
     */
    public static String getIP(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // A missing service, missing connection info and a missing address all become 0, which
        // sends the method on to the interface scan.
        int ip = info == null ? 0 : info.getIpAddress();
        if (ip != 0) {
            // The int holds the first octet in its low byte, so the bytes are read lowest first:
            // 0x0101A8C0 gives 192.168.1.1.
            return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
