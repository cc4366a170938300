/*
 * Screen for choosing the payment channel. It first loads the saved payment-code info from
 * PaymentCodeStore. It then shows BackToFragmentCallback when a CardsInfo arrives in the
 * "BANKINFO" extra, or requests the card list through PaymentCodeModel with CardListCallback when
 * none does. It also handles the result for request code 1051 and closes itself when the returned
 * JSON reports JDP_PAY_SUCCESS.
 */
package com.selroza.payment.paymentcode.ui;

import android.content.Intent;
import android.os.Bundle;

import com.jd.lib.quanotor.R;
import com.selroza.payment.paymentcode.JDPayCode;
import com.selroza.payment.paymentcode.core.ui.JDPayActivity;
import com.selroza.payment.paymentcode.entity.CardsInfo;
import com.selroza.payment.paymentcode.entity.PayChannel;
import com.selroza.payment.paymentcode.model.PaymentCodeModel;
import com.selroza.payment.paymentcode.store.PaymentCodeStore;
import com.talrinor.maframe.UIData;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.CPPayResultInfo;
import com.quanotor.payment.generalflow.util.JsonUtil;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 指定支付渠道<br>
 */
public class PayChannelActivity extends JDPayActivity {

    PaymentCodeUIData payChannelData = null;

    BackToFragmentCallback payChannelFragment = null;

    private CardsInfo selectedCards;

    private PaymentCodeStore paymentCodeStore = new PaymentCodeStore();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdpay_paymentcode_verify_activity);
        // The shared container is given a transparent background.
        findViewById(R.id.jdpay_fragment_container).setBackgroundColor(getResources().getColor(R.color.transparent_background));
        payChannelData = (PaymentCodeUIData) mUIData;
        RunningContext.mActivityContext = this;

        payChannelData.paymentcodeInfo = paymentCodeStore.load().mPaymentcodeInfo;

        try {
            // Missing extras or an extra of another type throw here and are ignored, so this step
            // does not set cardsInfo and the card list is requested below instead.
            selectedCards = (CardsInfo) getIntent().getExtras().getSerializable("BANKINFO");
            payChannelData.cardsInfo = selectedCards;
        } catch (Exception e) {
        }


        // 银行列表
        if (payChannelData.cardsInfo == null) {
            loadCardList();
        } else {
            if (payChannelFragment == null) {
                payChannelFragment = new BackToFragmentCallback();
            }
            startFragment(payChannelFragment);
        }
    }

    public void loadCardList() {
        // 获取银行列表，请求数据
        PaymentCodeModel cardListModel = new PaymentCodeModel(this);
        // The request uses the token held in JDPayCode's parameters, and the response goes to
        // CardListCallback bound to this activity.
        cardListModel.getCardList(JDPayCode.mJDPayCodeParam.token, new CardListCallback(PayChannelActivity.this));
    }

    public void onPayChannelSelected(String channelId, PayChannel chennel) {
    }

    @Override
    protected UIData initUIData() {
        return new PaymentCodeUIData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1051){
            try {
                // A null data Intent or JSON that cannot be parsed throws inside the try and is
                // ignored, which leaves the activity open.
                String  jsonResult = data.getStringExtra("jdpay_Result");
                CPPayResultInfo resultInfo = JsonUtil.jsonToObject(jsonResult,CPPayResultInfo.class);
                // Only a success status shows the toast and finishes, and any other status keeps
                // this screen.
                if (resultInfo!=null&&"JDP_PAY_SUCCESS".equals(resultInfo.payStatus)){
                    CPToast.makeText(getString(R.string.jdpay_paycode_sdd_hank_success)).show();
                    finish();
                }
            }catch (Exception e){}

        }
    }

    @Override
    public void onBackPressed() {
        // finish is called before the superclass handles the back press.
        finish();
        super.onBackPressed();
    }
}
