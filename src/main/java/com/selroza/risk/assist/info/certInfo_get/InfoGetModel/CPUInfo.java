/*
 * Holds one snapshot of CPU details as plain fields and renders it either as a readable debug
 * string or as a JSON object for reporting. Values come from the five-argument constructor or the
 * setters, and toString and toJSON read the same fields, so no call order is needed.
 */
package com.selroza.risk.assist.info.certInfo_get.InfoGetModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CPUInfo {
	private String cpuName;//cpu名称<br/>
	private int cpuNum;//cpu核心数<br/>
	private String cpuMaxFreq;//cpu最大频率<br/>
	private String cpuMinFreq;//cpu最小频率<br/>
	private String cpuCurFreq;//cpu当前频率
	/**
	 * Leaves the four strings null and the core count 0, so toJSON drops those string keys;
	 * org.json removes a key when put is given null.
	 */
	public CPUInfo(){
		
	};
	
	/**
	 * The core count is the second argument even though it is assigned last, so callers must keep
	 * this parameter order.
	 */
	public CPUInfo(String cpuName, int cpuNum, String cpuMaxFreq,String cpuMinFreq, String cpuCurFreq) {
		this.cpuName = cpuName;
		this.cpuMaxFreq = cpuMaxFreq;
		this.cpuMinFreq = cpuMinFreq;
		this.cpuCurFreq = cpuCurFreq;
		this.cpuNum = cpuNum;
	}

	@Override
	public String toString() {		
		// A null field shows here as the text null, while toJSON leaves the key out.
		return "cpuName--:" + getCpuName() 
		+ " cpuMaxFreq--" + getCpuMaxFreq()
		+ " cpuMinFreq--" + getCpuMinFreq()
		+ " cpuCurFreq--" + getCpuCurFreq()
		+ " cpuNum--" + getCpuNum();
	}

	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cpuName", cpuName);
			jsonObj.put("cpuMaxFreq", cpuMaxFreq);
			jsonObj.put("cpuMinFreq", cpuMinFreq);
			jsonObj.put("cpuCurFreq", cpuCurFreq);
			jsonObj.put("cpuNum", cpuNum);
		} catch (JSONException e) {
			e.printStackTrace();
			// A failed put yields null rather than a partial object, so callers must check the
			// result.
			jsonObj = null;
		}
		return jsonObj;
	}
	
	public String getCpuName() {
		return cpuName;
	}
	public void setCpuName(String cpuName) {
		this.cpuName = cpuName;
	}
	public String getCpuMaxFreq() {
		return cpuMaxFreq;
	}
	public void setCpuMaxFreq(String cpuMaxFreq) {
		this.cpuMaxFreq = cpuMaxFreq;
	}
	public String getCpuMinFreq() {
		return cpuMinFreq;
	}
	public void setCpuMinFreq(String cpuMinFreq) {
		this.cpuMinFreq = cpuMinFreq;
	}
	public String getCpuCurFreq() {
		return cpuCurFreq;
	}
	public void setCpuCurFreq(String cpuCurFreq) {
		this.cpuCurFreq = cpuCurFreq;
	}
	public int getCpuNum() {
		return cpuNum;
	}
	public void setCpuNum(int cpuNum) {
		this.cpuNum = cpuNum;
	}

}
