/*
 * Builds and refreshes the pay-confirmation panel: onCreateView inflates the layout, initView
 * caches the child views in fields, and initListener wires the back, help and info-tip actions.
 * After that the owner registers row click handlers through the set*Click methods and calls
 * updateView to render. updateView reads the shared PayViewData and PayData and fills the amount,
 * channel and account rows. It then shows one of two mutually exclusive coupon sections, chosen by
 * whether the current channel reports isBaiTiaoChannel: the installment row with its plan coupon
 * row, or the common coupon row. Later steps overwrite amount and discount text written by earlier
 * ones, so the call order inside updateView decides what the user finally sees. The set*Animation
 * methods drive the progress circle on the confirm button, and getPlanInfo fetches plan data
 * asynchronously and writes it back into the shared data.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.entity.BaseInfo;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.ChannelInstallment;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.CommonCouponInfo;
import com.talrinor.payment.quanotor.counter.entity.CouponInfo;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfo;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.net.callback.ITransformCallback;
import com.talrinor.payment.quanotor.util.payloading.SmallCircleView;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPTextView;
import com.talrinor.payment.quanotor.widget.dialog.PopupFrame;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * Not a View itself: it holds references into a layout it inflates. onCreateView must succeed
 * before updateView, the set*Animation methods or most setters run, because they dereference the
 * fields that initView fills.
 */
public class PayInfoView {

    /**
     * Public and null until onCreateView runs, which is why setNextClick checks it before
     * attaching a listener.
     */
    public CPButton mSureBtn = null;

    private CPTitleBar mTitleBar = null;

    private CPImageView mBackBtn;

    private CPImageView mHelpImg;

    private CPTextView mPayTipTxt = null;

    private CPImageView mInfoTipImageView = null;

    private CPTextView mPayDiscountTipTxt = null;

    private CPTextView mAmountTxt = null;

    private ViewGroup mAccountLayout = null;

    private CPTextView mJdAccountTitleTxt = null;

    private CPTextView mJdAccountTxt = null;

    private TextView mModeTxt = null;

    private CPTextView mPayChannleDiscountInfo = null;

    private CPTextView mPayChannleDiscountInfoOrigin = null;

    private TextView mSureTxt = null;

    private SmallCircleView mSureImg = null;

    private ImageView mModeArrowsImg = null;

    private View mChangeModeLayout = null;
    
    private CPImageView mPayModeLogo = null;

    private View mInstallmentLayout = null;

    private TextView mInstallmentLabelTxt = null;

    private TextView mInstallmentContentTxt = null;

    private View mCouponLayout = null;

    private TextView mCouponLabelTxt = null;

    private TextView mCouponContentTxt = null;

    private ImageView mCouponArrowsImg = null;

    private View mCommonCouponLayout = null;

    private TextView mCommonCouponLabelTxt = null;

    private TextView mCommonCouponContentTxt = null;

    private ImageView mCommonCouponArrowsImg = null;

    private View mInfoView = null;

    private View mPaySuccessView = null;

    private FrameLayout mCouponTotalLayout = null;

    private TextView mCouponTotalText = null;

    private FrameLayout mCommonCouponTotalLayout = null;

    private TextView mCommonCouponTotalText = null;

    /**
     * Source of everything shown. Each update method reads it fresh rather than caching values, so
     * changes to this object appear on the next updateView.
     */
    PayViewData mPayViewData = null;

    /**
     * Assigned in onCreateView and used for strings, colors, bitmaps, the controller lookup and as
     * the context for popups and network models.
     */
    CPActivity mActivity = null;

    CPFragment mFragment = null;

    /**
     * Set through setCircleFinishListener and called from the confirm button circle's onFinish
     * callback, so it must be registered before a completion animation finishes.
     */
    IJdPayCircleListener mFinishListener;
    
    /**
     * Queried for the top description, whether a default pay channel exists and the small-free
     * flag, and used as the request source and write-back target in getPlanInfo.
     */
    final PayData mPayData;
    
    /**
     * Only stores the two data holders; no views exist until onCreateView is called.
     */
    public PayInfoView(PayViewData payViewData, PayData payData) {
        mPayViewData = payViewData;
        mPayData = payData;
    }
    
    public View onCreateView(CPActivity activity, CPFragment fragment, LayoutInflater inflater, ViewGroup container) {
        // Returns null without touching any field when the activity, inflater or view data is
        // missing, so the caller must not go on to call updateView in that case.
        if (activity == null || inflater == null || mPayViewData == null) {
            return null;
        }
        // Both references are stored before initView because initView uses mActivity to inflate
        // the custom title and decode the shield bitmap, and the back button later uses both to
        // remove this fragment.
        mActivity = activity;
        mFragment = fragment;
        // attachToRoot is false: the container only supplies layout params, and the caller
        // attaches the returned view itself.
        View contentView = inflater.inflate(R.layout.jdpay_pay_info_fragment, container, false);
        initView(contentView);
        // Listeners are attached only after initView, because each one is set on a view that
        // initView looks up.
        initListener();
        return contentView;
    }

    private void initView(View root) {
        mCouponTotalLayout = (FrameLayout) root.findViewById(R.id.jdpay_payinfo_text_counpon_total_frame);
        mCouponTotalText = (TextView) root.findViewById(R.id.jdpay_payinfo_text_counpon_total_text);
        // Both coupon count frames start hidden; updateBaiTiaoCouponTotalCanUse and
        // showAvailableCommonCouponNumber are the only places that show them again.
        mCouponTotalLayout.setVisibility(View.GONE);
        mInfoView = root.findViewById(R.id.jdpay_pay_info_layout);
        mPaySuccessView = root.findViewById(R.id.jdpay_success_layout);
        mTitleBar = (CPTitleBar) root.findViewById(R.id.jdpay_payinfo_title);
        mTitleBar.getTitleLayout().setBackgroundColor(Color.TRANSPARENT);
        // The title content is inflated on its own, without a parent, and installed into the title
        // bar through setCustomTitle further down.
        View content_view = LayoutInflater.from(mActivity).inflate(R.layout.jdpay_custom_title, null);
        CPImageView mainTitleView = (CPImageView) content_view.findViewById(R.id.jdpay_payinfo_img_main_title);
        // The main title image is loaded from the pay config only when a top description exists;
        // otherwise the layout's own image stays.
        if (null != mPayData && mPayData.isPayTopDescNonEmpty()) {
            mainTitleView.setImageUrl(mPayData.counterProcessor.getPayConfig().payTopDesc);
        }
        mBackBtn = (CPImageView) content_view.findViewById(R.id.jdpay_payinfo_custom_title_img_back);
        mBackBtn.setImageUrl("", R.drawable.jdpay_icon_cancel);
        mBackBtn.setVisibility(View.VISIBLE);
        // 增加页面右上角help入口
        mHelpImg = (CPImageView) content_view.findViewById(R.id.img_right_title);
        // Only the icon is set here; the help image becomes visible and clickable in initListener,
        // and only when a help URL is present.
        mHelpImg.setImageUrl("", R.drawable.jdpay_icon_help);
        mTitleBar.setCustomTitle(content_view);
        mTitleBar.getTitleCustomLayout().setBackgroundColor(Color.TRANSPARENT);
        mPayTipTxt = (CPTextView) root.findViewById(R.id.jdpay_payinfo_txt_amount_tip);
        mInfoTipImageView = (CPImageView) root.findViewById(R.id.jdpay_payinfo_txt_amount_tip_info);
        mPayDiscountTipTxt = (CPTextView) root.findViewById(R.id.jdpay_payinfo_orderPromotionDesc);
        mAccountLayout = (ViewGroup) root.findViewById(R.id.japay_payinfo_layout_account);
        mJdAccountTitleTxt = (CPTextView) root.findViewById(R.id.jdpay_payinfo_txt_account_title);
        mJdAccountTxt = (CPTextView) root.findViewById(R.id.jdpay_payinfo_txt_jd_account);
        mPayChannleDiscountInfo = (CPTextView) root.findViewById(R.id.jdpay_payinfo_txt_amount_channel_discount_tip);
        mPayChannleDiscountInfoOrigin = (CPTextView) root.findViewById(R.id.jdpay_payinfo_txt_amount_channel_discount_tip_origin);
        // Anti-aliasing is switched on for the original-price paint here; the strike-through and
        // fake-bold flags are added each time an original price is rendered.
        TextPaint tp = mPayChannleDiscountInfoOrigin.getPaint();
        tp.setAntiAlias(true);
        mAmountTxt = (CPTextView) root.findViewById(R.id.jdpay_payinfo_txt_amount);
        mModeTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_txt_mode);
        mModeArrowsImg = (ImageView) root.findViewById(R.id.jdpay_payinfo_mode_arrows);
        mChangeModeLayout = root.findViewById(R.id.layout_change_mode);
        mPayModeLogo = (CPImageView) root.findViewById(R.id.jdpay_payinfo_logo);
        mInstallmentLayout = root.findViewById(R.id.jdpay_payinfo_fenqi_layout);
        mInstallmentLabelTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_txt_fenqi_label);
        mInstallmentContentTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_txt_fenqi_content);
        mPayModeLogo = (CPImageView) root.findViewById(R.id.jdpay_payinfo_logo);
        mCouponLayout = root.findViewById(R.id.jdpay_payinfo_coupon_layout);
        mCouponLabelTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_text_counpon_label);
        mCouponContentTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_text_counpon_content);
        mCouponArrowsImg = (ImageView) root.findViewById(R.id.jdpay_payinfo_counpon_img_arrows);
        mCommonCouponLayout = root.findViewById(R.id.jdpay_payinfo_common_coupon_layout);
        mCommonCouponLabelTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_text_common_counpon_label);
        mCommonCouponContentTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_text_common_counpon_content);
        mCommonCouponArrowsImg = (ImageView) root.findViewById(R.id.jdpay_payinfo_common_counpon_img_arrows);
        mCommonCouponTotalLayout = (FrameLayout) root.findViewById(R.id.jdpay_payinfo_text_common_counpon_total_frame);
        mCommonCouponTotalText = (TextView) root.findViewById(R.id.jdpay_payinfo_text_common_counpon_total_text);
        mCommonCouponTotalLayout.setVisibility(View.GONE);
        mSureBtn = (CPButton) root.findViewById(R.id.jdpay_payinfo_btn_sure);
        mSureTxt = (TextView) root.findViewById(R.id.jdpay_payinfo_txt_pay);
        mSureImg = (SmallCircleView) root.findViewById(R.id.jdpay_payinfo_img_pay);
        // The shield icon is the default state of the button circle; updateBtnText and
        // setAnimationStop put it back after a new-card icon or an animation replaced it.
        mSureImg.setBitmap(BitmapFactory.decodeResource(mActivity.getResources(),
                R.drawable.jdpay_shield_white_icon));
    }

    private void initListener() {
        // With free-password support the back button removes only this fragment, and only when
        // both activity and fragment references are present. Otherwise it finishes the whole
        // activity.
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (mPayViewData.isSupportFreePassword()) {
            		if (mActivity != null && mFragment != null) {
						mActivity.removeFragment(mFragment);
					}
				} else {
					mActivity.finishSelf();
				}
            }
        });

        // title上增加help图标点击监听
        if (null != mPayViewData && mPayViewData.isHelpUrlNotEmpty()) {
            mHelpImg.setVisibility(View.VISIBLE);
            mHelpImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counter controller is looked up through the activity each time; if none
                    // is registered the tap is ignored, otherwise the help page opens with the
                    // configured URL and title.
                    CounterController mCounterController = (CounterController) mActivity.getController(CounterActivity.class);
                    if (mCounterController != null) {
                        mCounterController.openH5WebActivity(mPayViewData.getPayTopHelpUrl(),mPayViewData.getPayTopHelpTitle());
                    }
                }
            });
        }
        
        // Each tap builds a fresh order-info view from the current mPayViewData and shows it in a
        // centered full-size popup. The icon itself is made visible only in
        // updateAmountAndAccountInfo, when goods info exists.
        mInfoTipImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final View contentView = LayoutInflater.from(mActivity).inflate(R.layout.jdpay_item_info, null);
                CommonOrderInfoView commonOrderInfView = new CommonOrderInfoView(mActivity, contentView);
                commonOrderInfView.updateView(mPayViewData);

                final PopupFrame _InfoDialog = new PopupFrame(mActivity);
	            _InfoDialog.showViewAtCenter(contentView, ViewGroup
	                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            }
        });
        // The circle view reports the end of its completion animation here, and the event is
        // passed straight on to the listener set through setCircleFinishListener.
        mSureImg.setCircleListner(new IJdPayCircleListener() {
            
            @Override
            public void onFinish() {
                mFinishListener.onFinish();
            }
        });
    }
    
    public void setNextClick(OnClickListener listener) {
        if (mSureBtn != null) {
            mSureBtn.setOnClickListener(listener);
        }
    }
    
    /**
     * A non-null listener shows the arrow and makes the whole change-mode row clickable. Null
     * hides the row; a later non-null call attaches the listener and arrow but does not set the
     * row visible again.
     */
    public void setChannelClick(OnClickListener listener) {
        if (listener != null) {
            //改变 == 可点击
            mModeArrowsImg.setVisibility(View.VISIBLE);
            mChangeModeLayout.setOnClickListener(listener);
        } else {
            mChangeModeLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * A null listener is ignored, so any listener attached earlier stays on the installment row;
     * the two coupon setters below follow the same rule.
     */
    public void setInstallmentClick(OnClickListener listener) {
        if (listener != null) {
            mInstallmentLayout.setOnClickListener(listener);
        }
    }
    
    public void setCouponClick(OnClickListener listener) {
        if (listener != null) {
            mCouponLayout.setOnClickListener(listener);
        }
    }

    public void setCommonCouponClick(OnClickListener listener) {
        if (listener != null) {
            mCommonCouponLayout.setOnClickListener(listener);
        }
    }

    /**
     * Rendering is layered. The amount is first set from the view data, then replaced by the
     * channel's real amount, and then possibly replaced again by a coupon or plan amount. For
     * example, if the order amount, the channel real amount and the plan real amount are all
     * non-empty, the plan amount is the one that remains.
     */
    public void updateView() {
        mSureBtn.setVisibility(View.VISIBLE);
        // Must run before the default price step, which relies on mAmountTxt already holding the
        // base amount when the channel has no real amount.
        updateChannelAndProfit();
        updateAmountAndAccountInfo();
        //(0)设定原价和折扣信息为默认
        updateRealPriceAndOriginPriceAndDiscountDescByDefault();
        //(1)设定小白条券信息
        //(2)设定普通券信息
        //(1)(2)互斥按照分期情况选择
        if (mPayViewData.curChannel != null) {
            // Plan-based channels get the installment row plus plan coupon row and lose the common
            // coupon row; every other channel gets the reverse.
            if (mPayViewData.curChannel.isBaiTiaoChannel()) {
                updateInstallmentInfo();
                hideCommonCouponInfo();
            } else {
                updateCommonCouponInfo();
                hideInstallmentInfo();
            }
        } else {
            // no channel selected
            hideCommonCouponInfo();
            // Without a channel both coupon sections are hidden and, through the default price
            // step, both discount lines are hidden as well.
            hideInstallmentInfo();
        }

        // Runs last so the button text and icon match the channel chosen for this render.
        updateBtnText();
    }

    /**
     * The button text is chosen by precedence: confirm by default, next when there is no channel,
     * add-card for an add-new-card channel, and add-card again whenever PayData has no default pay
     * channel. The last check wins, so a null channel with no default channel shows add-card, not
     * next.
     */
    private void updateBtnText() {
    	// The shield icon is restored on every call so a new-card icon from an earlier render does
    	// not stick to a normal channel.
    	mSureImg.setVisibility(View.VISIBLE);
        mSureImg.setBitmap(BitmapFactory.decodeResource(mActivity.getResources(),
                R.drawable.jdpay_shield_white_icon));
        // 支付button上面的默认文案
        String payBtnDefaultText = mActivity.getString(R.string.counter_pay_comfirm);
        CPPayChannel channel = mPayViewData.curChannel;
        if (channel == null) {
            payBtnDefaultText = mActivity.getString(R.string.next);
        }

        // 已经绑卡但是选择添加新卡的情况
        if (channel != null && channel.isAddNewCardChannel()) {
            // 添加埋点
            AutoBurier.onEvent("0180");
            payBtnDefaultText = mActivity.getString(R.string.jdpay_addbankcard);
            mSureImg.setBitmap(
                    BitmapFactory.decodeResource(mAccountLayout.getResources(),
                            R.drawable.jdpay_newcard_icon));
        }
        
        if (mPayData.isDefaultPayChannelEmpty()) {
            payBtnDefaultText = mActivity.getString(R.string.jdpay_addbankcard);
            mSureImg.setBitmap(
                    BitmapFactory.decodeResource(mAccountLayout.getResources(),
                            R.drawable.jdpay_newcard_icon));
        }
        mSureTxt.setText(payBtnDefaultText);
        // The tracking name is set to the same text that is displayed, so button click records
        // follow the current label.
        mSureBtn.setBuryName(payBtnDefaultText);
    }

    /**
     * Starts the circle animation and swaps the label to the loading text; the icon is left to the
     * circle view.
     */
    public void setAnimationLoading(){
        mSureImg.startAnimation();
        mSureTxt.setText(R.string.pay_loading);
    }

    /**
     * Completes the circle animation and shows the small-free success text when PayData reports
     * small-free, or the normal success text otherwise.
     */
    public void setAnimationOk(){
        mSureImg.completeAnimation();
        if (mPayData.isSmallFree()) {
            mSureTxt.setText(R.string.small_free_pay_ok);
        }else {
            mSureTxt.setText(R.string.pay_ok);
        }
    }

    /**
     * Restores the shield icon and the confirm text. This replaces any next or add-card label that
     * updateBtnText had chosen until updateView runs again.
     */
    public void setAnimationStop(){
        mSureImg.stopAnimation();
        mSureImg.setBitmap(BitmapFactory.decodeResource(mActivity.getResources(),
                R.drawable.jdpay_shield_white_icon));
        mSureTxt.setText(R.string.counter_pay_comfirm);
    }

    public void setCircleFinishListener(IJdPayCircleListener listener){
        mFinishListener = listener;
    }

    /**
     * The mode text starts as the generic payment-option title and switches to the channel
     * description only when the channel has a non-empty id. A channel without an id keeps the
     * generic title.
     */
    private void updateChannelAndProfit() {
        // 更新支付方式
        String titleTxt = mActivity.getString(R.string.counter_payoption_title);
        mModeTxt.setText(titleTxt);

        // Base amount from the view data; later steps in updateView may replace it.
        mAmountTxt.setText(mPayViewData.amount);
        CPPayChannel channelInfo = mPayViewData.curChannel;
        if (channelInfo != null) {
            if (!TextUtils.isEmpty(channelInfo.id)) {
                titleTxt = channelInfo.desc;
            }
            mModeTxt.setText(titleTxt);
            // An empty logo leaves whatever image the logo view already shows, including one
            // loaded for a previously selected channel.
            if (channelInfo != null && !TextUtils.isEmpty(channelInfo.logo)) {
                mPayModeLogo.setImageUrl(channelInfo.logo);
            }
        }
    }

    /**
     * With no channel both discount lines are hidden. Otherwise both are shown, and the real
     * amount, top discount and original price are written only when non-empty, so an empty value
     * leaves the text from the previous render in place. Different tracking events are sent
     * depending on whether a top discount exists.
     */
    private void updateRealPriceAndOriginPriceAndDiscountDescByDefault() {
        //更新实付金额和原价及折扣信息
        CPPayChannel channel = mPayViewData.curChannel;
        if (channel == null) {
            hideOriginPriceAndDiscountDesc();
        } else {
            showOriginPriceAndDiscountDesc();
            if (!TextUtils.isEmpty(channel.realAmount)) {
                mAmountTxt.setText(channel.realAmount);
            }
            if (!TextUtils.isEmpty(mPayViewData.curChannel.topDiscountDesc)) {
                mPayChannleDiscountInfo.setText(mPayViewData.curChannel.topDiscountDesc);
                //有优惠埋点
                AutoBurier.onEvent("0180");
            }else {
                //无优惠埋点
                AutoBurier.onEvent("1600");
            }
            if (!TextUtils.isEmpty(mPayViewData.curChannel.shouldPayDesc)) {
                // OR-ing adds strike-through and fake bold while keeping the paint's existing
                // flags, so repeating this on every render has no further effect.
                mPayChannleDiscountInfoOrigin.getPaint().setFlags(mPayChannleDiscountInfoOrigin.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                mPayChannleDiscountInfoOrigin.setText(mPayViewData.curChannel.shouldPayDesc);
            }
        }
    }

    /**
     * Order texts are written only when present, and the goods-info icon is only ever shown here,
     * never hidden. The account row appears only when there is a channel and it carries owner
     * info, and is hidden in both other cases.
     */
    private void updateAmountAndAccountInfo() {

        if (mPayViewData.isOrderPayDescNotEmpty()) {
            mPayTipTxt.setText(mPayViewData.orderDisInfo.orderPayDesc);
        }
        if (mPayViewData.isOrderPayPromotionNotEmpty()) {
            // Concatenating with an empty string makes sure a String is passed to setText.
            mPayDiscountTipTxt.setText("" + mPayViewData.orderDisInfo.orderPromotionDesc);
        }
        if (mPayViewData.isGoodInfoNotEmpty()) {
            mInfoTipImageView.setVisibility(View.VISIBLE);
        }
        if (mPayViewData.curChannel == null) {
            mAccountLayout.setVisibility(View.GONE);
        } else if (mPayViewData.isOwnerInfoNotEmpty()) {
            mAccountLayout.setVisibility(View.VISIBLE);
            mJdAccountTitleTxt.setText(mPayViewData.curChannel.ownerLabel);
            mJdAccountTxt.setText(mPayViewData.curChannel.ownerMask);
        } else {
            mAccountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both discount lines are always shown or hidden together; each caller then decides which
     * texts to fill.
     */
    private void showOriginPriceAndDiscountDesc() {
        mPayChannleDiscountInfo.setVisibility(View.VISIBLE);
        mPayChannleDiscountInfoOrigin.setVisibility(View.VISIBLE);

    }

    private void hideOriginPriceAndDiscountDesc() {
        mPayChannleDiscountInfo.setVisibility(View.GONE);
        mPayChannleDiscountInfoOrigin.setVisibility(View.GONE);
    }

    /**
     * Same three fields as the default step, but taken from the applied common coupon. Empty
     * coupon fields leave the channel values written just before, so a coupon with only a real
     * amount keeps the channel's discount texts.
     */
    private void updateRealPriceAndOriginPriceAndDiscountDescByCommonCoupon(CommonChannelCoupon coupon) {
        //更新实付金额、原价和减价信息等
        showOriginPriceAndDiscountDesc();
        if (!TextUtils.isEmpty(coupon.getRealAmount())) {
            mAmountTxt.setText(coupon.getRealAmount());
        }
        if (!TextUtils.isEmpty(coupon.getTopDiscountDesc())) {
            mPayChannleDiscountInfo.setText(coupon.getTopDiscountDesc());
        }
        if (!TextUtils.isEmpty(coupon.getShouldPayDesc())) {
            mPayChannleDiscountInfoOrigin.getPaint().setFlags(mPayChannleDiscountInfoOrigin.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            mPayChannleDiscountInfoOrigin.setText(coupon.getShouldPayDesc());
        }
    }

    //显示渠道的原价和优惠信息
    private void setOriginPriceAndDiscountDescByChannelInfo() {
        // Unlike the default step, both texts are set without emptiness checks, so empty channel
        // values clear the lines instead of keeping old text.
        showOriginPriceAndDiscountDesc();
        mPayChannleDiscountInfo.setText(mPayViewData.curChannel.topDiscountDesc);
        mPayChannleDiscountInfoOrigin.getPaint().setFlags(mPayChannleDiscountInfoOrigin.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        mPayChannleDiscountInfoOrigin.setText(mPayViewData.curChannel.shouldPayDesc);
    }

    /**
     * Both plan rows are hidden first and shown again only for a valid plan, so an invalid or
     * missing plan leaves no stale installment text on screen.
     */
    private void updateInstallmentInfo() {
        // (1)分期信息
        // 更新分期信息
        mInstallmentLayout.setVisibility(View.GONE);
        mCouponLayout.setVisibility(View.GONE);
        CPPayChannel mCurrentChannel = mPayViewData.curChannel;
        if (mCurrentChannel != null) {
            PlaneInfo planeInfo = mCurrentChannel.planInfo;
            if (planeInfo != null && !planeInfo.isInvalid()) {
                mInstallmentLayout.setVisibility(View.VISIBLE);
                mInstallmentLabelTxt.setText(planeInfo.planLabel);
                // The selection text comes from the installment matching the plan's default id; if
                // none matches, the content view keeps its previous text.
                ChannelInstallment channelInstallMent = mCurrentChannel.getChannelInstallment(planeInfo.defaultPlanId);
                if (channelInstallMent != null) {
                    mInstallmentContentTxt.setText(channelInstallMent.selectInfo);
                }
                // The plan coupon row is rendered for the same default plan id, because the
                // applicable coupon depends on the chosen plan.
                updateCouponInfo(planeInfo.defaultPlanId);
            }
        }
    }

    private void updateCommonCouponInfo() {
        // (2)优惠券信息
        CPPayChannel mCurrentChannel = mPayViewData.curChannel;
        //当前渠道为空， 或者，当前渠道为小白条时
        if (mCurrentChannel == null) {
            hideCommonCouponInfo();
        } else {
            // The common coupon row is shown only when the channel is not plan-based, carries
            // discount-off info and that info has a label. Every other combination hides it.
            if (!mCurrentChannel.isBaiTiaoChannel() && mCurrentChannel.hasDiscountOffInfo()) {
                //显示普通券信息
                CommonCouponInfo couponInfo = mCurrentChannel.getDiscountOffInfo();
                if (couponInfo.hasCouponLabel()) {
                    showCommonCouponInfo(couponInfo);
                } else {
                    hideCommonCouponInfo();
                }
            }else {
                hideCommonCouponInfo();
            }
        }
    }

    /**
     * The available-count frame is decided on its own. Then: no default coupon id gives the
     * not-available text. A default id with do-not-use off applies the default coupon's prices and
     * description when a coupon is available, and gives the not-available text otherwise. A
     * default id with do-not-use on gives the do-not-use state.
     */
    private void showCommonCouponInfo(@NonNull CommonCouponInfo couponInfo) {
        mCommonCouponLayout.setVisibility(View.VISIBLE);
        mCommonCouponLabelTxt.setText(couponInfo.getCouponLabel());
        if (couponInfo.hasAvailableCouponNumberDesc()) {
            showAvailableCommonCouponNumber(couponInfo);
        }else {
            hideAvailableCommonCouponNumber();
        }
        if (couponInfo.hasAvailableDefaultCouponId()) {
            if (!couponInfo.isDoNotUseNow()) {//有可用券且默认使用可用券
                if (couponInfo.hasAvailableCoupon()) {//有可用券
                    updateRealPriceAndOriginPriceAndDiscountDescByCommonCoupon(couponInfo.getDefaultCommonCoupon());
                    setCommonCouponContentDesc(couponInfo);
                }else {//无可用券
                    setCommonCouponContentNotAvailable();
                }
            }else {//用户已选择不使用券
                //实付金额取不使用券时的金额
                CommonChannelCoupon channelCoupon = mPayViewData.getNotUseNowCommonCoupon();
                if (!TextUtils.isEmpty(channelCoupon.getRealAmount())) {
                    mAmountTxt.setText(channelCoupon.getRealAmount());
                }
                hideOriginPriceAndDiscountDesc();
                setCommonCouponContentDoNotUseNow();
            }
        }else {//无可用券情况
            setCommonCouponContentNotAvailable();
        }
    }

    /**
     * A non-empty default description is shown in red as the applied coupon; an empty one falls
     * back to the not-available text in the main color.
     */
    private void setCommonCouponContentDesc(@NonNull CommonCouponInfo couponInfo) {
        String desc = couponInfo.getDefaultCouponDesc();
        if (!TextUtils.isEmpty(desc)) {
            mCommonCouponContentTxt.setText(desc);
            mCommonCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.red));
        }else {
            setCommonCouponContentNotAvailable();
        }
    }

    private void showAvailableCommonCouponNumber(@NonNull CommonCouponInfo couponInfo) {
        mCommonCouponTotalLayout.setVisibility(View.VISIBLE);
        mCommonCouponTotalText.setText(couponInfo.getCanUseCouponDesc());
    }

    private void hideAvailableCommonCouponNumber() {
        mCommonCouponTotalLayout.setVisibility(View.GONE);
    }

    /**
     * The main color is set every time so the red from an applied coupon does not linger after the
     * state changes.
     */
    private void setCommonCouponContentNotAvailable() {
        mCommonCouponContentTxt.setText(mActivity.getText(R.string.jdpay_pay_common_coupon_content_nouse));
        mCommonCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.pay_txt_main));
    }

    private void setCommonCouponContentDoNotUseNow() {
        mCommonCouponContentTxt.setText(mActivity.getText(R.string.jdpay_pay_coupon_title_nouse));
        mCommonCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.pay_txt_main));
    }

    private void hideCommonCouponInfo() {
        mCommonCouponLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the plan coupon row together with the installment row, because that coupon row belongs
     * to the installment section.
     */
    private void hideInstallmentInfo() {
        mInstallmentLayout.setVisibility(View.GONE);
        mCouponLayout.setVisibility(View.GONE);
    }

    /**
     * Works in two passes. The nested checks pick a first content text, and then the default
     * coupon lookup and the later checks overwrite it, with the last match winning. For example, a
     * non-empty total, an empty can-use description and isUseCoupon false first give
     * not-available, which is then overwritten by do-not-use. Finally the amounts come from the
     * plan amount info and the count frame is updated.
     */
    private void updateCouponInfo(String planId) {
        CPPayChannel mCurrentChannel = mPayViewData.curChannel;

        if (mCurrentChannel != null) {
            CouponInfo couponInfo = mCurrentChannel.couponInfo;
            // A missing coupon info or empty label hides the whole plan coupon row and skips the
            // amount update below.
            if (couponInfo != null && !TextUtils.isEmpty(couponInfo.couponLabel)) {
                mCouponLayout.setVisibility(View.VISIBLE);
                mCouponLabelTxt.setText(couponInfo.couponLabel);
                if (!TextUtils.isEmpty(couponInfo.getTotalCouponInfo())) {
                    if (!TextUtils.isEmpty(couponInfo.getCanUseCouponDesc())) {
                        if(mPayViewData.isUseCoupon){
                            //券可用且用户选择使用券
                            if (!TextUtils.isEmpty(couponInfo.defaultCouponId)) {
                                if (couponInfo.hasCoupon()) {
                                    // The coupon is picked for the plan passed in, so changing
                                    // plans can change which coupon text appears.
                                    ChannelCoupon channelCoupon = couponInfo.getSelectedCouponBySelectPlanId(planId);
                                    if (channelCoupon != null && channelCoupon.hasAvailableInfo()) {
                                        mCouponContentTxt.setText(channelCoupon.info);
                                        mCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.red));
                                    }else {
                                        setBaiTiaoCouponContentPleaseChoose();
                                    }
                                }else  {
                                    // 有可用商品券, 但是 没有可用对象,
                                    setBaiTiaoCouponContentPleaseChoose();
                                }

                            } else {
                                // 有可用商品券, 但是 已选分期下没有默认可用券,
                                setBaiTiaoCouponContentPleaseChoose();
                            }
                        }else {
                            // 用户不选择使用券
                            setBaiTiaoCouponContentDoNotUseNow();
                        }
                    }else {
                        // 没有可用商品券
                        setBaiTiaoCouponContentNotAvailable();
                    }
                }else {
                    setBaiTiaoCouponContentNoCoupon();
                }

                //默认券
                ChannelCoupon mApplyCoupon = mCurrentChannel.getChannelCoupon(mCurrentChannel.couponInfo.defaultCouponId, planId);
                if (null == mApplyCoupon) {
                    setBaiTiaoCouponContentPleaseChoose();
                    //记录一个不使用优惠券， 为了获取planid
                    ChannelCoupon channelCoupon = new ChannelCoupon();
                    channelCoupon.pid = "JDPCOUPONDISUSE";
                    // The pid literal marks the no-coupon request, and getPlanInfo's onSuccess
                    // checks for it. canUse must be true or getPlanInfo returns without sending
                    // anything.
                    channelCoupon.canUse = true;
                    // 不使用优惠券 回去默认plan;
                    getPlanInfo(channelCoupon, mPayData);
                } else {
                    // Only the text is replaced; the color stays as the first pass left it, red or
                    // main.
                    mCouponContentTxt.setText(mApplyCoupon.info);
                }

                // These checks repeat conditions from the first pass so their texts win over the
                // default coupon text just written.
                if (TextUtils.isEmpty(couponInfo.getCanUseCouponDesc())) {
                    setBaiTiaoCouponContentNotAvailable();
                }

                if (TextUtils.isEmpty(couponInfo.getTotalCouponInfo())) {
                    setBaiTiaoCouponContentNoCoupon();
                }

                // The user's choice not to use a coupon overrides every earlier text, and the top
                // discount line is hidden with it.
                if (!mPayViewData.isUseCoupon){
                    //用户选择了不使用优惠券
                    setBaiTiaoCouponContentDoNotUseNow();
                    mPayChannleDiscountInfo.setVisibility(View.GONE);
                }

                // Runs after all text decisions, so the plan amount info replaces the channel
                // amounts written earlier in updateView.
                updateRealAmountAndTopDiscountDescAndShouldPayDescByBaiTiaoCoupon();
                updateBaiTiaoCouponTotalCanUse(couponInfo);

            }else {
                //隐藏布局 remote支付券下发字段为null
                mCouponLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setBaiTiaoCouponContentNotAvailable() {
        mCouponContentTxt.setText(mActivity.getText(R.string.jdpay_pay_common_coupon_content_nouse));
        mCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.pay_txt_main));
    }

    /**
     * Besides the text, the top discount line is hidden, because no coupon reduction applies once
     * the user declines.
     */
    private void setBaiTiaoCouponContentDoNotUseNow() {
        mCouponContentTxt.setText(mActivity.getText(R.string.jdpay_pay_coupon_title_nouse));
        mCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.pay_txt_main));
        mPayChannleDiscountInfo.setVisibility(View.GONE);
    }

    private void setBaiTiaoCouponContentNoCoupon() {
        mCouponContentTxt.setText(mActivity.getText(R.string.jdpay_pay_baitiao_coupon_content_no_coupon));
        mCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.pay_txt_main));
    }

    private void setBaiTiaoCouponContentPleaseChoose() {
        mCouponContentTxt.setText(mActivity.getText(R.string.jdpay_pay_baitiao_coupon_content_please_choose));
        mCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.pay_txt_main));
    }

    /**
     * The count frame shows the can-use description when it exists and is hidden otherwise, so it
     * never keeps text from an earlier channel.
     */
    private void updateBaiTiaoCouponTotalCanUse(CouponInfo couponInfo) {
        if (!TextUtils.isEmpty(couponInfo.getCanUseCouponDesc())) {
            mCouponTotalLayout.setVisibility(View.VISIBLE);
            mCouponTotalText.setText(couponInfo.getCanUseCouponDesc());
        }else {
            mCouponTotalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When the plan amount info is null nothing changes and the default step's values stay.
     * Otherwise empty discount or original-price values clear those lines with null, unlike the
     * default step, which keeps the old text.
     */
    private void updateRealAmountAndTopDiscountDescAndShouldPayDescByBaiTiaoCoupon() {
        if (mPayViewData.baiTiaoPlaneAmountInfo != null) {
            if (!TextUtils.isEmpty(mPayViewData.baiTiaoPlaneAmountInfo.realAmount)) {
                mAmountTxt.setText(mPayViewData.baiTiaoPlaneAmountInfo.realAmount);
            }
            if (!TextUtils.isEmpty(mPayViewData.baiTiaoPlaneAmountInfo.topDiscountDesc)) {
                mPayChannleDiscountInfo.setText(mPayViewData.baiTiaoPlaneAmountInfo.topDiscountDesc);
            }else {
                mPayChannleDiscountInfo.setText(null);
            }
            if (!TextUtils.isEmpty(mPayViewData.baiTiaoPlaneAmountInfo.shouldPayDesc)) {
                mPayChannleDiscountInfoOrigin.getPaint().setFlags(mPayChannleDiscountInfoOrigin.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                mPayChannleDiscountInfoOrigin.setText(mPayViewData.baiTiaoPlaneAmountInfo.shouldPayDesc);
            }else {
                mPayChannleDiscountInfoOrigin.setText(null);
            }
        }
    }

    /**
     * Sends a request only for a usable coupon and non-null PayData. It uses the current pay
     * channel's token and default plan id, the order pay parameters and the coupon's pid and pay
     * info. The callback updates data only and never redraws the view.
     */
    private void getPlanInfo(final ChannelCoupon channelCoupon, final PayData payData) {
        if (channelCoupon != null && channelCoupon.canUse && payData != null) {
            // A new model is created for each request, bound to the activity as its context.
            CounterModel counterModel = new CounterModel(mActivity);
            counterModel.getPlanInfo(payData.getCurPayChannel().token, payData.getOrderPayParam(),
                    channelCoupon.pid, channelCoupon.couponPayInfo, payData.getCurPayChannel().planInfo.defaultPlanId, new ITransformCallback<BaseInfo>() {
                        @Override
                        public void onSuccess(BaseInfo baseInfo) {
                            // The callback's result is treated as plan info; a different BaseInfo
                            // subtype would fail this cast with a ClassCastException.
                            PlaneInfo planeInfo = (PlaneInfo) baseInfo;
                            // The new plan replaces the one on PayData's current channel; the
                            // screen shows it only when updateView runs again and reads that data.
                            payData.getCurPayChannel().planInfo = planeInfo;
                            // Only the no-coupon request refreshes the view data's not-use-now
                            // coupon state, storing the new plan info and the pay parameters that
                            // produced it.
                            if (channelCoupon.pid.equals("JDPCOUPONDISUSE")) {
                                mPayViewData.notUseNowCommonChannelCoupon = null;
                                mPayViewData.setNotUseNowCommonChannelCouponInfo(planeInfo);
                                mPayViewData.setNotUseNowCommonPayParam(payData.getOrderPayParam());
                            }
                        }

                        @Override
                        public void onFinish() {

                        }

                        // Failures are ignored: no data changes, and the coupon row keeps the
                        // please-choose text set before the request.
                        @Override
                        public void onFailure(int type, String message) {

                        }
                    });
        }
    }
}
