/*
 * Answers two request types locally. The entry-info request gets a finished, code-pattern account
 * that uses server-generated codes, with serverTime set to now. The pay-result query gets an empty
 * result object with code 0 and "ok". Every other request type yields null.
 */
package com.selroza.payment.paymentcode.mock;

import com.branorio.network.mock.MockProtocol;
import com.branorio.network.protocol.RequestParam;
import com.selroza.payment.paymentcode.entity.PayResultData;
import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.selroza.payment.paymentcode.protocol.GetPaymentcodeInfoParam;
import com.selroza.payment.paymentcode.protocol.QueryPayResultParam;

/**
 * 付款码的mock协议（RunningContext.mock 时使用）：入口返回一个已开通、由服务端生成付款码的账户，
 * 查询支付结果返回“暂无结果”；其它请求不处理（返回null，照常发往服务器）
 */
public class PaymentCodeMockProtocol extends MockProtocol {

    @Override
    public String execute(RequestParam param) {
        String result = null;
        if (param instanceof GetPaymentcodeInfoParam) {
            PaymentcodeInfo info = new PaymentcodeInfo();
            info.nextStep = "FINISH";
            info.pattern = "CODE";
            info.useServer = true;
            info.payCode = "134567890123456789";
            // Dividing milliseconds by 1000 gives whole seconds; for example, 5123 ms becomes 5.
            info.serverTime = System.currentTimeMillis() / 1000;
            result = resultContent(0, "ok", info);
        } else if (param instanceof QueryPayResultParam) {
            result = resultContent(0, "ok", new PayResultData());
        }
        return result;
    }
}
