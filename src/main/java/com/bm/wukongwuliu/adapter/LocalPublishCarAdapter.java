/*
 * Shows a driver's published local car listings as list rows and lets the user edit or delete
 * them. getView binds each LongPublishCar to a recycled row. Rows whose isedit is "1" get an edit
 * button that opens EditeLocalPublishCarActivity with the listing id. Tapping delete shows a
 * confirm dialog, and its confirm button calls DelCarSource, which queues the id in pendingDelIds
 * and sends a network request tagged with getcode. The reply arrives in onGetResult, which pops
 * the oldest queued id and, on success, drops that listing from the shared list and redraws.
 */
package com.bm.wukongwuliu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.home.local.EditeLocalPublishCarActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LongPublishCar;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.ThreadLocalDateUtil;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LocalPublishCarAdapter extends BaseAdapter implements
        OnResultListeners {
    private Context mContext;
    /**
     * Request code attached to every delete request and compared in onGetResult to tell delete
     * replies apart from any other reply this listener receives.
     */
    private int getcode = 3001;
    /**
     * Backing list held by reference to the caller's list, so rows removed here also disappear
     * from the caller's list.
     */
    private List<LongPublishCar> list_result;
    // Ids of delete requests still waiting for a reply, in the order they were sent.
    private final LinkedList<String> pendingDelIds = new LinkedList<String>();
    /**
     * Holds the most recently shown confirm dialog. Each showOneDialog call replaces it, and the
     * dialog buttons dismiss whichever dialog is stored here at click time.
     */
    Dialog dialog;

    public LocalPublishCarAdapter(Context mcontext,
                                  ArrayList<LongPublishCar> result) {
        mContext = mcontext;
        list_result = result;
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
        // The row position doubles as the id, so ids shift when a row is removed.
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder = null;
        // Views are inflated and looked up once per new row, then cached in a ViewHolder stored as
        // the view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.local_publishcar_item, null);
            vHolder = new ViewHolder();
            vHolder.editeBtn = (Button) convertView.findViewById(R.id.editeBtn);
            vHolder.delLL = (LinearLayout) convertView.findViewById(R.id.delLL);
            vHolder.cityTv = (TextView) convertView.findViewById(R.id.cityTv);
            vHolder.carnoTv = (TextView) convertView.findViewById(R.id.carnoTv);
            vHolder.qibujiaTv = (TextView) convertView
                    .findViewById(R.id.qibujiaTv);
            vHolder.renzheng_img = (ImageView) convertView
                    .findViewById(R.id.renzheng_img);
            vHolder.shigongliTv = (TextView) convertView
                    .findViewById(R.id.shigongliTv);
            vHolder.telphoneTv = (TextView) convertView
                    .findViewById(R.id.telphoneTv);
            vHolder.remartTv = (TextView) convertView
                    .findViewById(R.id.remartTv);
            vHolder.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        final LongPublishCar result = list_result.get(position);
        // createtime is parsed as "yyyy-MM-dd HH:mm" and reformatted by ThreadLocalDateUtil. If
        // parsing throws, the stack trace is printed and dateTv is not set for this row.
        if (!TextUtils.isEmpty(result.createtime)) {
            SimpleDateFormat df1 = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            try {
                Date date = df1.parse(result.createtime);
                String tempDate = ThreadLocalDateUtil.formatDate(date);
                vHolder.dateTv.setText(tempDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            vHolder.dateTv.setText("");
        }
        // After trimming, the trailing province and city suffix characters are stripped, so only
        // the bare place names follow the label.
        vHolder.cityTv.setText(mContext.getResources().getString(
                R.string.title_city)
                + " "
                + result.startprovince.trim().replace("省", "")
                + " "
                + result.startcity.trim().replace("市", ""));
        vHolder.carnoTv.setText(mContext.getResources().getString(
                R.string.car_num)
                + " " + result.carno.trim());
        // Removing ".00" shortens whole prices, e.g. "150.00" becomes "150"; a value like "150.50"
        // is left as it is.
        vHolder.qibujiaTv.setText(mContext.getResources().getString(
                R.string.title_price)
                + " "
                + result.startprice.replace(".00", "")
                + " " + "元");
        vHolder.shigongliTv.setText(mContext.getResources().getString(
                R.string.title_tenprice)
                + " "
                + result.unitprice.replace(".00", "")
                + " " + "元");
        vHolder.telphoneTv.setText(mContext.getResources().getString(
                R.string.title_telphone)
                + " " + result.telephone.trim());
        vHolder.remartTv.setText(mContext.getResources().getString(
                R.string.title_remart)
                + " " + result.remark.trim());
        // The certificate badge shows only when certificatestatus is exactly "2".
        if (result.certificatestatus.equals("2")) {
            vHolder.renzheng_img.setVisibility(View.VISIBLE);
        } else {
            vHolder.renzheng_img.setVisibility(View.GONE);
        }

        // Only editable listings ("1") show the delete area and get a click handler on the edit
        // button. All others get the grey background and are made unclickable.
        if (result.isedit.equals("1")) {
            vHolder.delLL.setVisibility(View.VISIBLE);
            vHolder.editeBtn.setBackgroundResource(R.drawable.btn_bg1);
            vHolder.editeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("carSourceId", result.id);
                    intent.setClass(mContext, EditeLocalPublishCarActivity.class);
                    mContext.startActivity(intent);
                }
            });

        } else {
            vHolder.delLL.setVisibility(View.GONE);
            vHolder.editeBtn.setBackgroundResource(R.drawable.btn_bg_hui);
            vHolder.editeBtn.setClickable(false);

        }

        // The delete handler is attached to every row, including rows whose delete area is hidden.
        vHolder.delLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOneDialog(result.id);
            }
        });
        return convertView;
    }

    /**
     * Sends the remove request for one listing. The id is queued before the request starts, so
     * onGetResult, which pairs replies with ids in the order the requests were sent, finds it at
     * the head of the queue.
     */
    protected void DelCarSource(String car_source_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("carSourceId", car_source_id);
        pendingDelIds.add(car_source_id);
        Params params = new Params(LocalPublishCarAdapter.this,
                "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/removeCarSource",
                map, false, false, 2, getcode, mContext);
        NetWorkTask mTask = new NetWorkTask();
        mTask.executeSysAdapterProxy(mContext, params);
    }

    /**
     * A null result is ignored. On success the row the request was sent for is removed and the
     * list redrawn. Otherwise the server message is toasted.
     */
    @Override
    public void onGetResult(Object result, int iError, int requesCode) {
        // An id is popped for every reply carrying getcode, even a null one, so the queue stays
        // one-to-one with the requests already sent.
        String delId = requesCode == getcode ? pendingDelIds.poll() : null;
        if (requesCode == getcode && result != null) {
            String res = (String) result;
            XDLogUtil.i("PublishCarAdapter", "PublishCarAdapter=======" + "删除"
                    + "=======" + res);
            Gson gs = new Gson();
            BaseResponse fromjson1 = gs.fromJson(res, BaseResponse.class);
            // Rows are matched by id rather than by position, so the right listing is removed even
            // if the list changed after the request was sent.
            if (fromjson1.isSuccess()) {
                // Removes the row whose id matches the request this reply belongs to.
                for (int i = 0; delId != null && i < list_result.size(); i++) {
                    if (delId.equals(list_result.get(i).id)) {
                        list_result.remove(i);
                        break;
                    }
                }
                // This runs even when no row matched, so the list is redrawn after every
                // successful reply.
                notifyDataSetChanged();
            } else {
                Toast.makeText(mContext, fromjson1.getMsg(), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Caches one row's child views so getView can rebind the row without looking them up again.
     */
    class ViewHolder {
        Button editeBtn;
        LinearLayout delLL;
        TextView cityTv;
        TextView carnoTv;
        TextView qibujiaTv;
        ImageView renzheng_img;
        TextView shigongliTv;
        TextView telphoneTv;
        TextView remartTv;
        TextView dateTv;
    }


    /**
     * Builds a two-button confirm dialog for deleting the listing with this id. The cancel button
     * only dismisses. The confirm button dismisses and then calls DelCarSource, so nothing is sent
     * unless the user confirms.
     */
    public void showOneDialog(final String id) {
        dialog = new Dialog(mContext, R.style.Dialog_image);//创建Dialog并设置样式主题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        dialog.setContentView(R.layout.xdg_two_bt);
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        TextView textView = (TextView) dialog.findViewById(R.id.text_message);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        LinearLayout middleLL = (LinearLayout) dialog.findViewById(R.id.middleLL);
        ImageView middleIv = (ImageView) dialog.findViewById(R.id.middleIv);

        Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
        Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
        //删除对话框
        tv_title.setText("提示");
        middleLL.setBackgroundResource(R.color.White);
        middleIv.setVisibility(View.GONE);
        textView.setText("确定删除？");
        btn_two.setText("确认");
        btn_two.setTextColor(mContext.getResources().getColor(R.color.app_zhuti));
        btn_one.setText("取消");
        btn_one.setTextColor(mContext.getResources().getColor(R.color.home_text));

        dialog.getWindow().setGravity(Gravity.CENTER);//可以设置显示的位置
        dialog.show();
        // The attributes read before show are written back to the window after it is shown.
        dialog.getWindow().setAttributes(params);

        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                DelCarSource(id);
            }
        });

    }


}
