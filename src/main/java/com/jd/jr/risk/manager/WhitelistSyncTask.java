package com.jd.jr.risk.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jd.jr.risk.RiskHelper;
import com.jd.jr.risk.util.CertDownloader;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Asks the risk server (JDTDRiskService.whitelistUrl) in the background whether this device is on
 * the whitelist ("1") or not ("0") and saves the answer in the preferences; the callback, if any,
 * learns on the main thread whether an answer was saved.
 */
final class WhitelistSyncTask extends AsyncTask<Void, Void, Boolean> {

    private final JDTDRiskService service;
    private final Context context;
    private final CertCallback callback;

    WhitelistSyncTask(JDTDRiskService service, Context context, CertCallback callback) {
        this.service = service;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Sends {"deviceId", "appId"}, encrypted by the native library like the device data of the
     * certificate request; the answer's data is the whitelist flag.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            JSONObject request = new JSONObject();
            request.put("deviceId", RiskHelper.getDeviceID());
            request.put("appId", new DeviceIdProvider(context).getAppId());
            String encoded = RiskHelper.getInstance().encryptDeviceDataRisk(request.toString(), service.storageDir);
            if (TextUtils.isEmpty(encoded)) {
                return false;
            }
            byte[] answer = CertDownloader.postData(JDTDRiskService.whitelistUrl, encoded);
            if (answer == null) {
                return false;
            }
            JSONObject json = new JSONObject(new String(answer, StandardCharsets.UTF_8));
            if (json.optInt("code", -1) != 0 || json.isNull("data")) {
                Log.e(service.logTag, "whitelist refused: " + json.optString("message"));
                return false;
            }
            String whitelist = json.optString("data");
            if (TextUtils.isEmpty(whitelist)) {
                return false;
            }
            service.saveWhitelist(whitelist, context);
            return true;
        } catch (JSONException e) {
            Log.e(service.logTag, "whitelist answer unreadable");
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (callback != null) {
            callback.onFinished(saved);
        }
    }
}
