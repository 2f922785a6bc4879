/*
 * A vertical-wheel layout for picking a vehicle length from the static list_year, filled in when
 * the layout is inflated from XML. Once inflated, it builds a single-column
 * CarChangDuScrollerNumberPicker and copies the chosen text into
 * WKWLApplication.MChengXingChangDu. It passes each non-empty selection through a Handler to the
 * registered OnSelectingListener as selected(true). list_year must be filled by YearMsg or
 * setList_year before inflation finishes, because onFinishInflate reads its first entry.
 * getCity_string separately broadcasts a "city_choice" Intent.
 */
package com.bm.wukongwuliu.activity.mine.mycar.carchangduwheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.WKWLApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CarChangDuShowPicker
 * @Description: 车长选择的滚轮控件
 */
public class CarChangDuShowPicker extends LinearLayout {
    private OnSelectingListener onSelectingListener;
    private static final int REFRESH_VIEW = 1;
    private CarChangDuScrollerNumberPicker provincePicker;
    private CarChangDuCitycodeUtil citycodeUtil;
    private List<CarChangDuCityinfo> province_list = new ArrayList<CarChangDuCityinfo>();
    /**
     * Static, so every instance shares one list; whichever of YearMsg or setList_year ran last
     * decides what the wheel shows.
     */
    private static  ArrayList<String> list_year;
    private static ArrayList<String> province_list_code = new ArrayList<String>();

    private int tempProvinceIndex=-1;
    /**城市下标**/
    private int temCityIndex=-1;
    /**地区下标**/
    private int tempCounyIndex =-1;
    private String city_string ,city_code_string;
    private Context context;
    public CarChangDuShowPicker(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    /**
     * Builds a new list instead of appending, so repeated calls still leave exactly seven entries,
     * "1米" through "7米".
     */
    public void YearMsg(){
        list_year = new ArrayList<>();
        list_year.add("1米");
        list_year.add("2米");
        list_year.add("3米");
        list_year.add("4米");
        list_year.add("5米");
        list_year.add("6米");
        list_year.add("7米");
    }

    public static void setList_year(ArrayList<String> list_year) {
        CarChangDuShowPicker.list_year = list_year;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.item_wheel_chexingchangduxuanze, this);
        citycodeUtil = CarChangDuCitycodeUtil.getSingleton();
        provincePicker = (CarChangDuScrollerNumberPicker) findViewById(R.id.item_chexingxuanze_one);
         // The wheel gets its data before setDefault(0), and the global is seeded from entry 0 so
         // it holds a value even if the user never scrolls; an empty list makes get(0) throw.
         provincePicker.setData(list_year);
        provincePicker.setDefault(0);
        WKWLApplication.MChengXingChangDu= list_year.get(0);
        provincePicker.setOnSelectListener(new CarChangDuScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                // Here the global is written before the empty-text check, so an empty selection is
                // still stored; selecting below writes it only after the check.
                WKWLApplication.MChengXingChangDu = text;
                System.out.println("id-->" + id + "text----->" + text);
                if (text.equals("") || text == null)
                    return;
                // The listener is reached through the handler instead of being called directly, so
                // the callback runs later on the handler's looper thread.
                Message message = new Message();
                message.obj = text;
                Log.i("Gander",""+text);
                message.what = REFRESH_VIEW;
                handler.sendMessage(message);


            }

            @Override
            public void selecting(int id, String text) {
                System.out.println("id+1-->" + id + "text+1----->" + text);
                if (text.equals("") || text == null)
                    return;
                WKWLApplication.MChengXingChangDu = text;
                Message message = new Message();
                message.obj = text;
                Log.i("Gander",""+text);
                message.what = REFRESH_VIEW;
                handler.sendMessage(message);


            }

        });

    }
    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {

        this.onSelectingListener = onSelectingListener;
    }

    public interface OnSelectingListener {

        public void selected(boolean selected);

    }
    /**
     * 获取城市编码
     *
     * @return
     */
    public String getCity_code_string() {
        return city_code_string;
    }
    /**
     * Any receiver registered for the "city_choice" action gets the passed text under
     * "provincePicker" and the fixed pair "gender"="gender".
     */
    public void getCity_string(String city) {
        Intent citychoiceintent = new Intent("city_choice");
        citychoiceintent.putExtra("provincePicker",city);
        citychoiceintent.putExtra("gender","gender");
        getContext().sendBroadcast(citychoiceintent);

    }
    /**
     * Created during field initialisation with the no-argument constructor, so it is bound to the
     * looper of the thread that constructs the view.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case REFRESH_VIEW:

                    // Selections made before setOnSelectingListener is called are dropped, and the
                    // selected text in msg.obj is not forwarded, only true.
                    if (onSelectingListener != null)

                          onSelectingListener.selected(true);

                    break;
                default:
                    break;
            }
        }
    };
}
