/*
 * End-to-end tests of registering, logging in and resetting a password against a stub server
 * seeded per test. A fresh WkwlServer is started before each test from SEED and stopped after it.
 * Each test drives screens through Driving, taking every opened screen with next. It then checks
 * three things: the dialogs the app shows, the cached login state, and the rows the server ended
 * up holding. SMS codes are read back from the server rather than guessed, so registration can
 * proceed without a phone.
 */
package com.bm.wukongwuliu.activity.mine;

import static com.bm.wukongwuliu.activity.mine.Driving.answer;
import static com.bm.wukongwuliu.activity.mine.Driving.cache;
import static com.bm.wukongwuliu.activity.mine.Driving.click;
import static com.bm.wukongwuliu.activity.mine.Driving.dialog;
import static com.bm.wukongwuliu.activity.mine.Driving.next;
import static com.bm.wukongwuliu.activity.mine.Driving.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.activity.ChoiceActivity;
import com.bm.wukongwuliu.activity.MainActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.QiYeXinXiActivity;
import com.bm.wukongwuliu.server.AccountRows;
import com.bm.wukongwuliu.server.WkwlServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Register, log in, forgot password: from the mine tab, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class LoginRegistTest {

	/**
	 * Protocol "1" is the agreement text the register screen loads; the single user, id "1", is
	 * the existing account that the login and reset tests use.
	 */
	private static final String SEED = """
			{"protocols": {"1": "<p>司机注册协议</p>"},
			 "users": [{"id": "1", "telephone": "13800000001", "password": "123456", "name": "王师傅",
			  "nickname": "老王", "usertype": "1", "authenticationstatus": "2", "vip": "1", "isperfectinfo": "1",
			  "iswordspush": "1", "isvoicepush": "2", "sex": "男", "image": ""}]}""";

	private WkwlServer server;

	@Before
	public void start() throws Exception {
		server = Host.server(SEED);
	}

	@After
	public void stop() {
		Host.stop(server);
	}

	/** The register screen with an SMS code asked for the number. */
	private RegistActivity registWithCode(String telephone) {
		// Takes whichever screen was opened last, so the caller must have just clicked through to
		// registration.
		RegistActivity regist = next(RegistActivity.class);
		type(regist, R.id.et_regist_telphone, telephone);
		click(regist, R.id.tv_regist_get_code);
		assertEquals("验证码已发送，请注意查收", answer());
		// The code is read from the server for this number after the send succeeds, so the typed
		// code always matches.
		type(regist, R.id.et_regist_code, server.smsCode(telephone));
		return regist;
	}

	@Test
	public void aNewDriverRegistersAsACompanyAndCompletesItsProfile() {
		ActivityController<MainActivity> main = Driving.mineTab();
		click(Driving.mine(main), R.id.ll_mine_seting);
		click(next(LoginActivity.class), R.id.tv_login_regist);
		RegistActivity regist = registWithCode("13700000002");
		// The agreement screen is started but not finished, and regist keeps taking clicks
		// afterwards.
		click(regist, R.id.tv_regist_xieyi);
		WebView agreement = next(RegistAgreementActivity.class).findViewById(R.id.tv_registargg);
		Host.waitUntil(() -> shadowOf(agreement).getLastLoadDataWithBaseURL() != null);
		// The WebView shadow records the HTML passed to loadDataWithBaseURL; it must equal
		// protocol "1" from SEED exactly.
		assertEquals("<p>司机注册协议</p>", shadowOf(agreement).getLastLoadDataWithBaseURL().data);
		// Picking enterprise is what makes the cached usertype "2" at the end of registration.
		click(regist, R.id.enterprise);
		click(regist, R.id.bt_next);

		PasswordResetActivity password = next(PasswordResetActivity.class);
		assertEquals("设置密码", ((TextView) password.findViewById(R.id.titleText)).getText().toString());
		type(password, R.id.et_password_one, "abc123");
		type(password, R.id.et_password_two, "abc123");
		click(password, R.id.bt_submit);
		Dialog offer = dialog();
		assertEquals("注册成功", ((TextView) offer.findViewById(R.id.text_message)).getText().toString());
		assertEquals("不要红包\n随便逛逛", ((TextView) offer.findViewById(R.id.btn_two)).getText().toString());
		// Login state is cached right after registration, before the dialog's buttons are pressed.
		assertTrue(Driving.loggedIn());
		assertEquals("13700000002", cache("loginname"));
		assertEquals("2", cache("usertype"));
		// A new account starts with isPerfectInfo "0"; it becomes "1" only after the company form
		// is saved below.
		assertEquals("0", cache("isPerfectInfo"));
		// The push alias reaches the server some time after registration, so the row is polled
		// until it has the field.
		Host.waitUntil(() -> AccountRows.user(server, "13700000002").has("pushalias"));

		// btn_one leads on to the company profile; btn_two holds the two-line label checked above.
		offer.findViewById(R.id.btn_one).performClick();
		QiYeXinXiActivity company = next(QiYeXinXiActivity.class);
		// The phone field is filled asynchronously, so typing waits until it shows the registered
		// number.
		Host.waitUntil(() -> "13700000002".equals(
				((TextView) company.findViewById(R.id.tv_jibenxinxi_tel)).getText().toString()));
		type(company, R.id.et_jibenxinxi_name, "顺达运输");
		click(company, R.id.qiyexinxi_submit);
		assertEquals("保存成功", answer());
		assertEquals("1", cache("isPerfectInfo"));
		next(ChoiceActivity.class);
		// The saved company name must appear in the server's user row, not just on screen.
		assertEquals("顺达运输", AccountRows.user(server, "13700000002").get("name").getAsString());
	}

	@Test
	public void aDriverLogsInAndIsRememberedAndAWrongPasswordIsRefused() {
		ActivityController<MainActivity> main = Driving.mineTab();
		assertEquals("未登录", ((TextView) Driving.mine(main).findViewById(R.id.tv_mine_name)).getText().toString());
		click(Driving.mine(main), R.id.img_mine_face);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.et_login_telphone, "13800000001");
		type(login, R.id.et_login_password, "123456");
		// Ticking ck_isrecord is what makes a later LoginActivity come up prefilled.
		click(login, R.id.ck_isrecord);
		click(login, R.id.bt_login_submit);
		Host.waitUntil(login::isFinishing);
		assertEquals("1", cache("userid"));
		// Returns only once the mine tab shows the seeded user's name.
		Driving.back(main, "王师傅");

		// The refused attempt uses the wrong password; the assertions below show the remembered
		// fields still hold the last accepted credentials.
		LoginActivity again = Driving.login("13800000001", "654321");
		assertEquals("密码错误", answer());
		again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.et_login_telphone)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.et_login_password)).getText().toString());
	}

	@Test
	public void aForgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
		LoginActivity login = Driving.login("13800000001", "999999");
		assertEquals("密码错误", answer());
		click(login, R.id.tv_login_wangjimima);
		GetPasswordActivity get = next(GetPasswordActivity.class);
		type(get, R.id.et_getpassword_telphone, "13800000001");
		click(get, R.id.tv_getpassword_get_code);
		assertEquals("验证码已发送，请注意查收", answer());
		type(get, R.id.et_getpassword_code, server.smsCode("13800000001"));
		// Each call removes one queued entry, so the loop ends with the queue empty and the peek
		// below can only see the intent that bt_getpwd starts.
		while (shadowOf(get).getNextStartedActivityForResult() != null) {
			// screens an earlier test opened for a result are not this one's
		}
		click(get, R.id.bt_getpwd);
		Host.waitUntil(() -> shadowOf(get).peekNextStartedActivityForResult() != null);
		Intent forResult = shadowOf(get).getNextStartedActivityForResult().intent;
		// The reset screen is built from the exact intent started for a result, so it gets the
		// extras GetPasswordActivity put on it.
		PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class, forResult).setup().get();
		Host.show(reset);
		type(reset, R.id.et_password_one, "999999");
		type(reset, R.id.et_password_two, "999999");
		click(reset, R.id.bt_submit);
		Host.waitUntil(reset::isFinishing);
		// Handing RESULT_OK back to GetPasswordActivity is what makes it finish.
		shadowOf(get).receiveResult(forResult, Activity.RESULT_OK, null);
		assertTrue(get.isFinishing());

		Driving.login("13800000001", "123456");
		assertEquals("密码错误", answer());
		// The method reference evaluates Driving.login once, before waiting, and then polls that
		// same LoginActivity.
		Host.waitUntil(Driving.login("13800000001", "999999")::isFinishing);
		assertTrue(Driving.loggedIn());
	}

	@Test
	public void registrationRefusesAUsedNumberAWrongCodeAnInviteCodeOfItsOwnAndDifferingPasswords() {
		// Built directly, without the mine tab, since only the register screen's checks are under
		// test.
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(regist, R.id.et_regist_telphone, "13800000001");
		click(regist, R.id.tv_regist_get_code);
		// The seeded number is refused already at the code request, before any code is sent.
		assertEquals("该手机号已注册", answer());

		type(regist, R.id.et_regist_telphone, "13700000003");
		click(regist, R.id.tv_regist_get_code);
		assertEquals("验证码已发送，请注意查收", answer());
		String code = server.smsCode("13700000003");
		// Picks a six-digit code sure to differ from the real one: if the real code is "000000" it
		// types "111111", otherwise "000000".
		type(regist, R.id.et_regist_code, code.equals("000000") ? "111111" : "000000");
		click(regist, R.id.bt_next);
		assertEquals("验证码错误", answer());

		type(regist, R.id.et_regist_code, code);
		// The invite code equals the number being registered, which is refused even with the right
		// SMS code.
		type(regist, R.id.et_regist_yaoqingma, "13700000003");
		click(regist, R.id.bt_next);
		assertEquals("邀请码不能跟注册手机号一样", answer());

		type(regist, R.id.et_regist_yaoqingma, "");
		click(regist, R.id.bt_next);
		PasswordResetActivity password = next(PasswordResetActivity.class);
		type(password, R.id.et_password_one, "abc123");
		type(password, R.id.et_password_two, "abc124");
		click(password, R.id.bt_submit);
		assertEquals("两次密码输入不一致", answer());
		// None of the refusals created an account: the server has no row for the number.
		assertEquals(null, AccountRows.user(server, "13700000003"));
	}
}
