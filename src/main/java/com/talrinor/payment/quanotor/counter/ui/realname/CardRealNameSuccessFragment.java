package com.talrinor.payment.quanotor.counter.ui.realname;

import android.os.Bundle;
import android.text.TextUtils;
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
 * 实名认证成功页
 */
public class CardRealNameSuccessFragment extends CPFragment implements CardRealNameSuccessContract.View {

    private CardRealNameSuccessContract.Presenter mPresenter;
    private View mView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.jdpay_cardrealname_fragment, container, false);
        mView.findViewById(R.id.jdpay_real_name_btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.onNext();
                }
            }
        });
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
        CPTitleBar titleBar = mView.findViewById(R.id.jdpay_real_name_success_title);
        titleBar.getTitleTxt().setText(getString(R.string.jdpay_card_realname_success));
        titleBar.getTitleLeftImg().setVisibility(View.GONE);
        titleBar.getTitleRightBtn().setVisibility(View.VISIBLE);
        titleBar.getTitleRightBtn().setText(getString(R.string.finish));
        titleBar.getTitleRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.onNext();
                }
            }
        });
        mActivity.setTitleBar(titleBar);
    }

    @Override
    public void showResultTitle(String title) {
        setText(R.id.jdpay_pay_realname_success_txt, title);
    }

    @Override
    public void showAuthName(String authText) {
        setText(R.id.jdpay_pay_realname_authname_txt, authText);
    }

    @Override
    public void showNextButton(String text) {
        CPButton button = mView.findViewById(R.id.jdpay_real_name_btn_next);
        button.setText(text);
    }

    @Override
    public void showBottomBrand(String brand) {
        setText(R.id.jdpay_bottom_brand_text, brand);
    }

    private void setText(int id, String text) {
        TextView textView = mView.findViewById(id);
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean onBackPressed() {
        if (mPresenter != null) {
            mPresenter.onBack();
        }
        return true;
    }

    @Override
    public CPActivity getActivityContext() {
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    @Override
    public void setPresenter(CardRealNameSuccessContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
