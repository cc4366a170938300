package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.CouponInfo;
import com.talrinor.payment.quanotor.counter.entity.GoodsInfo;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfoResult;
import com.talrinor.payment.quanotor.counter.ui.belnefen.GuideOpenFacePayFragment;
import com.talrinor.payment.quanotor.counter.ui.belnefen.GuideVerifyFacePayPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.payloading.SmallCircleView;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.image.CPImageView;

import java.util.List;

/**
 * 支付信息页: the order amount, the channel the user pays with (with its installment or coupon
 * row) and the sure button. The presenter fills the page from its start, which runs each time the
 * page shows, so the choices of the channel, coupon and installment pages appear on return.
 */
public class PayInfoFragment extends CPFragment implements PayInfoContract.View {

    /**
     * setNextClick types, as the presenter sends them
     */
    private static final int CLICK_TYPE_ADD_BANK_CARD = 0;
    private static final int CLICK_TYPE_OPTION = 1;
    private static final int CLICK_TYPE_CHECK_PAY = 2;

    /**
     * Size of the sure button's icon, in dp.
     */
    private static final int ICON_SIZE_DP = 24;

    private PayInfoContract.Presenter mPresenter;

    private View mRootView;

    private ImageView mBackImg;
    private CPImageView mTitleImg;
    private CPImageView mHelpImg;

    private TextView mPayTipTxt;
    private ImageView mOrderDetailImg;
    private LinearLayout mAmountLayout;
    private TextView mAmountTxt;
    private TextView mPromotionTxt;
    private TextView mForeignExchangeTxt;
    private TextView mDiscountTxt;
    private TextView mOriginPriceTxt;

    private View mAccountLayout;
    private TextView mAccountTitleTxt;
    private TextView mAccountTxt;

    private View mChangeModeLayout;
    private CPImageView mModeLogo;
    private TextView mModeTxt;
    private TextView mModeTipTxt;
    private ImageView mModeArrowsImg;
    private View.OnClickListener mChannelClickListener;

    private View mInstallmentLayout;
    private TextView mInstallmentLabelTxt;
    private TextView mInstallmentContentTxt;

    private View mCouponLayout;
    private TextView mCouponLabelTxt;
    private TextView mCouponContentTxt;
    private View mCouponTotalLayout;
    private TextView mCouponTotalTxt;

    private View mCommonCouponLayout;
    private TextView mCommonCouponLabelTxt;
    private TextView mCommonCouponContentTxt;
    private View mCommonCouponTotalLayout;
    private TextView mCommonCouponTotalTxt;

    private View mRecommendLayout;
    private TextView mRecommendTxt;
    private TextView mRecommendBtn;

    private View mProtocolLayout;
    private CheckBox mProtocolCheck;
    private TextView mProtocolTxt;

    private CPButton mSureBtn;
    private SmallCircleView mSureImg;
    /**
     * The text the sure button shows when it is not loading.
     */
    private String mSureText;

    public static PayInfoFragment newInstance() {
        return new PayInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.jdpay_pay_info_fragment, container, false);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    /**
     * Back gives up the payment; while it cannot go back (a payment is running) back does
     * nothing.
     */
    @Override
    protected boolean onBackPressed() {
        if (mPresenter == null) {
            return false;
        }
        if (mPresenter.canBack()) {
            mPresenter.cancelPay();
        }
        return true;
    }

    @Override
    public void setPresenter(PayInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initView() {
        View root = mRootView;
        mBackImg = (ImageView) root.findViewById(R.id.jdpay_payinfo_custom_title_img_back);
        mTitleImg = (CPImageView) root.findViewById(R.id.jdpay_payinfo_img_main_title);
        mHelpImg = (CPImageView) root.findViewById(R.id.img_right_title);
        mPayTipTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_txt_amount_tip);
        mOrderDetailImg = (ImageView) root.findViewById(R.id.jdpay_payinfo_tip);
        mAmountLayout = (LinearLayout) root.findViewById(R.id.jdpay_pay_info_amount_layout);
        mAmountTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_txt_amount);
        mPromotionTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_orderPromotionDesc);
        mForeignExchangeTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_txt_amount_channel_foreign_exchange_tip);
        mDiscountTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_txt_amount_channel_discount_tip);
        mOriginPriceTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_txt_amount_channel_discount_tip_origin);
        mOriginPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mAccountLayout = root.findViewById(R.id.japay_payinfo_layout_account);
        mAccountTitleTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_txt_account_title);
        mAccountTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_txt_jd_account);
        mChangeModeLayout = root.findViewById(R.id.layout_change_mode);
        mModeLogo = (CPImageView) root.findViewById(R.id.jdpay_payinfo_logo);
        mModeTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_txt_mode);
        mModeTipTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_pay_channel_right_tip);
        mModeArrowsImg = (ImageView) root.findViewById(R.id.jdpay_payinfo_mode_arrows);
        mInstallmentLayout = root.findViewById(R.id.jdpay_payinfo_fenqi_layout);
        mInstallmentLabelTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_txt_fenqi_label);
        mInstallmentContentTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_txt_fenqi_content);
        mCouponLayout = root.findViewById(R.id.jdpay_payinfo_coupon_layout);
        mCouponLabelTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_text_counpon_label);
        mCouponContentTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_text_counpon_content);
        mCouponTotalLayout = root.findViewById(R.id.jdpay_payinfo_text_counpon_total_frame);
        mCouponTotalTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_text_counpon_total_text);
        mCommonCouponLayout = root.findViewById(R.id.jdpay_payinfo_common_coupon_layout);
        mCommonCouponLabelTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_text_common_counpon_label);
        mCommonCouponContentTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_text_common_counpon_content);
        mCommonCouponTotalLayout = root.findViewById(R.id.jdpay_payinfo_text_common_counpon_total_frame);
        mCommonCouponTotalTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_text_common_counpon_total_text);
        mRecommendLayout = root.findViewById(R.id.jdpay_payinfo_recommend_layout);
        mRecommendTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_recommend_des_content);
        mRecommendBtn = (TextView) root.findViewById(R.id.jdpay_payinfo_recommend_btn);
        mProtocolLayout = root.findViewById(R.id.jdpay_payinfo_protocol_layout);
        mProtocolCheck = (CheckBox) root.findViewById(R.id.jdpay_payinfo_protocol_check);
        mProtocolTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_protocol_txt);
        mSureBtn = (CPButton) root.findViewById(R.id.jdpay_payinfo_btn_sure);
        mSureImg = (SmallCircleView) root.findViewById(R.id.jdpay_payinfo_img_pay);
        mSureImg.setBitmap(iconOf(R.drawable.jdpay_shield_white_icon));
    }

    @Override
    public void initListener() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (mPresenter.canShowHelpImage()) {
            mHelpImg.setVisibility(View.VISIBLE);
            mHelpImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onHelpImageClick();
                }
            });
        } else {
            mHelpImg.setVisibility(View.GONE);
        }
        mOrderDetailImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onOrderDetailImageClick();
            }
        });
        mProtocolTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onProtocolClick();
            }
        });
        mProtocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSureBtn.setEnabled(isChecked);
            }
        });
        mRecommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.updateChannel(false);
            }
        });
        mRecommendTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getRecDialogInfo();
            }
        });
    }

    @Override
    public CPActivity getActivityContext() {
        return getCurrentActivity();
    }

    @Override
    public CPFragment getFragmentContext() {
        return this;
    }

    @Override
    public String getStringResources(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void setTitleImageView(String imgUrl) {
        mTitleImg.setImageUrl(imgUrl);
    }

    @Override
    public void showHelpWebView(String helpUrl) {
        openUrl(helpUrl);
    }

    /**
     * 订单详情: one line a goods info, its label and description.
     */
    @Override
    public void showOrderDetail(List<GoodsInfo> goodsInfo) {
        if (mActivity == null || goodsInfo == null) {
            return;
        }
        StringBuilder detail = new StringBuilder();
        for (GoodsInfo goods : goodsInfo) {
            if (goods == null) {
                continue;
            }
            if (detail.length() > 0) {
                detail.append('\n');
            }
            detail.append(goods.label == null ? "" : goods.label).append(' ').append(goods.desc == null ? "" : goods.desc);
        }
        CPDialog dialog = new CPDialog(mActivity);
        dialog.setTitle(getString(R.string.jdpay_payinfo_order_detail));
        dialog.setMsg(detail.toString());
        dialog.setOkButton(getString(R.string.jdpay_lock_btn_ok), null);
        dialog.show();
    }

    /**
     * An empty amount leaves the amount shown before.
     */
    @Override
    public void setRealAmount(String realAmount) {
        if (!TextUtils.isEmpty(realAmount)) {
            mAmountTxt.setText(realAmount);
        }
    }

    @Override
    public void setPaymentReminders(String msg) {
        showText(mPayTipTxt, msg);
    }

    @Override
    public void showPaymentRemindersImage() {
        mOrderDetailImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOrderPromotionDesc(String promotionDesc) {
        showText(mPromotionTxt, promotionDesc);
    }

    @Override
    public void setOrderForeignExchangeDesc(String foreignExchangeDesc) {
        showText(mForeignExchangeTxt, foreignExchangeDesc);
    }

    @Override
    public void setTopDiscountInfo(String topDiscountDesc) {
        mDiscountTxt.setText(topDiscountDesc);
    }

    @Override
    public void setTopOriginPriceDesc(String shouldPayDesc) {
        mOriginPriceTxt.setText(shouldPayDesc);
    }

    @Override
    public void showOriginPriceAndDiscountDesc() {
        mDiscountTxt.setVisibility(View.VISIBLE);
        mOriginPriceTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOriginPriceAndDiscountDesc() {
        mDiscountTxt.setVisibility(View.GONE);
        mOriginPriceTxt.setVisibility(View.GONE);
    }

    @Override
    public void hidePayChannelDiscountInfo() {
        mModeTipTxt.setVisibility(View.GONE);
    }

    @Override
    public void setAccountInfo(CPPayChannel payChannel) {
        mAccountLayout.setVisibility(View.VISIBLE);
        mAccountTitleTxt.setText(payChannel.ownerLabel);
        mAccountTxt.setText(payChannel.ownerMask);
    }

    @Override
    public void hideAccountInfo() {
        mAccountLayout.setVisibility(View.GONE);
    }

    /**
     * The channel's name and logo, and its promotion (for the loan channel its remark) beside.
     */
    @Override
    public void setPaymentMode(CPPayChannel payChannel, boolean isLoan) {
        mChangeModeLayout.setVisibility(View.VISIBLE);
        mModeTxt.setText(payChannel.desc);
        mModeLogo.setImageUrl(payChannel.logo, R.drawable.jdpay_icon_channellogo);
        showText(mModeTipTxt, isLoan ? payChannel.remark : payChannel.getPromotionDesc());
    }

    @Override
    public void setPaymentModePleaseSelect() {
        mModeTxt.setText(getString(R.string.jdpay_payinfo_pay_no_select_mode));
        mModeTipTxt.setVisibility(View.GONE);
    }

    @Override
    public void hidePayModeLayout() {
        mChangeModeLayout.setVisibility(View.GONE);
    }

    @Override
    public void setAmountViewPositionWhenNewAddCardPay() {
        mAmountLayout.setGravity(Gravity.CENTER);
    }

    @Override
    public void showInstallmentLabel(String label) {
        mInstallmentLayout.setVisibility(View.VISIBLE);
        mInstallmentLabelTxt.setText(label);
    }

    @Override
    public void showInstallmentContent(String content) {
        mInstallmentContentTxt.setText(content);
    }

    /**
     * The BaiTiao coupon row belongs to the installment, so it goes too.
     */
    @Override
    public void hideInstallmentInfo() {
        mInstallmentLayout.setVisibility(View.GONE);
        mCouponLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCouponLabel(String label) {
        mCouponLayout.setVisibility(View.VISIBLE);
        mCouponLabelTxt.setText(label);
    }

    @Override
    public void showCouponContent(String content) {
        setContent(mCouponContentTxt, content, R.color.red);
    }

    @Override
    public void setCouponContentNoCoupon() {
        setContent(mCouponContentTxt, getString(R.string.jdpay_pay_baitiao_coupon_content_no_coupon), R.color.pay_txt_main);
    }

    @Override
    public void setCouponContentNotAvailable() {
        setContent(mCouponContentTxt, getString(R.string.jdpay_pay_common_coupon_content_nouse), R.color.pay_txt_main);
    }

    @Override
    public void setCouponContentPleaseChoose() {
        setContent(mCouponContentTxt, getString(R.string.jdpay_pay_baitiao_coupon_content_please_choose), R.color.pay_txt_main);
    }

    @Override
    public void setCouponContentDoNotUseNow() {
        setContent(mCouponContentTxt, getString(R.string.jdpay_pay_coupon_title_nouse), R.color.pay_txt_main);
    }

    @Override
    public void hideCouponLayout() {
        mCouponLayout.setVisibility(View.GONE);
    }

    @Override
    public void updateCouponTotalCanUse(@NonNull CouponInfo couponInfo) {
        showCount(mCouponTotalLayout, mCouponTotalTxt, couponInfo.getCanUseCouponDesc());
    }

    /**
     * The amounts of the plan fetched for the chosen coupon; an empty discount or original price
     * is cleared.
     */
    @Override
    public void updateRealAmountAndTopDiscountDescAndShouldPayDescByCoupon(@NonNull PlaneInfoResult planeInfoResult) {
        setRealAmount(planeInfoResult.realAmount);
        mDiscountTxt.setText(planeInfoResult.topDiscountDesc);
        mOriginPriceTxt.setText(planeInfoResult.shouldPayDesc);
    }

    @Override
    public void showCommonCouponLabel(String label) {
        mCommonCouponLayout.setVisibility(View.VISIBLE);
        mCommonCouponLabelTxt.setText(label);
    }

    @Override
    public void showAvailableCommonCouponNumber(String availableNumberDesc) {
        showCount(mCommonCouponTotalLayout, mCommonCouponTotalTxt, availableNumberDesc);
    }

    @Override
    public void hideAvailableCommonCouponNumber() {
        mCommonCouponTotalLayout.setVisibility(View.GONE);
    }

    @Override
    public void setCommonCouponContentDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            setCommonCouponContentNotAvailable();
        } else {
            setContent(mCommonCouponContentTxt, desc, R.color.red);
        }
    }

    @Override
    public void setCommonCouponContentNotAvailable() {
        setContent(mCommonCouponContentTxt, getString(R.string.jdpay_pay_common_coupon_content_nouse), R.color.pay_txt_main);
    }

    @Override
    public void setCommonCouponContentDoNotUseNow() {
        setContent(mCommonCouponContentTxt, getString(R.string.jdpay_pay_coupon_title_nouse), R.color.pay_txt_main);
    }

    @Override
    public void hideCommonCouponInfo() {
        mCommonCouponLayout.setVisibility(View.GONE);
    }

    @Override
    public void updateRealPriceAndOriginPriceAndDiscountDescByCommonCoupon(@NonNull CommonChannelCoupon coupon) {
        showOriginPriceAndDiscountDesc();
        setRealAmount(coupon.getRealAmount());
        if (!TextUtils.isEmpty(coupon.getTopDiscountDesc())) {
            mDiscountTxt.setText(coupon.getTopDiscountDesc());
        }
        if (!TextUtils.isEmpty(coupon.getShouldPayDesc())) {
            mOriginPriceTxt.setText(coupon.getShouldPayDesc());
        }
    }

    @Override
    public void showRecommendInfo(CPPayConfig.RecommendData recommendData) {
        mRecommendLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRecommendInfo() {
        mRecommendLayout.setVisibility(View.GONE);
    }

    /**
     * Asks whether the recommended channel becomes the default pay tool or is used this time only.
     */
    @Override
    public void showRecommendDialog(CPPayConfig.RecommendData recommendData) {
        if (mActivity == null) {
            return;
        }
        CPDialog dialog = new CPDialog(mActivity);
        dialog.setMsg(getString(R.string.jdpay_payinfo_recommend_dialog_msg));
        dialog.setOkButton(getString(R.string.jdpay_payinfo_recommend_set_default), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.updateChannel(true);
            }
        });
        dialog.setCancelButton(getString(R.string.jdpay_payinfo_recommend_use_once), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.updateChannel(false);
            }
        });
        dialog.show();
    }

    @Override
    public void showCrossBorderProtocol() {
        mProtocolLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCrossBorderProtocol() {
        mProtocolLayout.setVisibility(View.GONE);
    }

    /**
     * With a protocol to tick, the sure button waits for the tick.
     */
    @Override
    public void initCheckProtocol(boolean needCheck) {
        if (needCheck) {
            mProtocolCheck.setVisibility(View.VISIBLE);
            mProtocolCheck.setChecked(false);
            mSureBtn.setEnabled(false);
        } else {
            mProtocolCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProtocolClick(String url) {
        openUrl(url);
    }

    @Override
    public void showSureButton() {
        mSureBtn.setVisibility(View.VISIBLE);
        mSureImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSureButton(String text) {
        mSureText = text;
        mSureBtn.setText(text);
        mSureBtn.setBuryName(text);
    }

    @Override
    public void setSureButtonEnabled() {
        mSureBtn.setEnabled(true);
    }

    @Override
    public void setSureButtonDisabled() {
        mSureBtn.setEnabled(false);
    }

    @Override
    public void setSureButtonImageAsAddNewCard() {
        mSureImg.setBitmap(iconOf(R.drawable.jdpay_newcard_icon));
    }

    @Override
    public void startLoadingAnimation(boolean isLoading) {
        if (isLoading) {
            mSureImg.startAnimation();
            mSureBtn.setText(getString(R.string.pay_loading));
        } else {
            mSureImg.stopAnimation();
            mSureBtn.setText(mSureText);
        }
    }

    @Override
    public void stopLoadingAnimation(boolean isSuccess) {
        if (isSuccess) {
            mSureImg.completeAnimation();
            mSureBtn.setText(getString(R.string.pay_ok));
        } else {
            mSureImg.stopAnimation();
            mSureBtn.setText(mSureText);
        }
    }

    @Override
    public void setNextClick(final int clickType) {
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (clickType) {
                    case CLICK_TYPE_ADD_BANK_CARD:
                        mPresenter.onAddNewCardPayClick();
                        break;
                    case CLICK_TYPE_OPTION:
                        mPresenter.onPaymentOptionClick();
                        break;
                    case CLICK_TYPE_CHECK_PAY:
                        mPresenter.onPayCheckClick();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void setChannelClickListenerToOptionClickListener() {
        mChannelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onPaymentOptionClick();
            }
        };
    }

    @Override
    public void setChannelClickListenerNull() {
        mChannelClickListener = null;
    }

    @Override
    public void setChannelClick() {
        mChangeModeLayout.setOnClickListener(mChannelClickListener);
        mChangeModeLayout.setClickable(mChannelClickListener != null);
        mModeArrowsImg.setVisibility(mChannelClickListener != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setInstallmentClick() {
        mInstallmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onInstallmentClick();
            }
        });
    }

    @Override
    public void setCouponClick() {
        mCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onCouponClick();
            }
        });
    }

    @Override
    public void setCommonCouponClick() {
        mCommonCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.goToSelectCommonCoupon();
            }
        });
    }

    /**
     * The face check of the current channel's payment; the check page pays when it passes.
     */
    @Override
    public void openFaceIdentity() {
        if (!(mActivity instanceof CounterActivity) || !(mUIData instanceof PayData)) {
            return;
        }
        PayData payData = (PayData) mUIData;
        CPPayInfo payInfo = CPPayInfo.getPayInfoWithDefaultPayChannel(payData);
        GuideOpenFacePayFragment fragment = GuideOpenFacePayFragment.getInstance(false);
        new GuideVerifyFacePayPresenter(fragment, payInfo, payData);
        ((CounterActivity) mActivity).toVerifyFace(fragment, false);
    }

    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url) && mActivity instanceof CounterActivity) {
            ((CounterActivity) mActivity).openUrl(url);
        }
    }

    private void setContent(TextView view, String content, int colorId) {
        view.setText(content);
        view.setTextColor(getResources().getColor(colorId));
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static void showCount(View layout, TextView view, String text) {
        view.setText(text);
        layout.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * The drawable drawn into a bitmap for the sure button's icon.
     */
    private Bitmap iconOf(int drawableId) {
        int size = (int) (ICON_SIZE_DP * getResources().getDisplayMetrics().density);
        Drawable drawable = getResources().getDrawable(drawableId);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
