// Stand-in for the shop's PHP backend (the app's server, which can't be had); see ShopServer and shared/server-api.md.
package standin;

import static standin.ShopServer.blank;
import static standin.ShopServer.fail;
import static standin.ShopServer.failNull;
import static standin.ShopServer.hash;
import static standin.ShopServer.map;
import static standin.ShopServer.num;
import static standin.ShopServer.ok;
import static standin.ShopServer.s;
import static standin.ShopServer.str;
import static standin.ShopServer.strs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

/** Part of the shop backend stand-in: members, SMS codes, passwords, profile, addresses. */
class ShopMembers {

	private static final long CODE_TTL = 10 * 60 * 1000L;
	private static final long CHECKED_TTL = 30 * 60 * 1000L;
	private final ShopServer db;
	private final SecureRandom random = new SecureRandom();

	ShopMembers(ShopServer db) {
		this.db = db;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	Map<String, Object> member(String uid) throws SQLException {
		Integer id = num(uid);
		return id == null ? null : db.one("SELECT * FROM member WHERE uid = ?", id);
	}

	private Map<String, Object> byPhone(String phone) throws SQLException {
		return blank(phone) ? null : db.one("SELECT * FROM member WHERE phone = ?", phone.trim());
	}

	private static boolean phoneOk(String phone) {
		return phone != null && phone.trim().matches("1\\d{10}");
	}

	// ------------------------------------------------------------ SMS codes

	private String issueCode(String phone) throws SQLException {
		String code = String.format("%06d", random.nextInt(1000000));
		db.insert("INSERT INTO sms (phone, code, add_time) VALUES (?, ?, ?)", phone.trim(), code, System.currentTimeMillis());
		System.out.println("[shop stand-in] SMS to " + phone.trim() + ": " + code);
		return code;
	}

	/** The id of the newest unused code of this phone if it equals code and is still valid, else null. */
	private Integer validCode(String phone, String code) throws SQLException {
		if (blank(phone) || blank(code)) return null;
		Map<String, Object> r = db.one("SELECT id, code, add_time FROM sms WHERE phone = ? AND used = FALSE ORDER BY id DESC LIMIT 1",
				phone.trim());
		if (r == null || !r.get("code").equals(code.trim())) return null;
		if (System.currentTimeMillis() - ((Number) r.get("add_time")).longValue() > CODE_TTL) return null;
		return ((Number) r.get("id")).intValue();
	}

	/** Uses up a code that passed Appport/backCode for this phone lately; false if there is none. */
	private boolean takeChecked(String phone) throws SQLException {
		return db.update("UPDATE sms SET used = TRUE WHERE phone = ? AND checked = TRUE AND used = FALSE AND add_time > ?",
				phone, System.currentTimeMillis() - CHECKED_TTL) > 0;
	}

	Object sendRegisterCode(String phone) throws SQLException {
		if (!phoneOk(phone)) return fail("请输入正确的手机号码");
		if (byPhone(phone) != null) return fail("该手机号已注册");
		issueCode(phone);
		return ok("验证码已发送");
	}

	Object register(JsonObject b) throws SQLException {
		String phone = str(b, "username"), password = str(b, "password");
		if (!phoneOk(phone)) return fail("请输入正确的手机号码");
		if (blank(password)) return fail("请输入密码");
		if (byPhone(phone) != null) return fail("该手机号已注册");
		Integer code = validCode(phone, str(b, "code"));
		if (code == null) return fail("验证码不正确");
		db.update("UPDATE sms SET used = TRUE WHERE id = ?", code);
		phone = phone.trim();
		long uid = db.insert("INSERT INTO member (phone, user_pass, dear_name, reg_time) VALUES (?, ?, ?, ?)", phone, hash(password),
				phone.substring(0, 3) + "****" + phone.substring(7), now());
		return ok(map("uid", String.valueOf(uid)));
	}

	Object sendResetCode(String phone) throws SQLException {
		if (byPhone(phone) == null) return fail("该手机号未注册");
		issueCode(phone);
		return ok("验证码发送成功");
	}

	Object sendBoundCode(String phone) throws SQLException {
		if (blank(phone)) return fail("手机号码不能为空");
		if (byPhone(phone) == null) return fail("该手机号未注册");
		issueCode(phone);
		return ok("验证码已发送");
	}

	Object checkCode(String phone, String code) throws SQLException {
		Integer id = validCode(phone, code);
		if (id == null) return fail("验证码不正确");
		db.update("UPDATE sms SET checked = TRUE WHERE id = ?", id);
		return ok("验证成功");
	}

	Object resetPwd(String phone, String password) throws SQLException {
		Map<String, Object> m = byPhone(phone);
		if (m == null) return fail("该手机号未注册");
		if (blank(password)) return fail("请输入新密码");
		if (!takeChecked(phone.trim())) return fail("请先验证手机验证码");
		db.update("UPDATE member SET user_pass = ? WHERE uid = ?", hash(password), m.get("uid"));
		return ok("修改成功");
	}

	Object updatePhone(JsonObject b) throws SQLException {
		Map<String, Object> m = member(str(b, "uid"));
		String old = str(b, "phone"), newphone = str(b, "newphone");
		if (m == null) return fail("请先登录");
		if (old == null || !old.trim().equals(m.get("phone"))) return fail("原手机号不正确");
		Integer code = validCode(old, str(b, "code"));
		if (code == null) return fail("验证码不正确");
		if (!phoneOk(newphone)) return fail("请输入正确的新手机号码");
		if (byPhone(newphone) != null) return fail("该手机号已被使用");
		db.update("UPDATE sms SET used = TRUE WHERE id = ?", code);
		db.update("UPDATE member SET phone = ? WHERE uid = ?", newphone.trim(), m.get("uid"));
		return ok("手机号码修改成功");
	}

	Object savePay(String uid, String password) throws SQLException {
		Map<String, Object> m = member(uid);
		if (m == null) return fail("请先登录");
		if (blank(password)) return fail("请输入支付密码");
		if (m.get("phone") == null || !takeChecked((String) m.get("phone"))) return fail("请先验证手机验证码");
		db.update("UPDATE member SET pay_pass = ? WHERE uid = ?", hash(password), m.get("uid"));
		return ok("支付密码设置成功");
	}

	Object checkPay(String uid, String password) throws SQLException {
		Map<String, Object> m = member(uid);
		if (m == null) return fail("请先登录");
		if (m.get("pay_pass") == null) return fail("请先设置支付密码");
		if (password == null || !hash(password).equals(m.get("pay_pass"))) return fail("支付密码不正确");
		return ok("验证成功");
	}

	// ------------------------------------------------------------ sign-in

	Object login(JsonObject b, String ip) throws SQLException {
		Map<String, Object> m = byPhone(str(b, "username"));
		String password = str(b, "password");
		if (m == null || password == null || !hash(password).equals(m.get("user_pass"))) return fail("用户名或密码错误");
		db.update("UPDATE member SET last_login_time = ?, last_login_ip = ? WHERE uid = ?", now(), ip, m.get("uid"));
		return ok(map("id", s(m.get("uid")), "user_name", m.get("dear_name"), "phone", m.get("phone")));
	}

	/** QQ sign-in: 1 = a member with a phone, 2 = new or not yet bound (Public/wxinfo binds the phone). */
	Object wxLogin(JsonObject b) throws SQLException {
		String unionid = str(b, "unionid"), nickname = str(b, "nickname");
		if (blank(unionid)) return map("status", 0, "data", map("uid", ""));
		Map<String, Object> m = db.one("SELECT * FROM member WHERE unionid = ?", unionid);
		if (m == null) {
			long uid = db.insert("INSERT INTO member (unionid, dear_name, reg_time) VALUES (?, ?, ?)", unionid,
					blank(nickname) ? "QQ用户" : nickname, now());
			return map("status", 2, "data", map("uid", String.valueOf(uid)));
		}
		return map("status", m.get("phone") == null ? 2 : 1, "data", map("uid", s(m.get("uid"))));
	}

	Object wxinfo(JsonObject b) throws SQLException {
		Map<String, Object> m = member(str(b, "uid"));
		String phone = str(b, "phone"), pay = str(b, "pay");
		if (m == null) return fail("用户不存在");
		if (!phoneOk(phone)) return fail("请输入正确的手机号码");
		Map<String, Object> other = byPhone(phone);
		if (other != null && !other.get("uid").equals(m.get("uid"))) return fail("该手机号已被绑定");
		if (blank(pay)) return fail("请输入支付密码");
		db.update("UPDATE member SET phone = ?, pay_pass = ? WHERE uid = ?", phone.trim(), hash(pay), m.get("uid"));
		return ok(map("uid", s(m.get("uid"))));
	}

	// ------------------------------------------------------------ account and profile

	Object showInfo(String uid) throws SQLException {
		Map<String, Object> m = member(uid);
		if (m == null) return failNull("用户不存在");
		return ok(map("uid", s(m.get("uid")), "user_name", m.get("dear_name"), "user_pass", "", "reg_time", s(m.get("reg_time")),
				"last_login_ip", m.get("last_login_ip"), "last_login_time", s(m.get("last_login_time")), "recommend_code", "",
				"account_amount", s(m.get("account_amount")), "payment", "0.00", "integral", "0", "yunbi", s(m.get("yunbi")),
				"recommend_money", "0.00", "exemptpay", null, "status_exemptpay", "0", "is_forbid", "0"));
	}

	Object account(String uid, String limit) throws SQLException {
		Map<String, Object> m = member(uid);
		if (m == null) return failNull("用户不存在");
		Object id = m.get("uid");
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : db.rows("SELECT * FROM money_log WHERE uid = ? ORDER BY time DESC, id DESC LIMIT ?", id,
				num(limit, 15))) {
			list.add(strs(r));
		}
		Map<String, Object> sums = db.one("SELECT"
				+ " COALESCE(SUM(CASE WHEN type = '充值' THEN affect_money END), 0) AS recharge,"
				+ " COALESCE(SUM(CASE WHEN type = '消费' THEN affect_money END), 0) AS xiaofei,"
				+ " COALESCE(SUM(CASE WHEN type = '云币消费' THEN affect_money END), 0) AS reduce,"
				+ " COUNT(*) AS show FROM money_log WHERE uid = ?", id);
		return ok(map("xiaofei", map("recharge", money(sums.get("recharge")), "reduce", money(sums.get("reduce")), "revenue", null,
				"xiaofei", money(sums.get("xiaofei"))), "list", list, "show", s(sums.get("show"))));
	}

	private static String money(Object v) {
		return new BigDecimal(s(v)).setScale(2, RoundingMode.DOWN).toPlainString();
	}

	Object profile(String uid) throws SQLException {
		Map<String, Object> m = member(uid);
		if (m == null) return failNull("用户不存在");
		String birthday = s(m.get("birthday"));
		return ok(map("uid", s(m.get("uid")), "email", m.get("email"), "email_status", blank((String) m.get("email")) ? "0" : "1",
				"phone", s(m.get("phone")), "phone_status", m.get("phone") == null ? "0" : "1", "dear_name", m.get("dear_name"),
				"spare_phone", "", "sex", m.get("sex"), "qq_number", "", "signature", m.get("signature"),
				"uid_portrait", m.get("uid_portrait"), "true_name", "", "birthday", Arrays.asList(birthday.split("-", -1)),
				"user_place", Arrays.asList(s(m.get("user_place"))), "home_place", Arrays.asList(s(m.get("home_place")))));
	}

	Object setInfo(JsonObject info) throws SQLException {
		Map<String, Object> m = member(str(info, "uid"));
		if (m == null) return fail("请先登录");
		int n = 0;
		for (String k : new String[] { "birthday", "sex", "user_place", "home_place", "dear_name", "signature" }) {
			String v = str(info, k);
			if (v == null) continue;
			if (k.equals("sex") && !v.equals("1") && !v.equals("2")) return fail("性别不正确");
			if (k.equals("dear_name") && blank(v)) return fail("昵称不能为空");
			n += db.update("UPDATE member SET " + k + " = ? WHERE uid = ?", v.trim(), m.get("uid"));
		}
		return n > 0 ? ok("修改成功") : fail("没有要修改的资料");
	}

	Object saveImg(String uid, String img) throws SQLException {
		Map<String, Object> m = member(uid);
		if (m == null) return fail("请先登录");
		if (blank(img)) return fail("请先上传头像");
		db.update("UPDATE member SET uid_portrait = ? WHERE uid = ?", img, m.get("uid"));
		return ok("头像已保存");
	}

	Object changePwd(JsonObject info) throws SQLException {
		Map<String, Object> m = member(str(info, "uid"));
		String pwd = str(info, "pwd"), newpwd = str(info, "newpwd"), repwd = str(info, "repwd");
		if (m == null) return fail("请先登录");
		if (pwd == null || !hash(pwd).equals(m.get("user_pass"))) return fail("原密码不正确");
		if (blank(newpwd)) return fail("请输入新密码");
		if (!newpwd.equals(repwd)) return fail("两次输入的密码不一致");
		db.update("UPDATE member SET user_pass = ? WHERE uid = ?", hash(newpwd), m.get("uid"));
		return ok("修改成功");
	}

	// ------------------------------------------------------------ addresses

	Object addresses(String uid) throws SQLException {
		Map<String, Object> m = member(uid);
		if (m == null) return fail("请先登录");
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : db.rows("SELECT id, consignee, phone, address, default_address FROM address WHERE uid = ?"
				+ " ORDER BY default_address DESC, id", m.get("uid"))) {
			list.add(strs(r));
		}
		return ok(list);
	}

	Object defaultAddress(String uid, String id) throws SQLException {
		Map<String, Object> a = db.one("SELECT * FROM address WHERE id = ? AND uid = ?", num(id), num(uid));
		if (a == null) return fail("地址不存在");
		db.update("UPDATE address SET default_address = CASE WHEN id = ? THEN '1' ELSE '0' END WHERE uid = ?", a.get("id"), a.get("uid"));
		return ok("已设为默认地址");
	}

	Object deleteAddress(String id) throws SQLException {
		return db.update("DELETE FROM address WHERE id = ?", num(id)) > 0 ? ok("删除成功") : fail("地址不存在");
	}

	Object saveAddress(JsonObject info) throws SQLException {
		Map<String, Object> m = member(str(info, "uid"));
		String consignee = str(info, "consignee"), phone = str(info, "phone"), address = str(info, "address");
		String dflt = "1".equals(str(info, "default_address")) ? "1" : "0";
		if (m == null) return map("status", 0, "message", "请先登录", "data", null);
		if (blank(consignee) || blank(phone) || blank(address)) return map("status", 0, "message", "请填写完整的收货信息", "data", null);
		Object uid = m.get("uid");
		String id = str(info, "id");
		if (!blank(id)) {
			if (db.one("SELECT id FROM address WHERE id = ? AND uid = ?", num(id), uid) == null) {
				return map("status", 0, "message", "地址不存在", "data", null);
			}
			if (dflt.equals("1")) db.update("UPDATE address SET default_address = '0' WHERE uid = ?", uid);
			db.update("UPDATE address SET consignee = ?, phone = ?, address = ?, default_address = ? WHERE id = ?", consignee.trim(),
					phone.trim(), address.trim(), dflt, num(id));
			return map("status", 1, "message", "修改成功", "data", id);
		}
		if (dflt.equals("1")) db.update("UPDATE address SET default_address = '0' WHERE uid = ?", uid);
		long nid = db.insert("INSERT INTO address (uid, consignee, phone, address, default_address) VALUES (?, ?, ?, ?, ?)", uid,
				consignee.trim(), phone.trim(), address.trim(), dflt);
		return map("status", 1, "message", "添加成功", "data", String.valueOf(nid));
	}
}
