// Stand-in for the shop's PHP backend (the app's server, which can't be had); see ShopServer and shared/server-api.md.
package standin;

import static standin.ShopServer.blank;
import static standin.ShopServer.fail;
import static standin.ShopServer.failNull;
import static standin.ShopServer.map;
import static standin.ShopServer.num;
import static standin.ShopServer.ok;
import static standin.ShopServer.pics;
import static standin.ShopServer.s;
import static standin.ShopServer.str;
import static standin.ShopServer.strs;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Part of the shop backend stand-in: goods and their issues, lists, the checkout and payments,
 * purchase records with their codes, the draw, winnings and parcel traces.
 */
class ShopGoods {

	static final int FIRST_CODE = 10000001;
	private final ShopServer db;
	private long lastMs;
	private int orders;

	ShopGoods(ShopServer db) {
		this.db = db;
	}

	private static String[] csv(String s) {
		return s == null ? new String[0] : s.split(",", -1);
	}

	private static String at(String[] a, int i) {
		return i < a.length ? a[i].trim() : null;
	}

	private static int price(Map<String, Object> row) {
		return ((BigDecimal) row.get("goods_price")).intValue();
	}

	private static int n(Object v) {
		return v == null ? 0 : ((Number) v).intValue();
	}

	/** "secs.ms" as the app's Count / buy_time read it. */
	static String timeText(long ms) {
		return ms / 1000 + "." + String.format("%03d", ms % 1000);
	}

	/** The number CountActivity adds up for one record: HHmmss of the second (local time) followed by the millis. */
	static long drawValue(long ms) {
		return Long.parseLong(new SimpleDateFormat("HHmmss").format(new Date(ms / 1000 * 1000)) + String.format("%03d", ms % 1000));
	}

	private static String title(Map<String, Object> row) {
		return "(第" + s(row.get("expect")) + "期)" + s(row.get("goods_name"));
	}

	/** A goods-issue row as the lists give it; surplus = the person-times sold. */
	private static Map<String, Object> item(Map<String, Object> row) {
		Map<String, Object> m = strs(row);
		m.put("surplus", n(row.get("has_num")));
		m.put("has_num", n(row.get("has_num")));
		return m;
	}

	/** ListEntity: cover_img "a|b", face_img a list of upload paths. */
	private static Map<String, Object> listItem(Map<String, Object> row) {
		Map<String, Object> m = item(row);
		m.put("face_img", pics(row.get("face_img"), false));
		return m;
	}

	/** NewsAnnoBean / ListEntity2: cover_img a list, img_n the first picture's URL. */
	private static Map<String, Object> coverItem(Map<String, Object> row) {
		Map<String, Object> m = item(row);
		List<String> cover = pics(row.get("cover_img"), false);
		m.put("cover_img", cover);
		m.put("img_n", cover.isEmpty() ? "" : ShopServer.UPLOADS + cover.get(0));
		return m;
	}

	// ------------------------------------------------------------ lists

	Object goodsStatus(String code) throws SQLException {
		String[] p = csv(code);
		int limit = num(at(p, 1), 4);
		List<Map<String, Object>> rows = "0".equals(at(p, 0))
				? db.rows("SELECT * FROM goods_issue WHERE goods_status = '0' ORDER BY open_time DESC, id DESC LIMIT ?", limit)
				: db.rows("SELECT * FROM goods_issue WHERE goods_status = '1' AND is_down_line = '0'"
						+ " ORDER BY recommend_sort DESC, has_num DESC, id DESC LIMIT ?", limit);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : rows) list.add(coverItem(r));
		return ok(map("page", "1", "list", list));
	}

	/** GoodsStatus/getLimitGoods (LimitShopActivity): selling issues with a purchase limit; buy_num sold, surplus left. */
	Object limitGoods(String code) throws SQLException {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : db.rows("SELECT * FROM goods_issue WHERE goods_status = '1' AND is_down_line = '0'"
				+ " AND limit_buy_num > 0 ORDER BY id DESC LIMIT ?", num(code, 10))) {
			Map<String, Object> m = strs(r);
			m.put("cover_img", pics(r.get("cover_img"), false));
			m.put("buy_num", n(r.get("has_num")));
			m.put("surplus", price(r) - n(r.get("has_num")));
			list.add(m);
		}
		return ok(list);
	}

	/** Public/appGoods: order = "orderBy,N,classId,offset,limit" (N = the page size when no limit is given). */
	Object list(String order) throws SQLException {
		String[] p = csv(order);
		String orderBy = blank(at(p, 0)) ? "id desc" : at(p, 0);
		int offset = num(at(p, 3), 0), limit = num(at(p, 4), num(at(p, 1), 20));
		String cls = at(p, 2);
		boolean all = blank(cls) || cls.equals("0");
		String where = "SELECT * FROM goods_issue WHERE goods_status = '1' AND is_down_line = '0'";
		List<Map<String, Object>> rows = all
				? db.rows(where + " ORDER BY " + orderBy + " LIMIT ? OFFSET ?", limit, offset)
				: db.rows(where + " AND (type_id = ? OR parent_id = ?) ORDER BY " + orderBy + " LIMIT ? OFFSET ?", num(cls), num(cls),
						limit, offset);
		String page = String.valueOf(limit == 0 ? 1 : offset / limit + 1);
		if (rows.isEmpty()) return map("status", 0, "data", map("page", page, "list", null), "message", "没有更多商品了");
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : rows) list.add(listItem(r));
		return ok(map("page", page, "list", list));
	}

	Object search(String keyword) throws SQLException {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : db.rows("SELECT * FROM goods_issue WHERE goods_status = '1' AND is_down_line = '0'"
				+ " AND LOWER(goods_name) LIKE ? ORDER BY id DESC", "%" + (keyword == null ? "" : keyword.trim().toLowerCase()) + "%")) {
			list.add(listItem(r));
		}
		return list.isEmpty() ? failNull("没有搜索到相关商品") : ok(map("page", "1", "list", list));
	}

	Object categories(String name) throws SQLException {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if ("gps".equals(name)) {
			for (Map<String, Object> r : db.rows("SELECT id, title FROM category ORDER BY sort, id")) {
				data.put(s(r.get("id")), map("title", r.get("title"), "id", s(r.get("id"))));
			}
		}
		return ok(data);
	}

	Object carousel(String common, String code) throws SQLException {
		if (!"get_carousel".equals(common)) return fail("未知的请求");
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : db.rows("SELECT img FROM carousel WHERE position = ? ORDER BY sort, id", code)) list.add(r.get("img"));
		return ok(list);
	}

	/** Participants of one issue: code = "goodsId,expect", or "issueId,expect" (the goods page opened from a list). */
	Object getRecord(String code) throws SQLException {
		String[] p = csv(code);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : db.rows("SELECT r.id, r.expect, r.uid, r.buy_money, r.time, r.goods_id, r.ip, r.region,"
				+ " m.dear_name AS user_name, m.uid_portrait AS user_img FROM record r JOIN member m ON m.uid = r.uid"
				+ " WHERE (r.goods_id = ? OR r.issue_id = ?) AND r.expect = ? ORDER BY r.time DESC, r.id DESC", num(at(p, 0)), num(at(p, 0)),
				num(at(p, 1)))) {
			Map<String, Object> m = strs(r);
			m.put("time", timeText(((Number) r.get("time")).longValue()));
			list.add(m);
		}
		return ok(map("list", list));
	}

	Object winningAll(String code) throws SQLException {
		String[] p = csv(code);
		int offset = 0, limit = num(at(p, 0), 5);
		if (p.length >= 3) {
			offset = num(at(p, 1), 0);
			limit = num(at(p, 2), 5);
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : db.rows("SELECT gi.*, m.dear_name AS user_name, m.uid_portrait,"
				+ " (SELECT SUM(r.buy_money) FROM record r WHERE r.issue_id = gi.id AND r.uid = gi.winning_uid) AS buy_num"
				+ " FROM goods_issue gi JOIN member m ON m.uid = gi.winning_uid WHERE gi.goods_status = '0'"
				+ " ORDER BY gi.open_time DESC, gi.id DESC LIMIT ? OFFSET ?", limit, offset)) {
			Map<String, Object> m = strs(r);
			m.put("cover_img", pics(r.get("cover_img"), false));
			list.add(m);
		}
		return list.isEmpty() ? failNull("没有更多数据了") : ok(map("show", String.valueOf(list.size()), "list", list));
	}

	// ------------------------------------------------------------ one goods / issue

	Object goodsData(String goodsId) throws SQLException {
		Map<String, Object> r = db.one("SELECT * FROM goods_issue WHERE goods_id = ? ORDER BY goods_status DESC, expect DESC LIMIT 1",
				num(goodsId));
		if (r == null) return failNull("商品不存在");
		List<String> cover = pics(r.get("cover_img"), false);
		return ok(map("datail", map("id", s(r.get("id")), "goods_id", s(r.get("goods_id")), "expect", s(r.get("expect")),
				"goods_name", r.get("goods_name"), "goods_info", s(r.get("goods_info")), "cover_img", cover.isEmpty() ? "" : cover.get(0),
				"goods_price", s(r.get("goods_price")), "has_num", n(r.get("has_num")), "auto_release", r.get("auto_release"),
				"goods_expect", s(r.get("goods_expect")), "status", r.get("goods_status"), "limit_buy_num", s(r.get("limit_buy_num")),
				"type_id", s(r.get("type_id")), "parent_id", s(r.get("parent_id")), "open_time", s(r.get("open_time")))));
	}

	/** appport/getGoodsDatail: every issue of a goods (or of the goods of an issue id), newest first. */
	Object issues(String goodsId) throws SQLException {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : db.rows("SELECT gi.*, m.dear_name AS user_name FROM goods_issue gi"
				+ " LEFT JOIN member m ON m.uid = gi.winning_uid WHERE gi.goods_id = COALESCE((SELECT goods_id FROM issue WHERE id = ?), ?)"
				+ " ORDER BY gi.expect DESC", num(goodsId), num(goodsId))) {
			list.add(map("id", s(r.get("id")), "goods_id", s(r.get("goods_id")), "goods_name", r.get("goods_name"),
					"expect", s(r.get("expect")), "goods_price", s(r.get("goods_price")), "has_num", n(r.get("has_num")),
					"goods_status", r.get("goods_status"), "status", "1".equals(r.get("goods_status")) ? "进行中" : "已揭晓",
					"open_time", s(r.get("open_time")), "lottery_time", s(r.get("lottery_time")), "winning", s(r.get("winning")),
					"winning_uid", s(r.get("winning_uid")), "user_name", s(r.get("user_name")),
					"cover_img", pics(r.get("cover_img"), false)));
		}
		return list.isEmpty() ? failNull("商品不存在") : ok(list);
	}

	/** appport/winningGoods winningDatail: the winner, the winner's codes (offset by -10000000 as the app adds it back). */
	Object winningDetail(JsonObject info) throws SQLException {
		Map<String, Object> r = db.one("SELECT * FROM goods_issue WHERE goods_id = ? AND expect = ?", num(str(info, "goods_id")),
				num(str(info, "expect")));
		if (r == null || r.get("winning") == null) return failNull("该期尚未揭晓");
		int win = n(r.get("winning"));
		Map<String, Object> winner = db.one("SELECT * FROM member WHERE uid = ?", r.get("winning_uid"));
		List<String> userCode = new ArrayList<String>();
		String buyTime = "";
		for (Map<String, Object> rec : db.rows("SELECT codes, time FROM record WHERE issue_id = ? AND uid = ? ORDER BY time, id",
				r.get("id"), r.get("winning_uid"))) {
			for (String c : s(rec.get("codes")).split(",")) {
				userCode.add(String.valueOf(Integer.parseInt(c) - 10000000));
				if (Integer.parseInt(c) == win) buyTime = timeText(((Number) rec.get("time")).longValue());
			}
		}
		return ok(map("expect", map("goods_id", s(r.get("goods_id")), "expect", s(r.get("expect")), "uid", s(r.get("winning_uid")),
				"user_name", winner.get("dear_name"), "lottery_time", s(r.get("lottery_time")), "winning", win - 10000000),
				"buy_time", map("time", buyTime), "user_code", userCode,
				"goods_info", map("cover_img", pics(r.get("cover_img"), false), "user_img", winner.get("uid_portrait"),
						"goods_info", s(r.get("goods_info")), "goods_price", s(r.get("goods_price")), "goods_name", r.get("goods_name"))));
	}

	/** appport/compute: the last 100 purchases of the whole shop up to the issue's sell-out (now if not sold out). */
	Object compute(String goodsId, String expect) throws SQLException {
		Map<String, Object> r = db.one("SELECT end_ms FROM issue WHERE goods_id = ? AND expect = ?", num(goodsId), num(expect));
		long cutoff = r != null && r.get("end_ms") != null ? ((Number) r.get("end_ms")).longValue() : System.currentTimeMillis();
		List<Object> list = new ArrayList<Object>();
		long sum = 0;
		for (Map<String, Object> rec : db.rows("SELECT r.time, m.dear_name AS user_name FROM record r JOIN member m ON m.uid = r.uid"
				+ " WHERE r.time <= ? ORDER BY r.time DESC, r.id DESC LIMIT 100", cutoff)) {
			long ms = ((Number) rec.get("time")).longValue();
			sum += drawValue(ms);
			list.add(map("time", timeText(ms), "user_name", rec.get("user_name")));
		}
		return map("status", 1, "data", list, "message", sum);
	}

	/** Draws a sold-out issue: (sum of the last 100 purchase values) % price + 10000001; then opens the next issue. */
	void draw(int issueId) throws SQLException {
		Map<String, Object> iss = db.one("SELECT * FROM goods_issue WHERE id = ?", issueId);
		long sum = 0;
		for (Map<String, Object> rec : db.rows("SELECT time FROM record WHERE time <= ? ORDER BY time DESC, id DESC LIMIT 100",
				iss.get("end_ms"))) {
			sum += drawValue(((Number) rec.get("time")).longValue());
		}
		int win = (int) (FIRST_CODE + sum % price(iss));
		Object winner = null;
		for (Map<String, Object> rec : db.rows("SELECT uid, codes FROM record WHERE issue_id = ?", issueId)) {
			for (String c : s(rec.get("codes")).split(",")) if (c.equals(String.valueOf(win))) winner = rec.get("uid");
		}
		db.update("UPDATE issue SET winning = ?, winning_uid = ?, goods_status = '0' WHERE id = ?", win, winner, issueId);
		Map<String, Object> g = db.one("SELECT g.*, (SELECT MAX(expect) FROM issue i WHERE i.goods_id = g.goods_id) AS last,"
				+ " (SELECT COUNT(*) FROM issue i WHERE i.goods_id = g.goods_id AND i.goods_status = '1') AS selling"
				+ " FROM goods g WHERE goods_id = ?", iss.get("goods_id"));
		if ("1".equals(g.get("auto_release")) && "0".equals(g.get("is_down_line")) && n(g.get("selling")) == 0
				&& n(g.get("last")) < n(g.get("goods_expect"))) {
			db.insert("INSERT INTO issue (goods_id, expect, add_time) VALUES (?, ?, ?)", g.get("goods_id"), n(g.get("last")) + 1,
					System.currentTimeMillis() / 1000);
		}
	}

	// ------------------------------------------------------------ cart, checkout, payment

	/** An id from the app's cart: an issue row id, or a goods id (then its selling issue). */
	private Map<String, Object> resolve(String id) throws SQLException {
		Integer x = num(id);
		if (x == null) return null;
		Map<String, Object> r = db.one("SELECT * FROM goods_issue WHERE id = ?", x);
		return r != null ? r : db.one("SELECT * FROM goods_issue WHERE goods_id = ? AND goods_status = '1' ORDER BY expect DESC LIMIT 1", x);
	}

	/** BuyRecord/addCarList: code "issueId,count" or "goodsId,expect"; kept in the session's server cart. */
	Object addCarList(String code, ShopServer.Req req) throws SQLException {
		String[] p = csv(code);
		Integer a = num(at(p, 0)), b = num(at(p, 1));
		if (a == null) return fail("商品不存在");
		Map<String, Object> iss = db.one("SELECT * FROM goods_issue WHERE id = ?", a);
		int qty = b == null ? 1 : b;
		if (iss == null) {
			iss = db.one("SELECT * FROM goods_issue WHERE goods_id = ? AND expect = ?", a, b);
			qty = 1;
		}
		if (iss == null) return fail("商品不存在");
		if (!"1".equals(iss.get("goods_status"))) return fail("本期已满员，请参与最新一期");
		int left = price(iss) - n(iss.get("has_num"));
		if (qty < 1 || qty > left) return fail("本期只剩" + left + "人次");
		if (req.sess == null) {
			req.sess = ShopServer.newSession();
			req.setCookie = "PHPSESSID=" + req.sess + "; path=/";
		}
		if (db.update("UPDATE cart SET num = num + ? WHERE sess = ? AND issue_id = ?", qty, req.sess, iss.get("id")) == 0) {
			db.update("INSERT INTO cart (sess, issue_id, num) VALUES (?, ?, ?)", req.sess, iss.get("id"), qty);
		}
		return ok("已加入购物车");
	}

	Object sessionCart(String sess) throws SQLException {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : db.rows("SELECT issue_id AS id, num FROM cart WHERE sess = ?", sess)) list.add(strs(r));
		return ok(list);
	}

	/** Why these lines can't be bought now, or null. */
	private String check(Map<String, Object> member, Map<Integer, Integer> lines) throws SQLException {
		if (member == null) return "请先登录";
		if (lines.isEmpty()) return "请选择要购买的商品";
		for (Map.Entry<Integer, Integer> l : lines.entrySet()) {
			Map<String, Object> iss = db.one("SELECT * FROM goods_issue WHERE id = ?", l.getKey());
			if (iss == null) return "商品不存在";
			if (!"1".equals(iss.get("goods_status"))) return title(iss) + "已满员，请参与最新一期";
			if (l.getValue() < 1) return title(iss) + "购买人次不正确";
			int left = price(iss) - n(iss.get("has_num"));
			if (l.getValue() > left) return title(iss) + "只剩" + left + "人次";
			int limit = n(iss.get("limit_buy_num"));
			if (limit > 0) {
				int bought = n(db.one("SELECT COALESCE(SUM(buy_money), 0) AS n FROM record WHERE issue_id = ? AND uid = ?", l.getKey(),
						member.get("uid")).get("n"));
				if (bought + l.getValue() > limit) return title(iss) + "每人限购" + limit + "人次";
			}
		}
		return null;
	}

	private static int total(Map<Integer, Integer> lines) {
		int t = 0;
		for (int v : lines.values()) t += v;
		return t;
	}

	private Map<Integer, Integer> parseLines(String json) {
		Map<Integer, Integer> lines = new LinkedHashMap<Integer, Integer>();
		for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			lines.put(o.get("issue_id").getAsInt(), o.get("num").getAsInt());
		}
		return lines;
	}

	private String linesJson(Map<Integer, Integer> lines) {
		List<Object> l = new ArrayList<Object>();
		for (Map.Entry<Integer, Integer> e : lines.entrySet()) l.add(map("issue_id", e.getKey(), "num", e.getValue()));
		return db.gson.toJson(l);
	}

	private Map<Integer, Integer> pending(Object uid) throws SQLException {
		Map<String, Object> p = db.one("SELECT lines FROM pending WHERE uid = ?", uid);
		return p == null ? null : parseLines((String) p.get("lines"));
	}

	/** Public/appBuy: checks the cart lines and keeps them as the uid's pending order. */
	Object appBuy(JsonObject info) throws SQLException {
		Map<String, Object> m = db.members.member(str(info, "uid"));
		List<String> ids = new ArrayList<String>();
		JsonElement check = info.get("check");
		if (check != null && check.isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : check.getAsJsonObject().entrySet()) ids.add(e.getValue().getAsString());
		} else if (check != null && check.isJsonArray()) {
			for (JsonElement e : check.getAsJsonArray()) ids.add(e.getAsString());
		}
		JsonElement bm = info.get("buy_money");
		JsonObject counts = bm != null && bm.isJsonObject() ? bm.getAsJsonObject() : new JsonObject();
		Map<Integer, Integer> lines = new LinkedHashMap<Integer, Integer>();
		for (String id : ids) {
			Map<String, Object> iss = resolve(id);
			if (iss == null) return fail("商品不存在或已下架");
			Integer count = num(str(counts, id));
			if (count == null) return fail(title(iss) + "购买人次不正确");
			Integer key = n(iss.get("id"));
			lines.put(key, (lines.containsKey(key) ? lines.get(key) : 0) + count);
		}
		String err = check(m, lines);
		if (err != null) return fail(err);
		Object uid = m.get("uid");
		db.update("DELETE FROM pending WHERE uid = ?", uid);
		db.update("INSERT INTO pending (uid, lines, add_time) VALUES (?, ?, ?)", uid, linesJson(lines), System.currentTimeMillis() / 1000);
		List<Object> out = new ArrayList<Object>();
		for (Map.Entry<Integer, Integer> l : lines.entrySet()) {
			Map<String, Object> r = db.one("SELECT * FROM goods_issue WHERE id = ?", l.getKey());
			out.add(map("id", s(r.get("id")), "goods_id", s(r.get("goods_id")), "goods_name", r.get("goods_name"),
					"expect", s(r.get("expect")), "goods_expect", s(r.get("goods_expect")), "goods_price", s(r.get("goods_price")),
					"goods_info", s(r.get("goods_info")), "limit_buy_num", s(r.get("limit_buy_num")), "cover_img", r.get("cover_img"),
					"type_id", s(r.get("type_id")), "parent_id", s(r.get("parent_id")), "auto_release", r.get("auto_release"),
					"num", l.getValue()));
		}
		return ok(out);
	}

	/** appport/PayApp: pays the pending order with the balance or the coins, or hands it to the web payment (hcWap). */
	Object payApp(JsonObject info, String ip) throws SQLException {
		Map<String, Object> m = db.members.member(str(info, "uid"));
		Map<Integer, Integer> lines = m == null ? null : pending(m.get("uid"));
		boolean hc = "hcWap".equals(str(info, "pay_type")), balance = "on".equals(str(info, "balance"));
		boolean coins = "on".equals(str(info, "yunbi"));
		if (!hc && !balance && !coins) return fail("请选择支付方式");
		if (m == null) return fail("请先登录");
		if (lines == null) return fail("没有待支付的订单");
		String err = check(m, lines);
		if (err != null) return fail(err);
		int total = total(lines);
		Object uid = m.get("uid");
		if (hc) return ok("https://www.shop.example/index.php/admin/Public/hcPay?payid=" + newOrder(uid, "buy", total, lines));
		if (balance) {
			if (((BigDecimal) m.get("account_amount")).compareTo(BigDecimal.valueOf(total)) < 0) return fail("余额不足");
			db.update("UPDATE member SET account_amount = account_amount - ? WHERE uid = ?", total, uid);
		} else {
			if (n(m.get("yunbi")) < total) return fail("云币不足");
			db.update("UPDATE member SET yunbi = yunbi - ? WHERE uid = ?", total, uid);
		}
		db.insert("INSERT INTO money_log (uid, type, content, time, affect_money) VALUES (?, ?, ?, ?, ?)", uid,
				balance ? "消费" : "云币消费", "云购 " + total + " 人次", System.currentTimeMillis() / 1000, total);
		buy(m, lines, ip, balance ? "balance" : "yunbi");
		db.update("DELETE FROM pending WHERE uid = ?", uid);
		return ok("支付成功");
	}

	private String newOrder(Object uid, String kind, Object amount, Map<Integer, Integer> lines) throws SQLException {
		String payid = String.format("HG%d%03d", System.currentTimeMillis(), ++orders % 1000);
		db.update("INSERT INTO pay_order (payid, uid, kind, amount, lines, add_time) VALUES (?, ?, ?, ?, ?, ?)", payid, uid, kind, amount,
				lines == null ? null : linesJson(lines), System.currentTimeMillis() / 1000);
		return payid;
	}

	/** Public/jubaoApp: the pending order as an unpaid outside-payment order. */
	Object jubaoApp(String uidText) throws SQLException {
		Map<String, Object> m = db.members.member(uidText);
		Map<Integer, Integer> lines = m == null ? null : pending(m.get("uid"));
		if (m == null) return fail("请先登录");
		if (lines == null) return fail("没有待支付的订单");
		String err = check(m, lines);
		if (err != null) return fail(err);
		int total = total(lines);
		Map<String, Object> first = db.one("SELECT goods_name FROM goods_issue WHERE id = ?", lines.keySet().iterator().next());
		String name = first.get("goods_name") + (lines.size() > 1 ? " 等" + lines.size() + "件商品" : "");
		String payid = newOrder(m.get("uid"), "buy", total, lines);
		return ok(map("goodsname", name, "payid", payid, "amount", total + ".00", "playerid", s(m.get("uid"))));
	}

	/** Public/jubaoCz: a top-up as an unpaid outside-payment order. */
	Object jubaoCz(String uidText, String money) throws SQLException {
		Map<String, Object> m = db.members.member(uidText);
		if (m == null) return fail("请先登录");
		BigDecimal amount;
		try {
			amount = new BigDecimal(money.trim()).setScale(2, java.math.RoundingMode.DOWN);
		} catch (RuntimeException e) {
			return fail("请输入正确的充值金额");
		}
		if (amount.signum() <= 0) return fail("请输入正确的充值金额");
		String payid = newOrder(m.get("uid"), "recharge", amount, null);
		return ok(map("payid", payid, "money", amount.toPlainString(), "playerid", s(m.get("uid"))));
	}

	/** The web payment page hcWap points at (the stand-in never takes money here). */
	Object hcPage(String payid) throws SQLException {
		Map<String, Object> o = payid == null ? null : db.one("SELECT * FROM pay_order WHERE payid = ?", payid);
		if (o == null) return new ShopServer.Html("<html><body><h3>订单不存在</h3></body></html>");
		return new ShopServer.Html("<html><head><meta charset=\"utf-8\"><title>汇潮支付</title></head><body>"
				+ "<h3>汇潮支付</h3><p>订单号：" + payid + "</p><p>金额：￥" + s(o.get("amount")) + "</p><p>状态："
				+ ("1".equals(o.get("status")) ? "已支付" : "未支付") + "</p></body></html>");
	}

	/** Records the purchase of each line with its codes; a line that sells the issue out draws it. */
	private void buy(Map<String, Object> member, Map<Integer, Integer> lines, String ip, String payType) throws SQLException {
		for (Map.Entry<Integer, Integer> l : lines.entrySet()) {
			Map<String, Object> iss = db.one("SELECT * FROM goods_issue WHERE id = ?", l.getKey());
			int has = n(iss.get("has_num")), count = l.getValue();
			StringBuilder codes = new StringBuilder();
			for (int k = 0; k < count; k++) codes.append(k == 0 ? "" : ",").append(FIRST_CODE + has + k);
			lastMs = Math.max(System.currentTimeMillis(), lastMs + 1);
			db.insert("INSERT INTO record (uid, issue_id, goods_id, expect, buy_money, time, ip, region, pay_type, codes)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", member.get("uid"), iss.get("id"), iss.get("goods_id"), iss.get("expect"), count,
					lastMs, ip, member.get("region"), payType, codes.toString());
			db.update("UPDATE issue SET has_num = has_num + ? WHERE id = ?", count, iss.get("id"));
			if (has + count >= price(iss)) {
				db.update("UPDATE issue SET end_ms = ?, open_time = ? WHERE id = ?", lastMs, lastMs / 1000, iss.get("id"));
				draw(l.getKey());
			}
		}
	}

	// ------------------------------------------------------------ the member's records and prizes

	/** GoodsRecord/cloudBuyRecord: the member's purchases per issue, 5 a page from offset limit; status "" / ing / end. */
	Object cloudBuyRecord(JsonObject info) throws SQLException {
		Map<String, Object> m = db.members.member(str(info, "uid"));
		if (m == null) return fail("请先登录");
		String st = str(info, "status");
		String gs = "ing".equals(st) ? "1" : "end".equals(st) ? "0" : null;
		String from = " FROM (SELECT issue_id, SUM(buy_money) AS buy_money, MAX(time) AS last_time FROM record WHERE uid = ?"
				+ " GROUP BY issue_id) t JOIN goods_issue gi ON gi.id = t.issue_id" + (gs == null ? "" : " WHERE gi.goods_status = ?");
		Object[] args = gs == null ? new Object[] { m.get("uid") } : new Object[] { m.get("uid"), gs };
		int offset = num(str(info, "limit"), 0);
		Object[] page = new Object[args.length + 1];
		System.arraycopy(args, 0, page, 0, args.length);
		page[args.length] = offset;
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : db.rows("SELECT gi.*, t.buy_money, t.last_time" + from + " ORDER BY t.last_time DESC LIMIT 5 OFFSET ?",
				page)) {
			Map<String, Object> row = strs(r);
			List<String> codes = new ArrayList<String>();
			String ip = "";
			for (Map<String, Object> rec : db.rows("SELECT codes, ip FROM record WHERE uid = ? AND issue_id = ? ORDER BY time, id",
					m.get("uid"), r.get("id"))) {
				for (String c : s(rec.get("codes")).split(",")) codes.add(c);
				ip = s(rec.get("ip"));
			}
			row.put("uid", s(m.get("uid")));
			row.put("time", s(((Number) r.get("last_time")).longValue() / 1000));
			row.put("ip", ip);
			row.put("status", "1".equals(r.get("goods_status")) ? "进行中" : "已揭晓");
			row.put("cover_img", pics(r.get("cover_img"), false));
			row.put("winning", codes);
			list.add(row);
		}
		if (list.isEmpty()) return fail("已经没有更多记录了");
		Object count = db.one("SELECT COUNT(*) AS n" + from, args).get("n");
		return ok(map("page", String.valueOf(offset / 5 + 1), "count", s(count), "list", list));
	}

	/**
	 * GoodsWinning/luckyRecordApp: the member's prizes; status = the delivery state kd_status (0 / 1 / 2), none = all.
	 * goods_expect is the issue title "(第N期)name" here (the row title), not the goods' issue count.
	 */
	Object luckyRecord(JsonObject info) throws SQLException {
		Map<String, Object> m = db.members.member(str(info, "uid"));
		if (m == null) return failNull("请先登录");
		String st = str(info, "status");
		boolean filter = !blank(st);
		String sql = "SELECT gi.*, m.dear_name AS user_name, s.id AS share_id, s.share_title, s.share_info, s.share_time,"
				+ " p.state AS kd_logistics_status,"
				+ " (SELECT SUM(r.buy_money) FROM record r WHERE r.issue_id = gi.id AND r.uid = gi.winning_uid) AS buy_num"
				+ " FROM goods_issue gi JOIN member m ON m.uid = gi.winning_uid"
				+ " LEFT JOIN share s ON s.uid = gi.winning_uid AND s.goods_id = gi.goods_id AND s.expect = gi.expect"
				+ " LEFT JOIN parcel p ON p.kd_code = gi.kd_code WHERE gi.winning_uid = ?" + (filter ? " AND gi.kd_status = ?" : "")
				+ " ORDER BY gi.open_time DESC, gi.id DESC LIMIT ?";
		int limit = num(str(info, "limit"), 15000);
		List<Map<String, Object>> rows = filter ? db.rows(sql, m.get("uid"), st.trim(), limit) : db.rows(sql, m.get("uid"), limit);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : rows) {
			Map<String, Object> row = strs(r);
			boolean shared = r.get("share_id") != null;
			row.put("id", s(shared ? r.get("share_id") : r.get("id")));
			row.put("shares", shared ? "y" : "n");
			row.put("goods_expect", title(r));
			row.put("winning_status", "1");
			row.put("cover_img", pics(r.get("cover_img"), false));
			row.put("last_record", null);
			list.add(row);
		}
		return list.isEmpty() ? failNull("暂无获得的商品") : ok(map("page", "1", "list", list));
	}

	/** Appport/kdj: the stored trace of a parcel. */
	Object parcel(String code) throws SQLException {
		Map<String, Object> p = blank(code) ? null : db.one("SELECT * FROM parcel WHERE kd_code = ?", code.trim());
		if (p == null) return failNull("暂无物流信息");
		List<Object> traces = new ArrayList<Object>();
		for (Map<String, Object> t : db.rows("SELECT accept_time, accept_station FROM parcel_trace WHERE kd_code = ?"
				+ " ORDER BY accept_time, id", p.get("kd_code"))) {
			traces.add(map("AcceptTime", t.get("accept_time"), "AcceptStation", t.get("accept_station")));
		}
		return ok(map("State", p.get("state"), "ShipperCode", p.get("kd_key"), "LogisticCode", p.get("kd_code"), "Traces", traces));
	}
}
