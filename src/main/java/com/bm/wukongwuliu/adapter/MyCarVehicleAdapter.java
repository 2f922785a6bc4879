/*
 * Shows the user's vehicles as rows of plate number, status icon and status text. getView reuses a
 * ViewHolder kept in each row's tag and hands it to setData, which picks icon and label from the
 * vehicle's certificate status. upData swaps in a new list and asks the list view to redraw.
 */
package com.bm.wukongwuliu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.bean.CarVehicle;

import java.util.ArrayList;

public class MyCarVehicleAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;

	ArrayList<CarVehicle.CarVehicleData.CarVehicleList> list;

	public MyCarVehicleAdapter(Context context, LayoutInflater inflater,
			ArrayList<CarVehicle.CarVehicleData.CarVehicleList> list) {
		this.context = context;
		this.inflater = inflater;
		this.list = list;
	}

	/**
	 * Replaces the list reference rather than copying, so later changes to carlist show up on the
	 * next redraw.
	 */
	public void upData(ArrayList<CarVehicle.CarVehicleData.CarVehicleList> carlist) {
		this.list = carlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CarVehicle.CarVehicleData.CarVehicleList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not vehicle ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows inflate item_carvehicle and look up views; recycled rows take the holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_carvehicle, null);
			holder.ll_item_carveh = (LinearLayout) convertView.findViewById(R.id.ll_item_carveh);
			holder.tv_car_card = (TextView) convertView.findViewById(R.id.tv_car_card);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setData(holder, position);
		return convertView;
	}

	private void setData(ViewHolder holder, int position) {
		// Status "1" is pending review, "2" verified (the only case with the verified icon), "3"
		// failed; any other value, including an unknown code, reads as not verified. Every branch
		// sets all three views so a recycled row keeps nothing from its last item.
		CarVehicle.CarVehicleData.CarVehicleList item = list.get(position);
		if (item.getCertificatestatus().equals("1")) {
			holder.icon.setImageResource(R.drawable.jibenxinxi_weirenzheng);
			holder.tv_car_card.setText(item.getCarnumber());
			holder.state.setText("待审核");

		} else if (item.getCertificatestatus().equals("2")) {
			holder.icon.setImageResource(R.drawable.driver_yirenzheng_flag);
			holder.tv_car_card.setText(item.getCarnumber());
			holder.state.setText("已认证");
		} else if (item.getCertificatestatus().equals("3")) {
			holder.icon.setImageResource(R.drawable.jibenxinxi_weirenzheng);
			holder.tv_car_card.setText(item.getCarnumber());
			holder.state.setText("认证失败 ");
		} else {
			holder.icon.setImageResource(R.drawable.jibenxinxi_weirenzheng);
			holder.tv_car_card.setText(item.getCarnumber());
			holder.state.setText("未认证 ");
		}
	}

	class ViewHolder {
		LinearLayout ll_item_carveh;
		TextView tv_car_card;
		ImageView icon;
		TextView state;
	}
}
