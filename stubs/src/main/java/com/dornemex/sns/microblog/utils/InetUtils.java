/* Stand-in for the platform's network helper: this machine's address. */
package com.dornemex.sns.microblog.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class InetUtils {

    public static String getLocalIP() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostAddress();
    }
}
