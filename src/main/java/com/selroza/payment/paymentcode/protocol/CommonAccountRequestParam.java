/*
 * Base request holding the account fields shared by account-service calls, copied from JDPayCode,
 * CommenNetParam and RunningContext each time an instance is constructed.
 */
package com.selroza.payment.paymentcode.protocol;

import com.selroza.payment.paymentcode.JDPayCode;
import com.talrinor.payment.quanotor.core.RunningContext;

/**
 * 公共账户服务请求
 */
public class CommonAccountRequestParam extends PaymentCodeRequestParam {
    public  String pin=JDPayCode.mJDPayCodeParam.jdId;
    public String mode=JDPayCode.mJDPayCodeParam.mode;
    public String bizTokenKey = CommenNetParam.bizTokenKey;
    public String serialNumber = RunningContext.serialNumber;
}
