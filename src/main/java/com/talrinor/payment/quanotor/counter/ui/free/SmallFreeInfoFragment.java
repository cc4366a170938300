/*
 * Android fragment for the small-free settings page: an open/close image, a list of amount tiers
 * and a tip text. It takes PayData from mUIData and the current PayWayResultData from the host
 * activity, which it casts to SmallMoneyFreeActivity on every use. Tapping the toggle or another
 * tier writes opType and openSmallFreeId into the activity's mRequestParam. It then either opens
 * SmallFreeCheckFragment for a password check, or runs a risk validation whose signed data is sent
 * by unifiedSwitch. A successful response is stored in the processor's pay config and the view is
 * rebuilt by initViewData. The static isShowToast flag and the activity's checkPassword flag
 * decide when success toasts appear and when onResume reloads. Leaving the page records the
 * outcome in mPayData.queryStatus.
 */
package com.talrinor.payment.quanotor.counter.ui.free;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.lib.quanotor.R;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.browser.BrowserActivity;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.entity.SmallFreeInfo;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.ui.free.adapter.SmallFreeAdapter;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.ControlViewUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPTextView;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.CPURLSpanNoUnderline;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 小额免密信息页
 */
public class SmallFreeInfoFragment extends CPFragment {

    /**
     * Re-read from the activity on every initViewData. The list, span and unifiedSwitch code read
     * it without a null check.
     */
    PayWayResultData mWayResultData;
    private ListView mSmallFreeListView;
    private SpannableString mSpannableString;
    private CPTextView mCPTextViewTipsInfo;
    private CPImageView mIsOpen;
    private SmallFreeAdapter mSmallFreeAdapter;
    /**
     * Static, so the flag is shared by all instances. onCreate clears it, the toggle sets it and a
     * tier change clears it, so only a toggle-triggered refresh shows a toast.
     */
    public static boolean isShowToast = true;
    PayData mPayData = null;
    private CPTitleBar mTitleBar = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no PayData the host activity is finished and a null view is returned, so findView,
        // listener and initViewData never run.
        this.mPayData=(PayData) mUIData;
        View view = null;
        if (this.mPayData == null) {
            ((SmallMoneyFreeActivity)mActivity).finish();
        } else {
            // findView must run first: listener() uses the title bar, image, list and spannable it
            // creates, and initViewData needs the adapter.
            view = inflater.inflate(R.layout.jdpay_pay_small_free_info_fragment, null);
            // 寻找视图
            findView(view);
            // 监听事件
            listener();
            // 数据初始化
            initViewData();
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the first initViewData shows no toast. Clearing
        // checkPassword keeps the first onResume from loading the data a second time.
        isShowToast = false;
        ((SmallMoneyFreeActivity)mActivity).setCheckPassword(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 验密完成后刷新数据
        if(((SmallMoneyFreeActivity)mActivity).getCheckPassword()) {
            //数据初始化
            initViewData();
            ((SmallMoneyFreeActivity)mActivity).setCheckPassword(false);
        }
    }

    /**
     * 监听事件
     */
    private void listener() {
        mTitleBar.getTitleLeftImg().setOnClickListener(mTitleBarLeftOnclick);
        mTitleBar.getTitleRightBtn().setOnClickListener(mTitleBarRightOnclick);
        mIsOpen.setOnClickListener(mSmallFreeIsOpenCloseOnClick);
        mSmallFreeListView.setOnItemClickListener(mSmallFreeOnItemClick);
        // Both spans cover characters 7 to 16 of the close text, because the end index is
        // exclusive. SpannableString.setSpan throws IndexOutOfBoundsException if that text is
        // shorter than 17 characters.
        mSpannableString.setSpan(mSpanClick, 7, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CPURLSpanNoUnderline span = new CPURLSpanNoUnderline("");
        mSpannableString.setSpan(span, 7, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps on the span to mSpanClick.onClick.
        mCPTextViewTipsInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 数据初始化
     */
    final void initViewData() {
        mWayResultData = ((SmallMoneyFreeActivity)mActivity).getWayResultData();
        if (mWayResultData != null) {
            // The adapter receives the whole result object, and the list is shown only when tiers
            // were returned.
            if (mWayResultData.smallFreeInfo != null) {
                mSmallFreeAdapter.setPayWayResultData(mWayResultData);
                mSmallFreeListView.setVisibility(View.VISIBLE);
            } else {
                // 没有小额免密返回的字段，隐藏列表
                mSmallFreeListView.setVisibility(View.GONE);
            }
            // The open branch reads smallFreeInfo and openSmallFreeId, and a missing one is
            // treated as no match.
            if (mWayResultData.isOpen) {
                mIsOpen.setImageDrawable(getResources().getDrawable(R.drawable.jdpay_free_open));
                String string = mActivity.getResources().getString(R.string.jdpay_small_free_info_text_open);
                String content = "";
                // The last tier whose pid equals openSmallFreeId wins. If none matches, content
                // stays "". For example, with openSmallFreeId "B" and tiers "A", "B", "C", content
                // is the desc of tier "B".
                for (int i = 0; mWayResultData.smallFreeInfo != null && i < mWayResultData.smallFreeInfo.size(); i++) {
                    SmallFreeInfo smallFreeInfo = mWayResultData.smallFreeInfo.get(i);
                    if (mWayResultData.openSmallFreeId != null && mWayResultData.openSmallFreeId.equals(smallFreeInfo.pid)) {
                        content = smallFreeInfo.desc;
                    }
                }
                // String.replace substitutes every literal "%s" in the resource text. This is not
                // format(), so other placeholders stay as they are.
                mCPTextViewTipsInfo.setText("" + string.replace("%s", content));
            } else {
                mIsOpen.setImageDrawable(getResources().getDrawable(R.drawable.jdpay_free_close));
                // The closed state shows the spannable text, so the clickable range is only active
                // here. The movement method is set again for this text.
                mCPTextViewTipsInfo.setText(mSpannableString);
                mCPTextViewTipsInfo.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Runs after every successful reload, so each one may show a toast depending on the
            // static flag.
            isShowToast(mWayResultData);
        }
    }

    /**
     * 是否显示小额免密开启/关闭toast
     */
    private void isShowToast(PayWayResultData data) {
        // At most one toast is shown, picked by the state after the refresh. For example, a toggle
        // that opens the service leaves isOpen true, which shows the open-success text.
        if (data.isOpen && isShowToast) {
            CPToast.makeText(R.string.jdpay_small_free_open_success).show();
        }
        if (!data.isOpen && isShowToast) {
            CPToast.makeText(R.string.jdpay_small_free_close_success).show();
        }
    }

    /**
     * 寻找视图
     */
    private void findView(View view) {
        mTitleBar = (CPTitleBar) view.findViewById(R.id.jdpay_small_free_info_titlebar);
        mTitleBar.getTitleTxt().setText(mActivity.getResources().getString(R.string.jdpay_free_info_title));
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        // The complete button's visibility follows the static ControlViewUtil flag. Its colour is
        // set in both cases.
        if (ControlViewUtil.isShowCompleteBtn) {
            mTitleBar.getTitleRightBtn().setVisibility(View.VISIBLE);
            mTitleBar.getTitleRightBtn().setText(mActivity.getResources().getString(R.string.finish));
        } else {
            mTitleBar.getTitleRightBtn().setVisibility(View.GONE);
        }
        mTitleBar.getTitleRightBtn().setTextColor(mActivity.getResources().getColor(R.color.red));
        mIsOpen = (CPImageView) view.findViewById(R.id.small_free_open_and_close);
        mSmallFreeListView = (ListView) view.findViewById(R.id.jdpay_small_free_listview);
        mCPTextViewTipsInfo = (CPTextView) view.findViewById(R.id.jdpay_small_free_info_txt);
        // getText keeps any styling from the resource. The clickable ranges are added later in
        // listener().
        CharSequence close = getText(R.string.jdpay_small_free_info_text_close);
        mSpannableString = new SpannableString(close);
        mActivity.setTitleBar(mTitleBar);
        mSmallFreeAdapter = new SmallFreeAdapter(mActivity);
        mSmallFreeListView.setAdapter(mSmallFreeAdapter);
    }

    /**
     * 统一支付开启关闭接口
     */
    final void unifiedSwitch(String tdSignedData) {
        // Without a request parameter, no call is made: the query is marked failed and the
        // activity finishes.
        if(((SmallMoneyFreeActivity)mActivity).mRequestParam == null){
            mPayData.queryStatus = "JDP_QUERY_FAIL";
            mActivity.finish();
        }else{
            ((SmallMoneyFreeActivity)mActivity).mRequestParam.payWayType = "smallfree";
            ((SmallMoneyFreeActivity)mActivity).mRequestParam.tdSignedData = tdSignedData;
            ((SmallMoneyFreeActivity)mActivity).mRequestParam.pin = mPayData.mSmallFreeProcessor.getCPSmallFreeParam().pin;
            // bizTokenKey is overwritten only when the result carries one. Otherwise the value
            // already on mRequestParam is sent.
            if(!TextUtils.isEmpty(mWayResultData.bizTokenKey)){
                ((SmallMoneyFreeActivity)mActivity).mRequestParam.bizTokenKey = mWayResultData.bizTokenKey;
            }
            CounterModel counterModel = new CounterModel(mActivity);
            counterModel.unifiedSwitch(((SmallMoneyFreeActivity)mActivity).mRequestParam, new TypedResultHandler<PayWayResultData, String, ControlInfo>() {

                @Override
                protected boolean onStart() {
                    boolean netCheck = mActivity.checkNetWork();
                    // Back navigation is blocked only after the network check passes. The returned
                    // value is then the result of showing the progress dialog.
                    if (netCheck) {
                        mPayData.canBack = false;
                        netCheck = showNetProgress(null);
                    }
                    return netCheck;
                }

                @Override
                protected void onSuccess(PayWayResultData data, String arg0, ControlInfo arg1) {
                    dismissProgress();
                    if (mPayData.mSmallFreeProcessor != null) {
                        mPayData.mSmallFreeProcessor.setPayConfig(data);
                        // A nextStep of "JDP_CHECKPWD" sends the user to the password fragment.
                        // Any other value updates the remark and reloads the page.
                        if(!TextUtils.isEmpty(data.nextStep) && data.nextStep.equals("JDP_CHECKPWD")) {
                            mActivity.startFragment(new SmallFreeCheckFragment());
                        } else {
                            refreshPayWayInfoRemark(data);
                            initViewData();
                        }
                    }
                }

                @Override
                protected void onFinish() {
                    // Runs on top of the dismissal in onSuccess and onFailure, and re-enables back
                    // navigation.
                    dismissProgress();
                    mPayData.canBack = true;
                }

                @Override
                protected void onInternalVerifyFailure(String arg0) {
                    AutoBurier.onEvent("1320");
                }

                @Override
                protected void onVerifyFailure(final String response, final ControlInfo controlInfo) {
                    AutoBurier.onEvent("1320");
                    // When the control list has entries, a PayNewErrorDialog is shown and its
                    // dismissal opens the password fragment. Otherwise the response text is
                    // toasted and the fragment is finished.
                    if (controlInfo != null && !ListUtil.isEmpty(controlInfo.controlList)) {
                        AutoBurier.onEvent(controlInfo.errorCode);
                        final PayNewErrorDialog dialog = new PayNewErrorDialog(mActivity);
                        PayNewErrorDialog.ControlListener control = new PayNewErrorDialog.ControlListener() {
                            @Override
                            public void onMainClick(String control) {
                                dialog.defaultBtnClick(control);
                            }

                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                                mActivity.startFragment(new SmallFreeCheckFragment());
                            }
                        };
                        dialog.setControlListner(control);
                        // Both arguments are non-null here, so processErrorControl always shows
                        // the control dialog.
                        processErrorControl(response,controlInfo,dialog);
                    } else {
                        CPToast.makeText(response).show();
                        finish();
                    }
                }


                @Override
                protected void onFailure(int arg0, String msg) {
                    AutoBurier.onEvent("1320");
                    dismissProgress();
                    super.onFailure(arg0, msg);
                    // The query is marked failed, but the page stays open and shows the message.
                    mPayData.queryStatus = "JDP_QUERY_FAIL";
                    CPToast.makeText(msg).show();
                }
            });
        }

    }

    /**
     * 更新小额免密的支付余额备注
     */
    public void refreshPayWayInfoRemark(PayWayResultData data) {
        // The remark goes into a static ControlViewUtil field, so it is visible beyond this
        // fragment. Nothing is written when PayData or its controlUtil is missing.
        if(data == null || mPayData == null || mPayData.controlUtil == null) return;
        ControlViewUtil.payWayInfoFreeRemark = data.remark;
    }

    /**
     * 处理错误情况
     */
    public void processErrorControl(String next,ControlInfo info,PayNewErrorDialog dialog){
        // Falls back to toasting the message text whenever the control info or the dialog is null.
        if (info != null && dialog != null) {
            dialog.showControlDialog(info);
        }else{
            CPToast.makeText(next).show();
        }
    }

    /**
     * TD闪验
     */
    public synchronized void smallFreeChangeSet(String Service) {
        try {
            // Result code 0 passes arg1 to unifiedSwitch as tdSignedData. Code 1 shows an error
            // dialog whose button finishes the activity. Any other code is only logged. If
            // starting the validation throws, only an event is recorded.
            CPActivity.mJDTDRiskService.payRiskValidationWithData(mActivity, getResources().getString(R.string.app_name), "", Service, new IEncryptCompletionBlock() {
                @Override
                public void getEncryptedData(int arg0, String arg1) {
                    QuanoTorLog.e(QuanoTorLog.TD_SIGNE, "resultCode:" + arg0);
                    if (arg0 == 1) {
                        AutoBurier.onEvent("1048");
                        CPDialog dialog = null;
                        // Building and showing the dialog is wrapped so that a failure is logged
                        // instead of escaping the callback.
                        try {
                            dialog = new CPDialog(mActivity);
                            dialog.setMsg(mActivity.getResources().getString(R.string.jdpay_small_free_risk_sdk_erro));
                            dialog.setCancelButton(mActivity.getResources().getString(R.string.jdpay_small_free_risk_erro_close), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AutoBurier.onEvent("1130");
                                    mActivity.finish();
                                }
                            });
                            dialog.show();
                        } catch (Exception e) {
                            QuanoTorLog.e(QuanoTorLog.TAG, "Exception:" + e.getMessage());
                        }
                    } else if (arg0 == 0) {
                        AutoBurier.onEvent("1047");
                        unifiedSwitch(arg1);
                    }
                }
            });
        } catch (Exception e) {
            AutoBurier.onEvent("1051");
        }

    }

    /**
     * 小额免密列表选项点击
     */
    private AdapterView.OnItemClickListener mSmallFreeOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // The clicked position indexes smallFreeInfo directly. The handler acts only when the
            // service is open, a tier id is set, and a different tier is tapped, so tapping the
            // current tier or any tier while closed does nothing.
            SmallFreeInfo smallFreeInfo = mWayResultData.smallFreeInfo.get(arg2);
            if (mWayResultData.isOpen && !TextUtils.isEmpty(mWayResultData.openSmallFreeId)) {
                if (!mWayResultData.openSmallFreeId.equals(smallFreeInfo.pid)) {
                    // Cleared so the reload after a tier change shows no open/close toast.
                    isShowToast = false;
                    ((SmallMoneyFreeActivity)mActivity).mRequestParam.opType = "open";
                    ((SmallMoneyFreeActivity)mActivity).mRequestParam.openSmallFreeId = smallFreeInfo.pid;
                    smallFreeBury(smallFreeInfo);

                    // switchShouldCheck decides between the password fragment and a direct risk
                    // validation.
                    if(mWayResultData.switchShouldCheck){
                        mActivity.startFragment(new SmallFreeCheckFragment());
                    }else{
                        smallFreeChangeSet("TDSDK_TYPE_PAYVERIFY_QUERY");
                    }
                }
            }
        }
    };

    /**
     * 小额免密超级快捷开启关闭接口
     */
    private View.OnClickListener mSmallFreeIsOpenCloseOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set so the reload after a successful switch shows the matching success toast.
            isShowToast = true;
            AutoBurier.onEvent("1060");
            if (mWayResultData != null) {
                String openOrClose = "";
                if (mWayResultData != null) {
                    // Open becomes close and closed becomes open. Opening clears openSmallFreeId,
                    // so no particular tier is requested.
                    if (mWayResultData.isOpen) {
                        openOrClose = "close";
                    } else {
                        openOrClose = "open";
                        ((SmallMoneyFreeActivity)mActivity).mRequestParam.openSmallFreeId = null;
                    }
                    ((SmallMoneyFreeActivity)mActivity).mRequestParam.opType = openOrClose;
                    //开启是否需验密
                    if(mWayResultData.switchShouldCheck && "open".equals(openOrClose)){
                        mActivity.startFragment(new SmallFreeCheckFragment());
                    }
                    //关闭是否需验密
                    else if(mWayResultData.closeShouldCheck && "close".equals(openOrClose)){
                        mActivity.startFragment(new SmallFreeCheckFragment());
                    }else{
                        smallFreeChangeSet("TDSDK_TYPE_PAYVERIFY_QUERY");
                    }
                }
            }
        }
    };

    /**
     * 小额免密档位选择埋点
     */
    final void smallFreeBury(SmallFreeInfo smallFreeInfo) {
        // Only the pids "200", "300" and "500" record an event. Any other pid records nothing.
        if ("200".equals(smallFreeInfo.pid)) {
            AutoBurier.onEvent("1070");
        }
        if ("300".equals(smallFreeInfo.pid)) {
            AutoBurier.onEvent("1080");
        }
        if ("500".equals(smallFreeInfo.pid)) {
            AutoBurier.onEvent("1090");
        }
    }

    /**
     * 协议SpannableString
     */
    private ClickableSpan mSpanClick = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // The emptiness check reads mWayResultData, but the URL put in the intent comes from
            // the processor's pay config, which exists only after setPayConfig has run.
            if (!TextUtils.isEmpty(mWayResultData.protocolUrl)) {
                Intent intent = new Intent();
                intent.putExtra("url", mPayData.mSmallFreeProcessor.getPayConfig().mPayWayResultData.protocolUrl);
                intent.setClass(mActivity, BrowserActivity.class);
                mActivity.startActivity(intent);
            }
        }
    };

    /**
     * The left and right title buttons and back all record a cancel and finish the activity.
     */
    private View.OnClickListener mTitleBarLeftOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPayData.queryStatus = "JDP_QUERY_CANCEL";
            ((SmallMoneyFreeActivity)mActivity).finish();
        }
    };
    private View.OnClickListener mTitleBarRightOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPayData.queryStatus = "JDP_QUERY_CANCEL";
            ((SmallMoneyFreeActivity)mActivity).finish();
        }
    };

    @Override
    protected boolean onBackPressed() {
        mPayData.queryStatus = "JDP_QUERY_CANCEL";
        ((SmallMoneyFreeActivity)mActivity).finish();
        // Returning true reports the back press as handled after the activity has been finished.
        return true;
    }

}
