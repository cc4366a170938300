package com.talrinor.payment.quanotor.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.talrinor.maframe.are.RunningEnvironment;
import com.talrinor.payment.quanotor.JDPayCallBack;
import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The counter's process-wide state: server addresses, the session the host started, the keys
 * that protect request data, a thread pool and a few device facts.
 * <p>
 * sAppContext is RunningEnvironment's, so restoring the environment after the process was
 * killed (CPActivity.postRestoreUIData) also restores the context read here.
 */
public class RunningContext extends RunningEnvironment {

	// ---- server addresses: plain settings, a test or a host may point them at another server ----

	/** The production counter. The inner and the external counter URLs are made from it. */
	public static String URL_COUNTER_Final = "https://paygate.example/counter/";
	/** Base of counterUrl. */
	public static String URL_COUNTER = URL_COUNTER_Final;
	/**
	 * Base of counterOpenUrl (pay, payConfirm, preparePay, verifyCardBin). The same as the inner
	 * counter until an access from an external app sets it to URL_COUNTER_Final + "external/".
	 */
	public static String URL_COUNTER_EXTERNAL = URL_COUNTER_Final;
	/** Base of the payment code's baseUrl actions; JDPayCode.changeNet sets it. */
	public static String URL_COUNTER_PAY_CODE = "https://paygate.example/paycode/";
	/** Base URL handed to the FIDO (fingerprint pay) service before each use. */
	public static String URL_FINGER_PAY = "https://paygate.example/fido/";
	/** Base of getVisitControlUrl (visitControl, qrVisitControl, access). */
	public static String URL_VISIT_CONTROL = "https://paygate.example/visit/";
	/** Base of smsUrl (autoReadMsg, dealH5Url). */
	public static String URL_SMS = "https://paygate.example/sms/";
	/** Base of realNameUrl (queryUserInfo, auth, authConfirm). */
	public static String URL_REAL_NAME = "https://paygate.example/realname/";
	/** Base of h5Judge (judgeRoute). */
	public static String URL_H5_JUDGE = "https://paygate.example/h5/";
	/** Base of facePayUrl; its actions carry their own folders ("facePay/...", "basic/sms/..."). */
	public static String URL_FACE_PAY = "https://paygate.example/";

	/** Models answer from their mock protocols instead of the server while this is set. */
	public static boolean mock = false;

	// ---- the session ----

	public static String SESSION_KEY = "";
	public static String SESSION_MODE = "";
	public static String SESSION_PIN = "";
	/** The account pin the server knows; the payment certificate is stored under it. */
	public static String SERVER_PIN = "";
	public static String APP_SOURCE = "";
	public static String SOURCE = "";
	/** Verify type of a front-verify entry; see {@link #isFrontVerify()}. */
	public static String VERIFY_TYPE = "";
	/** Whether the payment certificate of SERVER_PIN is installed. */
	public static boolean CERT_EXISTS = false;
	public static boolean KTR_DIRECT_BUSINESS = false;
	/** Whether a stop signal in the prepare answer goes back as a verify failure (true) or a failure. */
	public static boolean IS_CLIENT_ACTION = false;
	public static boolean SECURE_KEYBOARD_CANUSE = true;
	public static boolean NEED_SHOW_RECOMMEND_PAYTOOL = true;
	/** "1" when the recommended pay tool was set as default on the pay info page, "0" when not. */
	public static String DEFAULT_PAYTOOL_RECOMMEND_STATUS = "";
	/** Name of the page the analytics events are reported for. */
	public static String GLOABLE_NAME = "";
	/** Set while JDPayActivity runs. */
	public static boolean JDPAY_ALREADY_STARTED = false;
	/** Identifies this run of the SDK to the payment code server. */
	public static String serialNumber = UUID.randomUUID().toString().replace("-", "");
	/** Error texts by server code, e.g. "FRPCMS000010002". */
	public static Map<String, String> jdpayErrorMessage = new HashMap<String, String>();
	/** Told the counter's result besides onActivityResult (JDPay.pay / access with a callback). */
	public static JDPayCallBack jdPayCallBack;
	/** Certificate session of the order, from the prepare answer. */
	public static String CERT_SESSION = "";
	/** Survey of the order, from the prepare answer. */
	public static String SURVEY = "";

	private static boolean sEncryptSupport = false;

	// ---- keys ----

	/**
	 * A random AES key made at start: its UTF-8 bytes (16 letters or digits) are the AES-128 key
	 * that bizData is encrypted with. AES_KEY_RSA, the key encrypted for the server, travels next
	 * to the bizData.
	 */
	public static String AES_KEY;
	public static String AES_KEY_RSA;
	/** The same for DES: 8 letters or digits, and the key encrypted for the server. */
	public static String DES_KEY;
	public static String DES_KEY_RSA;

	private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	static {
		AES_KEY = randomKey(16);
		AES_KEY_RSA = EncryptTool.encryptStr(AES_KEY);
		DES_KEY = randomKey(8);
		DES_KEY_RSA = EncryptTool.encryptStr(DES_KEY);
	}

	private static String randomKey(int length) {
		SecureRandom random = new SecureRandom();
		StringBuilder key = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
		}
		return key.toString();
	}

	// ---- screen and activity ----

	public static int sScreenWidth = 0;
	public static int sScreenHeight = 0;
	public static int sScreenDpi = 0;
	/** The SDK activity on screen; each one sets itself here when created. */
	public static Context mActivityContext;

	/** The action CPActivity's exit receiver listens for. */
	private static final String ACTION_EXIT_APP = "com.weltetia.payment.exit_app";

	private static final ThreadPoolExecutor sThreadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();

	private static boolean sExceptionHandlerSet = false;

	/**
	 * Keeps the application context (through RunningEnvironment).
	 */
	public static void init(Application application) {
		if (application == null) {
			return;
		}
		RunningEnvironment.init(application);
	}

	/**
	 * A cached pool: threads are made on demand and idle ones reused, so a task never waits.
	 */
	public static ThreadPoolExecutor threadPool() {
		return sThreadPool;
	}

	/**
	 * Whether the device has a connected network. False before init.
	 */
	public static boolean checkNetWork() {
		if (sAppContext == null) {
			return false;
		}
		try {
			ConnectivityManager manager = (ConnectivityManager) sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return false;
			}
			NetworkInfo info = manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Whether the host app is built debuggable.
	 */
	public static boolean isApkDebugable() {
		if (sAppContext == null) {
			return false;
		}
		ApplicationInfo info = sAppContext.getApplicationInfo();
		return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Whether the device is in night (dark) mode.
	 */
	public static boolean isDarkMode() {
		if (sAppContext == null) {
			return false;
		}
		int nightMode = sAppContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		return nightMode == Configuration.UI_MODE_NIGHT_YES;
	}

	/**
	 * Whether the counter runs for a front verify (verify only, no pay): a front-verify entry
	 * stored its verify type.
	 */
	public static boolean isFrontVerify() {
		return !TextUtils.isEmpty(VERIFY_TYPE);
	}

	public static boolean isEncryptSupport() {
		return sEncryptSupport;
	}

	public static void setEncryptSupport(boolean encryptSupport) {
		sEncryptSupport = encryptSupport;
	}

	/**
	 * Keeps the certificate session and the survey of the prepare answer (a null one is kept as
	 * ""), and makes the AES key of the session that begins with it.
	 */
	public static void setCertSessionAndAesKeyAndSurvey(String certSession, String survey) {
		CERT_SESSION = certSession == null ? "" : certSession;
		SURVEY = survey == null ? "" : survey;
		AES_KEY = randomKey(16);
		AES_KEY_RSA = EncryptTool.encryptStr(AES_KEY);
	}

	/**
	 * A session key from the server replaces the current one; an empty one keeps it.
	 */
	public static void setSessionKey(String sessionKey) {
		if (!TextUtils.isEmpty(sessionKey)) {
			SESSION_KEY = sessionKey;
		}
	}

	/**
	 * Called when an SDK activity starts. The first call routes an exception that ends the main
	 * thread through RunningExceptionHandler (which closes the SDK's pages), then on to the
	 * handler that was there before.
	 */
	public static synchronized void onActivityStart() {
		if (sExceptionHandlerSet) {
			return;
		}
		sExceptionHandlerSet = true;
		Thread mainThread = Looper.getMainLooper().getThread();
		final Thread.UncaughtExceptionHandler previous = mainThread.getUncaughtExceptionHandler();
		final RunningExceptionHandler running = new RunningExceptionHandler();
		mainThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				try {
					running.uncaughtException(thread, ex);
				} finally {
					if (previous != null) {
						previous.uncaughtException(thread, ex);
					}
				}
			}
		});
	}

	/**
	 * Closes every SDK page: CPActivity finishes on this broadcast.
	 */
	public static void exit() {
		if (sAppContext == null) {
			return;
		}
		Intent intent = new Intent(ACTION_EXIT_APP);
		intent.setPackage(sAppContext.getPackageName());
		sAppContext.sendBroadcast(intent);
	}

	private static final String STATE_SESSION_KEY = "RunningContext.SESSION_KEY";
	private static final String STATE_SESSION_MODE = "RunningContext.SESSION_MODE";
	private static final String STATE_SESSION_PIN = "RunningContext.SESSION_PIN";
	private static final String STATE_SERVER_PIN = "RunningContext.SERVER_PIN";
	private static final String STATE_APP_SOURCE = "RunningContext.APP_SOURCE";
	private static final String STATE_SOURCE = "RunningContext.SOURCE";
	private static final String STATE_VERIFY_TYPE = "RunningContext.VERIFY_TYPE";
	private static final String STATE_CERT_EXISTS = "RunningContext.CERT_EXISTS";
	private static final String STATE_ENCRYPT_SUPPORT = "RunningContext.ENCRYPT_SUPPORT";

	/**
	 * Saves the session, so a page restored after the process was killed goes on with it. The
	 * keys are not saved: a new process makes new ones, and each request carries its key.
	 */
	public static void onSaveInstanceState(Bundle outState) {
		if (outState == null) {
			return;
		}
		outState.putString(STATE_SESSION_KEY, SESSION_KEY);
		outState.putString(STATE_SESSION_MODE, SESSION_MODE);
		outState.putString(STATE_SESSION_PIN, SESSION_PIN);
		outState.putString(STATE_SERVER_PIN, SERVER_PIN);
		outState.putString(STATE_APP_SOURCE, APP_SOURCE);
		outState.putString(STATE_SOURCE, SOURCE);
		outState.putString(STATE_VERIFY_TYPE, VERIFY_TYPE);
		outState.putBoolean(STATE_CERT_EXISTS, CERT_EXISTS);
		outState.putBoolean(STATE_ENCRYPT_SUPPORT, sEncryptSupport);
	}

	/**
	 * Takes back what onSaveInstanceState saved; a bundle without it changes nothing.
	 */
	public static void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState == null || !savedInstanceState.containsKey(STATE_SESSION_KEY)) {
			return;
		}
		SESSION_KEY = savedInstanceState.getString(STATE_SESSION_KEY);
		SESSION_MODE = savedInstanceState.getString(STATE_SESSION_MODE);
		SESSION_PIN = savedInstanceState.getString(STATE_SESSION_PIN);
		SERVER_PIN = savedInstanceState.getString(STATE_SERVER_PIN);
		APP_SOURCE = savedInstanceState.getString(STATE_APP_SOURCE);
		SOURCE = savedInstanceState.getString(STATE_SOURCE);
		VERIFY_TYPE = savedInstanceState.getString(STATE_VERIFY_TYPE);
		CERT_EXISTS = savedInstanceState.getBoolean(STATE_CERT_EXISTS);
		sEncryptSupport = savedInstanceState.getBoolean(STATE_ENCRYPT_SUPPORT);
	}
}
