package com.talrinor.payment.quanotor.payset.accountsecurityentranceguide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 账户安全入口的小额免密页
 */
public class AccountSecurityEntranceGuidePageFragment extends CPFragment implements AccountSecurityEntranceGuidePageContract.View {

    private AccountSecurityEntranceGuidePageContract.Presenter mPresenter;
    private View mView;
    private TextView mTitleText;
    private TextView mTipsText;
    private TextView mRemarkText;
    private TextView mProtocolText;
    private TextView mBottomBrand;
    private CPButton mButton;

    public static AccountSecurityEntranceGuidePageFragment newInstance() {
        return new AccountSecurityEntranceGuidePageFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.jdpay_account_security_entrance_guide_fragment, container, false);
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
        CPTitleBar titleBar = mView.findViewById(R.id.jdpay_account_security_entrance_title);
        titleBar.getTitleTxt().setText(getString(R.string.jdpay_small_free_title));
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
        mProtocolText.setVisibility(mPresenter != null && mPresenter.isPayWayResultDataProtocolUrlNonEmpty()
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initOpenSmallFreeViewData(String title, String tips) {
        showTexts(title, tips);
        mButton.setText(getString(R.string.jdpay_small_free_open_btn));
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.openSmallFree();
                }
            }
        });
    }

    @Override
    public void initCloseSmallFreeViewData(String title, String tips) {
        showTexts(title, tips);
        mButton.setText(getString(R.string.jdpay_small_free_close_btn));
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.closeSmallFree();
                }
            }
        });
    }

    private void showTexts(String title, String tips) {
        mTitleText.setText(title);
        if (TextUtils.isEmpty(tips)) {
            mTipsText.setVisibility(View.GONE);
        } else {
            mTipsText.setText(tips);
            mTipsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initRemark(String remark) {
        if (TextUtils.isEmpty(remark)) {
            mRemarkText.setVisibility(View.GONE);
        } else {
            mRemarkText.setText(remark);
            mRemarkText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProtocol(String url) {
        if (!TextUtils.isEmpty(url) && getActivityContext() instanceof CounterActivity) {
            ((CounterActivity) getActivityContext()).openUrl(url, false);
        }
    }

    @Override
    public void updateBottomLogo(String bottomDesc) {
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
        final CPActivity activity = getActivityContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CPDialog dialog = new CPDialog(activity);
        dialog.setMsg(getString(R.string.jdpay_small_free_risk_sdk_erro));
        dialog.setCancelButton(getString(R.string.jdpay_small_free_risk_erro_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoBurier.onEvent("1130");
            }
        });
        dialog.show();
    }

    @Override
    public CPActivity getActivityContext() {
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    @Override
    public void setPresenter(AccountSecurityEntranceGuidePageContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
