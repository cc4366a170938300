/*
 * Bridges Java callers to a native library named Risk. The private constructor, reached through
 * the synchronized getInstance singleton, loads the library and clears the static loadError flag
 * on success. Each Risk-suffixed wrapper calls its native method only when loadError is false and
 * catches any Throwable. On failure it returns null, or "error" for checkRisk, so callers get a
 * sentinel instead of a crash. getDeviceID builds a numeric fingerprint from build fields and
 * optional ids.
 */
package com.jd.jr.risk;

import android.os.Build;
import android.util.Log;

import com.jd.jr.risk.manager.DeviceIdProvider;
import com.jd.jr.risk.manager.JDTDRiskService;

public class RiskHelper {

	public native String check(String jsonData);
	
	public native byte[] test(byte[] data);
	
	
	public native String getCode(String key, String data);
	
	
	
	public  native String SaveSecretKey(String id, String token);
	 
	public  native String encryptOrderData(String aortData,String orderDataStr,String deviceData,String serverPub,String aid);
	
	public  native String encryptDeviceData(String aortData,String serverPub) ;

	
	public native String decryptMessage(String encryptedMessage,String serverprivateKey);
	
	public static String getDeviceID(){
		// Concatenates CPU ABI, serial, manufacturer and brand, then the primary and secondary ids
		// when JDTDRiskService.app is set, and returns the FNV hash of the default-charset bytes
		// as a decimal string.
		StringBuffer sb = new StringBuffer();
		String cpuinfo = Build.CPU_ABI;
		String serial=Build.SERIAL;
		String market=Build.MANUFACTURER+Build.BRAND;
		sb.append(cpuinfo);
		sb.append(serial);
		sb.append(market);
		
		// Without an app the id depends on build fields alone, so it differs from the id computed
		// once the app is set.
		if(JDTDRiskService.app!=null){
		   DeviceIdProvider dip=new DeviceIdProvider(JDTDRiskService.app);
		   if(dip!=null){ 
			   String s1=dip.getPrimaryId();
			   String s2=dip.getSecondaryId();
				sb.append(s1);
				sb.append(s2);
		   }
		 }
		 long fnv=HashUtil.FNVHash1(sb.toString().getBytes());
		 return fnv+"";
	}
	
	
	/**
	 * Starts true, so every wrapper refuses native calls until the constructor has loaded the
	 * library; only the constructor sets it false.
	 */
	public static boolean loadError=true;
	
	public String encryptOrderDataRisk(String aortData,String orderDataStr,String deviceData,String serverPub,String aid){
		if(!loadError){
			try{
		return encryptOrderData(aortData, orderDataStr, deviceData, serverPub, aid);
			}catch(Throwable e){
				Log.e("orion", "encrypt_order_error");
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public String encryptDeviceDataRisk(String aortData,String pubkey){
		if(!loadError){
			try{
		return encryptDeviceData(aortData, pubkey);
			}catch(Throwable e){
				Log.e("orion", "encrypt_device_error");
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public String decryptMessageRisk(String msg,String priKey){
		if(!loadError){
			try{
		return decryptMessage(msg, priKey);
			}catch(Throwable e){
				Log.e("orion", "decrypt_message_error");
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	
	
	public String SaveSecretKeyRisk(String id,String pubkey){
		
		if(!loadError){
			try{
				return	SaveSecretKey(id, pubkey);
			}catch(Throwable e){
				Log.e("orion", "save_secretkey_error");
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	public String checkRisk(String jsonData) {
		
		// Unlike the other wrappers, returns "error" rather than null, both when the library is
		// absent and when the native call throws.
		if(loadError){
			return "error";
		}else{
			try{
			return check(jsonData);
			}catch(Throwable e){
				Log.e("orion", "check_risk_error");
				e.printStackTrace();
			}
		}
		return "error";
	}
	/**
	 * 单例
	 */
	private static RiskHelper instance;

	/**
	 * 获取实例（单例）
	 * 
	 * @return 返回单例
	 */
	public static synchronized RiskHelper getInstance() {

		if (instance == null) {
			instance = new RiskHelper();
		}
		return instance;
	}

	/**
	 * 构造函数
	 */
	private RiskHelper() {

		// 载入库文件
		try {
			System.loadLibrary("Risk");
			Log.e("orion", "load_so_success");
			loadError=false;
		} catch (Throwable e) {
			Log.e("orion", "load_so_error");
			e.printStackTrace();
		}
	} 

	

	
	
	

}
