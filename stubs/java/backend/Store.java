// Part of the stand-in for the app's remote server (see Backend.java).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The server's data: the seed tables (one JSONArray of rows per table), sessions, SMS codes, uploads, and the model views. */
class Store {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Pattern REL_DATE = Pattern.compile("D([+-]\\d+)( \\d\\d:\\d\\d:\\d\\d)?");

	final JSONObject db;
	final String root;
	final Set<String> sessions = new HashSet<>();
	final Map<String, String> sms = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	/** The last id given out per table, so that a deleted row's id is never given again. */
	private final Map<String, Integer> lastIds = new HashMap<>();

	/** Loads the seed: "{h}" becomes the server root, "D-3 08:00:00" the date three days before today. */
	Store(String root, String seed) {
		this.root = root;
		db = JSON.parseObject(seed.replace("{h}", root), Feature.OrderedField);
		for (Object table : db.values()) {
			if (!(table instanceof JSONArray)) continue;
			for (Object row : (JSONArray) table) {
				if (!(row instanceof JSONObject)) continue;
				for (Map.Entry<String, Object> e : ((JSONObject) row).entrySet()) {
					Matcher m = REL_DATE.matcher(String.valueOf(e.getValue()));
					if (e.getValue() instanceof String && m.matches())
						e.setValue(LocalDate.now().plusDays(Integer.parseInt(m.group(1))) + (m.group(2) == null ? " 00:00:00" : m.group(2)));
				}
			}
		}
	}

	// ---- tables ----

	JSONArray t(String name) {
		JSONArray a = db.getJSONArray(name);
		if (a == null) db.put(name, a = new JSONArray());
		return a;
	}

	List<JSONObject> rows(String table, Predicate<JSONObject> p) {
		List<JSONObject> r = new ArrayList<>();
		for (Object o : t(table)) if (p.test((JSONObject) o)) r.add((JSONObject) o);
		return r;
	}

	JSONObject first(String table, Predicate<JSONObject> p) {
		List<JSONObject> r = rows(table, p);
		return r.isEmpty() ? null : r.get(0);
	}

	JSONObject byId(String table, String id) {
		return id == null ? null : first(table, r -> id.equals(r.getString("id")));
	}

	JSONObject need(String table, String id, String msg) {
		JSONObject r = byId(table, id);
		if (r == null) throw new Api.Fail("1001", msg);
		return r;
	}

	JSONObject add(String table, JSONObject row) {
		int max = lastIds.getOrDefault(table, 0);
		for (Object o : t(table)) max = Math.max(max, ((JSONObject) o).getIntValue("id"));
		lastIds.put(table, max + 1);
		row.put("id", String.valueOf(max + 1));
		t(table).add(row);
		return row;
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject copy(JSONObject o) {
		return new JSONObject(new LinkedHashMap<>(o));
	}

	/** Newest first by the given date key. */
	static List<JSONObject> desc(List<JSONObject> l, String key) {
		l.sort((a, b) -> String.valueOf(b.getString(key)).compareTo(String.valueOf(a.getString(key))));
		return l;
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static String today() {
		return LocalDate.now().toString();
	}

	static String day(String time) {
		return time == null || time.length() < 10 ? "" : time.substring(0, 10);
	}

	/** "yyyy-M-d" or "yyyy-M-d H:m:s" (as the pickers send) to "yyyy-MM-dd HH:mm:ss". */
	static String norm(String s) {
		String[] f = s.trim().split("[^0-9]+");
		if (f.length < 3 || f[0].isEmpty()) throw new Api.Fail("1001", "时间格式不正确");
		int[] v = new int[6];
		for (int i = 0; i < Math.min(6, f.length); i++) v[i] = Integer.parseInt(f[i]);
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", v[0], v[1], v[2], v[3], v[4], v[5]);
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean in(String v, String... set) {
		for (String s : set) if (s.equals(v)) return true;
		return false;
	}

	// ---- relations ----

	JSONObject account(String role, String login) {
		return first("accounts", a -> role.equals(a.getString("role")) && !login.isEmpty()
				&& (login.equals(a.getString("username")) || login.equals(a.getString("phone"))));
	}

	JSONObject machineOfDriver(String driverId) {
		return driverId == null ? null : first("machines", m -> driverId.equals(m.getString("driverId")));
	}

	/** The machine's booked ("2") order, covering the day when one is given. */
	JSONObject activeOrder(JSONObject machine, String day) {
		if (machine == null) return null;
		List<JSONObject> l = desc(rows("orders", o -> machine.getString("id").equals(o.getString("machineId"))
				&& "2".equals(o.getString("progressStatus"))
				&& (day == null || day(o.getString("startTime")).compareTo(day) <= 0 && day.compareTo(day(o.getString("endTime"))) <= 0)), "startTime");
		return l.isEmpty() ? null : l.get(0);
	}

	JSONObject shift(JSONObject order, String day) {
		JSONArray h = db.getJSONArray("shift");
		return obj("id", order.getString("id"), "startTime", day + " " + h.getString(0), "endTime", day + " " + h.getString(1));
	}

	/** The driver's latest sign-in of the day. */
	JSONObject signOf(String driverId, String day) {
		List<JSONObject> l = desc(rows("signs", s -> driverId.equals(s.getString("driverId")) && day.equals(day(s.getString("arriveTime")))), "arriveTime");
		return l.isEmpty() ? null : l.get(0);
	}

	/** 1-4 signed in with that type; 5 signed out (rest); 6 shift but not signed in; idle when no shift today. */
	String signStatus(String driverId, JSONObject machine, String idle) {
		if (driverId == null) return "7";
		JSONObject s = signOf(driverId, today());
		if (s != null) return s.getString("leaveTime") == null ? s.getString("signType") : "5";
		return activeOrder(machine, today()) != null ? "6" : idle;
	}

	List<JSONObject> faults(Predicate<JSONObject> p) {
		return desc(rows("faults", p), "happenTime");
	}

	// ---- model views (keys = the app's model properties) ----

	void regions(JSONObject j) {
		for (String k : new String[]{"province", "city", "district"})
			if (j.getString(k + "Id") != null) j.put(k + "Name", db.getJSONObject("regions").getString(j.getString(k + "Id")));
	}

	JSONObject user(JSONObject a) {
		JSONObject u = copy(a);
		u.remove("password");
		u.remove("openId");
		if (u.getString("avatar") == null) u.put("avatar", "");
		regions(u);
		if ("3".equals(a.getString("role"))) {
			JSONObject m = machineOfDriver(a.getString("id"));
			JSONObject provider = byId("accounts", a.getString("providerId"));
			if (provider != null) u.put("providerName", provider.getString("companyName"));
			if (m != null) {
				u.put("machineId", m.getString("id"));
				u.put("machineName", m.getString("machineName"));
				JSONObject o = activeOrder(m, null);
				if (o != null) u.put("projectId", o.getString("projectId"));
			}
		}
		return u;
	}

	JSONObject driver(JSONObject d) {
		String id = d.getString("id");
		JSONObject m = machineOfDriver(id);
		JSONObject j = obj("id", id, "trueName", d.getString("trueName"), "avatar", d.getString("avatar"), "gender", d.getString("gender"),
				"driveLevel", d.getString("driveLevel"), "priceHour", d.getString("priceHour"), "experience", d.getString("experience"),
				"signStatus", m == null ? "-1" : signStatus(id, m, "7"));
		if (m != null) {
			j.put("machineId", m.getString("id"));
			JSONObject c = byId("categories", m.getString("categoryId"));
			if (c != null) j.put("categoryName", c.getString("name"));
			JSONObject p = projectOfDriver(id);
			if (p != null) j.put("projectName", p.getString("projectName"));
		}
		return j;
	}

	JSONObject projectOfDriver(String driverId) {
		JSONObject o = activeOrder(machineOfDriver(driverId), null);
		return o == null ? null : byId("projects", o.getString("projectId"));
	}

	JSONObject machine(JSONObject m, String viewerId) {
		String id = m.getString("id");
		JSONObject j = copy(m);
		regions(j);
		JSONArray imgs = m.getJSONArray("imgsList");
		j.put("icon", imgs.isEmpty() ? "" : imgs.getString(0));
		j.put("imgs", j.getString("icon"));
		JSONObject c = byId("categories", m.getString("categoryId"));
		if (c != null) j.put("categoryName", c.getString("name"));
		JSONObject d = byId("accounts", m.getString("driverId"));
		if (d != null) j.put("driver", driver(d));
		JSONObject o = activeOrder(m, null);
		JSONObject p = o == null ? null : byId("projects", o.getString("projectId"));
		if (p != null) j.put("projectName", p.getString("projectName"));
		j.put("signStatus", signStatus(m.getString("driverId"), m, "5"));
		j.put("workStatus", "1".equals(j.getString("signStatus")) ? "1" : "0");
		j.put("collect", viewerId != null && first("collects", r -> viewerId.equals(r.getString("userId")) && id.equals(r.getString("machineId"))) != null);
		j.put("success", viewerId != null && first("orders", r -> viewerId.equals(r.getString("userId")) && id.equals(r.getString("machineId"))
				&& "2".equals(r.getString("progressStatus"))) != null);
		return j;
	}

	JSONObject project(JSONObject p) {
		JSONObject j = copy(p);
		regions(j);
		j.put("warning", !faults(f -> p.getString("id").equals(f.getString("projectId"))).isEmpty());
		return j;
	}

	JSONObject order(JSONObject o, String role) {
		String id = o.getString("id");
		JSONObject j = copy(o);
		JSONObject m = byId("machines", o.getString("machineId"));
		if (m != null) j.put("machine", machine(m, null));
		JSONObject u = byId("accounts", o.getString("userId"));
		if (u != null) j.put("userAvatar", u.getString("avatar"));
		JSONObject p = byId("projects", o.getString("projectId"));
		if (p != null) j.put("projectName", p.getString("projectName"));
		j.put("comment", first("2".equals(role) ? "ratings" : "comments", c -> id.equals(c.getString("orderId"))) != null);
		return j;
	}
}
