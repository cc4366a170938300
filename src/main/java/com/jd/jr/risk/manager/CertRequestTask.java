package com.jd.jr.risk.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jd.jr.risk.RiskHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a certificate from the risk server (JDTDRiskService.certUrl) in the background and has
 * the native library save it; the listener learns on the main thread whether one was saved.
 */
final class CertRequestTask extends AsyncTask<Void, Void, Boolean> {

    private final JDTDRiskService service;
    private final Context context;
    private final int certType;
    private final int attempts;
    private final String header;
    private CertCallback listener;

    /**
     * @param certType sent as currentUploadType
     * @param attempts how many requests are made at most until a certificate is saved
     * @param header   sent as recede
     */
    CertRequestTask(JDTDRiskService service, Context context, int certType, int attempts, String header) {
        this.service = service;
        this.context = context;
        this.certType = certType;
        this.attempts = attempts;
        this.header = header;
    }

    void setListener(CertCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        for (int i = 0; i < attempts; i++) {
            if (saveCert(service.getCertContent(context, certType, header))) {
                new DeviceIdProvider(context).savePreference("spdata", DeviceIdProvider.KEY_HAS_CERT, "1");
                return true;
            }
        }
        return false;
    }

    /**
     * The answer {"code": 0, "data": {"id", "content"}} carries the certificate.
     */
    private boolean saveCert(String answer) {
        if (TextUtils.isEmpty(answer)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(answer);
            JSONObject cert = json.optJSONObject("data");
            if (json.optInt("code", -1) != 0 || cert == null) {
                Log.e(service.logTag, "cert refused: " + json.optString("message"));
                return false;
            }
            String id = cert.optString("id");
            String content = cert.optString("content");
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(content)) {
                return false;
            }
            return "true".equals(RiskHelper.getInstance().SaveSecretKeyRisk(id, content));
        } catch (JSONException e) {
            Log.e(service.logTag, "cert answer unreadable");
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (listener != null) {
            listener.onFinished(saved);
        }
    }
}
