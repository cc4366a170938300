/*
 * List adapter that shows one row per ChannelCoupon for the current payment channel. The
 * constructor reads the channel's default plan id from PayData. It also resolves the default
 * coupon through getChannelCoupon with both default ids, and that coupon is the one marked with a
 * check image. getView inflates or recycles a row with its ViewHolder, and showItem fills it,
 * greying out coupons whose canUse flag is false. The selection is read only in the constructor,
 * so notifyDataSetChanged does not pick up a later change in PayData.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.image.CPImageView;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponAdapter extends BaseAdapter {

    protected Context mContext = null;

    private PayData mPayData;

    private List<ChannelCoupon> optionItemList;

    private CPFragment mFragment = null;

    /**
     * Default plan id of the current channel, read once in the constructor; null when the channel
     * has no plan info.
     */
    private String selectFenqiPid;
    /**
     * Coupon drawn with the check mark; stays null unless the channel has both plan info and
     * coupon info.
     */
    private ChannelCoupon selectCoupon;

    /**
     * payData must not be null, because getCurPayChannel is called on it before any check;
     * optionItemList is stored by reference.
     */
    public CouponAdapter(Context context, CPFragment fragment, List<ChannelCoupon> optionItemList, PayData payData) {
        CPPayChannel curPayChannel = payData.getCurPayChannel();
        if (curPayChannel != null && curPayChannel.planInfo != null) {
            selectFenqiPid = curPayChannel.planInfo.defaultPlanId;
            if (curPayChannel.couponInfo != null) {
                selectCoupon = curPayChannel.getChannelCoupon(curPayChannel.couponInfo.defaultCouponId, curPayChannel.planInfo.defaultPlanId);
            }
        }
        this.mContext = context;
        this.mFragment = fragment;
        this.optionItemList = optionItemList;
        this.mPayData = payData;
        if (ListUtil.isEmpty(this.optionItemList)) {

        }
    }

    @Override
    public int getCount() {
        // When ListUtil reports the list as empty, no rows are shown.
        int ret = 0;
        if (ListUtil.isEmpty(optionItemList)) {
            ret = 0;
        } else {
            ret = optionItemList.size();
        }
        return ret;
    }

    @Override
    public ChannelCoupon getItem(int position) {
        // Returns null for an empty list; otherwise position must lie within the list, or get
        // throws.
        ChannelCoupon ret = null;
        if (ListUtil.isEmpty(optionItemList)) {

        } else {
            ret = optionItemList.get(position);
        }
        return ret;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jdpay_new_option_list_coupon_item,
                    parent, false);
            holder = new ViewHolder();
            holder.commonItemLayout = (ViewGroup) convertView.findViewById(R.id.common_item_layout);
            holder.logo = (CPImageView) convertView.findViewById(R.id.logo);
            holder.mainTxt = (TextView) convertView.findViewById(R.id.main_txt);
            holder.startAndEndTimeTxt = (TextView) convertView.findViewById(R.id.start_and_end_time_txt);
            holder.useDescTxt = (TextView) convertView.findViewById(R.id.use_desc_txt);
            holder.tipImg = (ImageView) convertView.findViewById(R.id.tip_img);
            holder.lineView = (View) convertView.findViewById(R.id.line_view);
            holder.promationTxt = (TextView) convertView.findViewById(R.id.promation_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showItem(holder, getItem(position));
        return convertView;
    }

    /**
     * 设置基本数据
     */
    protected void showItem(ViewHolder holder, ChannelCoupon couponOptionItem) {
        holder.commonItemLayout.setVisibility(View.VISIBLE);
        // The row root carries its coupon as tag, so the coupon can be read back from the view.
        holder.commonItemLayout.setTag(couponOptionItem);
        holder.logo.setVisibility(View.VISIBLE);
        // With a null coupon, only the layout and logo visibility and the tag are set.
        if (couponOptionItem != null) {
            holder.logo.setImageUrl(couponOptionItem.logo);
            holder.mainTxt.setText(couponOptionItem.info);
            // The remark goes into the start/end time field, which is hidden when the remark is
            // empty.
            if (TextUtils.isEmpty(couponOptionItem.remark)) {
                holder.startAndEndTimeTxt.setVisibility(View.GONE);
            } else {
                holder.startAndEndTimeTxt.setVisibility(View.VISIBLE);
                holder.startAndEndTimeTxt.setText(couponOptionItem.remark);
            }
            if (TextUtils.isEmpty(couponOptionItem.getUseDesc())) {
                holder.useDescTxt.setVisibility(View.GONE);
            } else {
                holder.useDescTxt.setVisibility(View.VISIBLE);
                holder.useDescTxt.setText(couponOptionItem.getUseDesc());
            }
            holder.tipImg.setVisibility(View.VISIBLE);
            // The check image is cleared first and then either set to the ok icon or hidden, so a
            // recycled row never keeps the mark of another coupon.
            holder.tipImg.setImageBitmap(null);
            if (couponOptionItem.canUse) {
                holder.commonItemLayout.setEnabled(true);
                holder.logo.setEnable(true);
                holder.mainTxt.setEnabled(true);
                holder.mainTxt.setTextColor(mContext.getResources().getColor(R.color.jdpay_color_text_normal));
                holder.startAndEndTimeTxt.setEnabled(true);
                holder.useDescTxt.setEnabled(true);
                // Only the coupon whose pid equals the preselected coupon's pid gets the mark;
                // this expects couponOptionItem.pid to be set, since equals is called on it.
                if (selectCoupon != null && !TextUtils.isEmpty(selectCoupon.pid) && couponOptionItem.pid.equals(selectCoupon.pid)) {
                    holder.tipImg.setImageResource(R.drawable.jp_pay_icon_ok);
                } else {
                    holder.tipImg.setVisibility(View.GONE);
                }
            } else {
                // Unusable coupons are disabled, drawn in the disabled text colour and never show
                // the mark, even when they match the preselected coupon.
                holder.commonItemLayout.setEnabled(false);
                holder.logo.setEnable(false);
                holder.mainTxt.setEnabled(false);
                holder.mainTxt.setTextColor(mContext.getResources().getColor(R.color.jdpay_disable_color_text_normal));
                holder.startAndEndTimeTxt.setEnabled(false);
                holder.useDescTxt.setEnabled(false);
                holder.tipImg.setVisibility(View.GONE);
            }
        }

    }

    @Deprecated
    private boolean isCanUse(ChannelCoupon couponOptionItem) {
        boolean ret = false;
        if (couponOptionItem == null || TextUtils.isEmpty(selectFenqiPid)) {
            return false;
        }
        if (ListUtil.isEmpty(couponOptionItem.applyPlanIds)) {
            return false;
        }
        for (String planId : couponOptionItem.applyPlanIds) {
            if (planId.equals(selectFenqiPid)) {
                return true;
            }
        }
        return ret;
    }

    /**
     * Makes the layout visible and clears the row tag, the main text, the time text and the check
     * image; the use description and the logo are left as they are.
     */
    protected void reset(ViewHolder holder) {
        holder.commonItemLayout.setVisibility(View.VISIBLE);
        holder.commonItemLayout.setTag(null);
        holder.mainTxt.setText("");
        //重置状态
        holder.startAndEndTimeTxt.setText("");
        holder.tipImg.setImageBitmap(null);
    }

    /**
     * Holds the views of one row; they are looked up once when the row is inflated, and the holder
     * is stored as the row's tag.
     */
    public static class ViewHolder {

        //通用布局
        public ViewGroup commonItemLayout = null;

        //imgsrc Icon
        public CPImageView logo = null;

        public TextView mainTxt = null;

        public TextView startAndEndTimeTxt = null;

        public TextView useDescTxt = null;

        public ImageView tipImg = null;

        public View lineView = null;

        public TextView promationTxt = null;

    }

}
