/*
 * Sells a membership period. It loads price tiers from the server and shows the first four on
 * mutually exclusive check boxes. Radio buttons set the payment method, and submit posts an
 * openVip order. Once the order number returns, a WeChat payment starts for the selected price in
 * cents. The tier list, payPrice, memberAmountId and payMethod are shared across listeners, and
 * onGetResult splits replies by getcode and getorde. The static wechHandler lets other code show a
 * success dialog. A separate Alipay path signs an order, pays on a background thread and hands the
 * result back through mHandler.
 */
package com.bm.wukongwuliu.activity.mine.vip;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.OrderResponse;
import com.bm.wukongwuliu.Response.VipPriceResponse;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.AlipayCore;
import com.bm.wukongwuliu.util.PayResult;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.wxpay.WxPayUtile;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class LiJiKaiTongActivity extends BaseActivity implements IWXAPIEventHandler{
    private TextView title;
    private CheckBox ck_yigeyue;
    private CheckBox ck_sangeyue;
    private CheckBox ck_bannian;
    private CheckBox ck_yinian;
    private RadioButton ck_alipay;
    private RadioButton wechat;
    private RadioButton ck_un_pay;
    private TextView tv_huiyuan_price;
    private Button bt_pay_submit;
    /**
     * Order number from the openVip reply, passed on to the payment call.
     */
    private String order;
    /**
     * Price string of the selected tier, set by setData and the check-box listeners and parsed
     * into cents before a WeChat payment.
     */
    private String payPrice;
    /**
     * Payment method code sent as payType; the radio listeners set "1", "2" or "3". The default
     * "2" is the branch in payWxAndZfb that starts a WeChat payment.
     */
    private String payMethod="2";

    private int getcode=300;
    /**
     * Request code for the openVip order call, kept distinct from getcode so onGetResult can tell
     * the replies apart.
     */
    private int getorde=301;

    /**
     * Server id of the selected tier, sent as memberAmountId when the order is created.
     */
    private String memberAmountId;
    /**
     * Price tiers in server order; indexes 0 to 3 map to ck_yigeyue, ck_sangeyue, ck_bannian and
     * ck_yinian.
     */
    private ArrayList<VipPriceResponse.VipPriceData.VipPriceList> list=new ArrayList<VipPriceResponse.VipPriceData.VipPriceList>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lijikaitong);
        initViews();
        initData();
        SetLinsener();

        // Created in onCreate, so messages are handled on the main thread. Only what == 100 does
        // anything: it shows the success dialog.
        wechHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==100){
                    showOneDialog(LiJiKaiTongActivity.this,"支付成功", "确定", "提示");
                }
            }
        };
    }


    /**
     * Static so code outside this activity can post to it; it holds the handler of whichever
     * instance ran onCreate last.
     */
    public static Handler wechHandler;
    private static final String TAG = "LiJiKaiTongActivity";

    @Override
    protected void initViews() {
        title = (TextView) findViewById(R.id.titleText);
        title.setText("会员");
        ck_yigeyue = (CheckBox) findViewById(R.id.ck_yigeyue);
        // The first box starts non-clickable, matching the listeners' rule that the currently
        // selected box cannot be tapped off.
        ck_yigeyue.setClickable(false);
        ck_sangeyue = (CheckBox) findViewById(R.id.ck_sangeyue);
        ck_bannian = (CheckBox) findViewById(R.id.ck_bannian);
        ck_yinian = (CheckBox) findViewById(R.id.ck_yinian);
        ck_alipay = (RadioButton) findViewById(R.id.ck_alipay);
        ck_alipay.setClickable(false);
        wechat = (RadioButton) findViewById(R.id.wechat);
        ck_un_pay = (RadioButton) findViewById(R.id.ck_un_pay);
        tv_huiyuan_price = (TextView) findViewById(R.id.tv_huiyuan_price);
        bt_pay_submit = (Button) findViewById(R.id.bt_pay_submit);


    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        ck_yigeyue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Behaves like a radio group. Checking one box unchecks the other three and makes
                // them clickable, and makes itself non-clickable. The unchecked boxes fire their
                // own listeners with isChecked false, which do nothing.
                if(isChecked){
                    ck_yigeyue.setChecked(true);
                    ck_yigeyue.setClickable(false);
                    ck_sangeyue.setChecked(false);
                    ck_sangeyue.setClickable(true);
                    ck_bannian.setChecked(false);
                    ck_bannian.setClickable(true);
                    ck_yinian.setChecked(false);
                    ck_yinian.setClickable(true);
                    // Before the price reply arrives, list is empty and only the box states
                    // change. Afterwards this box reads tier 0, e.g. price "30" shows "30元".
                    if(list.size()>0) {
                        tv_huiyuan_price.setText(list.get(0).price + "元");
                        payPrice = list.get(0).price;
                        memberAmountId=list.get(0).id;
                    }
                }
            }
        });
        ck_sangeyue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ck_yigeyue.setChecked(false);
                    ck_yigeyue.setClickable(true);
                    ck_sangeyue.setChecked(true);
                    ck_sangeyue.setClickable(false);
                    ck_bannian.setChecked(false);
                    ck_bannian.setClickable(true);
                    ck_yinian.setChecked(false);
                    ck_yinian.setClickable(true);
                    if(list.size()>0) {
                        // Index 1 is the tier shown on ck_sangeyue.
                        tv_huiyuan_price.setText(list.get(1).price + "元");
                        payPrice = list.get(1).price;
                        memberAmountId=list.get(1).id;
                    }
                }
            }
        });
        ck_bannian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ck_yigeyue.setChecked(false);
                    ck_yigeyue.setClickable(true);
                    ck_sangeyue.setChecked(false);
                    ck_sangeyue.setClickable(true);
                    ck_bannian.setChecked(true);
                    ck_bannian.setClickable(false);
                    ck_yinian.setChecked(false);
                    ck_yinian.setClickable(true);
                    if(list.size()>0) {
                        // Index 2 is the tier shown on ck_bannian.
                        tv_huiyuan_price.setText(list.get(2).price + "元");
                        payPrice = list.get(2).price;
                        memberAmountId=list.get(2).id;
                    }
                }
            }
        });
        ck_yinian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ck_yigeyue.setChecked(false);
                    ck_yigeyue.setClickable(true);
                    ck_sangeyue.setChecked(false);
                    ck_sangeyue.setClickable(true);
                    ck_bannian.setChecked(false);
                    ck_bannian.setClickable(true);
                    ck_yinian.setChecked(true);
                    ck_yinian.setClickable(false);
                    if(list.size()>0) {
                        // Index 3 is the tier shown on ck_yinian.
                        tv_huiyuan_price.setText(list.get(3).price + "元");
                        payPrice = list.get(3).price;
                        memberAmountId=list.get(3).id;
                    }
                }
            }
        });

        ck_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMethod="1";
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMethod="2";
            }
        });
        ck_un_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMethod="3";
            }
        });
        bt_pay_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits an order using whatever memberAmountId and payMethod are current at the
                // moment of the tap.
                getOrder();
            }
        });
    }

    @Override
    protected void initData() {

        Map<String, String> map = new HashMap<String, String>();
        // The price request sends an empty user_id.
        map.put("user_id","");

        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getVipPrice", map, true, true, 2,getcode);
        XDLogUtil.i(TAG,"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getVipPrice");
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);

    }

    private void getOrder(){
        Map<String, String> map = new HashMap<String, String>();
        // The order is tied to the cached user id, plus the chosen tier id and payment code.
        map.put("userId",XDCacheJsonManager.getValue(context,"userinfo","userid",0));
        map.put("memberAmountId",memberAmountId);
        map.put("payType",payMethod);

        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/openVip", map, false, false, 2,getorde);
        XDLogUtil.i(TAG,"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/openVip");
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
    }


    /**
     * Incoming WeChat requests are ignored.
     */
    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Logs the WeChat error code for every response, before the type check.
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // 5: WeChat pay response
        if(resp.getType() == 5){


            // The dialog message formats errCode into the pay_result_callback_msg string resource.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
            builder.show();
        }

    }
    @Override
    public void onGetResult(Object result, int iError, int requestCode) {
        // Two independent checks, each keyed by its own request code; a null result skips both.
        if(requestCode==getcode&&null!=result){
            String res = (String) result;
            Gson gson = new Gson();
            BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);

            if(fromjson1.isSuccess()){
                VipPriceResponse fromjson=gson.fromJson(res,VipPriceResponse.class);
                // Tiers are appended, not replacing earlier entries. setData reads indexes 0 to 3,
                // so the reply must hold at least four entries.
                list.addAll(fromjson.data.list);
                setData();
            }else {
                Toast.makeText(LiJiKaiTongActivity.this,fromjson1.getMsg(),Toast.LENGTH_SHORT).show();
            }
        }
        if(requestCode==getorde&&null!=result){
            String res = (String) result;
            Gson gson = new Gson();
            BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);

            if(fromjson1.isSuccess()){
                OrderResponse fromjson=gson.fromJson(res,OrderResponse.class);
                // The server's orderNo is the reference handed to the payment.
                order=fromjson.data.orderNo;
                payWxAndZfb(order);

            }else {
                Toast.makeText(LiJiKaiTongActivity.this,fromjson1.getMsg(),Toast.LENGTH_SHORT).show();
            }
        }


        // Every reply is also passed to the base class after the local handling.
        super.onGetResult(result, iError, requestCode);
    }

    private void payWxAndZfb(String order){
        // Only payMethod "2" starts a payment here; "3" matches neither branch, so nothing happens
        // after the order is created.
        if(payMethod.equals("1")){
            // Alipay orders are not paid from here
        }else if(payMethod.equals("2")){
            int cashCountDou = 0;
            try{
                // Converts yuan to whole cents, e.g. "12.5" gives 1250. If payPrice is null or not
                // numeric, both parses throw, the exceptions are swallowed, and 0 is sent.
                cashCountDou = (int)(Double.parseDouble(payPrice)*100);
            }catch (Exception e){
                try{
                     cashCountDou = (int)(Integer.parseInt(payPrice)*100);
                }catch (Exception e1){

                }
            }
            // The amount goes as a string of cents, together with the notify URL, a description
            // and the order number.
            WxPayUtile.getInstance(LiJiKaiTongActivity.this, cashCountDou+"", "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/weiXinPayOrderBack", "会员支付", order).doPay();
        }
    }

    /**
     * what value that marks Alipay result messages for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj carries the raw result string returned by PayTask.pay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(LiJiKaiTongActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                    } else if(TextUtils.equals(resultStatus, "8000")){
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(LiJiKaiTongActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();
                    }else{
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(LiJiKaiTongActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    //支付宝支付
    private void payMent(String order_no) {
        //订单
        String orderInfo = AlipayCore.getOrderInfo("会员卡支付", "商品的详细描述", payPrice, order_no);

        //对订单做签名
        String sign = AlipayCore.sign(orderInfo);
        // Only the signature is URL-encoded. UTF-8 is always supported in Java, so the catch is
        // not reached in practice.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + AlipayCore.getSignType();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //构造PayTask 对象
                PayTask alipay = new PayTask(LiJiKaiTongActivity.this);
                //调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                // The blocking pay call's result is posted to mHandler with SDK_PAY_FLAG, so the
                // status toast appears on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Labels the four boxes with each tier's membercycle and makes tier 0 the default price and
     * memberAmountId. It runs only after the price reply is parsed.
     */
    private void setData(){
        ck_yigeyue.setText(list.get(0).membercycle);
        ck_sangeyue.setText(list.get(1).membercycle);
        ck_bannian.setText(list.get(2).membercycle);
        ck_yinian.setText(list.get(3).membercycle);
        tv_huiyuan_price.setText(list.get(0).price+"元");
        payPrice=list.get(0).price;
        memberAmountId=list.get(0).id;
    }
}
