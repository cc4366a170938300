/*
 * Carries one reading of the Wi-Fi connection and the nearby network list as eight strings and
 * serializes them to a JSON object whose keys match the capitalized field names. Numeric readings
 * such as speed and signal strength are kept as text, so callers format them before construction.
 */
package com.selroza.risk.assist.info.certInfo_get.InfoGetModel;

import org.json.JSONException;
import org.json.JSONObject;

public class WIFIInfoM {
	String SSID;
	String BSSID;
	String IP;
	String LinkSpeed;
	String MacAddress;
	/**
	 * Signal strength and link speed are strings here, unlike the int fields of the same names in
	 * DeviceInfo.
	 */
	String Rssi;
	String SupplicantState;
	String WifiList;

	/**
	 * Arguments are positional and all strings, so swapping two of them compiles without error;
	 * the order runs from ssid to wifilist.
	 */
	public WIFIInfoM(String ssid, String bssid, String ip, String linkspeed,
			String macaddress, String rssi, String supplicantstate, String wifilist) {
		this.SSID = ssid;
		this.BSSID = bssid;
		this.IP = ip;
		this.LinkSpeed = linkspeed;
		this.MacAddress = macaddress;
		this.Rssi = rssi;
		this.SupplicantState = supplicantstate;
		this.WifiList = wifilist;
	}

	public String getBSSID() {
		return BSSID;
	}

	public void setBSSID(String bSSID) {
		BSSID = bSSID;
	}

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String sSID) {
		SSID = sSID;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public String getLinkSpeed() {
		return LinkSpeed;
	}

	public void setLinkSpeed(String linkSpeed) {
		LinkSpeed = linkSpeed;
	}

	public String getMacAddress() {
		return MacAddress;
	}

	public void setMacAddress(String macAddress) {
		MacAddress = macAddress;
	}

	public String getRssi() {
		return Rssi;
	}

	public void setRssi(String rssi) {
		Rssi = rssi;
	}

	public String getSupplicantState() {
		return SupplicantState;
	}

	public void setSupplicantState(String supplicantState) {
		SupplicantState = supplicantState;
	}

	public String getWifiList() {
		return WifiList;
	}

	public void setWifiList(String wifilist) {
		WifiList = wifilist;
	}

	/**
	 * Writes BSSID before SSID, unlike the constructor. Null fields are omitted from the result.
	 */
	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("BSSID", BSSID);
			jsonObj.put("SSID", SSID);
			jsonObj.put("IP", IP);
			jsonObj.put("LinkSpeed", LinkSpeed);
			jsonObj.put("MacAddress", MacAddress);
			jsonObj.put("Rssi", Rssi);
			jsonObj.put("SupplicantState", SupplicantState);
			jsonObj.put("WifiList", WifiList);
		} catch (JSONException e) {
			e.printStackTrace();
			// A failed put yields null rather than a partly filled object.
			jsonObj = null;
		}
		return jsonObj;
	}
}
