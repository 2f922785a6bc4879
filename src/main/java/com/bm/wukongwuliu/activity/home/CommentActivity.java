/*
 * Lets a user rate an order and comment on it. The radio buttons set grade to 1, 2 or 3. The
 * submit button reads the text field and, if it is not blank, posts orderId, grade and text with
 * request code 715. On success, onGetResult broadcasts delete_flag and shows a dialog that closes
 * the screen; on failure it shows the server message.
 */
package com.bm.wukongwuliu.activity.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private String orderId;
    private RadioButton hao;
    private RadioButton zhong;
    private RadioButton cha;
    /**
     * Request code passed to Params and matched in onGetResult to pick out this screen's reply.
     */
    private int getcode = 715;
    /**
     * Defaults to "1", the same value the hao button sets, so submitting without touching a radio
     * button sends grade 1.
     */
    private String grade = "1";
    private String text = "";
    private EditText commentEt;
    /**
     * List position from the caller's Intent, echoed back in the delete_flag broadcast; it stays a
     * String because it comes from getStringExtra.
     */
    private String position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_comment);
        orderId = getIntent().getStringExtra("orderId");
        position = getIntent().getStringExtra("position");
        initViews();
        SetLinsener();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(getResources().getString(R.string.longorder_comment));
        commentEt = (EditText) findViewById(R.id.commentEt);
        hao = (RadioButton) findViewById(R.id.hao);
        zhong = (RadioButton) findViewById(R.id.zhong);
        cha = (RadioButton) findViewById(R.id.cha);

    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(this);
        findViewById(R.id.commentBtn).setOnClickListener(this);
        hao.setOnClickListener(this);
        zhong.setOnClickListener(this);
        cha.setOnClickListener(this);


    }

    /**
     * Not called from onCreate; it runs only after commentBtn validation, so grade and text hold
     * the current choice and input when the map is built.
     */
    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        map.put("grade", grade);
        map.put("text", text);

        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/evaOrder", map,
                true, true, 2, getcode);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hao:
                grade = "1";

                break;
            case R.id.zhong:
                grade = "2";

                break;
            case R.id.cha:
                grade = "3";
                break;
            case R.id.commentBtn:
                text = commentEt.getText().toString();
                // trim() makes whitespace-only input count as empty, so "   " shows the prompt and
                // sends nothing; when the check passes, the untrimmed text is what gets sent.
                if (!text.trim().equals("")) {
                    initData();
                } else {
                    showOneDialog(this, "请输入您的评论内容", "确定", "提示");

                }

                break;

            case R.id.leftLayout:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onGetResult(Object result, int iError, int requestCode) {
        // Only replies tagged with getcode are handled here, but every reply, null ones included,
        // still reaches super.onGetResult at the end.
        if (requestCode == getcode) {
            if (result != null) {
                String res = (String) result;
                XDLogUtil.i(TAG, "CommentActivity=======评论=======" + res);
                Gson gson = new Gson();
                // Parsing only into BaseResponse is enough here, because this reply is read just
                // for isSuccess and getMsg.
                BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
                if (fromjson1.isSuccess()) {
                    // The broadcast goes out before the dialog, so receivers of delete_flag get it
                    // even though the screen only closes when the dialog button is pressed.
                    setSendBroadcast();
                    showOneDialogFinsh(this, fromjson1.getMsg(), "确定", "提示");

                } else {
                    showOneDialog(this, fromjson1.getMsg(), "确定", "提示");
                }
            }
        }
        super.onGetResult(result, iError, requestCode);
    }

    private void setSendBroadcast() {
        // Carries the caller's position and a deleteflag that is always "8" from this screen, both
        // as String extras.
        Intent intent = new Intent("delete_flag");
        intent.putExtra("position", position);
        intent.putExtra("deleteflag", "8");
        sendBroadcast(intent);
    }

    /**
     * Like showOneDialog, but its single button also calls finish(). The dialog can't be cancelled
     * by Back or an outside touch, so that button is the only way out.
     */
    public void showOneDialogFinsh(Context context, String msg, String btn1, String title) {
        final Dialog dialog = new Dialog(context, R.style.Dialog_image);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xdg_one_bt);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        TextView textView = (TextView) dialog.findViewById(R.id.text_message);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        Button btn_one = (Button) dialog.findViewById(R.id.btn_one);

        // A null or empty title hides the title view instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        textView.setText(msg);
        btn_one.setText(btn1);

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.getWindow().setAttributes(params);

        btn_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }

        });

    }

}
