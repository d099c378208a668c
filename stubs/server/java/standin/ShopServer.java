// Stand-in for the shop's PHP backend (the app's server, which can't be had); see ShopServer and shared/server-api.md.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the shop's PHP backend (all the shop hosts): answers /index.php/admin/<Controller>/<action>,
 * /admin/appport/atri and the pictures under /Public/Uploads/ as shared/server-api.md describes.
 * The store is an in-memory H2 database built from standin/schema.sql and standin/seed.sql.
 * Bodies are raw JSON whatever the Content-Type (multipart for the two uploads); no session is required.
 */
public class ShopServer implements HttpHandler {

	static final String UPLOADS = "https://www.shop.example/Public/Uploads/";
	private static final AtomicInteger DBS = new AtomicInteger();
	final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final Connection db;
	private final Object lock = new Object();
	/** Pictures uploaded through appUpload / shartUploadImg, by their path under /Public/Uploads/. */
	final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	final ShopMembers members = new ShopMembers(this);
	final ShopGoods goods = new ShopGoods(this);
	final ShopShares shares = new ShopShares(this);

	public ShopServer() {
		try {
			// the driver directly, not DriverManager: under Robolectric this class may come from another class loader
			db = new org.h2.Driver().connect("jdbc:h2:mem:shop" + DBS.incrementAndGet() + ";DB_CLOSE_DELAY=-1", new Properties());
			runScript("standin/schema.sql");
			runScript("standin/seed.sql");
			for (String t : new String[] { "member", "sms", "carousel", "goods", "issue", "record", "share", "comment",
					"address", "money_log", "parcel_trace" }) {
				String id = t.equals("member") ? "uid" : t.equals("goods") ? "goods_id" : "id";
				Object max = one("SELECT COALESCE(MAX(" + id + "), 0) + 1 AS n FROM " + t).get("n");
				long next = Math.max(((Number) max).longValue(), t.equals("issue") ? 1001 : 1);
				update("ALTER TABLE " + t + " ALTER COLUMN " + id + " RESTART WITH " + next);
			}
			// issues sold out in the seed are drawn now, by the same rule as live ones
			for (Map<String, Object> r : rows("SELECT i.id FROM issue i JOIN goods g ON g.goods_id = i.goods_id"
					+ " WHERE i.winning IS NULL AND i.has_num >= g.goods_price ORDER BY i.end_ms")) {
				goods.draw(((Number) r.get("id")).intValue());
			}
			db.setAutoCommit(false);
			db.commit();
		} catch (Exception e) {
			throw new IllegalStateException("shop store", e);
		}
	}

	// ---------------------------------------------------------------- test surface

	/** Runs one SQL statement with bound parameters: a query gives its rows (lower-case keys), an update [{count}]. */
	public List<Map<String, Object>> sql(String sql, Object... args) {
		synchronized (lock) {
			try {
				List<Map<String, Object>> out = run(sql, args);
				db.commit();
				return out;
			} catch (SQLException e) {
				rollback();
				throw new IllegalStateException(e);
			}
		}
	}

	/** The newest SMS code the server issued to this phone, or null. */
	public String smsCode(String phone) {
		List<Map<String, Object>> r = sql("SELECT code FROM sms WHERE phone = ? ORDER BY id DESC LIMIT 1", phone);
		return r.isEmpty() ? null : (String) r.get(0).get("code");
	}

	// ---------------------------------------------------------------- HTTP

	/** One request: the route, the JSON body (or multipart fields), the client. */
	static class Req {
		String route, method, ip, sess, setCookie;
		JsonObject body = new JsonObject();
		Map<String, String> query = new HashMap<String, String>();
		Map<String, Part> parts = new HashMap<String, Part>();

		JsonObject info() {
			JsonElement e = body.get("info");
			return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		}
	}

	static class Part {
		String filename, contentType;
		byte[] data;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/Public/Uploads/")) {
				image(ex, path.substring("/Public/Uploads/".length()));
				return;
			}
			Req req = new Req();
			req.method = ex.getRequestMethod();
			req.ip = ex.getRemoteAddress().getAddress().getHostAddress();
			String q = ex.getRequestURI().getRawQuery();
			if (q != null) {
				for (String kv : q.split("&")) {
					int i = kv.indexOf('=');
					if (i > 0) req.query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) {
				for (String c : cookie.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("PHPSESSID")) req.sess = kv[1];
				}
			}
			byte[] raw = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
				req.parts = multipart(raw, type);
			} else if (raw.length > 0) {
				try {
					JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
					if (e.isJsonObject()) req.body = e.getAsJsonObject();
				} catch (RuntimeException badJson) {
					// not JSON: an empty body
				}
			}
			String[] seg = path.split("/");
			// /index.php/admin/<Controller>/<action> or /admin/appport/atri
			int a = Arrays.asList(seg).indexOf("admin");
			if (a < 0 || seg.length < a + 3) {
				send(ex, 200, "application/json;charset=UTF-8", json(fail("未知的请求")));
				return;
			}
			req.route = seg[a + 1].toLowerCase(Locale.ROOT) + "/" + seg[a + 2];
			Object out;
			synchronized (lock) {
				try {
					out = route(req);
					db.commit();
				} catch (Exception e) {
					rollback();
					e.printStackTrace();
					out = fail("服务器错误");
				}
			}
			if (req.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", req.setCookie);
			if (out instanceof Html) {
				send(ex, 200, "text/html;charset=UTF-8", ((Html) out).text.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json;charset=UTF-8", json(out));
			}
		} finally {
			ex.close();
		}
	}

	static class Html {
		final String text;

		Html(String text) {
			this.text = text;
		}
	}

	private Object route(Req r) throws Exception {
		JsonObject b = r.body;
		String mf = str(b, "model") + "/" + str(b, "function");
		switch (r.route) {
		case "public/appPort":
			switch (mf) {
			case "GoodsStatus/getGoodsStatus": return goods.goodsStatus(str(b, "code"));
			case "GoodsStatus/getLimitGoods": return goods.limitGoods(str(b, "code"));
			case "Share/getAllShares": return shares.list(str(b, "code"), null, false);
			case "GoodsRecord/getRecord": return goods.getRecord(str(b, "code"));
			case "BuyRecord/addCarList": return goods.addCarList(str(b, "code"), r);
			case "goods/search": return goods.search(str(b, "code"));
			case "GoodsWinning/getWinningAll": return goods.winningAll(str(b, "code"));
			}
			break;
		case "public/appGoods": return goods.list(str(b, "order"));
		case "public/appRedis": return goods.categories(str(b, "name"));
		case "public/common": return goods.carousel(str(b, "common"), str(b, "code"));
		case "public/appLogin": return members.login(b, r.ip);
		case "public/wxLogin": return members.wxLogin(b);
		case "public/wxinfo": return members.wxinfo(b);
		case "public/appBuy": return goods.appBuy(r.info());
		case "public/jubaoApp": return goods.jubaoApp(str(b, "uid"));
		case "public/jubaoCz": return goods.jubaoCz(str(b, "uid"), str(b, "money"));
		case "public/sess": return goods.sessionCart(r.sess);
		case "public/hcPay": return goods.hcPage(r.query.get("payid"));
		case "appport/appMember":
			switch (mf) {
			case "Members/showInfoApp": return members.showInfo(str(r.info(), "uid"));
			case "MoneyTypeLog/memberAccount": return members.account(str(r.info(), "uid"), str(r.info(), "limit"));
			case "MemberInfo/index": return members.profile(str(r.info(), "uid"));
			case "Comments/getcommentsApp": return shares.comments(str(r.info(), "key"));
			case "GoodsRecord/cloudBuyRecord": return goods.cloudBuyRecord(r.info());
			case "GoodsWinning/luckyRecordApp": return goods.luckyRecord(r.info());
			}
			break;
		case "appport/appMemberInfo":
			switch (mf) {
			case "MemberInfo/setAppMemberInfo": return members.setInfo(r.info());
			case "Members/UpPwdApp": return members.changePwd(r.info());
			case "MemberAddress/SiteApp": return members.addresses(str(r.info(), "uid"));
			case "MemberAddress/insertAddApp": return members.defaultAddress(str(r.info(), "uid"), str(r.info(), "id"));
			case "MemberAddress/delAdderssApp": return members.deleteAddress(str(r.info(), "id"));
			case "MemberAddress/setSiteApp": return members.saveAddress(r.info());
			}
			break;
		case "appport/Members":
			if (mf.equals("Share/getAllShares")) return shares.list(str(b, "code"), str(r.info(), "sh.uid"), true);
			break;
		case "appport/index": return b.has("code") ? members.register(b) : members.sendRegisterCode(str(b, "username"));
		case "appport/checkedPhone": return members.sendResetCode(str(b, "phone"));
		case "appport/backCode": return members.checkCode(str(b, "phone"), str(b, "code"));
		case "appport/backPass": return members.resetPwd(str(b, "phone"), str(b, "password"));
		case "appport/sendPhoneAppUp": return members.sendBoundCode(str(b, "phone"));
		case "appport/updatePhone": return members.updatePhone(b);
		case "appport/savePay": return members.savePay(str(b, "uid"), str(b, "password"));
		case "appport/checkPay": return members.checkPay(str(b, "uid"), str(b, "password"));
		case "appport/kdj": return goods.parcel(str(b, "code"));
		case "appport/winningGoods":
			if ("/M/Goods/winningDatail".equals(str(b, "path"))) return goods.winningDetail(r.info());
			if ("/M/Goods/goodsData".equals(str(b, "path"))) return goods.goodsData(str(r.info(), "goods_id"));
			break;
		case "appport/compute": return goods.compute(str(b, "goods_id"), str(b, "expect"));
		case "appport/getGoodsDatail": return goods.issues(str(b, "goods_id"));
		case "appport/PayApp": return goods.payApp(r.info(), r.ip);
		case "appport/appUpload": return shares.upload(r, "head");
		case "appport/saveUserImg": return members.saveImg(str(b, "uid"), str(b, "img"));
		case "appport/shartUploadImg": return shares.upload(r, "share");
		case "appport/share": return shares.save(r.info());
		case "appport/comment": return shares.comment(r.info());
		case "appport/atri": return article("atri");
		}
		return fail("未知的请求");
	}

	private Object article(String name) throws SQLException {
		Map<String, Object> a = one("SELECT content FROM article WHERE name = ?", name);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("content", a == null ? "" : a.get("content"));
		return out;
	}

	private void image(HttpExchange ex, String name) throws IOException {
		byte[] b = uploads.get(name);
		if (b == null && !name.contains("..")) {
			InputStream in = ShopServer.class.getClassLoader().getResourceAsStream("standin/uploads/" + name);
			if (in != null) b = readAll(in);
		}
		if (b == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String n = name.toLowerCase(Locale.ROOT);
		send(ex, 200, n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : "image/jpeg", b);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
	}

	private byte[] json(Object o) {
		return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** multipart/form-data fields by name. */
	static Map<String, Part> multipart(byte[] raw, String type) {
		Map<String, Part> parts = new HashMap<String, Part>();
		int bi = type.indexOf("boundary=");
		if (bi < 0) return parts;
		String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(raw, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
			int next = indexOf(raw, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
				int end = next;
				if (end >= 2 && raw[end - 2] == '\r' && raw[end - 1] == '\n') end -= 2;
				Part p = new Part();
				p.data = Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, end));
				String name = null;
				for (String line : head.split("\r\n")) {
					String l = line.toLowerCase(Locale.ROOT);
					if (l.startsWith("content-disposition:")) {
						name = attr(line, "name");
						p.filename = attr(line, "filename");
					} else if (l.startsWith("content-type:")) {
						p.contentType = line.substring(13).trim();
					}
				}
				if (name != null) parts.put(name, p);
			}
			pos = next;
		}
		return parts;
	}

	private static String attr(String header, String key) {
		for (String s : header.split(";")) {
			String t = s.trim();
			if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- store

	private void runScript(String res) throws Exception {
		InputStream in = ShopServer.class.getClassLoader().getResourceAsStream(res);
		if (in == null) throw new IllegalStateException("missing resource " + res);
		StringBuilder sb = new StringBuilder();
		try (Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			char[] buf = new char[8192];
			for (int n; (n = rd.read(buf)) > 0;) sb.append(buf, 0, n);
		}
		try (Statement st = db.createStatement()) {
			// statements end with ";" at a line end; no string in the scripts does
			for (String s : sb.toString().split(";\\s*\\n")) {
				StringBuilder stmt = new StringBuilder();
				for (String line : s.split("\n")) if (!line.trim().startsWith("--")) stmt.append(line).append('\n');
				if (stmt.toString().trim().length() > 0) st.execute(stmt.toString().trim().replaceAll(";$", ""));
			}
		}
	}

	private List<Map<String, Object>> run(String sql, Object... args) throws SQLException {
		try (PreparedStatement ps = db.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (ps.execute()) {
				try (ResultSet rs = ps.getResultSet()) {
					ResultSetMetaData md = rs.getMetaData();
					while (rs.next()) {
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						for (int c = 1; c <= md.getColumnCount(); c++) {
							Object v = rs.getObject(c);
							if (v instanceof java.sql.Clob) v = ((java.sql.Clob) v).getSubString(1, (int) ((java.sql.Clob) v).length());
							row.put(md.getColumnLabel(c).toLowerCase(Locale.ROOT), v);
						}
						out.add(row);
					}
				}
			} else {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("count", ps.getUpdateCount());
				out.add(row);
			}
			return out;
		}
	}

	private void rollback() {
		try {
			db.rollback();
		} catch (SQLException ignored) {
			// nothing to undo
		}
	}

	List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
		return run(sql, args);
	}

	Map<String, Object> one(String sql, Object... args) throws SQLException {
		List<Map<String, Object>> r = run(sql, args);
		return r.isEmpty() ? null : r.get(0);
	}

	int update(String sql, Object... args) throws SQLException {
		return ((Number) run(sql, args).get(0).get("count")).intValue();
	}

	/** INSERT and return the generated key. */
	long insert(String sql, Object... args) throws SQLException {
		try (PreparedStatement ps = db.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			ps.executeUpdate();
			try (ResultSet k = ps.getGeneratedKeys()) {
				return k.next() ? k.getLong(1) : 0;
			}
		}
	}

	// ---------------------------------------------------------------- small helpers

	/** A value of the JSON body as text (numbers too), null when absent or null. */
	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		if (e == null || e.isJsonNull()) return null;
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static Integer num(String s) {
		try {
			return s == null ? null : Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static int num(String s, int dflt) {
		Integer n = num(s);
		return n == null ? dflt : n;
	}

	static String s(Object v) {
		if (v == null) return "";
		if (v instanceof BigDecimal) return ((BigDecimal) v).toPlainString();
		return v.toString();
	}

	/** The row with every value as text (null as ""), the form the app's beans read. */
	static Map<String, Object> strs(Map<String, Object> row) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : row.entrySet()) out.put(e.getKey(), s(e.getValue()));
		return out;
	}

	/** "a|b" as a list; absolute turns upload paths into URLs. */
	static List<String> pics(Object joined, boolean absolute) {
		List<String> out = new ArrayList<String>();
		for (String p : s(joined).split("\\|")) {
			if (p.isEmpty()) continue;
			out.add(absolute && !p.startsWith("http") ? UPLOADS + p : p);
		}
		return out;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok(Object data) {
		return map("status", 1, "data", data);
	}

	/** Failure whose message is the data the app toasts. */
	static Map<String, Object> fail(String msg) {
		return map("status", 0, "data", msg);
	}

	/** Failure for the endpoints the app Gson-parses before the status: data stays null. */
	static Map<String, Object> failNull(String msg) {
		return map("status", 0, "data", null, "message", msg);
	}

	static String hash(String s) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String newSession() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
