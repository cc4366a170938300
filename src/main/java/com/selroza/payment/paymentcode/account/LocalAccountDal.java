package com.selroza.payment.paymentcode.account;

/**
 * 付款码页面使用的本地账户数据，与 {@link com.selroza.payment.paymentcode.dal.LocalAccountDal} 是同一份存储
 */
public class LocalAccountDal extends com.selroza.payment.paymentcode.dal.LocalAccountDal {
}
