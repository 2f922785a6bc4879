/*
 * Drives profile completion under Robolectric against a seeded WkwlServer: a personal user goes
 * from the mine tab's face image into JiBenXinXiActivity, and a company user goes from the prompt
 * PublishCarActivity shows into QiYeXinXiActivity. Each test gets a fresh server in start, and
 * stop shuts it down, so one test's saved profile never reaches the other. Driving's static
 * helpers log in, click, type, build the next started activity and read the cached user info and
 * the last reply. Both tests check the same thing in the end: the saved profile flips
 * isPerfectInfo from "0" to "1" and lifts what it gated.
 */
package com.bm.wukongwuliu.activity.mine.jibenxinxi;

import static com.bm.wukongwuliu.activity.mine.Driving.answer;
import static com.bm.wukongwuliu.activity.mine.Driving.cache;
import static com.bm.wukongwuliu.activity.mine.Driving.click;
import static com.bm.wukongwuliu.activity.mine.Driving.next;
import static com.bm.wukongwuliu.activity.mine.Driving.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.activity.MainActivity;
import com.bm.wukongwuliu.activity.home.NewPublishCarActivity;
import com.bm.wukongwuliu.activity.home.PublishCarActivity;
import com.bm.wukongwuliu.activity.mine.Driving;
import com.bm.wukongwuliu.server.WkwlServer;
import com.bm.wukongwuliu.util.XDCacheJsonManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Completing the profile, personal from the mine tab's face, company from a "完善资料" dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class ProfileTest {

	/**
	 * Two users with empty names and isperfectinfo "0". The personal one (usertype "1") has
	 * authenticationstatus "0", which the page shows as "未认证". The company one (usertype "2") has
	 * "2", shown as "已认证".
	 */
	private static final String SEED = """
			{"users": [
			 {"id": "7", "telephone": "13600000001", "password": "123456", "name": "", "usertype": "1",
			  "authenticationstatus": "0", "vip": "0", "isperfectinfo": "0", "sex": "", "image": ""},
			 {"id": "8", "telephone": "13600000002", "password": "123456", "name": "", "usertype": "2",
			  "authenticationstatus": "2", "vip": "0", "isperfectinfo": "0", "image": ""}]}""";

	private WkwlServer server;

	@Before
	public void start() throws Exception {
		server = Host.server(SEED);
	}

	@After
	public void stop() {
		Host.stop(server);
	}

	@Test
	public void aDriverCompletesHisPersonalProfileFromTheMineTab() {
		// Login counts as done once its activity is finishing. Only then does the cache hold the
		// seed's isPerfectInfo of "0".
		Host.waitUntil(Driving.login("13600000001", "123456")::isFinishing);
		assertEquals("0", cache("isPerfectInfo"));
		ActivityController<MainActivity> main = Driving.mineTab();
		click(Driving.mine(main), R.id.img_mine_face);
		JiBenXinXiActivity info = next(JiBenXinXiActivity.class);
		TextView tel = info.findViewById(R.id.tv_jibenxinxi_tel);
		// The telephone is filled in after the page is built, so the test waits for it instead of
		// asserting at once.
		Host.waitUntil(() -> "13600000001".equals(tel.getText().toString()));
		assertEquals("未认证", ((TextView) info.findViewById(R.id.tv_jibenxinxi_renzheng_text)).getText().toString());
		type(info, R.id.et_jibenxinxi_name, "张师傅");
		click(info, R.id.ll_jiebenxinxi_sex);
		// Confirming the sex picker without moving it keeps its default, which the next line
		// expects to be "男".
		ShadowDialog.getLatestDialog().findViewById(R.id.city_ok).performClick();
		assertEquals("男", ((TextView) info.findViewById(R.id.tv_jibenxinxi_sex)).getText().toString());
		// A successful save replies "保存成功", finishes the page and sets the cached flag to "1".
		// These are the three checks that follow.
		click(info, R.id.jibenxinxi_submit);
		assertEquals("保存成功", answer());
		assertTrue(info.isFinishing());
		assertEquals("1", cache("isPerfectInfo"));
		Driving.back(main, "张师傅");

		// Blanking the cached flag and logging in again shows that the "1" comes back from the
		// server's stored user, not from the earlier local write.
		XDCacheJsonManager.saveValue(RuntimeEnvironment.getApplication(), "userinfo", "isPerfectInfo", "");
		Host.waitUntil(Driving.login("13600000001", "123456")::isFinishing);
		assertEquals("1", cache("isPerfectInfo"));
	}

	@Test
	public void aCompanyCompletesItsProfileFromTheDialogThatGatesPublishing() {
		Host.waitUntil(Driving.login("13600000002", "123456")::isFinishing);
		// The publish page is built directly after login, so its button runs the profile check for
		// the logged-in company user.
		PublishCarActivity publish = Robolectric.buildActivity(PublishCarActivity.class).setup().get();
		click(publish, R.id.qiangBtn);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您还没有完善资料，完善资料后可以发布车源，快去完善吧！",
				((TextView) ask.findViewById(R.id.text_message)).getText().toString());
		// btn_two is the prompt's button that leads into the company profile page.
		ask.findViewById(R.id.btn_two).performClick();
		QiYeXinXiActivity company = next(QiYeXinXiActivity.class);
		TextView tel = company.findViewById(R.id.tv_jibenxinxi_tel);
		Host.waitUntil(() -> "13600000002".equals(tel.getText().toString()));
		assertEquals("已认证", ((TextView) company.findViewById(R.id.tv_jibenxinxi_renzheng_text)).getText().toString());
		type(company, R.id.et_jibenxinxi_name, "顺达运输");
		click(company, R.id.qiyexinxi_submit);
		assertEquals("保存成功", answer());
		assertTrue(company.isFinishing());
		// Saving finishes the company page without starting any further activity.
		assertEquals(null, Driving.opened());

		// With the profile now complete, the same button no longer prompts and opens
		// NewPublishCarActivity.
		click(publish, R.id.qiangBtn);
		assertEquals(NewPublishCarActivity.class.getName(), Driving.opened());
	}
}
