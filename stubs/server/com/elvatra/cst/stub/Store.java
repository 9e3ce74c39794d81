/*
 * Keeps each table as a list of JSONObject rows, newest first, in one map that the constructor
 * seeds, and answers each app action through the synchronized handle. Only file downloads, the
 * version file, knowledge pages, login and register skip the check that u names a user and that
 * digest equals the first 16 bytes of SHA-256 over login:password, in hex. List actions filter and
 * search rows, then cut them into pages. Creates go through add, which assigns a sequence id and
 * timestamps. Keys starting with "_" hold server-side state, which view strips before rows are
 * sent, and reads records userId/docId marks that hide rows from the notice lists.
 */
package com.elvatra.cst.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's server data and business rules: users, clients, contacts, projects,
 * feedback with photos and resume entries, sign-ins, leaves, comments, announcements, knowledge,
 * dictionaries and read marks, held in memory and seeded at start. Each action of the app is
 * answered from these tables as {"result": {"errorCode", "errorMessage"}, "data": {...}}.
 */
public class Store {

	/** A stored file: its content type and bytes. */
	public record Blob(String type, byte[] data) {
	}

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String PROBACK_CLASS = "com.joint.core.entity.ProBack";
	private static final String ANNOUNCE_CLASS = "com.joint.core.entity.Announce";

	/** The app version that the version file offers. */
	public int versionCode = 3;
	public String versionName = "1.1.1";

	private final Map<String, List<JSONObject>> db = new HashMap<>();
	private final Map<String, Blob> files = new HashMap<>();
	private final Set<String> reads = new HashSet<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();
	private int seq = 1000;

	public Store() {
		try {
			seed();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- dispatch

	/**
	 * Answers one request: a JSONObject, a String page or file, a Blob, or null when the name is
	 * unknown.
	 */
	public synchronized Object handle(String action, Map<String, String> p, Map<String, byte[]> up, String base)
			throws Exception {
		switch (action) {
		case "file.action":
			return files.get(p.getOrDefault("gridId", p.get("keyId")));
		case "MobileAppVersion_android.xml":
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>\n<versionCode>" + versionCode
					+ "</versionCode>\n<versionName>" + versionName + "</versionName>\n</update>\n";
		case "knowledge!webview.action": {
			JSONObject k = find("knowledge", p.get("keyId"));
			return k == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + k.optString("name")
					+ "</title></head><body><h3>" + k.optString("name") + "</h3>" + k.optString("contextHtml")
					+ "</body></html>";
		}
		case "users!login.action":
			return login(p);
		case "users!register.action":
			return register(p);
		}
		JSONObject me = user(p.get("u"));
		if (me == null || !digest(me).equals(p.get("digest"))) {
			return fail("登录信息已失效，请重新登录");
		}
		String id = p.get("keyId");
		switch (action) {
		case "client!getList.action":
			return page(search(t("client"), p), p);
		case "linkman!getList.action":
			return page(search(t("linkman"), p), p);
		case "proinfo!getList.action":
		case "proinfo!getListRelated.action":
			return page(search(filter(t("proinfo"), r -> projectIn(r, num(p.get("catalog"), 0), me)), p), p);
		case "proback!getList.action":
			return page(search(t("proback"), p), p);
		case "proback!getListAboutProinfo.action":
			return page(search(filter(t("proback"), r -> r.optString("projectId").equals(p.get("proinfoId"))), p), p);
		case "proback!getListAboutMe.action":
			return page(search(filter(t("proback"), r -> unread(me, r) && has(r.optJSONArray("noticeMan"), me)), p), p);
		case "announce!getList.action":
			return page(search(t("announce"), p), p);
		case "announce!getListRelated.action":
			return page(search(filter(t("announce"), r -> unread(me, r) && (r.optJSONArray("_users").length() == 0
					|| has(r.optJSONArray("_users"), me))), p), p);
		case "knowledge!getList.action":
			return page(search(t("knowledge"), p), p);
		case "comment!getList.action":
			return page(t("comment"), p);
		case "comment!getAboutMeList.action":
			return page(filter(t("comment"), r -> unread(me, r) && aboutMe(r, me) && inIds(id, r)), p);
		case "comment!getAboutTargetList.action":
			return thread(p);
		case "resume!getList.action":
			return page(filter(t("resume"), r -> r.optString("_backId").equals(id)), p);
		case "users!getList.action":
		case "users!getUserList.action":
			return users(p);
		case "push-log!getList.action":
			return page(filter(t("pushlog"), r -> r.optString("_uid").equals(me.optString("id")) && inIds(id, r)), p);
		case "client!getDetail.action":
		case "linkman!getDetail.action":
		case "proinfo!getDetail.action":
		case "proback!getDetail.action":
		case "prosignin!getDetail.action":
		case "proleave!getDetail.action":
		case "knowledge!getDetail.action":
		case "announce!getDetail.action":
		case "announcement!getDetail.action": {
			String table = action.substring(0, action.indexOf('!')).replace("announcement", "announce");
			JSONObject row = find(table, id);
			return row == null ? fail("记录不存在或已删除") : data(view(row));
		}
		case "proback!initDetail.action":
		case "proleave!initDetail.action": {
			JSONObject pro = find("proinfo", p.get("proinfoId"));
			if (pro == null) return fail("项目不存在");
			String today = LocalDate.now().toString();
			return data(action.startsWith("proback") ? o("projectId", pro.get("id"), "name", pro.get("name"), "backDate", today)
					: o("proInfoId", pro.get("id"), "proInfoName", pro.get("name"), "leaveDate", today));
		}
		case "proback!create.action":
			return createProback(me, p);
		case "proback!uploadPhoto.action":
			return uploadPhoto(me, p, up.get("photo"));
		case "proleave!create.action":
			return createLeave(me, p);
		case "comment!create.action":
			return createComment(me, p);
		case "proinfo!assign.action":
			return assign(me, p);
		case "dict!getDictList.action": {
			JSONArray rows = new JSONArray();
			for (JSONObject r : filter(t("dict"), r -> r.optString("_kind").equals(id))) rows.put(view(r));
			return data(o("keyWord", id, "dataRows", rows));
		}
		case "users!getCalendarDateList.action": {
			Set<String> days = new java.util.LinkedHashSet<>();
			for (JSONObject e : events(me, p)) days.add(e.optString("createDate").substring(0, 10));
			return data(o("dateList", new JSONArray(days)));
		}
		case "users!getCalendarList.action":
			return page(events(me, p), p);
		case "readinfo!create.action":
			if (empty(p.get("docId"))) return fail("缺少文档");
			reads.add(me.optString("id") + "/" + p.get("docId"));
			return ok(p.get("docId"));
		case "knowledge!fileview.action": {
			JSONObject k = find("knowledge", id);
			if (k == null || empty(k.optString("knowledgeId"))) return fail("该知识没有可预览的文件");
			return ok(base + "com/file.action?keyId=" + k.optString("knowledgeId"));
		}
		case "users!feedback.action": {
			String text = p.get("feedback.operateContent");
			if (empty(text)) return fail("反馈内容不能为空");
			return ok(add("feedback", me, "operateContent", text).optString("id"));
		}
		}
		return null;
	}

	// ---------------------------------------------------------------- users

	private JSONObject login(Map<String, String> p) throws Exception {
		JSONObject u = user(p.get("name"));
		if (u == null || !u.optString("_pwd").equals(p.get("password"))) {
			return fail("用户名或密码错误");
		}
		return data(o("uid", u.get("uid"), "name", u.get("_login"), "digest", digest(u)));
	}

	/** A check code waiting for the phone (what its SMS said), or null. */
	public synchronized String code(String phone) {
		for (Map.Entry<String, String> e : codes.entrySet()) if (e.getKey().endsWith("/" + phone)) return e.getValue();
		return null;
	}

	private JSONObject register(Map<String, String> p) throws Exception {
		String phone = p.get("UserName"), type = p.get("Type"), step = p.get("Step");
		String key = p.get("MapKey") + "/" + phone;
		boolean find = "3".equals(type);
		JSONObject u = user(phone);
		if (empty(phone) || !phone.matches("1\\d{10}")) return fail("请输入正确的手机号码");
		if (find && u == null) return fail("该手机号尚未注册");
		if (!find && u != null) return fail("该手机号已注册");
		if ("1".equals(step)) {
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(key, code);
			// Here the check code is only printed to standard output and kept in codes, where
			// code(phone) reads it back, rather than sent to the phone as an SMS.
			System.out.println("[stub-server] SMS to " + phone + ": check code " + code);
			return ok("验证码已发送");
		}
		if (codes.get(key) == null || !codes.get(key).equals(p.get("AuthCode"))) return fail("验证码错误");
		if ("2".equals(step)) return ok("验证通过");
		String pwd = p.get("PassWord");
		if (pwd == null || pwd.length() < 6) return fail("密码长度不能少于6位");
		codes.remove(key);
		if (find) {
			u.put("_pwd", pwd);
		} else {
			u = addUser(phone, pwd, phone, "#", phone, "2".equals(type) ? "企业用户" : "个人用户");
		}
		return ok(u.optString("id"));
	}

	private JSONObject users(Map<String, String> p) throws Exception {
		List<JSONObject> rows = new ArrayList<>(search(t("user"), p));
		JSONObject pro = find("proinfo", p.get("keyId"));
		if (pro != null) rows = filter(rows, r -> has(pro.optJSONArray("_members"), r));
		rows.sort(Comparator.comparing(r -> r.optString("pinYin")));
		return page(rows, p);
	}

	private JSONObject user(String login) {
		return login == null ? null : first(t("user"), r -> login.equals(r.optString("_login")));
	}

	private static String digest(JSONObject u) throws Exception {
		byte[] h = MessageDigest.getInstance("SHA-256")
				.digest((u.optString("_login") + ":" + u.optString("_pwd")).getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) sb.append(String.format("%02x", h[i]));
		return sb.toString();
	}

	// ---------------------------------------------------------------- creates

	private JSONObject createProback(JSONObject me, Map<String, String> p) throws Exception {
		String id = p.get("keyId");
		JSONObject back = empty(id) ? dup(me, "proback", p.get("timestamp")) : find("proback", id);
		if (!empty(id) && back == null) return fail("反馈不存在或已删除");
		if (empty(id) && back != null) return ok(back.optString("id"));
		JSONObject pro = find("proinfo", empty(p.get("proinfoId")) && back != null ? back.optString("projectId") : p.get("proinfoId"));
		if (pro == null) return fail("项目不存在");
		JSONObject cat = find("dict", p.get("categoryId"));
		if (cat == null && back == null) return fail("反馈类别不能为空");
		if (empty(p.get("backdate")) && back == null) return fail("反馈日期不能为空");
		if (back == null) {
			back = add("proback", me, "photoList", new JSONArray(), "noticeMan", new JSONArray(), "hasResume", "0",
					"_timestamp", p.get("timestamp"));
		} else {
			back.put("modifyDate", now());
			addResume(back, me, "修改了反馈");
		}
		back.put("projectId", pro.get("id")).put("name", pro.get("name"));
		if (cat != null) back.put("categoryId", cat.get("id")).put("categoryName", cat.get("name"));
		set(back, "backDate", p.get("backdate"));
		set(back, "content", p.get("proBack.content"));
		set(back, "mark", p.get("proBack.mark"));
		set(back, "regular", p.get("proBack.regular"));
		set(back, "address", p.get("addressBack"));
		set(back, "latitude", p.get("latitude"));
		set(back, "longitude", p.get("longitude"));
		set(back, "picAmount", p.get("proBack.picAmount"));
		if (p.get("photoIds") != null) {
			List<String> keep = Arrays.asList(p.get("photoIds").split("[,;]"));
			JSONArray photos = new JSONArray();
			for (Object g : list(back.getJSONArray("photoList"))) if (keep.contains(g)) photos.put(g);
			back.put("photoList", photos);
		}
		if (p.get("noticeIds") != null) {
			JSONArray notice = new JSONArray();
			for (String uid : p.get("noticeIds").split("[,;]")) {
				JSONObject u = find("user", uid);
				if (u == null) continue;
				notice.put(o("id", u.get("id"), "uid", u.get("uid"), "name", u.get("name")));
				push(u, back, "反馈提醒", me.optString("name") + " 提醒您查看反馈：" + back.optString("name"));
				reads.remove(u.optString("id") + "/" + back.optString("id"));
			}
			back.put("noticeMan", notice);
		}
		return ok(back.optString("id"));
	}

	private JSONObject uploadPhoto(JSONObject me, Map<String, String> p, byte[] photo) throws Exception {
		JSONObject back = find("proback", p.get("keyId"));
		if (back == null) return fail("反馈不存在或已删除");
		if (photo == null || photo.length == 0) return fail("没有收到图片");
		String gridId = id();
		files.put(gridId, new Blob(photo.length > 0 && photo[0] == (byte) 0x89 ? "image/png" : "image/jpeg", photo));
		back.getJSONArray("photoList").put(gridId);
		back.put("picAmount", String.valueOf(back.getJSONArray("photoList").length()));
		return ok(gridId);
	}

	private JSONObject createLeave(JSONObject me, Map<String, String> p) throws Exception {
		JSONObject pro = find("proinfo", p.get("proinfoId"));
		if (pro == null) return fail("请假项目不存在");
		if (empty(p.get("strLeaveDate"))) return fail("请假日期不能为空");
		if (empty(p.get("strReason"))) return fail("请假原因不能为空");
		JSONObject leave = dup(me, "proleave", p.get("timestamp"));
		if (leave == null) {
			leave = add("proleave", me, "proInfoId", pro.get("id"), "proInfoName", pro.get("name"),
					"leaveDate", p.get("strLeaveDate"), "reason", p.get("strReason"), "_timestamp", p.get("timestamp"));
		}
		return ok(leave.optString("id"));
	}

	private JSONObject createComment(JSONObject me, Map<String, String> p) throws Exception {
		String targetId = p.get("comment.targetId"), text = p.get("comment.text");
		JSONObject target = find("proback", targetId);
		if (target == null) target = find("announce", targetId);
		if (target == null) return fail("评论对象不存在");
		if (empty(text)) return fail("评论内容不能为空");
		JSONObject c = comment(me, target, text, empty(p.get("comment.atUsers")) ? new String[0]
				: p.get("comment.atUsers").split("[,;]"));
		if (!empty(p.get("comment.targetClass"))) c.put("targetClass", p.get("comment.targetClass"));
		return ok(c.optString("id"));
	}

	private JSONObject assign(JSONObject me, Map<String, String> p) throws Exception {
		JSONObject pro = find("proinfo", p.get("keyId"));
		if (pro == null) return fail("项目不存在");
		if (pro.optBoolean("_finished")) return fail("项目已完工，无法签到");
		if (empty(p.get("addressSignin"))) return fail("未能获取当前位置，请稍后再试");
		String today = LocalDate.now().toString();
		JSONObject last = first(t("prosignin"), r -> r.optString("createrId").equals(me.optString("id"))
				&& r.optString("proInfoId").equals(pro.optString("id")) && r.optString("createDate").startsWith(today));
		String status = last != null && "签到".equals(last.optString("status")) ? "签退" : "签到";
		JSONObject s = add("prosignin", me, "proInfoId", pro.get("id"), "proInfoName", pro.get("name"),
				"proInfoArea", area(pro), "proInfoAddress", pro.get("address"), "address", p.get("addressSignin"),
				"latitude", p.get("latitude"), "longitude", p.get("longitude"), "status", status);
		return ok(status + "成功！\n项目：" + pro.optString("name") + "\n地点：" + p.get("addressSignin") + "\n时间："
				+ s.optString("createDate"));
	}

	/** A create already stored for the same user and timestamp (the app resending it), or null. */
	private JSONObject dup(JSONObject me, String table, String timestamp) {
		return empty(timestamp) ? null : first(t(table), r -> timestamp.equals(r.optString("_timestamp"))
				&& r.optString("createrId").equals(me.optString("id")));
	}

	// ---------------------------------------------------------------- lists

	/** The comments on one target, oldest first; itemIndex is the position of commentId. */
	private JSONObject thread(Map<String, String> p) throws Exception {
		List<JSONObject> rows = filter(t("comment"), r -> r.optString("targetId").equals(p.get("ctargetId")));
		java.util.Collections.reverse(rows); // the table is newest first: keep creation order within one second
		rows.sort(Comparator.comparing(r -> r.optString("createDate")));
		JSONObject page = page(rows, p);
		JSONObject d = page.getJSONObject("data");
		JSONArray dr = d.getJSONArray("dataRows");
		for (int i = 0; i < dr.length(); i++) {
			if (dr.getJSONObject(i).optString("id").equals(p.get("commentId"))) d.put("itemIndex", i);
		}
		return page;
	}

	/** In [_startTime, _endTime): the sign-ins and leaves of one project when given, else the user's. */
	private List<JSONObject> events(JSONObject me, Map<String, String> p) throws Exception {
		long from = Long.parseLong(p.getOrDefault("_startTime", "0"));
		long to = Long.parseLong(p.getOrDefault("_endTime", String.valueOf(Long.MAX_VALUE)));
		String project = p.get("proinfoId");
		List<JSONObject> out = new ArrayList<>();
		for (String table : new String[] { "prosignin", "proleave" }) {
			for (JSONObject r : t(table)) {
				boolean leave = table.equals("proleave");
				String time = leave && r.optString("leaveDate").matches("\\d{4}-\\d{2}-\\d{2}.*")
						? r.optString("leaveDate").substring(0, 10) + " 00:00:00" : r.optString("createDate");
				long ms = LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
				if (ms < from || ms >= to || !(empty(project) ? r.optString("createrId").equals(me.optString("id"))
						: project.equals(r.optString("proInfoId")))) continue;
				out.add(o("id", r.get("id"), "type", leave ? "Leave" : "Signin", "createDate", time,
						"createrId", r.get("createrId"), "createrName", r.get("createrName"),
						"name", (leave ? "请假" : r.optString("status")) + "：" + r.optString("proInfoName"),
						"remark", r.optString("createrName") + " " + (leave ? r.optString("reason") : r.optString("address"))));
			}
		}
		out.sort(Comparator.comparing(r -> r.optString("createDate")));
		return out;
	}

	/** catalog 1: unfinished, 2: finished, 14: the user's unfinished projects, else all. */
	private static boolean projectIn(JSONObject r, int catalog, JSONObject me) {
		boolean finished = r.optBoolean("_finished");
		switch (catalog) {
		case 1:
			return !finished;
		case 2:
			return finished;
		case 14:
			return !finished && has(r.optJSONArray("_members"), me);
		default:
			return true;
		}
	}

	private boolean aboutMe(JSONObject c, JSONObject me) {
		if (c.optString("createrId").equals(me.optString("id"))) return false;
		if (Arrays.asList(c.optString("atUsers").split(",")).contains(me.optString("id"))) return true;
		JSONObject target = find("proback", c.optString("targetId"));
		if (target == null) target = find("announce", c.optString("targetId"));
		return target != null && target.optString("createrId").equals(me.optString("id"));
	}

	/** Whether the row is one of the given ids (all rows when none are given). */
	private static boolean inIds(String ids, JSONObject r) {
		return empty(ids) || Arrays.asList(ids.split("[,;]")).contains(r.optString("id"));
	}

	private boolean unread(JSONObject me, JSONObject doc) {
		return !reads.contains(me.optString("id") + "/" + doc.optString("id"));
	}

	private static List<JSONObject> search(List<JSONObject> rows, Map<String, String> p) {
		String prop = p.get("pageProperty"), kw = p.get("pageKeyword");
		if (empty(prop) || empty(kw)) return rows;
		return filter(rows, r -> r.optString(prop).toLowerCase().contains(kw.toLowerCase())
				|| r.optString("pinYin").contains(kw.toLowerCase()));
	}

	/** One page: pageIndex from 1 (0 or less: all rows at once) and pageSize. */
	private static JSONObject page(List<JSONObject> rows, Map<String, String> p) throws Exception {
		int size = num(p.get("pageSize"), 10), index = num(p.get("pageIndex"), 1), total = rows.size();
		if (index < 1) {
			index = 1;
			size = Math.max(total, 1);
		}
		size = Math.max(size, 1);
		JSONArray arr = new JSONArray();
		for (int i = (index - 1) * size; i < Math.min(total, index * size); i++) arr.put(view(rows.get(i)));
		return data(o("pageNum", index, "pageSize", size, "pageCount", (total + size - 1) / size,
				"totalCount", total, "dataRows", arr));
	}

	// ---------------------------------------------------------------- rows

	private List<JSONObject> t(String table) {
		return db.computeIfAbsent(table, k -> new ArrayList<>());
	}

	private JSONObject find(String table, String id) {
		return id == null ? null : first(t(table), r -> id.equals(r.optString("id")));
	}

	private static JSONObject first(List<JSONObject> rows, Predicate<JSONObject> test) {
		for (JSONObject r : rows) if (test.test(r)) return r;
		return null;
	}

	private static List<JSONObject> filter(List<JSONObject> rows, Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : rows) if (test.test(r)) out.add(r);
		return out;
	}

	/** Whether a list of users (ids or {id}) holds the user. */
	private static boolean has(JSONArray users, JSONObject u) {
		if (users == null) return false;
		for (Object x : list(users)) {
			Object id = x instanceof JSONObject ? ((JSONObject) x).opt("id") : x;
			if (u.optString("id").equals(String.valueOf(id))) return true;
		}
		return false;
	}

	private static List<Object> list(JSONArray a) {
		List<Object> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) out.add(a.opt(i));
		return out;
	}

	/** The row as the app reads it: without the server's own keys (those starting with "_"). */
	private static JSONObject view(JSONObject row) throws Exception {
		JSONObject v = new JSONObject();
		for (java.util.Iterator<String> it = row.keys(); it.hasNext();) {
			String k = it.next();
			if (!k.startsWith("_")) v.put(k, row.get(k));
		}
		return v;
	}

	/** Adds a row, newest first, created now by the given user unless kv names createDate. */
	private JSONObject add(String table, JSONObject by, Object... kv) throws Exception {
		String now = now();
		JSONObject r = o("id", id(), "createDate", now, "modifyDate", now);
		if (by != null) {
			r.put("createrId", by.get("id")).put("createrName", by.get("name")).put("createrFace", by.opt("portrait"));
		}
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		r.put("modifyDate", r.get("createDate"));
		t(table).add(0, r);
		return r;
	}

	private void addResume(JSONObject back, JSONObject by, String text) throws Exception {
		add("resume", by, "_backId", back.get("id"), "bizerName", by.get("name"), "eventDate", now(), "textObject", text);
		back.put("hasResume", "1");
	}

	private JSONObject comment(JSONObject by, JSONObject target, String text, String[] at, Object... kv) throws Exception {
		boolean back = target.has("projectId");
		StringBuilder names = new StringBuilder();
		for (String uid : at) {
			JSONObject u = find("user", uid);
			if (u == null) continue;
			names.append(names.length() > 0 ? " @" : "@").append(u.optString("name"));
			push(u, target, "评论提醒", by.optString("name") + " 在评论中提到了您");
		}
		List<Object> all = new ArrayList<>(Arrays.asList(kv));
		all.addAll(Arrays.asList("targetId", target.get("id"), "targetClass", back ? PROBACK_CLASS : ANNOUNCE_CLASS,
				"text", text, "atUsers", String.join(",", at), "atUsersName", names.toString(), "mobile", by.get("_login"),
				"subject", (back ? "反馈：" : "公告：") + target.optString("name")));
		return add("comment", by, all.toArray());
	}

	private void push(JSONObject to, JSONObject target, String name, String content) throws Exception {
		add("pushlog", null, "_uid", to.get("id"), "name", name, "content", content, "targetId", target.get("id"));
	}

	private JSONObject addUser(String login, String pwd, String name, String head, String pinyin, String dept)
			throws Exception {
		JSONObject u = add("user", null, "name", name, "pinYinHead", head, "pinYin", pinyin,
				"companyId", "C1", "companyName", "中建易达工程有限公司", "companySubName", "中建易达",
				"departmentId", "D" + Math.abs(dept.hashCode() % 1000), "departmentName", dept, "mobile", login,
				"_login", login, "_pwd", pwd);
		return u.put("uid", u.get("id"));
	}

	private static void set(JSONObject r, String key, String value) throws JSONException {
		if (value != null) r.put(key, value);
	}

	private static String area(JSONObject r) {
		return r.optString("province") + r.optString("city") + r.optString("county");
	}

	private String id() {
		return String.valueOf(++seq);
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static String ago(int days, int hour) {
		return LocalDate.now().minusDays(days).atTime(hour, 15).format(TIME);
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	static JSONObject o(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	private static JSONObject result(int code, String message) {
		return o("result", o("errorCode", code, "errorMessage", message));
	}

	private static JSONObject ok(String message) {
		return result(1, message);
	}

	private static JSONObject fail(String message) {
		return result(0, message);
	}

	private static JSONObject data(JSONObject d) throws JSONException {
		return ok("").put("data", d);
	}

	private static byte[] picture(Color color) throws Exception {
		BufferedImage img = new BufferedImage(96, 72, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 96; x++) for (int y = 0; y < 72; y++) img.setRGB(x, y, (x / 12 + y / 12) % 2 == 0 ? color.getRGB() : -1);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}

	// ---------------------------------------------------------------- seed

	private void seed() throws Exception {
		JSONObject zw = addUser("13800000001", "123456", "张伟", "ZW", "zhangwei", "工程部");
		JSONObject ln = addUser("13800000002", "123456", "李娜", "LN", "lina", "工程部");
		JSONObject wf = addUser("13800000003", "123456", "王芳", "WF", "wangfang", "质检部");
		JSONObject cm = addUser("13800000004", "123456", "陈明", "CM", "chenming", "市场部");
		addUser("13800000005", "123456", "赵磊", "ZL", "zhaolei", "质检部");

		String[] cats = { "质量问题", "安全隐患", "进度延误", "材料问题", "其他" };
		for (int i = cats.length - 1; i >= 0; i--) add("dict", null, "name", cats[i], "_kind", "ProBackCategory");

		JSONObject c1 = add("client", cm, "createDate", ago(90, 9), "name", "华东建设集团", "subName", "华东建设", "typeName", "国有企业",
				"province", "上海市", "city", "上海市", "county", "浦东新区", "invoiceTitle", "华东建设集团有限公司",
				"situtation", "长期合作", "remark", "年度框架协议客户", "pinYin", "huadongjianshejituan");
		JSONObject c2 = add("client", cm, "createDate", ago(80, 10), "name", "南方置业", "subName", "南方置业", "typeName", "民营企业",
				"province", "广东省", "city", "广州市", "county", "天河区", "invoiceTitle", "南方置业有限公司",
				"situtation", "洽谈中", "remark", "", "pinYin", "nanfangzhiye");
		JSONObject c3 = add("client", cm, "createDate", ago(70, 11), "name", "北辰物业", "subName", "北辰", "typeName", "民营企业",
				"province", "北京市", "city", "北京市", "county", "朝阳区", "invoiceTitle", "北辰物业管理有限公司",
				"situtation", "已完成合作", "remark", "维修项目", "pinYin", "beichenwuye");
		add("client", cm, "createDate", ago(60, 9), "name", "西湖园林", "subName", "西湖园林", "typeName", "事业单位",
				"province", "浙江省", "city", "杭州市", "county", "西湖区", "invoiceTitle", "杭州西湖园林管理处",
				"situtation", "潜在客户", "remark", "", "pinYin", "xihuyuanlin");

		JSONObject[] lc = { c1, c1, c2, c3 };
		String[][] mv = { { "周强", "项目经理", "13900000001", "zhouqiang" }, { "吴静", "采购主管", "13900000002", "wujing" },
				{ "孙浩", "工程总监", "13900000003", "sunhao" }, { "郑丽", "物业经理", "13900000004", "zhengli" } };
		for (int i = 0; i < mv.length; i++) {
			JSONObject c = lc[i];
			add("linkman", cm, "createDate", ago(50 - i, 9), "name", mv[i][0], "subName", c.get("subName"), "clientId", c.get("id"),
					"clientName", c.get("name"), "duty", mv[i][1], "mobile", mv[i][2], "mobile_back", "",
					"tel", "021-6000000" + i, "email", mv[i][3] + "@example.com", "birthday", "198" + i + "-0" + (i + 3) + "-12",
					"preferences", i % 2 == 0 ? "喜欢喝茶" : "关注工期", "remark", "", "pinYin", mv[i][3]);
		}

		JSONObject p1 = project(cm, c1, "周强", "华东总部大楼改造", "改造工程", "张伟", false, 40, zw, ln, wf);
		JSONObject p2 = project(cm, c2, "孙浩", "南方花园绿化", "绿化工程", "李娜", false, 30, ln, zw);
		project(cm, c3, "郑丽", "北辰小区管网维修", "维修工程", "王芳", true, 120, wf, zw);
		project(cm, c1, "吴静", "华东仓库照明", "照明工程", "张伟", true, 200, zw);

		JSONObject b1 = feedback(ln, p1, cats[0], ago(3, 10), "三层卫生间防水层有渗漏", "1", new Color(200, 60, 60), zw, wf);
		JSONObject b2 = feedback(zw, p1, cats[1], ago(2, 14), "脚手架连接件松动，已要求整改", "0", new Color(60, 120, 200), ln);
		JSONObject b3 = feedback(wf, p2, cats[2], ago(1, 9), "苗木未按期进场", "1", null, zw);
		feedback(zw, p2, cats[3], ago(0, 8), "草皮规格与图纸不符", "0", null);
		add("resume", wf, "createDate", ago(2, 16), "_backId", b1.get("id"), "bizerName", "王芳", "eventDate", ago(2, 16), "textObject", "复查：渗漏点已定位");
		add("resume", ln, "createDate", ago(1, 11), "_backId", b1.get("id"), "bizerName", "李娜", "eventDate", ago(1, 11), "textObject", "整改完成，重做防水层");
		b1.put("hasResume", "1");

		for (int d = 6; d >= 1; d -= 2) {
			JSONObject pro = d == 4 ? p2 : p1;
			for (String st : new String[] { "签到", "签退" }) {
				add("prosignin", zw, "createDate", ago(d, st.equals("签到") ? 8 : 17), "proInfoId", pro.get("id"),
						"proInfoName", pro.get("name"), "proInfoArea", area(pro), "proInfoAddress", pro.get("address"),
						"address", pro.get("address"), "latitude", "31.2304", "longitude", "121.4737", "status", st);
			}
		}
		add("proleave", zw, "createDate", ago(8, 9), "proInfoId", p1.get("id"), "proInfoName", p1.get("name"),
				"leaveDate", LocalDate.now().minusDays(5).toString(), "reason", "家中有事");
		add("proleave", ln, "createDate", ago(4, 9), "proInfoId", p2.get("id"), "proInfoName", p2.get("name"),
				"leaveDate", LocalDate.now().plusDays(2).toString(), "reason", "体检");

		JSONObject a1 = add("announce", cm, "createDate", ago(10, 9), "name", "安全生产月活动通知", "publishTime", ago(10, 9),
				"content", "本月为安全生产月，各项目部须组织一次安全培训。", "callType", "全体人员", "usersSet", "", "_users", new JSONArray());
		JSONObject a2 = add("announce", cm, "createDate", ago(3, 9), "name", "华东总部项目周例会", "publishTime", ago(3, 9),
				"content", "周五下午三点在项目部召开周例会。", "callType", "指定人员", "usersSet", "张伟;李娜",
				"_users", new JSONArray().put(zw.get("id")).put(ln.get("id")));
		add("announce", cm, "createDate", ago(1, 9), "name", "质检部季度检查安排", "publishTime", ago(1, 9),
				"content", "下周起对在建项目进行季度质量检查。", "callType", "指定人员", "usersSet", "王芳",
				"_users", new JSONArray().put(wf.get("id")));

		comment(wf, b1, "请尽快安排复查", new String[] { zw.optString("id") }, "createDate", ago(3, 11));
		comment(zw, b1, "已安排明天复查", new String[0], "createDate", ago(3, 15));
		JSONObject read = comment(ln, b2, "收到，今天整改完毕", new String[0], "createDate", ago(2, 16));
		comment(ln, b3, "苗木供应商已催促", new String[] { wf.optString("id") }, "createDate", ago(1, 10));
		comment(ln, a2, "准时参加", new String[0], "createDate", ago(3, 10));
		reads.add(zw.optString("id") + "/" + read.optString("id"));
		reads.add(zw.optString("id") + "/" + a1.optString("id"));

		String[][] knowledge = { { "混凝土施工规范", "施工规范", "土建", "<p>浇筑前检查模板与钢筋，分层浇筑并振捣密实。</p>" },
				{ "高处作业安全要点", "安全管理", "高处作业", "<p>作业人员必须系挂安全带，脚手架每日检查。</p>" },
				{ "防水工程验收标准", "质量验收", "防水", "" } };
		for (int i = 0; i < knowledge.length; i++) {
			String fileId = i == 1 ? "" : id();
			if (!fileId.isEmpty()) {
				files.put(fileId, new Blob("text/plain;charset=utf-8", (knowledge[i][0] + "\n" + knowledge[i][3].replaceAll("<[^>]+>", ""))
						.getBytes(StandardCharsets.UTF_8)));
			}
			add("knowledge", cm, "createDate", ago(30 - i, 9), "name", knowledge[i][0], "superType", knowledge[i][1], "subType", knowledge[i][2],
					"contextHtml", knowledge[i][3], "knowledgeId", fileId);
		}
	}

	private JSONObject project(JSONObject by, JSONObject client, String linkman, String name, String category, String chief,
			boolean finished, int daysAgo, JSONObject... members) throws Exception {
		JSONArray m = new JSONArray();
		for (JSONObject u : members) m.put(u.get("id"));
		LocalDate start = LocalDate.now().minusDays(daysAgo);
		return add("proinfo", by, "createDate", ago(daysAgo + 5, 9), "name", name, "categoryName", category, "chief", chief,
				"clientId", client.get("id"), "clientName", client.get("name"), "linkmanName", linkman,
				"province", client.get("province"), "city", client.get("city"), "county", client.get("county"),
				"address", client.optString("county") + name + "项目部", "start", start.toString(),
				"end", start.plusDays(finished ? 60 : 180).toString(), "group", chief + "项目组",
				"_finished", finished, "_members", m);
	}

	private JSONObject feedback(JSONObject by, JSONObject pro, String category, String time, String content, String regular,
			Color photo, JSONObject... notice) throws Exception {
		JSONObject cat = first(t("dict"), r -> category.equals(r.optString("name")));
		JSONArray photos = new JSONArray(), men = new JSONArray();
		if (photo != null) {
			for (int i = 0; i < 2; i++) {
				String g = id();
				files.put(g, new Blob("image/png", picture(i == 0 ? photo : photo.darker())));
				photos.put(g);
			}
		}
		for (JSONObject u : notice) men.put(o("id", u.get("id"), "uid", u.get("uid"), "name", u.get("name")));
		return add("proback", by, "createDate", time, "projectId", pro.get("id"), "name", pro.get("name"),
				"categoryId", cat.get("id"), "categoryName", category, "backDate", time.substring(0, 10),
				"content", content, "mark", "", "regular", regular, "address", pro.get("address"), "locationId", "",
				"photoList", photos, "picAmount", String.valueOf(photos.length()), "noticeMan", men, "hasResume", "0");
	}
}
