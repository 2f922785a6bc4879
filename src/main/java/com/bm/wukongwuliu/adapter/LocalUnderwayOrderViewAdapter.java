/*
 * Lists a driver's local orders that are under way, and removes a row when the order detail screen
 * broadcasts it back. Constructing the adapter registers a MyBroadcastReceiver on the given
 * context for the "delete_flag" action. getView binds each LocalOrder to a recycled row, showing,
 * hiding or masking fields by the order's status codes. Each row opens LocalOrderInfoActivity with
 * the order id, its status, deleteflag "1" and the row position as a string. When a "delete_flag"
 * broadcast returns deleteflag "1" with that position, the receiver removes the row at that index
 * and redraws.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.home.local.LocalOrderInfoActivity;
import com.bm.wukongwuliu.base.MyBaseAdapter;
import com.bm.wukongwuliu.bean.LocalOrder;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.view.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class LocalUnderwayOrderViewAdapter extends MyBaseAdapter {
    private Context mContext;

    /**
     * Backing list held by reference to the caller's list. The receiver removes entries from it
     * directly.
     */
    private List<LocalOrder> list_result;

    /**
     * Public so the owner can reach the receiver. It stays registered on the context passed to the
     * constructor.
     */
    public MyBroadcastReceiver br;//声明一个广播

    public LocalUnderwayOrderViewAdapter(Context mcontext,
                                         ArrayList<LocalOrder> result) {
        super(mcontext);
        mContext = mcontext;
        list_result = result;
        ///////广播
        IntentFilter filter = new IntentFilter("delete_flag");
        br = new MyBroadcastReceiver();
        mcontext.registerReceiver(br,filter);    //广播的注册

    }

    ///////广播
    public class MyBroadcastReceiver extends BroadcastReceiver {
        /**
         * position is the row index sent as a string by the item click. Only deleteflag "1"
         * removes a row. A non-numeric or out-of-range index is ignored, and the list is redrawn
         * in every case.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String position= intent.getStringExtra("position");
            String deleteFlag = intent.getStringExtra("deleteflag");

            if ("1".equals(deleteFlag) && position != null){
                try {
                    // Example: with three rows, position "1" removes the second row and shifts the
                    // third row up to index 1.
                    int index = Integer.parseInt(position);
                    if (index >= 0 && index < list_result.size()) {
                        list_result.remove(index);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list_result.size();
    }

    @Override
    public Object getItem(int item) {
        return list_result.get(item);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder = null;
        // Views are inflated and looked up only for a new row, then cached in a ViewHolder kept as
        // the view's tag, so recycled rows reuse them.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.local_order_underway_item, null);
            vHolder = new ViewHolder();
            vHolder.itemdianjiLL = (LinearLayout) convertView
                    .findViewById(R.id.itemdianjiLL);//点击item跳转订单详情
            vHolder.startTv = (TextView) convertView
                    .findViewById(R.id.startTv);//起始地
            vHolder.endTv = (TextView) convertView
                    .findViewById(R.id.endTv);//目的地
            vHolder.nameTv = (TextView) convertView
                   .findViewById(R.id.nameTv);//下单用户昵称显示
            vHolder.distanceTv = (TextView) convertView
                    .findViewById(R.id.distanceTv);//下单用户距离车主的距离显示
            vHolder.iv_user_image = (RoundedCornerImageView) convertView
                    .findViewById(R.id.iv_user_image);//下单用户头像显示
            vHolder.vipIv = (ImageView) convertView
                    .findViewById(R.id.vipIv);//下单用户是否是vip显示
            vHolder.qigeIv = (ImageView) convertView
                    .findViewById(R.id.qigeIv);//下单用户是否显示企业还是个人用户显示
            vHolder.xinyuIv = (ImageView) convertView
                    .findViewById(R.id.xinyuIv);//下单用户的信誉度显示
            vHolder.renzhengIv = (ImageView) convertView
                    .findViewById(R.id.renzhengIv);//下单用户是否是认证用户显示
            vHolder.ordertimeTv = (TextView) convertView
                    .findViewById(R.id.ordertimeTv); // 本地和同城 订单确认时间显示
            vHolder.carNumTv = (TextView) convertView
                    .findViewById(R.id.carNumTv);
            vHolder.carRenIv = (ImageView) convertView
                    .findViewById(R.id.carRenIv);
            vHolder.isbanyunTv = (TextView) convertView
                    .findViewById(R.id.isbanyunTv);
            vHolder.hejipriceTv = (TextView) convertView
                    .findViewById(R.id.hejipriceTv);
            vHolder.yujiyunshiTv = (TextView) convertView
                    .findViewById(R.id.yujiyunshiTv);
            vHolder.yujiyunjuTv = (TextView) convertView
                    .findViewById(R.id.yujiyunjuTv);
            vHolder.xinxiTv = (TextView) convertView
                    .findViewById(R.id.xinxiTv);
            vHolder.timeTv = (TextView) convertView
                    .findViewById(R.id.timeTv);//装车时间
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        final LocalOrder result = list_result.get(position);
        // The avatar URL is stored as the view's tag. A default avatar for the user type ("1"
        // person, anything else company) is set first, so a recycled row does not keep the
        // previous order's picture while the new one loads.
        String imagePath = result.image;
        String userImage = result.usertype.trim();
        vHolder.iv_user_image.setTag(imagePath);
        // 先按用户类型显示默认头像
        if (userImage.equals("1")) {
            vHolder.iv_user_image
                    .setImageResource(R.drawable.person_goods);
        } else {
            vHolder.iv_user_image
                    .setImageResource(R.drawable.firm_goods);
        }
        // Because the tag was set just above, this holds whenever imagePath is not null, and a
        // null path leaves only the default avatar. The display options also follow the user type.
        if (vHolder.iv_user_image.getTag() != null && vHolder.iv_user_image.getTag().equals(imagePath)) {
            if (userImage.equals("1")) {
                imageLoader.displayImage(imagePath,
                        vHolder.iv_user_image,
                        Options.GetGoodsUserGeRenFaceoption());
            } else {
                imageLoader.displayImage(imagePath,
                        vHolder.iv_user_image,
                        Options.GetGoodUserQiYeFaceoption());
            }
        }

        // When authenticationstatus is "2", the type badge is shown with the person icon for
        // usertype "1" and the company icon for "2". Any other usertype keeps the badge's previous
        // image. renzhengIv is hidden in both branches.
        if (result.authenticationstatus.equals("2")) {
            vHolder.renzhengIv.setVisibility(View.GONE);
            vHolder.qigeIv.setVisibility(View.VISIBLE);
            if (userImage.equals("1")) {
                vHolder.qigeIv.setImageResource(R.drawable.geren);
            } else if (userImage.equals("2")) {
                vHolder.qigeIv.setImageResource(R.drawable.qiye);
            }
        } else {
            vHolder.renzhengIv.setVisibility(View.GONE);
            vHolder.qigeIv.setVisibility(View.GONE);
        }

        // 未认证的显示特殊处理过的
        if (result.loginauthenticationstatus.equals("2")) {
            vHolder.nameTv.setText(result.gooduser);
        } else {
            if (!TextUtils.isEmpty(result.gooduser)) {
                if ("1".equals(userImage)) {
                    vHolder.nameTv.setText(result.gooduser.substring(0, 1) + "***");
                } else {
                    vHolder.nameTv.setText(result.gooduser.substring(0, 1) + "***公司");
                }
            } else {
                vHolder.nameTv.setText(result.gooduser);
            }
        }
        // Both the start line and the end line begin with the start province and city; only the
        // street address differs.
        vHolder.startTv.setText(result.startprovince.trim()
                + result.startcity.trim() + result.startaddr.trim());
        vHolder.endTv.setText(result.startprovince.trim()
                + result.startcity.trim() + result.endaddr.trim());
        // Grades "0" to "5" each pick one of six credit icons. Any other value, including blank,
        // falls back to the grade "0" icon.
        if (result.grade.trim().equals("0")) {
            vHolder.xinyuIv
                    .setImageResource(R.drawable.xinyu1);
        } else if (result.grade.trim().equals("1")) {
            vHolder.xinyuIv
                    .setImageResource(R.drawable.xinyuone);
        } else if (result.grade.trim().equals("2")) {
            vHolder.xinyuIv
                    .setImageResource(R.drawable.xinyutwo);
        } else if (result.grade.trim().equals("3")) {
            vHolder.xinyuIv
                    .setImageResource(R.drawable.xinyuthree);
        } else if (result.grade.trim().equals("4")) {
            vHolder.xinyuIv
                    .setImageResource(R.drawable.xinyufour);
        } else if (result.grade.trim().equals("5")) {
            vHolder.xinyuIv
                    .setImageResource(R.drawable.xinyu);
        } else {
            vHolder.xinyuIv
                    .setImageResource(R.drawable.xinyu1);
        }
        if (result.vip.trim().equals("1")) {
            vHolder.vipIv.setVisibility(View.VISIBLE);
        } else {
            vHolder.vipIv.setVisibility(View.GONE);
        }
        // Each label comes from a string resource, and its value is appended directly after it
        // with no separator.
        vHolder.timeTv.setText(mContext.getResources().getString(
                R.string.zhuangche_time)
                + result.loadingtime);
        vHolder.xinxiTv.setText(mContext.getResources().getString(
                R.string.goods_info)
                + result.typename.trim()
                + " "
                + result.weightvolumevalue.trim()
                + result.weightvolume
                + " "
                + result.models.trim());
        // The distance is shown in kilometres, e.g. recdistance "12" reads as the label followed
        // by "12km".
        vHolder.yujiyunjuTv.setText(mContext.getResources().getString(
                R.string.yuji_yunju)
                + result.recdistance
                + "km");
        vHolder.yujiyunshiTv.setText(mContext.getResources().getString(
                R.string.yuji_yunshi)
                + result.expecttime);
        // An empty price shows "0.00" with the currency unit. "0" shows a fixed negotiable text
        // with no unit. Any other value is shown trimmed, e.g. "350" becomes the label, then
        // "350", then the unit.
        if (!TextUtils.isEmpty(result.price)) {
            if (result.price.trim().equals("0")) {
                vHolder.hejipriceTv.setText(mContext.getResources().getString(
                        R.string.heji_price)
                        + "面议");
            } else {
                vHolder.hejipriceTv.setText(mContext.getResources().getString(
                        R.string.heji_price)
                        + result.price.trim()
                        + mContext.getResources().getString(R.string.yuan));
            }
        } else {
            vHolder.hejipriceTv.setText(mContext.getResources().getString(
                    R.string.heji_price)
                    + "0.00"
                    + mContext.getResources().getString(R.string.yuan));
        }
        // Only iscarry "1" shows the handling-needed text; every other value shows the no-handling
        // text.
        if (result.iscarry.equals("1")) {
            vHolder.isbanyunTv.setText(mContext.getResources().getString(
                    R.string.xuyaobanyun));
        } else {
            vHolder.isbanyunTv.setText(mContext.getResources().getString(
                    R.string.buxuyaobanyun));
        }
        vHolder.carNumTv.setText(mContext.getResources().getString(
                R.string.car_num)
                + result.carnumber);
        // The car certificate icon shows only for certificatestatus "2".
        if (result.certificatestatus.equals("2")) {
            vHolder.carRenIv.setVisibility(View.VISIBLE);
        } else {
            vHolder.carRenIv.setVisibility(View.GONE);
        }

        //同城 订单确认时间
        vHolder.ordertimeTv.setText(result.orderconfirmdate);
        // Extras for the detail screen. deleteflag and position are what MyBroadcastReceiver later
        // reads back, so their keys must match the ones the receiver uses.
        vHolder.itemdianjiLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(mContext, LocalOrderInfoActivity.class);
                in.putExtra("flag", result.orderstatus);
                in.putExtra("orderId", result.id);
                in.putExtra("deleteflag", "1");
                // The position is sent as a string because the receiver reads it with
                // getStringExtra and parses it back to an index.
                in.putExtra("position",position+"");
                mContext.startActivity(in);
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views so getView can rebind a recycled row without looking them up
     * again.
     */
    class ViewHolder {
        LinearLayout itemdianjiLL;
        RoundedCornerImageView iv_user_image;
        TextView startTv;
        TextView endTv;
        TextView nameTv;
        ImageView qigeIv;
        ImageView renzhengIv;
        ImageView vipIv;
        ImageView xinyuIv;
        TextView distanceTv;//下单用户距离车主距离
        TextView ordertimeTv;// 同城 订单确认时间
        TextView timeTv;//装货时间
        TextView carNumTv;//车牌号
        ImageView carRenIv;//是否实名认证
        TextView xinxiTv;//货源信息
        TextView yujiyunjuTv;//预计运距
        TextView yujiyunshiTv;//预计用时
        TextView isbanyunTv;//是否需要搬运
        TextView hejipriceTv;//合计价格
    }
}
