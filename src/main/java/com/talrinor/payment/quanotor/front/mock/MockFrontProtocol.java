/*
 * Stands in for the payment network layer with canned responses: execute picks a response by the
 * runtime type of the request parameter and passes a hand-built entity, with code 0 and a message,
 * to the inherited resultContent. Each entity builder that takes a JSON string would parse it with
 * Gson when it is non-null, but every call here passes null, so the hand-built branch always runs.
 * Builders call one another to assemble nested data: the config and channel lists draw on
 * getCPPayChannel, the pay response embeds a combination response, and card and identity data come
 * from getBankCardInfo and getCertInfo. The class declares no fields, so every call builds fresh
 * objects and nothing is shared between requests.
 */
package com.talrinor.payment.quanotor.front.mock;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.branorio.network.mock.MockProtocol;
import com.branorio.network.protocol.RequestParam;
import com.talrinor.payment.quanotor.counter.entity.AccountInfo;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPCardBinInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannelList;
import com.talrinor.payment.quanotor.counter.entity.CPPayCombinationResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayResultInfo;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.ChannelCouponList;
import com.talrinor.payment.quanotor.counter.entity.ChannelInstallment;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;
import com.talrinor.payment.quanotor.counter.entity.CombinPayResultInfo;
import com.talrinor.payment.quanotor.counter.entity.CombinPaySingleResult;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.CouponInfo;
import com.talrinor.payment.quanotor.counter.entity.DisplayData;
import com.talrinor.payment.quanotor.counter.entity.GoodsInfo;
import com.talrinor.payment.quanotor.counter.entity.H5Url;
import com.talrinor.payment.quanotor.counter.entity.OrderDisInfo;
import com.talrinor.payment.quanotor.counter.entity.PayPartSuccessData;
import com.talrinor.payment.quanotor.counter.entity.PaySetInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPAsyncQueryStatusParam;
import com.talrinor.payment.quanotor.counter.protocol.CPCardBinParam;
import com.talrinor.payment.quanotor.counter.protocol.CPCheckLongPayPwdParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFetchCouponParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFetchPayChannelParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayCombinationParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayPrepareParam;
import com.talrinor.payment.quanotor.counter.protocol.CPSetMobilePayPwdParam;
import com.talrinor.payment.quanotor.counter.entity.FrontPayChannelResponse;
import com.talrinor.payment.quanotor.counter.protocol.FrontBindCardParam;
import com.talrinor.payment.quanotor.front.protocol.FrontCardBinParam;
import com.talrinor.payment.quanotor.counter.protocol.FrontPayChannelParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds all its behaviour in the execute override and private builders, each returning a new
 * object graph per call, so callers may change a returned entity without affecting later
 * responses.
 */
public class MockFrontProtocol extends MockProtocol {

    /**
     * Tests param against request types in a fixed chain of instanceof checks and returns the
     * envelope of the first match; a param of any other type, or null, passes every check and the
     * method returns null. For example a CPCardBinParam yields code 0, message ok and the masked
     * CMB credit card from getCPCardBinInfo, while a FrontCardBinParam yields the ICBC card from
     * getFrontCardBinResponse.
     */
    @Override
    public String execute(RequestParam param) {
        // Stays null unless one of the branches below assigns it.
        String result = null;

        if (param instanceof FrontPayChannelParam) {
            result = resultContent(0, "ok", getFrontPayChannelList(null));
        } else if (param instanceof CPPayPrepareParam) {
            result = resultContent(0, "ok", getCPPayConfig(null));
        } else if (param instanceof CPFetchPayChannelParam) {
            result = resultContent(0, "ok", getCPPayChannelList(null));
        } else if (param instanceof CPFetchCouponParam) {
            result = resultContent(0, "ok", getChannelCouponList(null));
        } else if (param instanceof CPCardBinParam) {
            result = resultContent(0, "ok", getCPCardBinInfo(null));
        } else if (param instanceof FrontCardBinParam) {
            result = resultContent(0, "ok", getFrontCardBinResponse(null));
        } else if (param instanceof CPPayConfirmParam) {
            result = resultContent(0, "ok", getCPPayResponse(null));
        } else if (param instanceof CPPayParam) {
            result = resultContent(0, "ok", getCPPayResponse(null));
        } else if (param instanceof FrontBindCardParam) {
            result = resultContent(0, "ok", getCPPayResponse(null));
        } else if (param instanceof CPSetMobilePayPwdParam) {
            // Password setup answers with a success envelope that carries no data object.
            result = resultContent(0, "ok", null);
        } else if (param instanceof CPAsyncQueryStatusParam) {
            // Status polling reuses the pay response built for payment requests, only with its own
            // message text in place of ok.
            result = resultContent(0, "支付成功", getCPPayResponse(null));
        } else if (param instanceof CPCheckLongPayPwdParam) {
            // The long-password check answers with code 0 and the two-button ControlInfo as its
            // data.
            result = resultContent(0, "jiaoyan成功", getControlInfo(null));
        } else if (param instanceof CPPayCombinationParam) {
            result = resultContent(0, "chengsu", getCPPayCombinationResponse(null));
        }

        return result;
    }

    //处理前置支付请求返回
    private CPCardBinInfo getFrontCardBinResponse(String jsonData) {
        // Given JSON, Gson maps it onto CPCardBinInfo, and malformed text makes fromJson throw
        // JsonSyntaxException; given null, the result carries only the ICBC card from
        // getBankCardInfo and no token, unlike getCPCardBinInfo, which also sets token 123.
        CPCardBinInfo result;
        if (jsonData != null) {
            result = new Gson().fromJson(jsonData, CPCardBinInfo.class);
        } else {
            result = new CPCardBinInfo();
            result.bankCardInfo = getBankCardInfo();
        }

        return result;
    }

    /**
     * Builds a ControlInfo with a title, a message and two buttons kept in insertion order: the
     * first has btnLink TOSUCCESSPAGE with isUrl left at its default, the second sets isUrl true
     * so its btnLink holds a web address rather than a token.
     */
    private ControlInfo getControlInfo(String jsonData) {
        ControlInfo result;
        if (jsonData != null) {
            result = new Gson().fromJson(jsonData, ControlInfo.class);
        } else {
            result = new ControlInfo();
            result.msgContent = "长密码锁定";
            List<CheckErrorInfo> controlList = new ArrayList<CheckErrorInfo>();
            CheckErrorInfo successPage = new CheckErrorInfo();
            successPage.btnLink = "TOSUCCESSPAGE";
            successPage.btnText = "返回成功页";
            controlList.add(successPage);
            CheckErrorInfo resetPassword = new CheckErrorInfo();
            resetPassword.isUrl = true;
            resetPassword.btnLink = "https://www.baidu.com";
            resetPassword.btnText = "重设密码";
            controlList.add(resetPassword);
            result.controlList = controlList;
            result.msgTitle = "失败引导";
        }

        return result;
    }

    //返回  支付结果
    private CPPayResponse getCPPayResponse(String jsonData) {
        // Assembles a full pay result whose partSuccData nests a combination response from
        // getCPPayCombinationResponse, so changing that builder also changes what payment,
        // bind-card and status-polling requests return.
        CPPayResponse result;
        if (jsonData != null) {
            result = new Gson().fromJson(jsonData, CPPayResponse.class);
        } else {
            result = new CPPayResponse();
            // The payStatus JDP_PAY_SUCCESS set on resultInfo here is the one the caller receives,
            // because the later assignment of result.resultInfo reuses this same object.
            result.nextStep = "JDP_FINISH";
            CPPayResultInfo resultInfo = new CPPayResultInfo();
            resultInfo.payStatus = "JDP_PAY_SUCCESS";
            result.resultInfo = resultInfo;
            result.displayData = new DisplayData();
            result.displayData.amount = "￥99.00";
            result.displayData.payChannelDes = "使用工行(5589)的银行卡";
            result.displayData.orderPayDesc = "向示例商城支付";
            result.displayData.needSet = true;
            result.displayData.paySetInfo = new PaySetInfo();
            result.displayData.paySetInfo.needCheckType = "pcPwd";
            result.displayData.paySetInfo.bizTokenKey = "fdfdf";
            result.displayData.paySetInfo.setType = "pwd";
            result.displayData.paySetInfo.desc = "开启短密码";
            result.displayData.paySetInfo.remark = "支付更方便";
            result.displayData.paySetInfo.title = "支付结果";
            result.displayData.paySetInfo.notSetInfo = "暂不开启";
            result.displayData.paySetInfo.buttonText = "去开启";
            result.displayData.paySetInfo.modifyPcPwdUrl = "www.baidu.com";
            result.displayData.paySetInfo.logo = "http://img.example/basic/img/bank/CMB.png";
            result.displayData.paySetInfo.needGuide = true;

            ControlInfo errorInfo = new ControlInfo();
            errorInfo.msgContent = "您输入的短密码错误";
            List<CheckErrorInfo> controlList = new ArrayList<CheckErrorInfo>();
            CheckErrorInfo closeCounter = new CheckErrorInfo();
            closeCounter.btnLink = "CLOSECOUNTER";
            closeCounter.btnText = "关闭收银台";
            controlList.add(closeCounter);
            CheckErrorInfo completeBankCard = new CheckErrorInfo();
            completeBankCard.btnLink = "COMPLETEBANKCARD";
            completeBankCard.btnText = "完善银行卡信息";
            controlList.add(completeBankCard);
            errorInfo.controlList = controlList;

            // Each getCombinPaySingleResult call returns a separate object, so the two entries
            // have equal fields but are not aliased.
            List<CombinPaySingleResult> singleResults = new ArrayList<CombinPaySingleResult>();
            singleResults.add(getCombinPaySingleResult());
            singleResults.add(getCombinPaySingleResult());
            CombinPayResultInfo combinResultInfo = new CombinPayResultInfo();
            combinResultInfo.resultInfo = singleResults;
            combinResultInfo.orderDesc = "请您在24小时内支付完成";
            combinResultInfo.payBtnText = "继续支付24.4元文案";
            PayPartSuccessData partSuccessData = new PayPartSuccessData();
            partSuccessData.resultInfo = combinResultInfo;
            // continuePayInfo gets its own fresh combination response, whose topChannel is the yue
            // entry with pid yu.
            partSuccessData.continuePayInfo = getCPPayCombinationResponse(null);
            result.partSuccData = partSuccessData;
            result.fullSuccess = true;
            result.nextStep = "JDP_FINISH";
            new CPPayResultInfo().payStatus = "JDP_PAY_SUCCESS";
            result.resultInfo = resultInfo;
            result.signResult = "qianyuehaole";
            // displayData is replaced by a new DisplayData here, so the caller receives amount
            // ￥101.00, needSet true, the new orderPayDesc and a PaySetInfo in which only
            // needCheckType pcPwd is set.
            result.displayData = new DisplayData();
            result.displayData.needSet = true;
            result.displayData.orderPayDesc = "成功在示例商城购物";
            result.displayData.amount = "￥101.00";
            result.displayData.paySetInfo = new PaySetInfo();
            result.displayData.paySetInfo.needCheckType = "pcPwd";
            // The null check lets the loop append to a list either way; after it the list holds
            // four GoodsInfo with identical desc and label, after any entries a new DisplayData
            // might already hold.
            if (result.displayData.goodsInfo == null) {
                result.displayData.goodsInfo = new ArrayList<GoodsInfo>();
            }
            for (int i = 0; i < 4; i++) {
                GoodsInfo goods = new GoodsInfo();
                goods.desc = "购买成功,概不退货";
                goods.label = "加肥加大";
                result.displayData.goodsInfo.add(goods);
            }
            // fullSuccess ends as false, overriding the true set earlier, so the caller sees
            // fullSuccess false alongside partSuccData.
            result.fullSuccess = false;
        }

        return result;
    }

    /**
     * Returns a new successful single-channel result on each call, with the same info, remark and
     * logo every time.
     */
    private CombinPaySingleResult getCombinPaySingleResult() {
        CombinPaySingleResult result = new CombinPaySingleResult();
        result.info = "余额支付2.4元";
        result.remark = "支付成功";
        result.success = true;
        result.logo = "http://img.example/basic/img/bank/CMB.png";
        return result;
    }

    /**
     * With null JSON returns a masked CMB credit card that asks for validity, CVV and holder name,
     * plus token 123; with JSON, Gson builds the whole object and none of these values apply.
     */
    private CPCardBinInfo getCPCardBinInfo(String jsonData) {
        CPCardBinInfo result;
        if (jsonData != null) {
            result = new Gson().fromJson(jsonData, CPCardBinInfo.class);
        } else {
            result = new CPCardBinInfo();
            BankCardInfo cardInfo = new BankCardInfo();
            cardInfo.isValidate = true;
            cardInfo.isCVV = true;
            cardInfo.isHolderName = true;
            cardInfo.bankCardNumMask = "****6526";
            cardInfo.bankCardType = "CREDIT";
            cardInfo.bankCode = "CMD";
            cardInfo.logo = "http://img.example/basic/img/bank/CMB.png";
            cardInfo.bankName = "招商银行";
            result.bankCardInfo = cardInfo;
            result.token = "123";
        }

        return result;
    }

    //返回  前置支付渠道列表
    private CPPayChannelList getCPPayChannelList(String jsonData) {
        // Appends six channels in a fixed order, each id selecting one branch of getCPPayChannel;
        // for example jiaotongyinhang gives a channel with canUse false and xiaojinku one with id
        // JIN.
        CPPayChannelList result;
        if (jsonData != null) {
            result = new Gson().fromJson(jsonData, CPPayChannelList.class);
        } else {
            result = new CPPayChannelList();
            // The list is not created in this method, so a new CPPayChannelList must already hold
            // a non-null payChannelList or this add throws NullPointerException.
            result.payChannelList.add(getCPPayChannel("jiaotongyinhang"));
            result.payChannelList.add(getCPPayChannel("gongshangyinhang"));
            result.payChannelList.add(getCPPayChannel("tianjiayinhangka"));
            result.payChannelList.add(getCPPayChannel("jiansheyinhang"));
            result.payChannelList.add(getCPPayChannel("yue"));
            result.payChannelList.add(getCPPayChannel("xiaojinku"));
        }

        return result;
    }

    //返回  前置可用优惠券列表
    private ChannelCouponList getChannelCouponList(String jsonData) {
        // With null JSON the returned ChannelCouponList is a freshly constructed instance on which
        // this method sets no field.
        ChannelCouponList result;
        if (jsonData != null) {
            result = new Gson().fromJson(jsonData, ChannelCouponList.class);
        } else {
            result = new ChannelCouponList();
            new ArrayList<ChannelCoupon>().add(getChannelCoupon());
        }

        return result;
    }

    /**
     * applyPlanIds 1, 3 and 6 name installment plans by pid, matching pids of the plans
     * getCPPayChannel builds for baitiao; a new list and coupon are created per call.
     */
    private ChannelCoupon getChannelCoupon() {
        ChannelCoupon coupon = new ChannelCoupon();

        List<String> applyPlanIds = new ArrayList<String>();
        applyPlanIds.add("1");
        applyPlanIds.add("3");
        applyPlanIds.add("6");

        coupon.canUse = true;
        coupon.pid = "youhui";
        coupon.info = "满一百元减136元";
        coupon.remark = "有效期：2016.01.28-2016.04.01";
        coupon.applyPlanIds = applyPlanIds;

        return coupon;
    }

    //返回  前置支付渠道列表
    private FrontPayChannelResponse getFrontPayChannelList(String jsonData) {
        // Produces three channels in order: a generic channel with id 123, a second generic
        // channel renamed to topChannelId, and the add-card channel JDP_ADD_NEWCARD, plus masked
        // identity data from getCertInfo.
        FrontPayChannelResponse result;
        if (jsonData != null) {
            result = new Gson().fromJson(jsonData, FrontPayChannelResponse.class);
        } else {
            result = new FrontPayChannelResponse();
            List<CPPayChannel> payChannelList = new ArrayList<CPPayChannel>();
            payChannelList.add(getFrontPayChannel(null));
            // A separate getFrontPayChannel call is needed before renaming, since changing the id
            // on the object already added would rename the first entry too.
            CPPayChannel topChannel = getFrontPayChannel(null);
            topChannel.id = "topChannelId";
            payChannelList.add(topChannel);
            payChannelList.add(getFrontPayChannel("tianjiayinhangka"));
            result.payChannelList = payChannelList;
            result.certInfo = getCertInfo();
        }

        return result;
    }

    /**
     * Builds the pay-preparation config from four channels in getPayChannelList, identity and
     * account data, order display text and a help URL, with needFetchMore set true.
     */
    private CPPayConfig getCPPayConfig(String jsonData) {
        CPPayConfig result;
        if (jsonData != null) {
            result = new Gson().fromJson(jsonData, CPPayConfig.class);
        } else {
            result = new CPPayConfig();
            // Building a whole baitiao channel only to read its id sets defaultPayChannel to
            // baitiao, the id of the first channel in getPayChannelList.
            result.defaultPayChannel = getCPPayChannel("baitiao").id;
            result.payChannelList = getPayChannelList();
            result.certInfo = getCertInfo();
            result.accountInfo = getAccountInfo();
            result.orderDisInfo = new OrderDisInfo();
            result.orderDisInfo.amount = "￥2.33";
            result.orderDisInfo.orderNum = "11111";
            result.orderDisInfo.orderPayDesc = "向示例商城支付";
            result.orderDisInfo.pin = "testuser";
            result.orderDisInfo.orderPromotionDesc = "立减5000元";
            result.url = new H5Url();
            result.url.helpUrl = "http://img.example/basic/img/bank/CCB.png";
            result.needFetchMore = true;
        }

        return result;
    }

    /**
     * Only the id tianjiayinhangka selects the add-card channel JDP_ADD_NEWCARD; null and any
     * other id give the generic channel with id 123. Both branches set canUse, needCheckPwd and
     * needConfirm true, payEnum 123 and the same logo, differing only in id and texts.
     */
    private CPPayChannel getFrontPayChannel(String id) {
        CPPayChannel result;
        if ("tianjiayinhangka".equals(id)) {
            result = new CPPayChannel();
            result.id = "JDP_ADD_NEWCARD";
            result.needCheckPwd = true;
            result.payEnum = "123";
            result.canUse = true;
            result.desc = "添加银行卡";
            result.remark = "只能是本人的银行卡";
            result.logo = "http://img.example/basic/img/bank/CCB.png";
            result.needConfirm = true;
        } else {
            result = new CPPayChannel();
            result.id = "123";
            result.needCheckPwd = true;
            result.payEnum = "123";
            result.canUse = true;
            result.desc = "支付方式";
            result.remark = "特别好的";
            result.logo = "http://img.example/basic/img/bank/CCB.png";
            result.needConfirm = true;
        }

        return result;
    }

    /**
     * Returns masked identity data where only the name mask is shown and neither mask is editable;
     * each call gives a new instance, so getBankCardInfo and the channel responses hold separate
     * CertInfo objects.
     */
    private CertInfo getCertInfo() {
        CertInfo result = new CertInfo();
        result.certNum = "123456********7890";
        result.nameMask = "*二小";
        result.certType = "身份证";
        result.isShowNameMask = true;
        result.isShowCertNumMask = false;
        result.isEditNameMask = false;
        result.isEditCertNumMask = false;

        return result;
    }

    /**
     * Reports that a PC password is set and a mobile password is not.
     */
    private AccountInfo getAccountInfo() {
        AccountInfo result = new AccountInfo();
        result.hasPcPwd = true;
        result.hasMobilePwd = false;

        return result;
    }

    /**
     * Order is baitiao, yue, yinhangka, tianjiaka; the last two ids match no branch of
     * getCPPayChannel, so those entries are CPPayChannel objects carrying only their constructor
     * defaults.
     */
    private List<CPPayChannel> getPayChannelList() {
        ArrayList<CPPayChannel> result = new ArrayList<CPPayChannel>();
        result.add(getCPPayChannel("baitiao"));
        result.add(getCPPayChannel("yue"));
        result.add(getCPPayChannel("yinhangka"));
        result.add(getCPPayChannel("tianjiaka"));

        return result;
    }

    /**
     * Recognises four ids, baitiao, xiaojinku, zhongxinyinhang and yue, each giving a new
     * CombineChannelInfo with its own pid, token and amount texts and success false; any other id,
     * null included, returns null.
     */
    private CombineChannelInfo getCombinChannelInfo(String id) {
        CombineChannelInfo result = null;
        if ("baitiao".equals(id)) {
            result = new CombineChannelInfo();
            result.pid = "combinChannelInfo1";
            result.needCheckPwd = true;
            result.isPayNeedCvv = true;
            result.canUse = true;
            result.desc = "可用额度6000.00";
            result.remark = "示例白条";
            result.amountDesc = "￥699.50";
            result.promotionDesc = "立减5元";
            result.payBtnText = "￥689.50";
            result.promotionInfo = "示例支付首单立减5元";
            result.success = false;
            result.token = "090";
        } else if ("xiaojinku".equals(id)) {
            result = new CombineChannelInfo();
            result.pid = "combinChannelInfo2";
            result.needCheckPwd = true;
            result.isPayNeedCvv = true;
            // xiaojinku is the only recognised entry built with canUse false.
            result.canUse = false;
            result.desc = "可用余额￥133.00";
            result.remark = "示例小金库";
            result.amountDesc = "￥61.50";
            result.promotionDesc = "已优惠￥5.00元";
            result.payBtnText = "￥69.50";
            result.promotionInfo = "示例支付首单立减5元";
            result.planInfo = null;
            result.success = false;
            result.token = "091";
        } else if ("zhongxinyinhang".equals(id)) {
            result = new CombineChannelInfo();
            result.pid = "id";
            result.needCheckPwd = true;
            result.isPayNeedCvv = true;
            result.canUse = true;
            result.desc = "单日限额1万,单笔限额5万";
            result.remark = "中信银行";
            result.amountDesc = "￥699.50";
            result.promotionDesc = "银行优惠￥5";
            result.payBtnText = "￥695.90";
            result.promotionInfo = "立减5元";
            result.planInfo = null;
            result.success = false;
            result.token = "token";
        } else if ("yue".equals(id)) {
            result = new CombineChannelInfo();
            result.pid = "yu";
            result.needCheckPwd = true;
            result.isPayNeedCvv = true;
            result.canUse = true;
            result.desc = "单日限额1万,单笔限额5万";
            result.remark = "余额";
            result.amountDesc = "￥9.50";
            result.promotionDesc = "银行优惠￥5";
            result.payBtnText = "￥95.90";
            result.promotionInfo = "立减5元";
            result.success = false;
            result.token = "0901111";
        }

        return result;
    }

    /**
     * Lists the combination channels for yue and then gongshangyinhang, and makes topChannel the
     * first element, the yue entry with pid yu, so topChannel and combinList.get(0) are the same
     * object.
     */
    private CPPayCombinationResponse getCPPayCombinationResponse(String jsonData) {
        CPPayCombinationResponse result;
        if (jsonData != null) {
            result = new Gson().fromJson(jsonData, CPPayCombinationResponse.class);
        } else {
            result = new CPPayCombinationResponse();
            List<CombineChannelInfo> combinList = new ArrayList<CombineChannelInfo>();
            combinList.add(getCombinChannelInfo("yue"));
            combinList.add(getCombinChannelInfo("gongshangyinhang"));
            result.topChannel = combinList.get(0);
            result.combinList = combinList;
            // commendChannel is a pid string, here the pid getCombinChannelInfo assigns to its
            // baitiao entry.
            result.commendChannel = "combinChannelInfo1";
            result.desc = "可选组合支付";
        }

        return result;
    }

    //获取  选卡信息
    @NonNull
    private CPPayChannel getCPPayChannel(String id) {
        // Starts from a blank CPPayChannel and fills it from whichever id check matches; the
        // checks are separate ifs, but the ids are distinct literals so at most one applies, and
        // an unknown or null id returns the blank channel. The result is never null, which the
        // NonNull annotation declares.
        CPPayChannel result = new CPPayChannel();

        // The baitiao channel carries two coupons and five installment plans linked by pid:
        // coupon1 applies to plans 1, 3 and 6, coupon2 to those and 12, and plan 24 to neither.
        if ("baitiao".equals(id)) {
            ChannelCoupon coupon = new ChannelCoupon();
            List<String> applyPlanIds = new ArrayList<String>();
            applyPlanIds.add("1");
            applyPlanIds.add("3");
            applyPlanIds.add("6");
            coupon.applyPlanIds = applyPlanIds;
            coupon.couponPayInfo = "额外信息";
            coupon.canUse = true;
            coupon.pid = "coupon1";
            coupon.info = "满一百元减10元";
            coupon.remark = "有效期：2016.01.28-2016.04.01";

            ChannelCoupon coupon2 = new ChannelCoupon();
            coupon2.canUse = true;
            coupon2.pid = "coupon2";
            coupon2.info = "满一百元减1312元";
            coupon2.remark = "有效期：2016.01.28-2016.04.01";
            List<String> applyPlanIds2 = new ArrayList<String>();
            applyPlanIds2.add("1");
            applyPlanIds2.add("3");
            applyPlanIds2.add("6");
            applyPlanIds2.add("12");
            coupon2.applyPlanIds = applyPlanIds2;

            List<ChannelCoupon> couponList = new ArrayList<ChannelCoupon>();
            couponList.add(coupon);
            couponList.add(coupon2);


            ChannelInstallment plan1 = new ChannelInstallment();
            plan1.logo = "http://cdn.example/finance/payment/sdk/icon/1.0.0/css/i/BTBFQ.png";
            plan1.info = "30天免息";
            plan1.canUse = false;
            plan1.selectInfo = "30天";
            plan1.pid = "1";
            plan1.remark = "30天内1次还清免服务费呦呦呦";

            ChannelInstallment plan3 = new ChannelInstallment();
            plan3.info = "3*263.5元";
            plan3.logo = "http://cdn.example/finance/payment/sdk/icon/1.0.0/css/i/BTFQ3.png";
            plan3.canUse = false;
            plan3.pid = "3";
            plan3.remark = "含分期服务费4.20元，费率0.5%";
            plan3.selectInfo = "3期";

            ChannelInstallment plan6 = new ChannelInstallment();
            plan6.info = "6*263.5元";
            plan6.canUse = true;
            plan6.logo = "http://cdn.example/finance/payment/sdk/icon/1.0.0/css/i/BTFQ6.png";
            plan6.pid = "6";
            plan6.remark = "含分期服务费4.20元，费率0.88%";
            plan6.selectInfo = "6期";

            ChannelInstallment plan12 = new ChannelInstallment();
            plan12.info = "12*263.5元";
            plan12.canUse = true;
            plan12.logo = "http://cdn.example/finance/payment/sdk/icon/1.0.0/css/i/BTFQ12.png";
            plan12.pid = "12";
            plan12.remark = "含分期服务费4.20元，费率1.00%";
            plan12.selectInfo = "12期";

            ChannelInstallment plan24 = new ChannelInstallment();
            plan24.info = "24*263.5元";
            plan24.canUse = true;
            plan24.pid = "24";
            plan24.remark = "含分期服务费4.20元，费率1.5%";
            plan24.logo = "http://cdn.example/finance/payment/sdk/icon/1.0.0/css/i/BTFQ24.png";
            plan24.selectInfo = "24期";

            List<ChannelInstallment> planList = new ArrayList<ChannelInstallment>();
            planList.add(plan1);
            planList.add(plan3);
            planList.add(plan6);
            planList.add(plan12);
            planList.add(plan24);


            result.canUse = true;
            result.logo = "http://img.example/basic/img/bank/CMB.png";
            result.couponInfo = new CouponInfo();
            result.couponInfo.couponLabel = "优惠信息";
            result.bizMethod = "/baitao";
            result.shouldPayDesc = "原价120.00";
            result.topDiscountDesc = "银行优惠5元";
            result.couponInfo.couponList = couponList;
            // The default coupon is read from coupon2's pid, so coupon2 rather than the first list
            // entry is preselected.
            result.couponInfo.defaultCouponId = coupon2.pid;
            result.desc = "示例白条";
            result.id = "baitiao";
            result.needCheckPwd = true;
            result.needCombin = false;
            result.needConfirm = true;
            // planInfo is not assigned in this method, so a new CPPayChannel must already hold a
            // non-null planInfo or this line throws NullPointerException; defaultPlanId 1 matches
            // plan1's pid.
            result.planInfo.defaultPlanId = "1";
            result.planInfo.planList = planList;
            result.planInfo.planLabel = "分期信息";
            result.remark = "示例白条，放心花呗,您的额度为88,8899元";
        }
        // yue and xiaojinku are the two branches that set needCombin true with a needCombinDesc;
        // baitiao sets it false and the card branches leave it unset.
        if ("yue".equals(id)) {
            result.canUse = true;
            result.desc = "示例余额";
            result.remark = "可用余额2000.45元";
            result.id = "YUE";
            result.payEnum = "haha";
            result.needCombin = true;
            result.needCombinDesc = "需要组合";
            result.logo = "http://img.example/basic/img/bank/CMB.png";
            result.ownerLabel = "示例账号";
            result.ownerMask = "*小明0";
            result.shouldPayDesc = "原价190.00";
        }
        // This is the only branch that attaches a BankCardInfo, marked CREDIT and needing CVV on
        // payment.
        if ("jiansheyinhang".equals(id)) {
            result.id = "jiansheyinhang";
            result.needCheckPwd = true;
            result.canUse = true;
            result.desc = "建设银行储蓄卡(尾号5520)";
            result.remark = "单笔限额50000元";
            result.payEnum = "heihei";
            result.ownerLabel = "示例账号";
            result.ownerMask = "*小明";
            result.shouldPayDesc = "原价160.00";
            result.logo = "http://img.example/basic/img/bank/CCB.png";
            BankCardInfo cardInfo = new BankCardInfo();
            cardInfo.isPayNeedCvv = true;
            cardInfo.bankCardType = "CREDIT";
            result.bankCardInfo = cardInfo;
        }
        // Uses the same JDP_ADD_NEWCARD id as getFrontPayChannel, but with needCheckPwd false and
        // no logo, remark or payEnum.
        if ("tianjiayinhangka".equals(id)) {
            result.canUse = true;
            result.id = "JDP_ADD_NEWCARD";
            result.desc = "添加银行卡";
            result.needCheckPwd = false;
            result.needConfirm = true;
        }
        if ("jiaotongyinhang".equals(id)) {
            new CPPayChannel();
            result.canUse = false;
            result.id = "jiaotongyinhang";
            result.desc = "交通银行信用卡(尾号8843)";
            result.remark = "非实体商品不可用";
            result.needCheckPwd = true;
            result.ownerLabel = "示例账号";
            result.ownerMask = "*小明";
            result.shouldPayDesc = "原价120.00";
            result.logo = "http://img.example/basic/img/bank/BCM.png";
            result.bizMethod = "jiaotong";
        }
        // The id given here is 24, not the key gongshangyinhang used to select the branch, so code
        // matching on the returned id must look for 24.
        if ("gongshangyinhang".equals(id)) {
            result.canUse = true;
            result.id = "24";
            result.desc = "工商银行银行信用卡(尾号8843)";
            result.remark = "快用我吧";
            result.bizMethod = "/gongshang";
            result.needCheckPwd = true;
            result.topDiscountDesc = "（已减10元）";
            result.logo = "http://img.example/basic/img/bank/ICBC.png";
            result.ownerLabel = "示例账号";
            result.ownerMask = "*小明5";
        }
        if ("xiaojinku".equals(id)) {
            result.canUse = true;
            result.desc = "示例小金库";
            result.remark = "可用余额133.00元";
            result.id = "JIN";
            result.payEnum = "示例小金库";
            result.needCombin = true;
            result.needCombinDesc = "需要组合支付";
            result.logo = "http://img.example/basic/img/bank/CMB.png";
            result.ownerLabel = "示例账号";
            result.ownerMask = "*小明0";
        }

        return result;
    }

    /**
     * Builds the ICBC credit card used by the front card-bin response, with both full and masked
     * number fields, CVV required on payment and its own CertInfo from getCertInfo.
     */
    private BankCardInfo getBankCardInfo() {
        BankCardInfo result = new BankCardInfo();
        result.isPayNeedCvv = true;
        result.bankCardType = "CREDIT";
        result.bankCardNum = "12312312312312312312123";
        result.bankCardNumMask = "bankCardNumMask";
        result.bankCode = "icbc";
        result.bankName = "工商银行";
        result.certInfo = getCertInfo();

        return result;
    }

}
