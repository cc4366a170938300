/*
 * Activity that runs the front pay flow. It checks the order parameters from the intent, shows a
 * splash screen, fetches the pay channel list and then opens FrontChannelFragment. The parameters
 * and the fetched response are kept in the FrontData built by initUIData. Every exit, including
 * finish(), goes through closeFront, which returns a JSON CPPayResultInfo under jdpay_Result with
 * result code 2000.
 */
package com.talrinor.payment.quanotor.front.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jd.lib.quanotor.R;
import com.talrinor.maframe.ResultHandler;
import com.talrinor.maframe.UIData;
import com.talrinor.maframe.bury.BuryModule;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPayResultInfo;
import com.talrinor.payment.quanotor.counter.entity.ReturnExtraData;
import com.talrinor.payment.quanotor.counter.ui.pay.SplashFragment;
import com.talrinor.payment.quanotor.front.entity.FrontData;
import com.talrinor.payment.quanotor.counter.entity.FrontPayChannelResponse;
import com.talrinor.payment.quanotor.front.model.FrontModel;
import com.talrinor.payment.quanotor.counter.protocol.FrontPayChannelParam;
import com.talrinor.payment.quanotor.front.ui.channel.FrontChannelFragment;
import com.quanotor.payment.generalflow.util.JsonUtil;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.CPToast;

public class FrontActivity extends CPActivity {

    FrontData mFrontData;

    public CPSecurityKeyBoard mKeyBoard = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jdpay_counter_activity);

        // Only a fresh start loads the splash fragment and sets the tracking module. On a restored
        // instance these steps are skipped, but the parameter check and the channel request below
        // still run.
        if (null == savedInstanceState) {
            load();
            //埋点
            BuryModule module = new BuryModule();
            module.moduleId = "FRONT";
            module.moduleName = "京东支付支付前置";
            Intent intent = getIntent();
            // The module id and name are copied into the intent extras as well as handed to
            // AutoBurier.
            if(intent!=null) {
                intent.putExtra("moduleId", module.moduleId);
                intent.putExtra("moduleName", module.moduleName);
            }
            AutoBurier.setCurrentModule(module);
        }

        Bundle extras = getIntent().getExtras();
        CPOrderPayParam orderParam = extras == null ? null : (CPOrderPayParam) extras.getSerializable("jdpay_front_Param");
        // All three of topChannelId, payParam and appId must be non-empty; otherwise the flow ends
        // at once with JDP_PAY_FAIL.
        if(orderParam == null
                || TextUtils.isEmpty(orderParam.topChannelId)
                || TextUtils.isEmpty(orderParam.payParam)
                || TextUtils.isEmpty(orderParam.appId)) {
            CPToast.makeText("参数错误");
            closeFront("JDP_PAY_FAIL", null);
            return;
        }

        // mUIData is set by the base class. If it is absent, the activity stays open and no
        // channel request is made.
        if(mUIData == null)
            return;

        mFrontData = (FrontData)mUIData;

        mFrontData.appId = orderParam.appId;
        mFrontData.payParam = orderParam.payParam;
        mFrontData.topChannelId = orderParam.topChannelId;

        mKeyBoard = (CPSecurityKeyBoard)findViewById(R.id.security_keyboard);
        mKeyBoard.init(this);

        // selectParam carries the order's payParam, under the name FrontCommonParam uses.
        FrontPayChannelParam param = new FrontPayChannelParam();
        param.appId = orderParam.appId;
        param.selectParam = orderParam.payParam;
        param.topChannelId = orderParam.topChannelId;

        getFrontPayChannel(param);


    }


    @Override
    protected void onResume() {
        super.onResume();
        //保存当前Activity的Context到RunningContext中
        RunningContext.mActivityContext = this;
    }

    @Override
    protected void load() {
        super.load();
        startFirstFragment(new SplashFragment());
    }

    @Override
    protected UIData initUIData() {
        return new FrontData();
    }

    /**
     * Any finish() call reports JDP_PAY_FAIL through closeFront, which then calls super.finish()
     * so this override does not recurse.
     */
    @Override
    public void finish() {
        closeFront("JDP_PAY_FAIL",null);
    }

    public void closeFront(String payStatus, ReturnExtraData extraData) {
        AutoBurier.onEvent("1030");

        CPPayResultInfo result = new CPPayResultInfo();
        // An empty status leaves whatever default CPPayResultInfo sets, and a null extraData
        // likewise leaves that field untouched.
        if(!TextUtils.isEmpty(payStatus)) {
            result.payStatus = payStatus;
        }
        if(extraData!=null){
            result.extraData = extraData;
        }

        String resultJson = JsonUtil.objectToJson(result, CPPayResultInfo.class);
        Log.e("gzp-->", resultJson);

        Intent intent = new Intent();
        intent.putExtra("jdpay_Result", resultJson);
        setResult(2000, intent);
        super.finish();
    }

    private void getFrontPayChannel(FrontPayChannelParam param){
        new FrontModel(this).getFrontChannelList(param,
                new ResultHandler<FrontPayChannelResponse>() {
                    @Override
                    protected boolean onStart() {
                        // Whether the request starts is tied to the network check.
                        return checkNetWork();
                    }

                    @Override
                    protected void onSuccess(FrontPayChannelResponse result, String cPSuccessObject) {
                        super.onSuccess(result, cPSuccessObject);

                        if (null == mFrontData) {
                            CPToast.makeText("数据错误");
                            return;
                        }

                        // The certificate holder name arrives encrypted and is decrypted with
                        // DesUtil before the response is stored, but only when both certInfo and
                        // fullName exist.
                        if (result.certInfo!=null && result.certInfo.fullName!=null)
                            result.certInfo.fullName = DesUtil.decrypt(result.certInfo.fullName,"DES_KEY_PLACEHOLDER");
                        mFrontData.frontPayChannelResponse = result;

                        // The splash is replaced by the channel fragment only after the response
                        // is stored in mFrontData.
                        startFirstFragment(new FrontChannelFragment());

                    }

                    @Override
                    protected void onVerifyFailure(String cPFastPayError) {
                        super.onVerifyFailure(cPFastPayError);
                        AutoBurier.onEvent("1053");
                        FrontActivity.this.closeFront("JDP_PAY_FAIL",null);
                    }

                    @Override
                    protected void onFailure(int controlCode, String errorCode) {
                        super.onFailure(controlCode, errorCode);
                        FrontActivity.this.closeFront("JDP_PAY_FAIL",null);
                        AutoBurier.onEvent("1053");
                    }

                    @Override
                    protected void onFinish() {

                    }
                }

        );
    }

}
