/*
 * Second step of adding a bank card. It holds the card info, the account identity, and the typed
 * holder name and card number passed in by initData, and builds a CardInfoView from them when the
 * view is created. It wires the view's next button and card-number tip to listeners that own this
 * fragment. initData must run before onCreateView, since only onCreateView reads those values. The
 * next-button listener and the bind handler later read mFrontData, mCardInfoView and
 * mFrontActivity from here.
 */
package com.talrinor.payment.quanotor.front.ui.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CardInfoView;
import com.talrinor.payment.quanotor.front.entity.FrontData;
import com.talrinor.payment.quanotor.front.ui.FrontActivity;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 添加银行卡信息填写
 */
public class CardAddFragment extends CPFragment
{
    /**
     * Package-visible so the listeners and handlers in this package can read them; they stay null
     * until onCreateView runs.
     */
    FrontData mFrontData = null;
    FrontActivity mFrontActivity = null;
    CardInfoView mCardInfoView = null;
    private BankCardInfo mBankCardInfo;// 银行卡 Bin 返回的银行卡信息
    private CertInfo mCertInfo = null; //当前账户实名信息 用于实名校验
    private String mFullName = null;
    private String mCardNum = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (mUIData != null) {
            mFrontData = (FrontData) mUIData;
        }
        // The cast assumes the hosting activity is a FrontActivity; CardAddBindHandler uses it to
        // close the flow on success.
        mFrontActivity = (FrontActivity) mActivity;
        String title = mActivity.getResources().getString(R.string.counter_complete_bankcardinfo);
        String next = mActivity.getResources().getString(R.string.finish);
        mCardInfoView = new CardInfoView(mBankCardInfo, mCertInfo, title, mFullName, mCardNum, next);
        View view = mCardInfoView.onCreateView(mActivity, inflater, container);
        mCardInfoView.setNextButtonOnClickListener(mNextClick);
        mCardInfoView.setCardNumTipOnClickListener(cardNumTipListener);
        return view;
    }

    private View.OnClickListener cardNumTipListener = new CardAddCardNumTipListener(this);

    private View.OnClickListener mNextClick = new CardAddNextClickListener(this);


    /**
     * Rejects the call with a toast and returns false when either the card info or the identity
     * info is null, leaving the earlier values untouched; the name and number may be null.
     */
    public boolean initData(BankCardInfo bankCardInfo, CertInfo certInfo, String fullName, String cardNum){
        if (bankCardInfo ==null || certInfo == null) {
            CPToast.makeText("数据错误").show();
            return false;
        }
        mBankCardInfo = bankCardInfo;
        mCertInfo = certInfo;
        mFullName = fullName;
        mCardNum = cardNum;
        return true;
    }


}
