/*
 * Hosts the payment-code screen. onCreate loads the cached payment-code info and any saved
 * collection data. load() then starts a periodic result-query timer, asks for entrance info and
 * calls updateView(). updateView() acts on the cached info's nextStep: it schedules the agreement
 * prompt, launches PaymentCodeCheckActivity with request 1502, or starts or refreshes
 * PaymentCodeFragment through fragmentHandler messages 1002 and 1004. Results from child screens
 * arrive in onActivityResult, which mostly sets resultPending and re-queries entrance.
 * resultPending, agreeDialogShowing and openCheckStarted are shared between these paths and with
 * the task and callback classes that receive this activity.
 */
package com.selroza.payment.paymentcode.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.jd.lib.quanotor.R;
import com.selroza.payment.paymentcode.JDPayCode;
import com.selroza.payment.paymentcode.PaymentCodeConstants;
import com.selroza.payment.paymentcode.account.LocalAccountDal;
import com.selroza.payment.paymentcode.core.ui.JDPayActivity;
import com.selroza.payment.paymentcode.push.entity.PushContent;
import com.selroza.payment.paymentcode.entity.AKSPayCodeDatas;
import com.selroza.payment.paymentcode.entity.PayIndexControl;
import com.selroza.payment.paymentcode.entity.ResultPushInfo;
import com.selroza.payment.paymentcode.model.PaymentCodeModel;
import com.selroza.payment.paymentcode.protocol.CommenNetParam;
import com.selroza.payment.paymentcode.widget.CPSubTitleBar;
import com.talrinor.maframe.UIData;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.CPPayResultInfo;
import com.talrinor.payment.quanotor.counter.entity.JDPBindCardParam;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.quanotor.payment.generalflow.util.JsonUtil;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;

import java.util.Timer;
import java.util.TimerTask;

public class PaymentCodeActivity extends JDPayActivity implements BackPressListener{
    
    /**
     * Dismissed by onBackPressed and onDestroy whenever it is showing.
     */
    LoadingDialog loadingDialog;
    
    /**
     * Stored by setBackPressHandler. In onBackPressed, if it is present and its onBackPressed
     * returns true, the activity's default back handling is skipped.
     */
    private BackPressHandler backPressHandler;
    
    /**
     * Gates queryPayResult, which sends a request only while this is true. Showing a code and
     * returning from child screens set it; scheduling the agreement prompt clears it.
     */
    public boolean     resultPending;           //SDK返回结果待处理 
    /**
     * Set when the agreement prompt is scheduled and cleared when request 1500 returns, so
     * repeated updateView calls schedule only one prompt at a time.
     */
    public boolean     agreeDialogShowing;      //同意协议-弹窗显示
    /**
     * Never reset in this class, so the check screen is launched at most once per activity
     * instance.
     */
    private boolean    openCheckStarted;        //开通校验页已打开（每个页面只打开一次，用户未开通就返回时不再打开）
    
    //定时刷新的Timer
    private Timer          refreshTimer;
    /**
     * Created and cancelled together with refreshTimer; both are nulled in onDestroy.
     */
    private TimerTask      refreshTask;
    /**
     * Period in milliseconds for RefreshTimerTask. With the 2 ms initial delay, the first run
     * comes almost at once and later runs come every 2000 ms.
     */
    private int            refreshInterval = 2000;
    
    /**
     * Assigned from mUIData in onCreate. It is null before that, which queryPayResult checks.
     */
    PaymentCodeUIData      paymentData = null; //UI数据对象
    PaymentCodeFragment    paymentFragment = null;
    /**
     * Source of the payment-code info. onCreate, updateView and the 1504 result each re-read
     * getLocalAccount().mPaymentcodeInfo from it.
     */
    private LocalAccountDal paymentCodeCache = new LocalAccountDal();
    /**
     * Defaults to true and is overridden by the "needRefresh" extra only on a fresh start. When
     * false, load() skips both the entrance request and the collection-data push.
     */
    private boolean        needRefresh = true;
    
    //Handler对象
    Handler                uiHandler = new PaymentCodeUiHandler(this);
    /**
     * Registered in onCreate for the push_content and finish actions and unregistered in
     * onDestroy, in both cases only when the shared local broadcast manager exists.
     */
    private BroadcastReceiver pushReceiver = new PushContentReceiver(this);
    Handler                pushHandler = new PushHandler(this);
    
    /**
     * onCreate casts mUIData to PaymentCodeUIData, so this must keep returning that type.
     */
    @Override
    protected UIData initUIData() {
        return new PaymentCodeUIData();
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuanoTorLog.i(QuanoTorLog.TAG, "sdkversion:2.8.0.0;PaymentCodeActivity-----------1");
        // Keeps the window content out of screenshots and non-secure displays. onResume adds the
        // flag again and onStop clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        
        //初始化数据对象
        paymentData = (PaymentCodeUIData) mUIData;
        
        RunningContext.mActivityContext = this;
        if (paymentData.title == null) {
            paymentData.title = getString(R.string.payment_code_title);
        }   
        setContentViewAndTitle(FRAGMENT_LAYOUT, 
                paymentData.title, R.color.paymentcode_main_bg); 
        
        CPSubTitleBar subTitleBar = new CPSubTitleBar(this);
        setTitleDividerVisiable(false);//取消标题底部的分割线
        setCustomTitle(subTitleBar);
        
        subTitleBar.setTitleBarColor(getResources().getColor(R.color.paymentcode_main_bg));
        findViewById(R.id.jdpay_fragment_container).setBackgroundColor(
                getResources().getColor(R.color.paymentcode_main_bg));

        // 加载缓存中的PaymentcodeInfo信息
        paymentData.paymentCodeInfo = paymentCodeCache.getLocalAccount().mPaymentcodeInfo;
        // hasLoaded records whether cached info existed when the screen opened.
        if(paymentData.paymentCodeInfo != null) {
            JDPayCode.hasLoaded = true;
        } else {
            JDPayCode.hasLoaded = false;
        }
        
        paymentData.payResultId = PaymentCodeConstants.getValue("PAY_CODE_PAY_RESULT_ID");
        // 缓存中提取AKS回传数据
        String aksDataJson = PaymentCodeConstants.getValue("PAY_CODE_AKS_PUSH_DATA_ID");
        // Malformed cached JSON throws inside the try; the exception is swallowed and
        // aksPayCodeDatas keeps its previous value.
        try {
            if (!TextUtils.isEmpty(aksDataJson)) {
                paymentData.aksPayCodeDatas = new Gson().fromJson(aksDataJson, AKSPayCodeDatas.class);
            }
            
        } catch (Exception e) {
        }

       Intent intent = getIntent();
       String resultPushInfoJson = intent.getStringExtra("extrakey_jsonparam");
       // Gson returns null for a null string, so resultPushInfo is null when the intent has no
       // "extrakey_jsonparam" extra.
       paymentData.resultPushInfo = new Gson().fromJson(resultPushInfoJson, ResultPushInfo.class);
       
       // Only a fresh creation reads needRefresh and calls load(). After recreation from saved
       // state, the timer is not started and no entrance request is made here.
       if(savedInstanceState == null) {
           intent = getIntent();
           if(intent != null) {
               needRefresh = intent.getBooleanExtra("needRefresh", true);
           }
           
           load();
       }
        
        //推送通知的回调接收受
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selroza.sdk.payment.push_content");
        filter.addAction("com.selroza.sdk.payment.finish");
        // Without the manager nothing is registered, and push and finish broadcasts never reach
        // this screen.
        if (JDPayCode.mLocalBroadcastManager != null) {
            JDPayCode.mLocalBroadcastManager.registerReceiver(pushReceiver, filter);
        }
        QuanoTorLog.i(QuanoTorLog.TAG, "sdkversion:2.8.0.0;PaymentCodeActivity----------2-");
    }

    @Override
    protected void load() {
        if(RunningContext.checkNetWork()) {
        }
        
        // 启动定时查询支付结果
        startRefreshTimer();
        
        // Example: with needRefresh true, a network and no cached info, the entrance request runs
        // through EntranceDelayTask after 300 ms. With cached info, EntranceNowTask is posted with
        // no delay and hasLoaded is set to true.
        if(needRefresh && RunningContext.checkNetWork()) {
            // 无缓存信息时延迟300毫秒再请求入口
            if(paymentData.paymentCodeInfo == null) {
                uiHandler.postDelayed(new EntranceDelayTask(this), 300);
            } else {
                JDPayCode.hasLoaded = true;
                uiHandler.postDelayed(new EntranceNowTask(this), 0);
            }
            
            // Only the first collectCtrl entry is consulted. With no cached info, or a null or
            // empty collectCtrl, the exception is swallowed and nothing is pushed.
            try {
                if(paymentData.paymentCodeInfo.collectCtrl.get(0).isOpen) {
                    pushAksData(paymentData.aksPayCodeDatas, paymentData.paymentCodeInfo.collectCtrl.get(0).collectType);
                }
            } catch (Exception e) {
            }
        }
    
        //刷新页面
        updateView();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        
        // refreshFlag is set by bindCard, by backing out of a BackToFragmentCallback screen and
        // when updateView creates the fragment. It is cleared right after, so each set causes at
        // most one 1002 refresh.
        if (paymentFragment != null && paymentData.refreshFlag) {
            Message msg = new Message();
            msg.what = 1002;
            paymentFragment.fragmentHandler.sendMessage(msg); 
        }
        paymentData.refreshFlag = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on stop so the secure flag applies only while the screen is in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    
    
    @Override
    protected void onDestroy() {
        if (JDPayCode.mLocalBroadcastManager != null) {
            JDPayCode.mLocalBroadcastManager.unregisterReceiver(pushReceiver);
        }
        
        // Nulling both fields lets a later startRefreshTimer call build a fresh timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTask.cancel();
            refreshTimer = null;
            refreshTask = null;
        }
        
        //退出界面时，将AKS回传数据保存到缓存
        try {
            // Collection data is persisted only when its list is non-empty. A null aksPayCodeDatas
            // throws inside the try and nothing is saved.
            if(!ListUtil.isEmpty(paymentData.aksPayCodeDatas.payCodeList)) {
                PaymentCodeConstants.putValue("PAY_CODE_AKS_PUSH_DATA_ID", 
                        new Gson().toJson(paymentData.aksPayCodeDatas));
            }
        } catch (Exception e) {
        }
        
        
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();       
        }
        
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The two finish() branches and the BackToFragmentCallback branch do not return early. The
        // loading dialog is still dismissed, and the back-press handler or the default handling
        // still runs afterwards.
        if(isCurrentFragment(PaymentCodeFragment.class.getName())) {
            finish();
        } else if(isCurrentFragment(CheckFragment.class.getName())) {
            finish();
        } else if(isCurrentFragment(BackToFragmentCallback.class.getName())) {
            // Setting refreshFlag makes the next onResume send message 1002 to the payment
            // fragment.
            paymentData.refreshFlag = true;
            backToFragment();
        }

        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        
        
        if (backPressHandler != null 
                && backPressHandler.isAdded()
                && !backPressHandler.isVisible()) {
        }
        
        if(backPressHandler != null 
                && backPressHandler.onBackPressed()) {
            
        } else {
            super.onBackPressed();
        }
    }
    
    /**
     * Sends the same action the activity's own receiver listens for, and does nothing when the
     * local broadcast manager is absent.
     */
    private void broadcastPushContent(PushContent content) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_PUSH_CONTENT", content);
        intent.setAction("com.selroza.sdk.payment.push_content");
        if (JDPayCode.mLocalBroadcastManager != null) {
            JDPayCode.mLocalBroadcastManager.sendBroadcast(intent);
        }        
    }
    
    /**
     * 启用定时器定时查询刷卡结果
     */
    private void startRefreshTimer() {
        // java.util.Timer runs RefreshTimerTask on its own background thread, not on the main
        // thread.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTask = new RefreshTimerTask(this);
            refreshTimer.schedule(refreshTask, 2, refreshInterval);
        }
    }
    
    public void setPayIndexControl(PayIndexControl payIndexControl) {
        paymentData.payIndexControl = payIndexControl;
        
    }
    
    public void updateView() {
        
        // 获取本地支付相关信息
        paymentData.paymentCodeInfo = paymentCodeCache.getLocalAccount().mPaymentcodeInfo;
        if (paymentData.paymentCodeInfo != null) {
            //待同意收银台协议
            if ("NEEDAGREE".equals(paymentData.paymentCodeInfo.nextStep)) {
                //弹窗显示期间，不用重复弹窗
                if(!agreeDialogShowing) {
                    // Clearing resultPending stops queryPayResult from sending requests while the
                    // agreement prompt is pending. AgreeDelayTask runs 200 ms later.
                    resultPending = false;
                    agreeDialogShowing = true;
                    new Handler().postDelayed(new AgreeDelayTask(this), 200);
                }
                //待开通付款码：打开校验页开通，结果以 request 1502 返回
            } else if ("NEEDOPEN".equals(paymentData.paymentCodeInfo.nextStep)) {
                if (!openCheckStarted) {
                    openCheckStarted = true;
                    // A result code of 1024 from this screen still lands in the 1501/1502 branch
                    // of onActivityResult, because requestCode is checked first.
                    startActivityForResult(new Intent(this, PaymentCodeCheckActivity.class), 1502);
                }
                //已同意收银台协议
            } else {
                if(paymentData.extraFlag) {
                }

                // 打开刷卡页
                if (paymentFragment == null) {
                    // Example: pattern "SEED" always creates the fragment. A non-SEED pattern with
                    // useServer true and no network shows the error toast and finishes. useServer
                    // false with a network takes neither branch, so no fragment is shown.
                    if ("SEED".equals(paymentData.paymentCodeInfo.pattern) 
                            || (paymentData.paymentCodeInfo.useServer && checkNetWork())) {
                        paymentFragment = new PaymentCodeFragment();
                        paymentData.refreshFlag = true;
                        startFirstFragment(paymentFragment);
                    } else if (!checkNetWork()) {
                        CPToast.makeText(
                                getString(R.string.payment_code_server_error_tip))
                                .show();
                        this.finish();
                    }
                }else {
                    // An existing fragment is refreshed with message 1004 instead of being
                    // recreated.
                    Message msg = new Message();
                    msg.what = 1004;
                    paymentFragment.fragmentHandler.sendMessage(msg);
                }
            }
            
        //未获取到支付码信息
        } else {
            // With no cached info, the fragment is told to refresh only when it is the current
            // one; otherwise the call only logs.
            if(isCurrentFragment(PaymentCodeFragment.class.getName())) {
                Message msg = new Message();
                msg.what = 1004;
                paymentFragment.fragmentHandler.sendMessage(msg);
                
            } else {
                QuanoTorLog.i(QuanoTorLog.TAG, "sdkversion:2.8.0.0;updateView--------------");
                
            }
        }
        
    }
    
    public void bindCard(boolean progressing) {
        // When progressing is true, the next onResume sends the fragment a 1002 refresh.
        paymentData.refreshFlag = progressing;

        JDPBindCardParam param = new JDPBindCardParam();
        // An empty bizTokenKey is replaced by a default that is written back to the shared static,
        // so later callers see it too.
        if(TextUtils.isEmpty(CommenNetParam.bizTokenKey)) {
            CommenNetParam.bizTokenKey = "jdpay";   
        }
        param.bizTokenKey = CommenNetParam.bizTokenKey;
        param.token = CommenNetParam.token;
                    
        JDPay.bindCard(this, param);
    }
    
    /**
     * EntranceCallback receives isExtraInvoke. onActivityResult passes true only after the
     * agreement is accepted under request 1500.
     */
    final void queryEntrance(boolean isExtraInvoke) {
        new PaymentCodeModel(this).entrance(JDPayCode.mJDPayCodeParam.token, new EntranceCallback(this, isExtraInvoke));
    }
    
    public void closePaymentCode2() {
        new PaymentCodeModel(this).closePaymentCode(JDPayCode.mJDPayCodeParam.token, new ClosePaymentCodeCallback(this));
    }

    protected void loadCardList(boolean extraQuery) {
        new PaymentCodeModel(this).getCardList(JDPayCode.mJDPayCodeParam.token, new CardListCallback(this));
    }   

    /**
     * Same entrance request as queryEntrance, but handled by EntranceRequestCallback instead of
     * EntranceCallback.
     */
    protected void requestEntrance() {
        new PaymentCodeModel(this).entrance(JDPayCode.mJDPayCodeParam.token, new EntranceRequestCallback(PaymentCodeActivity.this));
    }
    
    public void queryPayResult() {
        if(paymentData != null && paymentData.paymentCodeInfo != null) {
            // The request goes out only when payment data and cached info exist and resultPending
            // is true. It sends the cached seed together with paymentData.resultSeed.
            if(resultPending){
                new PaymentCodeModel(this).queryPayResult(JDPayCode.mJDPayCodeParam.token, paymentData.paymentCodeInfo.seed, 
                        paymentData.resultSeed, new PayResultCallback(PaymentCodeActivity.this));
            }
        }
    }

    protected void pushAksData(AKSPayCodeDatas datas, String type) {
        
        // Skipped when there is no data, when payCodeList is empty or when the collect type is
        // empty.
        if(datas != null 
                && !ListUtil.isEmpty(datas.payCodeList)
                && !TextUtils.isEmpty(type)) {
            new PaymentCodeModel(this).pushAKSData(datas.payCodeList, type, JDPayCode.mJDPayCodeParam.token, new AksPushCallback(this));
        }
    
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1501 and 1502 resume result polling and re-request entrance whatever the result
        // code, so a cancelled check screen also triggers a refresh.
        if (requestCode == 1501 || requestCode == 1502) {
            resultPending = true;
            queryEntrance(false); //重新请求入口信息
            
        } else if (requestCode == 1051) {
            // A missing or unparsable result only skips the success toast. Polling and the
            // entrance re-query below still run.
            if(data != null) {
                try {
                    String jsonStr = data.getStringExtra("jdpay_Result");
                    CPPayResultInfo cpPayResultInfo = JsonUtil.jsonToObject(
                            jsonStr,
                            CPPayResultInfo.class);
                    if (cpPayResultInfo != null) {
                        if ("JDP_PAY_SUCCESS".equals(cpPayResultInfo.payStatus)) {
                            CPToast.makeText(getString(R.string.jdpay_paycode_sdd_hank_success)).show();
                        }
                    }
                } catch (Exception e) {
                }
                
            }
            
            resultPending = true;
            queryEntrance(false);  //重新请求入口信息
            
        } else if(requestCode == 1500) {
            // A null intent counts as not accepted. In that case agreeDialogShowing is still
            // cleared, but neither resultPending nor entrance is touched.
            boolean isRead = data != null && data.getBooleanExtra("AGREE_RESULT", false);
            agreeDialogShowing = false;
            
            if(isRead) {
                queryEntrance(true);
            }
            
        } else if(requestCode == 1504) {
            // Unlike the other branches, this one refreshes the fragment from the cache alone and
            // sends no entrance request.
            resultPending = true;
            paymentData.paymentCodeInfo = paymentCodeCache.getLocalAccount().mPaymentcodeInfo;
            if(paymentFragment != null) {
                Message msg = new Message();
                msg.what = 1004;
                paymentFragment.fragmentHandler.sendMessage(msg);
            } 
            
        } else if (requestCode == 100) { 
            // An "EXIT" callbackParam closes the screen. Any other returned intent only resumes
            // polling, and a null intent also re-requests entrance.
            if(data != null) {
                if("EXIT".equals(data.getStringExtra("callbackParam"))) {

                    if("jdmall".equals(JDPayCode.mJDPayCodeParam.source) && "scan".equals(JDPayCode.mJDPayCodeParam.fromModuleName)){
                        JDPayCode.goJdMallMainPage(this);
                    }
                    
                    finish();
                } else { 
                    resultPending = true;
                }
            } else {
                resultPending = true;
                queryEntrance(false);
            }
            
        } else if(resultCode == 1024) {
            // Result code 1024, which the check, SMS and guide screens set on success, is matched
            // here only for request codes not handled above.
            resultPending = true;
            queryEntrance(false);       //重新请求入口信息

        } else if (data != null) {
            // Fallback for other requests that return an intent, with the same EXIT handling as
            // request 100.
            if("EXIT".equals(data.getStringExtra("callbackParam"))) {
                if("jdmall".equals(JDPayCode.mJDPayCodeParam.source) && "scan".equals(JDPayCode.mJDPayCodeParam.fromModuleName)){
                    JDPayCode.goJdMallMainPage(this);
                }
                finish();
                
            } else {
                resultPending = true;
            }
            
        } else {
            resultPending = true;
            queryEntrance(false);   //重新请求入口信息

        }

        
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls see the new extras. onCreate's parsing and load() do not run
        // again for the new intent.
        setIntent(intent);
        getIntent().putExtras(intent);
    }

    @Override
    public void setBackPressHandler(BackPressHandler handler) {
        backPressHandler = handler;
    }
    
}
