/*
 * Turns the telephony manager's current mobile network type code into a readable string that
 * matches the constant's name, such as NETWORK_TYPE_LTE. A single switch covers the GPRS through
 * HSPAP codes listed in the Javadoc, plus GSM, TD_SCDMA and IWLAN. Any other code, or a failed
 * lookup, yields NETWORK_TYPE_UNKNOWN. PhoneInfoUtil stores the result as the network type of its
 * PhoneInfo. The method keeps no state, so each call reads the manager afresh.
 */
package com.selroza.risk.identity.verify.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyNetworkUtil {

	/**
	 * android.telephony.TelephonyManager.NETWORK_TYPE_UMTS 3G UMTS<br>
	 * android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA 3G HSDPA<br>
	 * android.telephony.TelephonyManager.NETWORK_TYPE_CDMA CDMA<br>
	 * android.telephony.TelephonyManager.NETWORK_TYPE_HSPA 3G HSPA<br>
	 * android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA 3G HSUPA<br>
	 * android.telephony.TelephonyManager.NETWORK_TYPE_EDGE 2G EDGE<br>
	 * android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0 CDMA - EvDo rev <br>
	 * 0<br>
	 * android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A CDMA - EvDo rev. A <br>
	 * android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT CDMA - 1xRTT<br>
	 * android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD CDMA - eHRPD<br>
	 * android.telephony.TelephonyManager.NETWORK_TYPE_IDEN iDEN<br>
	 * android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B CDMA - EvDo rev. B<br>
	 * android.telephony.TelephonyManager.NETWORK_TYPE_LTE LTE<br>
	 * android.telephony.TelephonyManager.NETWORK_TYPE_UNKNOWN 未知?<br>
	 * 
	 * 
	 * GPRS.EDGE:UMTS:CDMA:EVDO_0:EVDO_A:1xRTT:HSDPA:HSUPA:HSPA:IDEN EVDO_B:LTE:EHRPD:HSPAP
	 */

	public static String getNetworkTypeName(Context context) {
		// The preset is the unknown name, so the default branch can return it unchanged; codes
		// missing from the switch, such as NETWORK_TYPE_NR, end up here.
		String typeName = "NETWORK_TYPE_UNKNOWN";
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType;
		// Without phone-state permission, newer Android releases throw SecurityException here.
		// That is treated like an unknown type instead of propagating to the caller.
		try {
			networkType = mTelephonyManager.getNetworkType();
		} catch (SecurityException e) {
			networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		}

		// Each case maps one code to the text of its constant's name; for example,
		// NETWORK_TYPE_HSPAP returns "NETWORK_TYPE_HSPAP".
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			typeName = "NETWORK_TYPE_UNKNOWN";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			typeName = "NETWORK_TYPE_GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			typeName = "NETWORK_TYPE_EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			typeName = "NETWORK_TYPE_UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			typeName = "NETWORK_TYPE_CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			typeName = "NETWORK_TYPE_EVDO_0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			typeName = "NETWORK_TYPE_EVDO_A";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			typeName = "NETWORK_TYPE_1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			typeName = "NETWORK_TYPE_HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			typeName = "NETWORK_TYPE_HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			typeName = "NETWORK_TYPE_HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			typeName = "NETWORK_TYPE_IDEN";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			typeName = "NETWORK_TYPE_EVDO_B";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			typeName = "NETWORK_TYPE_LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			typeName = "NETWORK_TYPE_EHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			typeName = "NETWORK_TYPE_HSPAP";
			break;
		case TelephonyManager.NETWORK_TYPE_GSM:
			typeName = "NETWORK_TYPE_GSM";
			break;
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			typeName = "NETWORK_TYPE_TD_SCDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			typeName = "NETWORK_TYPE_IWLAN";
			break;
		// Unrecognized codes keep the preset unknown name.
		default:
			break;
		}
		return typeName;
	}
}
