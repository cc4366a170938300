package com.talrinor.payment.quanotor.payset;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.widget.JPPayKeyBoard;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * A page of one layout and its presenter (the pay settings' pages and the BaiTiao quick pay page):
 * the presenter started each time the page shows, the title bar with the back arrow, the security
 * keyboard hidden when the page stops, the risk error dialog and the protocol page.
 *
 * @param <P> the page's presenter
 */
public abstract class PresenterPageFragment<P extends BasePresenter> extends CPFragment {

    protected P mPresenter;
    protected View mView;
    /**
     * The security keyboard, set by {@link #initKeyBoard()} on a page that shows it
     */
    protected JPPayKeyBoard mKeyBoard;
    private final int mLayoutId;

    protected PresenterPageFragment(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(mLayoutId, container, false);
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
    public void onStop() {
        if (mKeyBoard != null) {
            mKeyBoard.hideCustomKeyboard();
        }
        super.onStop();
    }

    /**
     * Shows the title and the back arrow, and hands the title bar to the activity.
     */
    protected void showTitleBar(int titleBarId, int titleId) {
        CPTitleBar titleBar = mView.findViewById(titleBarId);
        titleBar.getTitleTxt().setText(getString(titleId));
        titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        titleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBack();
            }
        });
        mActivity.setTitleBar(titleBar);
    }

    /**
     * The back arrow of the title bar was tapped: back to the page before.
     */
    protected void onTitleBack() {
        if (getActivityContext() != null) {
            getActivityContext().onBackPressed();
        }
    }

    protected void initKeyBoard() {
        mKeyBoard = mView.findViewById(R.id.jdpay_security_keyboard);
        mKeyBoard.init(mActivity, null);
    }

    /**
     * The risk data could not be had: tells so; closing the dialog ends the counter where
     * finishPay says so.
     */
    protected void showRiskErrorDialog(final boolean finishPay) {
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
                if (finishPay && activity instanceof CounterActivity) {
                    ((CounterActivity) activity).payStatusFinish(null, null);
                }
            }
        });
        dialog.show();
    }

    /**
     * Opens the protocol page in the counter.
     */
    protected void openUrl(String url) {
        if (getActivityContext() instanceof CounterActivity) {
            ((CounterActivity) getActivityContext()).openUrl(url, false);
        }
    }

    /**
     * Shows the text, or hides its view where there is none.
     */
    protected static void showText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public CPActivity getActivityContext() {
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }
}
