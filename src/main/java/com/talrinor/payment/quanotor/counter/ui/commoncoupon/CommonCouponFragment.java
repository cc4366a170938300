package com.talrinor.payment.quanotor.counter.ui.commoncoupon;

import android.view.View;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;
import com.talrinor.payment.quanotor.counter.ui.channel.ListPageFragment;

import java.util.List;

/**
 * 常用优惠券选择页: the coupon list with a tick on the coupon used now, and "不使用" in the title
 * bar.
 */
public class CommonCouponFragment extends ListPageFragment<CommonChannelCoupon, CommonCouponContract.Presenter>
        implements CommonCouponContract.View {

    private String mSelectedId;

    public CommonCouponFragment() {
        super(R.layout.jdpay_pay_coupon_fragment, R.id.jdpay_pay_coupon_title, R.id.jdpay_pay_coupon_listview, 0);
    }

    public static CommonCouponFragment newInstance() {
        return new CommonCouponFragment();
    }

    @Override
    protected void selectRow(CommonChannelCoupon coupon) {
        mPresenter.selectCommonCoupon(coupon);
    }

    @Override
    public void showCommonCouponTitleBar() {
        showCouponTitleBar();
    }

    @Override
    protected void notUseCoupon() {
        mPresenter.setNotUseCouponNow();
    }

    /**
     * The back arrow leaves the page through the presenter, which keeps the channel's coupon.
     */
    @Override
    protected void onTitleBack() {
        if (mPresenter != null) {
            mPresenter.cancelSelect();
        }
    }

    @Override
    public void showCommonCoupon(List<CommonChannelCoupon> couponList, String selectedId) {
        mSelectedId = selectedId;
        showList(couponList, R.layout.jdpay_pay_coupon_item);
    }

    @Override
    public void cancelSelect() {
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public boolean showUiNetProgress(String title) {
        return showUINetProgress(title);
    }

    @Override
    public void dismissUiNetProgress() {
        dismissUINetProgress();
    }

    /**
     * One row a coupon: description, remark and use description; an unusable coupon is greyed and
     * the selected one ticked.
     */
    @Override
    protected void bindRow(View row, CommonChannelCoupon coupon) {
        bindCouponRow(row, coupon.getLogo(), coupon.getInfo(), coupon.getRemark(), coupon.getUseDesc(),
                coupon.isCanUse(), mSelectedId != null && mSelectedId.equals(coupon.getPid()));
    }
}
