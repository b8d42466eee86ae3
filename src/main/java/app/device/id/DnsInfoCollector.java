/*
 * Reads DNS servers through ConnectivityManager and LinkProperties, using the context held in
 * AppContextHolder; none of the dispatch arguments are consulted.
 */
package app.device.id;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers the core with the active network's DNS servers, comma-separated, or null without a network.
 */
final class DnsInfoCollector extends EventSender.BaseProbe {
    @Override
    public Object dispatch(int code, long value, String text, Object payload) {
        // getActiveNetwork needs API 23, so older devices get null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        // Relies on AppContextHolder having been set, as SdkInitializer.init does; a null context
        // here throws NullPointerException.
        Context context = AppContextHolder.getInstance().getContext();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork();
        LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
        if (properties == null) {
            return null;
        }
        List<String> servers = new ArrayList<>();
        for (InetAddress server : properties.getDnsServers()) {
            servers.add(server.getHostAddress());
        }
        return TextUtils.join(",", servers);
    }
}
