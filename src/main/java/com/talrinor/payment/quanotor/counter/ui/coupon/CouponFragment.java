package com.talrinor.payment.quanotor.counter.ui.coupon;

import android.view.View;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;
import com.talrinor.payment.quanotor.counter.ui.channel.ListPageFragment;

import java.util.List;

/**
 * 白条优惠券选择页: the coupon list with a tick on the coupon used now, and "不使用" in the title
 * bar. Used by the pay page and by the combined payment page, each with its own presenter.
 */
public class CouponFragment extends ListPageFragment<ChannelCoupon, CouponContract.Presenter> implements CouponContract.View {

    private ChannelCoupon mSelected;

    public CouponFragment() {
        super(R.layout.jdpay_pay_coupon_fragment, R.id.jdpay_pay_coupon_title, R.id.jdpay_pay_coupon_listview, 0);
    }

    public static CouponFragment newInstance() {
        return new CouponFragment();
    }

    @Override
    protected void selectRow(ChannelCoupon coupon) {
        mPresenter.selectCoupon(coupon);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    protected boolean onBackPressed() {
        if (mPresenter != null) {
            mPresenter.cancelSelect();
        }
        return super.onBackPressed();
    }

    @Override
    public void showCouponTitleBar() {
        super.showCouponTitleBar();
    }

    @Override
    protected void notUseCoupon() {
        mPresenter.setNotUseCouponNow();
    }

    @Override
    public void showCoupon(List<ChannelCoupon> couponList, ChannelCoupon selected) {
        mSelected = selected;
        showList(couponList, R.layout.jdpay_pay_coupon_item);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One row a coupon: description, remark and use description; an unusable coupon is greyed and
     * the selected one ticked.
     */
    @Override
    protected void bindRow(View row, ChannelCoupon coupon) {
        bindCouponRow(row, coupon.logo, coupon.info, coupon.remark, coupon.getUseDesc(), coupon.canUse,
                mSelected != null && mSelected.pid != null && mSelected.pid.equals(coupon.pid));
    }
}
