/*
 * Draws the combined payment page and passes each click to the presenter. onCreateView inflates
 * the root. initTitleBar, initView and initListener must then run before any update method,
 * because the update methods read view fields that stay null until then. Each channel card has an
 * include layout with installment and coupon rows. The row setters write into whichever include
 * layout initCouponAndInstallmentResources bound last, so a layout has to be bound before it is
 * filled.
 */
package com.talrinor.payment.quanotor.counter.ui.combinepayment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 组合支付页. The presenter fills it from its start, which runs each time the page shows.
 */
public class PayCombinationByFragment extends CPFragment implements CombinePaymentContract.View {

    /**
     * Set through setPresenter. onResume and onBackPressed check it for null, but the click
     * listeners call it directly, so it must be set before any view can be clicked.
     */
    private CombinePaymentContract.Presenter mPresenter;

    /**
     * The root returned by onCreateView; every findViewById in the init methods searches it, so
     * those methods need onCreateView to have run first.
     */
    private View mView;

    private CPTitleBar mTitleBar;

    private TextView mTopPromotionTxt;

    private CPImageView mTopLogo;
    private TextView mTopNameTxt;
    private TextView mTopPriceTxt;
    private TextView mTopRemarkTxt;
    /**
     * Holds the installment and coupon rows of the top channel. hideCouponAndInstallmentLayout
     * hides it and initCouponAndInstallmentResources shows it again.
     */
    private View mTopIncludeLayout;

    private CPImageView mPassiveLogo;
    private TextView mPassiveNameTxt;
    private TextView mPassivePriceTxt;
    private TextView mPassiveRemarkTxt;
    /**
     * Passive counterpart of mTopIncludeLayout, with the same child ids, so the same row lookups
     * work on either layout.
     */
    private View mPassiveIncludeLayout;

    /**
     * Opens the change of channel through onChangeChannelClick once initListener has wired it.
     */
    private View mChangeChannelLayout;

    /**
     * Discount line, collapsed by showText whenever the discount text is empty.
     */
    private TextView mDiscountTxt;

    private CPButton mPayBtn;

    private TextView mBottomTxt;

    /** the rows of the include layout bound last (initCouponAndInstallmentResources) */
    private View mInstallmentLayout;
    private TextView mInstallmentLabelTxt;
    private TextView mInstallmentContentTxt;
    private View mCouponLayout;
    private TextView mCouponLabelTxt;
    private TextView mCouponContentTxt;

    /**
     * Returns a fragment with no presenter; until setPresenter is called, onResume skips start and
     * the page stays unfilled.
     */
    public static PayCombinationByFragment getInstance() {
        return new PayCombinationByFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.jdpay_combination_by_fragment, container, false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume that comes before setPresenter does nothing here instead of throwing.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    protected boolean onBackPressed() {
        // The presenter is asked first; a true result consumes the press, otherwise the base class
        // decides.
        if (mPresenter != null && mPresenter.onBackPressedClick()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void setPresenter(CombinePaymentContract.Presenter presenter) {
        mPresenter = presenter;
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
    public void initTitleBar() {
        mTitleBar = (CPTitleBar) mView.findViewById(R.id.jdpay_combination_by_title);
        mTitleBar.getTitleTxt().setText(getString(R.string.jdpay_pay_combination_by_title));
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        // The arrow goes through the activity's onBackPressed, so it shares the activity's
        // handling of the back key.
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
        // The title bar is handed to the activity only while one is attached.
        if (mActivity != null) {
            mActivity.setTitleBar(mTitleBar);
        }
    }

    @Override
    public void initView() {
        // Looks up the views of both channel cards. Only the two include layouts are fetched here;
        // their rows are bound later, one layout at a time, by initCouponAndInstallmentResources.
        mTopPromotionTxt = (TextView) mView.findViewById(R.id.jdpay_combination_by_promotion);
        mTopLogo = (CPImageView) mView.findViewById(R.id.jdpay_image_combine_payment_channel_logo);
        mTopNameTxt = (TextView) mView.findViewById(R.id.jdpay_text_combination_payment_channel_name);
        mTopPriceTxt = (TextView) mView.findViewById(R.id.jdpay_text_combination_payment_price);
        mTopRemarkTxt = (TextView) mView.findViewById(R.id.jdpay_text_combination_payment_remark);
        mTopIncludeLayout = mView.findViewById(R.id.jdpay_layout_combine_payment_installment_and_coupon_info_include);
        mPassiveLogo = (CPImageView) mView.findViewById(R.id.jdpay_image_combine_payment_channel_logo_passive);
        mPassiveNameTxt = (TextView) mView.findViewById(R.id.jdpay_text_combination_payment_channel_name_passive);
        mPassivePriceTxt = (TextView) mView.findViewById(R.id.jdpay_text_combination_payment_price_passive);
        mPassiveRemarkTxt = (TextView) mView.findViewById(R.id.jdpay_text_combination_payment_remark_passive);
        mPassiveIncludeLayout = mView.findViewById(R.id.jdpay_layout_combine_payment_installment_and_coupon_info_passive_include);
        mChangeChannelLayout = mView.findViewById(R.id.jdpay_layout_combination_payment_change_payment_channel);
        mDiscountTxt = (TextView) mView.findViewById(R.id.jdypay_combination_text);
        mPayBtn = (CPButton) mView.findViewById(R.id.jdpay_combination_pay_btn);
        mBottomTxt = (TextView) mView.findViewById(R.id.jdpay_combination_notice);
    }

    @Override
    public void initListener() {
        // Calls mPresenter without a null check, which is why setPresenter must come before a
        // click is possible.
        mChangeChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onChangeChannelClick();
            }
        });
    }

    @Override
    public void setTopPromotion(String promotion) {
        showText(mTopPromotionTxt, promotion);
    }

    @Override
    public void updateTopChannelInfo(CombineChannelInfo channelInfo) {
        // The logo uses the default channel icon as its drawable; the remark collapses when empty.
        // A null channelInfo throws here.
        mTopLogo.setImageUrl(channelInfo.logo, R.drawable.jdpay_icon_channellogo);
        mTopNameTxt.setText(channelInfo.desc);
        mTopPriceTxt.setText(channelInfo.amountDesc);
        showText(mTopRemarkTxt, channelInfo.remark);
    }

    @Override
    public void updateTopChannelPrice(String price) {
        // Changes only the top amount and leaves the logo, name and remark as they are.
        mTopPriceTxt.setText(price);
    }

    @Override
    public void updatePassiveChannelInfo(CombineChannelInfo channelInfo) {
        mPassiveLogo.setImageUrl(channelInfo.logo, R.drawable.jdpay_icon_channellogo);
        mPassiveNameTxt.setText(channelInfo.desc);
        mPassivePriceTxt.setText(channelInfo.amountDesc);
        showText(mPassiveRemarkTxt, channelInfo.remark);
    }

    @Override
    public View getTopIncludeLayout() {
        return mTopIncludeLayout;
    }

    @Override
    public View getPassiveIncludeLayout() {
        return mPassiveIncludeLayout;
    }

    @Override
    public void initCouponAndInstallmentResources(View includeLayout) {
        // Shows the layout again, undoing any earlier hide, then points the six row fields at its
        // children. Example: binding the passive layout and then calling
        // setInstallmentContent("3期") writes the passive row, and the top row keeps its old text
        // until the top layout is bound again.
        includeLayout.setVisibility(View.VISIBLE);
        mInstallmentLayout = includeLayout.findViewById(R.id.jdpay_layout_combine_payment_installment_info);
        mInstallmentLabelTxt = (TextView) includeLayout.findViewById(R.id.jdpay_text_combine_payment_installment_label);
        mInstallmentContentTxt = (TextView) includeLayout.findViewById(R.id.jdpay_text_combine_payment_installment_content);
        mCouponLayout = includeLayout.findViewById(R.id.jdpay_layout_combine_payment_coupon_info);
        mCouponLabelTxt = (TextView) includeLayout.findViewById(R.id.jdpay_text_combine_payment_coupon_label);
        mCouponContentTxt = (TextView) includeLayout.findViewById(R.id.jdpay_text_combine_payment_coupon_content);
    }

    @Override
    public void setCouponAndInstallmentLayoutListener() {
        // Listeners are attached by looking the rows up in the top layout, not through the row
        // fields. They therefore stay on the top rows whichever layout was bound last.
        setRowListeners(mTopIncludeLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onInstallmentClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onCouponClick();
            }
        });
    }

    @Override
    public void setCouponAndInstallmentLayoutPassiveListener() {
        setRowListeners(mPassiveIncludeLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onInstallmentPassiveClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onCouponPassiveClick();
            }
        });
    }

    /**
     * Both include layouts share these child ids, so one helper serves both and looks the rows up
     * again on every call.
     */
    private static void setRowListeners(View includeLayout, View.OnClickListener installment, View.OnClickListener coupon) {
        includeLayout.findViewById(R.id.jdpay_layout_combine_payment_installment_info).setOnClickListener(installment);
        includeLayout.findViewById(R.id.jdpay_layout_combine_payment_coupon_info).setOnClickListener(coupon);
    }

    @Override
    public void hideCouponAndInstallmentLayout() {
        // Hides the whole top layout, both rows at once; the row fields keep pointing at whatever
        // layout they were last bound to.
        mTopIncludeLayout.setVisibility(View.GONE);
    }

    @Override
    public void hidePassiveCouponAndInstallmentLayout() {
        mPassiveIncludeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showInstallmentLayout() {
        // Acts on the layout bound last, which need not be the top one. It throws if no layout has
        // been bound yet.
        mInstallmentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInstallmentLayout() {
        mInstallmentLayout.setVisibility(View.GONE);
    }

    @Override
    public void setInstallmentLabel(String label) {
        mInstallmentLabelTxt.setText(label);
    }

    @Override
    public void setInstallmentContent(String content) {
        mInstallmentContentTxt.setText(content);
    }

    @Override
    public void showCouponLayout() {
        mCouponLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCouponLayout() {
        mCouponLayout.setVisibility(View.GONE);
    }

    @Override
    public void setCouponLabel(String label) {
        mCouponLabelTxt.setText(label);
    }

    @Override
    public void setCouponContent(String content) {
        // The coupon amount is shown in red; the setters below show fixed strings in the main text
        // colour.
        setCouponContent(content, R.color.red);
    }

    @Override
    public void setCouponContentNoCoupon() {
        setCouponContent(getString(R.string.jdpay_pay_baitiao_coupon_content_no_coupon), R.color.pay_txt_main);
    }

    @Override
    public void setCouponContentNotAvailable() {
        setCouponContent(getString(R.string.jdpay_pay_common_coupon_content_nouse), R.color.pay_txt_main);
    }

    @Override
    public void setCouponContentPleaseChoose() {
        setCouponContent(getString(R.string.jdpay_pay_baitiao_coupon_content_please_choose), R.color.pay_txt_main);
    }

    @Override
    public void setCouponContentDoNotUseNow() {
        setCouponContent(getString(R.string.jdpay_pay_coupon_title_nouse), R.color.pay_txt_main);
    }

    private void setCouponContent(String content, int colorId) {
        mCouponContentTxt.setText(content);
        // The colour is set on every call, so a red amount does not stay red after a switch to one
        // of the fixed texts.
        mCouponContentTxt.setTextColor(getResources().getColor(colorId));
    }

    @Override
    public void setPayButtonText(String text) {
        // A null or empty text falls back to the default confirm string, so the button never shows
        // blank.
        mPayBtn.setText(TextUtils.isEmpty(text) ? getString(R.string.counter_pay_comfirm) : text);
    }

    @Override
    public void setPayButtonOnClickListener() {
        // Replaces any earlier listener, so repeated calls still give one onPayClick per tap.
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onPayClick();
            }
        });
    }

    @Override
    public void setDiscountAmount(String discount) {
        showText(mDiscountTxt, discount);
    }

    @Override
    public void updateBottomLogo(String bottomDesc) {
        showText(mBottomTxt, bottomDesc);
    }

    @Override
    public void stopLoadingAnimation() {
        // Re-enables the pay button; the null check allows this call before initView has run.
        if (mPayBtn != null) {
            mPayBtn.setEnabled(true);
        }
    }

    /**
     * The message of the failure, or the tip of the server's answer when there is no message.
     */
    @Override
    public void showFailMsg(int code, String msg, CPPayResponse response) {
        // The button is re-enabled first so the user can try again. A non-empty msg is shown as
        // given; with msg null or empty and a response present, the toast shows response.tipsMsg
        // instead.
        stopLoadingAnimation();
        if (TextUtils.isEmpty(msg) && response != null) {
            msg = response.tipsMsg;
        }
        CPToast.makeText(msg).show();
    }

    @Override
    public void showExitDialog() {
        // The dialog is built on the attached activity; with none attached, no dialog appears.
        if (mActivity == null) {
            return;
        }
        CPDialog dialog = new CPDialog(mActivity);
        dialog.setTitle(getString(R.string.jdpay_pay_combination_by_cancel_dialog_title));
        // The OK button gets no listener, so only the cancel button reaches the presenter, and
        // that path gives up the payment.
        dialog.setOkButton(getString(R.string.jdpay_pay_combination_by_cancel_dialog_sure), null);
        dialog.setCancelButton(getString(R.string.jdpay_pay_combination_by_cancel_dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onAbandonPayDialogCancelListenerClick();
            }
        });
        dialog.show();
    }

    /**
     * Used for every optional text: null or empty sets GONE so the view takes no space, and any
     * other text makes it VISIBLE. Example: a promotion of "" removes the promotion line, while
     * "立减5元" shows it.
     */
    private static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
