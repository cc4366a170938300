/*
 * Gates encryption and decryption of payment data behind three checks held in one eager singleton:
 * a pending log file, a stored whitelist flag and a certificate. The public entry methods first
 * look for a log file. If one is found, they start uploading it and report ERROR. Otherwise they
 * read the whitelist preference: an empty value starts a sync task whose callback retries the
 * request, "1" proceeds to encryptData or decryptData, and any other value reports ERROR. The "1"
 * and other-value branches also start a background whitelist refresh. encryptData and decryptData
 * ask RiskHelper whether a certificate exists under storageDir; if not, they fetch one with
 * CertRequestTask and finish in a register callback.
 */
package com.jd.jr.risk.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.jd.jr.risk.RiskHelper;
import com.jd.jr.risk.entity.CertInfo;
import com.jd.jr.risk.entity.DeviceInfo;
import com.jd.jr.risk.util.CertDownloader;
import com.jd.jr.risk.util.DataCollectUtil;
import com.jd.jr.risk.util.LogFileReader;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public class JDTDRiskService {

    /**
     * Created when the class loads. The private constructor below makes getInstanceService the
     * only way to reach it.
     */
    private static JDTDRiskService instance = new JDTDRiskService();

    private JDTDRiskService() {
    }

    public static JDTDRiskService getInstanceService() {
        return instance;
    }

    /**
     * Set from the first non-null context given to either public entry method, and never cleared
     * in this class.
     */
    public static Context app;
    /**
     * The risk server's addresses for the certificate, whitelist and log upload requests
     * (settings, so that a test or host can point them elsewhere).
     */
    public static String certUrl = "https://riskcert.example/cert.png";
    public static String whitelistUrl = "https://riskcert.example/whitelist";
    public static String logUploadUrl = "https://riskcert.example/log";
    private final String modelUrl = "https://riskcert.example/model.jpg";
    private final String exclusionModelUrl = "https://riskcert.example/mdlExcl.png";
    /**
     * The whitelist value that lets encryption and decryption go ahead. Any other non-empty stored
     * value makes both entry methods report ERROR straight away.
     */
    private final String successFlag = "1";
    private final String failFlag = "0";
    private final boolean enabled = false;
    String logTag = "JDTDRISKSERVICE-PIKACHU:";

    /**
     * Status codes passed as the first argument of every completion-block call here; ERROR always
     * comes with null data.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;

    private String pendingData = "";

    /**
     * Computed once when the instance is built, and ends in "/" so file names such as "dDTD" can
     * be appended. Every RiskHelper call receives it as the directory holding certificate state.
     */
    final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    /**
     * Builds a JSON body from the device payload (left out when initData returns null), the upload
     * type, the current epoch milliseconds and the header under "recede". It encrypts the body
     * with RiskHelper and posts it to certUrl. Returns the response text, or "" when encryption
     * yields nothing, the response is null or anything throws. Not called from within this class.
     */
    String getCertContent(Context context, int certType, String header) {

        String result = "";
        try {
            DeviceInfo info = null;
            info = DataCollectUtil.initData(context);
            JSONObject content = new JSONObject();

            if (info != null) {
                content.put("deviceInfo", info.toPayload());
            }

            content.put("currentUploadType", certType);

            long time = new Date().getTime();
            content.put("certTime", time);
            content.put("recede", header);

            Log.e("orion", "helper.encryptDeviceData()");

            String deviceStr = content.toString();

            RiskHelper helper = RiskHelper.getInstance();

            String encodeStr = helper.encryptDeviceDataRisk(deviceStr, storageDir);

            if (TextUtils.isEmpty(encodeStr)) {
                return result;
            }
            byte[] response = CertDownloader.postData(certUrl, encodeStr);
            if (response != null) {
                // Decodes the response bytes with the platform default charset.
                result = new String(response);
            }
        } catch (Throwable e) {
            Log.e("orion", "getCerContent异常:");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 请求获取证书的接口
     *
     * @param context      上下文
     * @param certType     upload type
     * @param certListener 完成后回调
     */
    private void fetchCert(Context context, int certType, CertCallback certListener) {

        // A new task is made for each request; certType is passed through, while the other two
        // constructor arguments are fixed here.
        CertRequestTask certRequestTask = new CertRequestTask(this, context, certType, 1, "");
        certRequestTask.setListener(certListener);
        certRequestTask.execute();
    }


    /**
     * 风控风险承担确认接口二次解密
     *
     * @param context                 上下文
     * @param encodeData              encryptionData
     * @param decryptSuccessOrFailure 完成后回调
     */
    final void decryptData(Context context, String encodeData, IDecryptCompletionBlock decryptSuccessOrFailure) {

        try {
            RiskHelper helper = RiskHelper.getInstance();
            Log.e("orion", "helper.check()");
            // Only the exact string "true" counts as having a certificate. A null return would
            // throw NullPointerException on equals, which the catch below turns into ERROR.
            if (helper.checkRisk(storageDir).equals("true")) {
                Log.e("orion", "helper.check()=true");
                /**
                 * 有证书，直接解密返回
                 */
                Log.e("orion", "helper.decryptMessage()");
                String response = helper.decryptMessageRisk(encodeData, storageDir);
                Log.e("orion", "helper.decryptMessage()");
                if (decryptSuccessOrFailure != null) {
                    // Null or empty decrypted text is reported as ERROR, so SUCCESS always carries
                    // a non-empty string.
                    if (TextUtils.isEmpty(response)) {
                        decryptSuccessOrFailure.getDecryptedData(ERROR, null);
                    } else {
                        decryptSuccessOrFailure.getDecryptedData(SUCCESS, response);
                    }
                }
            } else {//register
                // No certificate: register with upload type 3. DecryptAfterRegister keeps the
                // cipher text and the caller's block so decryption can finish later; no result is
                // reported from this branch.
                Log.e("orion", "helper.check()=false");
                /**
                 * 无证书，register
                 */
                fetchCert(context, 3, new DecryptAfterRegister(this, helper, encodeData, decryptSuccessOrFailure));
            }
        } catch (Throwable e) {
            Log.e("orion", "helper的方法decryptData异常：-");
            e.printStackTrace();
            // The try also covers the callback calls above, so a block that throws while handling
            // SUCCESS is called a second time, with ERROR.
            if (decryptSuccessOrFailure != null) {
                decryptSuccessOrFailure.getDecryptedData(ERROR, null);
            }
        }
    }


    /**
     * 判断判断白名单时需要使用
     */

    private boolean handleLogFile(Context context) {
        // Returns true only when storageDir + "dDTD" parses into a CertInfo with non-empty id and
        // content. In that case it starts an upload whose callback gets the file and the info.
        // True means the upload was started, not that it finished. A read error returns false, so
        // the request goes on to the whitelist check.
        boolean result = false;
        try {
            File certFile = new File(storageDir + "dDTD");
            CertInfo logInfo = LogFileReader.readLogInfo(certFile);
            if (logInfo != null && !TextUtils.isEmpty(logInfo.getId()) && !TextUtils.isEmpty(logInfo.getContent())) {

                Log.e("orion", "有log文件--");
                LogUploadTask task = new LogUploadTask(this, context, new LogUploadCallback(this, certFile, logInfo), logInfo);
                task.execute();
                result = true;
            }
        } catch (Throwable e) {
            Log.e("orion", "checkLogError");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 风控数据加密接口
     *
     * @param context                 上下文
     * @param plainData               orderData
     * @param eventType               fingerprints
     * @param screenTime              extra
     * @param encryptSuccessOrFailure 完成后回调
     */
    public synchronized void payRiskValidationWithData(Context context, String plainData,
                                                       String eventType, String screenTime,
                                                       IEncryptCompletionBlock encryptSuccessOrFailure) {

        // With a null context nothing happens and the completion block is never called.
        if (context != null) {
            if (app == null) {
                app = context.getApplicationContext();
            }

            // A pending log file makes this request fail even when the whitelist would allow it.
            if (handleLogFile(context)) {
                /**
                 * 如果存在日志文件，加密失败
                 */
                if (encryptSuccessOrFailure != null) {
                    encryptSuccessOrFailure.getEncryptedData(ERROR, null);
                }
            } else {
                String whiteList;
                DeviceIdProvider provider = new DeviceIdProvider(context);
                if (provider != null) {
                    // Reads the flag that saveWhitelist writes, stored in preference file "spdata"
                    // under key "whitelist".
                    whiteList = provider.readPreference("spdata", "whitelist");
                } else {
                    whiteList = null;
                }

                if (TextUtils.isEmpty(whiteList)) { //空
                    /**
                     *无白名单
                     */
                    Log.e("orion", "无白名单");
                    // No flag yet: EncryptRetryCallback carries every argument so the request can
                    // resume once the sync ends. No result is reported here.
                    new WhitelistSyncTask(this, context, new EncryptRetryCallback(this, context, plainData, eventType, screenTime, encryptSuccessOrFailure)).execute();
                } else if (whiteList.equals(successFlag)) { //1
                    Log.e("orion", "白名单= 1");
                    /**
                     * 有白名单,且为1,去加密encryptData
                     */
                    encryptData(context, plainData, eventType, screenTime, encryptSuccessOrFailure);
                    // The refresh runs after the result has already been reported, with no
                    // follow-up callback, so a changed flag only affects later calls.
                    new WhitelistSyncTask(this, context, null).execute();

                } else { //0
                    // Reached for any non-empty value other than "1", for example "0".
                    Log.e("orion", "白名单= 0");
                    /**
                     * 有白名单,且为0,直接返回加密失败
                     */
                    if (encryptSuccessOrFailure != null) {
                        encryptSuccessOrFailure.getEncryptedData(ERROR, null);
                    }
                    new WhitelistSyncTask(this, context, null).execute();
                }
            }
        }
    }


    final void encryptData(Context context, String plainData, String eventType, String screenTime,
                           IEncryptCompletionBlock encryptSuccessOrFailure) {
        try {
            // initData returns null for a null context, and toPayload would then throw, ending in
            // ERROR through the catch.
            DeviceInfo info = DataCollectUtil.initData(context);
            JSONObject deviceData = info.toPayload();
            // The event type is written into the device JSON under "fingerprints" and is also
            // passed to the helper as its own argument.
            deviceData.put("fingerprints", eventType);
            String device = deviceData.toString();

            Log.e("orion", "加密时 check 证书");
            /**
             *存在证书
             */
            Log.e("orion", "helper.check() 1");
            final RiskHelper helper = RiskHelper.getInstance();
            if (helper.checkRisk(storageDir).equals("true")) {
                Log.e("orion", "helper.check()=true 2");
                /**
                 * 有证书，加密后直接返回
                 */
                Log.e("orion", "有证书，加密后直接返回");
                String encryData = helper.encryptOrderDataRisk(plainData, device, eventType, screenTime, storageDir);

                if (encryptSuccessOrFailure != null) {
                    if (TextUtils.isEmpty(encryData)) {
                        encryptSuccessOrFailure.getEncryptedData(ERROR, null);
                        Log.e("orion", "getEncryptedData ==null");
                    } else {
                        // On success, callers receive the fixed literal shown followed by the
                        // encrypted text, not the bare cipher text.
                        encryptSuccessOrFailure.getEncryptedData(SUCCESS, "&$#~%(^*_)|" + encryData);
                        Log.e("orion", "getEncryptedData Success");
                    }
                }
            } else {
                Log.e("orion", "helper.check()=false 3");
                /**
                 * 证书不存在，先去拿证书注册
                 */
                Log.e("orion", "无证书，register");
                // No certificate: EncryptAfterRegister keeps the already built device JSON and the
                // original arguments so encryption can finish after registration.
                fetchCert(context, 3,
                        new EncryptAfterRegister(this, helper, plainData, device, eventType, screenTime, encryptSuccessOrFailure));
            }
        } catch (Throwable e) {
            Log.e("orion", "helper的方法encryptionData异常：-");
            e.printStackTrace();
            if (encryptSuccessOrFailure != null) {
                encryptSuccessOrFailure.getEncryptedData(ERROR, null);
            }
        }

    }


    /**
     * Follows the same log-file, whitelist and refresh steps as payRiskValidationWithData, but it
     * is not synchronized and builds its provider before the log check.
     */
    public void decryptionRiskValidataionWithData(Context context, String encodeData,
                                                  IDecryptCompletionBlock decryptSuccessOrFailure) {

        if (context != null) {
            if (app == null) {
                app = context.getApplicationContext();
            }
            DeviceIdProvider provider = new DeviceIdProvider(context);
            if (handleLogFile(context)) {
                /**
                 * 如果存在日志文件，解密失败
                 */
                if (decryptSuccessOrFailure!= null) {
                    decryptSuccessOrFailure.getDecryptedData(ERROR ,null);
                }
            } else {
                String whiteList;

                if (provider != null) {
                    whiteList = provider.readPreference("spdata", "whitelist");
                } else {
                    whiteList = null;
                }

                if (TextUtils.isEmpty(whiteList)) { //空
                    /**
                     *无白名单
                     */
                    new WhitelistSyncTask(this, context, new DecryptRetryCallback(this, context, encodeData, decryptSuccessOrFailure)).execute();

                } else if (whiteList.equals(successFlag)) { //1
                    /**
                     * 有白名单,且为1,去解密 decryptData
                     */
                    decryptData(context, encodeData, decryptSuccessOrFailure);

                    new WhitelistSyncTask(this, context, null).execute();


                } else { //0
                    /**
                     * 有白名单,且为0,直接返回解密失败
                     */
                    if (decryptSuccessOrFailure != null) {
                        decryptSuccessOrFailure.getDecryptedData(ERROR,null);
                    }
                    new WhitelistSyncTask(this, context, null).execute();
                }
            }
        }
    }


    /**
     * Null or empty values are ignored, so a sync that returns nothing leaves the stored flag as
     * it was.
     */
    final void saveWhitelist(String whitelist,Context context) {
        DeviceIdProvider provider = new DeviceIdProvider(context);
        if (provider != null) {
            if (!TextUtils.isEmpty(whitelist)) {
                provider.savePreference("spdata", "whitelist", whitelist);
            }
        }
    }


}
