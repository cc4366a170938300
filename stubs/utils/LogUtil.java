/*
 * STAND-IN for the face capture SDK's log helper (utils.LogUtil), which can't be had here. It has
 * only what com.selroza.risk.identity.verify.face.FaceIdentityActivity calls: error logging to
 * logcat.
 */
package utils;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
