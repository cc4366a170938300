/*
 * Shows the payment confirmation page as the passive view of a PayInfoContract presenter: amount
 * and discount lines, the chosen channel, installment and coupon rows, a cross-border protocol box
 * and the sure button. The presenter drives the page through the setters and show/hide methods,
 * and taps go back to it through listeners wired in initListener, setNextClick and the set…Click
 * methods. initView must run before those methods because they use the views it looks up, and
 * mPresenter must be set before initListener. Paying is gated by isGettingSignRiskCode: after
 * setPayProcessRunFlag, the first of signed-data success, signing failure or a 3000 ms timeout
 * reaching mHandler calls presenter.pay, and later ones are ignored. The sure button's circle view
 * shows loading, success and stop states, and when the success animation ends the stored listener
 * hands the response to presenter.finishPay.
 */
package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.browser.BrowserActivity;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.CouponInfo;
import com.talrinor.payment.quanotor.counter.entity.GoodsInfo;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfoResult;
import com.talrinor.payment.quanotor.counter.ui.belnefen.GuideOpenFacePayFragment;
import com.talrinor.payment.quanotor.counter.ui.belnefen.GuideVerifyFacePayPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.payloading.SmallCircleView;
import com.talrinor.payment.quanotor.util.payloading.interf.CircleListner;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPTextView;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.dialog.TipInfoDialog;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import java.util.List;

public class PayInfoFragment extends CPFragment implements PayInfoContract.View {

	/**
	 * Root view inflated in onCreateView; initView finds most other views inside it, so it must
	 * exist before initView runs.
	 */
	private View mView;
	private View mInfoView;
	private View mPaySuccessView;
	private FrameLayout mCouponTotalLayout;
	private TextView mCouponTotalText;
	private FrameLayout mCommonCouponTotalLayout;
	private TextView mCommonCouponTotalText;
	private CPTitleBar mTitleBar;
	
	private ImageView mCouponArrowsImg,mCommonCouponArrowsImg;
	private View mChangeModeLayout;
	private View mInstallmentLayout,mCouponLayout,mCommonCouponLayout;
	private CPImageView mBackBtn;
	private CPImageView titleImageView;
	private CPImageView mInfoTipImageView;
    private CPImageView mHelpImg;
    private ImageView mModeArrowsImg;
    /**
     * 分期标题
     */
    private TextView mInstallmentLabelTxt;
    /**
     * 分期内容
     */
    private TextView mInstallmentContentTxt;
    /**
     * 优惠券标题
     */
    private TextView mCouponLabelTxt,mCommonCouponLabelTxt;
    /**
     * 优惠券内容
     */
    private TextView mCouponContentTxt,mCommonCouponContentTxt;
    
    /**
     * Public; setNextClick replaces its click listener, and the protocol check box,
     * initCheckProtocol and the enable/disable methods below change whether it can be pressed.
     */
    public CPButton mSureBtn;
    
    private CPTextView mPayDiscountTipTxt;
    
    private CPTextView mPayChannelDiscountInfo;
    private CPTextView mPayChannelDiscountInfoOrigin;
    
    private CPTextView mPayTipTxt;
    
    private CPTextView mJdAccountTxt;
    
    private CPTextView mJdAccountTitleTxt;
    
    private ViewGroup mAccountLayout;
    
    private CPTextView mAmountTxt;
    
    private TextView mPaymentModeTxt;

    private CPImageView mPayModeLogo;

    private TextView mPayChannelRightTip;

    private TextView mForeignExchangeTxt;

    private LinearLayout mAmountLayout;

    private View mRecommendLayout;
    private TextView mRecommendTxt;
    private TextView mRecommendBtn;

    private View mProtocolLayout;
    private CheckBox mProtocolCheck;
    private TextView mProtocolTxt;
    /**
     * Listener for the change-mode row, set by setChannelClickListenerToOptionClickListener or
     * cleared by setChannelClickListenerNull; setChannelClick reads it, so one of those must be
     * called first.
     */
    private View.OnClickListener channelClick;
    /**
     * 选择支付方式点击逻辑
     */
    private static final int CLICK_TYPE_OPTION = 1;
    /**
     * 添加银行卡点击逻辑
     */
    private static final int CLICK_TYPE_ADD_BANK_CARD = 0;
    /**
     * 支付校验点击逻辑
     */
    private static final int CLICK_TYPE_CHECK_PAY = 2;

	/**
	 * Codes sent to mHandler: SUCCESS after signed data arrives, FINISH after signing fails,
	 * FAILURE from the 3000 ms timeout, which the handler's default branch treats as the timeout.
	 */
	private final int SUCCESS = 1;
	private final int FINISH = 2;
	private final int FAILURE = 3;
	/**
	 * Signed data kept by getTDSingePaySuccess and passed to presenter.pay on SUCCESS; reset to
	 * empty when signing fails.
	 */
	String signRiskCode = "";
	/**
	 * Replaced by a fresh Message before each send, since a Message that is already queued cannot
	 * be sent a second time.
	 */
	Message message = new Message();
	/**
	 * True while a pay attempt is waiting for its signing outcome; the first outcome the handler
	 * processes sets it to false, and setPayProcessRunFlag sets it true again for the next
	 * attempt.
	 */
	boolean isGettingSignRiskCode = true;
	/**
	 * Circle view on the sure button that runs the loading and success animations and reports the
	 * end of the success animation through the CircleListner set in initListener.
	 */
	private SmallCircleView mSureImg;;
    private TextView mSureTxt;
	/**
	 * Set by startOkAnimation; the circle's finish callback calls it without a null check, so it
	 * must be set before that callback fires.
	 */
	IJdPayCircleListener mFinishListener;
    public static PayInfoFragment newInstance(){
		return new PayInfoFragment();
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Runs on every view creation, so the page name and event are recorded again whenever the
        // view is recreated.
        addBuryPoint();
        message.what = 3;
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.jdpay_pay_info_fragment, container, false);
        return mView;
    }

	/**
	 * Stores this page's name in the shared RunningContext field and records event "0030".
	 */
	private void addBuryPoint() {
		RunningContext.GLOABLE_NAME = "选择支付方式页";
		AutoBurier.onEvent("0030");
	}

	@Override
    public void onResume() {
        // The presenter restarts on every resume, and this happens before the base class's
        // onResume.
        if (mPresenter != null) {
            mPresenter.start();
            Log.e("name is : ", ""+ PayInfoFragment.class.getSimpleName());
        }
        super.onResume();
    }

    @Override
    protected boolean onBackPressed() {
        // Cancels through the presenter when one is set, then reports a finished status with two
        // nulls to the host; the cast requires the host to be a CounterActivity.
        if(mPresenter != null) {
            mPresenter.cancelPay();
        }
        ((CounterActivity)mActivity).payStatusFinish(null,null);
        return true;
    }

    @Override
    public void initView() {
    	
    	// Both coupon-count badges start hidden; updateCouponTotalCanUse and
    	// showAvailableCommonCouponNumber show them.
    	mCouponTotalLayout = (FrameLayout) mView.findViewById(R.id.jdpay_payinfo_text_counpon_total_frame);
    	mCouponTotalText = (TextView)mView.findViewById(R.id.jdpay_payinfo_text_counpon_total_text);
    	mCouponTotalLayout.setVisibility(View.GONE);
    	
        mInfoView = mView.findViewById(R.id.jdpay_pay_info_layout);
        mPaySuccessView = mView.findViewById(R.id.jdpay_success_layout);
        mTitleBar = (CPTitleBar)mView.findViewById(R.id.jdpay_payinfo_title);
		// 0x00000000 is fully transparent ARGB, so the title bar and its custom layout take the
		// page background.
		mTitleBar.getTitleLayout().setBackgroundColor(0x00000000);
		// The custom title is inflated with no parent and then handed to the title bar, which
		// places it.
		View titleView = LayoutInflater.from(mActivity).inflate(R.layout.jdpay_custom_title, null);
		titleImageView = (CPImageView)titleView.findViewById(R.id.jdpay_payinfo_img_main_title);
		mBackBtn= (CPImageView)titleView.findViewById(R.id.jdpay_payinfo_custom_title_img_back);
		mBackBtn.setImageUrl("",R.drawable.jdpay_icon_cancel);
		mBackBtn.setVisibility(View.VISIBLE);
		mHelpImg = (CPImageView)titleView.findViewById(R.id.img_right_title);
		mHelpImg.setImageUrl("",R.drawable.jdpay_icon_help);
		mTitleBar.setCustomTitle(titleView);
		mTitleBar.getTitleCustomLayout().setBackgroundColor(0x00000000);

		mPayTipTxt = (CPTextView)mView.findViewById(R.id.jdpay_payinfo_txt_amount_tip);
		mInfoTipImageView = (CPImageView)mView.findViewById(R.id.jdpay_payinfo_txt_amount_tip_info);
		
		mPayDiscountTipTxt = (CPTextView)mView.findViewById(R.id.jdpay_payinfo_orderPromotionDesc);
        mAccountLayout = (ViewGroup)mView.findViewById(R.id.japay_payinfo_layout_account);
        mJdAccountTitleTxt = (CPTextView)mView.findViewById(R.id.jdpay_payinfo_txt_account_title);
        mJdAccountTxt = (CPTextView)mView.findViewById(R.id.jdpay_payinfo_txt_jd_account);
		mPayChannelDiscountInfo = (CPTextView)mView.findViewById(R.id.jdpay_payinfo_txt_amount_channel_discount_tip);
		mPayChannelDiscountInfoOrigin = (CPTextView)mView.findViewById(R.id.jdpay_payinfo_txt_amount_channel_discount_tip_origin);
		// Anti-aliasing is set once here; setTopOriginPriceDesc ORs its flags onto the existing
		// ones so this flag stays on.
		mPayChannelDiscountInfoOrigin.getPaint().setAntiAlias(true);
        mAmountTxt = (CPTextView)mView.findViewById(R.id.jdpay_payinfo_txt_amount);;
        mPaymentModeTxt = (TextView)mView.findViewById(R.id.jdpay_payinfo_txt_mode);
        mModeArrowsImg = (ImageView) mView.findViewById(R.id.jdpay_payinfo_mode_arrows);

        mChangeModeLayout = mView.findViewById(R.id.layout_change_mode);

        mPayModeLogo =  (CPImageView)mView.findViewById(R.id.jdpay_payinfo_logo);;
        mPayChannelRightTip = (TextView)mView.findViewById(R.id.jdpay_payinfo_pay_channel_right_tip);
        mForeignExchangeTxt = (TextView)mView.findViewById(R.id.jdpay_payinfo_txt_amount_channel_foreign_exchange_tip);
        mAmountLayout = (LinearLayout)mView.findViewById(R.id.jdpay_pay_info_amount_layout);

        mRecommendLayout = mView.findViewById(R.id.jdpay_payinfo_recommend_layout);
        mRecommendTxt = (TextView)mView.findViewById(R.id.jdpay_payinfo_recommend_des_content);
        mRecommendBtn = (TextView)mView.findViewById(R.id.jdpay_payinfo_recommend_btn);

        mProtocolLayout = mView.findViewById(R.id.jdpay_payinfo_protocol_layout);
        mProtocolCheck = (CheckBox)mView.findViewById(R.id.jdpay_payinfo_protocol_check);
        mProtocolTxt = (TextView)mView.findViewById(R.id.jdpay_payinfo_protocol_txt);

        mInstallmentLayout = mView.findViewById(R.id.jdpay_payinfo_fenqi_layout);
        mInstallmentLabelTxt =  (TextView)mView.findViewById(R.id.jdpay_payinfo_txt_fenqi_label);;

        mInstallmentContentTxt = (TextView)mView.findViewById(R.id.jdpay_payinfo_txt_fenqi_content);

        mCouponLayout = mView.findViewById(R.id.jdpay_payinfo_coupon_layout);
        mCouponLabelTxt =  (TextView)mView.findViewById(R.id.jdpay_payinfo_text_counpon_label);

        mCouponContentTxt = (TextView)mView.findViewById(R.id.jdpay_payinfo_text_counpon_content);
        mCouponArrowsImg = (ImageView)mView.findViewById(R.id.jdpay_payinfo_counpon_img_arrows);
        
        mCommonCouponLayout = mView.findViewById(R.id.jdpay_payinfo_common_coupon_layout);
        mCommonCouponLabelTxt =  (TextView)mView.findViewById(R.id.jdpay_payinfo_text_common_counpon_label);

        mCommonCouponContentTxt = (TextView)mView.findViewById(R.id.jdpay_payinfo_text_common_counpon_content);
        mCommonCouponArrowsImg = (ImageView)mView.findViewById(R.id.jdpay_payinfo_common_counpon_img_arrows);
        
        mCommonCouponTotalLayout = (FrameLayout) mView.findViewById(R.id.jdpay_payinfo_text_common_counpon_total_frame);
        mCommonCouponTotalText = (TextView)mView.findViewById(R.id.jdpay_payinfo_text_common_counpon_total_text);
        mCommonCouponTotalLayout.setVisibility(View.GONE);
        
        mSureBtn = (CPButton)mView.findViewById(R.id.jdpay_payinfo_btn_sure);
        mSureTxt =  (TextView)mView.findViewById(R.id.jdpay_payinfo_txt_pay);
		mSureImg =  (SmallCircleView)mView.findViewById(R.id.jdpay_payinfo_img_pay);
		// Default shield icon; setAnimationStop restores this same bitmap after a loading
		// animation.
		mSureImg.setBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.jdpay_shield_white_icon));

    }

    @Override
	public void setTitleImageView(String url){
		titleImageView.setImageUrl(url);
	}
    
    @Override
    public void initListener() {
    	
		// Does the same as onBackPressed, but calls cancelPay without a null check, so the
		// presenter must be set before this is tapped.
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPresenter.cancelPay();
				((CounterActivity)mActivity).payStatusFinish(null,null);
			}
		});

        // The help icon is made visible and wired only when the presenter allows it; otherwise its
        // visibility from the layout is left as is.
        if (mPresenter.canShowHelpImage()) {
            mHelpImg.setVisibility(View.VISIBLE);
            mHelpImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AutoBurier.onEvent("0640");
                    mPresenter.onHelpImageClick();
                }
            });
        }
         mInfoTipImageView.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
				mPresenter.onOrderDetailImageClick();
 			}
 		});
		 // When the circle's animation ends, the listener stored by setCircleFinishListener is
		 // told it finished.
		 mSureImg.setCircleListner(new CircleListner() {
			 @Override
			 public void finish() {
				 mFinishListener.isFinished(true);
			 }
		 });
		mProtocolTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onProtocolClick();
			}
		});
		// The sure button follows the box on every change, so unticking the protocol disables
		// paying again.
		mProtocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSureBtn.setEnabled(isChecked);
			}
		});
		// Tapping the recommend button applies the recommended channel for this payment only, the
		// same as the dialog's use-once button.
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
    public void showHelpWebView(String url){
		// Opens BrowserActivity with the page address under the extra key "url"; onProtocolClick
		// reuses this path.
		Intent intent = new Intent();
		intent.putExtra("url",url);
		intent.setClass(mActivity, BrowserActivity.class);
		mActivity.startActivity(intent);
	}
    
    @Override
    public void showOrderDetail(List<GoodsInfo> goods){
		// Shows the goods list in a TipInfoDialog under the payinfo tip title.
		String title = mActivity.getString(R.string.jdpay_payinfo_tip);
		new TipInfoDialog(mActivity, title, goods).show();
    }
    
    /**
     * 设置下一步点击事件
     *
     * @param clickType 点击事件类型
     */
    @Override
    public void setNextClick(int clickType) {
    	// Chooses what the sure button does; an unknown type leaves the current listener in place.
    	// For example, setNextClick(2) matches CLICK_TYPE_CHECK_PAY, so a tap then calls
    	// presenter.onPayCheckClick.
    	switch (clickType) {
		case CLICK_TYPE_ADD_BANK_CARD:
			mSureBtn.setOnClickListener(mToAddBankcardClick);
			break;
		case CLICK_TYPE_OPTION:
			mSureBtn.setOnClickListener(mPaymentOptionClickListener);
			break;
		case CLICK_TYPE_CHECK_PAY:
			mSureBtn.setOnClickListener(mPayCheckClickListener);
			break;
		default:
			break;
		}
    }

	@Override
	public void setChannelClick() {
		// With a listener set, the arrow is shown and the row opens payment options; without one,
		// the whole change-mode row is hidden.
		if (channelClick != null) {
            mModeArrowsImg.setVisibility(View.VISIBLE);
            mChangeModeLayout.setOnClickListener(channelClick);
        } else {
            mChangeModeLayout.setVisibility(View.GONE);
        }
	}

	@Override
	public void setInstallmentClick() {
		// The coupon and installment listener fields are assigned when the fragment is built, so
		// in these set…Click methods the check passes and the row is wired.
		if (mInstallmentClickListener != null) {
            mInstallmentLayout.setOnClickListener(mInstallmentClickListener);
        }
	}

	@Override
	public void setCouponClick() {
		if (mCouponClickListener != null) {
            mCouponLayout.setOnClickListener(mCouponClickListener);
        }
	}
	
	@Override
	public void setCommonCouponClick() {
		if (mCommonCouponClickListener != null) {
            mCommonCouponLayout.setOnClickListener(mCommonCouponClickListener);
        }
	}

	@Override
	public void setChannelClickListenerToOptionClickListener() {
        // Points channelClick at the payment-option listener; setChannelClick must follow for the
        // row to use it.
        channelClick = mPaymentOptionClickListener;
	}

	@Override
	public void setChannelClickListenerNull() {
		channelClick = null;
	}

	/**
	 * Created with the no-argument constructor, so it handles messages one at a time on the looper
	 * of the thread that builds the fragment.
	 */
	Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // Example: signed data arrives after 1200 ms, SUCCESS calls pay with that data
                    // and clears the flag; the timeout's FAILURE at 3000 ms then finds the flag
                    // false and does nothing.
                    if(isGettingSignRiskCode) {
                        mPresenter.pay(signRiskCode);
                        isGettingSignRiskCode = false;
                    }
                    break;
				// A signing failure still pays, but with an empty risk code.
				case FINISH:
					if(isGettingSignRiskCode) {
						mPresenter.pay("");
						isGettingSignRiskCode = false;
					}
					break;
                // Handles FAILURE and any other code: pays with an empty risk code and records
                // event "1052", but only if no outcome was handled first.
                default://超时
                    if(isGettingSignRiskCode){
                        mPresenter.pay("");
                        isGettingSignRiskCode = false;
                        AutoBurier.onEvent("1052");
                    }
                    break;
            }
        }
    };
    
    /**
     * Each listener below passes a tap to one presenter method; the set…Click methods and
     * setNextClick attach them to their views.
     */
    private View.OnClickListener mPaymentOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onPaymentOptionClick();
        }
    };
    
    private View.OnClickListener mInstallmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onInstallmentClick();
        }
    };
    
    private View.OnClickListener mCouponClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onCouponClick();
            
        }
    };
    
    private View.OnClickListener mCommonCouponClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.goToSelectCommonCoupon();
        }
    };
    
    // 添加银行卡
    private View.OnClickListener mToAddBankcardClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            mPresenter.onAddNewCardPayClick();
        }
    };
    
    // 支付校验
    private View.OnClickListener mPayCheckClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Unlike most listeners here, this one checks the presenter before calling it.
            if(mPresenter != null) {
                mPresenter.onPayCheckClick();
            }
        }
    };

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void startOkAnimation(final CPPayResponse response, boolean isFreePay) {


			// The completion animation runs first, then the listener is stored that will hand the
			// response to finishPay when the circle reports finish.
			try {
				setAnimationOk(isFreePay);

			setCircleFinishListener(new IJdPayCircleListener() {
				@Override
				public void isFinished(boolean isAnp) {
					mPresenter.finishPay(response);
                }
            });
            } catch (OutOfMemoryError e) {
                // If the animation runs out of memory, the response goes to finishPay straight
                // away, so the payment result is still delivered without the animation.
                mPresenter.finishPay(response);
            }
    }

    @Override
	public void startLoadingAnimation(boolean isLoading){
        // true starts the spinner with the loading text; false resets the button. An
        // OutOfMemoryError is swallowed, and the button keeps whatever state it reached.
        try {
            if (isLoading) {
                setAnimationLoading();
            } else {
                setAnimationStop();
            }
        } catch (OutOfMemoryError e) {
        }
    }

	@Override
	public void stopLoadingAnimation(boolean isSuccess){
		// Success shows the ordinary paid text (never the free-pay text); failure resets the
		// button as setAnimationStop does.
		try {
			if (isSuccess) {
				setAnimationOk(false);
			} else {
				setAnimationStop();
			}
		}catch (OutOfMemoryError e){
		}
	}

	@Override
	public void setSureButtonDisabled() {
		// The null check lets these two be called before initView has found the button.
		if (mSureBtn != null) {
			mSureBtn.setEnabled(false);
		}
	}

	@Override
	public void setSureButtonEnabled() {
		if (mSureBtn != null) {
			mSureBtn.setEnabled(true);
		}
	}

    @Override
    public void setPayProcessRunFlag() {
        // Arms the gate so the next signing outcome on mHandler can trigger presenter.pay.
        isGettingSignRiskCode = true;
    }

    @Override
	public void waitingForGetTDSingedDataInLimitedTime() {
		// Starts the 3000 ms limit; when it runs out, a FAILURE message goes to mHandler, which
		// pays with an empty code only if no outcome was handled before.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				message = new Message();
				message.what = FAILURE;
				mHandler.sendMessage(message);
			}
		}, 3000);
	}

	@Override
	public void getTDSingePaySuccess(String tdSignedData) {
		AutoBurier.onEvent("1043");
		// The data is stored before the message is sent, so the handler reads this value when it
		// processes SUCCESS.
		signRiskCode = tdSignedData;
		message = new Message();
		message.what = SUCCESS;
		mHandler.sendMessage(message);
	}

	@Override
	public void getTDSingePayFailed() {
		AutoBurier.onEvent("1044");
		// Clears any earlier signed data so it cannot be used for this attempt.
		signRiskCode = "";
		message = new Message();
		message.what = FINISH;
		mHandler.sendMessage(message);
	}

	@Override
	public void showSureButton(){
		mSureBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void setSureButtonImageAsAddNewCard(){
        // Switches the button icon to the add-new-card image; setAnimationStop puts the shield
        // back.
        mSureImg.setBitmap(BitmapFactory.decodeResource(mAccountLayout.getResources(), R.drawable.jdpay_newcard_icon));
	}

	@Override
	public void setSureButton(String text){
        // Makes the icon visible and uses the same text as the button's bury name.
        mSureImg.setVisibility(View.VISIBLE);
        mSureTxt.setText(text);
        mSureBtn.setBuryName(text);
	}

	@Override
	public void setAnimationLoading() {
	    // Starts the spinner and shows the loading text in place of the button label.
	    mSureImg.startAnimation();
        mSureTxt.setText(R.string.pay_loading);
	}

	private void setAnimationOk(boolean isFreePay) {
        // Ends the circle animation, which later fires the finish callback; free pay gets its own
        // success text.
        mSureImg.completeAnimation();
        if (isFreePay) {
            mSureTxt.setText(R.string.small_free_pay_ok);
        } else {
            mSureTxt.setText(R.string.pay_ok);
        }
    }

	@Override
	public void setAnimationStop() {
        mSureImg.stopAnimation();
        // Stops the animation and restores the shield icon and the confirm text.
        mSureImg.setBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.jdpay_shield_white_icon));
        mSureTxt.setText(R.string.counter_pay_comfirm);
	}

	public void setCircleFinishListener(IJdPayCircleListener jdPayCircleListener) {
	    this.mFinishListener =  jdPayCircleListener;
	}

	@Override
	public void setPaymentModePleaseSelect() {
        // Shown when no payment channel is chosen, in place of a channel description.
        String modePleaseSelect = mActivity.getString(R.string.jdpay_payinfo_pay_select_mode);
        mPaymentModeTxt.setText(modePleaseSelect);
	}

	@Override
	public void setPaymentMode(CPPayChannel payChannel, boolean isLoan) {
        mPaymentModeTxt.setText(payChannel.desc);
        mPayModeLogo.setImageUrl(payChannel.logo);
        // The loan channel's remark, or the channel's promotion, beside it.
        String tip = isLoan ? payChannel.remark : payChannel.getPromotionDesc();
        mPayChannelRightTip.setText(tip);
        // The tip line is hidden whenever the chosen text is null or empty.
        mPayChannelRightTip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setAccountInfo(CPPayChannel payChannel) {
	    // Shows the account block with the channel's owner label and masked owner value.
	    mAccountLayout.setVisibility(View.VISIBLE);
        mJdAccountTitleTxt.setText(payChannel.ownerLabel);
        mJdAccountTxt.setText(payChannel.ownerMask);
	}

	@Override
	public void hideAccountInfo() {
	    mAccountLayout.setVisibility(View.GONE);
	}

	@Override
	public void setPaymentReminders(String paymentReminders) {
	    // setPaymentReminders and setOrderPromotionDesc both write the same text view, so the
	    // later call replaces the earlier text.
	    mPayTipTxt.setText(paymentReminders);
	}

	@Override
	public void showPaymentRemindersImage() {
	   // Only shows the info icon; its tap opens the order detail through the presenter.
	   mInfoTipImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setOrderPromotionDesc(String orderPromotionDesc) {
	    mPayTipTxt.setText(orderPromotionDesc);
	}

	@Override
	public void showOriginPriceAndDiscountDesc() {
	    mPayChannelDiscountInfo.setVisibility(View.VISIBLE);
	    mPayChannelDiscountInfoOrigin.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideOriginPriceAndDiscountDesc() {
	    mPayChannelDiscountInfo.setVisibility(View.GONE);
	    mPayChannelDiscountInfoOrigin.setVisibility(View.GONE);
	}

	@Override
	public void updateRealPriceAndOriginPriceAndDiscountDescByCommonCoupon(@NonNull CommonChannelCoupon commonChannelCoupon) {
	    // Both lines are made visible first; an empty discount or origin text then leaves a
	    // visible but blank line.
	    showOriginPriceAndDiscountDesc();
	    setRealAmount(commonChannelCoupon.getRealAmount());
        setTopDiscountInfo(commonChannelCoupon.getTopDiscountDesc());
        setTopOriginPriceDesc(commonChannelCoupon.getShouldPayDesc());
	}

	@Override
	public void setRealAmount(String realAmount) {
		// A null or empty amount keeps the amount shown before.
		if(!TextUtils.isEmpty(realAmount)){
			mAmountTxt.setText(realAmount);
		}
	}

	@Override
	public void setTopDiscountInfo(String topDiscountInfo) {
		// An empty value clears the text but does not change visibility;
		// hidePayChannelDiscountInfo or hideOriginPriceAndDiscountDesc hides the line.
		if(!TextUtils.isEmpty(topDiscountInfo)) {
            mPayChannelDiscountInfo.setVisibility(View.VISIBLE);
            mPayChannelDiscountInfo.setText(topDiscountInfo);
        }else{
            mPayChannelDiscountInfo.setText(null);
        }
	}

	@Override
	public void setTopOriginPriceDesc(String topOriginPriceDesc) {
		if(!TextUtils.isEmpty(topOriginPriceDesc)){
			// Strike-through and fake bold are added to the paint's flags, keeping the anti-alias
			// flag set in initView. The empty branch clears the text but keeps these flags.
			mPayChannelDiscountInfoOrigin.getPaint().setFlags(mPayChannelDiscountInfoOrigin.getPaint().getFlags()|Paint.STRIKE_THRU_TEXT_FLAG|Paint.FAKE_BOLD_TEXT_FLAG);
			mPayChannelDiscountInfoOrigin.setText(topOriginPriceDesc);
		}else{
		    mPayChannelDiscountInfoOrigin.setText(null);
		}
	}

	@Override
	public void setCommonCouponContentDesc(String commonCouponContentDesc) {
		// A non-empty description is shown in red; null or empty falls back to the not-available
		// text in the main colour.
		if(!TextUtils.isEmpty(commonCouponContentDesc)){
			mCommonCouponContentTxt.setText(commonCouponContentDesc);
			mCommonCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.red));
		}else{
            setCommonCouponContentNotAvailable();
		}
	}
	
	@Override
	public void showAvailableCommonCouponNumber(@NonNull String availableCommonCouponNumber) {
        // The count badge shows the text as given; hideAvailableCommonCouponNumber hides it.
        mCommonCouponTotalLayout.setVisibility(View.VISIBLE);
        mCommonCouponTotalText.setText(availableCommonCouponNumber);
	}

	@Override
	public void hideAvailableCommonCouponNumber() {
        mCommonCouponTotalLayout.setVisibility(View.GONE);
	}

	@Override
	public void setCommonCouponContentNotAvailable() {
        mCommonCouponContentTxt.setText(mActivity.getText(R.string.jdpay_pay_common_coupon_content_nouse));
        mCommonCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.pay_txt_main));
	}

	@Override
	public void setCommonCouponContentDoNotUseNow() {
        mCommonCouponContentTxt.setText(mActivity.getText(R.string.jdpay_pay_coupon_title_nouse));
        mCommonCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.pay_txt_main));
	}

	@Override
	public void hideCommonCouponInfo() {
	    mCommonCouponLayout.setVisibility(View.GONE);
	}

	@Override
	public void hideInstallmentInfo() {
	    // Hides the coupon row along with the installment row.
	    mInstallmentLayout.setVisibility(View.GONE);
        mCouponLayout.setVisibility(View.GONE);
	}

	@Override
	public void showInstallmentLabel(String label) {
	    // Either showInstallmentLabel or showInstallmentContent makes the installment row visible.
	    mInstallmentLayout.setVisibility(View.VISIBLE);
        mInstallmentLabelTxt.setText(label);
	}

	@Override
	public void showInstallmentContent(String content){
	    mInstallmentLayout.setVisibility(View.VISIBLE);
        mInstallmentContentTxt.setText(content);
	}

	@Override
	public void hideCouponLayout() {
	    mCouponLayout.setVisibility(View.GONE);
	}

	@Override
	public void hidePayChannelDiscountInfo() {
		mPayChannelDiscountInfo.setVisibility(View.GONE);
	}

	@Override
	public void showCouponLabel(String label) {
		mCouponLayout.setVisibility(View.VISIBLE);
		mCouponLabelTxt.setText(label);
	}
	
	@Override
	public void showCommonCouponLabel(String label) {
		mCommonCouponLayout.setVisibility(View.VISIBLE);
		mCommonCouponLabelTxt.setText(label);
	}

	@Override
	public void showCouponContent(String content) {
		mCouponContentTxt.setText(content);
		// A chosen coupon is shown in red; the other coupon texts use the main colour.
		mCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.red));
	}

	@Override
	public void setCouponContentNotAvailable() {
        mCouponContentTxt.setText(mActivity.getText(R.string.jdpay_pay_common_coupon_content_nouse));
        mCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.pay_txt_main));
	}

	@Override
	public void setCouponContentDoNotUseNow() {
        mCouponContentTxt.setText(mActivity.getText(R.string.jdpay_pay_coupon_title_nouse));
        mCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.pay_txt_main));
        // Unlike the common-coupon version, this also hides the channel discount line.
        mPayChannelDiscountInfo.setVisibility(View.GONE);
	}

	@Override
	public void setCouponContentNoCoupon() {
        mCouponContentTxt.setText(mActivity.getText(R.string.jdpay_pay_baitiao_coupon_content_no_coupon));
        mCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.pay_txt_main));
	}

	@Override
	public void setCouponContentPleaseChoose() {
        mCouponContentTxt.setText(mActivity.getText(R.string.jdpay_pay_baitiao_coupon_content_please_choose));
        mCouponContentTxt.setTextColor(mActivity.getResources().getColor(R.color.pay_txt_main));
	}

	@Override
	public void updateCouponTotalCanUse(@NonNull CouponInfo couponInfo) {
		// The badge is shown only when the usable-coupon text is non-empty, and hidden otherwise.
		if (!TextUtils.isEmpty(couponInfo.getCanUseCouponDesc())) {
			mCouponTotalLayout.setVisibility(View.VISIBLE);
			mCouponTotalText.setText(couponInfo.getCanUseCouponDesc());
		}else {
			mCouponTotalLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateRealAmountAndTopDiscountDescAndShouldPayDescByCoupon(@NonNull PlaneInfoResult planeInfoResult) {
        // Goes through the same three setters, so an empty real amount keeps the old one and empty
        // descriptions blank their lines.
        setRealAmount(planeInfoResult.realAmount);
        setTopDiscountInfo(planeInfoResult.topDiscountDesc);
        setTopOriginPriceDesc(planeInfoResult.shouldPayDesc);
	}

	@Override
	public String getStringResources(int id) {
		return mActivity.getString(id);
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
	public void setPresenter(PayInfoContract.Presenter presenter) {
	    // Must be called before initListener and before any tap, as most listeners call the
	    // presenter without a check.
	    this.mPresenter = presenter;
	}

	@Override
	public void dismissUINetProgress() {
	    dismissProgress();
	}

	@Override
	public boolean showUINetProgress(String title) {
		return showNetProgress(title);
	}

	@Override
	public boolean isViewAdded() {
	   // Reports Fragment.isAdded(), whether the fragment is attached to an activity.
	   return isAdded();
	}
	
	@Override
	public void setOrderForeignExchangeDesc(String foreignExchangeDesc) {
		mForeignExchangeTxt.setText(foreignExchangeDesc);
		// The exchange-rate line is hidden whenever its text is null or empty.
		mForeignExchangeTxt.setVisibility(TextUtils.isEmpty(foreignExchangeDesc) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void hidePayModeLayout() {
		mChangeModeLayout.setVisibility(View.GONE);
	}

	@Override
	public void setAmountViewPositionWhenNewAddCardPay() {
		// Centres the amount block horizontally and vertically within its layout.
		mAmountLayout.setGravity(Gravity.CENTER);
	}

	@Override
	public void showRecommendInfo(CPPayConfig.RecommendData recommendData) {
		// Only makes the recommend block visible.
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
		// The OK button sets the recommended channel as default (updateChannel(true)); cancel uses
		// it once (updateChannel(false)).
		CPDialog dialog = new CPDialog(mActivity);
		dialog.setMsg(mActivity.getString(R.string.jdpay_payinfo_recommend_dialog_msg));
		dialog.setOkButton(mActivity.getString(R.string.jdpay_payinfo_recommend_set_default), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.updateChannel(true);
			}
		});
		dialog.setCancelButton(mActivity.getString(R.string.jdpay_payinfo_recommend_use_once), new View.OnClickListener() {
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
			// setChecked(false) fires the check listener only if the box was ticked, so the button
			// is also disabled explicitly for a box that starts unticked.
			mProtocolCheck.setChecked(false);
			mSureBtn.setEnabled(false);
		} else {
			mProtocolCheck.setVisibility(View.GONE);
		}
	}

	@Override
	public void onProtocolClick(String url) {
		// Opens the protocol page in the same browser activity as the help page.
		showHelpWebView(url);
	}

	/**
	 * The face check of the current channel's payment; the check page pays when it passes.
	 */
	@Override
	public void openFaceIdentity() {
		// The fragment's UI data must be a PayData; its default pay channel supplies the pay info
		// for the face check.
		PayData payData = (PayData) mUIData;
		CPPayInfo payInfo = CPPayInfo.getPayInfoWithDefaultPayChannel(payData);
		// The new presenter gets the face fragment, pay info and pay data, and the host
		// CounterActivity then shows that fragment.
		GuideOpenFacePayFragment fragment = GuideOpenFacePayFragment.getInstance(false);
		new GuideVerifyFacePayPresenter(fragment, payInfo, payData);
		((CounterActivity) mActivity).toVerifyFace(fragment, false);
	}

	/**
	 * Set through setPresenter; package-private and declared last, but like every field it is in
	 * place before any method here runs.
	 */
	PayInfoContract.Presenter mPresenter;
}
