/*
 * Fragment for the address confirmation page. The presenter's start calls initView, which binds
 * the area input, the detail input and the confirm button. A click only forwards to the presenter,
 * which reads both fields back through the getters while it builds the SMS request.
 */
package com.talrinor.payment.quanotor.counter.ui.address;

import android.view.View;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBaseFragment;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.input.CPXInput;

/**
 * 白条快捷支付确认收货地址页面：填写所在地区和详细地址
 */
public class ConfirmAddressFragment extends PayCheckBaseFragment<ConfirmAddressContract.Presenter>
        implements ConfirmAddressContract.View {

    private CPXInput mAreaInput;
    private CPXInput mAddressInput;

    public ConfirmAddressFragment() {
        super(R.layout.confirm_address_fragment);
    }

    @Override
    public void initView() {
        initTitleBar(R.id.jdpay_confirm_address_title, R.string.jdpay_confirm_address_title);
        // initView casts the layout's views directly, so it must run after mView has been inflated
        // from confirm_address_fragment.
        mAreaInput = (CPXInput) mView.findViewById(R.id.jdpay_confirm_address_area);
        mAreaInput.setKeyText(getString(R.string.jdpay_confirm_address_area));
        mAreaInput.setHint(getString(R.string.jdpay_confirm_address_area_hint));
        mAddressInput = (CPXInput) mView.findViewById(R.id.jdpay_confirm_address_area_desc);
        mAddressInput.setKeyText(getString(R.string.jdpay_confirm_address_area_desc));
        mAddressInput.setHint(getString(R.string.jdpay_confirm_address_area_desc_hint));
        CPButton sureBtn = (CPButton) mView.findViewById(R.id.btn_sure);
        // Both inputs are registered with the button before the click listener is set. The
        // listener itself does no validation.
        sureBtn.observer(mAreaInput);
        sureBtn.observer(mAddressInput);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSureClick();
            }
        });
    }

    @Override
    public String getArea() {
        // Returns the raw entered text. Neither this class nor the presenter trims it or rejects
        // an empty value before it goes into AddressInfo.
        return mAreaInput.getText();
    }

    @Override
    public String getAddressDetail() {
        return mAddressInput.getText();
    }
}
