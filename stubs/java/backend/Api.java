// Part of the stand-in for the app's remote server (see Backend.java).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The endpoint table (path under /engine/api/ -> handler) of the stand-in server, working on the Store's data. */
class Api extends Store {
	interface H {
		Object on(Req q);
	}

	static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** Text parameters, and the URLs of the stored file parts by part name. */
	static class Req {
		final Map<String, String> p = new HashMap<>();
		final Map<String, List<String>> files = new LinkedHashMap<>();

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		List<String> files(String part) {
			return files.containsKey(part) ? files.get(part) : new ArrayList<>();
		}

		List<String> allFiles() {
			List<String> l = new ArrayList<>();
			for (List<String> v : files.values()) l.addAll(v);
			return l;
		}
	}

	private final Map<String, H> routes = new HashMap<>();
	private final Random random = new Random();

	Api(String root, String seed) {
		super(root, seed);
		loginRoutes();
		accountRoutes();
		driverRoutes();
		machineRoutes();
		orderRoutes();
		projectRoutes();
		commentRoutes();
		publicRoutes();
	}

	/** Runs one call and wraps it in the envelope {"code","message","resultData"}. */
	synchronized JSONObject call(String path, Req q) {
		JSONObject env = new JSONObject(true);
		Object r;
		try {
			H h = routes.get(path);
			if (h == null) throw new Fail("1001", "接口不存在: " + path);
			if (q.p.containsKey("id") && q.p.containsKey("token") && !sessions.contains(q.s("id") + "|" + q.s("token")))
				throw new Fail("1005", "请先登录");
			r = h.on(q);
			env.put("code", "0");
			env.put("message", "成功");
		} catch (Fail f) {
			env.put("code", f.code);
			env.put("message", f.getMessage());
			r = "0";
		} catch (RuntimeException e) {
			env.put("code", "1001");
			env.put("message", "参数错误: " + e);
			r = "0";
		}
		env.put("resultData", r == null ? "0" : r);
		return env;
	}

	private void r(String path, H h) {
		routes.put(path, h);
	}

	private JSONObject me(Req q) {
		return need("accounts", q.s("id"), "用户不存在");
	}

	static JSONArray page(List<?> all, Req q) {
		int size = q.s("pageSize").isEmpty() ? 10 : Integer.parseInt(q.s("pageSize"));
		int from = (q.s("page").isEmpty() ? 0 : Integer.parseInt(q.s("page"))) * size;
		return new JSONArray(new ArrayList<Object>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
	}

	private JSONObject session(JSONObject a, Req q) {
		sessions.add(a.getString("id") + "|" + q.s("token"));
		return user(a);
	}

	private H login(String role, String key) {
		return q -> {
			JSONObject a = account(role, q.s(key));
			if (a == null) throw new Fail("1002", "用户不存在");
			if (!a.getString("password").equalsIgnoreCase(q.s("password"))) throw new Fail("1003", "密码错误");
			return session(a, q);
		};
	}

	private H changePassword() {
		return q -> {
			JSONObject a = me(q);
			if (!a.getString("password").equalsIgnoreCase(q.s("oldPassword"))) throw new Fail("1003", "原密码错误");
			a.put("password", q.s("newPassword"));
			return "0";
		};
	}

	private H describe(String role) {
		return q -> {
			JSONObject a = byId("accounts", q.s("id"));
			if (a == null || !role.equals(a.getString("role"))) throw new Fail("1002", "用户不存在");
			return user(a);
		};
	}

	private H report() {
		return q -> {
			add("reports", obj("userId", q.s("id"), "orderId", q.s("orderId"), "content", q.s("content"),
					"imgsList", q.allFiles(), "createDate", now()));
			return "0";
		};
	}

	private void loginRoutes() {
		r("loginApiController/sendMSM", q -> {
			String phone = q.s("phone");
			if (phone.isEmpty()) throw new Fail("1001", "手机号不能为空");
			JSONObject owner = account("1", phone);
			if ("1".equals(q.s("type")) && owner != null) throw new Fail("1033", "该手机号已注册");
			if ("4".equals(q.s("type")) && owner != null) throw new Fail("1033", "该手机号已被绑定");
			if ("2".equals(q.s("type")) && first("accounts", a -> phone.equals(a.getString("phone"))) == null)
				throw new Fail("1002", "用户不存在");
			String code = String.format("%06d", random.nextInt(1000000));
			sms.put(phone, code);
			return code;
		});
		r("loginApiController/userRegist", q -> {
			if (account("1", q.s("phone")) != null) throw new Fail("1033", "该手机号已注册");
			return session(add("accounts", obj("role", "1", "username", q.s("phone"), "phone", q.s("phone"), "password", q.s("password"),
					"nickname", q.s("phone"), "loginType", "1", "authStatus", "0", "pushBlock", "0")), q);
		});
		r("loginApiController/userLogin", login("1", "phone"));
		r("loginApiController/providerLogin", login("2", "phone"));
		r("loginApiController/driverLogin", login("3", "username"));
		r("loginApiController/seerLogin", login("4", "username"));
		r("loginApiController/loginByOpenIdUser", q -> {
			if (q.s("openId").isEmpty()) throw new Fail("1001", "授权失败");
			JSONObject a = first("accounts", x -> q.s("openId").equals(x.getString("openId")) && q.s("loginType").equals(x.getString("loginType")));
			if (a == null) a = add("accounts", obj("role", "1", "openId", q.s("openId"), "loginType", q.s("loginType"), "username", "",
					"nickname", q.s("nickname"), "avatar", q.s("avatar"), "authStatus", "0", "pushBlock", "0"));
			return session(a, q);
		});
		r("loginApiController/logout", q -> {
			sessions.remove(q.s("id") + "|" + q.s("token"));
			return "0";
		});
		r("loginApiController/bindingPhone", q -> {
			JSONObject a = me(q), other = account("1", q.s("phone"));
			if (other != null && other != a) throw new Fail("1033", "该手机号已被绑定");
			a.put("phone", q.s("phone"));
			if (a.getString("username").isEmpty()) a.put("username", q.s("phone"));
			return "0";
		});
		r("loginApiController/resetPwd", q -> {
			JSONObject a = account(q.s("type"), q.s("username"));
			if (a == null) throw new Fail("1002", "用户不存在");
			a.put("password", q.s("password"));
			return "0";
		});
		r("userApiController/resetPwd", changePassword());
		r("providerApiController/resetPwd", changePassword());
		r("driverApiController/resetPwd", changePassword());
		r("seerApiController/resetPwd", changePassword());
		r("seerApiController/resetSeerPwd", q -> {
			JSONObject seer = byId("accounts", q.s("seerId"));
			if (seer == null || first("projects", p -> q.s("id").equals(p.getString("userId")) && q.s("seerId").equals(p.getString("seerId"))) == null)
				throw new Fail("1002", "用户不存在");
			seer.put("password", q.s("password"));
			return "0";
		});
	}

	private void accountRoutes() {
		r("userApiController/saveInfo", q -> {
			JSONObject a = me(q);
			if (q.p.containsKey("phone") && account("1", q.s("phone")) != null && account("1", q.s("phone")) != a)
				throw new Fail("1033", "该手机号已被绑定");
			if (q.p.containsKey("nickName")) a.put("nickname", q.s("nickName"));
			for (String k : new String[]{"trueName", "phone", "gender", "provinceId", "cityId", "districtId"})
				if (q.p.containsKey(k)) a.put(k, q.s(k));
			if (!q.files("avatar").isEmpty()) a.put("avatar", q.files("avatar").get(0));
			return user(a);
		});
		r("userApiController/getUserDesc", describe("1"));
		r("providerApiController/getProviderDesc", describe("2"));
		r("seerApiController/getSeerDesc", describe("4"));
		r("userApiController/authApply", q -> {
			JSONObject a = me(q);
			if ("2".equals(a.getString("authStatus"))) throw new Fail("1022", "您已通过了身份验证");
			a.put("trueName", q.s("trueName"));
			a.put("identityCode", q.s("identityCode"));
			a.put("authStatus", "1");
			return "0";
		});
		r("userApiController/addReport", report());
		r("providerApiController/addReport", report());
		r("seerApiController/addReport", report());
		r("userApiController/providerApply", q -> {
			add("applies", obj("userId", q.s("id"), "name", q.s("name"), "contact", q.s("contact"), "imgsList", q.allFiles(), "createDate", now()));
			return "0";
		});
		r("userApiController/getReportList", q -> {
			JSONObject a = me(q);
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject x : desc(rows("reports", x -> q.s("id").equals(x.getString("userId"))), "createDate"))
				l.add(obj("avatar", a.getString("avatar"), "username", a.getString("nickname"), "content", x.getString("content"),
						"createDate", x.getString("createDate")));
			return page(l, q);
		});
		r("userApiController/getCooperationList", q -> page(t("partners"), q));
		r("userApiController/getCollectList", q -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : rows("collects", x -> q.s("id").equals(x.getString("userId")))) {
				String mid = c.getString("machineId");
				JSONObject m = machine(need("machines", mid, "设备不存在"), null);
				l.add(obj("machineId", mid, "machineName", m.getString("machineName"), "icon", m.getString("icon"), "priceBuy", m.getString("priceBuy"),
						"collectNum", String.valueOf(rows("collects", x -> mid.equals(x.getString("machineId"))).size()),
						"tradeNum", String.valueOf(rows("orders", o -> mid.equals(o.getString("machineId")) && in(o.getString("progressStatus"), "2", "4", "5")).size())));
			}
			return page(l, q);
		});
		r("userApiController/addCollect", q -> {
			need("machines", q.s("machineId"), "设备不存在");
			if (first("collects", x -> q.s("id").equals(x.getString("userId")) && q.s("machineId").equals(x.getString("machineId"))) == null)
				add("collects", obj("userId", q.s("id"), "machineId", q.s("machineId")));
			return "0";
		});
		r("userApiController/cancelCollect", q -> {
			t("collects").removeAll(rows("collects", x -> q.s("id").equals(x.getString("userId")) && q.s("machineId").equals(x.getString("machineId"))));
			return "0";
		});
		H push = q -> {
			me(q).put("pushBlock", q.s("pushBlock"));
			return "0";
		};
		for (String c : new String[]{"user", "provider", "driver", "seer"}) r(c + "ApiController/editPush", push);
	}

	private JSONObject sign(Req q, boolean temp) {
		String id = q.s("id");
		JSONObject open = signOf(id, today());
		if (open != null && open.getString("leaveTime") == null) throw new Fail("1001", "今日已签到");
		JSONObject m = machineOfDriver(id);
		if (m == null) throw new Fail("1001", "未分配设备，无法签到");
		JSONObject o = q.p.containsKey("rentId") ? byId("orders", q.s("rentId")) : activeOrder(m, today());
		JSONObject s = obj("driverId", id, "machineId", m.getString("id"), "projectId", o == null ? "" : o.getString("projectId"),
				"rentId", o == null ? "" : o.getString("id"), "signType", q.s("signType"), "arriveTime", now(), "workTimeStart", q.s("workTimeStart"),
				"longitudeArrive", q.s("longitudeArrive"), "latitudeArrive", q.s("latitudeArrive"), "confirmArrive", "0", "confirmLeave", "0");
		if (temp) {
			s.put("temp", "1");
			s.put("imgsList", q.allFiles());
		}
		return add("signs", s);
	}

	private void driverRoutes() {
		r("driverApiController/getDriverRent", q -> {
			JSONObject o = activeOrder(machineOfDriver(q.s("id")), today());
			return o == null ? "0" : shift(o, today());
		});
		r("driverApiController/getDriverSignLogToday", q -> {
			JSONObject s = signOf(q.s("id"), today());
			return s == null ? "0" : s;
		});
		r("driverApiController/driveArrive", q -> sign(q, false));
		r("driverApiController/driverArriveTemp", q -> sign(q, true));
		r("driverApiController/driveLeave", q -> {
			JSONObject s = signOf(q.s("id"), today());
			if (s == null || s.getString("leaveTime") != null) throw new Fail("1001", "今日尚未签到");
			s.put("leaveTime", now());
			for (String k : new String[]{"workTimeEnd", "longitudeLeave", "latitudeLeave"}) s.put(k, q.s(k));
			return s;
		});
		r("driverApiController/getDriverRentList", q -> {
			JSONObject m = machineOfDriver(q.s("id"));
			JSONArray l = new JSONArray();
			YearMonth ym = YearMonth.parse(q.s("time"));
			for (int d = 1; d <= ym.lengthOfMonth(); d++) {
				JSONObject o = activeOrder(m, ym.atDay(d).toString());
				if (o != null) l.add(shift(o, ym.atDay(d).toString()));
			}
			return l;
		});
		r("driverApiController/getDriverListProvider", q -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject d : rows("accounts", a -> "3".equals(a.getString("role")) && q.s("id").equals(a.getString("providerId")))) l.add(driver(d));
			return page(l, q);
		});
		r("driverApiController/getDriverDesc", q -> driver(need("accounts", q.s("driverId"), "司机不存在")));
		r("driverApiController/getDriverSignLogList", q -> page(desc(rows("signs", s -> q.s("driverId").equals(s.getString("driverId"))), "arriveTime"), q));
		r("driverApiController/getDriverCurrentProject", q -> {
			JSONObject p = projectOfDriver(q.s("id"));
			return p == null ? "0" : project(p);
		});
		r("driverApiController/getDriverHistoryProject", q -> {
			JSONObject m = machineOfDriver(q.s("id"));
			List<JSONObject> seen = new ArrayList<>(), l = new ArrayList<>();
			for (JSONObject o : desc(rows("orders", o -> m != null && m.getString("id").equals(o.getString("machineId"))
					&& in(o.getString("progressStatus"), "4", "5")), "endTime")) {
				JSONObject p = byId("projects", o.getString("projectId"));
				if (p != null && !seen.contains(p)) {
					seen.add(p);
					l.add(project(p));
				}
			}
			return page(l, q);
		});
		r("seerApiController/confirmLogSign", q -> {
			JSONObject s = need("signs", q.s("logSignId"), "签到记录不存在");
			JSONObject p = byId("projects", s.getString("projectId"));
			if (p == null || !q.s("id").equals(p.getString("seerId"))) throw new Fail("1001", "无权确认该记录");
			String time = s.getString("1".equals(q.s("logType")) ? "arriveTime" : "leaveTime");
			if (time == null) throw new Fail("1001", "司机尚未签到或签退");
			s.put("1".equals(q.s("logType")) ? "confirmArrive" : "confirmLeave", "1");
			return "0";
		});
		// the bare base URL: HttpTask.getWorkExperience {id, page, pageSize}
		r("", q -> {
			JSONObject d = need("accounts", q.s("id"), "司机不存在");
			return d.getString("experience") == null ? "0" : d.getString("experience");
		});
	}

	private List<JSONObject> machines(List<JSONObject> l, String viewerId) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject m : l) r.add(machine(m, viewerId));
		return r;
	}

	private List<JSONObject> projectMachines(String projectId) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : rows("orders", o -> projectId.equals(o.getString("projectId")) && "2".equals(o.getString("progressStatus")))) {
			JSONObject m = byId("machines", o.getString("machineId"));
			if (m != null && !l.contains(m)) l.add(m);
		}
		return l;
	}

	private static boolean overlaps(JSONObject o, String start, String end) {
		return day(o.getString("startTime")).compareTo(day(end)) <= 0 && day(start).compareTo(day(o.getString("endTime"))) <= 0;
	}

	private JSONArray signList(Req q) {
		List<JSONObject> l = new ArrayList<>();
		JSONObject names = obj("1", "工作", "2", "待工", "3", "维修", "4", "保养");
		for (JSONObject s : desc(rows("signs", s -> q.s("machineId").equals(s.getString("machineId"))), "arriveTime"))
			l.add(obj("signTypeName", names.getString(s.getString("signType")), "arriveTime", s.getString("arriveTime"),
					"longitudeArrive", s.getString("longitudeArrive"), "latitudeArrive", s.getString("latitudeArrive")));
		return page(l, q);
	}

	private void machineRoutes() {
		r("machineApiController/getMachineListUser", q -> {
			String keys = q.s("machineKeys"), pk = q.s("providerKeys");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject m : machines(rows("machines", x -> true), null)) {
				JSONObject pv = byId("accounts", m.getString("providerId"));
				if ((keys.isEmpty() || (m.getString("machineName") + m.getString("brand") + m.getString("categoryName")).contains(keys))
						&& (pk.isEmpty() || pv != null && (pv.getString("companyName") + pv.getString("nickname")).contains(pk))
						&& (q.s("categoryId").isEmpty() || q.s("categoryId").equals(m.getString("categoryId")))
						&& (q.s("machineWeight").isEmpty() || q.s("machineWeight").equals(m.getString("machineWeight")))
						&& (q.s("cityId").isEmpty() || q.s("cityId").equals(m.getString("cityId")))
						&& (q.s("startTime").isEmpty() || q.s("endTime").isEmpty() || rows("orders", o -> m.getString("id").equals(o.getString("machineId"))
						&& in(o.getString("progressStatus"), "1", "2") && overlaps(o, norm(q.s("startTime")), norm(q.s("endTime")))).isEmpty()))
					l.add(m);
			}
			return page(l, q);
		});
		r("machineApiController/getMachineDesc", q -> machine(need("machines", q.s("machineId"), "设备不存在"), q.p.get("id")));
		r("machineApiController/getMachineRentList", q -> {
			YearMonth ym = YearMonth.parse(q.s("time"));
			JSONArray l = new JSONArray();
			for (JSONObject o : rows("orders", o -> q.s("machineId").equals(o.getString("machineId")) && in(o.getString("progressStatus"), "1", "2")
					&& overlaps(o, ym.atDay(1).toString(), ym.atEndOfMonth().toString())))
				l.add(obj("startTime", o.getString("startTime"), "endTime", o.getString("endTime")));
			return l;
		});
		r("machineApiController/getMachineExceptionStatus", q -> {
			JSONArray msgs = new JSONArray();
			for (JSONObject f : faults(f -> q.s("id").equals(f.getString("machineId"))))
				msgs.add(f.getString("happenTime") + " " + f.getString("title") + ": " + f.getString("content"));
			return obj("inException", msgs.isEmpty() ? "0" : "1", "messageList", msgs);
		});
		r("machineApiController/getMachineOrderList", q -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : desc(rows("orders", o -> q.s("machineId").equals(o.getString("machineId")) && in(o.getString("progressStatus"), "2", "4", "5")), "endTime")) {
				JSONObject j = order(o, "1");
				l.add(obj("projectName", j.getString("projectName"), "categoryName", j.getJSONObject("machine").getString("categoryName"), "endTime", o.getString("endTime")));
			}
			return page(l, q);
		});
		r("machineApiController/getMachineListProvider", q -> page(machines(rows("machines", m -> q.s("id").equals(m.getString("providerId"))), null), q));
		r("machineApiController/getMachineSignList", this::signList);
		r("machineApiController/getMachineSignListUser", this::signList);
		r("machineApiController/getWarningMachine", q -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject m : projectMachines(q.s("projectId")))
				if (!faults(f -> q.s("projectId").equals(f.getString("projectId")) && m.getString("id").equals(f.getString("machineId"))).isEmpty()) l.add(m);
			return page(machines(l, q.s("id")), q);
		});
		r("machineApiController/addFault", q -> {
			need("machines", q.s("mechineId"), "设备不存在");
			add("faults", obj("machineId", q.s("mechineId"), "driverId", q.s("id"), "projectId", q.s("projectId"), "title", q.s("title"),
					"content", q.s("content"), "happenTime", norm(q.s("happenTime")), "longitude", q.s("longitude"), "latitude", q.s("latitude"), "level", q.s("level")));
			return "0";
		});
	}

	/** Whether the order's machine belongs to the provider. */
	private boolean providerOf(String providerId, JSONObject order) {
		JSONObject m = byId("machines", order.getString("machineId"));
		return m != null && providerId.equals(m.getString("providerId"));
	}

	private JSONObject myOrder(Req q, String role, String... states) {
		JSONObject o = need("orders", q.s("orderId"), "订单不存在");
		boolean mine = "2".equals(role) ? providerOf(q.s("id"), o) : q.s("id").equals(o.getString("userId"));
		if (!mine) throw new Fail("1001", "订单不存在");
		if (!in(o.getString("progressStatus"), states)) throw new Fail("1001", "订单状态不允许此操作");
		return o;
	}

	private H orderStep(String role, String to, String... from) {
		return q -> {
			myOrder(q, role, from).put("progressStatus", to);
			return "0";
		};
	}

	private List<JSONObject> orders(List<JSONObject> l, String role) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : desc(l, "createDate")) r.add(order(o, role));
		return r;
	}

	private void orderRoutes() {
		r("orderApiController/addOrder", q -> {
			JSONObject a = me(q);
			if (a.getString("phone") == null || a.getString("phone").isEmpty()) throw new Fail("1035", "请先绑定手机号");
			if (!in(String.valueOf(a.getString("authStatus")), "1", "2")) throw new Fail("1021", "请先进行实名认证");
			JSONObject m = need("machines", q.s("machineId"), "设备不存在");
			JSONObject p = byId("projects", q.s("projectId"));
			if (p == null || !q.s("id").equals(p.getString("userId"))) throw new Fail("1001", "项目不存在");
			if ("1".equals(p.getString("isFinally"))) throw new Fail("1001", "项目已完成");
			if ("2".equals(m.getString("rentStatus"))) throw new Fail("1001", "该设备暂不可租");
			String start = norm(q.s("startTime")), end = norm(q.s("endTime"));
			if (end.compareTo(start) < 0) throw new Fail("1001", "归还时间不能早于租用时间");
			if (!rows("orders", o -> m.getString("id").equals(o.getString("machineId")) && in(o.getString("progressStatus"), "1", "2") && overlaps(o, start, end)).isEmpty())
				throw new Fail("1001", "该时段设备已被预约");
			add("orders", obj("userId", q.s("id"), "machineId", q.s("machineId"), "projectId", q.s("projectId"), "paperTitle", q.s("paperTitle"),
					"userMsg", q.s("userMsg"), "startTime", start, "endTime", end, "createDate", now(), "progressStatus", "1"));
			return "0";
		});
		r("orderApiController/getOrderListUser", q -> page(orders(rows("orders", o -> q.s("id").equals(o.getString("userId"))), "1"), q));
		r("orderApiController/getOrderListProvider", q -> page(orders(rows("orders", o -> providerOf(q.s("id"), o)), "2"), q));
		r("orderApiController/getOrderDesc", q -> order(need("orders", q.s("orderId"), "订单不存在"), q.s("type")));
		r("orderApiController/deleteOrderUser", q -> {
			t("orders").remove(myOrder(q, "1", "-1", "3"));
			return "0";
		});
		r("orderApiController/cancelOrderUser", orderStep("1", "-1", "1", "2"));
		r("orderApiController/acceptOrder", orderStep("2", "2", "1"));
		r("orderApiController/cancelOrderCompany", orderStep("2", "3", "1"));
		r("orderApiController/confirmReturn", orderStep("2", "4", "2"));
	}

	private List<JSONObject> projectsOf(String id, String type) {
		if ("3".equals(type)) {
			List<JSONObject> l = new ArrayList<>();
			if (projectOfDriver(id) != null) l.add(projectOfDriver(id));
			return l;
		}
		return desc(rows("projects", p -> "1".equals(type) ? id.equals(p.getString("userId")) : "4".equals(type) ? id.equals(p.getString("seerId"))
				: first("orders", o -> p.getString("id").equals(o.getString("projectId")) && in(o.getString("progressStatus"), "2", "4", "5")
				&& providerOf(id, o)) != null), "startDate");
	}

	private JSONObject ownProject(Req q) {
		JSONObject p = need("projects", q.s("projectId"), "项目不存在");
		if (!q.s("id").equals(p.getString("userId"))) throw new Fail("1001", "项目不存在");
		return p;
	}

	private JSONObject projectFields(JSONObject p, Req q) {
		for (String k : new String[]{"projectName", "contactName", "contactPhone", "provinceId", "cityId", "districtId", "address", "longitude", "latitude", "projectIntro"})
			p.put(k, q.s(k));
		p.put("startDate", norm(q.s("startDate")));
		p.put("endDate", norm(q.s("endDate")));
		return p;
	}

	private void projectRoutes() {
		r("projectApiController/getProjectList", q -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject p : projectsOf(q.s("id"), q.s("type"))) l.add(project(p));
			return page(l, q);
		});
		r("projectApiController/getProjectDesc", q -> {
			JSONObject p = q.s("projectId").isEmpty() ? projectOfDriver(q.s("id")) : need("projects", q.s("projectId"), "项目不存在");
			return p == null ? "0" : project(p);
		});
		r("projectApiController/addProject", q -> {
			add("projects", projectFields(obj("userId", q.s("id"), "isFinally", "0"), q));
			return "0";
		});
		r("projectApiController/saveProject", q -> {
			projectFields(ownProject(q), q);
			return "0";
		});
		r("projectApiController/updateProjectFinally", q -> {
			ownProject(q).put("isFinally", "1");
			return "0";
		});
		r("projectApiController/addProjectSeer", q -> {
			JSONObject p = need("projects", q.s("projectId"), "项目不存在");
			if (p.getString("seerId") != null) throw new Fail("1001", "该项目已有监督员账号");
			JSONObject s = add("accounts", obj("role", "4", "password", md5("123456"), "pushBlock", "0", "loginType", "1"));
			s.put("username", "jd" + p.getString("id") + "0" + s.getString("id"));
			s.put("nickname", s.getString("username"));
			p.put("seerId", s.getString("id"));
			return obj("id", s.getString("id"), "username", s.getString("username"));
		});
		r("projectApiController/getProjectSeer", q -> {
			JSONObject s = byId("accounts", need("projects", q.s("projectId"), "项目不存在").getString("seerId"));
			return s == null ? "0" : obj("id", s.getString("id"), "username", s.getString("username"));
		});
		r("projectApiController/getProjectContactList", q -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : rows("contacts", c -> q.s("projectId").equals(c.getString("projectId")))) {
				JSONObject j = copy(c), job = byId("jobs", c.getString("categoryId"));
				if (job != null) j.put("categoryName", job.getString("name"));
				l.add(j);
			}
			return page(l, q);
		});
		r("projectApiController/addProjectContact", q -> {
			need("projects", q.s("projectId"), "项目不存在");
			need("jobs", q.s("categoryId"), "职务不存在");
			add("contacts", obj("projectId", q.s("projectId"), "categoryId", q.s("categoryId"), "name", q.s("name"), "phone", q.s("phone")));
			return "0";
		});
		r("projectApiController/getProjectDriverListUser", q -> {
			String date = day(norm(q.s("date")));
			JSONObject p = need("projects", q.s("projectId"), "项目不存在");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject m : projectMachines(p.getString("id"))) {
				JSONObject o = activeOrder(m, date), d = byId("accounts", m.getString("driverId"));
				if (o == null || d == null || !p.getString("id").equals(o.getString("projectId"))) continue;
				JSONObject sh = shift(o, date), s = signOf(d.getString("id"), date);
				JSONObject row = obj("driverId", d.getString("id"), "trueName", d.getString("trueName"), "projectName", p.getString("projectName"),
						"startTime", sh.getString("startTime"), "endTime", sh.getString("endTime"), "confirmArrive", "0", "confirmLeave", "0");
				if (s != null) for (String k : new String[]{"arriveTime", "leaveTime", "confirmArrive", "confirmLeave"}) row.put(k, s.getString(k));
				if (s != null) row.put("logSignId", s.getString("id"));
				l.add(row);
			}
			return page(l, q);
		});
		r("projectApiController/getProjectMachineList", q -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject m : machines(projectMachines(q.s("projectId")), null))
				if (m.getString("machineName").contains(q.s("machineName")) && (!"1".equals(q.s("noWork")) || "0".equals(m.getString("workStatus")))) l.add(m);
			return page(l, q);
		});
		r("projectApiController/getProjectOrderList", q -> page(orders(rows("orders", o -> q.s("projectId").equals(o.getString("projectId"))
				&& (!"2".equals(q.s("type")) || providerOf(q.s("id"), o))), q.s("type")), q));
	}

	private void commentRoutes() {
		r("commentApiController/getCommentList", q -> {
			List<JSONObject> l = new ArrayList<>();
			if ("2".equals(q.s("commentType"))) {
				JSONObject a = me(q);
				for (JSONObject c : desc(rows("ratings", c -> q.s("id").equals(c.getString("providerId"))), "createDate"))
					l.add(obj("providerName", a.getString("companyName"), "providerAvatar", a.getString("avatar"),
							"contentUser", c.getString("contentUser"), "gradeUser", c.getString("gradeUser")));
			} else {
				for (JSONObject c : desc(rows("comments", c -> q.s("id").equals(c.getString("userId"))), "createDate")) {
					JSONObject m = byId("machines", c.getString("machineId")), d = byId("accounts", c.getString("driverId")), j = copy(c);
					if (m != null) j.putAll(obj("machineName", m.getString("machineName"), "machineAvatar", machine(m, null).getString("icon")));
					if (d != null) j.putAll(obj("driverName", d.getString("trueName"), "driverAvatar", d.getString("avatar")));
					j.put("createTime", c.getString("createDate"));
					l.add(j);
				}
			}
			return page(l, q);
		});
		r("commentApiController/getMachineCommentList", q -> commentsBy("machineId", q.s("machineId"), q));
		r("commentApiController/getDriverCommentList", q -> commentsBy("driverId", q.s("id"), q));
		r("commentApiController/addCommentUser", q -> {
			JSONObject o = need("orders", q.s("orderId"), "订单不存在");
			if (!q.s("id").equals(o.getString("userId"))) throw new Fail("1001", "订单不存在");
			if ("5".equals(o.getString("progressStatus"))) throw new Fail("1011", "该订单已评价");
			if (!"4".equals(o.getString("progressStatus"))) throw new Fail("1011", "订单完成后才能评价");
			JSONObject m = byId("machines", o.getString("machineId"));
			add("comments", obj("orderId", o.getString("id"), "userId", q.s("id"), "machineId", o.getString("machineId"),
					"driverId", m == null ? "" : m.getString("driverId"), "contentMachine", q.s("contentMachine"), "gradeMachine", q.s("gradeMachine"),
					"imgsMachineList", q.files("imgsMachine"), "contentDriver", q.s("contentDriver"), "gradeDriver", q.s("gradeDriver"),
					"imgsDriverList", q.files("imgsDriver"), "createDate", now()));
			o.put("progressStatus", "5");
			return "0";
		});
		r("commentApiController/addCommentProvider", q -> {
			JSONObject o = myOrder(q, "2", "4", "5");
			if (first("ratings", c -> o.getString("id").equals(c.getString("orderId"))) != null) throw new Fail("1012", "该订单已评价");
			add("ratings", obj("orderId", o.getString("id"), "providerId", q.s("id"), "userId", o.getString("userId"),
					"contentUser", q.s("content"), "gradeUser", q.s("gradeUser"), "createDate", now()));
			return "0";
		});
	}

	private JSONArray commentsBy(String key, String value, Req q) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject c : desc(rows("comments", c -> value.equals(c.getString(key))), "createDate")) {
			JSONObject j = copy(c), u = byId("accounts", c.getString("userId"));
			if (u != null) j.putAll(obj("nickname", u.getString("nickname"), "avatar", u.getString("avatar")));
			j.put("updateDate", c.getString("createDate"));
			l.add(j);
		}
		return page(l, q);
	}

	/** The update file: a zip carrying the version of the first Android entry of "versions". */
	byte[] apk() {
		JSONObject v = t("versions").getJSONObject(0);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			// The entry holds plain text lines rather than the binary XML that Android requires
			// for AndroidManifest.xml in a real APK, so the version can only be read back as this
			// text, and Android's package installer would not accept the file as an app.
			z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			z.write(("versionCode=" + v.getString("code") + "\nversionName=" + v.getString("versionName") + "\n").getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return b.toByteArray();
	}

	private void publicRoutes() {
		r("publicApiController/getAppVersionInfo", q -> {
			JSONArray l = new JSONArray();
			for (JSONObject v : rows("versions", v -> q.s("type").equals(v.getString("type"))))
				l.add(obj("code", v.getString("code"), "versionName", v.getString("versionName"), "url", root + "download/app.apk",
						"fileLength", String.valueOf(apk().length)));
			return l;
		});
		r("publicApiController/getChatToken", q -> {
			need("accounts", q.s("id"), "用户不存在");
			return obj("token", md5("chat:" + q.s("type") + ":" + q.s("id")));
		});
		r("publicApiController/getChatOfficialId", q -> obj("id", db.getString("officialId")));
		r("publicApiController/addIdea", q -> {
			add("ideas", obj("userId", q.s("id"), "type", q.s("type"), "content", q.s("content"), "createDate", now()));
			return "0";
		});
		r("publicApiController/getHelpCenterList", q -> page(t("helps"), q));
		r("publicApiController/getAboutUs", q -> db.getString("about"));
		r("publicApiController/getJoinPhone", q -> obj("phone", db.getString("joinPhone")));
		r("publicApiController/getContractList", q -> t("contracts"));
		r("carouselApiController/getCarouselList", q -> page(t("carousels"), q));
		r("categoryApiController/getCategoryMachineList", q -> page(t("categories"), q));
		r("categoryApiController/getCategoryContactList", q -> page(t("jobs"), q));
		r("messageApiController/getMessageList", q -> page(desc(rows("messages", m -> m.getString("userId") == null
				? m.getString("role") == null || q.s("type").equals(m.getString("role")) : q.s("id").equals(m.getString("userId"))), "createDate"), q));
	}
}
