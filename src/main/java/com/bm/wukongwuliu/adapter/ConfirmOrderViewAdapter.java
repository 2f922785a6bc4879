/*
 * Adapter for a list of long-haul orders that are waiting to be confirmed. Each row shows the
 * goods owner, the route, the cargo, the price and credit details, and offers buttons to ignore or
 * agree. Ignoring sends a request straight away. Agreeing first asks for confirmation in a dialog,
 * and onDialogOne then sends the request. Both requests report back through onGetResult on this
 * adapter, keyed by request code. Two FIFO queues pair each reply with the row that was clicked. A
 * receiver registered in the constructor also removes rows by position when a "delete_flag"
 * broadcast arrives.
 */
package com.bm.wukongwuliu.adapter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.home.LongOrderInfoActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.base.MyBaseAdapter;
import com.bm.wukongwuliu.bean.LongOrder;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.RoundedCornerImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat") public class ConfirmOrderViewAdapter extends MyBaseAdapter implements
		OnResultListeners
{
	private Context mContext;
	private List<LongOrder> list_result;
	private String orderId;
	/**
	 * Request codes passed to Params; onGetResult uses them to tell an ignore reply (703) from an
	 * agree reply (704), since both report to this same listener.
	 */
	private int getcodeOne = 703, getcodeTwo = 704;
	/**
	 * Rows whose ignore request is pending, oldest first; each 703 reply takes the head, so the
	 * first reply is matched with the first click.
	 */
	private List<LongOrder> ignoring = new ArrayList<LongOrder>();
	/**
	 * Rows whose agree request is pending; each 704 reply takes the head in the same way.
	 */
	private List<LongOrder> confirming = new ArrayList<LongOrder>();
	/**
	 * Row chosen by the last agree click, kept until the dialog is answered; a second click before
	 * then replaces it.
	 */
	private LongOrder toConfirm;

	public MyBroadcastReceiver br;

	public ConfirmOrderViewAdapter(Context context,
			ArrayList<LongOrder> list_result)
	{
		super(context);
		this.mContext = context;
		this.list_result = list_result;

		// The receiver reacts to the "delete_flag" action, registered on the context passed in,
		// which outlives this constructor.
		IntentFilter intentFilter = new IntentFilter("delete_flag");
		br = new MyBroadcastReceiver();
		context.registerReceiver(br, intentFilter);
	}

	@Override
	public int getCount()
	{
		return list_result.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list_result.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder vh;
		// Rows are recycled: only a newly inflated view looks up its children, and the holder is
		// stored in the tag for later calls.
		if (null == convertView)
		{
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.long_order_comfirm_item, null);
			vh = new ViewHolder();
			vh.daiduifangtongyiTV = ((TextView) convertView
					.findViewById(R.id.daiduifangtongyiTV));
			vh.daiwotongyiLL = ((LinearLayout) convertView
					.findViewById(R.id.daiwotongyiLL));
			vh.itemdianji = ((LinearLayout) convertView
					.findViewById(R.id.itemdianji));
			vh.startTv = (TextView) convertView.findViewById(R.id.startTv);
			vh.endTv = (TextView) convertView.findViewById(R.id.endTv);
			vh.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			vh.distanceTv = (TextView) convertView
					.findViewById(R.id.distanceTv);
			vh.iv_user_image = (RoundedCornerImageView) convertView
					.findViewById(R.id.iv_user_image);
			vh.vipIv = (ImageView) convertView.findViewById(R.id.vipIv);
			vh.qigeIv = (ImageView) convertView.findViewById(R.id.qiyeIv);
			vh.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
			vh.xinxiTv = (TextView) convertView.findViewById(R.id.xinxiTv);
			vh.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
			vh.xinyuIv = (ImageView) convertView.findViewById(R.id.xinyuIv);
			vh.renzhengIv = (ImageView) convertView.findViewById(R.id.renzhengIv);
			vh.carNumTv = (TextView) convertView.findViewById(R.id.carNumTv);
			vh.carRenIv = (ImageView) convertView.findViewById(R.id.carRenIv);
			vh.orderTimeTv = (TextView) convertView.findViewById(R.id.orderTimeTv);
			vh.huluoBtn = (Button) convertView.findViewById(R.id.huluoBtn);
			vh.tongyiBtn = (Button) convertView.findViewById(R.id.tongyiBtn);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		// Final so the click listeners below capture this row's object and position, not whatever
		// the recycled view shows later.
		final LongOrder result = list_result.get(position);

		String imagePath = result.image;
		// Usertype "1" selects the personal placeholder and face options; any other value selects
		// the company ones.
		String userType = result.usertype.trim();
		vh.iv_user_image.setTag(imagePath);
		if (userType.equals("1"))
		{
			vh.iv_user_image.setImageResource(R.drawable.person_goods);
		}
		else
		{
			vh.iv_user_image.setImageResource(R.drawable.firm_goods);
		}
		// The tag was just set to imagePath, so this holds unless imagePath is null, in which case
		// only the placeholder drawable is shown.
		if (vh.iv_user_image.getTag() != null
				&& vh.iv_user_image.getTag().equals(imagePath))
		{
			// 显示用户头像
			if (userType.equals("1"))
			{
				imageLoader.displayImage(imagePath, vh.iv_user_image,
						Options.GetGoodsUserGeRenFaceoption());
			}
			else
			{
				imageLoader.displayImage(imagePath, vh.iv_user_image,
						Options.GetGoodUserQiYeFaceoption());
			}

		}
		// Only status "2" shows the type badge; renzhengIv is hidden in both branches.
		if (result.authenticationstatus.equals("2"))
		{
			vh.renzhengIv.setVisibility(View.GONE);
			vh.qigeIv.setVisibility(View.VISIBLE);
			if (userType.equals("1"))
			{
				vh.qigeIv.setImageResource(R.drawable.geren);
			}
			else if (userType.equals("2"))
			{
				vh.qigeIv.setImageResource(R.drawable.qiye);
			}
		}
		else
		{
			vh.renzhengIv.setVisibility(View.GONE);
			vh.qigeIv.setVisibility(View.GONE);
		}

		// A login status other than "2" masks the name to its first character, e.g. a
		// two-character personal name becomes that character plus "***", and a company name also
		// gets "公司".
		if (result.loginauthenticationstatus.equals("2"))
		{
			vh.nameTv.setText(result.gooduser);
		}
		else
		{
			if (!TextUtils.isEmpty(result.gooduser))
			{
				if (result.usertype.trim().equals("1"))
				{
					vh.nameTv.setText(result.gooduser.substring(0, 1) + "***");
				}
				else
				{
					vh.nameTv.setText(result.gooduser.substring(0, 1)
							+ "***公司");
				}
			}
			else
			{
				vh.nameTv.setText(result.gooduser);
			}
		}

		if (result.vip.trim().equals("1"))
		{
			vh.vipIv.setVisibility(View.VISIBLE);
		}
		else
		{
			vh.vipIv.setVisibility(View.GONE);
		}

		// Drops a trailing ".0": "12.0" becomes "12".
		vh.distanceTv.setText(result.distance.trim().replaceAll("\\.0$", "") + "km");
		// Province, city and address are joined with no separator.
		vh.startTv.setText(result.startprovince.trim() + result.startcity.trim()
				+ result.startaddr.trim());
		vh.endTv.setText(result.endprovince.trim() + result.endcity.trim()
				+ result.endaddr.trim());
		vh.dateTv.setText(mContext.getResources().getString(
				R.string.zhuangche_date)
				+ result.loadingtime);

		vh.xinxiTv.setText(mContext.getResources().getString(
				R.string.goods_info)
				+ result.longgoodtype.trim()
				+ " "
				+ result.weightvolumevalue.trim()
				+ result.weightvolume
				+ " "
				+ result.models.trim());
		// A price of "0" is shown as "面议" (negotiable), and an empty price as "0.00" plus the yuan
		// suffix.
		if (!TextUtils.isEmpty(result.price.trim()))
		{
			if(result.price.trim().equals("0")){
				vh.priceTv.setText(mContext.getResources().getString(
						R.string.yunshu_price)
						+ "面议");
			}else{
				vh.priceTv.setText(mContext.getResources().getString(
						R.string.yunshu_price)
						+ result.price.trim()
						+ mContext.getResources().getString(R.string.yuan));
			}
		}
		else
		{
			vh.priceTv.setText(mContext.getResources().getString(
					R.string.yunshu_price)
					+ "0.00"
					+ mContext.getResources().getString(R.string.yuan));
		}
		vh.carNumTv.setText(mContext.getResources().getString(
				R.string.car_num)+ result.carnumber.trim());
		if(result.certificatestatus.equals("2")){
			vh.carRenIv.setVisibility(View.VISIBLE);
		}else{
			vh.carRenIv.setVisibility(View.GONE);
		}
		// 1，待同意
		// 2，待对方同意
		if (result.orderstatus.equals("1"))
		{
			vh.daiduifangtongyiTV.setVisibility(View.GONE);
			vh.daiwotongyiLL.setVisibility(View.VISIBLE);
			vh.itemdianji.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent in = new Intent();
					in.setClass(mContext, LongOrderInfoActivity.class);
					// 传值的标记
					in.putExtra("flag", "0");
					in.putExtra("orderId", result.id);
					in.putExtra("deleteflag", "0");
					// Position is sent as a string; the receiver below parses a position string
					// back out of a "delete_flag" broadcast whose deleteflag is "0".
					in.putExtra("position", position + "");
					mContext.startActivity(in);
				}
			});

		}
		else if (result.orderstatus.equals("2"))
		{
			vh.daiduifangtongyiTV.setVisibility(View.VISIBLE);
			vh.daiwotongyiLL.setVisibility(View.GONE);
			vh.itemdianji.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent in = new Intent();
					in.setClass(mContext, LongOrderInfoActivity.class);
					// 传值的标记
					in.putExtra("flag", "1");
					in.putExtra("orderId", result.id);
					in.putExtra("deleteflag", "0");
					in.putExtra("position", position + "");
					mContext.startActivity(in);
				}
			});

		}

		// Ignore needs no confirmation: the row is queued and the request goes out on the first
		// tap.
		vh.huluoBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The row itself is queued so the reply removes the row that was handled.
				ignoring.add(result);
				IgnoreOrder(result.id);
			}
		});
		// Agree only records the row and opens the dialog; the request waits for onDialogOne.
		vh.tongyiBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				orderId = result.id;
				toConfirm = result;
				showTwoDialog(mContext, "您确定同意此用户吗?", "确定", "取消", "温馨提示",
						false);

			}
		});

		// Grades "0" to "5" each select an icon; any other value gets the same icon as "0".
		if (result.grade.trim().equals("0"))
		{
			vh.xinyuIv.setImageResource(R.drawable.xinyu1);
		}
		else if (result.grade.trim().equals("1"))
		{
			vh.xinyuIv.setImageResource(R.drawable.xinyuone);
		}
		else if (result.grade.trim().equals("2"))
		{
			vh.xinyuIv.setImageResource(R.drawable.xinyutwo);
		}
		else if (result.grade.trim().equals("3"))
		{
			vh.xinyuIv.setImageResource(R.drawable.xinyuthree);
		}
		else if (result.grade.trim().equals("4"))
		{
			vh.xinyuIv.setImageResource(R.drawable.xinyufour);
		}
		else if (result.grade.trim().equals("5"))
		{
			vh.xinyuIv.setImageResource(R.drawable.xinyu);
		}
		else
		{
			vh.xinyuIv.setImageResource(R.drawable.xinyu1);
		}
		vh.orderTimeTv.setText(result.orderconfirmdate);

		return convertView;
	}

	class ViewHolder
	{
		TextView daiduifangtongyiTV;
		LinearLayout daiwotongyiLL, itemdianji;
		TextView startTv, endTv, nameTv, distanceTv, priceTv, xinxiTv, dateTv,
				carNumTv,orderTimeTv;
		ImageView vipIv, qigeIv, xinyuIv,renzhengIv,carRenIv;
		RoundedCornerImageView iv_user_image;
		Button huluoBtn, tongyiBtn;
	}

	/**
	 * Only flag 2 from the dialog sends the agree request; any other flag does nothing beyond the
	 * superclass.
	 */
	@Override
	protected void onDialogOne(int flag)
	{
		super.onDialogOne(flag);
		if (flag == 2)
		{
			// Queued before the request so the reply always finds its row at the head.
			confirming.add(toConfirm);
			ConfirmOrder(orderId);

		}
	}

	private void IgnoreOrder(String id)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", id);
		Params params = new Params(this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/ignoreOrder", map, false, false,
				2, getcodeOne, mContext);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeSysAdapterProxy(mContext, params);
	}

	private void ConfirmOrder(String id)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", id);
		Params params = new Params(this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/confirmOrder", map, false, false,
				2, getcodeTwo, mContext);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeSysAdapterProxy(mContext, params);
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode)
	{
		// Dispatches on the request code, because one listener receives both kinds of reply.
		if (requestCode == getcodeOne)
		{
			// The head is removed even when result is null, so a failed call does not leave a
			// stale entry that the next reply would take. With an empty queue done is null, and
			// remove(null) finds nothing unless the list holds a null.
			LongOrder done = ignoring.isEmpty() ? null : ignoring.remove(0);
			if (result != null)
			{
				String res = (String) result;
				XDLogUtil.i("ConfirmOrderViewAdapter",
						"ConfirmOrderViewAdapter=======忽略=======" + res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res,
						BaseResponse.class);
				// On failure the row stays and the server message is shown.
				if (fromjson1.isSuccess())
				{
					// Removes the row queued at click time, so earlier removals don't shift it.
					list_result.remove(done);
					notifyDataSetChanged();

				}
				else
				{
					Toast.makeText(mContext, fromjson1.getMsg(),
							Toast.LENGTH_SHORT).show();
				}

			}
		}
		else if (requestCode == getcodeTwo)
		{
			// Same pairing as the ignore branch, using the confirming queue.
			LongOrder done = confirming.isEmpty() ? null : confirming.remove(0);
			if (result != null)
			{
				String res = (String) result;
				XDLogUtil.i("ConfirmOrderViewAdapter",
						"ConfirmOrderViewAdapter=======同意=======" + res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res,
						BaseResponse.class);
				if (fromjson1.isSuccess())
				{
					// Removes the row by identity, so rows removed in the meantime do not shift
					// which one goes.
					list_result.remove(done);
					notifyDataSetChanged();

				}
				else
				{
					Toast.makeText(mContext, fromjson1.getMsg(),
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	public class MyBroadcastReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A missing, non-numeric or out-of-range position removes nothing, e.g. "5" with three
			// rows is skipped.
			String message = intent.getStringExtra("position");
			String deleteflag = intent.getStringExtra("deleteflag");
			if ("0".equals(deleteflag) && message != null)
			{
				int index = -1;
				try
				{
					index = Integer.parseInt(message);
				}
				catch (NumberFormatException e)
				{
					index = -1;
				}
				if (index >= 0 && index < list_result.size())
				{
					list_result.remove(index);
				}
			}
			// Called on every broadcast, including those that removed nothing.
			notifyDataSetChanged();
		}

	}
}
