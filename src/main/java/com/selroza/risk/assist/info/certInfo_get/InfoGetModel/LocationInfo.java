/*
 * Holds one location fix, with time, longitude, latitude and altitude as strings, and turns it
 * into a JSON object for reporting. It has no no-argument constructor, so every instance starts
 * from the four-argument constructor.
 */
package com.selroza.risk.assist.info.certInfo_get.InfoGetModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfo {
	/**
	 * These fields are package-private, so other classes in this package can change them without
	 * the setters.
	 */
	String Time;
	String Longitude;
	String Latitude;
	String Altitude;

	public LocationInfo(String Time, String Longitude, String Latitude,
			String Altitude) {
		this.Time = Time;
		this.Longitude = Longitude;
		this.Latitude = Latitude;
		this.Altitude = Altitude;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getAltitude() {
		return Altitude;
	}

	public void setAltitude(String altitude) {
		Altitude = altitude;
	}

	/**
	 * Keys match the capitalized field names. A null field is left out, and a failed put returns
	 * null.
	 */
	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Time", Time);
			jsonObj.put("Longitude", Longitude);
			jsonObj.put("Latitude", Latitude);
			jsonObj.put("Altitude", Altitude);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObj = null;
		}
		return jsonObj;
	}
}
