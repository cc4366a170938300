/*
 * Static runtime helpers for the bury module, built on RunningEnvironment, whose application
 * context must be set through init (as BuryUtil.init does) before the MAC or network lookups run.
 * It offers a shared cached thread pool, a MAC address lookup with several fallbacks, a
 * network-type classifier returning NetInfo labels, and a lock-guarded holder for the account
 * info. getAccountInfo and setAccountInfo share one lock, so a reader never sees a half-finished
 * swap.
 */
package com.talrinor.bury;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talrinor.bury.constant.NetInfo;
import com.talrinor.maframe.are.RunningEnvironment;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class RunningContext extends RunningEnvironment {
	public static String URL_BURY = "http://data.bury.example/pay/";
	public static final String CLIENT_NAME = "ExampleSDK";
	public static final String PROVIDER = "android";
	public static final String PHONE_TYPE = android.os.Build.MODEL;

	private static ThreadPoolExecutor sThreadPool;

	static {
		// A cached pool creates threads on demand and reuses idle ones; BuryUtil.batchSend submits
		// its work here.
		sThreadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
	}

	public static ThreadPoolExecutor threadPool() {
		return sThreadPool;
	}

	/**
	 * Lookup order: the Wi-Fi manager, then interfaces wlan0 to wlan2, then eth0 to eth2, then the
	 * first interface found; colons become dashes, so "AA:BB" comes back as "AA-BB".
	 */
	public static String getLocalMacAddress() {
		
		String mac = null;
		// Any exception from the Wi-Fi service is swallowed so the interface scan below still
		// runs.
		try {
			WifiManager wifiMag = (WifiManager) sAppContext.getSystemService(Context.WIFI_SERVICE);
			if (null != wifiMag) {
				WifiInfo wifiInfo = wifiMag.getConnectionInfo();
				if (null != wifiInfo) {
					mac = wifiInfo.getMacAddress();
				}
			}
			
		} catch (Exception e) {
		}

		if (TextUtils.isEmpty(mac)) {
			for (int i = 0; i < 3; i++) {
				mac = RunningContext.getMACAddress("wlan" + i);
				if (!TextUtils.isEmpty(mac)) {
					break;
				}
			}
		}

		if (TextUtils.isEmpty(mac)) {
			for (int i = 0; i < 3; i++) {
				mac = RunningContext.getMACAddress("eth" + i);
				if (!TextUtils.isEmpty(mac)) {
					break;
				}
			}
		}

		if (TextUtils.isEmpty(mac)) {
			mac = RunningContext.getMACAddress(null);
		}

		// getMACAddress returns null below API 9, so the replace must be guarded.
		if (null != mac) {
			mac = mac.replace(":", "-");
		}
		return mac;
	}

	@SuppressLint("NewApi")
	public static String getMACAddress(final String interfaceName) {
		// NetworkInterface.getHardwareAddress is only available from API 9, so older devices get
		// null.
		if(Build.VERSION.SDK_INT < 9){
			return null;
		}
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				// With a null name no interface is skipped, so the first interface in enumeration
				// order is used.
				if (interfaceName != null) {
					if (!intf.getName().equalsIgnoreCase(interfaceName))
						continue;
				}
				// The method returns at the first interface that passes the name check; a null
				// hardware address yields an empty string.
				byte[] mac = intf.getHardwareAddress();
				if (mac == null)
					return "";
				StringBuilder buf = new StringBuilder();
				for (int idx = 0; idx < mac.length; idx++)
					buf.append(String.format("%02X:", mac[idx]));
				if (buf.length() > 0)
					buf.deleteCharAt(buf.length() - 1);
				return buf.toString();
			}
		} catch (Exception e) {

		}
		// An empty string is returned when no interface matches or enumeration throws; callers
		// test it with TextUtils.isEmpty.
		return "";
	}

	
	/**
	 * get the current phone networks
	 * @return
	 */
	public static String getNetType() {

		ConnectivityManager cm = (ConnectivityManager) sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, which maps to UNKNOWN
		// below.
		NetworkInfo info = cm.getActiveNetworkInfo();

		String netType = NetInfo.UNKNOWN;
		if (info == null) {
			netType = NetInfo.UNKNOWN;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			netType = NetInfo.CONNECT_WIFI;
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Only mobile subtypes are graded: EDGE, GPRS and CDMA give 2G, HSDPA, UMTS and EVDO
			// give 3G, LTE gives 4G, and any other subtype, like any connection type other than
			// Wi-Fi or mobile, stays UNKNOWN.
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_CDMA:
				netType = NetInfo.CONNECT_2G;
				break;
			// 3G network definds as follows: 
			// HSDPA,EVDO_0,EVDO_A,EVDO_B,UMTS
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				netType = NetInfo.CONNECT_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:	
				netType = NetInfo.CONNECT_4G;
				break;
			default:
				netType = NetInfo.UNKNOWN;
				break;
			}
		}
		return netType;
	}

	/**
	 * check is wifi networks
	 * @return
	 */
	public static boolean isWifi() {
		return NetInfo.CONNECT_WIFI.equals(getNetType());
	}

	private static BuryAccountInfo sAccountInfo;
	/**
	 * A zero-length array serves only as the monitor shared by both account accessors.
	 */
	private static byte[] sAccountInfoLock = new byte[0];

	public static BuryAccountInfo getAccountInfo(){
		synchronized (sAccountInfoLock) {

			if(sAccountInfo != null){
				return sAccountInfo;
			}

			// When nothing has been set, each call returns a new empty instance that is not
			// stored, so edits to it are not kept.
			BuryAccountInfo accountInfo = new BuryAccountInfo();

			return accountInfo;
		}
	}



	public static void setAccountInfo(BuryAccountInfo accountInfo){
		synchronized (sAccountInfoLock) {
			// A null argument is ignored, so the previously stored info stays in place.
			if(accountInfo != null){
				sAccountInfo = accountInfo;
			}
		}
	}

}
