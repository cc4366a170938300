package com.branorio.common.bury.autobury;

import android.content.Context;

import com.branorio.bury.JPBury;
import com.branorio.json.JsonAdapter;

/**
 * Static bury of the pay screens: one JPBury named by initBury records their events. The name and
 * version travel to a flow started apart from the SDK (getBuryInfoString, initBuryInfo), so its
 * events are recorded under the same SDK.
 */
public class JDPayBury {

    /**
     * What getBuryInfoString hands on.
     */
    private static class BuryInfo {
        String sdkName;
        String sdkVersion;
    }

    private static String sSdkName;
    private static String sSdkVersion;
    private static volatile JPBury sBury;

    /**
     * Starts the bury on the context's application and names the SDK the events are recorded for.
     */
    public static synchronized void initBury(Context context, String sdkName, String sdkVersion) {
        JPBury.init(context);
        sSdkName = sdkName;
        sSdkVersion = sdkVersion;
        sBury = JPBury.createBuilder().sdkName(sdkName).sdkVersion(sdkVersion).build();
    }

    /**
     * initBury with the SDK named in a text from getBuryInfoString; empty or unreadable text
     * names none.
     */
    public static void initBuryInfo(Context context, String buryInfo) {
        BuryInfo info = JsonAdapter.objectSafety(buryInfo, BuryInfo.class);
        if (info == null) {
            info = new BuryInfo();
        }
        initBury(context, info.sdkName, info.sdkVersion);
    }

    /**
     * The SDK name and version given to initBury, as JSON text for initBuryInfo.
     */
    public static String getBuryInfoString() {
        BuryInfo info = new BuryInfo();
        info.sdkName = sSdkName;
        info.sdkVersion = sSdkVersion;
        return JsonAdapter.stringSafety(info);
    }

    public static void onEvent(String eventId) {
        bury().onEvent(eventId);
    }

    /**
     * An event with a value, such as an exception's text or the id of what was chosen.
     */
    public static void onEvent(String eventId, String value) {
        bury().onEvent(eventId, value);
    }

    /**
     * Before initBury the events are recorded for an unnamed SDK.
     */
    private static synchronized JPBury bury() {
        JPBury bury = sBury;
        if (bury == null) {
            bury = JPBury.createBuilder().build();
            sBury = bury;
        }
        return bury;
    }
}
