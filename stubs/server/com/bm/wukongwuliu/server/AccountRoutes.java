/*
 * Stand-in server, account area: SMS codes, register, login, passwords, phone change, profile,
 * push switches, feedback (the driver's account paths of the platform's server).
 * A user (seed "users") has: id, telephone, password, name, nickname, usertype ("1" person,
 * "2" company), authenticationstatus, vip ("0"/"1"), memberexpiretime, isperfectinfo ("0"/"1"),
 * iswordspush and isvoicepush ("1" on, "2" off), sex, image.
 */
package com.bm.wukongwuliu.server;

import static com.bm.wukongwuliu.server.Store.pick;
import static com.bm.wukongwuliu.server.Store.str;
import static com.bm.wukongwuliu.server.WkwlServer.DRIVER;
import static com.bm.wukongwuliu.server.WkwlServer.HZ;
import static com.bm.wukongwuliu.server.WkwlServer.fail;
import static com.bm.wukongwuliu.server.WkwlServer.ok;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.util.Map;

class AccountRoutes {
	private final Store s;

	AccountRoutes(Store s) {
		this.s = s;
	}

	void register(WkwlServer w) {
		w.route(DRIVER, "getCode", this::getCode);
		w.route(HZ, "checkCodeTel", this::checkCodeTel);
		w.route(DRIVER, "getRegisterProtocol", this::getRegisterProtocol);
		w.route(DRIVER, "userRegister", this::userRegister);
		w.route(DRIVER, "pushMessage", this::pushMessage);
		w.route(DRIVER, "login", this::login);
		w.route(DRIVER, "resetPWD", this::resetPWD);
		w.route(DRIVER, "changePwd", this::changePwd);
		w.route(DRIVER, "changeTel", this::changeTel);
		w.route(DRIVER, "getUserMsg", this::getUserMsg);
		w.route(DRIVER, "updateUserMsg", this::updateUserMsg);
		w.route(HZ, "setUp", this::setUp);
		w.route(HZ, "isWordOrVoicePush", this::isWordOrVoicePush);
		w.route(DRIVER, "feedback", this::feedback);
	}

	private static boolean isMobile(String t) {
		return t != null && t.matches("1\\d{10}");
	}

	private static String checkPassword(String pwd) {
		return pwd == null || pwd.length() < 6 || pwd.length() > 16 ? "密码须为6-16位" : null;
	}

	/** telephone, flag: "1" for a number not yet registered, "2" for a registered one. */
	JsonObject getCode(Map<String, String> p) {
		String tel = p.get("telephone");
		if (!isMobile(tel)) {
			return fail("请输入正确的手机号");
		}
		boolean known = s.userByTel(tel) != null;
		if ("1".equals(p.get("flag")) && known) {
			return fail("该手机号已注册");
		}
		if ("2".equals(p.get("flag")) && !known) {
			return fail("该手机号未注册");
		}
		s.newCode(tel);
		s.verified.remove(tel);
		return ok("验证码已发送，请注意查收", new JsonPrimitive(tel));
	}

	/** userName, checkNum. */
	JsonObject checkCodeTel(Map<String, String> p) {
		String tel = p.get("userName");
		String code = s.codes.get(tel);
		if (code == null) {
			return fail("请先获取验证码");
		}
		if (!code.equals(p.get("checkNum"))) {
			return fail("验证码错误");
		}
		s.verified.add(tel);
		return ok("验证成功", null);
	}

	/** type: "1" registration agreement, "3" user guide (seed "protocols"). */
	JsonObject getRegisterProtocol(Map<String, String> p) {
		String text = s.protocol(p.get("type"));
		return text == null ? fail("暂无协议") : ok("获取成功", new JsonPrimitive(text));
	}

	/** telephone, password, checkNum, repCode, userType, registerAddrProv/City, mobileModel, sysVersion. */
	JsonObject userRegister(Map<String, String> p) {
		String tel = p.get("telephone");
		if (!isMobile(tel)) {
			return fail("请输入正确的手机号");
		}
		if (s.userByTel(tel) != null) {
			return fail("该手机号已注册");
		}
		String code = s.codes.get(tel);
		if (code == null || !code.equals(p.get("checkNum"))) {
			return fail("验证码错误");
		}
		String bad = checkPassword(p.get("password"));
		if (bad != null) {
			return fail(bad);
		}
		s.codes.remove(tel);
		s.verified.remove(tel);
		JsonObject u = new JsonObject();
		u.addProperty("id", s.newId());
		u.addProperty("telephone", tel);
		u.addProperty("password", p.get("password"));
		u.addProperty("name", "");
		u.addProperty("nickname", tel);
		u.addProperty("usertype", "2".equals(p.get("userType")) ? "2" : "1");
		u.addProperty("authenticationstatus", "0");
		u.addProperty("vip", "0");
		u.addProperty("memberexpiretime", "");
		u.addProperty("isperfectinfo", "0");
		u.addProperty("iswordspush", "1");
		u.addProperty("isvoicepush", "1");
		u.addProperty("sex", "");
		u.addProperty("image", "");
		for (String k : new String[] { "repCode", "registerAddrProv", "registerAddrCity", "mobileModel", "sysVersion" }) {
			u.addProperty(k, p.get(k) == null ? "" : p.get(k));
		}
		s.add("users", u);
		return ok("注册成功", account(u));
	}

	/** The fields LoginData/RegistData read. */
	private static JsonObject account(JsonObject u) {
		JsonObject d = pick(u, "id", "telephone", "nickname", "name", "usertype", "authenticationstatus",
				"isperfectinfo", "isvoicepush", "sex");
		d.addProperty("loginname", str(u, "telephone"));
		d.addProperty("ismember", member(u) ? "1" : "0");
		d.addProperty("useridentity", "2");
		return d;
	}

	/** A member is one whose membership (vip "1") has not ended (memberexpiretime yyyy-MM-dd, today included). */
	static boolean member(JsonObject u) {
		String end = str(u, "memberexpiretime");
		return "1".equals(str(u, "vip"))
				&& (end == null || end.isEmpty() || end.compareTo(java.time.LocalDate.now().toString()) >= 0);
	}

	/** userId: binds the user's push alias. */
	JsonObject pushMessage(Map<String, String> p) {
		JsonObject u = s.user(p.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		u.addProperty("pushalias", str(u, "id"));
		return ok("推送绑定成功", null);
	}

	/** telephone, password. */
	JsonObject login(Map<String, String> p) {
		JsonObject u = s.userByTel(p.get("telephone"));
		if (u == null) {
			return fail("该账号不存在");
		}
		if (!str(u, "password").equals(p.get("password"))) {
			return fail("密码错误");
		}
		return ok("登录成功", account(u));
	}

	/** telephone, password; the number must have passed checkCodeTel. */
	JsonObject resetPWD(Map<String, String> p) {
		String tel = p.get("telephone");
		JsonObject u = s.userByTel(tel);
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (!s.verified.contains(tel)) {
			return fail("请先验证手机号");
		}
		String bad = checkPassword(p.get("password"));
		if (bad != null) {
			return fail(bad);
		}
		u.addProperty("password", p.get("password"));
		s.verified.remove(tel);
		s.codes.remove(tel);
		return ok("密码重置成功", null);
	}

	/** oldPwd, newPwd, telephone. */
	JsonObject changePwd(Map<String, String> p) {
		JsonObject u = s.userByTel(p.get("telephone"));
		if (u == null) {
			return fail("用户不存在");
		}
		if (!str(u, "password").equals(p.get("oldPwd"))) {
			return fail("原密码错误");
		}
		String bad = checkPassword(p.get("newPwd"));
		if (bad != null) {
			return fail(bad);
		}
		u.addProperty("password", p.get("newPwd"));
		return ok("密码修改成功", null);
	}

	/** oldtelephone, newtelephone; both must have passed checkCodeTel. */
	JsonObject changeTel(Map<String, String> p) {
		String oldTel = p.get("oldtelephone");
		String newTel = p.get("newtelephone");
		JsonObject u = s.userByTel(oldTel);
		if (u == null) {
			return fail("用户不存在");
		}
		if (!isMobile(newTel)) {
			return fail("请输入正确的手机号");
		}
		if (s.userByTel(newTel) != null) {
			return fail("该手机号已注册");
		}
		if (!s.verified.contains(oldTel) || !s.verified.contains(newTel)) {
			return fail("请先验证手机号");
		}
		u.addProperty("telephone", newTel);
		for (String t : new String[] { oldTel, newTel }) {
			s.verified.remove(t);
			s.codes.remove(t);
		}
		return ok("手机号修改成功", null);
	}

	/** userId: the fields UserInfoData reads; text is the membership text (seed "protocols" type "2"). */
	JsonObject getUserMsg(Map<String, String> p) {
		JsonObject u = s.user(p.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject d = pick(u, "id", "memberexpiretime", "vip", "sex", "name", "image", "telephone",
				"authenticationstatus");
		d.addProperty("vip", member(u) ? "1" : "0");
		d.addProperty("text", s.protocol("2") == null ? "" : s.protocol("2"));
		return ok("获取成功", d);
	}

	/** userId, name, sex (a person's): the profile; a filled profile is perfect. */
	JsonObject updateUserMsg(Map<String, String> p) {
		JsonObject u = s.user(p.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		String name = p.get("name");
		if (name == null || name.trim().isEmpty()) {
			return fail("请填写名称");
		}
		u.addProperty("name", name.trim());
		if (p.containsKey("sex")) {
			u.addProperty("sex", p.get("sex"));
		}
		u.addProperty("isperfectinfo", "1");
		return ok("保存成功", null);
	}

	/** user_id: the push switches. */
	JsonObject setUp(Map<String, String> p) {
		JsonObject u = s.user(p.get("user_id"));
		if (u == null) {
			return fail("用户不存在");
		}
		return ok("获取成功", pick(u, "id", "iswordspush", "isvoicepush"));
	}

	/** userId, isPush ("1" on, "2" off), type ("2" text, "1" voice). */
	JsonObject isWordOrVoicePush(Map<String, String> p) {
		JsonObject u = s.user(p.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		String on = p.get("isPush");
		if (!"1".equals(on) && !"2".equals(on)) {
			return fail("参数错误");
		}
		if ("2".equals(p.get("type"))) {
			u.addProperty("iswordspush", on);
		} else if ("1".equals(p.get("type"))) {
			u.addProperty("isvoicepush", on);
		} else {
			return fail("参数错误");
		}
		return ok("设置成功", null);
	}

	/** telephone, text. */
	JsonObject feedback(Map<String, String> p) {
		String text = p.get("text");
		if (text == null || text.trim().isEmpty()) {
			return fail("请输入你的反馈意见");
		}
		JsonObject f = new JsonObject();
		f.addProperty("telephone", p.get("telephone"));
		f.addProperty("text", text);
		f.addProperty("time", LocalDateTime.now().withNano(0).toString());
		s.add("feedback", f);
		WkwlServer.log("feedback from " + p.get("telephone") + ": " + text);
		return ok("提交成功，感谢您的反馈", null);
	}
}
