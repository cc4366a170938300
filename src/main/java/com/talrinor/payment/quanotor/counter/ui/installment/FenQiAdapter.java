/*
 * Feeds the installment choice list: each row shows one ChannelInstallment from the given
 * PlaneInfo's plan list. Each row stores its installment in its tag and shares one click listener.
 * When built from PayData, that listener is a FenQiAdapterItemClickListener, which reads mPayData
 * and mPlanInfo back from this adapter to store the choice. Rows are enabled and marked by the
 * full-mode flag, each item's canUse, and the plan's defaultPlanId; the selected one gets a blue
 * check icon.
 */
package com.talrinor.payment.quanotor.counter.ui.installment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.ChannelInstallment;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.image.CPImageView;

/**
 * 分期选择列表的适配器
 *
 */
public class FenQiAdapter extends BaseAdapter {

    protected Context mContext = null;
    protected View.OnClickListener mItemClick;
    /**
     * These three fields are package-visible so the click listener can read the pay data and plan
     * list.
     */
    PayData mPayData;
    PlaneInfo mPlanInfo;
    boolean mIsFullFenQi;

    /**
     * The full-mode flag is read from payData once, here, so later changes to it are not seen
     * until a new adapter is built. The delegated constructor stores a null listener, which is
     * then replaced by one bound to this adapter.
     */
    public FenQiAdapter(Context context,PlaneInfo planInfo, PayData payData) {
        this(context, planInfo, payData.mPayViewData.isFullFenQi, null);
        this.mPayData = payData;
        this.mItemClick = new FenQiAdapterItemClickListener(this);
    }

    /**
     * A row that can be chosen hands its installment, in its tag, to itemClick.
     */
    public FenQiAdapter(Context context, PlaneInfo planInfo, boolean isFullFenQi, View.OnClickListener itemClick) {
        this.mContext = context;
        this.mPlanInfo = planInfo;
        this.mIsFullFenQi = isFullFenQi;
        this.mItemClick = itemClick;
    }

    /**
     * Gives 0 rows when there is no plan info or its list is null or empty.
     */
    public int getCount() {
        if (mPlanInfo != null && !ListUtil.isEmpty(mPlanInfo.planList)) {
            return mPlanInfo.planList.size();
        }

        return 0;
    }

    /**
     * Gives null with no plan list. With a list, position is passed straight to List.get, so a
     * position past the end throws IndexOutOfBoundsException.
     */
    public ChannelInstallment getItem(int position) {
        if (mPlanInfo != null && !ListUtil.isEmpty(mPlanInfo.planList)) {
            return mPlanInfo.planList.get(position);
        }
        return null;
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new row is inflated only when the list has no view to recycle. Its child views are
        // looked up once and kept in a ViewHolder in the row's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jdpay_pay_fenqi_item, parent, false);
            vh = new ViewHolder();
            vh.commonItemLayout = (ViewGroup) convertView.findViewById(R.id.jdpay_pay_fenqi_layout_common_item);
            vh.logo = (CPImageView) convertView.findViewById(R.id.jdpay_pay_fenqi_logo);
            vh.mainTxt = (TextView) convertView.findViewById(R.id.jdpay_pay_fenqi_txt_main);
            vh.secondTxt = (TextView) convertView.findViewById(R.id.jdpay_pay_fenqi_txt_second);
            vh.tipImg = (ImageView) convertView.findViewById(R.id.jdpay_pay_fenqi_img_tip);
            vh.lineView = convertView.findViewById(R.id.jdpay_pay_fenqi_view_line);
            vh.promationTxt = (TextView) convertView.findViewById(R.id.jdpay_pay_fenqi_txt_promation);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        showItem(vh, getItem(position));

        return convertView;
    }

    /**
     * 每个Item的布局切换
     *
     * @param vh
     * @param channelInstallment
     */
    protected void showItem(ViewHolder vh, ChannelInstallment channelInstallment) {
        // Each row gets the installment in its tag and the shared listener. Disabled rows are made
        // unclickable below, not unhooked.
        vh.commonItemLayout.setVisibility(View.VISIBLE);
        vh.commonItemLayout.setTag(channelInstallment);
        vh.commonItemLayout.setOnClickListener(mItemClick);
        vh.logo.setVisibility(View.VISIBLE);
        if (channelInstallment != null) {
            vh.logo.setImageUrl(channelInstallment.logo);
            vh.mainTxt.setText(channelInstallment.info);
            vh.secondTxt.setVisibility(View.VISIBLE);
            vh.secondTxt.setText(channelInstallment.remark);

            vh.tipImg.setVisibility(View.VISIBLE);
            // The tip image is cleared first. setItemCanUse then either sets the check icon or
            // hides it.
            vh.tipImg.setImageBitmap(null);
            // In full mode every row can be chosen, whatever canUse says. Otherwise a row with
            // canUse false is greyed with the secondary text color and shows no tip image.
            if (mIsFullFenQi) {
                setItemCanUse(vh, channelInstallment);
            } else {
                if (channelInstallment.canUse) {
                    setItemCanUse(vh, channelInstallment);
                }else{
                    vh.commonItemLayout.setClickable(false);
                    vh.commonItemLayout.setEnabled(false);
                    vh.logo.setEnable(false);
                    vh.mainTxt.setEnabled(false);
                    vh.mainTxt.setTextColor(mContext.getResources().getColor(R.color.jdpay_txt_secondary));
                    vh.secondTxt.setEnabled(false);
                    vh.tipImg.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Re-enables every part of the row, because a recycled view may have been greyed for another
     * item. The blue icon shows only when defaultPlanId is non-empty and equals this row's pid.
     * For example, with defaultPlanId "3", only the row with pid "3" shows the icon; every other
     * row hides it.
     */
    private void setItemCanUse(ViewHolder vh,ChannelInstallment channelInstallment){
        if (vh != null && channelInstallment != null) {
            vh.commonItemLayout.setClickable(true);
            vh.commonItemLayout.setEnabled(true);
            vh.logo.setEnable(true);
            vh.mainTxt.setEnabled(true);
            vh.mainTxt.setTextColor(mContext.getResources().getColor(R.color.jdpay_txt_main));
            vh.secondTxt.setEnabled(true);
            if (!TextUtils.isEmpty(mPlanInfo.defaultPlanId) && channelInstallment.pid.equals(mPlanInfo.defaultPlanId)) {
                vh.tipImg.setImageResource(R.drawable.jdpay_select_icon_blue);
            }else{
                vh.tipImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns a row to a blank, clickable state with no tag and no listener, so a tap on it does
     * nothing.
     */
    protected void reset(ViewHolder vh) {
        vh.commonItemLayout.setVisibility(View.VISIBLE);
        vh.commonItemLayout.setTag(null);
        vh.commonItemLayout.setOnClickListener(null);
        vh.commonItemLayout.setClickable(true);
        vh.mainTxt.setText("");
        vh.secondTxt.setText("");
        vh.tipImg.setImageBitmap(null);

    }

    /**
     * Holds the child views of one row, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        // 通用类型的ITEM
        public ViewGroup commonItemLayout = null;
        public CPImageView logo = null;
        public TextView mainTxt = null;
        public TextView secondTxt = null;
        public ImageView tipImg = null;
        public View lineView = null;
        public TextView promationTxt = null;
    }
}
