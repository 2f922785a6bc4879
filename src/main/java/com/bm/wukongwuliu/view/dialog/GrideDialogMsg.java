/*
 * Shows a grid of text choices in a separate, non-cancelable Dialog and hands the tapped entry to
 * one of three callback interfaces. Each constructor stores exactly one callback, takes the
 * caller's list or, when it is null, a built-in list (load weights, body lengths or vehicle
 * types), then calls initViews to build the grid and the inner dialog. The visible window is that
 * inner Dialog, opened with Show and dismissed with Close. Set_Msg may be called after
 * construction to fill the title view.
 */
package com.bm.wukongwuliu.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.util.XDLogUtil;

import java.util.ArrayList;

public class GrideDialogMsg extends android.app.AlertDialog {

	private Context context;
	private View loadingView;
	private Dialog loading;
	private TextView tishi_msg;
	Activity activity;
	DialogResultCheXing cheXing;
	DialogResultCheChang cheChang;
	DialogResultZaiZhong zaiZhong;

	private Button submit_ok;

	private Button submit_no;

	private ArrayList<String> list;
	
	private GridView gride;

	/**
	 * Load-weight variant: with a null list the grid shows the 71 built-in weight entries.
	 */
	public GrideDialogMsg(ArrayList<String> list, Context context,
			Activity activity,DialogResultZaiZhong zaiZhong) {
		super(context);
		this.context = context;
		this.activity = activity;
		this.zaiZhong = zaiZhong;
		if (list == null) {
			SetZaiZhongData();
		}else {
			this.list = list;
		}
		initViews();
	}

	private void SetZaiZhongData() {
		list = new ArrayList<String>();
		// i runs 0 to 69 and i+1 is used, so the entries go from 1 to 70, each with the weight
		// unit appended.
		for (int i = 0; i < 70; i++) {
			list.add(i+1+"吨");
		}
		// The final catch-all entry for loads above 70 makes 71 entries in all.
		list.add("大于70吨");
	}

	public GrideDialogMsg(ArrayList<String> list, Context context,
			Activity activity,DialogResultCheChang cheChang) {
		super(context);
		this.context = context;
		this.activity = activity;
		this.cheChang = cheChang;
		if (list == null) {
			SetCheChangData();
		}else {
			this.list = list;
		}
		initViews();
	}

	/**
	 * Twenty fixed body lengths in ascending order, ending with an entry for lengths above the
	 * largest value.
	 */
	private void SetCheChangData() {
		list = new ArrayList<String>();
		list.add("4.2米");
		list.add("5.2米");
		list.add("5.8米");
		list.add("6.2米");
		list.add("6.5米");
		list.add("6.8米");
		list.add("7.2米");
		list.add("8米");
		list.add("9.6米");
		list.add("12米");
		list.add("13米");
		list.add("13.5米");
		list.add("15米");
		list.add("16.5米");
		list.add("17.5米");
		list.add("18.5米");
		list.add("20米");
		list.add("22米");
		list.add("24米");
		list.add("大于24米");
	}

	public GrideDialogMsg(ArrayList<String> list,Context context,Activity activity,DialogResultCheXing cheXing) {
		super(context);
		this.context = context;
		this.activity = activity;
		this.cheXing = cheXing;
		if (list == null) {
			SetCheXingData();
		}else {
			this.list = list;
		}
		initViews();
	}

	/**
	 * Fourteen fixed vehicle types, the last being a catch-all type.
	 */
	private void SetCheXingData() {
		list = new ArrayList<String>();
		list.add("厢式车");
		list.add("平板车");
		list.add("高低板车");
		list.add("高栏车");
		list.add("中栏车");
		list.add("低栏车");
		list.add("罐式车");
		list.add("冷藏车");
		list.add("保温车");
		list.add("危险品车");
		list.add("铁笼车");
		list.add("集装箱");
		list.add("自卸货车");
		list.add("其他车型");
	}
	
	private void initViews() {
		loadingView = LayoutInflater.from(context).inflate(R.layout.item_dialog_list, null);
		gride = (GridView) loadingView.findViewById(R.id.gridView1);
		// The adapter gets the same list reference, so the position passed to onItemClick indexes
		// the text that was shown.
		gride.setAdapter(new dialogadapter(list, context, activity));
		gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each constructor sets only one callback, so just one branch can match; Close
				// still runs when no callback is set.
				if (cheChang!=null) {
					cheChang.GetCheChang(list.get(position));
				}else if (cheXing!=null) {
					cheXing.GetCheXing(list.get(position));
				}else if (zaiZhong!=null) {
					zaiZhong.GetZaiZhong(list.get(position));
				}

				Close();
			}
		});
		
		InitDialog();
	}


	private void InitDialog() {
		// Not cancelable and not closed by outside touches, so the back key and taps beside the
		// grid leave it open; only an item tap or an explicit Close dismisses it.
		loading = new Dialog(context,R.style.Dialog_image);
		loading.setContentView(loadingView);
		loading.setCancelable(false);
		loading.setCanceledOnTouchOutside(false);
		loading.getWindow().setGravity(Gravity.CENTER);
	}
	
	/**
	 * Works any time after construction because initViews has already inflated loadingView; a null
	 * msg shows the text "null" through the string concatenation.
	 */
	public void Set_Msg(String msg){
		tishi_msg = (TextView) loadingView.findViewById(R.id.tv_dialog_title);
		tishi_msg.setText(msg+"");
	}

	public void Show() {
		if (loading != null) {
			loading.show();
		}
	}
	public void Close() {
		if (loading != null) {
			loading.dismiss();
		}
	}
	
	   public interface DialogResultCheXing {  
	        public void GetCheXing(String cnm) ; 
	    }  
	   
	   public interface DialogResultCheChang {  
		   public void GetCheChang(String cnm) ; 
	   }
	   
	   public interface DialogResultZaiZhong {  
		   public void GetZaiZhong(String cnm) ; 
	   }
	   

		/**
		 * Adapter over the dialog's list; getItem returns the string and getItemId the position
		 * itself.
		 */
		class dialogadapter extends BaseAdapter {

			ArrayList<String> list;
			Context context;
			Activity activity;

			public dialogadapter(ArrayList<String> list, Context context,
					Activity activity) {
				this.list = list;
				this.context = context;
				this.activity = activity;

			}

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Vihewholder holder = null;
				XDLogUtil.v("guanzhuwodeadapter", "----->" + position);
				// every item view is inflated anew, recycled views are not reused
				if (true) {
					// Inflated through the activity's inflater, so the activity passed to the
					// constructor must be non-null.
					convertView = activity.getLayoutInflater().inflate(
							R.layout.item_long_chexing_gride, null);
					holder = new Vihewholder();
					holder.tv_long_content = (TextView) convertView
							.findViewById(R.id.tv_long_content);
				} else {
					holder = (Vihewholder) convertView.getTag();
				}

				holder.tv_long_content.setText(list.get(position));
				return convertView;
			}

			class Vihewholder {
				TextView tv_long_content;
				LinearLayout ll_item_long_bg;
			}

		}

}
