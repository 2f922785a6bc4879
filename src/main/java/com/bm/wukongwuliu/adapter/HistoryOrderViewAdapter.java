/*
 * Shows history orders in a list, one row per LongOrder, and keeps the rows in step with later
 * status changes and deletions. getView fills each recycled row from its order. Depending on
 * orderstatus, it wires the row's button to open the comment screen or to send a delete request,
 * and it wires the row body to open the order details with the row position. A "delete_flag"
 * broadcast, received by the receiver registered in the constructor, drops a row or marks it
 * evaluated by position. Delete requests go out through NetWorkTask and come back to onGetResult,
 * which pairs each reply with the oldest pending order id and removes that order's row.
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
import com.bm.wukongwuliu.activity.home.CommentActivity;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 历史订单
 *
 */
@SuppressLint("SimpleDateFormat")
public class HistoryOrderViewAdapter extends MyBaseAdapter implements OnResultListeners {


    /**
     * Holds the same list object the caller passed to the constructor, so every removal or status
     * change here is visible to the caller as well.
     */
    private List<LongOrder> list_result;
    private Context mContext;
    /**
     * Public, so code outside the adapter can reach the receiver that the constructor registered
     * on the context.
     */
    public MyBroadcastReceiver br;
    /**
     * Request code given to each delete request; onGetResult ignores any reply that carries a
     * different code.
     */
    private int getcode = 0X2c1;

    // 构造广播接收器的子类
    public class MyBroadcastReceiver extends BroadcastReceiver {

        // 重写onReceive()方法，收到广播时系统回调该方法
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取广播信息
            String position = intent.getStringExtra("position");
            String deleteflag = intent.getStringExtra("deleteflag");
            // Both extras must be present, otherwise the broadcast changes nothing.
            if (position == null || deleteflag == null) {
                return;
            }
            // The position arrives as a string, because the click handlers put it in as position +
            // "". Text that is not a number is ignored.
            int p;
            try {
                p = Integer.parseInt(position);
            } catch (NumberFormatException e) {
                return;
            }
            // Guards against a stale position, for example when the list has shrunk since the
            // other screen was opened.
            if (p < 0 || p >= list_result.size()) {
                return;
            }
            // Flag "2" removes the row. Flag "8" sets the status to "5", which getView then shows
            // as evaluated with a delete button. Any other flag still triggers a redraw but
            // changes no data.
            if (deleteflag.equals("2")) {
                list_result.remove(p);
            } else if (deleteflag.equals("8")) {
                list_result.get(p).orderstatus = "5";
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Expects a non-null list, because getCount reads its size. The receiver is registered on this
     * context under the "delete_flag" action.
     */
    public HistoryOrderViewAdapter(Context context, ArrayList<LongOrder> list) {
        super(context);
        this.mContext = context;
        list_result = list;
        //注册广播
        IntentFilter filter = new IntentFilter("delete_flag");
        br = new MyBroadcastReceiver();
        context.registerReceiver(br, filter);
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
        // The id is just the row index, so ids of later rows shift by one whenever a row is
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder vh;
        // A new row is inflated only when no view can be recycled. Otherwise the cached ViewHolder
        // from the tag is reused, so every view state set below must be set for every row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.long_order_history_item, null);
            vh = new ViewHolder();

            vh.commendtv = (TextView) convertView.findViewById(R.id.commendtv);
            vh.commendbtn = (Button) convertView.findViewById(R.id.commendbtn);
            vh.itemdianjiLL = (LinearLayout) convertView.findViewById(R.id.itemdianjiLL);
            vh.startTv = (TextView) convertView.findViewById(R.id.startTv);
            vh.endTv = (TextView) convertView.findViewById(R.id.endTv);
            vh.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            vh.distanceTv = (TextView) convertView.findViewById(R.id.distanceTv);
            vh.iv_user_image = (RoundedCornerImageView) convertView.findViewById(R.id.iv_user_image);
            vh.vipIv = (ImageView) convertView.findViewById(R.id.vipIv);
            vh.qigeIv = (ImageView) convertView.findViewById(R.id.qigeIv);

            vh.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
            vh.xinxiTv = (TextView) convertView.findViewById(R.id.xinxiTv);
            vh.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
            vh.carNumTv = (TextView) convertView.findViewById(R.id.carNumTv);
            vh.carRenIv = (ImageView) convertView.findViewById(R.id.carRenIv);
            vh.orderTimeTv = (TextView) convertView.findViewById(R.id.orderTimeTv);
            vh.xinyuIv = (ImageView) convertView.findViewById(R.id.xinyuIv);

            vh.renzhengIv = (ImageView) convertView.findViewById(R.id.renzhengIv);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final LongOrder result = list_result.get(position);

        final String imagePath = result.image;
        // A usertype of "1" picks the individual images and mask, and any other value picks the
        // firm ones. The field is trimmed without a null check, so it must be non-null.
        String userType = result.usertype.trim();

        //先显示默认图片
        vh.iv_user_image.setTag(imagePath);
        // Shows a local default picture at once, so a recycled row does not keep the previous
        // order's avatar while the network image loads.
        if (userType.equals("1")) {
            vh.iv_user_image.setImageResource(R.drawable.person_goods);
        } else {
            vh.iv_user_image.setImageResource(R.drawable.firm_goods);
        }

        //后加载网络图片并显示
        if (vh.iv_user_image.getTag() != null && vh.iv_user_image.getTag().equals(imagePath)) {
            if (userType.equals("1")) {
                imageLoader.displayImage(imagePath, vh.iv_user_image, Options.GetGoodsUserGeRenFaceoption());
            } else {
                imageLoader.displayImage(imagePath, vh.iv_user_image, Options.GetGoodUserQiYeFaceoption());
            }
        }

        //认证状态
        if (result.authenticationstatus.equals("2")) {
            // Status "2" shows the individual or firm badge. renzhengIv is hidden in both
            // branches.
            vh.renzhengIv.setVisibility(View.GONE);
            vh.qigeIv.setVisibility(View.VISIBLE);
            if (userType.equals("1")) {
                vh.qigeIv.setImageResource(R.drawable.geren);
            } else {
                vh.qigeIv.setImageResource(R.drawable.qiye);
            }
        } else {
            vh.renzhengIv.setVisibility(View.GONE);
            vh.qigeIv.setVisibility(View.GONE);
        }
        //用户隐私保护
        if (result.loginauthenticationstatus.equals("2")) {
            vh.nameTv.setText(result.gooduser);
        } else {
            // Unless loginauthenticationstatus is "2", the name is masked to its first character.
            // For example, a name starting with W becomes "W***" for an individual and "W***公司"
            // for a firm. An empty name is shown as it is.
            if (!TextUtils.isEmpty(result.gooduser)) {
                if ("1".equals(result.usertype.trim())) {//个人
                    vh.nameTv.setText(result.gooduser.substring(0, 1) + "***");
                } else {//公司
                    vh.nameTv.setText(result.gooduser.substring(0, 1) + "***公司");
                }
            } else {
                vh.nameTv.setText(result.gooduser);
            }
        }


        //vip会员
        if (result.vip.trim().equals("1")) {
            vh.vipIv.setVisibility(View.VISIBLE);
        } else {
            vh.vipIv.setVisibility(View.GONE);
        }
        //距离
        vh.distanceTv.setText(result.distance.trim().replaceAll("\\.0$", "") + "km");

        //起始地
        vh.startTv.setText(result.startprovince.trim() + result.startcity.trim() + result.startaddr.trim());
        //终点
        vh.endTv.setText(result.endprovince.trim() + result.endcity.trim() + result.endaddr.trim());
        //装车时间
        vh.dateTv.setText(mContext.getResources().getString(R.string.zhuangche_date) + result.loadingtime);
        //货物信息
        vh.xinxiTv.setText(mContext.getResources().getString(R.string.goods_info) + result.longgoodtype.trim() + " "
                + result.weightvolumevalue.trim() + result.weightvolume + " " + result.models.trim());
        //运输价格
        if (!TextUtils.isEmpty(result.price.trim())) {
            // A price of "0" means negotiable and is shown as 面议. For example, "1500" is shown as
            // the price label, then 1500, then the yuan string.
            if (result.price.trim().equals("0")) {//面议
                vh.priceTv.setText(mContext.getResources().getString(R.string.yunshu_price) + "面议");
            } else {
                vh.priceTv.setText(mContext.getResources().getString(R.string.yunshu_price) + result.price.trim() + mContext.getResources().getString(R.string.yuan));
            }
        } else {
            // An empty or blank price is shown as 0.00 yuan, not as negotiable.
            vh.priceTv.setText(mContext.getResources().getString(R.string.yunshu_price) + "0.00" + mContext.getResources().getString(R.string.yuan));
        }

        //车牌号
        vh.carNumTv.setText(mContext.getResources().getString(R.string.car_num) + result.carnumber.trim());
        //车人认证状态
        if (result.certificatestatus.equals("2")) {
            vh.carRenIv.setVisibility(View.VISIBLE);
        } else {
            vh.carRenIv.setVisibility(View.GONE);
        }
        // Only statuses "4", "6" and "5" set the status text and the listeners. For a row with any
        // other status, the text and listeners a recycled row already had stay in place.
        final String status = result.orderstatus;
        //订单状态
        if (status.equals("4")) {
            //driverevaluatestatus评价状态 2待点评
            if (result.driverevaluatestatus.equals("2")) {
                // driverevaluatestatus "2" means the order still awaits a comment, so the button
                // opens CommentActivity with the order id and the row position.
                vh.commendtv.setText("未评价");
                vh.commendbtn.setText("评价");
                vh.commendbtn.setBackgroundResource(R.drawable.btn_bg3);
                vh.commendbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent();
                        in.setClass(mContext, CommentActivity.class);
                        in.putExtra("orderId", result.id);
                        // The position is passed as a string, the same form the broadcast receiver
                        // parses back with parseInt.
                        in.putExtra("position", position + "");
                        mContext.startActivity(in);
                    }
                });
            } else {
                // Once the order has been evaluated, the same button sends a delete request
                // instead.
                vh.commendtv.setText("已评价");
                vh.commendbtn.setText("删除订单");
                vh.commendbtn.setBackgroundResource(R.drawable.btn_bg1);
                vh.commendbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DelOrder(result.id);
                    }
                });
            }
            // Tapping the row body opens the order details. The extras flag, orderId, deleteflag
            // "2" and position are the same in all three status branches.
            vh.itemdianjiLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent();
                    in.setClass(mContext, LongOrderInfoActivity.class);
                    in.putExtra("flag", result.orderstatus);
                    in.putExtra("orderId", result.id);
                    in.putExtra("deleteflag", "2");//历史订单
                    in.putExtra("position", position + "");
                    mContext.startActivity(in);
                }
            });
        } else if (status.equals("6")) {
            // Status "6" is shown as expired, and the only action offered is deletion.
            vh.commendtv.setText("已失效");
            vh.commendbtn.setText("删除订单");
            vh.commendbtn.setBackgroundResource(R.drawable.btn_bg1);
            vh.commendbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DelOrder(result.id);
                }
            });
            vh.itemdianjiLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent();
                    in.setClass(mContext, LongOrderInfoActivity.class);
                    in.putExtra("flag", result.orderstatus);
                    in.putExtra("orderId", result.id);
                    in.putExtra("deleteflag", "2");
                    in.putExtra("position", position + "");
                    mContext.startActivity(in);
                }
            });
        } else if (status.equals("5")) {
            // Status "5" is shown as evaluated. The receiver also sets this value when it gets
            // flag "8".
            vh.commendtv.setText("已评价");
            vh.commendbtn.setText("删除订单");
            vh.commendbtn.setBackgroundResource(R.drawable.btn_bg1);
            vh.commendbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DelOrder(result.id);
                }
            });
            vh.itemdianjiLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent();
                    in.setClass(mContext, LongOrderInfoActivity.class);
                    in.putExtra("flag", result.orderstatus);
                    in.putExtra("orderId", result.id);
                    in.putExtra("deleteflag", "2");
                    in.putExtra("position", position + "");
                    mContext.startActivity(in);
                }
            });
        }

        //信誉
        if ((result.grade.trim()).equals("0")) {
            vh.xinyuIv.setImageResource(R.drawable.xinyu1);
        } else if (result.grade.trim().equals("1")) {
            vh.xinyuIv.setImageResource(R.drawable.xinyuone);
        } else if (result.grade.trim().equals("2")) {
            vh.xinyuIv.setImageResource(R.drawable.xinyutwo);
        } else if (result.grade.trim().equals("3")) {
            vh.xinyuIv.setImageResource(R.drawable.xinyuthree);
        } else if (result.grade.trim().equals("4")) {
            vh.xinyuIv.setImageResource(R.drawable.xinyufour);
        } else if (result.grade.trim().equals("5")) {
            vh.xinyuIv.setImageResource(R.drawable.xinyu);
        } else {
            // Grades "0" to "5" each map to their own image. Any other value, including blank
            // text, falls back to the image used for "0".
            vh.xinyuIv.setImageResource(R.drawable.xinyu1);
        }
        //时间
        vh.orderTimeTv.setText(result.orderconfirmdate);

        // The returned view keeps its ViewHolder in the tag for the next recycle.
        return convertView;

    }

    // Order ids of delete requests still waiting for a reply, in the order they were sent.
    private final LinkedList<String> pendingDelIds = new LinkedList<String>();

    //删除订单
    private void DelOrder(String id) {
        // The server identifies the order to delete only by the orderId parameter.
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", id);
        // The id is queued before the request is sent, so onGetResult can pair the reply with this
        // order. Replies must arrive in send order for the pairing to hold.
        pendingDelIds.add(id);
        // This adapter is passed as the listener and getcode as the request code, so the reply
        // reaches onGetResult tagged with that code.
        Params postData = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/delOrder", map, false, false, 2, getcode, mContext);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeSysAdapterProxy(mContext, postData);
    }

    @Override
    public void onGetResult(Object result, int iError, int requestCode) {
        if (requestCode == getcode) {
            // Takes the oldest pending id on every reply with this code, including failed or empty
            // replies, so the queue stays aligned with the requests sent.
            String delId = pendingDelIds.poll();
            // A null result updates nothing; only the queued id has been consumed.
            if (result != null) {
                String res = (String) result;
                XDLogUtil.i("ConfirmOrderViewAdapter", "ConfirmOrderViewAdapter=======删除=======" + res);

                Gson gson = new Gson();
                BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
                // On success, the row is removed by order id rather than by position, so a row
                // that has moved since the button was pressed is still found.
                if (fromjson1.isSuccess()) {
                    // Removes the row whose order id matches the request this reply belongs to.
                    for (int i = 0; delId != null && i < list_result.size(); i++) {
                        // Stops at the first matching id, so only one row is removed even if
                        // several rows share the same id.
                        if (delId.equals(list_result.get(i).id)) {
                            list_result.remove(i);
                            break;
                        }
                    }
                    notifyDataSetChanged();
                    // Refreshes the list before showing the server's message in a dialog with a
                    // single confirm button.
                    showOneDialog(mContext, fromjson1.getMsg(), "确定", "提示");
                } else {
                    // On failure, the list is left unchanged and the server's message is shown as
                    // a short toast.
                    Toast.makeText(mContext, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Caches each row's child views in the row's tag, so recycled rows skip findViewById and
     * getView only rebinds their data.
     */
    class ViewHolder {
        private LinearLayout itemdianjiLL;
        private ImageView qigeIv, vipIv;//个人/企业标识  //VIP
        private TextView nameTv;//名字
        private TextView distanceTv;//距离
        private RoundedCornerImageView iv_user_image;//头像
        private ImageView renzhengIv;//认证
        private ImageView xinyuIv;//信誉
        private TextView priceTv;
        private TextView xinxiTv;
        private TextView dateTv;
        private TextView carNumTv;
        private ImageView carRenIv;
        private TextView orderTimeTv;
        private TextView startTv, endTv;

        private TextView commendtv;//评价状态
        private Button commendbtn;//评价按钮
    }

}
