/*
 * Drives a form for adding or editing a vehicle: plate province, plate letter, the rest of the
 * plate, model, length and load. When launched with a "falsedata" extra, that value is used as the
 * car id: initData requests the car's details, and onGetResult fills the form and then locks or
 * unlocks it by certificate status. Submitting validates the fields, turns the shown length and
 * load back into bare numbers, and posts everything through NetWorkTask. Both network replies
 * return to onGetResult and are told apart by request code. Province and letter pickers are popups
 * built on first tap that dim the window while open; model, length and load come from
 * GrideDialogMsg callbacks.
 */
package com.bm.wukongwuliu.activity.mine.mycarlong;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.CarDetailsResponse;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.SignUtils;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.view.MyButton;
import com.bm.wukongwuliu.view.dialog.GrideDialogMsg;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The layout fields are all bound in initViews, so SetLinsener and any later method must run after
 * it.
 */
public class AddCarLongActiviyt extends BaseActivity {

    private TextView textRight;
    private TextView title;
    private LinearLayout ll_addcar_long_chepaiguishu;
    private LinearLayout ll_addcar_long_chepaiqianzhui;
    private EditText et_car_long_cardnm;
    private LinearLayout ll_addcar_long_chexing;
    private LinearLayout ll_addcar_long_chechang;
    private LinearLayout ll_addcar_long_zaizhong;
    private TextView tv_addcar_long_chepaiguishu;
    private TextView tv_addcar_long_chepaiqianzhui;
    private TextView tv_car_long_name;
    private TextView tv_car_long_changdu;
    private TextView tv_car_long_zaizhong;
    private MyButton btlift_shimingrenzheng_submit;
    /**
     * Request codes for the details load (getcode) and the save (getsubmit); onGetResult uses them
     * to route each reply, so the two must stay different.
     */
    private int getcode = 0x12f;
    private int getsubmit = 0x12e;
    /**
     * Car id taken from the intent; null or empty means a new car, so no details are loaded and
     * the save request sends it as the carId value.
     */
    String falsedata;
    //车牌省份弹出窗
    PopupWindow windowcar;
    //车牌A-Z窗
    PopupWindow windowAZ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcar_long);
        // The extra is read before initData runs, because that request and the later save both
        // send it as carId.
        falsedata = getIntent().getStringExtra("falsedata");
        // Views are bound first because the listeners attached next dereference these fields.
        initViews();
        SetLinsener();
        // Details are only requested for an existing car; a new car starts from the layout's
        // placeholder texts.
        if (!TextUtils.isEmpty(falsedata)) {
            initData();
        }
    }

    @Override
    protected void initViews() {
        title = (TextView) findViewById(R.id.titleText);
        title.setText("车辆信息");
        textRight = (TextView) findViewById(R.id.textRight);
        // The right-hand title action is hidden rather than removed, so the title bar keeps its
        // layout.
        textRight.setVisibility(View.INVISIBLE);
        ll_addcar_long_chepaiguishu = (LinearLayout) findViewById(R.id.ll_addcar_long_chepaiguishu);
        ll_addcar_long_chepaiqianzhui = (LinearLayout) findViewById(R.id.ll_addcar_long_chepaiqianzhui);
        et_car_long_cardnm = (EditText) findViewById(R.id.et_car_long_cardnm);

        ll_addcar_long_chexing = (LinearLayout) findViewById(R.id.ll_addcar_long_chexing);
        ll_addcar_long_chechang = (LinearLayout) findViewById(R.id.ll_addcar_long_chechang);
        ll_addcar_long_zaizhong = (LinearLayout) findViewById(R.id.ll_addcar_long_zaizhong);

        tv_addcar_long_chepaiguishu = (TextView) findViewById(R.id.tv_addcar_long_chepaiguishu);
        tv_addcar_long_chepaiqianzhui = (TextView) findViewById(R.id.tv_addcar_long_chepaiqianzhui);

        tv_car_long_name = (TextView) findViewById(R.id.tv_car_long_name);
        tv_car_long_changdu = (TextView) findViewById(R.id.tv_car_long_changdu);
        tv_car_long_zaizhong = (TextView) findViewById(R.id.tv_car_long_zaizhong);


        btlift_shimingrenzheng_submit = (MyButton) findViewById(R.id.btlift_shimingrenzheng_submit);


    }

    /**
     * Builds the plate letter popup once, listing A to Z, and writes the tapped letter into the
     * letter TextView.
     */
    private void intipopAZ() {

        View view = activity.getLayoutInflater().inflate(R.layout.pop_list, null);
        ListView listview = (ListView) view.findViewById(R.id.addcar_pop_list);
        final ArrayList<String> Strinlist = new ArrayList<>();
        Strinlist.add("A");
        Strinlist.add("B");
        Strinlist.add("C");
        Strinlist.add("D");
        Strinlist.add("E");
        Strinlist.add("F");

        Strinlist.add("G");
        Strinlist.add("H");
        Strinlist.add("I");
        Strinlist.add("J");
        Strinlist.add("K");
        Strinlist.add("L");

        Strinlist.add("M");
        Strinlist.add("N");
        Strinlist.add("O");
        Strinlist.add("P");
        Strinlist.add("Q");
        Strinlist.add("R");

        Strinlist.add("S");
        Strinlist.add("T");
        Strinlist.add("U");
        Strinlist.add("V");
        Strinlist.add("W");
        Strinlist.add("X");

        Strinlist.add("Y");
        Strinlist.add("Z");


        // The adapter keeps the same list that the click listener indexes, so position maps
        // straight to the shown letter.
        cardpopadapter popadapter = new cardpopadapter(context, activity.getLayoutInflater(), Strinlist);
        listview.setAdapter(popadapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_addcar_long_chepaiqianzhui.setText(Strinlist.get(position));
                // Dismissing here also fires the dismiss listener set in initPopuWindow2, which
                // restores full window brightness.
                windowAZ.dismiss();
            }
        });
        windowAZ = new PopupWindow(view);
        // Size comes from the province row, measured by the time of the first tap; the popup is
        // that row's width and six rows tall.
        windowAZ.setWidth(ll_addcar_long_chepaiguishu.getWidth());
        windowAZ.setHeight(ll_addcar_long_chepaiguishu.getHeight()*6);
        windowAZ.setOutsideTouchable(true);// 设置窗口外可触发关闭事件
    }

    /**
     * Builds the plate province popup once from the fixed province list and writes the tapped
     * entry into the province TextView.
     */
    private void inttpopcar() {
        View view = activity.getLayoutInflater().inflate(R.layout.pop_list, null);
        ListView listview = (ListView) view.findViewById(R.id.addcar_pop_list);
        final ArrayList<String> Strinlist = new ArrayList<>();
        Strinlist.add("京");
        Strinlist.add("津");

        Strinlist.add("沪");
        Strinlist.add("渝");
        Strinlist.add("冀");
        Strinlist.add("豫");

        Strinlist.add("云");
        Strinlist.add("辽");
        Strinlist.add("黑");
        Strinlist.add("湘");
        Strinlist.add("皖");
        Strinlist.add("闽");

        Strinlist.add("鲁");
        Strinlist.add("新");
        Strinlist.add("苏");
        Strinlist.add("浙");
        Strinlist.add("赣");
        Strinlist.add("鄂");

        Strinlist.add("桂");
        Strinlist.add("甘");
        Strinlist.add("晋");
        Strinlist.add("蒙");
        Strinlist.add("陕");
        Strinlist.add("吉");
        Strinlist.add("贵");
        Strinlist.add("粤");
        Strinlist.add("青");
        Strinlist.add("藏");
        Strinlist.add("川");
        Strinlist.add("宁");

        Strinlist.add("琼");
        cardpopadapter popadapter = new cardpopadapter(context, activity.getLayoutInflater(), Strinlist);
        listview.setAdapter(popadapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_addcar_long_chepaiguishu.setText(Strinlist.get(position));
                windowcar.dismiss();
            }
        });
        windowcar = new PopupWindow(view);
        // Same sizing as the letter popup: the province row's width and six times its height.
        windowcar.setWidth(ll_addcar_long_chepaiguishu.getWidth());
        windowcar.setHeight(ll_addcar_long_chepaiguishu.getHeight()*6);
        windowcar.setOutsideTouchable(true);// 设置窗口外可触发关闭事件

    }


    @Override
    protected void SetLinsener() {
        // The title bar's left area closes the screen without saving.
        findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // Validation stops at the first failing field and shows its prompt; the request goes out
        // only when every check passes.
        btlift_shimingrenzheng_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //车牌号
                String carNumber = tv_addcar_long_chepaiguishu.getText().toString().trim() + tv_addcar_long_chepaiqianzhui.getText().toString().trim()
                        +SignUtils.toUpperCase(et_car_long_cardnm.getText().toString().trim());
                //车型
                String models =tv_car_long_name.getText().toString().trim();
                //车长
                String carsLength = tv_car_long_changdu.getText().toString().trim();
                //载重
                String loads = tv_car_long_zaizhong.getText().toString().trim();
                //判断
                if(TextUtils.isEmpty(et_car_long_cardnm.getText().toString().trim())){
                    // Only the typed part of the plate is checked; the province and letter come
                    // from pickers and are not checked here.
                    Toast.makeText(AddCarLongActiviyt.this,"请输入车牌号",Toast.LENGTH_SHORT).show();
                }else if(et_car_long_cardnm.getText().toString().trim().length()<5){
                    // Fewer than five typed characters counts as a wrong plate; "12345" passes and
                    // "1234" fails.
                    Toast.makeText(AddCarLongActiviyt.this,"请输入正确的车牌号",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(models)||models.equals("请选择车型")) {
                    // A field still showing its placeholder prompt counts as unselected, the same
                    // as an empty one.
                    Toast.makeText(AddCarLongActiviyt.this, "请选择车型", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(carsLength)||carsLength.equals("请选择车长")) {
                    Toast.makeText(AddCarLongActiviyt.this, "请选择车长", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(loads)||loads.equals("请选择载重")) {
                    Toast.makeText(AddCarLongActiviyt.this, "请选择载重", Toast.LENGTH_SHORT).show();
                } else {
                    //网络请求服务器
                    Map<String, String> map = new HashMap<>();
                    // On a new car this is null, so the same request serves both add and edit.
                    map.put("carId", falsedata);
                    // User id read from the cached "userinfo" entry under "userid".
                    map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
                    map.put("carNumber", carNumber);
                    map.put("models", models);
                    // The last character, the unit added by onGetResult, is cut off, and "大于"
                    // becomes ">". For example, "大于17.5米" gives ">17.5", while "4.2米" gives "4.2".
                    if (carsLength.contains("大于")) {
                        map.put("carsLength", carsLength.substring(0, carsLength.length() - 1).replace("大于", ">"));
                    } else {
                        map.put("carsLength", carsLength.substring(0, carsLength.length() - 1));
                    }
                    if (loads.contains("大于")) {
                        // Load is treated like length: "10吨" gives "10", and a "大于" value is sent
                        // with ">".
                        map.put("loads", loads.substring(0, loads.length() - 1).replace("大于", ">"));
                    } else {
                        map.put("loads", loads.substring(0, loads.length() - 1));
                    }
                    Params params = new Params(AddCarLongActiviyt.this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/addOrEditCar", map, true, true, 2, getsubmit);
                    NetWorkTask netWorkTask = new NetWorkTask();
                    // The reply comes back to onGetResult with getsubmit as its request code.
                    netWorkTask.executeActivityProxy(params);
                }
            }
        });

        // Tapping the province row opens the province popup under it.
        ll_addcar_long_chepaiguishu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopuWindow1(ll_addcar_long_chepaiguishu);
            }
        });

        // Tapping the letter row opens the letter popup under it.
        ll_addcar_long_chepaiqianzhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopuWindow2(ll_addcar_long_chepaiqianzhui);
            }
        });


        ll_addcar_long_chexing.setOnClickListener(new View.OnClickListener() {

            private GrideDialogMsg dialog;

            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, and its callback writes the chosen model
                // text into tv_car_long_name.
                dialog = new GrideDialogMsg((ArrayList<String>) null, AddCarLongActiviyt.this.activity, AddCarLongActiviyt.this.activity, new GrideDialogMsg.DialogResultCheXing() {
                    @Override
                    public void GetCheXing(String content) {
                        tv_car_long_name.setText(content);
                    }
                });
                // The prompt given to the dialog is the same text the submit check treats as "not
                // chosen".
                dialog.Set_Msg("请选择车型");
                dialog.Show();
            }
        });

        ll_addcar_long_chechang.setOnClickListener(new View.OnClickListener() {

            private GrideDialogMsg dialog;

            @Override
            public void onClick(View v) {
                // The chosen length text lands in tv_car_long_changdu, which the submit handler
                // later strips of its last character.
                dialog = new GrideDialogMsg((ArrayList<String>) null, AddCarLongActiviyt.this.activity, AddCarLongActiviyt.this.activity, new GrideDialogMsg.DialogResultCheChang() {
                    @Override
                    public void GetCheChang(String content) {
                        tv_car_long_changdu.setText(content);
                    }
                });
                dialog.Set_Msg("请选择车长");
                dialog.Show();

            }
        });

        ll_addcar_long_zaizhong.setOnClickListener(new View.OnClickListener() {

            private GrideDialogMsg dialog;

            @Override
            public void onClick(View v) {
                // The chosen load text lands in tv_car_long_zaizhong, which the submit handler
                // later strips of its last character.
                dialog = new GrideDialogMsg((ArrayList<String>) null, AddCarLongActiviyt.this.activity, AddCarLongActiviyt.this.activity, new GrideDialogMsg.DialogResultZaiZhong() {
                    @Override
                    public void GetZaiZhong(String content) {
                        tv_car_long_zaizhong.setText(content);
                    }
                });
                dialog.Set_Msg("请选择载重");
                dialog.Show();
            }
        });

    }

    @Override
    protected void initData() {
        // Only the car id is sent; the reply is handled under getcode in onGetResult.
        Map<String, String> map = new HashMap<>();
        map.put("carId", falsedata);
        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/carDetails", map, true, true, 2, getcode);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);

    }

    /**
     * 设置popuWindow
     */
    private void initPopuWindow2(View parent) {
        // The popup is built lazily on the first tap and reused on later taps.
        if (windowAZ == null) {
            intipopAZ();
        }


        // A background drawable is set so the popup can be dismissed by touches outside it.
        ColorDrawable cd = new ColorDrawable(0x000000);

        windowAZ.setBackgroundDrawable(cd);

        //背景透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed while the popup is open; the dismiss listener sets alpha
        // back to 1.0.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        windowAZ.setOutsideTouchable(true);
        //获取焦点
        windowAZ.setFocusable(true);

        // The negative y offset of one province row height moves the popup up over the row it was
        // opened from.
        windowAZ.showAsDropDown(parent, 0, -ll_addcar_long_chepaiguishu.getHeight());
        windowAZ.update();

        //popupWindow消失的监听
        windowAZ.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // Dismissal by selection, outside touch or back all pass through here, so the window
            // never stays dimmed.
            @Override
            public void onDismiss() {
                // 设置背景颜色变亮
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);

            }
        });
    }

    /**
     * Same flow as initPopuWindow2, but for the province popup.
     */
    private void initPopuWindow1(View parent) {
        if (windowcar == null) {
            inttpopcar();
        }

        //背景透明
        ColorDrawable cd = new ColorDrawable(0x000000);

        windowcar.setBackgroundDrawable(cd);
        //背景透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        windowcar.setOutsideTouchable(true);
        //获取焦点
        windowcar.setFocusable(true);
        // The popup is shifted up by one row height, so it covers its own row.
        windowcar.showAsDropDown(parent, 0, -ll_addcar_long_chepaiguishu.getHeight());
        windowcar.update();

        //popupWindow消失的监听
        windowcar.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 设置背景颜色变亮
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Brightness is restored on every dismissal, whether by choice, outside touch or
                // back.
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);

            }
        });

    }

    @Override
    public void onGetResult(Object result, int iError, int requestCode) {

        // A null result skips all handling, so the form and the screen stay as they were;
        // super.onGetResult is still called afterward.
        if (requestCode == getcode) {
            if (result != null) {
                String res = (String) result;
                Gson gson = new Gson();
                // The reply is first read as BaseResponse to check success and get the message;
                // the typed CarDetailsResponse is parsed only on success.
                BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
                if (fromjson1.isSuccess()) {
                    CarDetailsResponse fromjson = gson.fromJson(res, CarDetailsResponse.class);
                    String license = fromjson.data.getCarnumber();
                    if (!TextUtils.isEmpty(license)) {
                        // The stored plate is split into the province (first character), the
                        // letter (second) and the rest. For example, "京A12345" gives "京", "A" and
                        // "12345".
                        tv_addcar_long_chepaiguishu.setText(license.substring(0, 1));
                        tv_addcar_long_chepaiqianzhui.setText(license.substring(1, 2));
                        et_car_long_cardnm.setText(license.substring(2, license.length()));
                    }
                    tv_car_long_name.setText(fromjson.data.getModels());
                    // Units are appended here for display, and the submit handler removes them
                    // again by cutting the last character.
                    tv_car_long_changdu.setText(fromjson.data.getCarslength() + "米");
                    tv_car_long_zaizhong.setText(fromjson.data.getLoads() + "吨");
                    // Status "3" or "4" leaves the form editable with the submit button shown; any
                    // other status locks it.
                    if ("3".equals(fromjson.data.getCertificatestatus())||"4".equals(fromjson.data.getCertificatestatus())) {
                        setTrue();
                    } else {
                        setFalse();
                    }
                } else {
                    showOneDialog(this, fromjson1.getMsg(), "确定", "提示");
                }
            }
        } else if (requestCode == getsubmit) {
            if (result != null) {
                String res = (String) result;
                Gson gson = new Gson();
                BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
                if (fromjson1.isSuccess()) {
                    // On a successful save, the confirmation dialog closes the screen when its
                    // button is tapped.
                    showOneDialogFinsh(this, fromjson1.getMsg(), "确定", "提示");
                } else {
                    showOneDialog(this, fromjson1.getMsg(), "确定", "提示");
                }
            }
        }
        super.onGetResult(result, iError, requestCode);
    }


    /**
     * Lets the pickers open again, makes the plate field editable and shows submit.
     */
    private void setTrue() {
        // These rows were made clickable by setOnClickListener, and setTrue restores that after a
        // setFalse.
        ll_addcar_long_chepaiguishu.setClickable(true);
        ll_addcar_long_chepaiqianzhui.setClickable(true);
        et_car_long_cardnm.setFocusable(true);
        et_car_long_cardnm.setFocusableInTouchMode(true);

        ll_addcar_long_chexing.setClickable(true);
        ll_addcar_long_chechang.setClickable(true);
        ll_addcar_long_zaizhong.setClickable(true);

        btlift_shimingrenzheng_submit.setVisibility(View.VISIBLE);

    }

    /**
     * Runs after SetLinsener, so setClickable(false) here overrides the clickable state set by the
     * listeners, and taps no longer open pickers.
     */
    private void setFalse() {
        ll_addcar_long_chepaiguishu.setClickable(false);
        ll_addcar_long_chepaiqianzhui.setClickable(false);
        et_car_long_cardnm.setFocusable(false);
        et_car_long_cardnm.setFocusableInTouchMode(false);

        ll_addcar_long_chexing.setClickable(false);
        ll_addcar_long_chechang.setClickable(false);
        ll_addcar_long_zaizhong.setClickable(false);

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        btlift_shimingrenzheng_submit.setVisibility(View.INVISIBLE);

    }


    /**
     * Single-button dialog that cannot be cancelled by back or outside touch; its button is the
     * only way out and it also finishes the activity.
     */
    protected void showOneDialogFinsh(Context context, String msg, String btn1,
                                      String title) {
        final Dialog dialog = new Dialog(context, R.style.Dialog_image);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xdg_one_bt);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        final WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        TextView textView = (TextView) dialog.findViewById(R.id.text_message);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
        if (TextUtils.isEmpty(title)) {
            // An empty title hides the title view completely.
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        textView.setText(msg);
        btn_one.setText(btn1);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        // The window attributes read before show are applied again after it, keeping the dialog's
        // own window settings.
        dialog.getWindow().setAttributes(params);

        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // Finishing after dismissing the dialog returns the user to the previous screen
                // once the save succeeds.
                finish();


            }
        });
    }

    /**
     * List adapter for both plate popups; it shows the given strings in order, one item_pop row
     * each.
     */
    class cardpopadapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<String> list;

        public cardpopadapter(Context context, LayoutInflater inflater, ArrayList<String> list) {
            this.context = context;
            this.inflater = inflater;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id; the click listeners index by position, not by id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // A fresh row is inflated for every call and convertView is not reused, so no marker
            // state from a recycled row carries over.
            View view = inflater.inflate(R.layout.item_pop, null);
            TextView pop_tv = (TextView) view.findViewById(R.id.pop_tv);
            TextView tv_pop_arr = (TextView) view.findViewById(R.id.tv_pop_arr);

            // Only the first row gets the selected-arrow background, whichever value is currently
            // chosen.
            if (position == 0) {
                tv_pop_arr.setBackgroundDrawable(getResources().getDrawable(R.drawable.addcar_xuanze_arror_seled));
            }

            pop_tv.setText(list.get(position));
            return view;
        }


    }


}
