package com.talrinor.payment.quanotor.counter.ui.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import java.util.List;

/**
 * 白条优惠券选择页: the coupon list with a tick on the coupon used now, and "不使用" in the title
 * bar. Used by the pay page and by the combined payment page, each with its own presenter.
 */
public class CouponFragment extends CPFragment implements CouponContract.View {

    private CouponContract.Presenter mPresenter;

    private CPTitleBar mTitleBar;

    private ListView mCouponList;

    private CouponAdapter mCouponAdapter;

    public static CouponFragment newInstance() {
        return new CouponFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jdpay_pay_coupon_fragment, container, false);
        mTitleBar = (CPTitleBar) view.findViewById(R.id.jdpay_pay_coupon_title);
        mCouponList = (ListView) view.findViewById(R.id.jdpay_pay_coupon_listview);
        mCouponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelCoupon coupon = (ChannelCoupon) parent.getAdapter().getItem(position);
                if (mPresenter != null) {
                    mPresenter.selectCoupon(coupon);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.start();
        }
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
    public void setPresenter(CouponContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public CPActivity getActivityContext() {
        return getCurrentActivity();
    }

    @Override
    public void showCouponTitleBar() {
        mTitleBar.getTitleTxt().setText(getString(R.string.jdpay_pay_coupon_title));
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
        mTitleBar.getTitleRightBtn().setText(getString(R.string.jdpay_pay_coupon_title_nouse));
        mTitleBar.getTitleRightBtn().setVisibility(View.VISIBLE);
        mTitleBar.getTitleRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.setNotUseCouponNow();
                }
            }
        });
        if (mActivity != null) {
            mActivity.setTitleBar(mTitleBar);
        }
    }

    @Override
    public void showCoupon(List<ChannelCoupon> couponList, ChannelCoupon selected) {
        mCouponAdapter = new CouponAdapter(couponList, selected);
        mCouponList.setAdapter(mCouponAdapter);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mCouponAdapter != null) {
            mCouponAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void goBack() {
        if (mActivity != null) {
            mActivity.backToFragment();
        }
    }

    /**
     * One row a coupon: description, remark and use description; an unusable coupon is greyed and
     * the selected one ticked.
     */
    private static class CouponAdapter extends BaseAdapter {

        private final List<ChannelCoupon> mCoupons;

        private final ChannelCoupon mSelected;

        CouponAdapter(List<ChannelCoupon> coupons, ChannelCoupon selected) {
            mCoupons = coupons;
            mSelected = selected;
        }

        @Override
        public int getCount() {
            return mCoupons == null ? 0 : mCoupons.size();
        }

        @Override
        public ChannelCoupon getItem(int position) {
            return mCoupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jdpay_pay_coupon_item, parent, false);
            }
            ChannelCoupon coupon = getItem(position);
            if (coupon == null) {
                return convertView;
            }
            CPImageView logo = (CPImageView) convertView.findViewById(R.id.jdpay_pay_coupon_logo);
            TextView main = (TextView) convertView.findViewById(R.id.jdpay_pay_coupon_txt_main);
            TextView time = (TextView) convertView.findViewById(R.id.jdpay_pay_coupon_txt_start_and_end_time);
            TextView useDesc = (TextView) convertView.findViewById(R.id.jdpay_pay_coupon_txt_use_desc);
            ImageView tip = (ImageView) convertView.findViewById(R.id.jdpay_pay_coupon_img_tip);
            logo.setImageUrl(coupon.logo, R.drawable.jdpay_icon_channellogo);
            main.setText(coupon.info);
            time.setText(coupon.remark);
            useDesc.setText(coupon.getUseDesc());
            useDesc.setVisibility(TextUtils.isEmpty(coupon.getUseDesc()) ? View.GONE : View.VISIBLE);
            main.setTextColor(parent.getContext().getResources().getColor(
                    coupon.canUse ? R.color.jdpay_txt_main : R.color.jdpay_txt_secondary));
            boolean isSelected = mSelected != null && mSelected.pid != null && mSelected.pid.equals(coupon.pid);
            tip.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
