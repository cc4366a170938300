/*
 * A BaseAdapter that turns a list of OptionItem into rows of jdpay_option_item. getView inflates a
 * row only when there is no recycled view, and keeps the row's child views in a ViewHolder stored
 * as the view's tag. Rows that have a channel are filled by showItem; rows without one are blanked
 * by reset. A click reads the OptionItem back from the row's tag and turns it into JSON. It then
 * passes it to the CounterActivity's PayInfoFragment through onActivityResult(1, 1024, intent),
 * first creating and starting that fragment if it does not exist yet.
 */
package com.talrinor.payment.quanotor.counter.ui.option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.bury.BuryAdapter;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayInfoFragment;
import com.quanotor.payment.generalflow.util.JsonUtil;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.image.CPImageView;

import java.util.ArrayList;

public class OptionAdapter extends BaseAdapter{
	protected Context mContext = null;
	private ArrayList<OptionItem> optionItemList;
	/**
	 * Created on the thread that builds the adapter, and used to defer delivery to a newly started
	 * fragment until a later message.
	 */
	Handler mHandler=new Handler();
	public OptionAdapter(Context mContext, ArrayList<OptionItem> optionItemList){
		this.mContext = mContext;
		this.optionItemList = optionItemList;		
	}
	@Override
	public int getCount() {		
		// A null or empty list counts as zero rows.
		return ListUtil.isEmpty(optionItemList) ? 0 :optionItemList.size();
	}

	@Override
	public OptionItem getItem(int position) {
		return ListUtil.isEmpty(optionItemList) ? null : optionItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id 0, so only the position tells rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already carries its ViewHolder as its tag, so the tag read below works
		// both for new rows and for reused ones.
		if ( convertView == null ) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.jdpay_option_item, parent, false);
			ViewHolder holder = new ViewHolder();
	        holder.commonItemLayout = (ViewGroup) convertView.findViewById(R.id.layout_common_item);
			holder.logoImg = (CPImageView) convertView.findViewById(R.id.jdpay_img_paychennellogo);
			holder.mainTxt = (TextView) convertView.findViewById(R.id.txt_main);
			holder.secondTxt = (TextView) convertView.findViewById(R.id.txt_second);
			holder.tipImg = (ImageView) convertView.findViewById(R.id.img_tip);
			holder.lineView = convertView.findViewById(R.id.view_line);
			holder.promationTxt= (TextView) convertView.findViewById(R.id.txt_promation);
			holder.promationTxtFrame = (FrameLayout) convertView.findViewById(R.id.txt_promation_frame);
			holder.needCombinTxt = (TextView) convertView.findViewById(R.id.need_combin_text);
			convertView.setTag( holder );
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		OptionItem mItem = getItem(position);

		// A row with no channel is blanked so that a recycled view does not show the previous
		// item's text, icons or click handler.
		if ( null == mItem.channel ) {
			reset( holder);
		} else {			
			showItem( holder , mItem);
		}
		
		return convertView;
	}
	
	protected void showItem(ViewHolder holder , OptionItem mItem){
		holder.commonItemLayout.setVisibility(View.VISIBLE);
		// The click listener finds the selected item through this tag.
		holder.commonItemLayout.setTag(mItem);
		holder.commonItemLayout.setOnClickListener( mItemClick );
		
		holder.logoImg.setVisibility(View.VISIBLE);
			CPPayChannel channel = mItem.channel;
			if(channel != null){
				if(!TextUtils.isEmpty(channel.logo)){
					// An empty logo URL clears the image view.
					holder.logoImg.setImageUrl(channel.logo);
				}else{
					holder.logoImg.setImageBitmap(null);
				}
				holder.mainTxt.setText(channel.desc);
				// The promotion frame is shown only when there is promotion text. Otherwise it is
				// hidden, so a recycled row keeps no old promotion.
				if(!TextUtils.isEmpty(channel.getPromotionDesc())){
					holder.promationTxtFrame.setVisibility(View.VISIBLE);
					holder.promationTxt.setText(channel.getPromotionDesc());
				}else{
					holder.promationTxtFrame.setVisibility(View.GONE);
				}
				if(TextUtils.isEmpty(channel.remark)){
					holder.secondTxt.setVisibility(View.GONE);
				}else{
					holder.secondTxt.setVisibility(View.VISIBLE);
					holder.secondTxt.setText(channel.remark);
				}
				// The combination note needs both needCombin and non-empty text. For example,
				// needCombin true with an empty needCombinDesc hides the note.
				if(channel.needCombin && !TextUtils.isEmpty(channel.needCombinDesc)){
					holder.needCombinTxt.setText(channel.needCombinDesc);
					holder.needCombinTxt.setVisibility(View.VISIBLE);
				}else{
					holder.needCombinTxt.setText("");
					holder.needCombinTxt.setVisibility(View.GONE);
				}

				// The tip icon is reset to visible and blank before the icon is chosen. An
				// add-new-card row gets an arrow, a checked row gets the blue tick, and other
				// usable rows hide the icon.
				holder.tipImg.setVisibility(View.VISIBLE);
				holder.tipImg.setImageBitmap(null);
				if ( channel.canUse ) {
					holder.commonItemLayout.setClickable(true);
					holder.commonItemLayout.setEnabled(true);
					holder.mainTxt.setEnabled( true );
					holder.mainTxt.setTextColor(mContext.getResources().getColor(R.color.jdpay_txt_main));
					holder.secondTxt.setEnabled( true );
					holder.logoImg.setEnable( true );
					if ("JDP_ADD_NEWCARD".equals(channel.id)) {
						holder.tipImg.setImageResource( R.drawable.common_select_arrow);
					} else if ( mItem.isChecked ) {
						holder.tipImg.setImageResource( R.drawable.jdpay_select_icon_blue);
					} else {
						holder.tipImg.setVisibility(View.GONE);
					}
				} else {
					// An unusable channel gets a row that cannot be clicked and secondary-coloured
					// text. Its tip icon stays visible but blank from the reset above.
					holder.commonItemLayout.setClickable(false);
					holder.commonItemLayout.setEnabled(false);
					holder.mainTxt.setEnabled( false );
					holder.mainTxt.setTextColor(mContext.getResources().getColor(R.color.jdpay_txt_secondary));
					holder.secondTxt.setEnabled( false  );
					holder.logoImg.setEnable( false  );
				}
			}
	}
	
	/**
	 * Restores the default look of a row and removes its listener and tag, so tapping a blank row
	 * does nothing.
	 */
	protected void reset(ViewHolder holder){
		holder.commonItemLayout.setVisibility(View.VISIBLE);
		holder.commonItemLayout.setTag( null );
		holder.commonItemLayout.setOnClickListener(null);
		holder.commonItemLayout.setClickable(true);

		holder.logoImg.setImageBitmap(null);
		holder.mainTxt.setText("");
		holder.secondTxt.setText("");
		holder.tipImg.setImageBitmap(null);
		holder.needCombinTxt.setText("");
		holder.promationTxtFrame.setVisibility(View.GONE);
		holder.promationTxt.setText("");
		holder.commonItemLayout.setEnabled(true);
		holder.mainTxt.setEnabled( true );
		holder.mainTxt.setTextColor(mContext.getResources().getColor(R.color.jdpay_txt_main));
		holder.secondTxt.setEnabled( true );
		holder.logoImg.setEnable( true );
	}
	
	protected View.OnClickListener mItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The tag is set by showItem and is null for rows cleared by reset.
			OptionItem mItem = (OptionItem) v.getTag();

			if ( null != mItem ) {
		    	if(mItem.channel!=null){
		    		// Logs an event named from the global running-context name and the channel's
		    		// description.
		    		AutoBurier.onEvent(BuryAdapter.getPayName(RunningContext.GLOABLE_NAME, mItem.channel.desc));
		    	}

				// mContext is cast to Activity, CPActivity and CounterActivity, so the adapter has
				// to be built with a CounterActivity.
				Activity mActivity = (Activity) mContext;
				final Intent intent = new Intent();
				intent.putExtra( Option.OPTION_RESULT, JsonUtil.objectToJson(mItem , OptionItem.class) );
				
				// Add-new-card and combined-payment channels keep the option list on the back
				// stack. Every other choice pops it off, so the user returns to the previous
				// screen.
				if (!("JDP_ADD_NEWCARD".equals( mItem.channel.id )||mItem.channel.needCombin == true)){
					((CPActivity)mContext).getSupportFragmentManager().popBackStack();
				}
				// The first selection creates the PayInfoFragment and stores it on the activity,
				// and later selections reuse it. A new fragment gets the result in a posted
				// Runnable, after startFragment has had a chance to attach it.
				if( null==((CounterActivity)mContext).mpayInfoFragment){
					((CounterActivity)mContext).mpayInfoFragment = new PayInfoFragment();
					final PayInfoFragment mpayInfoFragment = ((CounterActivity)mContext).mpayInfoFragment;
					((CounterActivity)mActivity).startFragment( mpayInfoFragment );
					// deliver the selection once the new fragment has been attached
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// If the fragment is still not attached when the Runnable runs, the
							// selection is dropped.
							if(mpayInfoFragment.isAdded()){
								// Both paths use request code 1 and result code 1024 with the same
								// intent.
								mpayInfoFragment.onActivityResult(1, 1024, intent);
							}
						}
					});
				}else{
					((CounterActivity)mContext).mpayInfoFragment.onActivityResult(1, 1024, intent);
				}
			}
		}
	};

	/**
	 * Caches the child views of one row so they are looked up only once, when the row is inflated.
	 */
	public static class ViewHolder{
		public ViewGroup commonItemLayout = null;
		public CPImageView logoImg = null;
		public TextView mainTxt = null;
		public TextView secondTxt = null;
		public ImageView tipImg = null;
		public View lineView = null;
		public TextView promationTxt = null;
		public FrameLayout promationTxtFrame;
		public TextView needCombinTxt;
	}
}
