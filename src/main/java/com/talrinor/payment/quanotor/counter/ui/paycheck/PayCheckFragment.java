/*
 * Shows the payment confirmation screen as the view half of a presenter pair: onCreateView builds
 * a PayCheckPresenterImpl from the screen's PayData, inflates the layout and wires every widget in
 * initView, and onResume restores the presenter's original pay info and starts it. The presenter
 * then calls back into this fragment to pick which inputs appear (CVV, a small code input, a
 * mobile code input or a PC password input). Each shown input is added to mUIList, which sets
 * focus order, and to the confirm button's observer list, which sets whether the button is
 * enabled. A click on the confirm button records event codes and hands off to payAction, while the
 * loading animation methods drive the circle view, whose end is forwarded to finishListenner.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheck;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paycheck.presenter.IPayCheckFragmentContract;
import com.talrinor.payment.quanotor.counter.ui.paycheck.presenter.PayCheckPresenterImpl;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.payloading.SmallCircleView;
import com.talrinor.payment.quanotor.util.payloading.interf.CircleListner;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.CPTextView;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.edit.CPEdit;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.input.CPCVVInput;
import com.talrinor.payment.quanotor.widget.input.CPMobilePwdInput;
import com.talrinor.payment.quanotor.widget.input.CPMobilePwdSmallInput;
import com.talrinor.payment.quanotor.widget.input.CPXPasswordInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付确认通用类
 */
public class PayCheckFragment extends CPFragment implements IPayCheckFragmentContract.IView {
    private final int SUCCESS = 1;
    private final int FINISHI = 2;
    private final int FAILE = 3;
    /**
     * 固定密码支付:手机验证码(包括pcw)
     */
    public CPMobilePwdInput mMobilePaypwdInput = null;
    /**
     * 固定密码支付,pc密码输入
     */
    public CPXPasswordInput mPaypwdInput = null;
    /**
     * CVV输入框
     */
    public CPCVVInput mCvvInput = null;
    // 当前界面
    private View mView = null;
    // 标题栏
    private CPTitleBar mTitleBar = null;
    // 确认支付按钮
    CPButton mSureBtn = null;
    // 忘记密码按钮
    private CPTextView mForgetPwdView = null;
    // cvv上方第一条横线
    private View mTopView = null;
    // cvv上方第二条横线
    private View mCVVTopLine = null;
    // cvv上方第三条横线
    private View mPwdTopLine = null;
    // cvv下方的横线
    private View mBottomLine = null;
    // 滚动view
    private ScrollView mInputView = null;
    // 自定义键盘
    private CPSecurityKeyBoard mKeyBoard;
    // 通用提示语
    public CPTextView mCommonTips;
    /**
     * Inputs shown for the current channel, in the order they were made visible; element 0 gets
     * focus in updateCheckInfo and the keyboard in showKeyBord, and setBankCard empties the list
     * before each rebuild.
     */
    private List<View> mUIList = new ArrayList<View>();

    // 动画控件
    private SmallCircleView mSureImg;
    // 动画文字
    public TextView mSureTv;

    /**
     * Smaller code input that reSetPwdLayout shows beside the CVV field; its text is read by
     * getMobilePwdFromSmallMobile.
     */
    private CPMobilePwdSmallInput mSmallMobilePaypwdInput;

    /**
     * Created in onCreateView and replaceable through setPresenter; most view callbacks
     * dereference it without a null check.
     */
    IPayCheckFragmentContract.IPresenter mPresenter;

    /**
     * Told isFinished(true) when the circle animation ends, so it has to be set through
     * setCircleFinishListener before that happens.
     */
    IJdPayCircleListener finishListenner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The presenter must exist before initView, because initView calls setBottomDesc and
        // scrollToView on it; the cast throws ClassCastException if mUIData is not a PayData.
        mPresenter = new PayCheckPresenterImpl(this, (PayData) mUIData);
        mView = inflater.inflate(R.layout.jdpay_pay_check_fragment, container, false);
        // initView looks every widget up in mView, so it has to run after the inflate above.
        initView();

        return mView;
    }

    @Override
    public void onResume() {
        // Restores the original pay info before start(), so on each resume start() sees the
        // restored state rather than whatever the last attempt left.
        if (mPresenter != null) {
            mPresenter.resetOriginalPayInfo();
            mPresenter.start();
        }
        super.onResume();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        //初始化底部描述信息
        if (mPresenter != null) {
            // Runs before any widget field below is assigned, and receives only the inflated root
            // view.
            mPresenter.setBottomDesc(mView);
        }
        mSureImg = (SmallCircleView) mView.findViewById(R.id.jdpay_cardinfo_img_pay);
        // 动画结束回调
        mSureImg.setCircleListner(new CircleListner() {
            @Override
            public void finish() {
                // Forwards the animation's end to whoever registered through
                // setCircleFinishListener.
                finishListenner.isFinished(true);
            }

        });

        // The same shield bitmap is set again in setAnimationStop, so the icon returns to this
        // state after a cancelled animation.
        mSureImg.setBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.jdpay_shield_white_icon));
        mSureTv = (TextView) mView.findViewById(R.id.jdpay_cardinfo_txt_pay);
        //设置titlebar
        mTitleBar = (CPTitleBar) mView.findViewById(R.id.jdpay_pay_check_title);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        // An empty URL is passed, so the back arrow comes from the fallback drawable.
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        mTitleBar.getTitleLayout().setBackgroundColor(Color.TRANSPARENT);
        //设置点击
        mTitleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CounterActivity) mActivity).onBackPressed();
            }
        });
        mKeyBoard = (CPSecurityKeyBoard) mView.findViewById(R.id.security_keyboard);
        // The keyboard is initialised here, before the registerEditText calls further down that
        // attach inputs to it.
        mKeyBoard.init(mActivity);

        //支付密码或手机号输入框
        mMobilePaypwdInput = (CPMobilePwdInput) mView.findViewById(R.id.input_mobile_paypwd);
        // Masks what is typed into the mobile code input.
        mMobilePaypwdInput.setPassword(true);

        //固定密码框
        mPaypwdInput = (CPXPasswordInput) mView.findViewById(R.id.jdpay_paycheck_input_paypwd);
        mPaypwdInput.setHint(mActivity.getString(R.string.jdpay_counter_pc_paypwd_check_hint));
        mPaypwdInput.setKeyText("");
        mPaypwdInput.setKeepleft(true);
        // When the password edit asks its parent to scroll, the activity scrolls to the confirm
        // button; scrollToCVVAndPcw later replaces this handler.
        mPaypwdInput.setParentScrollProcessor(new CPEdit.ParentScrollProcessor() {
            @Override
            public void scroll() {
                mActivity.scrollToView(mSureBtn);
            }
        });

        //短信和CVV2
        mSmallMobilePaypwdInput = (CPMobilePwdSmallInput) mView.findViewById(R.id.jdpay_paycheck_input_small_mobile_paypwd);
        // Masks the small input's content as it is typed.
        mSmallMobilePaypwdInput.setPassword(true);
        mSmallMobilePaypwdInput.setHint(mActivity.getString(R.string.jdpay_free_check_cvv_and_mobile));
        // Keeps the confirm button in view while the small input is edited; scrollToCVVAndMobile
        // later sets this handler again.
        mSmallMobilePaypwdInput.setParentScrollProcessor(new CPEdit.ParentScrollProcessor() {
            @Override
            public void scroll() {
                mActivity.scrollToView(mSureBtn);
            }
        });

        mCvvInput = (CPCVVInput) mView.findViewById(R.id.jdpay_input_cvv);
        mCvvInput.setShowTipStatus(true);
        mCvvInput.setKeepleft(true);
        mCvvInput.setDialogTipEnable(true);

        // Three inputs use the numeric keyboard mode; the PC password edit is registered without a
        // mode.
        mKeyBoard.registerEditText(mSmallMobilePaypwdInput, KeyboardUtil.KeyMode.MODE_NUM);
        mKeyBoard.registerEditText(mCvvInput.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        mKeyBoard.registerEditText(mMobilePaypwdInput, KeyboardUtil.KeyMode.MODE_NUM);
        mKeyBoard.registerEditText(mPaypwdInput.getEdit());

        // 分隔横线
        mTopView = mView.findViewById(R.id.jdpay_paychek_top_view);
        mCVVTopLine = mView.findViewById(R.id.line_cvv_top);
        mPwdTopLine = mView.findViewById(R.id.jdpay_pay_check_line_pwd_top);
        mBottomLine = mView.findViewById(R.id.line_bottom);

        mSureBtn = (CPButton) mView.findViewById(R.id.btn_sure);
        mInputView = (ScrollView) mView.findViewById(R.id.layout_input);
        // Tells the activity which ScrollView its scrollToView calls move.
        mActivity.setScrollView(mInputView);

        mForgetPwdView = (CPTextView) mView.findViewById(R.id.jdpay_paycheck_forget_password);
        mCommonTips = (CPTextView) mView.findViewById(R.id.jdpay_sms_check_commontips);

        // Hands over to the presenter, which chooses the scroll chain for the current inputs.
        attachScroll();
    }

    /**
     * 传递滑动事件
     */
    private void attachScroll() {
        mPresenter.scrollToView();
    }

    /**
     * Replaces the edit's scroll handler so editing it scrolls the activity to the given next
     * view; a null edit is ignored.
     */
    private void attachScroll(CPEdit edit, final View view) {
        if (edit != null) {
            edit.setParentScrollProcessor(new CPEdit.ParentScrollProcessor() {
                @Override
                public void scroll() {
                    mActivity.scrollToView(view);
                }
            });
        }
    }

    //返回上一页
    @Override
    public void goBack() {
        ((CounterActivity) mActivity).onBackPressed();
    }

    // 更新界面
    @Override
    public void updateView() {
        // The channel used for the whole refresh comes from the presenter, which decides between
        // the combined-bind channel and the current one.
        CPPayChannel payChannel = mPresenter.getComBindOrCurrentChannel();

        // 更新支付界面
        updateView(payChannel);
        // An empty tip hides the tip view instead of showing blank text.
        initCommonTip(mPresenter.getCommonTip());
        //更新按钮
        updateClickListener();
    }

    @Override
    public void updateView(CPPayChannel payChannel) {
        // These are made visible on each refresh because useMobilePayPwd can hide them when only
        // one input is observed.
        mSureBtn.setVisibility(View.VISIBLE);
        mSureImg.setVisibility(View.VISIBLE);
        mSureTv.setVisibility(View.VISIBLE);
        // 更新校验信息
        updateCheckInfo(payChannel);
        // 更新标题
        updateTitle(payChannel);
        // 更新按钮文字
        updateBtnText();
    }

    @Override
    public void updateCheckInfo(CPPayChannel payChannel) {
        // With a null channel nothing is rebuilt, so mUIList and the button observers keep their
        // old contents.
        if (payChannel != null) {
            // 根据银行卡信息设置输入框
            setBankCard(payChannel.bankCardInfo);
            mPresenter.toSetPcwOrMobile(payChannel);


            // 注册监听
            mKeyBoard.setOnKeyBordFinishLisener(new CPSecurityKeyBoard.OnKeyBordFinishLisener() {

                @Override
                public void onKeyFinish() {
                    if (mSureBtn != null && mSureBtn.isEnabled()) {
                        mSureBtn.performClick();
                    }
                }
            });

            // Gives focus to the first input added during this rebuild.
            if (!ListUtil.isEmpty(mUIList)) {
                mUIList.get(0).requestFocus();
            }
        }
    }

    /**
     * 单独使用pc密码功能
     */
    @Override
    public void usePayPwd() {
        // Full-width, with height from the shared widget height dimension; the presenter may then
        // set its margins through reSetPcPwdLayout (zero margins) or reSetPcPwdMobileLayout (side
        // margins).
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                RunningContext.sAppContext
                        .getResources()
                        .getDimensionPixelSize(R.dimen.cp_widget_height));


        mMobilePaypwdInput.setVisibility(View.GONE);
        mSmallMobilePaypwdInput.setVisibility(View.GONE);
        mForgetPwdView.setVisibility(View.VISIBLE);
        mPaypwdInput.setVisibility(View.VISIBLE);

        mForgetPwdView.setOnClickListener(new View.OnClickListener() {
            // 点击忘记密码的功能
            @Override
            public void onClick(View v) {
                mPresenter.forgotPcPwdAndGotoWebView();
            }
        });

        mPresenter.reSetPcPwdLayout(params);

        // Applied only after the presenter has adjusted the margins above.
        mPaypwdInput.setLayoutParams(params);
        mPaypwdInput.setVisibility(View.VISIBLE);

        mBottomLine.setVisibility(View.GONE);
        // The inner edit is added rather than the wrapper, so showKeyBord's EditText check can
        // match it.
        mUIList.add(mPaypwdInput.getEdit());

        if (mSureBtn != null) {
            // The button now also depends on the PC password being filled.
            mSureBtn.observer(mPaypwdInput);
        }
    }

    /**
     * 单独使用手机验证码功能
     */
    @Override
    public void useMobilePayPwd() {
        // All three inputs are hidden first; the presenter's reSetPwdLayout then shows the small
        // input and the CVV field again.
        mMobilePaypwdInput.setVisibility(View.GONE);
        mSmallMobilePaypwdInput.setVisibility(View.GONE);
        mPaypwdInput.setVisibility(View.GONE);

        mForgetPwdView.setVisibility(View.VISIBLE);
        // 点击忘记密码的功能
        mForgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.forgotPwdAndGotoWebView();
            }
        });
        mPresenter.reSetPwdLayout();
        // Shows the custom keyboard at once for code entry.
        mKeyBoard.setVisibility(View.VISIBLE);

        if (mSureBtn != null) {
            mSureBtn.observer(mMobilePaypwdInput);
        }
        // With exactly one observed input, the confirm button and its animation are hidden and the
        // button clicks itself, e.g. once a single code input is complete; with two or more
        // observed inputs the button stays visible.
        if (mSureBtn.getVerifiersSize() == 1) {
            mSureBtn.setVisibility(View.GONE);
            mSureImg.setVisibility(View.GONE);
            mSureTv.setVisibility(View.GONE);
            mSureBtn.setAutoPerformClick(true);
        }
    }

    /**
     * 显示绑卡信息
     */
    private void setBankCard(BankCardInfo bankCardInfo) {
        // Emptied even for a null card, so no input from an earlier channel keeps focus.
        mUIList.clear();
        if (bankCardInfo != null) {
            // Observers are reset only when card info exists, and showCVV then registers the CVV
            // field first.
            mSureBtn.clearObserver();
            mCvvInput.setVisibility(View.GONE);
            mMobilePaypwdInput.setVisibility(View.GONE);
            mSmallMobilePaypwdInput.setVisibility(View.GONE);
            mPresenter.showCVV();
        }
    }

    private void updateBtnText() {
        // A visible CVV field turns the button label into "next"; otherwise it reads as confirm
        // payment.
        if (mCvvInput.getVisibility() == View.VISIBLE) {
            mSureTv.setText(mActivity.getResources().getString(R.string.next));
        } else {
            mSureTv.setText(mActivity.getResources().getString(R.string.jdpay_common_confirm_pay));
        }
    }

    private void updateTitle(CPPayChannel payChannel) {
        mPresenter.setTitle(payChannel);
    }

    // 设置标题
    @Override
    public void setTitle(String title, boolean isShowRightImg) {
        mTitleBar.getTitleTxt().setText(title);
        mTitleBar.getTitleRightImg().setVisibility(isShowRightImg ? View.VISIBLE : View.GONE);
        // The activity is given the updated title bar after text and right icon are set.
        mActivity.setTitleBar(mTitleBar);
    }

    // 是否同时显示cvv和密码输入
    @Override
    public boolean checkCVVAndPcPwdOrPwd() {
        // 当前CVV和PCW同时显示时
        return (mCvvInput.getVisibility() == View.VISIBLE
                && mSmallMobilePaypwdInput.getVisibility() == View.VISIBLE)
                || (mCvvInput.getVisibility() == View.VISIBLE
                && mPaypwdInput.getVisibility() == View.VISIBLE);
    }

    /**
     * 获取小输入框中的手机验证码
     */
    @Override
    public String getMobilePwdFromSmallMobile() {
        // 当前手机号码输入框可见时
        String pwd = null;
        // Returns null when the small input is absent or not visible, so callers can tell "not
        // shown" from empty text.
        if (mSmallMobilePaypwdInput != null && mSmallMobilePaypwdInput.getVisibility() == View.VISIBLE) {
            pwd = String.valueOf(mSmallMobilePaypwdInput.getText());

        }
        return pwd;
    }

    @Override
    public String getMobilePwdFromMobilePay() {
        // 当前手机号码输入框可见时
        String pwd = null;
        // Same rule for the larger mobile code input: null unless it is visible.
        if (mMobilePaypwdInput != null && mMobilePaypwdInput.getVisibility() == View.VISIBLE) {
            pwd = String.valueOf(mMobilePaypwdInput.getText());

        }
        return pwd;
    }

    // 更新确认支付的button的监听器
    private void updateClickListener() {
        if (mSureBtn != null) {
            // The listener is set on each updateView, replacing any earlier one with the same
            // mPayClick instance.
            mSureBtn.setOnClickListener(mPayClick);
        }
    }

    // 支付
    private View.OnClickListener mPayClick = new View.OnClickListener() {

        // 确认支付按钮的点击事件
        @Override
        public void onClick(View v) {
            // 埋点
            AutoBurier.onEvent("0790");

            // Records a second event only when some visible input is still empty.
            if (!TextUtils.isEmpty(getUnCompeletedName())) {
                AutoBurier.onEvent(getUnCompeletedName());
            }
            // The payment attempt goes ahead even when an input is empty; the presenter handles
            // that case.
            mPresenter.payAction();
        }
    };

    /**
     * Returns the code for the first empty visible input in the order CVV, mobile code, PC
     * password; the else-if chain means at most one is appended, e.g. an empty visible CVV gives
     * "0800," with a trailing comma, an empty PC password gives "0830" without one, and all filled
     * gives "".
     */
    public String getUnCompeletedName() {
        StringBuffer buffer = new StringBuffer();

        // cvv
        if (mCvvInput != null && mCvvInput.getVisibility() == View.VISIBLE && TextUtils.isEmpty(getCVV2())) {
            buffer.append("0800");
            buffer.append(",");
        }
        //手机验证码
        else if (mMobilePaypwdInput != null && mMobilePaypwdInput.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(getMobilePwd())) {
            buffer.append("0820");
            buffer.append(",");

        }

        //pc密码
        else if (mPaypwdInput != null && mPaypwdInput.getVisibility() == View.VISIBLE && TextUtils.isEmpty(getPcPwd())) {
            buffer.append("0830");
        }
        return buffer.toString();
    }

    /**
     * 获取pc密码
     */
    @Override
    public String getPcPwd() {
        String pwd = null;
        // Unlike the other getters this tests for GONE only, so an INVISIBLE password field is
        // still read.
        if (mPaypwdInput != null && mPaypwdInput.getVisibility() != View.GONE) {
            pwd = String.valueOf(mPaypwdInput.getText());
        }

        return pwd;
    }

    /**
     * 获取手机验证码
     */
    @Override
    public String getMobilePwd() {
        // The code is read by the presenter, which knows which code input applies.
        return mPresenter.getMobilePwd();
    }

    /**
     * 获取cvv
     */
    @Override
    public String getCVV2() {
        // Returns "" rather than null when the field is hidden or empty.
        if (mCvvInput != null && mCvvInput.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(mCvvInput.getText())) {
                return mCvvInput.getText();
            }
        }
        return "";
    }

    /**
     * 隐藏键盘
     */
    @Override
    public void hideKeybord() {
        mKeyBoard.hideCustomKeyboard();
    }

    // 点击返回是跳转页面
    @Override
    protected boolean onBackPressed() {
        // With an empty back stack the abandon dialog is shown and the back press is consumed;
        // otherwise the base class handles it.
        if (mActivity.getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            return this.abandonPayDialog();
        } else {
            return super.onBackPressed();
        }
    }

    //设定安全按钮是否可点击
    @Override
    public void setSureButtonEnable(boolean isEnable) {
        if (mSureBtn != null) {
            mSureBtn.setEnabled(isEnable);
        }
    }

    // 是否最终按钮不可见
    @Override
    public boolean isSureBtnDisiable() {
        return mSureBtn.getVisibility() == View.GONE;
    }

    /**
     * 放弃支付的提示
     */
    public boolean abandonPayDialog() {
        // The dialog cannot be dismissed by back or outside touch, so the user must pick one of
        // its buttons.
        final CPDialog dialog = new CPDialog(mActivity);
        dialog.setBuryName("0540");
        dialog.setMsg(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_title));
        dialog.setCancelable(false);
        dialog.setOkButton(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button only closes the dialog and leaves the payment screen open.
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(getResources().getString(
                R.string.jdpay_pay_combination_by_cancel_dialog_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cancel button tells the presenter to cancel the payment; the dialog is not
                // dismissed here.
                mPresenter.payCancel();

            }
        });

        dialog.show();
        // Reports the back press as handled whichever button is later chosen.
        return true;
    }

    @Override
    public void initCommonTip(String content) {
        if (!TextUtils.isEmpty(content)) {
            mCommonTips.setText(content);
            mCommonTips.setVisibility(CPTextView.VISIBLE);
        } else {
            mCommonTips.setVisibility(CPTextView.GONE);
        }
    }

    /**
     * 开始动画loading
     */
    @Override
    public void setAnimationLoading() {
        // Starts the spinner and shows the loading text in place of the button label.
        mSureImg.startAnimation();
        mSureTv.setText(R.string.pay_loading);
    }

    /**
     * 动画居中ok
     */
    @Override
    public void setAnimationOk() {
        // Finishes the circle animation; its end then reaches finishListenner through the listener
        // set in initView.
        mSureImg.completeAnimation();
        mSureTv.setText(R.string.pay_ok);

    }

    /**
     * 取消动画
     */
    @Override
    public void setAnimationStop() {
        // Stopping also puts back the shield icon and recomputes the button label from CVV
        // visibility.
        mSureImg.stopAnimation();
        mSureImg.setBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.jdpay_shield_white_icon));
        updateBtnText();
    }

    /**
     * 失败后清理密码
     */
    @Override
    public void clearPwd() {
        // Clears all three password inputs after a failure; the CVV field keeps its text.
        if (mPaypwdInput != null) {
            mPaypwdInput.setText("");
        }
        if (mMobilePaypwdInput != null) {
            mMobilePaypwdInput.setText("");
        }
        if (mSmallMobilePaypwdInput != null) {
            mSmallMobilePaypwdInput.setText("");
        }
    }

    @Override
    public void setBottomDesc(String url) {
        // Looked up on each call, which needs mView to be inflated already.
        final CPImageView mImageView = (CPImageView) mView.findViewById(R.id.jdpay_bottom_logo_imageview);
        mImageView.setImageUrl(url);
    }

    @Override
    public void setCircleFinishListener(IJdPayCircleListener listener) {
        this.finishListenner = listener;
    }

    @Override
    public void setPresenter(IPayCheckFragmentContract.IPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void dismissUINetProgress() {
        dismissProgress();
    }

    @Override
    public boolean showUINetProgress(String msg) {
        return showNetProgress(msg);
    }

    @Override
    public boolean isViewAdded() {
        return isAdded();
    }

    @Override
    public void showKeyBord() {
        // The keyboard is opened only when the first input is an EditText and the keyboard is not
        // already visible; focus is requested in either case.
        if (mUIList != null && mUIList.size() != 0 && mUIList.get(0) instanceof EditText) {
            if (mKeyBoard.getVisibility() != View.VISIBLE) {
                mKeyBoard.showCustomKeyboard((EditText) mUIList.get(0));
            }
            mUIList.get(0).requestFocus();
        }
    }

    @Override
    public CPActivity getParentActivity() {
        return mActivity;
    }

    @Override
    public void regiestCVVKeyboard() {
        // Registers the CVV edit in numeric mode and opens the keyboard on it straight away.
        mKeyBoard.registerEditText(mCvvInput.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        mKeyBoard.showCustomKeyboard(mCvvInput.getEdit());
    }

    @Override
    public void scrollToCVVAndMobile() {
        // Chains scrolling from CVV to the small code input and from there to the confirm button.
        attachScroll(mCvvInput.getEdit(), mSmallMobilePaypwdInput);
        attachScroll(mSmallMobilePaypwdInput, mSureBtn);
    }

    @Override
    public void scrollToCVVAndPcw() {
        // Chains scrolling from CVV to the PC password and from there to the confirm button.
        attachScroll(mCvvInput.getEdit(), mPaypwdInput);
        attachScroll(mPaypwdInput.getEdit(), mSureBtn);
    }

    @Override
    public void scrollToCVV() {
        attachScroll(mCvvInput.getEdit(), mSureBtn);
    }

    @Override
    public void reSetPcPwdLayout(LinearLayout.LayoutParams params) {
        // Sets the key label and hint, shows the CVV field, and zeroes the margins of the params
        // that usePayPwd applies next.
        mPaypwdInput.setKeyText(RunningContext.sAppContext.getResources().getString(R.string.input_key_pay_pwd));
        mPaypwdInput.setHint(RunningContext.sAppContext.getResources().getString(
                R.string.jdpay_counter_pc_paypwd_check_hint));
        mCvvInput.setVisibility(View.VISIBLE);
        params.setMargins(0, 0, 0, 0);
    }

    @Override
    public void reSetPcPwdMobileLayout(LinearLayout.LayoutParams params) {
        // Uses the same middle horizontal margin on both sides, with no vertical margin.
        int v = RunningContext.sAppContext.getResources().getDimensionPixelSize(R.dimen.jdpay_margin_h_middle);
        params.setMargins(v, 0, v, 0);
    }

    @Override
    public void reSetPwdLayout() {

        // Shows the small code input and the CVV field with their separator lines, then adds the
        // small input to focus order and the button's observers.
        mSmallMobilePaypwdInput.setVisibility(View.VISIBLE);
        mCvvInput.setVisibility(View.VISIBLE);
        mPwdTopLine.setVisibility(View.VISIBLE);
        mBottomLine.setVisibility(View.VISIBLE);
        mUIList.add(mSmallMobilePaypwdInput);
        if (mSureBtn != null) {
            mSureBtn.observer(mSmallMobilePaypwdInput);
        }
    }

    @Override
    public void reSetPwdMobileLayout() {
        // Shows the full mobile code input and makes the button depend on it.
        mMobilePaypwdInput.setVisibility(View.VISIBLE);
        mUIList.add(mMobilePaypwdInput);
        if (mSureBtn != null) {
            mSureBtn.observer(mMobilePaypwdInput);
        }
    }

    @Override
    public void showCVV() {
        // Swaps the top spacer for the CVV separator line, adds CVV to focus order and makes the
        // button depend on it.
        mCvvInput.setVisibility(View.VISIBLE);
        mTopView.setVisibility(View.GONE);
        mCVVTopLine.setVisibility(View.VISIBLE);
        mBottomLine.setVisibility(View.VISIBLE);
        mUIList.add(mCvvInput);
        mSureBtn.observer(mCvvInput);
    }

    @Override
    public CPFragment getFragment() {
        return this;
    }

    public void setPayCheckOriginalPayInfo(CPPayInfo payInfo) {
        // Does nothing before onCreateView has created the presenter.
        if (mPresenter != null) {
            mPresenter.setOriginalPayInfo(payInfo);
        }
    }

    public void resetPayCheckOriginalPayInfo() {
        // Does nothing while the presenter is null, for example before onCreateView has run.
        if (mPresenter != null) {
            mPresenter.resetOriginalPayInfo();
        }
    }
}
