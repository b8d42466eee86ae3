// Stand-in for the AppLog SDK's network id helper, which can't be had.
package com.bytedance.applog.convert;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AppLog's network id helper: the device's tunnel interfaces and its global IPv6
 * addresses, each list joined with commas.
 */
public class IPIDProvider {
    public static String getClientAnpi() {
        List<String> names = new ArrayList<>();
        for (NetworkInterface nif : upInterfaces()) {
            if (nif.getName().startsWith("tun") || nif.getName().startsWith("ppp")) {
                names.add(nif.getName());
            }
        }
        return String.join(",", names);
    }

    public static String getAllIPV6Address() {
        List<String> addresses = new ArrayList<>();
        for (NetworkInterface nif : upInterfaces()) {
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                if (address instanceof Inet6Address && !address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                    addresses.add(address.getHostAddress());
                }
            }
        }
        return String.join(",", addresses);
    }

    private static List<NetworkInterface> upInterfaces() {
        List<NetworkInterface> up = new ArrayList<>();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isUp()) {
                    up.add(nif);
                }
            }
        } catch (Exception ignored) {
        }
        return up;
    }
}
