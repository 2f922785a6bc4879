/*
 * Checks where each row of the mine tab leads, both logged out and after logging in as a driver or
 * a company. Every test clicks the nine rows in ROWS in order and records the simple class name of
 * each screen that opens. Logged out, every row opens LoginActivity. After a login through
 * Driving, the rows open screens that depend on the account's type and membership and on the
 * cached identity. A stub server seeded with one driver and one company answers the logins and the
 * tab's refresh.
 */
package com.bm.wukongwuliu.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.activity.MainActivity;
import com.bm.wukongwuliu.activity.mine.follow.FollowActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.JiBenXinXiActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.QiYeXinXiActivity;
import com.bm.wukongwuliu.activity.mine.mycar.MyVehicleActivity;
import com.bm.wukongwuliu.activity.mine.mycarlong.MyVehicleLongActivity;
import com.bm.wukongwuliu.activity.mine.mycertification.MyCertificationActivity;
import com.bm.wukongwuliu.activity.mine.mycertification.QiYeCertificationActivity;
import com.bm.wukongwuliu.activity.mine.myreputation.MyReputationActivity;
import com.bm.wukongwuliu.activity.mine.recommend.MyrecommendActivity;
import com.bm.wukongwuliu.activity.mine.setiing.SetingActivity;
import com.bm.wukongwuliu.activity.mine.vip.IsVipActivity;
import com.bm.wukongwuliu.activity.mine.vip.NoVipActivity;
import com.bm.wukongwuliu.activity.mine.wodeqianbao.MyWalletActivity;
import com.bm.wukongwuliu.server.WkwlServer;
import com.bm.wukongwuliu.util.XDCacheJsonManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The mine tab's rows: their screens when logged in, LoginActivity when not. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class MyContentActivityTest {

	/**
	 * User "1" is a certified member driver; user "2" is an uncertified company without
	 * membership.
	 */
	private static final String SEED = """
			{"users": [
			 {"id": "1", "telephone": "13800000001", "password": "123456", "name": "王师傅", "usertype": "1",
			  "authenticationstatus": "2", "vip": "1", "isperfectinfo": "1", "sex": "男", "image": ""},
			 {"id": "2", "telephone": "13800000002", "password": "123456", "name": "顺达运输", "usertype": "2",
			  "authenticationstatus": "0", "vip": "0", "isperfectinfo": "1", "image": ""}]}""";

	/**
	 * The order here is the order of the expected screen lists in the tests.
	 */
	private static final int[] ROWS = { R.id.img_mine_face, R.id.ll_mine_huiyuan, R.id.ll_mine_woderenzheng,
			R.id.ll_mine_wodeqianbao, R.id.ll_mine_xinyudu, R.id.ll_mine_cheliangxinxi, R.id.ll_mine_guanzhu,
			R.id.ll_mine_tuijianhaoyou, R.id.ll_mine_seting };

	private WkwlServer server;

	@Before
	public void start() throws Exception {
		server = Host.server(SEED);
	}

	@After
	public void stop() {
		Host.stop(server);
	}

	/** The screen each row opens, in the order of ROWS. */
	private static String[] opened(MyContentActivity mine) {
		// One click per row; each must start exactly one screen, since opened() consumes one
		// intent per call.
		String[] out = new String[ROWS.length];
		for (int i = 0; i < ROWS.length; i++) {
			Driving.click(mine, ROWS[i]);
			// The greedy pattern drops everything up to the last dot, so "a.b.LoginActivity"
			// becomes "LoginActivity".
			out[i] = Driving.opened().replaceAll(".*\\.", "");
		}
		return out;
	}

	/**
	 * Turns the expected classes into the simple names that opened() produces, so the two arrays
	 * can be compared.
	 */
	private static String[] names(Class<?>... screens) {
		String[] out = new String[screens.length];
		for (int i = 0; i < screens.length; i++) {
			out[i] = screens[i].getSimpleName();
		}
		return out;
	}

	@Test
	public void theRowsAskForALoginAndThenOpenTheirScreens() {
		ActivityController<MainActivity> main = Driving.mineTab();
		String login = LoginActivity.class.getSimpleName();
		// Nine entries, one per row in ROWS.
		assertArrayEquals(new String[] { login, login, login, login, login, login, login, login,
				login }, opened(Driving.mine(main)));
		// The membership marker stays hidden while logged out.
		assertEquals(View.GONE, Driving.mine(main).findViewById(R.id.tv_isvip).getVisibility());

		// The bound method reference calls Driving.login once, then waits until that LoginActivity
		// finishes.
		Host.waitUntil(Driving.login("13800000001", "123456")::isFinishing);
		MyContentActivity mine = Driving.back(main, "王师傅");
		// The seeded member driver now shows the membership marker.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_isvip).getVisibility());
		assertArrayEquals(names(JiBenXinXiActivity.class, IsVipActivity.class,
				MyCertificationActivity.class, MyWalletActivity.class, MyReputationActivity.class,
				MyVehicleLongActivity.class, FollowActivity.class, MyrecommendActivity.class, SetingActivity.class),
				opened(mine));
	}

	@Test
	public void aCompanyWithoutMembershipOnSameCityWorkGetsItsOwnScreens() {
		// Logging in before the tab is built means the tab's first load already finds the company
		// in the cache.
		Host.waitUntil(Driving.login("13800000002", "123456")::isFinishing);
		ActivityController<MainActivity> main = Driving.mineTab();
		// Must follow mineTab, which writes identity "1"; back() then refreshes the tab with
		// identity "2".
		XDCacheJsonManager.saveValue(RuntimeEnvironment.getApplication(), "userinfo", "identity", "2");
		MyContentActivity mine = Driving.back(main, "顺达运输");
		// The certification badge is not shown for this uncertified company.
		assertFalse(mine.findViewById(R.id.tv_mine_isrenzheng).isShown());
		// Compared with the driver, the company gets company info, non-member and company
		// certification screens, and MyVehicleActivity in place of MyVehicleLongActivity.
		assertArrayEquals(names(QiYeXinXiActivity.class, NoVipActivity.class,
				QiYeCertificationActivity.class, MyWalletActivity.class, MyReputationActivity.class,
				MyVehicleActivity.class, FollowActivity.class, MyrecommendActivity.class, SetingActivity.class),
				opened(mine));
	}
}
