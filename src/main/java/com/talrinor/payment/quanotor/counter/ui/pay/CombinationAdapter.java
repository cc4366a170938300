/*
 * Binds each channel of a combination-payment response to a reusable list row, showing its logo,
 * description, remark and promotion text, and greying out rows whose channel cannot be used.
 * getView inflates a new row or recycles an old one, keeps the row's child views in a ViewHolder
 * stored as its tag, then passes the row's CombinChannelInfo to showItem. The row whose pid equals
 * the response's commendChannel gets the selected icon and is written into the shared PayData as
 * the current pay channel. That row may also show an installment entry, and a click on it opens
 * FenQiCombinFragment.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CPPayCombinationResponse;
import com.talrinor.payment.quanotor.counter.entity.ChannelInstallment;
import com.talrinor.payment.quanotor.counter.entity.CombinChannelInfo;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfo;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.image.CPImageView;

import java.util.List;

public class CombinationAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and read colors, and cast to CPActivity when the installment entry is
     * clicked, so it must be a CPActivity for that click to work.
     */
    protected Context mContext = null;

    // 分期入口公共点击监听器
    public View.OnClickListener mInstallmentClickListener = new View.OnClickListener() {

        // The cast throws ClassCastException if the adapter was built with a context that is not a
        // CPActivity.
        @Override
        public void onClick(View v) {
            // 跳转２级页面
            ((CPActivity) mContext).startFragment(new FenQiCombinFragment());
        }

    };

    /**
     * Shared with the caller; binding the recommended row writes the current pay channel into it.
     */
    private PayData mPayData = null;

    /**
     * Supplies both the row list and the commendChannel id used to choose the selected row.
     */
    private CPPayCombinationResponse mCombinationResponse = null;

    /**
     * @param context
     *            上下文
     * @param combinResponse
     *            组合支付响应数据
     * @param payDatas
     *            支付数据
     */
    public CombinationAdapter(Context context, CPPayCombinationResponse combinResponse, PayData payDatas) {
        this.mContext = context;
        mCombinationResponse = combinResponse;
        mPayData = payDatas;
    }

    @Override
    public int getCount() {
        // A null response or an empty combinList gives zero rows, so the list shows nothing.
        int count = 0;
        if (mCombinationResponse != null && !ListUtil.isEmpty(mCombinationResponse.combinList)) {
            count = mCombinationResponse.combinList.size();
        }
        return count;
    }

    @Override
    public CombinChannelInfo getItem(int paramInt) {
        // Returns null under the same empty conditions; otherwise the position goes straight to
        // List.get, so an out-of-range position throws.
        CombinChannelInfo channelInfo = null;
        if (mCombinationResponse != null && !ListUtil.isEmpty(mCombinationResponse.combinList)) {
            channelInfo = mCombinationResponse.combinList.get(paramInt);
        }
        return channelInfo;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = convertView;
        ViewHolder viewHolder = null;
        // Only a freshly inflated row looks up its children; a recycled row reuses the holder from
        // its tag, so findViewById runs once per row view.
        if (currentView == null) {
            currentView = LayoutInflater.from(mContext).inflate(R.layout.jdpay_pay_combination_by_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.logoImg = (CPImageView) currentView.findViewById(R.id.jdpay_pay_combination_by_logo);
            viewHolder.mainTxt = (TextView) currentView.findViewById(R.id.jdpay_pay_combination_by_txt_main);
            viewHolder.secondTxt = (TextView) currentView.findViewById(R.id.jdpay_pay_combination_by_txt_second);
            viewHolder.tipImg = (ImageView) currentView.findViewById(R.id.jdpay_pay_combination_by_img_tip);
            viewHolder.promationTxt = (TextView) currentView.findViewById(R.id.jdpay_pay_combination_by_promation);
            viewHolder.promationFrame = (FrameLayout) currentView.findViewById(R.id.jdpay_pay_combination_by_promation_frame);
            viewHolder.commonLayout = (RelativeLayout) currentView.findViewById(R.id.jdpay_pay_combination_by_layout_common_item);
            viewHolder.installmentLayout = (RelativeLayout) currentView.findViewById(R.id.jdpay_pay_combination_by_installment_text_layout);
            viewHolder.installment = (TextView) currentView.findViewById(R.id.jdpay_pay_combination_by_installment_text);
            currentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) currentView.getTag();
        }
        // A recycled row still shows the previous item's state, so showItem sets visibility and
        // text for the views it controls.
        showItem(viewHolder, getItem(position));
        return currentView;
    }

    protected void showItem(ViewHolder holder, CombinChannelInfo combinChannelInfo) {
        // Binding is skipped entirely unless the holder, the item, a non-empty list and a
        // commendChannel are all present.
        if (holder != null && combinChannelInfo != null && mCombinationResponse != null && !ListUtil.isEmpty(mCombinationResponse.combinList) && mCombinationResponse.commendChannel != null) {
            setUseful(holder, combinChannelInfo.canUse);
            if (!TextUtils.isEmpty(combinChannelInfo.logo)) {
                holder.logoImg.setImageUrl(combinChannelInfo.logo);
            }
            // An empty description clears the text rather than leaving the previous row's text.
            if (!TextUtils.isEmpty(combinChannelInfo.desc)) {
                holder.mainTxt.setText(combinChannelInfo.desc);
            } else {
                holder.mainTxt.setText("");
            }
            // The whole promotion frame is hidden when there is no promotion text, so its text and
            // background disappear together.
            if (!TextUtils.isEmpty(combinChannelInfo.promotionInfo)) {
                holder.promationFrame.setVisibility(View.VISIBLE);
                holder.promationTxt.setText(combinChannelInfo.promotionInfo);
            } else {
                holder.promationFrame.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(combinChannelInfo.remark)) {
                holder.secondTxt.setVisibility(View.VISIBLE);
                holder.secondTxt.setText(combinChannelInfo.remark);
            } else {
                holder.secondTxt.setVisibility(View.GONE);
            }
            // Rows are matched to the recommendation by pid; for example, with commendChannel "A",
            // only the row whose pid is "A" gets the check icon, and all others hide it and the
            // installment entry.
            if (!mCombinationResponse.commendChannel.equals(combinChannelInfo.pid)) {
                holder.tipImg.setVisibility(View.GONE);
                holder.installmentLayout.setVisibility(View.GONE);
            } else {
                // The current channel is looked up in the pay config by the row's channel id and
                // stored each time this row is bound, including when it is rebound during
                // scrolling.
                mPayData.setCurPayChannel(mPayData.counterProcessor.getPayConfig().getPayChannel(combinChannelInfo.getCPPayChannel().id));
                holder.tipImg.setVisibility(View.VISIBLE);
                holder.tipImg.setImageResource(R.drawable.jdpay_select_icon_blue);
                // 没有分期信息时隐藏显示控件
                if (combinChannelInfo.planInfo == null) {
                    // The listener is cleared as well, so a recycled row without plans cannot open
                    // the installment page.
                    holder.installmentLayout.setVisibility(View.GONE);
                    holder.installmentLayout.setOnClickListener(null);
                } else {
                    PlaneInfo planInfo = combinChannelInfo.planInfo;
                    List<ChannelInstallment> installmentPlanChannels = planInfo.planList;
                    if (!ListUtil.isEmpty(installmentPlanChannels)) {
                        if (!TextUtils.isEmpty(planInfo.defaultPlanId)) {
                            // Every plan is checked, so if several pids equal defaultPlanId, the
                            // last one's selectInfo is shown.
                            for (ChannelInstallment channelInstallment : installmentPlanChannels) {
                                if (channelInstallment.pid.equals(planInfo.defaultPlanId)) {
                                    holder.installment.setText(channelInstallment.selectInfo);
                                }
                            }
                        }
                        // The entry becomes visible and clickable whenever the plan list is
                        // non-empty, even if no plan matched the default id.
                        holder.installmentLayout.setVisibility(View.VISIBLE);
                        holder.installmentLayout.setOnClickListener(mInstallmentClickListener);
                    }

                }
            }
        }

    }

    /**
     * Sets the enabled flag on every cached child so that state-based drawables reflect whether
     * the channel is usable, then recolors the two main text views.
     */
    private void setUseful(ViewHolder holder, boolean enableStatus) {
        holder.logoImg.setEnable(enableStatus);
        holder.mainTxt.setEnabled(enableStatus);
        holder.secondTxt.setEnabled(enableStatus);
        holder.tipImg.setEnabled(enableStatus);
        holder.promationTxt.setEnabled(enableStatus);
        holder.promationFrame.setEnabled(enableStatus);
        holder.installmentLayout.setEnabled(enableStatus);
        holder.installment.setEnabled(enableStatus);
        holder.commonLayout.setEnabled(enableStatus);

        if (enableStatus) {
            // Usable rows show the main text in the main color and the promotion in red; unusable
            // rows show both in the secondary color.
            holder.mainTxt.setTextColor(mContext.getResources().getColor(R.color.jdpay_txt_main));
            holder.promationTxt.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.mainTxt.setTextColor(mContext.getResources().getColor(R.color.jdpay_txt_secondary));
            holder.promationTxt.setTextColor(mContext.getResources().getColor(R.color.jdpay_txt_secondary));
        }
    }

    /**
     * Cached child views of one row, stored as the row's tag so recycled rows skip the view
     * lookups.
     */
    public static class ViewHolder {
        public CPImageView logoImg = null;
        // 消耗描述
        public TextView mainTxt = null;
        // 备注信息
        public TextView secondTxt = null;
        // 选中标志
        public ImageView tipImg = null;
        // 促销信息
        public TextView promationTxt = null;
        // 分期入口layout
        public View installmentLayout = null;
        // 分期信息
        public TextView installment = null;
        /**
         * Only toggled between enabled and disabled by setUseful; showItem does not otherwise
         * change it.
         */
        public RelativeLayout commonLayout = null;
        public FrameLayout promationFrame = null;
    }
}
