/*
 * Builds a one-line summary of the device's active network interfaces and their addresses.
 */
package com.oplus.log.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NetworkInfoProvider {
    /**
     * Each interface that is up, other than loopback, with its addresses, e.g.
     * "wlan0 192.168.1.5; rmnet0 10.0.0.7"; "none" when there is none.
     */
    public static String getNetworkInfo() {
        List<String> lines = new ArrayList<>();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // A device with only loopback, or with every interface down, ends with an empty
                // list and so gives "none".
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                StringBuilder line = new StringBuilder(nif.getName());
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // An interface with no addresses still appears, as its bare name.
                    line.append(' ').append(address.getHostAddress());
                }
                lines.add(line.toString());
            }
        } catch (Exception e) {
            // Any failure gives no partial list: a null enumeration, for instance, makes
            // Collections.list throw, giving "error: null".
            return "error: " + e.getMessage();
        }
        return lines.isEmpty() ? "none" : String.join("; ", lines);
    }
}
