/*
 * Covers certification screens under Robolectric. The mine page's certification row opens a
 * different activity for user type "1" and "2". CarCertificationActivity, opened with a carId
 * extra, shows a certified car's photos, keeps placeholders for a refused car, and reports a car
 * that does not exist. Only the photo test starts a WkwlServer, and it points the seeded photo
 * fields at a small PNG written to a temp file.
 */
package com.bm.wukongwuliu.activity.mine.mycertification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.mine.MyContentActivity;
import com.bm.wukongwuliu.server.WkwlServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Certification: the mine tab's row by user type, and a vehicle's certification with its photos. */
@RunWith(RobolectricTestRunner.class)
public class CarCertificationActivityTest {

	/**
	 * Car 5 is certified (status "2") with both photos. Car 6 is refused (status "3") with a
	 * driving licence photo but an empty head image. Both "PHOTO" markers are replaced before the
	 * server starts.
	 */
	private static final String SEED = """
			{"users": [{"id": "1", "telephone": "13800000001", "password": "123456", "name": "王师傅", "usertype": "1"}],
			 "cars": [{"id": "5", "userId": "1", "identity": "1", "carnumber": "豫A12345", "certificatestatus": "2",
			   "drivinglicense": "PHOTO", "carheadimage": "PHOTO"},
			  {"id": "6", "userId": "1", "identity": "1", "carnumber": "豫A54321", "certificatestatus": "3",
			   "drivinglicense": "PHOTO", "carheadimage": ""}]}
			""";

	private WkwlServer server;

	@After
	public void stop() {
		Host.stop(server);
	}

	/**
	 * Logs in with just a usertype, clicks the certification row, and builds whatever class the
	 * started Intent names, so the caller can assert which page came back. An unknown class name
	 * fails the test.
	 */
	private static Activity certification(String usertype) {
		Host.logIn("usertype", usertype);
		MyContentActivity mine = Robolectric.buildActivity(MyContentActivity.class).setup().get();
		mine.findViewById(R.id.ll_mine_woderenzheng).performClick();
		Intent intent = shadowOf(mine).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Opens the certification page for one car by passing its id as the "carId" extra.
	 */
	private static CarCertificationActivity car(String carId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarCertificationActivity.class).putExtra("carId", carId);
		return Robolectric.buildActivity(CarCertificationActivity.class, intent).setup().get();
	}

	@Test
	public void thePersonalAndTheCompanyDriverGetTheirCertificationPages() {
		// Usertype "1" leads to MyCertificationActivity and "2" to QiYeCertificationActivity. This
		// test starts no server and checks only the routing and the title.
		Activity personal = certification("1");
		assertEquals(MyCertificationActivity.class, personal.getClass());
		Host.show(personal);
		assertNotNull(Host.text(personal.getWindow().getDecorView(), "我的认证"));
		Activity company = certification("2");
		assertEquals(QiYeCertificationActivity.class, company.getClass());
		Host.show(company);
	}

	@Test
	public void aCertifiedVehicleShowsItsPhotosARefusedOneThePlaceholders() throws Exception {
		File photo = File.createTempFile("licence", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		server = Host.server(SEED.replace("PHOTO", "file://" + photo.getAbsolutePath()));
		CarCertificationActivity certified = car("5");
		ImageView licence = (ImageView) certified.findViewById(R.id.img_woderenzheng_cheliang_up);
		// The licence photo loads asynchronously. It counts as loaded once the drawable is a
		// bitmap that was not created from the add_pic placeholder resource.
		Host.waitUntil(() -> licence.getDrawable() instanceof BitmapDrawable
				&& shadowOf(licence.getDrawable()).getCreatedFromResId() != R.drawable.add_pic);
		Host.show(certified);
		assertEquals("豫A12345", ((TextView) certified.findViewById(R.id.tv_renzheng_chepaixuanze)).getText().toString());
		assertEquals(View.VISIBLE, certified.findViewById(R.id.showHide).getVisibility());

		CarCertificationActivity refused = car("6");
		Host.waitUntil(() -> "豫A54321".equals(((TextView) refused.findViewById(R.id.tv_renzheng_chepaixuanze)).getText().toString()));
		ImageView refusedLicence = (ImageView) refused.findViewById(R.id.img_woderenzheng_cheliang_up);
		// Car 6 has a licence photo on the server, yet its page still shows the add_pic
		// placeholder because the car was refused.
		assertEquals(R.drawable.add_pic, shadowOf(refusedLicence.getDrawable()).getCreatedFromResId());

		// Id 9 is not in the seed, so the page shows a dialog with "车辆不存在", which the test waits
		// for.
		car("9");
		Host.waitUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && Host.text(d.getWindow().getDecorView(), "车辆不存在") != null) {
					return true;
				}
			}
			return false;
		});
	}
}
