package com.talrinor.payment.quanotor.biometric;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.jr.risk.manager.JDTDRiskService;

/**
 * 风控码: packs the risk data of a payment through the risk service (JDTDRiskService)
 * and hands the packed code to the caller. The risk service answers on its own thread.
 */
public class RiskCodeManager {

    private static volatile RiskCodeManager sInstance;

    private final Context mContext;

    private RiskCodeManager(Context context) {
        mContext = context;
    }

    /**
     * The one manager; the first call keeps the application context of the given one.
     */
    public static RiskCodeManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RiskCodeManager.class) {
                if (sInstance == null) {
                    Context appContext = context == null ? null : context.getApplicationContext();
                    sInstance = new RiskCodeManager(appContext != null ? appContext : context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 风控打包: the risk service encrypts businessId (the order data) with themeColor (the
     * fingerprints) and themeModel (the extra). The block gets the packed code, or "" when the
     * service could not pack it.
     */
    public void getRiskCode(String businessId, String themeColor, String themeModel,
                            @NonNull final com.selroza.risk.cer.IEncryptCompletionBlock completionBlock) {
        encrypt(businessId, themeColor, themeModel, new IEncryptCompletionBlock() {
            @Override
            public void getEncryptedData(int resultCode, String encryptedData) {
                boolean ok = resultCode == JDTDRiskService.SUCCESS && !TextUtils.isEmpty(encryptedData);
                completionBlock.onResult(ok ? encryptedData : "");
            }
        });
    }

    /**
     * The risk code of a payment of the given type (e.g. "TDSDK_TYPE_NOTHING_PAYWAY"): the
     * listener gets errCode 1 and the code, or errCode 0 and null when there is none.
     */
    public void getRiskCode(String type, @NonNull final IGetRiskCodeListener listener) {
        encrypt(type, type, "", new IEncryptCompletionBlock() {
            @Override
            public void getEncryptedData(int resultCode, String encryptedData) {
                if (resultCode == JDTDRiskService.SUCCESS && !TextUtils.isEmpty(encryptedData)) {
                    listener.onCompleted(1, encryptedData);
                } else {
                    listener.onCompleted(0, null);
                }
            }
        });
    }

    /**
     * As getRiskCode(type, IGetRiskCodeListener), told as success with the code or failure with
     * the risk service's result code.
     */
    public void getRiskCode(String type, @NonNull final OnRiskResultListener listener) {
        encrypt(type, type, "", new IEncryptCompletionBlock() {
            @Override
            public void getEncryptedData(int resultCode, String encryptedData) {
                if (resultCode == JDTDRiskService.SUCCESS && !TextUtils.isEmpty(encryptedData)) {
                    listener.onSuccess(encryptedData);
                } else {
                    listener.onFailed(String.valueOf(resultCode));
                }
            }
        });
    }

    private void encrypt(String plainData, String eventType, String extra, IEncryptCompletionBlock block) {
        if (mContext == null) {
            block.getEncryptedData(JDTDRiskService.ERROR, null);
            return;
        }
        JDTDRiskService.getInstanceService().payRiskValidationWithData(mContext, plainData == null ? "" : plainData,
                eventType == null ? "" : eventType, extra == null ? "" : extra, block);
    }

    /**
     * Told the risk code: errCode greater than 0 with the code, otherwise no code.
     */
    public interface IGetRiskCodeListener {
        void onCompleted(int errCode, String data);
    }

    /**
     * Told the risk code or why there is none.
     */
    public interface OnRiskResultListener {
        void onSuccess(String riskCode);

        void onFailed(String errCode);
    }
}
