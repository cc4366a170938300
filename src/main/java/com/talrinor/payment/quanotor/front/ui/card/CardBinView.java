/*
 * Builds the bank-card entry screen from the FrontData given to the constructor. No view exists
 * until onCreateView runs, and it returns null with a toast when the data, activity, inflater or
 * certification info is missing. The hosting activity has to be a FrontActivity, because the
 * shared secure keyboard is taken from it. When certification info is present, the masked name is
 * shown read-only above the card field. The card field gets focus with the numeric keyboard, and
 * the confirm button is bound to that input. A supported-banks link opens a browser screen only
 * when a URL is supplied.
 */
package com.talrinor.payment.quanotor.front.ui.card;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.browser.BrowserActivity;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.front.entity.FrontData;
import com.talrinor.payment.quanotor.front.ui.FrontActivity;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.CPTextView;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.input.CPBankCardInput;
import com.talrinor.payment.quanotor.widget.input.CPNameInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class CardBinView {

    /**
     * Holds the response data read by onCreateView and by the supported-banks click handler; it is
     * set once by the constructor.
     */
    FrontData mFrontData = null;
    /**
     * Set only by a successful onCreateView; the title bar and the click handlers use it, so they
     * work only after that call.
     */
    CPActivity mActivity;
    private CPTitleBar mTitleBar = null;
    private CPBankCardInput mCounterBankcardInput = null;
    private CPButton mSureBtn = null;
    private CPTextView mSupportBankView = null;
    private CPSecurityKeyBoard mKeyBoard;
    private CPNameInput mNameInput = null;
    private LinearLayout mNameGroupView;
    // 认证信息
    private CertInfo mCertInfo = null;

    /**
     * 构造函数
     *
     * @param data
     */
    public CardBinView(FrontData data) {
        // Only stores the data; views are created later by onCreateView.
        mFrontData = data;
    }

    public View onCreateView(CPActivity activity, LayoutInflater inflater, ViewGroup container) {
        View rootView = null;
        // All four checks must pass before anything is inflated, because the name section and
        // title bar below read mCertInfo and mActivity.
        if (mFrontData != null && activity != null && inflater != null && mFrontData.frontPayChannelResponse.certInfo != null) {
            mActivity = activity;
            // 从数据中获取认证信息
            mCertInfo = mFrontData.frontPayChannelResponse.certInfo;
        } else {
            CPToast.makeText("Data is null");
            // Callers receive null instead of a view in this case and must handle it.
            return null;
        }

        rootView = inflater.inflate(R.layout.cashier_fragment_bankcard, container, false);

        // 导航栏
        initTitleBar(rootView);

        mNameInput = (CPNameInput) rootView.findViewById(R.id.cashier_name_input);
        mNameGroupView = (LinearLayout) rootView.findViewById(R.id.cashier_name_group);

        // 认证信息为空时不显示姓名
        if (mCertInfo.isEmpty()) {
            // With no certification info the whole name row is hidden, so the screen asks only for
            // the card number.
            mNameGroupView.setVisibility(View.GONE);
        } else {
            mNameGroupView.setVisibility(View.VISIBLE);
            mNameInput.setText(mCertInfo.nameMask);
            // The masked name is shown locked, so the user cannot edit it.
            mNameInput.setEnabled(false);
        }

        mCounterBankcardInput = (CPBankCardInput) rootView.findViewById(R.id.counter_bankcard_input);
        // 获取焦点
        mCounterBankcardInput.getEdit().requestFocus();

        // 显示自定义键盘
        mKeyBoard = ((FrontActivity) mActivity).mKeyBoard;
        // Binds the card field to the activity's shared secure keyboard in numeric mode, then
        // shows that keyboard for the same field.
        mKeyBoard.registerEditText(mCounterBankcardInput.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        mCounterBankcardInput.requestFocus();
        mKeyBoard.showCustomKeyboard(mCounterBankcardInput.getEdit());

        // 查看支持银行
        mSupportBankView = (CPTextView) rootView.findViewById(R.id.cashier_card_banklist);
        // Without a non-empty supportBankUrl no listener is attached, so tapping the link does
        // nothing.
        if (mFrontData != null && mFrontData.frontPayChannelResponse != null && mFrontData.frontPayChannelResponse.url != null && !TextUtils.isEmpty(mFrontData.frontPayChannelResponse.url.supportBankUrl)) {
            mSupportBankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records a tracking event before leaving the screen.
                    AutoBurier.onEvent("0220");

                    // The URL reaches BrowserActivity under the extra key "url".
                    Intent intent = new Intent();
                    intent.putExtra("url", mFrontData.frontPayChannelResponse.url.supportBankUrl);
                    intent.setClass(mActivity, BrowserActivity.class);
                    mActivity.startActivity(intent);
                }
            });
        }

        // 下一步按钮，随银行卡输入更新状态
        mSureBtn = (CPButton) rootView.findViewById(R.id.counter_sure_btn);
        mSureBtn.observer(mCounterBankcardInput);

        return rootView;
    }

    /**
     * 初始化顶部导航栏
     *
     * @param rootView
     */
    private void initTitleBar(View rootView) {
        mTitleBar = (CPTitleBar) rootView.findViewById(R.id.cp_view_title);
        // The title text comes from a string resource of the activity, so mActivity must already
        // be set, which onCreateView does before calling this.
        mTitleBar.getTitleTxt().setText(mActivity.getString(R.string.jdpay_sdk_authentication_bank));
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_sdk_ic_arraw_white_left);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key.
                mActivity.onBackPressed();
            }
        });

        // Registers this title bar with the activity.
        mActivity.setTitleBar(mTitleBar);
    }
}
