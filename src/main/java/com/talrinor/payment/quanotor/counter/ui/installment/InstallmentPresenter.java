/*
 * Decides which installment plans to show and writes the user's choice back into the payment model
 * shared with the payment info screen. start reads the current pay channel from the model and
 * stops if the model or channel is missing. Otherwise it drives the view through its setup calls.
 * The model's isFullFenQi flag chooses between the channel's own plan and the model's alternate
 * plan; a selection or a cancel sets the flag back to true.
 */
package com.talrinor.payment.quanotor.counter.ui.installment;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.bury.BuryManager;
import com.talrinor.payment.quanotor.bury.PayPlan;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.ChannelInstallment;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoModel;

/**
 * 分期控制类
 */
public class InstallmentPresenter implements InstallmentContract.Presenter  {
    
    private final InstallmentContract.View mView;
    
    private final PayData mPayData;
    
    private PayInfoModel mPayInfoModel;
    
    /** 当前支付渠道 */
    private CPPayChannel mCurPayChannel;
    
    public InstallmentPresenter(@NonNull InstallmentContract.View view, @NonNull PayData payData,
            @NonNull PayInfoModel infoModel) {
        this.mView = view;
        this.mPayData = payData;
        this.mPayInfoModel = infoModel;
        // Registering here means the view has its presenter as soon as this object exists, before
        // the view's onResume calls start.
        this.mView.setPresenter(this);
    }

    @Override
    public void onCreate() {
    }
    
    @Override
    public void onDestroy() {
    }
    
    /**
     * Fetches the current channel on every start, so a channel changed in the model between
     * resumes is picked up.
     */
    private boolean initDataSuccess() {
        if(null == mPayInfoModel) {
            return false;
        }
        
        this.mCurPayChannel = mPayInfoModel.getCurPayChannel();
        
        if(null == mCurPayChannel) {
            return false;
        }
        
        return true;
    }

    @Override
    public void start() {
        if (initDataSuccess()) {
            initView();
            initTitleInfo();
            initTopRemark();
            showInstallment();
        }
    }

    @Override
    public void initView() {
        mView.initView();
    }

    @Override
    public void initTitleInfo() {
        mView.showTitleBar();
    }

    @Override
    public void initTopRemark() {
        mView.showRemark(mCurPayChannel.remark);
    }

    public void showInstallment() {
        // When the flag is true, the channel's planInfo is shown; when it is false, the alternate
        // plan is shown. If the chosen plan is null, the list is left as it was.
        if(this.mPayInfoModel.isFullFenQi) {
            // 全部购物车商品均支持分期
            if(mCurPayChannel.planInfo != null) {
                mView.showInstallment(mCurPayChannel.planInfo,this.mPayInfoModel.isFullFenQi);
            }
        } else {
            // 有不支持分期商品
            if(null != this.mPayInfoModel.baiTiaoPlaneAmountInfo 
                    && null != this.mPayInfoModel.baiTiaoPlaneAmountInfo.planInfo) {
                mView.showInstallment(this.mPayInfoModel.baiTiaoPlaneAmountInfo.planInfo, 
                        this.mPayInfoModel.isFullFenQi);
            }
        }
    }

    @Override
    public void cancelSelect() {
        // After a cancel, the next start shows the channel's own plan again, and no coupon id
        // carries over.
        this.mPayInfoModel.isFullFenQi = true;
        this.mPayInfoModel.selectCouponId = "";
    }

    @Override
    public void selectInstallment(final ChannelInstallment installment) {
        //白条分期支付-分期列表-分期选项点击  
        if (null != installment) {
            // The click is logged before the null-channel check, so it is recorded even when
            // nothing changes below.
            BuryManager.getJPBury().onClick("PAY_PAGE_WHITEBAR_STAGES_CHOOSE",  new PayPlan(installment.pid,
                    installment.info), InstallmentFragment.class);
        }
        
        if (null == installment || null == this.mPayInfoModel.getCurPayChannel()) {
            return ;
        }
        
        this.mPayInfoModel.getCurPayChannel().isUseCoupon = true;
        
        // Example: with the flag false, selectCouponId "c1" and a tapped pid "3", the channel gets
        // defaultCouponId "c1", takes the alternate planInfo, and gets defaultPlanId "3". The flag
        // becomes true and the stack returns to PayInfoFragment with mPayData.
        if(!this.mPayInfoModel.isFullFenQi) {
            this.mPayInfoModel.isFullFenQi = true;
            this.mPayInfoModel.getCurPayChannel().couponInfo.defaultCouponId = this.mPayInfoModel.selectCouponId;
            this.mPayInfoModel.getCurPayChannel().planInfo = this.mPayInfoModel.baiTiaoPlaneAmountInfo.planInfo;
            this.mPayInfoModel.getCurPayChannel().planInfo.defaultPlanId = installment.pid;

            // The model has already been updated by this point, so a missing activity only skips
            // the navigation.
            if(null == this.mView.getActivityContext()) {
                return ;
            }
            
            this.mView.getActivityContext().backToFragment(
                    PayInfoFragment.class,
                    this.mPayData);
        } else {
            // The channel's planInfo is assumed to be non-null here, and only its default plan id
            // changes before the screen pops back.
            this.mPayInfoModel.getCurPayChannel().planInfo.defaultPlanId = installment.pid;

            if(null == this.mView.getActivityContext()) {
                return ;
            }
            
            this.mView.getActivityContext().backToFragment();
        }
    }

}
