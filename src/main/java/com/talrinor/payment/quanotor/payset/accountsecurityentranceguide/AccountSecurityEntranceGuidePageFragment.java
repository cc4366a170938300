/*
 * Shows the small free page of the account security entry: title, tips, remark, protocol link,
 * bottom brand and one button that opens or closes small free. The presenter drives it, calling
 * initTitleBar and initView, then one of the init…ViewData methods and initRemark; each tap is
 * handed back to the presenter.
 */
package com.talrinor.payment.quanotor.payset.accountsecurityentranceguide;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.payset.PresenterPageFragment;
import com.talrinor.payment.quanotor.widget.CPButton;

/**
 * 账户安全入口的小额免密页
 */
public class AccountSecurityEntranceGuidePageFragment
        extends PresenterPageFragment<AccountSecurityEntranceGuidePageContract.Presenter>
        implements AccountSecurityEntranceGuidePageContract.View {

    private TextView mTitleText;
    private TextView mTipsText;
    private TextView mRemarkText;
    private TextView mProtocolText;
    private TextView mBottomBrand;
    private CPButton mButton;

    public static AccountSecurityEntranceGuidePageFragment newInstance() {
        return new AccountSecurityEntranceGuidePageFragment();
    }

    public AccountSecurityEntranceGuidePageFragment() {
        // The layout id passed up is what onCreateView inflates into mView, which every
        // findViewById here relies on.
        super(R.layout.jdpay_account_security_entrance_guide_fragment);
    }

    @Override
    public void initTitleBar() {
        showTitleBar(R.id.jdpay_account_security_entrance_title, R.string.jdpay_small_free_title);
    }

    @Override
    public void initView() {
        mTitleText = mView.findViewById(R.id.jdpay_account_security_entrance_main_title);
        mTipsText = mView.findViewById(R.id.jdpay_account_security_entrance_tips);
        mRemarkText = mView.findViewById(R.id.jdpay_account_security_entrance_remark);
        mProtocolText = mView.findViewById(R.id.jdpay_account_security_entrance_protocol);
        mBottomBrand = mView.findViewById(R.id.jdpay_bottom_brand_text);
        mButton = mView.findViewById(R.id.btn_next);
        mProtocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.onClickProtocol();
                }
            }
        });
        // Visibility is decided in initView from the presenter's protocol URL; with no presenter
        // set yet, the link stays hidden.
        mProtocolText.setVisibility(mPresenter != null && mPresenter.isPayWayResultDataProtocolUrlNonEmpty()
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initOpenSmallFreeViewData(String title, String tips) {
        // Open and close differ only in the button text and in which presenter method the button
        // calls.
        showTexts(title, tips, R.string.jdpay_small_free_open_btn, true);
    }

    @Override
    public void initCloseSmallFreeViewData(String title, String tips) {
        showTexts(title, tips, R.string.jdpay_small_free_close_btn, false);
    }

    /**
     * The title, the tips and the button that opens (or closes) small free.
     */
    private void showTexts(String title, String tips, int buttonText, final boolean open) {
        // Runs again on each start, and setOnClickListener replaces the previous listener rather
        // than adding another, so one tap makes one call.
        mTitleText.setText(title);
        showText(mTipsText, tips);
        mButton.setText(getString(buttonText));
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter == null) {
                    return;
                }
                if (open) {
                    mPresenter.openSmallFree();
                } else {
                    mPresenter.closeSmallFree();
                }
            }
        });
    }

    @Override
    public void initRemark(String remark) {
        showText(mRemarkText, remark);
    }

    @Override
    public void onProtocol(String url) {
        // An empty URL opens nothing, and a URL only opens when the host is a CounterActivity.
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        }
    }

    @Override
    public void updateBottomLogo(String bottomDesc) {
        // An empty description leaves the brand view as it was; hideBottomLogo is the only call
        // that hides it.
        if (mBottomBrand != null && !TextUtils.isEmpty(bottomDesc)) {
            mBottomBrand.setText(bottomDesc);
            mBottomBrand.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBottomLogo() {
        if (mBottomBrand != null) {
            mBottomBrand.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDialog() {
        // Passing false keeps the counter open when the risk error dialog is closed.
        showRiskErrorDialog(false);
    }
}
