/*
 * Lists points records, each row with a coloured dot, a name, a time and an amount. An amount
 * containing "-" counts as outgoing and gets red text and the chuzhang dot. Anything else,
 * including null, counts as incoming and gets blue text, the ruzhang dot and the jinzhang row
 * background. upData swaps in a new list and redraws. getView builds a fresh row for every
 * position and passes it to setData.
 */
package com.bm.wukongwuliu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.bean.RecordBean;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter {

    /**
     * The inflater is supplied by the caller rather than built from context.
     */
    LayoutInflater inflater;
    Context context;
    ArrayList<RecordBean.RecordList> list;


    public RecordAdapter(Context context, LayoutInflater inflater, ArrayList<RecordBean.RecordList> list) {
        this.context = context;
        this.inflater = inflater;
        this.list = list;
    }

    /**
     * Replaces the list reference without copying; later changes to the passed list show on the
     * next redraw.
     */
    public void upData(ArrayList<RecordBean.RecordList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RecordBean.RecordList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView item_tv_dot_record;
        TextView item_tv_name_record;
        TextView item_tv_date_record;//时间
        TextView item_tv_number_record;
        LinearLayout ll_record_item_bg;//item
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // views are always inflated anew, so no background is carried over from a recycled row
        if (true) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_record, null);
            holder.item_tv_date_record = (TextView) convertView.findViewById(R.id.item_tv_date_record);
            holder.item_tv_dot_record = (TextView) convertView.findViewById(R.id.item_tv_dot_record);
            holder.item_tv_name_record = (TextView) convertView.findViewById(R.id.item_tv_name_record);
            holder.item_tv_number_record = (TextView) convertView.findViewById(R.id.item_tv_number_record);
            holder.ll_record_item_bg = (LinearLayout) convertView.findViewById(R.id.ll_record_item_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setData fills every field on each call, because the row it receives is newly inflated
        // and holds only the layout defaults.
        setData(holder, position);
        return convertView;
    }

    private void setData(ViewHolder holder, int position) {
        RecordBean.RecordList recordList = list.get(position);

        // "-20" takes the outgoing branch; "20", "+20" and null take the incoming branch, where
        // null is passed straight to setText.
        if (recordList.getObtainintegral() != null && recordList.getObtainintegral().contains("-")) {//出账
            // The outgoing branch leaves ll_record_item_bg untouched, so these rows keep the
            // background from item_record; only incoming rows get jinzhang_bg_list.
            holder.item_tv_dot_record.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dian_chuzhang));
            holder.item_tv_date_record.setText(recordList.getObtaintime());
            holder.item_tv_name_record.setText(recordList.getIntegralname());
            holder.item_tv_number_record.setText(recordList.getObtainintegral());
            holder.item_tv_number_record.setTextColor(context.getResources().getColor(R.color.text_color_red));
        } else {
            holder.item_tv_dot_record.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dian_ruzhang));
            holder.item_tv_date_record.setText(recordList.getObtaintime());
            holder.item_tv_name_record.setText(recordList.getIntegralname());
            holder.item_tv_number_record.setText(recordList.getObtainintegral());
            // base_blue marks incoming amounts, in contrast to text_color_red for outgoing ones.
            holder.item_tv_number_record.setTextColor(context.getResources().getColor(R.color.base_blue));
            holder.ll_record_item_bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jinzhang_bg_list));
        }

    }
}
