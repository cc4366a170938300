/*
 * Inherits all storage behaviour from LocalAccountDal and adds load as a shorter name for
 * getLocalAccount, so load also never returns null.
 */
package com.selroza.payment.paymentcode.store;

import com.selroza.payment.paymentcode.dal.LocalAccountDal;
import com.selroza.payment.paymentcode.entity.LoginHistoryData;

/**
 * 付款码本地存储，与 {@link LocalAccountDal} 是同一份存储
 */
public class PaymentCodeStore extends LocalAccountDal {

    /**
     * @return 当前账户的登录记录，没有时为一条空记录（不为null）
     */
    public LoginHistoryData load() {
        return getLocalAccount();
    }
}
