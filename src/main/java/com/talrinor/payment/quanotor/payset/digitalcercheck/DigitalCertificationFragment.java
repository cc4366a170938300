package com.talrinor.payment.quanotor.payset.digitalcercheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 数字证书页
 */
public class DigitalCertificationFragment extends CPFragment implements DigitalCertificationContract.View {

    private DigitalCertificationContract.Presenter mPresenter;
    private View mView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.jdpay_digital_certification_fragment, container, false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void initTitleBar() {
        CPTitleBar titleBar = mView.findViewById(R.id.jdpay_digital_certification_title);
        titleBar.getTitleTxt().setText(getString(R.string.jdpay_digital_certification_title));
        titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        titleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivityContext() != null) {
                    getActivityContext().onBackPressed();
                }
            }
        });
        mActivity.setTitleBar(titleBar);
    }

    @Override
    public void showCertStatus(boolean installed) {
        TextView status = mView.findViewById(R.id.jdpay_digital_certification_status);
        CPButton installBtn = mView.findViewById(R.id.btn_next);
        status.setText(getString(installed ? R.string.jdpay_digital_certification_installed
                : R.string.jdpay_digital_certification_not_installed));
        installBtn.setVisibility(installed ? View.GONE : View.VISIBLE);
        installBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.installCert();
                }
            }
        });
    }

    @Override
    public CPActivity getActivityContext() {
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    @Override
    public void setPresenter(DigitalCertificationContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
