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
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.image.CPImageView;

/**
 * 分期选择列表的适配器: one row a plan of the plan info, the default plan ticked. In full
 * installment mode every plan can be chosen; otherwise the plans that cannot be used are greyed.
 */
public class InstallmentAdapter extends BaseAdapter {

    private final Context mContext;

    private final PlaneInfo mPlanInfo;

    private final boolean mIsFullInstallment;

    public InstallmentAdapter(Context context, PlaneInfo planInfo, boolean isFullInstallment) {
        mContext = context;
        mPlanInfo = planInfo;
        mIsFullInstallment = isFullInstallment;
    }

    @Override
    public int getCount() {
        return mPlanInfo == null || ListUtil.isEmpty(mPlanInfo.planList) ? 0 : mPlanInfo.planList.size();
    }

    @Override
    public ChannelInstallment getItem(int position) {
        return getCount() == 0 ? null : mPlanInfo.planList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A plan that cannot be chosen is not enabled, so the list gives no click for it.
     */
    @Override
    public boolean isEnabled(int position) {
        ChannelInstallment installment = getItem(position);
        return installment != null && (mIsFullInstallment || installment.canUse);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jdpay_pay_fenqi_item, parent, false);
        }
        ChannelInstallment installment = getItem(position);
        if (installment == null) {
            return convertView;
        }
        CPImageView logo = (CPImageView) convertView.findViewById(R.id.jdpay_pay_fenqi_logo);
        TextView mainTxt = (TextView) convertView.findViewById(R.id.jdpay_pay_fenqi_txt_main);
        TextView secondTxt = (TextView) convertView.findViewById(R.id.jdpay_pay_fenqi_txt_second);
        ImageView tipImg = (ImageView) convertView.findViewById(R.id.jdpay_pay_fenqi_img_tip);
        logo.setImageUrl(installment.logo, R.drawable.jdpay_icon_channellogo);
        mainTxt.setText(installment.info);
        secondTxt.setText(installment.remark);
        secondTxt.setVisibility(TextUtils.isEmpty(installment.remark) ? View.GONE : View.VISIBLE);
        boolean canChoose = isEnabled(position);
        mainTxt.setTextColor(mContext.getResources().getColor(canChoose ? R.color.jdpay_txt_main : R.color.jdpay_txt_secondary));
        boolean isDefault = canChoose && installment.pid != null && installment.pid.equals(mPlanInfo.defaultPlanId);
        if (isDefault) {
            tipImg.setImageResource(R.drawable.jdpay_select_icon_blue);
        }
        tipImg.setVisibility(isDefault ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
