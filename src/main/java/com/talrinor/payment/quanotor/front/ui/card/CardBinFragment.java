/*
 * First step of adding a bank card. It shows a CardInputView for the card number and holder. When
 * the next button is tapped, it sends the number, the holder, and the front data's pay parameter
 * and app id to card-number recognition, and hands the answer to CardBinQueryHandler. initData
 * supplies the identity and link info and must be called before the view is created, since only
 * onCreateView reads them. The handler reads mFrontData, mCertInfo and mFullName from here and may
 * write mFullName back.
 */
package com.talrinor.payment.quanotor.front.ui.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.H5Url;
import com.talrinor.payment.quanotor.counter.ui.pay.CardInputView;
import com.talrinor.payment.quanotor.front.entity.FrontData;
import com.talrinor.payment.quanotor.front.model.FrontModel;
import com.talrinor.payment.quanotor.front.protocol.FrontCardBinParam;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 输入信息
 */
public class CardBinFragment extends CPFragment
{
    FrontData mFrontData = null;
    CertInfo mCertInfo = null; //当前账户实名信息 用于实名校验
    private H5Url mH5Url = null;
    CardInputView mCardInputView = null;
    /**
     * Holder name handed on to the next step; CardBinQueryHandler sets it only when the typed
     * holder differs from the name of an account not at level "1".
     */
    String mFullName = null;

    @Override
    public void onResume() {
        super.onResume();
        // Turns the input view's dialog flag back on each time the screen resumes, since the
        // next-button listener turns it off before each query; this relies on onCreateView having
        // already created mCardInputView.
        mCardInputView.setDialogFlag(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        AutoBurier.onEvent("0200");
        if (mUIData != null) {
            mFrontData = (FrontData) mUIData;
        }
        String title = mActivity.getResources().getString(R.string.jdpay_counter_add_bankcard);
        mCardInputView = new CardInputView(mCertInfo, mH5Url, title);
        View view = mCardInputView.onCreateView(mActivity, inflater, container);
        mCardInputView.setNextButtonOnClickListener(mNextClick);
        mCardInputView.initFocuse();
        return view;
    }

    private View.OnClickListener mNextClick = new CardBinNextClickListener(this);

    final void getCardBin() {
        String number = mCardInputView.getCardNum();
        final String cardHolder = mCardInputView.getCardHolder();

        // Any missing value stops the request with a toast, so an empty holder is rejected just as
        // an empty number is.
        if (mFrontData == null || TextUtils.isEmpty(number) || TextUtils.isEmpty(mFrontData.payParam)  ||
                TextUtils.isEmpty(mFrontData.appId) ||  TextUtils.isEmpty(cardHolder) ) {
            CPToast.makeText("参数错误").show();
            return;
        }
        FrontCardBinParam param = new FrontCardBinParam();
        param.cardNo = number;
        param.cardHolder = cardHolder;
        param.selectParam = mFrontData.payParam;
        param.appId = mFrontData.appId;
        // The handler keeps the typed holder and number so the next step can be filled in once
        // recognition answers.
        new FrontModel(mActivity).frontCardbinRecogniz(param, new CardBinQueryHandler(this, cardHolder, number));
    }


    public boolean initData(CertInfo certInfo, H5Url h5Url){
        // Rejects the call with a toast and returns false when either argument is null, keeping
        // the earlier values.
        if (certInfo ==null || h5Url == null) {
            CPToast.makeText("数据错误").show();
            return false;
        }
        mCertInfo = certInfo;
        mH5Url = h5Url;
       return true;
    }

}
