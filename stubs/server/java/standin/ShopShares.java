// Stand-in for the shop's PHP backend (the app's server, which can't be had); see ShopServer and shared/server-api.md.
package standin;

import static standin.ShopServer.blank;
import static standin.ShopServer.fail;
import static standin.ShopServer.map;
import static standin.ShopServer.num;
import static standin.ShopServer.ok;
import static standin.ShopServer.pics;
import static standin.ShopServer.s;
import static standin.ShopServer.str;
import static standin.ShopServer.strs;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Part of the shop backend stand-in: share posts (晒单), their comments and the picture uploads. */
class ShopShares {

	private final ShopServer db;
	private int uploaded;

	ShopShares(ShopServer db) {
		this.db = db;
	}

	/**
	 * Share/getAllShares. Through Public/appPort (manage false): code "limit,,order[,offset]", cover_img a "a|b" string.
	 * Through Appport/Members (manage true): code = limit, the poster's uid, cover_img a list of URLs.
	 * face_img is always a list of URLs.
	 */
	Object list(String code, String uid, boolean manage) throws SQLException {
		List<Map<String, Object>> rows;
		int offset = 0;
		if (manage) {
			if (num(uid) == null) return fail("请先登录");
			rows = db.rows("SELECT * FROM share_view WHERE uid = ? ORDER BY id DESC LIMIT ?", num(uid), num(code, 1000));
		} else {
			String[] p = code == null ? new String[0] : code.split(",", -1);
			String order = p.length > 2 && !blank(p[2]) ? p[2] : "id DESC";
			offset = p.length > 3 ? num(p[3], 0) : 0;
			rows = db.rows("SELECT * FROM share_view ORDER BY " + order + " LIMIT ? OFFSET ?", num(p.length > 0 ? p[0] : null, 5), offset);
		}
		if (rows.isEmpty() && offset > 0) return fail("没有更多晒单");
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : rows) {
			Map<String, Object> m = strs(r);
			m.put("cover_img", manage ? pics(r.get("cover_img"), true) : s(r.get("cover_img")));
			m.put("face_img", pics(r.get("face_img"), true));
			list.add(m);
		}
		return ok(map("page", "1", "list", list.isEmpty() && !manage ? null : list));
	}

	/** appport/share: a winner posts a share of the prize, or edits one (save:1). */
	Object save(JsonObject info) throws SQLException {
		String title = str(info, "title"), text = str(info, "info");
		if (blank(title) || blank(text)) return fail("标题和内容不能为空");
		if ("1".equals(str(info, "save"))) {
			int n = db.update("UPDATE share SET share_title = ?, share_info = ? WHERE id = ?", title.trim(), text.trim(), num(str(info, "id")));
			return n > 0 ? ok("修改成功") : fail("晒单不存在");
		}
		Map<String, Object> m = db.members.member(str(info, "uid"));
		if (m == null) return fail("请先登录");
		Integer goodsId = num(str(info, "goods_id")), expect = num(str(info, "expect"));
		Map<String, Object> iss = db.one("SELECT winning_uid FROM issue WHERE goods_id = ? AND expect = ?", goodsId, expect);
		if (iss == null || !m.get("uid").equals(iss.get("winning_uid"))) return fail("您没有获得该期商品，不能晒单");
		if (db.one("SELECT id FROM share WHERE uid = ? AND goods_id = ? AND expect = ?", m.get("uid"), goodsId, expect) != null) {
			return fail("您已经晒过单了");
		}
		StringBuilder imgs = new StringBuilder();
		JsonElement img = info.get("img");
		if (img != null && img.isJsonArray()) {
			for (JsonElement e : img.getAsJsonArray()) {
				String p = e.getAsString().replaceFirst("^https?://[^/]+/Public/Uploads/", "");
				if (!p.isEmpty()) imgs.append(imgs.length() == 0 ? "" : "|").append(p);
			}
		}
		db.insert("INSERT INTO share (uid, goods_id, expect, share_title, share_info, share_time, face_img) VALUES (?, ?, ?, ?, ?, ?, ?)",
				m.get("uid"), goodsId, expect, title.trim(), text.trim(), ShopMembers.now(), imgs.toString());
		return ok("晒单成功");
	}

	Object comments(String key) throws SQLException {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : db.rows("SELECT c.id, c.send_user_name, c.contents, c.add_time, m.uid_portrait FROM comment c"
				+ " LEFT JOIN member m ON m.uid = c.uid WHERE c.share_id = ? ORDER BY c.add_time DESC, c.id DESC", num(key))) {
			Map<String, Object> c = strs(r);
			c.put("img", ShopServer.UPLOADS + s(r.get("uid_portrait")));
			list.add(c);
		}
		return ok(list);
	}

	/** appport/comment: info {uid, username, info, id = the share}. */
	Object comment(JsonObject info) throws SQLException {
		String text = str(info, "info");
		if (blank(text)) return fail("评论内容不能为空");
		if (db.one("SELECT id FROM share WHERE id = ?", num(str(info, "id"))) == null) return fail("晒单不存在");
		Map<String, Object> m = db.members.member(str(info, "uid"));
		if (m == null) return fail("请先登录");
		db.insert("INSERT INTO comment (share_id, uid, send_user_name, contents, add_time) VALUES (?, ?, ?, ?, ?)", num(str(info, "id")),
				m.get("uid"), m.get("dear_name"), text.trim(), ShopMembers.now());
		return ok("评论成功");
	}

	/** appport/appUpload and appport/shartUploadImg: multipart uid + img; answers the path under /Public/Uploads/. */
	Object upload(ShopServer.Req req, String folder) throws SQLException {
		ShopServer.Part uid = req.parts.get("uid"), img = req.parts.get("img");
		Map<String, Object> m = uid == null ? null : db.members.member(new String(uid.data, StandardCharsets.UTF_8));
		if (m == null) return fail("请先登录");
		if (img == null || img.data.length == 0) return fail("请选择图片");
		String name = img.filename == null ? "" : img.filename.toLowerCase(Locale.ROOT);
		String type = img.contentType == null ? "" : img.contentType.toLowerCase(Locale.ROOT);
		String ext = name.endsWith(".png") || type.endsWith("png") ? "png" : name.endsWith(".gif") || type.endsWith("gif") ? "gif" : "jpg";
		String path = "upload/" + folder + "/" + m.get("uid") + "_" + System.currentTimeMillis() + "_" + (++uploaded) + "." + ext;
		db.uploads.put(path, img.data);
		return ok(path);
	}
}
