/*
 * Holds the payment-code state parsed from the server. decode() fills the seed, otp and mode
 * fields from the encrypted info string, and setTimeDiffer() records the server clock offset.
 * nextStep drives canUse() and needSign().
 */
package com.selroza.payment.paymentcode.entity;

import android.text.TextUtils;

import com.selroza.payment.paymentcode.JDPayCode;
import com.quanotor.payment.generalflow.util.JsonUtil;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 支付码Info
 */
public class PaymentcodeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 生成取模数据的种子主key
	 */
	public String seed = null;

	/**
	 * otpId
	 */
	public String otpId = null;

	/**
	 * 当前支付渠道
	 */
	public PayChannel payChannel;

	/**
	 * 系统时间
	 */
	public long serverTime;

	/** 用户展示付款码的前缀 */
	public String prefix = null;

	/**
	 * 会话用户id
	 */
	public String bizTokenKey;

	/**
	 * 下一步操作标识
     *
     * FINISH-可以下一步操作
     * NEEDAGREE-需要签署
     * NEEDOPEN-需要开通
     */
	public String nextStep;

	/**
	 * 支付结果
	 */
	public String openResult;

	/**
	 * H5页的信息
	 */
	public H5Url url;

	/**
	 * UI控制模型
	 */
	public PayIndexControl resultCtrl;

    /**
     * 弹框手机姓名信息
     */
    public String phoneDesc;

    /**
     * pinMd5字段
     */
    public String pinMd5;

	public List<CollectControl> collectCtrl;     //二维码主扫

	/**
	 * 是否使用后台生成的支付码
	 */
	public boolean useServer;

	/**
	 * 付款码
	 */
	public String payCode;

	/**
	 * 种子类型
	 */
	public String seedType = "WY";

    public String payResultId ;

    //时间差
    private long timeDiffer ;

	/**
	 * 支付码刷新的模式
	 */
	public String pattern = "SEED";

	/**
	 * An encrypted JSON string, read only by decode() and toString().
	 */
	private String info;

    /**
     * Requires serverTime to be set first, and compares it in seconds. For example, serverTime
     * 1000 with a device clock of 998000 ms gives 1000 - 998 = 2.
     */
    public void setTimeDiffer(){
        this.timeDiffer = this.serverTime - System.currentTimeMillis()/1000 ;
    }

    public long getTimeDiffer(){
        return this.timeDiffer ;
    }


	/**
	 * A null or other nextStep value, such as NEEDOPEN, gives false for both checks.
	 */
	public boolean canUse(){
		return "FINISH".equals(nextStep);
	}

	public boolean needSign(){
		return "NEEDAGREE".equals(nextStep);
	}

	/**
	 * Decrypts info with DesUtil, using JDPayCode.randomData as the key, then parses the JSON into
	 * PayCodeDecryptInfo and copies six fields. Any exception, including a null parse result,
	 * happens before the first assignment, so a failure leaves every field unchanged. An empty
	 * info string does nothing.
	 */
	public void decode(){
		if(!TextUtils.isEmpty(info)){
			try {
				String decryptData = DesUtil.decrypt(info, JDPayCode.randomData);
				PayCodeDecryptInfo decryptInfo = JsonUtil.jsonToObject(decryptData, PayCodeDecryptInfo.class);
				this.seed = decryptInfo.seed;
				this.otpId = decryptInfo.otpId;
				this.seedType = decryptInfo.seedType;
				this.pattern = decryptInfo.pattern;
				this.useServer = decryptInfo.useServer;
				this.payCode = decryptInfo.payCode;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


    @Override
    public String toString() {
        return "PaymentcodeInfo{" +
                "seed='" + seed + '\'' +
                ", otpId='" + otpId + '\'' +
                ", payChannel=" + payChannel +
                ", serverTime=" + serverTime +
                ", prefix='" + prefix + '\'' +
                ", bizTokenKey='" + bizTokenKey + '\'' +
                ", nextStep='" + nextStep + '\'' +
                ", openResult='" + openResult + '\'' +
                ", url=" + url +
                ", resultCtrl=" + resultCtrl +
                ", phoneDesc='" + phoneDesc + '\'' +
                ", pinMd5='" + pinMd5 + '\'' +
                ", collectCtrl=" + collectCtrl +
                ", payResultId='" + payResultId + '\'' +
                ", timeDiffer=" + timeDiffer +
				", info='" + info + '\'' +
				", seedType='" + seedType + '\'' +
				", pattern='" + pattern + '\'' +
				", useLocal=" + useServer +
                '}';
    }
}
