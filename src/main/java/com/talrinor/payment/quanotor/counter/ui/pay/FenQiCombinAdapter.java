/*
 * Adapts the installment plans of a combined payment into list rows, each showing a logo, the plan
 * text, a remark and a blue check on the current default plan. The constructor stores the plan
 * info it is passed, and separately finds the first sub-channel in combinationResponse.combinList
 * that carries a planInfo. Rows are drawn from the passed plan info. A click writes the chosen
 * plan id into the found one and into PayData's combinChannelInfo, then returns to the previous
 * fragment. When the passed plan info is that same first planInfo, as FenQiCombinFragment
 * arranges, the row check and the click act on one object.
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
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.bury.BuryAdapter;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.ChannelInstallment;
import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfo;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.image.CPImageView;

/**
 * 全民付分期付
 */
public class FenQiCombinAdapter extends BaseAdapter {

    protected Context mContext = null;
    PayData mPayData;
    /**
     * The first planInfo found in combinList. The row click updates this object.
     */
    PlaneInfo mPlaneInfo = null;

    public FenQiCombinAdapter(Context context, PlaneInfo planInfo, PayData payData) {
        this.mContext = context;
        this.mPlanInfo = planInfo;
        mPayData = payData;
        // 找到子渠道中的分期付
        if (mPayData != null && mPayData.combinationResponse != null) {
            // Stops at the first entry that has a planInfo; later entries are ignored.
            for (CombineChannelInfo combinChannelInfo : mPayData.combinationResponse.combinList) {
                if (combinChannelInfo.planInfo != null) {
                    mPlaneInfo = combinChannelInfo.planInfo;
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Zero rows for a missing or empty plan list.
        return mPlanInfo == null || ListUtil.isEmpty(mPlanInfo.planList) ? 0 : mPlanInfo.planList.size();
    }

    @Override
    public ChannelInstallment getItem(int arg0) {
        // Null when there are no plans. With a count of zero the list never asks for a row anyway.
        return mPlanInfo == null || ListUtil.isEmpty(mPlanInfo.planList) ? null : mPlanInfo.planList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Holder reuse: a new row is inflated and its child views are cached in the tag, while a
        // recycled row reads them back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jdpay_pay_fenqi_item, parent, false);
            holder = new ViewHolder();
            holder.commonItemLayout = (ViewGroup) convertView.findViewById(R.id.jdpay_pay_fenqi_layout_common_item);
            holder.logo = (CPImageView) convertView.findViewById(R.id.jdpay_pay_fenqi_logo);
            holder.mainTxt = (TextView) convertView.findViewById(R.id.jdpay_pay_fenqi_txt_main);
            holder.secondTxt = (TextView) convertView.findViewById(R.id.jdpay_pay_fenqi_txt_second);
            holder.tipImg = (ImageView) convertView.findViewById(R.id.jdpay_pay_fenqi_img_tip);
            holder.lineView = convertView.findViewById(R.id.jdpay_pay_fenqi_view_line);
            holder.promationTxt = (TextView) convertView.findViewById(R.id.jdpay_pay_fenqi_txt_promation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ChannelInstallment item = getItem(position);
        showItem(holder, item);
        return convertView;
    }

    protected void showItem(ViewHolder holder, ChannelInstallment item) {
        // The item goes into the row's tag so mItemClick can read the chosen plan back from the
        // tapped view.
        holder.commonItemLayout.setVisibility(View.VISIBLE);
        holder.commonItemLayout.setTag(item);
        holder.commonItemLayout.setOnClickListener(mItemClick);
        holder.logo.setVisibility(View.VISIBLE);
        if (item != null) {
            holder.logo.setImageUrl(item.logo);
            holder.mainTxt.setText(item.info);
            holder.secondTxt.setVisibility(View.VISIBLE);
            holder.secondTxt.setText(item.remark);
            // Each state is set explicitly in both branches because rows are recycled. A row last
            // used for a disabled plan must be re-enabled and must show its tip image again.
            holder.tipImg.setVisibility(View.VISIBLE);
            holder.tipImg.setImageBitmap(null);
            // In full installment mode every plan is shown as usable, whatever canUse says.
            // Otherwise a plan with canUse false is greyed out, made unclickable and loses its tip
            // image.
            if (mPayData.mPayViewData.isFullFenQi) {
                setItemCanUse(holder, item);
            } else if (item.canUse) {
                setItemCanUse(holder, item);

            } else {
                // A disabled, non-clickable row never fires mItemClick.
                holder.commonItemLayout.setClickable(false);
                holder.commonItemLayout.setEnabled(false);
                holder.logo.setEnable(false);
                holder.mainTxt.setEnabled(false);
                holder.mainTxt.setTextColor(mContext.getResources().getColor(R.color.jdpay_txt_secondary));
                holder.secondTxt.setEnabled(false);
                holder.tipImg.setVisibility(View.GONE);
            }
        }
    }

    private void setItemCanUse(ViewHolder holder, ChannelInstallment item) {
        if (holder == null || item == null) {
            return;
        }
        holder.commonItemLayout.setClickable(true);
        holder.commonItemLayout.setEnabled(true);
        holder.logo.setEnable(true);
        holder.mainTxt.setEnabled(true);
        holder.mainTxt.setTextColor(mContext.getResources().getColor(R.color.jdpay_txt_main));
        holder.secondTxt.setEnabled(true);
        // The blue check goes only on the plan whose pid equals a non-empty defaultPlanId. For
        // example, defaultPlanId "3" with plans "1" and "3" marks only the second, and an empty
        // defaultPlanId marks none.
        if (!TextUtils.isEmpty(mPlanInfo.defaultPlanId) && item.pid.equals(mPlanInfo.defaultPlanId)) {
            holder.tipImg.setImageResource(R.drawable.jdpay_select_icon_blue);
        } else {
            holder.tipImg.setVisibility(View.GONE);
        }
    }

    /**
     * Clears a row's text, tag, click listener and tip image, and makes the row visible and
     * clickable again.
     */
    protected void reset(ViewHolder holder) {
        holder.commonItemLayout.setVisibility(View.VISIBLE);
        holder.commonItemLayout.setTag(null);
        holder.commonItemLayout.setOnClickListener(null);
        holder.commonItemLayout.setClickable(true);

        holder.mainTxt.setText("");
        holder.secondTxt.setText("");
        holder.tipImg.setImageBitmap(null);
    }

    protected View.OnClickListener mItemClick = new View.OnClickListener() {
        public void onClick(View v) {
            // mContext must be a CPActivity for this cast to succeed.
            CPActivity activity = (CPActivity) mContext;
            // Sets isUseCoupon to true, then stores the plan id in mPlaneInfo and, when present,
            // in PayData's combinChannelInfo plan info before going back. The analytics event
            // carrying the plan id is sent after navigation.
            mPayData.mPayViewData.isUseCoupon = true;
            ChannelInstallment item = (ChannelInstallment) v.getTag();
            mPlaneInfo.defaultPlanId = item.pid;
            if(mPayData != null && mPayData.combinChannelInfo != null && mPayData.combinChannelInfo.planInfo != null) {
                mPayData.combinChannelInfo.planInfo.defaultPlanId=item.pid;
            }
            activity.backToFragment();
            AutoBurier.onEvent(BuryAdapter.getFenQi(item.pid));
        }
    };

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ViewGroup commonItemLayout = null;
        public CPImageView logo = null;
        public TextView mainTxt = null;
        public TextView secondTxt = null;
        public ImageView tipImg = null;
        public View lineView = null;
        public TextView promationTxt = null;
    }

    /**
     * 当前每个子渠道的方案
     */
    private PlaneInfo mPlanInfo;
}
