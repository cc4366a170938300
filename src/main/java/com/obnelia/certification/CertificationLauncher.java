/*
 * Builds a Bundle for the certification entrance that holds the serialized user-info query, the
 * tracking string and the encryption flag. It then starts the general-flow activity through the
 * deeplink helper and waits for a result.
 */
package com.obnelia.certification;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.lib.quanotor.BuildConfig;
import com.branorio.common.bury.autobury.JDPayBury;
import com.branorio.json.JsonAdapter;
import com.weltetia.common.deeplinkhelper.DeeplinkJDPayGeneralFlowSdkHelper;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.protocol.CPQueryUserInfoParam;

public class CertificationLauncher {
    /**
     * 启动实名认证流程的方法
     *
     * @param activity 传入的Activity
     * @param authParam 认证参数
     */
    public void startCertification(@NonNull Activity activity, @Nullable String authParam) {
        // authParam is stored as given, null included. bizSource is always "SDK", and appSource
        // comes from BuildConfig.SOURCE, which is "jdmall" here.
        CPQueryUserInfoParam param = new CPQueryUserInfoParam();
        param.authParam = authParam;
        param.bizSource = "SDK";
        param.appSource = BuildConfig.SOURCE;
        String buryString = JDPayBury.getBuryInfoString();
        Bundle bundle = new Bundle();
        bundle.putString("JDPAY_ENTRANCE_VERIFY", "JD_PAY_GENERAL_FLOW_CERTIFICATION");
        bundle.putString("JD_PAY_BURY_INFO", buryString);
        bundle.putString("JD_PAY_PARAM_CERTIFICATION", JsonAdapter.stringSafety(param));
        bundle.putBoolean("JD_PAY_ENCRYPT_SUPPORT", RunningContext.isEncryptSupport());
        // PayLauncher also uses request code 2048, so the host activity's onActivityResult cannot
        // tell these two flows apart by request code alone.
        DeeplinkJDPayGeneralFlowSdkHelper.startJDPayActivityForResult(activity, bundle,
               2048);
    }
}
