/*
 * Shows the certification details of one vehicle without allowing edits. The vehicle id arrives as
 * the carId intent extra, initData requests its details, and onGetResult fills in the plate number
 * and two photos. The submit button is hidden at setup, and the showHide block becomes visible
 * only after a successful reply. The certification status in the reply decides whether the two
 * photo views stay clickable.
 */
package com.bm.wukongwuliu.activity.mine.mycertification;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.AuthenticationCarResponse;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CarCertificationActivity extends BaseActivity {

	private TextView titleText;
	private LinearLayout showHide;
	private Button btreght_shimingrenzheng_submit;// 提交
	private ImageView img_woderenzheng_cheliang_up;
	private ImageView img_woderenzheng_cheliang_dwon;
	private TextView tv_renzheng_chepaixuanze;
	/**
	 * This is the vehicle id from the launching intent, sent as carId in the details request. It
	 * is null if the intent carries no such extra.
	 */
	private String carId;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_car_certification );
		carId = getIntent().getStringExtra( "carId" );
		initViews();
		SetLinsener();
		// The request is sent after initViews, so the views the reply fills are already found.
		initData();
	}

	@Override
	protected void initViews() {

		this.titleText = (TextView) this.findViewById( R.id.titleText );
		this.titleText.setText( "车辆认证" );

		this.showHide = (LinearLayout) this.findViewById( R.id.showHide );
		this.btreght_shimingrenzheng_submit = (Button) this.findViewById( R.id.btreght_shimingrenzheng_submit );
		this.img_woderenzheng_cheliang_up = (ImageView) this.findViewById( R.id.img_woderenzheng_cheliang_up );
		this.img_woderenzheng_cheliang_dwon = (ImageView) this.findViewById( R.id.img_woderenzheng_cheliang_dwon );
		this.tv_renzheng_chepaixuanze = (TextView) this.findViewById( R.id.tv_renzheng_chepaixuanze );

		// Submit stays hidden because this screen only displays an existing certification.
		this.btreght_shimingrenzheng_submit.setVisibility( View.GONE );

	}

	@Override
	protected void SetLinsener() {

		this.findViewById( R.id.leftLayout ).setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				CarCertificationActivity.this.finish();
			}
		} );
	}

	@Override
	protected void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put( "carId", carId );
		// Request code 0x3e9 marks this reply, and onGetResult checks for the same value.
		Params params = new Params( CarCertificationActivity.this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/carCertificationDetails", map, true, true, 2, 0x3e9 );
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy( params );

	}

	@Override
	public void onGetResult( Object result, int iError, int requestCode ) {
		// Here the base class handling runs before this class parses the reply.
		super.onGetResult( result, iError, requestCode );
		if (requestCode == 0x3e9) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				// The reply is first read as BaseResponse for the success flag. Only on success is
				// it parsed again as AuthenticationCarResponse for the details.
				BaseResponse fromjson1 = gson.fromJson( res, BaseResponse.class );
				if (fromjson1.isSuccess()) {
					AuthenticationCarResponse fromjson = gson.fromJson( res, AuthenticationCarResponse.class );

					this.showHide.setVisibility( View.VISIBLE );
					// Both photos are first reset to the add_pic placeholder, so a missing or
					// empty image URL still leaves the placeholder showing.
					this.img_woderenzheng_cheliang_up.setImageResource( R.drawable.add_pic );
					this.img_woderenzheng_cheliang_dwon.setImageResource( R.drawable.add_pic );
					this.tv_renzheng_chepaixuanze.setText( fromjson.data.getCarnumber() );
					// Statuses "2" and "1" are handled the same way: any non-empty photo URLs are
					// loaded and both image views are locked. Status "3" and any other value keep
					// the placeholders and leave the views clickable.
					if (fromjson.data.getCertificatestatus().equals( "2" )) {
						if (!TextUtils.isEmpty( fromjson.data.getDrivinglicense() )) {
							imageLoader.displayImage( fromjson.data.getDrivinglicense(), img_woderenzheng_cheliang_up );
						}
						if (!TextUtils.isEmpty( fromjson.data.getCarheadimage() )) {
							imageLoader.displayImage( fromjson.data.getCarheadimage(), img_woderenzheng_cheliang_dwon );
						}
						img_woderenzheng_cheliang_dwon.setClickable( false );
						img_woderenzheng_cheliang_up.setClickable( false );
					} else if (fromjson.data.getCertificatestatus().equals( "1" )) {
						if (!TextUtils.isEmpty( fromjson.data.getDrivinglicense() )) {
							imageLoader.displayImage( fromjson.data.getDrivinglicense(), img_woderenzheng_cheliang_up );
						}
						if (!TextUtils.isEmpty( fromjson.data.getCarheadimage() )) {
							imageLoader.displayImage( fromjson.data.getCarheadimage(), img_woderenzheng_cheliang_dwon );
						}
						img_woderenzheng_cheliang_dwon.setClickable( false );
						img_woderenzheng_cheliang_up.setClickable( false );
					} else if (fromjson.data.getCertificatestatus().equals( "3" )) {
						img_woderenzheng_cheliang_dwon.setClickable( true );
						img_woderenzheng_cheliang_up.setClickable( true );
					} else {
						img_woderenzheng_cheliang_dwon.setClickable( true );
						img_woderenzheng_cheliang_up.setClickable( true );
					}
				} else {
					// On failure the server's message is shown in a one-button dialog, and the
					// details block stays hidden.
					showOneDialog( this, fromjson1.getMsg(), "确定", "提示" );
				}
			}
		}
	}
}
