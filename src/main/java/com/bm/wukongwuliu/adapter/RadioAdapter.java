/*
 * Lists car sources as single-choice radio rows, each showing the car number and, for status "2",
 * a certified badge. selectID holds the checked position, and getView checks only the row whose
 * position equals it. setSelectID sets it from outside, and a tap stores the tapped position and
 * reports it to the optional OnMyCheckChangedListener. The adapter does not redraw itself after a
 * tap; each row updates its checked state the next time getView runs for it.
 */
package com.bm.wukongwuliu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.CarSourceListResponse;

import java.util.ArrayList;
import java.util.List;

public class RadioAdapter extends BaseAdapter {

	private List<CarSourceListResponse.CarSourceListData> list_result;
	private Context mContext;
	private OnMyCheckChangedListener mCheckChange;
	/**
	 * Starts at 0, so the first row is checked until setSelectID or a tap changes it.
	 */
	private int selectID;
	
	class ViewHolder {
		RadioButton radioBtn;
		ImageView renzhengIv;
	}
	
	public RadioAdapter(Context mContext, ArrayList<CarSourceListResponse.CarSourceListData> list_result){
		this.mContext = mContext;
		this.list_result = list_result;
	}
	@Override
	public int getCount() {
		return list_result.size();
	}
	@Override
	public Object getItem(int position) {
		return list_result.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Only stores the position; the list must be redrawn before the change shows.
	 */
	public void setSelectID(int position){
		this.selectID=position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.radio_item, null);
			vh = new ViewHolder();
			vh.radioBtn = (RadioButton) convertView.findViewById(R.id.radioBtn);
			vh.renzhengIv = (ImageView) convertView.findViewById(R.id.renzhengIv);

			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}

		CarSourceListResponse.CarSourceListData result=list_result.get(position);
		vh.radioBtn.setText(result.getCarnumber());
		if(result.getCertificatestatus().equals("2")){
			vh.renzhengIv.setVisibility(View.VISIBLE);
		}else{
			vh.renzhengIv.setVisibility(View.GONE);
		}
			// Each bind sets the checked state explicitly, because a reused row may still be
			// checked from the position it showed before.
			if(selectID==position){
				vh.radioBtn.setChecked(true);
			}else{
				vh.radioBtn.setChecked(false);
			}
			vh.radioBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectID=position;
				// The listener is optional; with none set, a tap only updates selectID.
				if(mCheckChange!=null){
					mCheckChange.setSelectID(selectID);
				}
			}
		});
		return convertView;
	}
	public void setOncheckChanged(OnMyCheckChangedListener l) {
		this.mCheckChange = l;
	}
	public interface OnMyCheckChangedListener {
		abstract public void setSelectID(int position);
	}
}
