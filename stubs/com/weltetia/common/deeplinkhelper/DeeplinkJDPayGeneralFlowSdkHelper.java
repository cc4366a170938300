/*
 * STAND-IN for the host app's deeplink helper (com.weltetia.common.deeplinkhelper.DeeplinkJDPayGeneralFlowSdkHelper),
 * which can't be had here. It has only what the host adapters call, and plays the host's router:
 * the general flow's deeplink starts the flow's activity (GeneralFlowActivity) for a result, with
 * the launcher's bundle as extras.
 */
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanotor.payment.generalflow.counter.ui.pay.GeneralFlowActivity;

public class DeeplinkJDPayGeneralFlowSdkHelper {

    private DeeplinkJDPayGeneralFlowSdkHelper() {
    }

    public static void startJDPayActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, GeneralFlowActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
