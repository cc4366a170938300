/*
 * Shows a screen offering to turn on fingerprint payment and acts as the passive view for a
 * presenter. The screen is full-screen or half-screen, chosen by a flag from getInstance. The
 * presenter is attached through setPresenter and started on every onResume. Its calls to the show
 * methods fill in the views that onCreateView looked up. User actions go back to presenter
 * methods: the open or close button, the not-now text, back, the title arrow and the error dialog
 * button. The full-screen flag also decides the layout, the status bar styling, the title-bar back
 * arrow and which analytics event names are sent.
 */
package com.talrinor.payment.quanotor.counter.ui.guidefingerprintpay;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jd.lib.quanotor.R;
import com.branorio.common.bury.autobury.JDPayBury;
import com.branorio.lib.util.OnClick;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.bury.BuryManager;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.fido.FidoManager;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.util.theme.UIContralUtil;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPURLSpanNoUnderline;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * Fragment 引导界面
 */
public class GuideFingerprintPayFragment extends CPFragment implements GuideFingerprintPayContract.View {

    /**
     * presenter
     */
    GuideFingerprintPayContract.Presenter mPresenter;
    /**
     * titleBar
     */
    CPTitleBar mTitleBar;

    private TextView mBottomBrand;// 底部LOGO

    private CPButton mSetButton;// 开通按钮

    private CPButton mSetCloseButton;// 关闭按钮

    /**
     * Looked up only in the half-screen layout, so it stays null in full-screen mode and
     * showNotSetButton then does nothing.
     */
    private TextView mNotOpenTv;

    /**
     * 主描述
     */
    private TextView mGuideMainDesc;
    /**
     * Hidden whenever showSubDesc receives an empty text.
     */
    private TextView mGuideSubDesc;
    /**
     * Shown only when both a protocol description and a URL are given and the gray flag is off.
     */
    private LinearLayout mProtocolLayout;
    /**
     * The open button refuses to proceed until this is ticked; showProtocolDescription resets it
     * to unchecked on every call.
     */
    CheckBox mCheckBox;
    private TextView mProtocolDescription;

    CPImageView mSetPwdLogoImageView;

    /**
     * Rebuilt from scratch on each showProtocolDescription call.
     */
    private SpannableString mSpannableString;
    /**
     * Set by getInstance and restored from the arguments in onCreate, so it also holds after the
     * fragment is recreated.
     */
    private boolean mIsFullScreen;
    private static final String ARG_FULL_SCREEN = "isFullScreen";


    /**
     * The flag is stored on the instance and in arguments, so it survives recreation. It must be
     * set before onCreateView, because it picks the layout there.
     */
    public static GuideFingerprintPayFragment getInstance(boolean isFullScreen) {
        GuideFingerprintPayFragment fragment = new GuideFingerprintPayFragment();
        fragment.mIsFullScreen = isFullScreen;
        Bundle args = new Bundle();
        args.putBoolean(ARG_FULL_SCREEN, isFullScreen);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setPresenter(@NonNull GuideFingerprintPayContract.Presenter presenter) {
        // A null presenter is ignored despite the annotation, keeping any presenter already set.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The current field value is the default, so a missing key leaves the value set by
            // getInstance unchanged.
            mIsFullScreen = args.getBoolean(ARG_FULL_SCREEN, mIsFullScreen);
        }
        // Paired with the close event in onDestroy, so the page events bracket the fragment's
        // whole life rather than each resume.
        com.talrinor.payment.quanotor.bury.BuryManager.getJPBury().onPage("PAY_PAYSET_FINGERPRINT_PAGE_OPEN", GuideFingerprintPayFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView;
        // Only the half-screen layout carries the not-open text view, which is why it is looked up
        // in this branch alone.
        if (mIsFullScreen) {
            fragmentView = inflater.inflate(R.layout.jdpay_pay_success_guide_fingerprint_pay_fullscreen_fragment, container, false);
        } else {
            fragmentView = inflater.inflate(R.layout.jdpay_pay_success_guide_fingerprint_pay_halfscreen_fragment, container, false);
            mNotOpenTv = fragmentView.findViewById(R.id.jdpay_guide_fingr_not_open_tv);
        }
        // findViewById returns null for an id absent from the inflated layout; later methods
        // null-check only mBottomBrand and mNotOpenTv.
        mBottomBrand = fragmentView.findViewById(R.id.jdpay_bottom_brand_text);
        mTitleBar = fragmentView.findViewById(R.id.jdpay_pay_guide_fingerprint_pay_title);
        mSetButton = fragmentView.findViewById(R.id.jdpay_guide_open_btn);
        mSetCloseButton = fragmentView.findViewById(R.id.jdpay_guide_close_btn);
        mGuideMainDesc = fragmentView.findViewById(R.id.jdpay_pay_guide_fingerprint_pay_main_desc);
        mGuideSubDesc = fragmentView.findViewById(R.id.jdpay_pay_guide_fingerprint_pay_second_desc);
        mProtocolLayout = fragmentView.findViewById(R.id.jdpay_finger_protocol_layout);
        mCheckBox = fragmentView.findViewById(R.id.jdpay_finger_protocol_check);
        mProtocolDescription = fragmentView.findViewById(R.id.jdpay_finger_protocol);
        mSetPwdLogoImageView = fragmentView.findViewById(R.id.jdpay_pay_guide_fingerprint_pay_title_logo);
        return fragmentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume and paired with the end event in onPause.
        JDPayBury.onEvent("FINGER_OPEN_START");
        FragmentActivity activity = getActivity();
        // The status bar is styled only for the full-screen variant.
        if (activity != null && isFullScreen()) {
            UIContralUtil.getInstance().setStatusBar(activity);
        }
        if (mPresenter != null) {
            // start is called on every resume, not just the first, whenever a presenter has been
            // set.
            mPresenter.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JDPayBury.onEvent("FINGER_OPEN_END");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.talrinor.payment.quanotor.bury.BuryManager.getJPBury().onPage("PAY_PAYSET_FINGERPRINT_PAGE_CLOSE", GuideFingerprintPayFragment.class);
    }

    @Override
    protected boolean onBackPressed() {
        // Runs first on every back press, whatever the presenter state.
        FidoManager.interrupt();
        if (mPresenter != null) {
            // On the pay-success guide, back acts like the not-now choice and is consumed.
            // Otherwise the parent class decides. Without a presenter the press is swallowed by
            // returning true.
            if (!mPresenter.isPaySuccessGuide()) {
                return super.onBackPressed();
            } else {
                mPresenter.onNotSetClick();
                return true;
            }
        }
        return true;
    }

    final void onFragmentBackPressed() {
        mActivity.onBackPressed();
    }

    /**
     * Attached to the title's left image by showTitleBar, which does so only in full-screen mode,
     * where it routes through the activity's back handling.
     */
    private final View.OnClickListener mLeftTextBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPresenter != null) {
                if (isFullScreen()) {
                    onFragmentBackPressed();
                } else {
                    mPresenter.onNotSetClick();
                }
            }
        }
    };

    /**
     * Logs the not-open event and then takes the same not-now path as the not-open text view.
     */
    private final View.OnClickListener mRightTextBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPresenter != null) {
                JDPayBury.onEvent("Adfinger_Start_notOpen");
                mPresenter.onNotSetClick();
            }
        }
    };

    @Override
    public void dismissUINetProgress() {
        // Both progress methods delegate to the custom variants below, which in turn call the
        // parent fragment's progress helpers.
        dismissCustomUINetProgress();
    }

    @Override
    public boolean showUINetProgress(String message) {
        return showCustomUINetProgress(message);
    }

    @Override
    public boolean isViewAdded() {
        return isAdded();
    }

    @Override
    public CPActivity getActivityContext() {
        // Falls back to getCurrentActivity when the fragment's activity field is null.
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    @Override
    public void showTitleBar(String title, String leftButton) {
        // mTitleBar is used without a null check, so this must not run before onCreateView.
        mTitleBar.getTitleTxt().setText(title);
        if (isFullScreen()) {
            mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
            mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
            mTitleBar.getTitleLeftImg().setOnClickListener(mLeftTextBtnOnClickListener);
        } else {
            mTitleBar.setTitleTxtSize(20);
            mTitleBar.setTitleBackground(1);
        }

        // The title bar is handed to the activity only after it has been configured for the
        // current mode.
        mActivity.setTitleBar(mTitleBar);
    }

    @Override
    public void showBottomLogo(String logoStr) {
        // An empty logo text leaves whatever the layout already shows.
        if (mBottomBrand != null && !TextUtils.isEmpty(logoStr)) {
            mBottomBrand.setText(logoStr);
        }
    }

    @Override
    public void hideBottomLogo() {
        if (mBottomBrand != null) {
            mBottomBrand.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRemark(String remark) {
        // Writes the same view as showMainDesc, so whichever runs last wins; unlike showMainDesc,
        // an empty remark still overwrites the text.
        mGuideMainDesc.setText(remark);
    }

    @Override
    public void showMainDesc(String mainDesc) {
        if (!StringUtils.isEmpty(mainDesc)) {
            mGuideMainDesc.setText(mainDesc);
        }
    }

    @Override
    public void showSubDesc(String subDesc) {
        if (!StringUtils.isEmpty(subDesc)) {
            mGuideSubDesc.setVisibility(View.VISIBLE);
            mGuideSubDesc.setText(subDesc);
        } else {
            mGuideSubDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProtocolDescription(String protocolDescription, final String protocolURL, boolean isGray) {
        if (!StringUtils.isEmpty(protocolDescription) && !StringUtils.isEmpty(protocolURL)) {
            // A gray flag hides the block, but the checkbox is still reset and the text still
            // built below.
            if (isGray) {
                mProtocolLayout.setVisibility(View.GONE);
            } else {
                mProtocolLayout.setVisibility(View.VISIBLE);
            }
            // Resetting here means the user must tick the box again after every call before the
            // open button proceeds.
            mCheckBox.setChecked(false);
            mCheckBox.setClickable(true);
            mSpannableString = new SpannableString(protocolDescription);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    JDPayBury.onEvent("START_NO_PASSWORD3");
                    ((CounterActivity) mActivity).openUrl(protocolURL, false);
                    if (isFullScreen()) {
                        JDPayBury.onEvent("Adfinger_Open_Agreement");
                    } else {
                        JDPayBury.onEvent("Adfinger_Open_Agreement2");
                    }
                }
            };
            // The clickable range is characters 2 to 12, cut to the text's length, whatever the
            // text says; a text of 2 characters or fewer is made tappable as a whole.
            int spanEnd = Math.min(12, protocolDescription.length());
            // For a 20-character text, spanEnd is 12 and spanStart is 2, so characters 2 to 11
            // link. For 5 characters, characters 2 to 4 link. For 2 characters, spanEnd is 2,
            // spanStart falls to 0, and characters 0 to 1 link.
            int spanStart = spanEnd > 2 ? 2 : 0;
            // The outer check makes the description non-empty, so spanEnd is at least 1 and this
            // condition holds in every case.
            if (spanStart < spanEnd) {
                mSpannableString.setSpan(clickableSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                CPURLSpanNoUnderline noUnderLineSpan = new CPURLSpanNoUnderline("");
                // This covers the same range as the clickable span, so the link text is drawn
                // without an underline.
                mSpannableString.setSpan(noUnderLineSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            mProtocolDescription.setMovementMethod(LinkMovementMethod.getInstance());
            mProtocolDescription.setText(mSpannableString);
            // The listener is replaced on each call and logs only ticking, not unticking.
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        BuryManager.getJPBury().onClick("PAY_PAYSET_FINGERPRINT_PAGE_AGREEMENT", GuideFingerprintPayFragment.class);
                    }
                }
            });
        } else {
            mProtocolLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showLogo(String boxLogo) {
        if (!StringUtils.isEmpty(boxLogo)) {
            mSetPwdLogoImageView.setImageUrl(boxLogo);
        }
    }

    @Override
    public void showButton(String button, final boolean isCloseButton) {
        // The close and open buttons are shown one at a time. The flag also goes unchanged to the
        // presenter, so in this branch clickOnSetButton gets true.
        if (isCloseButton) {
            mSetCloseButton.setVisibility(View.VISIBLE);
            mSetButton.setVisibility(View.GONE);
            mSetCloseButton.setText(button);
            mSetCloseButton.setOnClickListener(OnClick.create(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {

                        mPresenter.clickOnSetButton(isCloseButton);
                        BuryManager.getJPBury().onClick("PAY_PAYSET_FINGERPRINT_PAGE_OFF", GuideFingerprintPayFragment.class);
                    }
                }
            }));
        } else {
            mSetCloseButton.setVisibility(View.GONE);
            mSetButton.setVisibility(View.VISIBLE);
            mSetButton.setText(button);
            mSetButton.setOnClickListener(OnClick.create(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the box unticked, only a toast appears; the presenter is not called and
                    // no open event is logged.
                    if (!mCheckBox.isChecked()) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SDKToast.show(mActivity.getResources().getString(R.string.jdpay_protocol_unchecked_desc));
                            }
                        });
                    } else if (mPresenter != null) {
                        // In this branch isCloseButton is false, so the presenter receives false,
                        // the same value showPayToolBtn passes.
                        mPresenter.clickOnSetButton(isCloseButton);
                        BuryManager.getJPBury().onClick("PAY_PAYSET_FINGERPRINT_PAGE_ON", GuideFingerprintPayFragment.class);
                        if (isFullScreen()) {
                            JDPayBury.onEvent("Adfinger_Open_OpenButton");
                        } else {
                            JDPayBury.onEvent("Adfinger_Open_OpenButton2");
                        }
                    }
                }

            }));
        }
    }

    @Override
    public void showPayToolBtn(String button) {
        // This reuses the open button but skips the checkbox requirement and all analytics, always
        // passing false to the presenter.
        mSetCloseButton.setVisibility(View.GONE);
        mSetButton.setVisibility(View.VISIBLE);
        mSetButton.setText(button);
        mSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.clickOnSetButton(false);
                }
            }

        });
    }

    @Override
    public void showNotSetButton(String button) {
        // Null in full-screen mode, so the not-set choice appears only in the half-screen layout.
        if (mNotOpenTv != null) {
            mNotOpenTv.setVisibility(View.VISIBLE);
            // An empty label keeps the layout's own text while the view is still shown and wired.
            if (!TextUtils.isEmpty(button)) {
                mNotOpenTv.setText(button);
            }
            mNotOpenTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        JDPayBury.onEvent("Adfinger_Start_notOpen");
                        mPresenter.onNotSetClick();
                    }
                }
            });
        }

    }

    @Override
    public CPFragment getFragment() {
        // Both this and getFragmentContext return the fragment itself, typed for callers that need
        // either the project base class or a plain Fragment.
        return this;
    }

    @Override
    public Fragment getFragmentContext() {
        return this;
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public void dismissCustomUINetProgress() {
        dismissCustomProgress();
    }

    @Override
    public boolean showCustomUINetProgress(String message) {
        return showCustomNetProgress(message);
    }

    @Override
    public void showErrorDialog(String errorMsg, final ControlInfo info) {
        // There are three cases. A message with no control list is just toasted. A non-empty
        // control list opens a dialog through the activity, whether or not the message is empty.
        // With no message and no controls, only an error is logged.
        if ((!TextUtils.isEmpty(errorMsg)) && ((null == info) || ListUtil.isEmpty(info.controlList))) {
            // 错误信息不为空，没有control信息，简单toast错误信息
            SDKToast.show(errorMsg);
        } else if ((null != info) && !ListUtil.isEmpty(info.controlList)) {
            ((CounterActivity) mActivity).initDialogBury(info);
            // The activity is cast to CounterActivity here and above, so this path requires that
            // host.
            final PayNewErrorDialog errorDialog = new PayNewErrorDialog(mActivity);
            errorDialog.setControlListner(new PayNewErrorDialog.ControlListener() {
                @Override
                public void onShow() {
                }

                @Override
                public void onMainClick(CheckErrorInfo errorInfo) {
                    if (mPresenter != null) {
                        mPresenter.onControlButtonClick(info, errorInfo);
                    }
                }

                @Override
                public void onDismiss() {
                }
            });

            ((CounterActivity) mActivity).processErrorControl(errorMsg, info, errorDialog);
        } else {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "control or controlList is null");
        }
    }

}
