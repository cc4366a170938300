/*
 * STAND-IN for the host app's deeplink helper (com.weltetia.common.deeplinkhelper.DeeplinkJDPayGeneralFlowSdkHelper),
 * which can't be had here. It has only what the host adapters call: starting the host's general
 * flow page for a result, as an ACTION_VIEW of the deeplink below with the bundle as extras. When
 * nothing on the device handles the deeplink, nothing is started.
 */
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class DeeplinkJDPayGeneralFlowSdkHelper {

    private static final String DEEPLINK = "weltetia://jdpay/generalflow";

    private DeeplinkJDPayGeneralFlowSdkHelper() {
    }

    public static void startJDPayActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DEEPLINK));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w("DeeplinkHelper", "no handler for " + DEEPLINK);
        }
    }
}
