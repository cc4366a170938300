/*
 * Shared base for pages that confirm after input: it inflates the page layout only once a
 * presenter has been set, starts that presenter after the view exists, and offers helpers for the
 * title bar, bottom logo, tips, error dialog and confirm button. Pages that check input call
 * initSureButton, which ties the button's enabled state to the given inputs, wires the security
 * number keyboard and the loading circle, and sends clicks to the presenter cast to Presenter.
 * When the circle's completion ends, it calls the listener last stored by setCircleFinishListener.
 * setPresenter must come before onCreateView, because without a presenter no view is inflated.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckbirthday;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.payloading.SmallCircleView;
import com.talrinor.payment.quanotor.util.payloading.interf.CircleListner;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.input.CPMobilePwdInput;
import com.talrinor.payment.quanotor.widget.input.CPXInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 输入后确认的页面（生日校验、卡号和手机号校验、白条确认地址、密码验证、短信验证、设置手机支付密码）共用的部分：
 * 布局、标题栏、底部logo、提示、确认按钮的加载动画和错误弹框；
 * 校验页面还用initSureButton设置带加载动画的确认按钮和安全键盘（它们的presenter是{@link Presenter}）
 */
public abstract class PayCheckBaseFragment<P extends BasePresenter> extends CPFragment {

    /**
     * watchMobilePwd hands the text on only when its length is exactly this value.
     */
    private static final int MOBILE_PWD_LENGTH = 6;

    /**
     * 这些页面的presenter共有的部分
     */
    public interface Presenter extends BasePresenter {

        /**
         * Called on a confirm click, after the security keyboard has been hidden.
         */
        void onSureClick();

        /**
         * 错误弹框的按钮点击
         */
        void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo errorInfo);
    }

    /**
     * Given at construction and returned by getLayoutId unless a subclass overrides it.
     */
    private final int mLayoutId;
    protected P mPresenter;
    protected View mView;
    protected CPButton mSureBtn;
    protected CPSecurityKeyBoard mKeyBoard;
    /**
     * Stored by initSureButton; setSureButtonEnabled loops over it, so that method needs
     * initSureButton to have run first.
     */
    private CPXInput[] mInputs;
    protected SmallCircleView mSureImg;
    private CPImageView mBottomLogo;
    /**
     * Called with true when the circle's completion ends; while null, the completion does nothing
     * more.
     */
    protected IJdPayCircleListener mCircleFinishListener;
    /**
     * 确认按钮平时的文案，停止加载动画时恢复
     */
    private String mSureText;

    protected PayCheckBaseFragment(int layoutId) {
        mLayoutId = layoutId;
    }

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no presenter the fragment returns no view, so nothing is inflated and Android does
        // not call onViewCreated for it.
        if (mPresenter == null) {
            return null;
        }
        // Goes through getLayoutId so a subclass can choose the layout; attachToRoot is false
        // because the fragment manager attaches the view itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        mBottomLogo = (CPImageView) mView.findViewById(R.id.jdpay_bottom_logo_imageview);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter starts only now, so the views it fills already exist.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    /**
     * 页面的布局
     */
    protected int getLayoutId() {
        return mLayoutId;
    }

    protected CPTitleBar initTitleBar(int titleBarId, int titleRes) {
        CPTitleBar titleBar = (CPTitleBar) mView.findViewById(titleBarId);
        titleBar.getTitleTxt().setText(getString(titleRes));
        titleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        titleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBackClick();
            }
        });
        // When no activity is reachable, the bar is still set up but is not handed to the activity
        // through setTitleBar.
        if (getActivityContext() != null) {
            getActivityContext().setTitleBar(titleBar);
        }
        return titleBar;
    }

    /**
     * 标题栏的返回
     */
    protected void onTitleBackClick() {
        if (getActivityContext() != null) {
            getActivityContext().onBackPressed();
        }
    }

    /**
     * 确认支付按钮：输入都完整时可用，点击时收起键盘后确认；按钮上的加载动画和输入用的安全数字键盘
     */
    protected void initSureButton(int circleId, CPXInput... inputs) {
        // Kept so that setSureButtonEnabled can check each input again.
        mInputs = inputs;
        mSureBtn = (CPButton) mView.findViewById(R.id.btn_sure);
        // Goes through setSureButtonText so the default text is also saved for
        // stopLoadingAnimation to restore.
        setSureButtonText(getString(R.string.jdpay_common_confirm_pay));
        for (CPXInput input : inputs) {
            // Each input is passed to the button's observer, so the button follows every input.
            mSureBtn.observer(input);
        }
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mKeyBoard is assigned further down, before any click can arrive. The presenter
                // must implement Presenter, or the cast on the next line throws
                // ClassCastException.
                mKeyBoard.hideCustomKeyboard();
                ((Presenter) mPresenter).onSureClick();
            }
        });
        initSureImage(circleId);
        mKeyBoard = (CPSecurityKeyBoard) mView.findViewById(R.id.security_keyboard);
        mKeyBoard.init(getActivityContext());
        for (CPXInput input : inputs) {
            // Every input uses the custom number keyboard.
            mKeyBoard.registerEditText(input.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        }
    }

    /**
     * 确认按钮上的加载动画，完成动画结束后回调setCircleFinishListener设置的监听
     */
    protected void initSureImage(int circleId) {
        mSureImg = (SmallCircleView) mView.findViewById(circleId);
        mSureImg.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.jdpay_shield_white_icon));
        mSureImg.setCircleListner(new CircleListner() {
            @Override
            public void finish() {
                // The completion may end before any listener is set; the null check covers that
                // case.
                if (mCircleFinishListener != null) {
                    mCircleFinishListener.isFinished(true);
                }
            }
        });
    }

    /**
     * 6位手机支付密码输入完整时交给{@link #onMobilePwdComplete(String)}
     */
    protected void watchMobilePwd(CPMobilePwdInput input) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact length of six triggers the call. Typing the sixth digit calls it
                // once, deleting back to five does nothing, and typing the sixth digit again calls
                // it again.
                if (s.length() == MOBILE_PWD_LENGTH) {
                    onMobilePwdComplete(s.toString());
                }
            }
        });
    }

    /**
     * 6位手机支付密码输入完整（watchMobilePwd）
     */
    protected void onMobilePwdComplete(String password) {
    }

    /**
     * 显示提示，为空时隐藏
     */
    protected void showTip(TextView tipView, String tip) {
        // Null and zero-length tips both hide the view, so no old text stays visible.
        if (TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setText(tip);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBottomLogo() {
        // mBottomLogo is found in onCreateView, so this needs the view to exist.
        mBottomLogo.setVisibility(View.GONE);
    }

    public void setBottomLogo(String bottomDesc) {
        mBottomLogo.setImageUrl(bottomDesc);
    }

    public void setSureButtonEnabled(boolean enabled) {
        // The result is the given flag ANDed with each input's verifyText. Passing true while one
        // input fails leaves the button disabled, and passing false always disables it.
        for (CPXInput input : mInputs) {
            enabled = enabled && input.verifyText();
        }
        mSureBtn.setEnabled(enabled);
    }

    public void setSureButtonText(String text) {
        // Saved so that stopLoadingAnimation() can put this text back.
        mSureText = text;
        mSureBtn.setText(text);
    }

    public void startLoadingAnimation() {
        startLoadingAnimation(getString(R.string.pay_loading));
    }

    public void startLoadingAnimation(String text) {
        mSureBtn.setText(text);
        mSureImg.startAnimation();
    }

    public void stopLoadingAnimation() {
        // Restores the text last given to setSureButtonText, not whatever text the button shows
        // now.
        stopLoadingAnimation(mSureText);
    }

    public void stopLoadingAnimation(String text) {
        mSureImg.stopAnimation();
        mSureBtn.setText(text);
    }

    public void startAnimationOk() {
        startAnimationOk(getString(R.string.pay_ok));
    }

    public void startAnimationOk(String text) {
        mSureBtn.setText(text);
        // The finish callback set in initSureImage then reaches mCircleFinishListener, so set that
        // listener before this call.
        mSureImg.completeAnimation();
    }

    public void setCircleFinishListener(IJdPayCircleListener listener) {
        mCircleFinishListener = listener;
    }

    public void setBackgroundDark() {
        mView.setBackgroundColor(getResources().getColor(R.color.jdpay_sms_dark_background));
    }

    public void showErrorDialog(String message, final ControlInfo controlInfo) {
        // Shows a toast instead of the dialog when there is no control info, its control list is
        // empty, or no activity is reachable. For example, a ControlInfo with zero controls only
        // gets a toast.
        if (controlInfo == null || ListUtil.isEmpty(controlInfo.controlList) || getActivityContext() == null) {
            CPToast.makeText(message).show();
            return;
        }
        PayNewErrorDialog dialog = new PayNewErrorDialog(getActivityContext());
        dialog.setControlListner(new PayNewErrorDialog.ControlListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onMainClick(CheckErrorInfo info) {
                // The main button goes through the overridable method below, so pages that are not
                // check pages can handle it themselves.
                onErrorDialogMainClick(controlInfo, info);
            }

            @Override
            public void onShow() {
            }
        });
        dialog.showControlDialog(controlInfo);
    }

    /**
     * 错误弹框的按钮点击：交给校验页面的presenter，其他页面覆盖
     */
    protected void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo info) {
        ((Presenter) mPresenter).onErrorDialogMainClick(controlInfo, info);
    }

    public CPActivity getActivityContext() {
        // Prefers the attached mActivity and falls back to getCurrentActivity; it can still return
        // null, which is why callers check it.
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    public CPFragment getFragmentContext() {
        return this;
    }
}
