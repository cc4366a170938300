package com.talrinor.payment.quanotor.counter.ui.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.input.CPXInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 白条快捷支付确认收货地址页面：填写所在地区和详细地址
 */
public class ConfirmAddressFragment extends CPFragment implements ConfirmAddressContract.View {

    private ConfirmAddressContract.Presenter mPresenter;
    private View mView;
    private CPXInput mAreaInput;
    private CPXInput mAddressInput;
    private CPImageView mBottomLogo;

    @Override
    public void setPresenter(ConfirmAddressContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mPresenter == null) {
            return null;
        }
        mView = inflater.inflate(R.layout.confirm_address_fragment, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void initView() {
        CPTitleBar titleBar = (CPTitleBar) mView.findViewById(R.id.jdpay_confirm_address_title);
        titleBar.getTitleTxt().setText(getString(R.string.jdpay_confirm_address_title));
        titleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        titleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivityContext() != null) {
                    getActivityContext().onBackPressed();
                }
            }
        });
        if (getActivityContext() != null) {
            getActivityContext().setTitleBar(titleBar);
        }
        mAreaInput = (CPXInput) mView.findViewById(R.id.jdpay_confirm_address_area);
        mAreaInput.setKeyText(getString(R.string.jdpay_confirm_address_area));
        mAreaInput.setHint(getString(R.string.jdpay_confirm_address_area_hint));
        mAddressInput = (CPXInput) mView.findViewById(R.id.jdpay_confirm_address_area_desc);
        mAddressInput.setKeyText(getString(R.string.jdpay_confirm_address_area_desc));
        mAddressInput.setHint(getString(R.string.jdpay_confirm_address_area_desc_hint));
        CPButton sureBtn = (CPButton) mView.findViewById(R.id.btn_sure);
        sureBtn.observer(mAreaInput);
        sureBtn.observer(mAddressInput);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSureClick();
            }
        });
        mBottomLogo = (CPImageView) mView.findViewById(R.id.jdpay_bottom_logo_imageview);
    }

    @Override
    public void hideBottomLogo() {
        mBottomLogo.setVisibility(View.GONE);
    }

    @Override
    public void setBottomLogo(String bottomDesc) {
        mBottomLogo.setImageUrl(bottomDesc);
    }

    @Override
    public String getArea() {
        return mAreaInput.getText();
    }

    @Override
    public String getAddressDetail() {
        return mAddressInput.getText();
    }

    @Override
    public void showErrorDialog(String message, final ControlInfo controlInfo) {
        if (controlInfo == null || ListUtil.isEmpty(controlInfo.controlList) || getActivityContext() == null) {
            CPToast.makeText(message).show();
            return;
        }
        PayNewErrorDialog dialog = new PayNewErrorDialog(getActivityContext());
        dialog.setControlListner(new PayNewErrorDialog.ControlListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onMainClick(CheckErrorInfo info) {
                mPresenter.onErrorDialogMainClick(controlInfo, info);
            }

            @Override
            public void onShow() {
            }
        });
        dialog.showControlDialog(controlInfo);
    }

    @Override
    public CPActivity getActivityContext() {
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    @Override
    public CPFragment getFragmentContext() {
        return this;
    }
}
