/*
 * Drives the add-card page for paying with a new card. start fills the view from CardModel,
 * choosing the title, which holder name to show and whether it can be edited. The next click
 * reaches getCardInfoByCardNum, which finds the add-new-card channel and calls recognizeCardBin.
 * recognizeCardBin sends the card number and holder with the order's app id and pay parameter to
 * the card-bin lookup. On success it stores the result and channel id in the shared PayData and
 * opens the card-info page; subclasses reuse it with their own token and channel.
 */
package com.talrinor.payment.quanotor.counter.ui.card;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.lib.quanotor.R;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPCardBinInfo;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPVerifyCardBinParam;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoModel;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.input.CPNameInput;

/**
 * 收银台里添加银行卡（使用新卡支付）：识别卡号后进入补全银行卡信息页面。
 * 其他绑卡流程（鉴权绑卡、支付前置）继承本类并换掉识别卡号的请求。
 */
public class CardPresenter implements CardContract.Presenter {

    /**
     * 新卡支付的渠道id
     */
    static final String ADD_NEW_CARD_CHANNEL = "JDP_ADD_NEWCARD";

    protected final CardContract.View mView;
    protected final PayData mPayData;
    protected final CardModel mModel;
    /**
     * 页面所在的Activity；页面创建Presenter时可能还未添加到Activity，start时再取一次
     */
    protected CPActivity mActivity;

    /**
     * 页面打开的埋点是否已记录（页面每次回到前台都会重新填写，埋点只记一次）
     */
    private boolean mPageBuried = false;

    public CardPresenter(@NonNull CardContract.View view, @NonNull PayData payData, @NonNull CardModel model) {
        mView = view;
        mPayData = payData;
        mModel = model;
        mActivity = view.getActivityContext();
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // A null from the view keeps the activity read earlier instead of clearing it.
        if (mView.getActivityContext() != null) {
            mActivity = mView.getActivityContext();
        }
        // Without an activity or cert info the page stays unfilled and nothing is shown to the
        // user.
        if (mActivity == null || !CardModel.checkModelData(mModel)) {
            return;
        }
        if (!mPageBuried) {
            mPageBuried = true;
            buryPage();
        }
        // An empty model title falls back to the default add-card string.
        String title = TextUtils.isEmpty(mModel.getTitle())
                ? mActivity.getString(R.string.jdpay_counter_add_bankcard) : mModel.getTitle();
        CertInfo certInfo = mModel.getCertInfo();
        String holderName = null;
        boolean holderEditable = true;
        // A real-name account shows its (masked) name; it stays editable only if the server says so.
        if (mModel.isRealName()) {
            // The mask is shown when the server asks for it or when the full name is missing; for
            // example isNameMask false with an empty fullName still shows nameMask, while the
            // editable flag then comes from isEditFullName.
            holderName = certInfo.isNameMask || TextUtils.isEmpty(certInfo.fullName) ? certInfo.nameMask : certInfo.fullName;
            holderEditable = certInfo.isNameMask ? certInfo.isEditNameMask : certInfo.isEditFullName;
        }
        // The support-bank link shows only when the model has a non-empty URL, the same test
        // toSupportBankPage applies.
        mView.updateView(title, holderName, holderEditable, !TextUtils.isEmpty(mModel.getSupportBankUrl()));
        if (mPayData.isPayBottomDescNonEmpty()) {
            // The brand text is read from the pay config only after PayData reports a non-empty
            // bottom description.
            mView.showBottomBrand(mPayData.getPayConfig().getNewBottomDesc());
        }
    }

    /**
     * 新卡支付：用“添加银行卡”渠道的token识别卡号，成功后记下识别结果，进入补全信息页面
     */
    @Override
    public void getCardInfoByCardNum(@NonNull final String cardNo, @NonNull final String name) {
        // A missing config or channel ends with a data-error toast and no request.
        CPPayChannel payChannel = mPayData.getPayConfig() == null ? null
                : mPayData.getPayConfig().getPayChannel(ADD_NEW_CARD_CHANNEL);
        if (payChannel == null) {
            CPToast.makeText("数据错误").show();
            return;
        }
        // The same channel id supplies the token and is recorded as the channel for paying with
        // the new card.
        recognizeCardBin(cardNo, name, payChannel.token, ADD_NEW_CARD_CHANNEL);
    }

    /**
     * 识别卡号，成功后记下识别结果和用新卡支付的渠道，进入补全银行卡信息页面
     *
     * @param token     识别用的token
     * @param channelId 用新卡支付的渠道id
     */
    protected void recognizeCardBin(@NonNull final String cardNo, @NonNull final String name, String token,
                                    final String channelId) {
        CPOrderPayParam orderPayParam = mPayData.getOrderPayParam();
        // Card number, name and order parameters must all be present; otherwise the same toast is
        // shown and no request goes out.
        if (orderPayParam == null || TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(name)) {
            CPToast.makeText("数据错误").show();
            return;
        }
        JDPVerifyCardBinParam param = new JDPVerifyCardBinParam();
        param.setCardNo(cardNo);
        param.setCardHolder(name);
        param.token = token;
        param.setAppId(orderPayParam.appId);
        param.setPayParam(orderPayParam.payParam);

        // The handler's callbacks run after the request, so each one checks isViewAdded before
        // touching the page.
        new CounterModel(mActivity).cardbinRecogniz(param, new TypedResultHandler<CPCardBinInfo, String, ControlInfo>() {

            @Override
            protected boolean onStart() {
                // Progress is shown only when the page is attached and the network check passes,
                // and the return value reports that to the handler.
                if (mView.isViewAdded() && mActivity.checkNetWork()) {
                    mView.showUINetProgress(null);
                    return true;
                }
                return false;
            }

            @Override
            protected void onFinish() {
                if (mView.isViewAdded()) {
                    mView.dismissUINetProgress();
                }
            }

            @Override
            protected void onInternalVerifyFailure(String msg) {
                // All three failure paths record the same tracking event before the error. This
                // one passes no control info, so with CardFragment it ends as a plain toast.
                AutoBurier.onEvent("1180");
                if (mView.isViewAdded()) {
                    mView.showErrorDialog(msg, null);
                }
            }

            @Override
            protected void onFailure(int code, String msg, ControlInfo controlInfo) {
                AutoBurier.onEvent("1180");
                if (mView.isViewAdded()) {
                    mView.showErrorDialog(msg, controlInfo);
                }
            }

            @Override
            protected void onVerifyFailure(String msg, ControlInfo controlInfo) {
                AutoBurier.onEvent("1180");
                if (mView.isViewAdded()) {
                    mView.showErrorDialog(msg, controlInfo);
                }
            }

            @Override
            protected void onSuccess(CPCardBinInfo data, String msg, ControlInfo controlInfo) {
                // The base handler runs first; the result is used only if the page is still
                // attached and CPCardBinInfo.checkData accepts it.
                super.onSuccess(data, msg, controlInfo);
                if (!mView.isViewAdded()) {
                    return;
                }
                if (!CPCardBinInfo.checkData(data)) {
                    CPToast.makeText("数据错误").show();
                    return;
                }
                BankCardInfo bankCardInfo = data.bankCardInfo;
                CertInfo certInfo = bankCardInfo.certInfo;
                // The full name is decrypted in place, so the cardBinInfo stored on PayData below
                // holds the decrypted name as well.
                if (certInfo != null && !TextUtils.isEmpty(certInfo.fullName)) {
                    certInfo.fullName = DesUtil.decrypt(certInfo.fullName, "DES_KEY_PLACEHOLDER");
                }
                // The result and the channel id go onto the shared PayData, where later pages of
                // this flow can read which card and channel were chosen.
                mPayData.cardBinInfo = data;
                mPayData.comBankCardChannelid = channelId;

                // A name typed by a user without real name goes on with the card.
                String changedName = mModel.isRealName() ? null : name;
                // For example an account with certlevel "1" passes a null name, so the next page
                // keeps the server's holder, while an account without real name passes the trimmed
                // name typed here.
                CardInfoModel model = new CardInfoModel(bankCardInfo, certInfo, changedName, cardNo,
                        mActivity.getString(R.string.counter_complete_bankcardinfo),
                        mActivity.getString(R.string.next));
                // If the model lacks card or cert info, no page opens and no message is shown.
                if (CardInfoModel.checkModelData(model)) {
                    CardInfoFragment cardInfoFragment = CardInfoFragment.newInstance();
                    new CardInfoPresenter(cardInfoFragment, mPayData, model);
                    mActivity.startFragment(cardInfoFragment);
                }
            }
        });
    }

    @Override
    public void toSupportBankPage() {
        burySupportBank();
        String url = mModel.getSupportBankUrl();
        // The URL opens only inside the counter activity; elsewhere the click only reaches
        // burySupportBank.
        if (!TextUtils.isEmpty(url) && mActivity instanceof CounterActivity) {
            ((CounterActivity) mActivity).openUrl(url, false);
        }
    }

    /**
     * 不处理返回键：回到上一页面（没有上一页面时关闭收银台）
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void buryPage() {
        AutoBurier.onEvent("0200");
    }

    /**
     * 新卡支付不单独记录点击支持银行
     */
    @Override
    public void burySupportBank() {
    }

    /**
     * 新卡支付不给持卡人输入项设置埋点
     */
    @Override
    public void buryName(@NonNull CPNameInput nameInput) {
    }
}
