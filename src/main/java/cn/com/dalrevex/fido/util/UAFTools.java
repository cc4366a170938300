package cn.com.dalrevex.fido.util;

import cn.com.dalrevex.fido.bean.Version;

/**
 * Facts about this UAF client.
 */
public class UAFTools {

    private UAFTools() {
    }

    /**
     * The UAF protocol version this client speaks: 1.0. A message of another version is refused.
     */
    public static Version getClientVersion() {
        return new Version(1, 0);
    }
}
