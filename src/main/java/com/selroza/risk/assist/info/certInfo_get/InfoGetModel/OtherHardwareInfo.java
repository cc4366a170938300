/*
 * Pairs two pre-formatted memory descriptions, device memory and storage, and exposes them as a
 * debug string or as a JSON object.
 */
package com.selroza.risk.assist.info.certInfo_get.InfoGetModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: OtherHardwareInfo <br/>
 * 
 * 功能: <br/>
 * 其他硬件信息. <br/>
 * <br/>
 */
public class OtherHardwareInfo {

	private String memoryInfo;//手机内存
	private String sdcardMemoryInfo; // SDCard存储空间

	/**
	 * Both strings stay null until set, so toJSON returns an empty object and toString prints null
	 * for each.
	 */
	public  OtherHardwareInfo(){
		
	}
	public OtherHardwareInfo(String memoryInfo, String sdcardMemoryInfo) {
		this.memoryInfo = memoryInfo;
		this.sdcardMemoryInfo = sdcardMemoryInfo;
	}

	@Override
	public String toString() {
		return "memoryInfo--:" + getMemoryInfo() + " sdcardMemoryInfo--"
				+ getSdcardMemoryInfo();
	}

	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("memoryInfo", memoryInfo);
			jsonObj.put("sdcardMemoryInfo", sdcardMemoryInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			// Returns null instead of a partial object, so callers must check before use.
			jsonObj = null;
		}
		return jsonObj;
	}

	public String getMemoryInfo() {
		return memoryInfo;
	}

	public void setMemoryInfo(String memoryInfo) {
		this.memoryInfo = memoryInfo;
	}

	public String getSdcardMemoryInfo() {
		return sdcardMemoryInfo;
	}

	public void setSdcardMemoryInfo(String sdcardMemoryInfo) {
		this.sdcardMemoryInfo = sdcardMemoryInfo;
	}

}
