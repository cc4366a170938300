/*
 * Defines the MVP pair for the page that checks a full card number and the bank's reserved phone
 * number before paying. The view reports the two inputs, and the presenter pays with them or
 * handles leaving the page.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckphonenumber;

import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBaseFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBasePresenter;

/**
 * 校验卡号和手机号页面的MVP接口：渠道要求核对银行卡号和预留手机号时打开
 */
public interface PayCheckPhoneNumberContract {

    /**
     * Adds the sure and back actions to the base check-page presenter used by the fragment.
     */
    interface Presenter extends PayCheckBaseFragment.Presenter {

        /**
         * 确认按钮点击：用输入的卡号和手机号支付
         */
        void onSureClick();

        /**
         * 返回：需要确认的渠道回到支付信息页，否则取消支付
         */
        boolean onBackPressed();
    }

    /**
     * Also extends the base check presenter's View, so the shared check-page presenter logic can
     * drive it.
     */
    interface View extends BaseView<Presenter>, PayCheckBasePresenter.View {

        /**
         * @param cardDesc 卡的说明（如银行名和尾号），为空时不显示
         */
        void initView(String cardDesc);

        /**
         * 输入的银行卡号
         */
        String getCardNumber();

        /**
         * 输入的手机号
         */
        String getPhoneNumber();
    }
}
