/*
 * Drives the settings screen against a WkwlServer seeded with one user, checking both what the app
 * shows and the server rows read through AccountRows. Each test gets a fresh server from start()
 * and loses it in stop(). settings() logs in, opens the mine tab and taps the settings row, and it
 * keeps the tab's controller in main so later steps can return to it. The server applies writes
 * after the tap returns, so server-side checks poll with Host.waitUntil instead of asserting at
 * once.
 */
package com.bm.wukongwuliu.activity.mine.setiing;

import static com.bm.wukongwuliu.activity.mine.Driving.answer;
import static com.bm.wukongwuliu.activity.mine.Driving.click;
import static com.bm.wukongwuliu.activity.mine.Driving.next;
import static com.bm.wukongwuliu.activity.mine.Driving.toast;
import static com.bm.wukongwuliu.activity.mine.Driving.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.bm.wokongwuliu.receiver.WKWLReceiverTest;
import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.activity.MainActivity;
import com.bm.wukongwuliu.activity.mine.Driving;
import com.bm.wukongwuliu.activity.mine.LoginActivity;
import com.bm.wukongwuliu.server.AccountRows;
import com.bm.wukongwuliu.server.WkwlServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The settings screen and what it leads to: switches, log out, password, phone, feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class SetingTest {

	/**
	 * iswordspush "1" and isvoicepush "2" make checkBox1 start checked and checkBox2 start clear;
	 * the tests below map checkBox1 to iswordspush and checkBox2 to isvoicepush, with "1" meaning
	 * on and "2" meaning off.
	 */
	private static final String SEED = """
			{"users": [{"id": "1", "telephone": "13800000001", "password": "123456", "name": "王师傅",
			  "nickname": "老王", "usertype": "1", "authenticationstatus": "2", "vip": "1", "isperfectinfo": "1",
			  "iswordspush": "1", "isvoicepush": "2", "sex": "男", "image": ""}]}""";

	private WkwlServer server;
	/**
	 * Set by settings(); the logout test uses it to see the mine tab read 未登录 afterwards.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void start() throws Exception {
		server = Host.server(SEED);
	}

	@After
	public void stop() {
		Host.stop(server);
	}

	/** Logged in, the mine tab's settings row. */
	private SetingActivity settings() {
		// Login counts as done once the login screen is finishing, and only then is the mine tab
		// opened.
		Host.waitUntil(Driving.login("13800000001", "123456")::isFinishing);
		main = Driving.mineTab();
		Driving.back(main, "王师傅");
		click(Driving.mine(main), R.id.ll_mine_seting);
		return next(SetingActivity.class);
	}

	private static CheckBox box(SetingActivity s, int id) {
		return (CheckBox) s.findViewById(id);
	}

	@Test
	public void theSwitchesLoadAndAreSaved() {
		SetingActivity seting = settings();
		// The switch states load from the server after the screen opens, so the first state is
		// polled rather than read at once.
		Host.waitUntil(() -> box(seting, R.id.checkBox1).isChecked());
		assertFalse(box(seting, R.id.checkBox2).isChecked());
		click(seting, R.id.checkBox2);
		// Checking voice writes "1" under isSpeak in the cache straight away, while the server row
		// changes later, hence the poll on the next line.
		assertEquals("1", Driving.cache("isSpeak"));
		Host.waitUntil(() -> "1".equals(AccountRows.user(server, "13800000001").get("isvoicepush").getAsString()));

		click(seting, R.id.checkBox1);
		// Turning notifications off also clears voice, so checkBox2 reads unchecked without being
		// touched.
		assertFalse(box(seting, R.id.checkBox2).isChecked());
		Host.waitUntil(() -> "2".equals(AccountRows.user(server, "13800000001").get("iswordspush").getAsString()));
		WKWLReceiverTest.push(seting.getApplication(), "您有新的货源");
		click(seting, R.id.checkBox1);
		WKWLReceiverTest.push(seting.getApplication(), "您有新的货源");
		// Both pushes run before this check, so speech from either one would have left a
		// TextToSpeech instance.
		assertNull("no speech with notifications turned off, nor after they are on again with voice off",
				ShadowTextToSpeech.getLastTextToSpeechInstance());
		Host.waitUntil(() -> "1".equals(AccountRows.user(server, "13800000001").get("iswordspush").getAsString()));
		// Turning notifications off a second time must leave both server flags at "2".
		click(seting, R.id.checkBox1);
		Host.waitUntil(() -> "2".equals(AccountRows.user(server, "13800000001").get("isvoicepush").getAsString())
				&& "2".equals(AccountRows.user(server, "13800000001").get("iswordspush").getAsString()));
		// A second SetingActivity is built directly, so its switches can only come from saved
		// state and not from the first screen.
		SetingActivity again = org.robolectric.Robolectric.buildActivity(SetingActivity.class).setup().get();
		Host.waitUntil(() -> Host.text(again.getWindow().getDecorView(), "设置") != null);
		Host.show(again);
		assertFalse(box(again, R.id.checkBox1).isChecked());
		assertFalse(box(again, R.id.checkBox2).isChecked());
	}

	@Test
	public void loggingOutForgetsTheLoginAndTheMineTabShowsNotLoggedIn() {
		SetingActivity seting = settings();
		click(seting, R.id.bt_sign_out);
		// Logging out asks for confirmation, and btn_two of that dialog is the button that goes on
		// to LoginActivity.
		Driving.dialog().findViewById(R.id.btn_two).performClick();
		next(LoginActivity.class);
		assertTrue(seting.isFinishing());
		assertFalse(Driving.loggedIn());
		// After logout the cache answers "" for userid, the same answer it gives for a key that
		// was never set.
		assertEquals("", Driving.cache("userid"));
		Driving.back(main, "未登录");
	}

	@Test
	public void aChangedPasswordLogsOutAndOnlyTheNewOneLogsIn() {
		SetingActivity seting = settings();
		click(seting, R.id.ll_seting_update_pwd);
		UpdatepasswordActivity update = next(UpdatepasswordActivity.class);
		type(update, R.id.et_xiugaimima_yuanmima, "123456");
		type(update, R.id.et_xiugaimima_xinmima, "654321");
		type(update, R.id.et_xiugaimima_chongfu, "654321");
		click(update, R.id.bt_submit);
		// A successful change also logs the user out: the login screen opens and the settings
		// screen finishes behind it.
		assertEquals("密码修改成功，请重新登录", answer());
		next(LoginActivity.class);
		assertTrue(seting.isFinishing());
		assertFalse(Driving.loggedIn());

		// The result of this first login is not used; only its refusal message is checked, and
		// then the second login with the new password must reach finishing.
		Driving.login("13800000001", "123456");
		assertEquals("密码错误", answer());
		Host.waitUntil(Driving.login("13800000001", "654321")::isFinishing);
	}

	@Test
	public void aChangedPhoneLogsInAndTheOldOneNoLonger() {
		// The change takes two steps: the current number is confirmed with the code the server
		// issued for it, read straight from server.smsCode, and then the new number gets its own
		// code the same way.
		click(settings(), R.id.ll_seting_update_phone);
		UpdateTellphoneActivity old = next(UpdateTellphoneActivity.class);
		type(old, R.id.et_xiugaishouji_telphone, "13800000001");
		click(old, R.id.tv_update_tel_get_code);
		// The code is issued after the tap returns, so it is polled for before it is typed.
		Host.waitUntil(() -> server.smsCode("13800000001") != null);
		type(old, R.id.et_update_telphone_code, server.smsCode("13800000001"));
		click(old, R.id.bt_next);
		NewTelephoneActivity fresh = next(NewTelephoneActivity.class);
		type(fresh, R.id.et_xiugaishouji_telphone, "13700000009");
		assertEquals("验证码已发送，请注意查收", toast(() -> click(fresh, R.id.tv_seting_newtel_get_code)));
		type(fresh, R.id.et_xiugaishouji_code, server.smsCode("13700000009"));
		click(fresh, R.id.bt_submit);
		assertEquals("手机号修改成功，请重新登录", answer());
		next(LoginActivity.class);

		Driving.login("13800000001", "123456");
		// The old telephone no longer matches any account, while the new number logs in with the
		// unchanged password as the same user id "1".
		assertEquals("该账号不存在", answer());
		Host.waitUntil(Driving.login("13700000009", "123456")::isFinishing);
		assertEquals("1", Driving.cache("userid"));
	}

	@Test
	public void feedbackIsKeptByTheServer() {
		click(settings(), R.id.ll_setting_yijianfankui);
		FeedBackActivity feedback = next(FeedBackActivity.class);
		type(feedback, R.id.et_xiugaimima_yuanmima, "货源再多一些");
		assertEquals("提交成功，感谢您的反馈", toast(() -> click(feedback, R.id.bt_submit)));
		assertTrue(feedback.isFinishing());
		// The check matches a JSON fragment, so the stored row must keep telephone directly before
		// text, in that order.
		assertTrue(AccountRows.feedback(server).contains("\"telephone\":\"13800000001\",\"text\":\"货源再多一些\""));
	}

	@Test
	public void voiceNeedsNotificationsAWrongOldPasswordAndAnEmptyFeedbackAreRefused() {
		SetingActivity seting = settings();
		Host.waitUntil(() -> box(seting, R.id.checkBox1).isChecked());
		click(seting, R.id.checkBox1);
		// With notifications off, checking voice is refused with a toast and the box stays clear.
		assertEquals("请先打开消息通知", toast(() -> click(seting, R.id.checkBox2)));
		assertFalse(box(seting, R.id.checkBox2).isChecked());

		click(seting, R.id.ll_seting_update_pwd);
		UpdatepasswordActivity update = next(UpdatepasswordActivity.class);
		type(update, R.id.et_xiugaimima_yuanmima, "000000");
		type(update, R.id.et_xiugaimima_xinmima, "654321");
		type(update, R.id.et_xiugaimima_chongfu, "654321");
		assertEquals("原密码错误", toast(() -> click(update, R.id.bt_submit)));
		// A wrong old password must not log the user out, unlike a successful change.
		assertTrue(Driving.loggedIn());

		click(seting, R.id.ll_setting_yijianfankui);
		FeedBackActivity feedback = next(FeedBackActivity.class);
		assertEquals("请输入你的反馈意见", toast(() -> click(feedback, R.id.bt_submit)));
		// An empty feedback reaches the server as nothing, so its feedback list still prints as an
		// empty list.
		assertEquals("[]", AccountRows.feedback(server));
	}
}
