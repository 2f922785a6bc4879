/*
 * Binds a list of followed users into list rows and handles each row's cancel-follow and
 * open-profile taps. Rows come from the list given at construction or passed to upData. getView
 * reuses rows through ViewHolder, then setData fills in the avatar, the name (masked unless the
 * login status is "2"), the VIP, credit-grade and verification badges, and the two click handlers.
 * The cancel button reports the row's follow id to the listener set by setListener, so setListener
 * must be called before any cancel button is tapped. A row tap opens GoodsMasterActivity with the
 * user id.
 */
package com.bm.wukongwuliu.activity.mine.follow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.mine.follow.GoodsMasterActivity;
import com.bm.wukongwuliu.activity.mine.follow.ViewWoDeGuanZhu;
import com.bm.wukongwuliu.base.MyBaseAdapter;
import com.bm.wukongwuliu.bean.WoDeGuanZhuData;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.view.RoundedCornerImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WoDeGuanzhuAdapter extends MyBaseAdapter {

	
	Activity activity;
	List<WoDeGuanZhuData.WoDeGuanZhuList> list;
	Context context;
	LayoutInflater inflater;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public WoDeGuanzhuAdapter(Context context,
			ArrayList<WoDeGuanZhuData.WoDeGuanZhuList> list,
			LayoutInflater inflater, Activity activity) {
		super(context);
		this.context = context;
		this.list = list;
		this.inflater = inflater;
		this.activity = activity;
		// The shared loader is set up here with a default configuration, so it is ready before any
		// displayImage call in setData.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * The list reference is replaced, not merged, and notifyDataSetChanged makes the list view ask
	 * again for getCount and every visible row.
	 */
	public void upData(ArrayList<WoDeGuanZhuData.WoDeGuanZhuList> list) {
		this.list = list;
		this.notifyDataSetChanged();

	}
	
	
	/**
	 * This compiles only because ViewWoDeGuanZhu is assignable to CancelAttentionListener.
	 */
	public void setListener(ViewWoDeGuanZhu viewWoDeGuanZhu) {
		listener=viewWoDeGuanZhu;
	}

	/**
	 * Receives the follow id of the row whose cancel button was tapped.
	 */
	public interface CancelAttentionListener {
		public void cancelAttention(String followId);
	}

	CancelAttentionListener listener;
	
	@Override
	public int getCount() {
		// The list must be non-null; its size sets the valid positions for getItem and setData.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view is inflated and its children looked up only when there is no recycled row;
		// otherwise the holder stored in the row's tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_wodeguanzhu, null);
			holder.itme_wodeguanzhu_tv_name = (TextView) convertView
					.findViewById(R.id.itme_wodeguanzhu_tv_name);
			holder.itme_guanzhu_tv_flag_qiyerenhzeng = (TextView) convertView
					.findViewById(R.id.itme_guanzhu_tv_flag_qiyerenhzeng);
			holder.itme_wodeguanzhu_tv_flag_isvip=(TextView)convertView.findViewById(R.id.itme_wodeguanzhu_tv_flag_isvip);
			
			holder.item_wodeguanzhu_tv_type = (TextView) convertView
					.findViewById(R.id.item_wodeguanzhu_tv_type);
			holder.itme_guanzhu_tv_flag_xinyongwuji = (TextView) convertView
					.findViewById(R.id.itme_guanzhu_tv_flag_xinyongwuji);
			holder.item_wodeguanzhu_user_face = (RoundedCornerImageView) convertView
					.findViewById(R.id.item_wodeguanzhu_user_face);
			holder.item_wodeguanzhu_quxiaoguanzhu = (Button) convertView
					.findViewById(R.id.item_wodeguanzhu_quxiaoguanzhu);
			holder.item_wodeguanzhu_quxiaoguanzhu.setTag(position);
			holder.ll_item_wodeguanzhu_bg=(LinearLayout)convertView.findViewById(R.id.ll_item_wodeguanzhu_bg);
			convertView.setTag(holder);
		} else {
			holder = (WoDeGuanzhuAdapter.ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, recycled or not, so no value from an earlier item
		// should stay in the row.
		setData(holder, position);

		return convertView;
	}

	private void setData(ViewHolder holder, final int position) {
		final WoDeGuanZhuData.WoDeGuanZhuList item = list.get(position);
		String imagePath=item.getImage();
		// Only a trimmed "1" counts as a personal user here, and anything else gets company
		// images, while the later masking and badge checks compare the untrimmed type against "2".
		String userType = item.getUsertype().trim();
		holder.item_wodeguanzhu_user_face.setTag(imagePath);

		// The placeholder is set first, so a recycled row shows a default face rather than the
		// previous user's image while the real one loads.
		if (userType.equals("1")) {
			holder.item_wodeguanzhu_user_face
					.setImageResource(R.drawable.person_goods);
		} else {
			holder.item_wodeguanzhu_user_face
					.setImageResource(R.drawable.firm_goods);
		}
		// The tag was just set to imagePath, so this test passes whenever imagePath is non-null;
		// with a null path the tag is null and only the placeholder stays.
		if((holder.item_wodeguanzhu_user_face.getTag()!=null)&&holder.item_wodeguanzhu_user_face.getTag().equals(imagePath)){
			if (userType.equals("1")) {
				imageLoader.displayImage(item.getImage(),
						holder.item_wodeguanzhu_user_face,
						Options.GetGoodsUserGeRenFaceoption());
			} else {
				imageLoader.displayImage(item.getImage(),
						holder.item_wodeguanzhu_user_face,
						Options.GetGoodUserQiYeFaceoption());
			}
		}
		
		if(item.getVip().equals("1")){
			holder.itme_wodeguanzhu_tv_flag_isvip.setVisibility(View.VISIBLE);
		}else{
			holder.itme_wodeguanzhu_tv_flag_isvip.setVisibility(View.GONE);
		}
		
		

		// Show the full name only for verified logins; otherwise mask it
		if (item.getLoginauthenticationstatus().equals("2")) {
			holder.itme_wodeguanzhu_tv_name.setText(item.getName());
		} else {
			if (!TextUtils.isEmpty(item.getName())) {
				if ("2".equals(item.getUsertype())) {
					holder.itme_wodeguanzhu_tv_name.setText(item.getName().substring(0, 1)+"***公司");
				}else{
					holder.itme_wodeguanzhu_tv_name.setText(item.getName().substring(0, 1)+"***");
				}
			}
		}
		if(item.getVip().equals("1")){
			holder.itme_wodeguanzhu_tv_flag_isvip.setVisibility(View.VISIBLE);
		}else{
			holder.itme_wodeguanzhu_tv_flag_isvip.setVisibility(View.GONE);
		}
		// Grades "0" to "5" each pick a badge; an empty or any other grade falls back to the "0"
		// badge.
		if (!TextUtils.isEmpty(item.getGrade())) {
			String creditworthiness = item.getGrade();
			if (creditworthiness.equals("0")) {
				holder.itme_guanzhu_tv_flag_xinyongwuji
						.setBackgroundResource(R.drawable.xinyu1);
			} else if (creditworthiness.equals("1")) {
				holder.itme_guanzhu_tv_flag_xinyongwuji
						.setBackgroundResource(R.drawable.xinyuone);
			} else if (creditworthiness.equals("2")) {
				holder.itme_guanzhu_tv_flag_xinyongwuji
						.setBackgroundResource(R.drawable.xinyutwo);
			} else if (creditworthiness.equals("3")) {
				holder.itme_guanzhu_tv_flag_xinyongwuji
						.setBackgroundResource(R.drawable.xinyuthree);
			} else if (creditworthiness.equals("4")) {
				holder.itme_guanzhu_tv_flag_xinyongwuji
						.setBackgroundResource(R.drawable.xinyufour);
			} else if (creditworthiness.equals("5")) {
				holder.itme_guanzhu_tv_flag_xinyongwuji
						.setBackgroundResource(R.drawable.xinyu);
			} else {
				holder.itme_guanzhu_tv_flag_xinyongwuji
						.setBackgroundResource(R.drawable.xinyu1);
			}
		} else {
			holder.itme_guanzhu_tv_flag_xinyongwuji
					.setBackgroundResource(R.drawable.xinyu1);
		}
		// The badge shows only for status "2", drawn as the company badge for user type "2" and as
		// the personal badge otherwise.
		if (item.getAuthenticationstatus().equals("2")) {
			holder.itme_guanzhu_tv_flag_qiyerenhzeng.setVisibility(View.VISIBLE);
			if (item.getUsertype().equals("2")) {
				holder.itme_guanzhu_tv_flag_qiyerenhzeng
						.setBackgroundResource(R.drawable.qiye);
			} else {
				holder.itme_guanzhu_tv_flag_qiyerenhzeng
						.setBackgroundResource(R.drawable.geren);
			}
		} else {
			holder.itme_guanzhu_tv_flag_qiyerenhzeng.setVisibility(View.GONE);
		}
		
		// A new listener is attached on each bind so it captures this row's position. The follow
		// id is read from the current list at click time, so after upData it comes from the new
		// list.
		holder.item_wodeguanzhu_quxiaoguanzhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.cancelAttention(list.get(position).getFollowid());
			}
		});
		
		// Unlike the cancel handler, this one uses the item captured when the row was bound, and
		// it starts the profile screen through the adapter's context with the user id under
		// "userId".
		holder.ll_item_wodeguanzhu_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, GoodsMasterActivity.class);
				intent.putExtra("userId", item.getUserid());
				context. startActivity(intent);
			}
		});
	}

	/**
	 * Holds the row's child views, looked up once per inflated row. getView fills only some of
	 * these fields.
	 */
	class ViewHolder {
		TextView item_wodeguanzhu_tv_type;
		TextView itme_wodeguanzhu_tv_name;
		TextView itme_guanzhu_tv_flag_weirenzheng;
		TextView itme_guanzhu_tv_flag_qiyerenhzeng;
		TextView itme_guanzhu_tv_flag_xinyongwuji;
		TextView itme_guanzhu_tv_text_weirenzheng;
		Button item_wodeguanzhu_quxiaoguanzhu;
		LinearLayout ll_item_wodeguanzhu_bg;
		RoundedCornerImageView item_wodeguanzhu_user_face;
		TextView itme_wodeguanzhu_tv_flag_isvip;
		TextView number;
	}

}
