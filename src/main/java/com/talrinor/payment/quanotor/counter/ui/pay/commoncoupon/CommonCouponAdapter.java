/*
 * Lists a pay channel's coupons in a ListView, one row per coupon, and reuses row views through a
 * ViewHolder kept in each row's tag. The constructor captures the channel's default coupon once.
 * showItem compares each usable coupon's pid with that default to show the tick image. Unusable
 * coupons are drawn disabled with a second text color and no tick. Given a null or empty list, the
 * adapter keeps no context or items and reports zero rows.
 */
package com.talrinor.payment.quanotor.counter.ui.pay.commoncoupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.quanotor.b;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.image.CPImageView;

import java.util.List;

public class CommonCouponAdapter extends BaseAdapter {

	protected Context mContext = null;
	private List<CommonChannelCoupon> mOptionItemList;
	private CommonChannelCoupon selectCoupon;

	public CommonCouponAdapter(Context context, CPFragment fragment, List<CommonChannelCoupon> items, PayData payData) {

		// With no items, mContext, mOptionItemList and selectCoupon all stay null, so getCount
		// returns 0.
		if (!ListUtil.isEmpty(items)) {
			this.mContext = context;
			this.mOptionItemList = items;
			// The default coupon is read only here, so a later change of the default shows only in
			// a newly built adapter.
			CPPayChannel mCurPayChannel = (CPPayChannel) payData.getCurPayChannel();
			if(mCurPayChannel != null && mCurPayChannel.getDiscountOffInfo() != null) {
				selectCoupon =  mCurPayChannel.getDiscountOffInfo().getDefaultCommonCoupon();
			}
		}
	}

	@Override
	public int getCount() {
		return ListUtil.isEmpty(mOptionItemList) ? 0 : mOptionItemList.size();
	}

	@Override
	public CommonChannelCoupon getItem(int position) {
		return ListUtil.isEmpty(mOptionItemList) ? null : mOptionItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the click handler looks up the coupon with getItem(position)
		// instead.
		return 0;
	}

	@Override
	public View getView(int position, View converterView, ViewGroup group) {
		ViewHolder holder = null;

		// Only a new row is inflated and has its views looked up; a recycled row reuses the holder
		// saved in its tag.
		if (converterView == null) {
			converterView = LayoutInflater.from(mContext).inflate(b.g.N, group, false);
			holder = new ViewHolder();
			holder.commonItemLayout = (ViewGroup) converterView.findViewById(b.f.aZ);
			holder.logo = (CPImageView) converterView.findViewById(b.f.bb);
			holder.mainTxt = (TextView) converterView.findViewById(b.f.bd);
			holder.startAndEndTimeTxt = (TextView) converterView.findViewById(b.f.bf);
			holder.useDescTxt = (TextView) converterView.findViewById(b.f.bg);
			holder.tipImg = (ImageView) converterView.findViewById(b.f.aY);
			holder.lineView = (View) converterView.findViewById(b.f.bh);
			holder.promationTxt = (TextView) converterView.findViewById(b.f.be);
			converterView.setTag(holder);
		} else {
			holder = (ViewHolder) converterView.getTag();
		}

		showItem(holder, getItem(position));

		return converterView;
	}

	protected void showItem(ViewHolder holder, CommonChannelCoupon item) {
		holder.commonItemLayout.setVisibility(View.VISIBLE);
		// Stores the coupon as the row layout's tag, replacing whatever a recycled row held.
		holder.commonItemLayout.setTag(item);

		holder.logo.setVisibility(View.VISIBLE);

		// A null item leaves the recycled row's texts and tick as they were.
		if (item != null) {
			holder.logo.setImageUrl(item.getLogo());
			holder.mainTxt.setText(item.getInfo());

			// Empty remark and use-description lines collapse with GONE, so the row shrinks
			// instead of leaving blank space.
			if (TextUtils.isEmpty(item.getRemark())) {
				holder.startAndEndTimeTxt.setVisibility(View.GONE);
			} else {
				holder.startAndEndTimeTxt.setVisibility(View.VISIBLE);
				holder.startAndEndTimeTxt.setText(item.getRemark());
			}

			if (TextUtils.isEmpty(item.getUseDesc())) {
				holder.useDescTxt.setVisibility(View.GONE);
			} else {
				holder.useDescTxt.setVisibility(View.VISIBLE);
				holder.useDescTxt.setText(item.getUseDesc());
			}

			holder.tipImg.setVisibility(View.VISIBLE);
			// Clears the tick bitmap first, so a recycled row does not keep the previous row's
			// image before the new state is set.
			holder.tipImg.setImageBitmap(null);
			if (item.isCanUse()) {
				holder.commonItemLayout.setEnabled(true);
				holder.logo.setEnable(true);
				holder.mainTxt.setEnabled(true);
				holder.mainTxt.setTextColor(mContext.getResources().getColor(b.c.h));
				holder.startAndEndTimeTxt.setEnabled(true);
				holder.useDescTxt.setEnabled(true);
				// Example: a default pid "A" ticks only the usable row whose pid is "A"; a null
				// default or an empty default pid ticks no row.
				if (selectCoupon != null && !TextUtils.isEmpty(selectCoupon.getPid()) &&item.getPid().equals(selectCoupon.getPid())) {
					holder.tipImg.setImageResource(b.e.t);
				} else {
					holder.tipImg.setVisibility(View.GONE);
				}
			} else {
				holder.commonItemLayout.setEnabled(false);
				holder.logo.setEnable(false);
				holder.mainTxt.setEnabled(false);
				holder.mainTxt.setTextColor(mContext.getResources().getColor(b.c.i));
				holder.startAndEndTimeTxt.setEnabled(false);
				holder.useDescTxt.setEnabled(false);
				holder.tipImg.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Clears the main texts, the tick bitmap and the row tag and makes the row visible; it leaves
	 * the use description, the logo and the enabled states as they were.
	 */
	protected void reset(ViewHolder holder) {
		holder.commonItemLayout.setVisibility(View.VISIBLE);
		holder.commonItemLayout.setTag(null);
		holder.mainTxt.setText("");
		holder.startAndEndTimeTxt.setText("");
		holder.tipImg.setImageBitmap(null);
	}

	/**
	 * Caches a row's child views, so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	public static class ViewHolder {

		public ViewGroup commonItemLayout = null;
		public CPImageView logo = null;
		public TextView mainTxt = null;
		public TextView startAndEndTimeTxt = null;
		public TextView useDescTxt = null;
		public ImageView tipImg = null;
		public View lineView = null;
		public TextView promationTxt = null;
	}
}
