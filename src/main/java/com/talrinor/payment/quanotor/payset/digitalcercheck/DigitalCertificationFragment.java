/*
 * Shows the certificate page from its layout. When the presenter reports whether a certificate is
 * installed, it fills the status text and shows or hides the install button, and it passes a tap
 * on that button to the presenter.
 */
package com.talrinor.payment.quanotor.payset.digitalcercheck;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.payset.PresenterPageFragment;
import com.talrinor.payment.quanotor.widget.CPButton;

/**
 * 数字证书页
 */
public class DigitalCertificationFragment extends PresenterPageFragment<DigitalCertificationContract.Presenter>
        implements DigitalCertificationContract.View {

    public DigitalCertificationFragment() {
        super(R.layout.jdpay_digital_certification_fragment);
    }

    @Override
    public void initTitleBar() {
        showTitleBar(R.id.jdpay_digital_certification_title, R.string.jdpay_digital_certification_title);
    }

    /**
     * Needs the layout view to exist already. The click listener is replaced on every call, so
     * repeated calls leave exactly one listener on the button.
     */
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
                // A tap before a presenter has been attached is dropped.
                if (mPresenter != null) {
                    mPresenter.installCert();
                }
            }
        });
    }
}
