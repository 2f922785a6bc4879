/*
 * A two-column cascading wheel for choosing a vehicle type and then a sub-option that belongs to
 * it. The left column shows list_chexingone, and the right column shows
 * list_chexingtwo_list.get(i) for the left index i. Choices are written into WKWLApplication
 * fields: mCarxinghaoone for the left column, mCarchangdu for the right, and mCarxinghao while the
 * left wheel is scrolling. Both static lists must be filled, with matching order, before
 * inflation, because onFinishInflate reads their first entries at once.
 */
package com.bm.wukongwuliu.activity.mine.mycar.carwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.WKWLApplication;

import java.util.ArrayList;

/**
 * @ClassName: CarShowPicker
 * @Description: 车型两级联动选择的滚轮控件
 */
public class CarShowPicker extends LinearLayout {
    private OnSelectingListener onSelectingListener;
    private static final int REFRESH_VIEW = 1;
    private CarScrollerNumberPicker provincePicker1;
    private CarCitycodeUtil citycodeUtil;
    private CarScrollerNumberPicker provincePicker2;
    /**
     * Static and shared by all instances; entry i of list_chexingtwo_list holds the right-column
     * choices for entry i here, so the two lists must line up index by index.
     */
    private static ArrayList<String> list_chexingone = new ArrayList<String>();
    private static ArrayList<ArrayList<String>> list_chexingtwo_list = new ArrayList<>();
    String car_one;
    String car_two;


    private String city_string, city_code_string;
    private Context context;

    public final ArrayList<String> getList_chexingone() {
        return list_chexingone;
    }

    public final ArrayList<ArrayList<String>> getList_chexingtwo_list() {
        return list_chexingtwo_list;
    }

    /**
     * Although an instance method, this assigns the static field, so it changes the data for every
     * CarShowPicker.
     */
    public final void setList_chexingone(ArrayList<String> list_chexingone) {
        this.list_chexingone = list_chexingone;
    }

    public final void setList_chexingtwo_list(ArrayList<ArrayList<String>> list_chexingtwo_list) {
        this.list_chexingtwo_list = list_chexingtwo_list;
    }

    public CarShowPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public static void setList_one(ArrayList<String> list_year) {
        list_chexingone = list_year;
    }

    public static void setList_two(ArrayList<ArrayList<String>> list_two) {
        list_chexingtwo_list = list_two;
    }

    /**
     * Appends rather than replaces, so a second call leaves each of the four types listed twice.
     */
    public void YearMsg() {
        list_chexingone.add("面包");
        list_chexingone.add("板车");
        list_chexingone.add("半挂");
        list_chexingone.add("其他");
    }

    private void MonthMsg() {
        for (int i = 0 ; i < list_chexingtwo_list.size();i++){
            for (int j = 0 ; j < list_chexingtwo_list.get(i).size() ; j++){

                ArrayList<String>textlist =new ArrayList<String>();
                textlist.add(list_chexingtwo_list.get(i).get(j));
                list_chexingtwo_list.add(textlist);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.item_wheel_chexingxuanze, this);
        citycodeUtil = CarCitycodeUtil.getSingleton();
        provincePicker1 = (CarScrollerNumberPicker) findViewById(R.id.item_chexingxuanze_one);
        provincePicker2 = (CarScrollerNumberPicker) findViewById(R.id.item_chexingxuanze_two);
        // Seeds both globals from the first entries so they hold values before any scrolling; this
        // throws if either list, or the first inner list, is empty.
        WKWLApplication.mCarchangdu = list_chexingtwo_list.get(0).get(0);
        WKWLApplication.mCarxinghaoone = list_chexingone.get(0);
        provincePicker1.setData(list_chexingone);
        provincePicker1.setDefault(0);

        provincePicker2.setData(list_chexingtwo_list.get(0));
        provincePicker2.setDefault(0);
        // Each left selection rebuilds the right column; for example, with left ["面包","板车"] and
        // groups [["a","b"],["c"]], picking id 1 shows ["c"] and sets mCarchangdu to "c".
        provincePicker1.setOnSelectListener(new CarScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                WKWLApplication.mCarxinghaoone = text;
                System.out.println("id-->" + id + "text----->" + text);
                if (!text.equals("") && text != null) {
                    provincePicker2.setVisibility(View.VISIBLE);
                    // The id from the left wheel is used directly as the index into
                    // list_chexingtwo_list, so it must stay below that list's size.
                    provincePicker2.setData(list_chexingtwo_list.get(id));
                    // On endSelect the right wheel is reset to position 0; the selecting path
                    // below swaps its data without calling setDefault.
                    provincePicker2.setDefault(0);
                    WKWLApplication.mCarchangdu = list_chexingtwo_list.get(id).get(0);
                    // This replaces whatever right-column listener was set before; each
                    // replacement does the same thing and writes the chosen text into mCarchangdu.
                    provincePicker2.setOnSelectListener(new CarScrollerNumberPicker.OnSelectListener() {

                        @Override
                        public void endSelect(int id, String text) {
                            WKWLApplication.mCarchangdu = text;
                        }

                        @Override
                        public void selecting(int id, String text) {
                            WKWLApplication.mCarchangdu = text;
                        }

                    });

                }


            }

            @Override
            public void selecting(int id, String text) {
                WKWLApplication.mCarxinghaoone = text;
                System.out.println("id+1-->" + id + "text+1----->" + text);
                if (!text.equals("") && text != null) {
                    provincePicker2.setVisibility(View.VISIBLE);
                    provincePicker2.setData(list_chexingtwo_list.get(id));
                    WKWLApplication.mCarchangdu = list_chexingtwo_list.get(id).get(0);
                    // Only the selecting path records the left text in mCarxinghao; endSelect
                    // writes mCarxinghaoone alone.
                    WKWLApplication.mCarxinghao = text;
                    provincePicker2.setOnSelectListener(new CarScrollerNumberPicker.OnSelectListener() {

                        @Override
                        public void endSelect(int id, String text) {
                            WKWLApplication.mCarchangdu = text;
                        }

                        @Override
                        public void selecting(int id, String text) {
                            WKWLApplication.mCarchangdu = text;
                        }

                    });

                }


            }

        });
        // The first right-column listener; it is in effect until the first left selection installs
        // its own replacement.
        provincePicker2.setOnSelectListener(new CarScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                WKWLApplication.mCarchangdu = text;
            }

            @Override
            public void selecting(int id, String text) {
                WKWLApplication.mCarchangdu = text;
            }

        });

    }

    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {

        this.onSelectingListener = onSelectingListener;
    }

    public interface OnSelectingListener {
        public void getchexingone(String chexingone);

        public void getchexingtwo(String chexingtwo);

        public void selected(boolean selected);

    }


}
