/*
 * Registers one CPProtocolAction with CPProtocolGroup for each payment-code request parameter
 * class, pairing the class with its endpoint URL and the type its response is parsed into.
 * Registration runs in the static initializer when the class is initialized, and again whenever
 * reload is called. load does nothing. Most URLs come from PayMentCodeCPUrl.paymentCode, which
 * appends the action name to PaymentCodeConstants.baseUrl.
 */
package com.selroza.payment.paymentcode.protocol;

import com.google.gson.reflect.TypeToken;
import com.selroza.payment.paymentcode.entity.CardsInfo;
import com.selroza.payment.paymentcode.entity.PayCodeCloseResultData;
import com.selroza.payment.paymentcode.entity.PayResultData;
import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.selroza.payment.paymentcode.entity.RepeatSmsCodeResultData;
import com.selroza.payment.paymentcode.entity.SeedEncodeInfo;
import com.selroza.payment.paymentcode.entity.ServerTimeInfo;
import com.branorio.network.protocol.CPProtocol;
import com.branorio.network.protocol.CPProtocolAction;
import com.branorio.network.protocol.CPProtocolGroup;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;

import java.util.List;

public class PaymentCodeProtocol implements CPProtocol {

    static {
        // Because this runs at class initialization, the actions exist only once
        // PaymentCodeProtocol has been referenced or loaded.
        initProtocolGroupActions();
    }

    /**
     * The close action is the only one given extra types after its result class: a String and a
     * List of CheckErrorInfo, built through a Gson TypeToken so the generic element type survives
     * erasure. The server time action alone builds its URL with the inherited baseUrl helper
     * instead of paymentCode.
     */
    private static void initProtocolGroupActions() {

        //关闭付款码 param
        CPProtocolGroup.addAction(SetPaymentcodeSwitchParam.class,
                new CPProtocolAction(PayMentCodeCPUrl.paymentCode("close"), false, PayCodeCloseResultData.class,String.class, new TypeToken<List<CheckErrorInfo>>() {
                }.getType()));

        //指定支付渠道
        CPProtocolGroup.addAction(SetBizPayMethodParam.class,
                new CPProtocolAction(PayMentCodeCPUrl.paymentCode("modifyPayWay"), false, SeedEncodeInfo.class));


        // 取服务器时间

        CPProtocolGroup.addAction(GetServerTimeInfoParam.class,
                new CPProtocolAction(PayMentCodeCPUrl.baseUrl("getServerTime"), false, ServerTimeInfo.class));


        //银行列表代付
        CPProtocolGroup.addAction(GetUserCardListParam.class,
                new CPProtocolAction(PayMentCodeCPUrl.paymentCode("getPayChannels"), false, CardsInfo.class));

        //付款码状态
        CPProtocolGroup.addAction(GetPaymentcodeInfoParam.class,
                new CPProtocolAction(PayMentCodeCPUrl.paymentCode("entrance"), false, PaymentcodeInfo.class));

        // Opening, signing the agreement and reading the status at "entrance" all parse their
        // responses into PaymentcodeInfo.
        CPProtocolGroup.addAction(OpenPaymentcodeParam.class,
                new CPProtocolAction(PayMentCodeCPUrl.paymentCode("open"), false, PaymentcodeInfo.class));

        CPProtocolGroup.addAction(SignAgreementParam.class,
                new CPProtocolAction(PayMentCodeCPUrl.paymentCode("signAgreement"), false, PaymentcodeInfo.class));

        // Resending the SMS code parses into its own RepeatSmsCodeResultData type.
        CPProtocolGroup.addAction(RepeatSmsCodeParam.class,
                new CPProtocolAction(PayMentCodeCPUrl.paymentCode("repeatSmsCode"), false, RepeatSmsCodeResultData.class));

        // 查询付款结果
        CPProtocolGroup.addAction(QueryPayResultParam.class,
                new CPProtocolAction(PayMentCodeCPUrl.paymentCode("queryPayResult"), false, PayResultData.class));

        // push上来的数据接口
        CPProtocolGroup.addAction(AKSpushDataParam.class,
                new CPProtocolAction(PayMentCodeCPUrl.paymentCode("pushData"),false,Void.class));

        // 更新二维码密钥
        CPProtocolGroup.addAction(UpdatePaymentCodeSeedParam.class,
                new CPProtocolAction(PayMentCodeCPUrl.paymentCode("getLatestCode"),false,SeedEncodeInfo.class));

        // 大额短信验证
        CPProtocolGroup.addAction(LargeAmountSMSVerifyParam.class,
                new CPProtocolAction(PayMentCodeCPUrl.paymentCode("largeAmountSMSVerify"),false,Void.class));
    }

    /**
     * Left empty because the actions are added statically, not through the group passed in here.
     */
    @Override
    public void load(CPProtocolGroup loadedProtocolGroup) {
    }

    /**
     * 重新加载、添加协议
     */
    public static void reload() {
        // Repeats the full set of addAction calls made by the static initializer.
        initProtocolGroupActions();
    }

}
