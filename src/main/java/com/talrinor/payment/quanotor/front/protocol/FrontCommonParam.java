/*
 * Shared base of every front-counter request, adding the two values obtained at order time to
 * PayRequestParam.
 */
package com.talrinor.payment.quanotor.front.protocol;

import com.talrinor.payment.quanotor.core.protocol.PayRequestParam;

import java.io.Serializable;

public class FrontCommonParam extends PayRequestParam implements Serializable {

    public String appId;	//下单后获取的token标识
    public String selectParam;  //下单后获得的用于确认支付参数的加密串

}
