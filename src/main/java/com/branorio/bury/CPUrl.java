package com.branorio.bury;

/**
 * Addresses of the bury server.
 */
public class CPUrl {

    /**
     * The address of a bury action: RunningContext.URL_BURY followed by the action name, e.g.
     * "http://ag.example/rest/data/payDataFrontService". It is read when the bury protocol is
     * registered, that is each time a BuryModule is made (BuryUtil.init makes one).
     */
    public static String BuryURL(String action) {
        return RunningContext.URL_BURY + action;
    }
}
