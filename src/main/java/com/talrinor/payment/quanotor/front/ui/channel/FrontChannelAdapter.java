/*
 * Backs a list of payment channel rows. getView reuses each row's ViewHolder, and showItem fills
 * it from the CPPayChannel at that position, storing the channel in the row layout's tag. One
 * shared click listener reads that tag. For the add-new-card entry it opens CardBinFragment with
 * the cert info and H5 URL from the FrontData response. For any other channel it copies the
 * display and card-limit fields into ReturnExtraData and closes the front flow with a success code
 * through FrontActivity. The Context passed in must be a FrontActivity, since the listener casts
 * it.
 */
package com.talrinor.payment.quanotor.front.ui.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.H5Url;
import com.talrinor.payment.quanotor.counter.entity.ReturnExtraData;
import com.talrinor.payment.quanotor.front.entity.FrontData;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.front.ui.FrontActivity;
import com.talrinor.payment.quanotor.front.ui.card.CardBinFragment;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.image.CPImageView;

import java.util.List;

public class FrontChannelAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    protected Context mContext = null;
    FrontData mFrontData = null;
    /**
     * 默认支付渠道的Id
     */
    private String mDefaultChannelId = null;
    /**
     * Reassigned from mContext on every click, so it is only valid inside the click listener.
     */
    FrontActivity mFrontActivity = null;
    protected View.OnClickListener mItemClick = new View.OnClickListener() {
        public void onClick(View v) {
            // showItem stores the row's CPPayChannel in the tag. A null tag only shows a toast
            // and selects nothing.
            CPPayChannel frontPayChannel = (CPPayChannel) v.getTag();
            if (frontPayChannel == null) {
                CPToast.makeText("数据错误").show();
                return;
            }
            // Throws ClassCastException if the adapter was built with a Context that is not a
            // FrontActivity.
            mFrontActivity = (FrontActivity) mContext;
            if ("JDP_ADD_NEWCARD".equals(frontPayChannel.id)) {
                if (mFrontData != null && mFrontData.frontPayChannelResponse != null) {
                    CertInfo certInfo = mFrontData.frontPayChannelResponse.certInfo;
                    H5Url h5Url = mFrontData.frontPayChannelResponse.url;
                    CardBinFragment fragment = new CardBinFragment();
                    // The card-bin screen starts only when initData accepts the cert info and URL;
                    // otherwise the click does nothing.
                    if (fragment.initData(certInfo, h5Url)) {
                        mFrontActivity.startFragment(fragment);
                    }
                }
                // The add-card row always stops here, so it never closes the flow as a selected
                // channel, even when the response is missing.
                return;
            }

            // Maps the channel's logo, desc, remark and id onto the result's logo, title, subTitle
            // and channelID.
            ReturnExtraData returnExtraData = new ReturnExtraData();
            returnExtraData.logo = frontPayChannel.logo;
            returnExtraData.title = frontPayChannel.desc;
            returnExtraData.subTitle = frontPayChannel.remark;
            returnExtraData.channelID = frontPayChannel.id;
            // Without bankCardInfo, the four limit and card fields stay at their ReturnExtraData
            // defaults.
            if (frontPayChannel.bankCardInfo != null) {
                returnExtraData.singleLimit = frontPayChannel.bankCardInfo.singleLimit;
                returnExtraData.dayLimit = frontPayChannel.bankCardInfo.dayLimit;
                returnExtraData.phoneEnd = frontPayChannel.bankCardInfo.phoneEnd;
                returnExtraData.bankCodeEn = frontPayChannel.bankCardInfo.bankCodeEn;
            }
            mFrontActivity.closeFront("JDP_PAY_SUCCESS", returnExtraData);
        }
    };
    private List<CPPayChannel> mFrontChannelList = null;

    public FrontChannelAdapter(Context context, List<CPPayChannel> frontPayChannels, String DefaultChannelId, FrontData frontData) {
        this.mContext = context;
        this.mFrontChannelList = frontPayChannels;
        this.mDefaultChannelId = DefaultChannelId;
        this.mFrontData = frontData;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so getView is never asked for a position.
        return ListUtil.isEmpty(mFrontChannelList) ? 0 : mFrontChannelList.size();
    }

    @Override
    public CPPayChannel getItem(int position) {
        // Returns null only for an empty list. Otherwise the position must lie below size(), which
        // ListView keeps by asking only for positions below getCount.
        return ListUtil.isEmpty(mFrontChannelList) ? null : mFrontChannelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The child views are looked up once per inflated row and kept in a ViewHolder in the
        // row's tag. The channel object goes in commonItemLayout's tag, a different view, so the
        // two tags do not clash.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jdpay_option_item, parent, false);
            holder = new ViewHolder();
            holder.commonItemLayout = (ViewGroup) convertView.findViewById(R.id.layout_common_item);
            holder.logoImg = (CPImageView) convertView.findViewById(R.id.jdpay_img_paychennellogo);
            holder.mainTxt = (TextView) convertView.findViewById(R.id.txt_main);
            holder.secondTxt = (TextView) convertView.findViewById(R.id.txt_second);
            holder.secondTxtLayout = (LinearLayout) convertView.findViewById(R.id.txt_second_layout);
            holder.tipImg = (ImageView) convertView.findViewById(R.id.img_tip);
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.promationTxt = (TextView) convertView.findViewById(R.id.txt_promation);
            holder.promationTxtFrame = (FrameLayout) convertView.findViewById(R.id.txt_promation_frame);
            holder.needCombinTxt = (TextView) convertView.findViewById(R.id.need_combin_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item leaves a recycled row showing its previous channel, because showItem returns
        // without touching it.
        showItem(holder, getItem(position));

        return convertView;
    }

    protected void showItem(ViewHolder holder, CPPayChannel item) {
        if (item == null) {
            return;
        }
        // Recycled rows carry the previous row's state, so every property below is set in both
        // branches of each check.
        holder.commonItemLayout.setVisibility(View.VISIBLE);
        holder.commonItemLayout.setTag(item);
        holder.commonItemLayout.setOnClickListener(mItemClick);

        if (!TextUtils.isEmpty(item.logo)) {
            holder.logoImg.setImageUrl(item.logo);
            holder.logoImg.setVisibility(View.VISIBLE);
        } else {
            holder.logoImg.setVisibility(View.GONE);
        }

        holder.mainTxt.setText(item.desc);

        // An empty or null remark hides the whole second-line layout rather than showing blank
        // text.
        if (TextUtils.isEmpty(item.remark)) {
            holder.secondTxtLayout.setVisibility(View.GONE);
        } else {
            holder.secondTxtLayout.setVisibility(View.VISIBLE);
            holder.secondTxt.setVisibility(View.VISIBLE);
            holder.secondTxt.setText(item.remark);
        }

        // Disabling both clickability and enabled state keeps mItemClick from firing for unusable
        // channels. The else branch must restore both because the row may be reused for a usable
        // channel.
        if (!item.canUse) {
            holder.commonItemLayout.setClickable(false);
            holder.commonItemLayout.setEnabled(false);
            holder.mainTxt.setEnabled(false);
            holder.mainTxt.setTextColor(mContext.getResources().getColor(R.color.jdpay_txt_secondary));
            holder.secondTxt.setEnabled(false);
            holder.logoImg.setEnable(false);
            holder.tipImg.setVisibility(View.GONE);
        } else {
            holder.commonItemLayout.setClickable(true);
            holder.commonItemLayout.setEnabled(true);
            holder.mainTxt.setEnabled(true);
            holder.mainTxt.setTextColor(mContext.getResources().getColor(R.color.jdpay_txt_main));
            holder.secondTxt.setEnabled(true);
            holder.logoImg.setEnable(true);
        }

        // This runs after the remark block, so the add-card row hides its second line even when it
        // has a remark. For example, remark "x" is set and then made GONE here. The arrow shown
        // here also overrides the tip hiding done for a disabled add-card row.
        if ("JDP_ADD_NEWCARD".equals(item.id)) {
            holder.tipImg.setImageResource(R.drawable.common_select_arrow);
            holder.tipImg.setVisibility(View.VISIBLE);
            holder.secondTxtLayout.setVisibility(View.GONE);
        } else {
            holder.tipImg.setVisibility(View.GONE);
        }
    }

    /**
     * Caches a row's child views, found once at inflation, so that rebinding a recycled row needs
     * no further findViewById calls.
     */
    public static class ViewHolder {

        public ViewGroup commonItemLayout = null;
        public CPImageView logoImg = null;
        public TextView mainTxt = null;
        public TextView secondTxt = null;
        public ImageView tipImg = null;
        public View lineView = null;
        public TextView promationTxt = null;
        public FrameLayout promationTxtFrame;
        public LinearLayout secondTxtLayout;
        public TextView needCombinTxt;

    }

}
