package com.jd.jr.risk.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jd.jr.risk.RiskHelper;
import com.jd.jr.risk.entity.CertInfo;
import com.jd.jr.risk.util.CertDownloader;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Uploads the pending log to the risk server (JDTDRiskService.logUploadUrl) in the background; the
 * callback learns on the main thread whether the server took it.
 */
final class LogUploadTask extends AsyncTask<Void, Void, Boolean> {

    private final JDTDRiskService service;
    private final Context context;
    private final CertCallback callback;
    private final CertInfo logInfo;

    LogUploadTask(JDTDRiskService service, Context context, CertCallback callback, CertInfo logInfo) {
        this.service = service;
        this.context = context;
        this.callback = callback;
        this.logInfo = logInfo;
    }

    /**
     * Sends {"id", "content", "appId"}, encrypted by the native library like the device data of the
     * certificate request; the server took the log when it answers code 0.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            JSONObject request = new JSONObject();
            request.put("id", logInfo.getId());
            request.put("content", logInfo.getContent());
            request.put("appId", new DeviceIdProvider(context).getAppId());
            String encoded = RiskHelper.getInstance().encryptDeviceDataRisk(request.toString(), service.storageDir);
            if (TextUtils.isEmpty(encoded)) {
                return false;
            }
            byte[] answer = CertDownloader.postData(JDTDRiskService.logUploadUrl, encoded);
            if (answer == null) {
                return false;
            }
            JSONObject json = new JSONObject(new String(answer, StandardCharsets.UTF_8));
            if (json.optInt("code", -1) != 0) {
                Log.e(service.logTag, "log refused: " + json.optString("message"));
                return false;
            }
            return true;
        } catch (JSONException e) {
            Log.e(service.logTag, "log answer unreadable");
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean uploaded) {
        if (callback != null) {
            callback.onFinished(uploaded);
        }
    }
}
