/*
 * Gathers the fixed values of the wallet payment front module: int codes that tag requests and
 * responses between the front layer, H5 pages and the SDK, string keys for password-keyboard
 * channels and the small-amount password-free switch, path suffixes for BT queries, and status and
 * flow codes. Every member is a public static final primitive or String literal, so Java inlines
 * them into calling classes, and a changed value reaches those classes only when they are
 * recompiled.
 */
package com.quanotor.payment.generalflow.util;

/**
 * The small-free limits are kept as digit strings, so a caller must parse them before any numeric
 * comparison. REAL_NAME_BIND_CARD and REAL_NAME_NEED_AUTH_BIND_CARD share the value
 * NEEDAUTHBINDCARD, so a string match on a status cannot tell them apart.
 */
public class Constants {
    // 默认请求前置code

    public static final String MODULENAME = "示例钱包支付前置";
    public static final String MODULEID = "FRONT";

    /**
     * The request and response codes here (1000, 1005, 1024, 1027, 2000, 3000, 6000) are all
     * distinct, so a code matches exactly one of them.
     */
    public static final int FRONT_REQUEST_CODE = 1000;

    /**
     * h5 请求码 ---- 1005
     */
    public static final int BROWSER_RESPONSE_CODE = 1005;

    /**
     * 判断h5取消支付的code
     */
    public static final int JUDEGE_H5_CODE = 1027;

    /**
     * H5交互调用的前置返回码
     */
    public static final int FRONT_RESPONSE_CODE = 2000;

    /**
     * SDK调用支付的返回Code
     */
    public static final int PAY_RESPONSE_CODE = 1024;


    /**
     * 小额免密
     */
    public static final int SAMLL_FREE_RESPONSE_CODE = 3000;

    /**
     * 默认检查是否是安全键盘支付的code
     */
    public static final int AUTH_RESPONSE_CODE = 6000;

    /**
     * Shares the number 3000 with SAMLL_FREE_RESPONSE_CODE but is a separate constant, so changing
     * one leaves the other as it is; its unit is not fixed here.
     */
    public static final int TD_RISK_WAITING_TIME = 3000;



    /**
     * 表单(DATA)  请求 标识
     */
    public static final String BROWSER_DATA_TYPE_HTML = "DATA";

    /**
     * 表单(URL)  请求 标识
     */
    public static final String BROWSER_DATA_TYPE_URL = "URL";


    public static final String DECRYPT_KEY = "DECRYPT_KEY_PLACEHOLDER";
    public static final String ERROR_PARAM = "参数错误";
    public static final String ERROR_DATA = "数据错误";

    public static final String SIGN_DATA = "SIGN_DATA_PLACEHOLDER";

    /**
     * Differs from the keyboard tags pcPwd and mobilePwd below, so the three strings never match
     * each other.
     */
    public static final String MOBILE_PWD = "pwd";

    public static final String ACTIVECODE = "activeCode";

    public static final String JDPAY_FRONT_PARAM = "jdpay_front_Param";
    /**
     * 支付成功的返回码
     */
    public static final String PAY_SUCCESS_CODE_WEB = "000000";

    /**
     * pc 密码键盘标示
     */
    public static final String PC_PWD = "pcPwd";

    /**
     * bt 密码键盘标示
     */
    public static final String MOBILE_PWD_CHANNLE = "mobilePwd";

    /**
     * 小额免密功能开关
     */
    public static final String SMALL_FREE = "smallfree";

    /**
     * 小额免密功能开关标识
     */
    public static final String SMALL_FREE_OPEN = "open";

    /**
     * 小额免密功能关闭标识
     */
    public static final String SMALL_FREE_CLOSE = "close";

    /**
     * 小额免密支付方式key
     */
    public static final String SMALL_FREE_PAYWAYTYPE = "freepassword";

    /**
     * 小额免密不能大于
     */
    public static final String SMALL_FREE_VALUES_ONE = "200";

    /**
     * 小额免密不能大于
     */
    public static final String SMALL_FREE_VALUES_TWO = "300";

    /**
     * 小额免密不能大于
     */
    public static final String SMALL_FREE_VALUES_THREE = "500";



    /**
     * bt快速信息查询
     */
    public static final String QUERY_BT_FASTINFO = "/btQuickQuery";

    /**
     * bt 组合信息查询
     */
    public static final String GET_COMBIN_INFO = "/getCombinInfo";


    /**
     * 返回商家界面的Code
     */
    public static final String PAY_CANCLE_CODE = "JDP000001";



    // 实名制



    /**
     * 实名制需要  发送短信的状态
     */
    public static final String REAL_NAME_CHECK_SMS = "NEEDINPUTSMS";

    /**
     * 实名制需要  绑卡
     */
    public static final String REAL_NAME_BIND_CARD = "NEEDAUTHBINDCARD";

    /**
     * 实名制
     */
    public static final String REAL_NAME_FINISH = "FINISH";

    /**
     *  实名制。需要验证是否绑定了银行卡
     */
    public static final String REAL_NAME_NEED_AUTH_BIND_CARD = "NEEDAUTHBINDCARD";


    /**
     * 重发短信code
     */
    public static final String JDPAY_REPEAT_SEND_SMS = "JDPAY_REPEAT_SEND_SMS";

    /**
     * 支付流程code
     */
    public static final String JDPAY_COMMON_PAY = "JDPAY_COMMON_PAY";
    /**
     * 扫码支付
     */
    public static final String JDPAY_COUNTER_PAY = "JDPAY_COUNTER_PAY";
    /**
     * native 回调code
     */
    public static final String JDPAY_COUNTER_PREPAREPAY = "JDPAY_COUNTER_PREPAREPAY";


    /**
     * 添加新卡的Code
     */
    public static final String JDPAY_ADD_NEW_CARD = "JDPAY_ADD_NEW_CARD";

    /**
     * 验证是否开通指纹支付服务
     */
    public static final String JDP_CHECKPWD = "JDP_CHECKPWD";



    /**
     * 支付验证查询的上传参数
     */
    public static final String TDSDK_TYPE_PAYVERIFY_QUERY = "TDSDK_TYPE_PAYVERIFY_QUERY";

    /**
     * 无支付时上传同盾的类型标识
     */
    public static final String TDSDK_TYPE_NOTHING_PAYWAY = "TDSDK_TYPE_NOTHING_PAYWAY";

    /**
     * biz_id
     */
    public static final String BIZ_ID_GUIDE = "quanotor";

}
