/*
 * Shows a one-column scroller wheel filled from a static list, and reports each pick to the rest
 * of the app. The list must be set through setList_year before inflation finishes; if it is null
 * or empty the wheel stays empty and no select listener is attached. Each non-empty pick is
 * written to WKWLApplication.CarCrid and posted to the handler. The handler then tells the
 * OnSelectingListener and sends a "city_select" broadcast.
 */
package com.bm.wukongwuliu.activity.mine.mycertification.whell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.WKWLApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 车牌选择滚轮
 */
public class CarCardShowPicker extends LinearLayout {
    private CarCardScrollerNumberPicker provincePicker;

    /**
     * 选中改变监听器
     */
    private OnSelectingListener onSelectingListener;

    /**
     * 刷新界面
     */
    private static final int REFRESH_VIEW = 0x001;

    private int tempProvinceIndex = -1;
    private int temCityIndex = -1;
    private int tempCounyIndex = -1;
    private CarCardCitycodeUtil citycodeUtil;

    /**
     * Static, so every instance of this picker shares the same lists.
     */
    private static ArrayList<String> province_list_code=new ArrayList<>();
    /**
     * Read only in onFinishInflate, so changing it after inflation does not refill a wheel that is
     * already built.
     */
    private static ArrayList<String> list_year;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so listener
     * calls and broadcasts run on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case REFRESH_VIEW:
                    // The listener always gets true and is called before the broadcast goes out.
                    if (onSelectingListener != null)
                        onSelectingListener.selected(true);
                    String strTime = (String) msg.obj;
                    getCity_string(strTime);
                    break;
                default:
                    break;
            }
        }
    };
    private String city_string;
    private String city_code_string;
    private Context context;

    public static void setList_year(ArrayList<String> list_year) {
        CarCardShowPicker.list_year = list_year;
    }

    private List<CarCardCityinfo> province_list = new ArrayList<CarCardCityinfo>();

    public CarCardShowPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context=context;

    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.item_wheel_chepaixuanze, this);

        citycodeUtil=CarCardCitycodeUtil.getSingleton();

        provincePicker = (CarCardScrollerNumberPicker) findViewById(R.id.item_chexingxuanze_one);
        // 省
        if (list_year != null && list_year.size()>0)
        {
            provincePicker.setData(list_year);
            provincePicker.setDefault(0);
            // Index 0 is shown by default, so CarCrid holds the first entry even if the user never
            // scrolls.
            WKWLApplication.CarCrid=list_year.get(0);
            provincePicker.setOnSelectListener(new CarCardScrollerNumberPicker.OnSelectListener()
            {
                @Override
                public void endSelect(int id, String text)
                {
                    // This is assigned before the empty check, so a null or empty text still
                    // reaches CarCrid; only the message is skipped.
                    WKWLApplication.CarCrid=text;
                    System.out.println("id-->"+id+"text----->"+text);
                    if (text == null || text.equals(""))
                        return;
                    WKWLApplication.CarCrid=text;
                    Message message = new Message();
                    message.obj = text;
                    message.what = REFRESH_VIEW;
                    handler.sendMessage(message);
                }

                // Intermediate selections send the same message as endSelect, so one scroll can
                // produce several broadcasts.
                @Override
                public void selecting(int id, String text)
                {
                    System.out.println("id+1-->"+id+"text+1----->"+text);
                    if (text == null || text.equals(""))
                        return;
                    WKWLApplication.CarCrid=text;
                    Message message = new Message();
                    message.obj = text;
                    message.what = REFRESH_VIEW;
                    handler.sendMessage(message);
                }
            });
        }
    }

    public void setOnSelectingListener(OnSelectingListener onSelectingListener)
    {
        this.onSelectingListener = onSelectingListener;
    }

    // 中间选中的地区ID
    public String getCity_code_string() {
        return city_code_string;
    }


    //广播选中的文本
    public  void getCity_string(String text) {
        Intent intent=new Intent("city_select");
        intent.putExtra("city", text);
        intent.putExtra("over", "carNum");
        getContext().sendBroadcast(intent);

    }


    public interface OnSelectingListener
    {
        public void selected(boolean selected);
    }


}
