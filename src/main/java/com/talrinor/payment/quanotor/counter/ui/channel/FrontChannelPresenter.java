/*
 * Handles a tap on a payment channel. Every tap first records an event named from the global name
 * and the channel's desc. The add new card id opens the card panel, with a FrontCardPresenter
 * built from the cert info and H5 url in PayData's front channel response. Any other channel ends
 * the counter at once with a success result that carries the channel's display text, logo and
 * limits.
 */
package com.talrinor.payment.quanotor.counter.ui.channel;

import android.support.annotation.NonNull;

import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.bury.BuryAdapter;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayResultInfo;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.H5Url;
import com.talrinor.payment.quanotor.counter.entity.ReturnExtraData;
import com.talrinor.payment.quanotor.counter.ui.card.CardFragment;
import com.talrinor.payment.quanotor.counter.ui.card.CardModel;
import com.talrinor.payment.quanotor.counter.ui.card.FrontCardPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 支付渠道面板的Presenter
 */
public class FrontChannelPresenter extends ChannelPresenter {

    private final ChannelContract.View mView;
    private final PayData mPayData;
    private final CPActivity mActivity;

    /**
     * FrontChannelPresenter的构造函数
     * @param view 支付渠道面板View
     * @param payData 交易数据
     * @param model Model
     */
    public FrontChannelPresenter(@NonNull ChannelContract.View view, @NonNull PayData payData,
                                 @NonNull ChannelModel model) {
        super(view, payData, model);

        mView = view;
        mPayData = payData;
        // The activity is read from the view once, so the view must be able to return it at
        // construction.
        mActivity = mView.getActivityContext();
        mView.setPresenter(this);
    }

    @Override
    public void selectItem(@NonNull CPPayChannel CPPayChannel) {
        // Recorded before branching, so it covers both new card and existing channel taps.
        AutoBurier.onEvent(BuryAdapter.getPayName(RunningContext.GLOABLE_NAME, CPPayChannel.desc));

        // The constant is compared against the id, so a null id goes to the existing channel
        // branch rather than throwing.
        if("JDP_PRE_ADD_NEWCARD".equals(CPPayChannel.id)) {
            // Without the front channel response there is no cert info or url for the card panel,
            // so a toast is shown instead.
            if(mPayData.frontPayChannelResponse == null) {
                CPToast.makeText("数据错误").show();
                return;
            }
            CertInfo certInfo = mPayData.frontPayChannelResponse.certInfo;
            H5Url h5Url = mPayData.frontPayChannelResponse.url;
            CardModel model = new CardModel(certInfo, h5Url);
            // An invalid model stops here without opening the card panel.
            if (!CardModel.checkModelData(model)) {
                return;
            }

            CardFragment cardFragment = CardFragment.newInstance();
            // The presenter registers itself on the fragment in its constructor, so it has to be
            // built before the fragment is started.
            new FrontCardPresenter(cardFragment, mPayData, model);
            // 跳转到收银台卡面板
            mView.getActivityContext().startFragment(cardFragment);
        } else {
            // 回传数据赋值
            ReturnExtraData returnExtraData = new ReturnExtraData();
            returnExtraData.logo = CPPayChannel.logo;
            returnExtraData.title = CPPayChannel.desc;
            returnExtraData.subTitle = CPPayChannel.remark;
            returnExtraData.channelID = CPPayChannel.id;
            // A channel without bankCardInfo is still reported, with its limits, phone ending and
            // bank code left unset.
            if(CPPayChannel.bankCardInfo != null) {
                returnExtraData.singleLimit = CPPayChannel.bankCardInfo.singleLimit;
                returnExtraData.dayLimit = CPPayChannel.bankCardInfo.dayLimit;
                returnExtraData.phoneEnd = CPPayChannel.bankCardInfo.phoneEnd;
                returnExtraData.bankCodeEn = CPPayChannel.bankCardInfo.bankCodeEn;
            }

            // The status is stored on the shared PayData before the result goes to the activity,
            // which must be a CounterActivity or the cast that follows throws.
            mPayData.mPayStatus = "JDP_PAY_SUCCESS";
            CPPayResultInfo cpPayResultInfo = new CPPayResultInfo();
            cpPayResultInfo.payStatus = "JDP_PAY_SUCCESS";
            cpPayResultInfo.extraData = returnExtraData;

            ((CounterActivity) mView.getActivityContext()).payStatusFinish(cpPayResultInfo, null);
        }
    }
}
