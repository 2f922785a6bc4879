/*
 * Screen for a forgotten payment password that collects a phone number and a verification code.
 * Tapping the get-code label checks the number and, if it passes, starts a countdown timer on that
 * label. The submit button checks the number and that the code field is not empty, then opens
 * PasswordResetActivity. initViews must run before SetLinsener, because the listeners attach to
 * the views that initViews looks up.
 */
package com.bm.wukongwuliu.activity.mine.wodeqianbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.mine.PasswordResetActivity;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.util.MyCountTimer;
import com.bm.wukongwuliu.util.XDCheckUtil;

/**
 * 忘记支付密码
 *
 */
public class ResetPayPPwdActivity extends BaseActivity{
	private TextView title;
	private Button bt_getpwd;
	private EditText et_getpassword_telphone,et_getpassword_code;
	private TextView tv_getpassword_get_code;
	/**
	 * Set to true once a countdown has been started for a valid number; nothing in this class
	 * resets it.
	 */
	boolean isgetcode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpaypwd);
		initViews();
	    initData();
	    SetLinsener();
	}

	@Override
	protected void initViews() {
		title = (TextView) findViewById(R.id.titleText);
		title.setText("忘记支付密码");
		
		bt_getpwd = (Button) findViewById(R.id.bt_getpwd);
		et_getpassword_telphone = (EditText) findViewById(R.id.et_getpassword_telphone);
		et_getpassword_code = (EditText) findViewById(R.id.et_getpassword_code);
		tv_getpassword_get_code = (TextView) findViewById(R.id.tv_getpassword_get_code);
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		
		bt_getpwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both inputs are trimmed, so surrounding spaces neither fail the mobile check nor
				// count as an entered code.
				String telphone = et_getpassword_telphone.getText().toString().trim();
				String code = et_getpassword_code.getText().toString().trim();
				// The phone is checked first, so an invalid number shows the phone message even
				// when the code field is also empty.
				if(XDCheckUtil.isMobileNO(telphone)){
					if(!XDCheckUtil.isEmpty(code)){
						Intent intent = new Intent(activity,PasswordResetActivity.class);
						activity.startActivity(intent);
					}else{
						// The duration argument 0 is the value of Toast.LENGTH_SHORT.
						Toast.makeText(context, "请输入验证码", 0).show();
					}
				}else{
					Toast.makeText(context, "请输入正确的手机号", 0).show();
				}
			}
		});
		
		//获取验证码
		tv_getpassword_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String trlphone = et_getpassword_telphone.getText().toString().trim();
				if(XDCheckUtil.isMobileNO(trlphone)){
					// Each valid tap builds a new timer that counts down on the label itself, and
					// both colour arguments are the same value.
					MyCountTimer MyCountTimertimeCount = new MyCountTimer(tv_getpassword_get_code,
							0xFFF06878, 0xFFF06878);
					MyCountTimertimeCount.start();
					isgetcode = true;
				}else{
					Toast.makeText(context, "请输入正确的手机号", 0).show();
				}
			}
		});
	}

	@Override
	protected void initData() {
		
	}

}
