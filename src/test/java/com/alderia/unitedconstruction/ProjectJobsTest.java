package com.alderia.unitedconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alderia.unitedconstruction.activity.*;
import com.alderia.unitedconstruction.utils.Contants;
import com.baidu.mapapi.map.MapView;
import com.sytetor.utils.ZyjUts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Projects of the user, the franchisee and the monitor, from the start, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProjectJobsTest {
	private static final String CHAOYANG = "朝阳地铁站配套工程", HAIDIAN = "海淀科技园道路改造";

	private static Activity tab(AppHost host) {
		return ((ActivityGroup) host.current()).getLocalActivityManager().getCurrentActivity();
	}

	private static void toast(AppHost host, String text) {
		host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private static boolean shows(AppHost host, Activity a, String... texts) {
		return host.waitFor(() -> AppHost.visibleTexts(a).containsAll(Arrays.asList(texts)));
	}

	/** START, login, and the role's project list (a tab for the user and the franchisee, the landing screen of the monitor). */
	private static ProjectActivity projects(AppHost host, int role) {
		if (role == 4) return host.waitForActivity(ProjectActivity.class);
		host.waitForActivity(ActivityGroup.class);
		host.click(R.id.ll_bt_fitting_room);
		return (ProjectActivity) tab(host);
	}

	/** The texts of each row the list holds (a person scrolls to see them all). */
	private static List<List<String>> rows(ListView lv) {
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			rows.add(AppHost.visibleTexts(lv.getAdapter().getView(i, null, lv)));
		}
		return rows;
	}

	/** Waits for a row of the list holding all these texts; its position, or -1. */
	private static int row(AppHost host, Activity a, int listId, String... texts) {
		ListView lv = a.findViewById(listId);
		int[] found = {-1};
		host.waitFor(() -> {
			List<List<String>> rows = rows(lv);
			for (int i = 0; i < rows.size(); i++) if (rows.get(i).containsAll(Arrays.asList(texts))) found[0] = i;
			return found[0] >= 0;
		});
		return found[0];
	}

	private static ProjectDetailsActivity open(AppHost host, ProjectActivity list, String name) {
		int row = row(host, list, R.id.lv_project, name);
		assertTrue(name, row >= 0);
		AppHost.personPause();
		((ListView) list.findViewById(R.id.lv_project)).performItemClick(null, row, 0);
		ProjectDetailsActivity d = host.waitForActivity(ProjectDetailsActivity.class);
		host.waitFor(() -> Contants.projectModel != null);
		return d;
	}

	/** The backend's answer (resultData) to a form call made as the server's side of a test. */
	private static String backend(String path, String form) throws Exception {
		JSONObject env = JSON.parseObject(AppHost.post(path, form));
		return "0".equals(env.getString("code")) ? env.getString("resultData") : null;
	}

	private static JSONObject savedProject(String userId, String name) throws Exception {
		for (Object p : JSON.parseArray(backend("projectApiController/getProjectList", "id=" + userId + "&type=1&pageSize=100"))) {
			if (name.equals(((JSONObject) p).getString("projectName"))) return (JSONObject) p;
		}
		return null;
	}

	/** The date picker: moves by whole months, taps the middle cell of the grid and confirms. */
	private static void pickDate(AppHost host, int labelRow, int months) {
		host.click(labelRow);
		for (int i = 0; i < Math.abs(months); i++) host.click(months < 0 ? R.id.iv_data_time_left : R.id.iv_data_time_right);
		View grid = host.view(R.id.monthDateView_data_time);
		android.util.DisplayMetrics dm = grid.getResources().getDisplayMetrics();
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, dm.widthPixels / 2f, dm.heightPixels * 0.21f, 0));
		host.click(R.id.tv_recommended_yes);
	}

	private static NewProjectActivity projectForm(AppHost host) {
		projects(host, 1).findViewById(R.id.ll_right).performClick();
		host.settle();
		return host.waitForActivity(NewProjectActivity.class);
	}

	/** The site: the map opened on the location fix (reverse-geocoded), a tap beside it, confirmed; the tapped point's longitude. */
	private static double siteFromFixAndTap(AppHost host) {
		AppHost.locateAt(39.9394, 116.4797);
		host.click(R.id.ll_new_project_orientation);
		UnitedConstructionBaiduMapActivity map = host.waitForActivity(UnitedConstructionBaiduMapActivity.class);
		assertTrue(host.waitFor(() -> host.text(R.id.tv_map_province).equals("北京市北京市朝阳区")));
		assertEquals("朝阳公园南路1号", host.text(R.id.et_map_address));
		MapView mp = map.findViewById(R.id.mp);
		mp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, mp.getWidth() / 2f + 100, mp.getHeight() / 2f, 0));
		host.settle();
		host.click(R.id.ll_right);
		host.waitForActivity(NewProjectActivity.class);
		assertEquals("北京市北京市朝阳区", host.text(R.id.tv_new_project_city));
		return mp.getMap().center.longitude;
	}

	/** Start five months back (so the project lists after the seeded ones), end two months ahead; saved. */
	private static void datesAndSave(AppHost host) {
		pickDate(host, R.id.ll_new_project_start, -5);
		pickDate(host, R.id.ll_new_project_end, 2);
		host.click(R.id.ll_right);
		toast(host, "创建项目成功");
		host.waitForActivity(MyUserMainActivity.class);
	}

	/** A test's setup: a new project of the user. */
	private static AppHost newProject(String name) {
		AppHost host = AppHost.loginAs(1);
		projectForm(host);
		host.type(R.id.et_new_project_name, name);
		host.type(R.id.et_new_project_user_name, "王工");
		host.type(R.id.et_new_project_phone, "13912345678");
		host.type(R.id.et_new_project_introduce, "新建的测试工程");
		siteFromFixAndTap(host);
		datesAndSave(host);
		return host;
	}

	/** Each role's project list (types 1, 2, 4) and a project opened from it. */
	@Test
	public void projectListOfEachRole() {
		AppHost user = AppHost.loginAs(1);
		ProjectActivity list = projects(user, 1);
		assertEquals("我的项目", user.text(R.id.tx_base_title));
		assertTrue(row(user, list, R.id.lv_project, CHAOYANG, LocalDate.now().minusDays(30).toString()) >= 0 && row(user, list, R.id.lv_project, HAIDIAN) >= 0);
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_right).getVisibility());
		open(user, list, CHAOYANG);
		assertEquals(CHAOYANG, user.text(R.id.tx_base_title));

		AppHost provider = AppHost.loginAs(2);
		ProjectActivity provided = projects(provider, 2);
		assertTrue(row(provider, provided, R.id.lv_project, CHAOYANG) >= 0 && row(provider, provided, R.id.lv_project, HAIDIAN) >= 0);
		assertEquals(View.GONE, provided.findViewById(R.id.ll_right).getVisibility());

		AppHost monitor = AppHost.loginAs(4);
		ProjectActivity seen = projects(monitor, 4);
		assertEquals(0, row(monitor, seen, R.id.lv_project, CHAOYANG));
		assertEquals(-1, row(monitor, seen, R.id.lv_project, HAIDIAN));
		open(monitor, seen, CHAOYANG);
		assertEquals(CHAOYANG, monitor.text(R.id.tx_base_title));
	}

	/** A new project: the form's checks, the site from the location fix and a tap on the map, the dates; saved, and the list refreshed. */
	@Test
	public void createProjectWithSiteFromMap() throws Exception {
		AppHost host = AppHost.loginAs(1);
		projectForm(host);
		host.click(R.id.ll_right);
		toast(host, "请输入项目名称");
		host.type(R.id.et_new_project_name, "南湖新区管网工程");
		host.type(R.id.et_new_project_user_name, "王工");
		host.type(R.id.et_new_project_phone, "2391234567");
		host.click(R.id.ll_right);
		toast(host, "电话号码格式不正确");
		host.type(R.id.et_new_project_phone, "13912345678");
		host.click(R.id.ll_right);
		toast(host, "请选择项目所在省市区");
		double tapped = siteFromFixAndTap(host);
		assertTrue(tapped > 116.4797);
		host.click(R.id.ll_right);
		toast(host, "请输入项目介绍");
		host.type(R.id.et_new_project_introduce, "南湖新区雨污分流管网。");
		host.click(R.id.ll_right);
		toast(host, "请选择项目开始时间");
		datesAndSave(host);
		assertTrue(row(host, tab(host), R.id.lv_project, "南湖新区管网工程") >= 0);

		JSONObject p = savedProject("1", "南湖新区管网工程");
		assertEquals("110000/110100/110105", p.getString("provinceId") + "/" + p.getString("cityId") + "/" + p.getString("districtId"));
		assertEquals("朝阳公园南路1号", p.getString("address"));
		assertEquals(tapped, p.getDoubleValue("longitude"), 1e-9);
		LocalDate start = LocalDate.parse(p.getString("startDate").substring(0, 10));
		assertEquals(LocalDate.now().minusMonths(5).withDayOfMonth(1), start.withDayOfMonth(1));
		assertTrue(p.getString("endDate").compareTo(LocalDate.now().toString()) > 0);
	}

	/**
	 * Editing a project and its introduction: the introduction shows the project; "修改" edits it, the region picked through CityDialog and a
	 * POI search; a later edit of the introduction alone keeps the address.
	 */
	@Test
	public void editProjectAndReadIntroduction() throws Exception {
		AppHost host = newProject("东湖配套道路工程");
		open(host, (ProjectActivity) tab(host), "东湖配套道路工程");
		host.click(R.id.ll_project_introduce);
		ProjectIntroductionActivity intro = host.waitForActivity(ProjectIntroductionActivity.class);
		assertTrue(shows(host, intro, "东湖配套道路工程", "王工", "13912345678", "北京市北京市朝阳区", "新建的测试工程"));

		host.click(R.id.ll_right);
		host.waitForActivity(NewProjectActivity.class);
		assertEquals("修改项目介绍", host.text(R.id.tx_base_title));
		assertEquals("东湖配套道路工程", host.text(R.id.et_new_project_name));
		host.type(R.id.et_new_project_introduce, "改到南京玄武区施工。");
		host.click(R.id.ll_new_project_orientation);
		host.waitForActivity(UnitedConstructionBaiduMapActivity.class);
		assertTrue(host.waitFor(() -> host.text(R.id.tv_map_province).equals("北京市北京市朝阳区")));
		host.click(R.id.tv_map_province);
		ListView provinces = (ListView) host.view(R.id.lv_province_list);
		provinces.performItemClick(null, 5, 5); // 北京, 上海, 江苏, ... after three blank rows
		host.click(R.id.bt_city_select_determine);
		assertTrue(host.waitFor(() -> host.text(R.id.tv_map_province).equals("江苏省南京市玄武区")));
		assertEquals("玄武巷1号", host.text(R.id.et_map_address));
		host.click(R.id.ll_right);
		host.waitForActivity(NewProjectActivity.class);
		host.click(R.id.ll_right);
		toast(host, "保存成功");
		host.waitForActivity(ProjectIntroductionActivity.class);
		assertTrue(shows(host, intro, "改到南京玄武区施工。", "江苏省南京市玄武区"));

		JSONObject p = savedProject("1", "东湖配套道路工程");
		assertEquals("320102", p.getString("districtId"));
		assertEquals("玄武巷1号", p.getString("address"));
		assertEquals("改到南京玄武区施工。", p.getString("projectIntro"));

		host.click(R.id.ll_right);
		host.waitForActivity(NewProjectActivity.class);
		host.type(R.id.et_new_project_introduce, "只改了介绍。");
		host.click(R.id.ll_right);
		toast(host, "保存成功");
		host.waitForActivity(ProjectIntroductionActivity.class);
		p = savedProject("1", "东湖配套道路工程");
		assertEquals("只改了介绍。", p.getString("projectIntro"));
		assertEquals("玄武巷1号", p.getString("address"));
	}

	/** The overview's tiles and abnormal banner, the supervisor account; a finished project refuses it. */
	@Test
	public void overviewAndSupervisorAccount() {
		AppHost host = AppHost.loginAs(1);
		ProjectActivity list = projects(host, 1);
		ProjectDetailsActivity details = open(host, list, CHAOYANG);
		assertEquals(CHAOYANG, host.text(R.id.tx_base_title));
		assertTrue(shows(host, details, "项目设备有异常", "项目介绍", "项目订单", "项目设备", "人员配置", "通讯录", "监督员账号", "确认完成"));
		assertEquals(View.GONE, details.findViewById(R.id.ll_project_create).getVisibility());
		host.click(R.id.img_project_cancel);
		assertEquals(View.GONE, details.findViewById(R.id.ll_project_abnormal).getVisibility());
		host.click(R.id.ll_project_see);
		host.waitForActivity(SupervisorAccountActivity.class);
		assertEquals("13800000004", host.text(R.id.tv_supervisor_account));
		host.click(R.id.ll_base_back);
		host.click(R.id.ll_base_back);

		details = open(host, list, HAIDIAN);
		assertTrue(host.waitFor(() -> host.text(R.id.bt_project_complete).equals("项目已完成")));
		assertEquals("创建", host.text(R.id.tv_project_create));
		assertEquals(View.GONE, details.findViewById(R.id.ll_project_abnormal).getVisibility());
		host.click(R.id.ll_project_see);
		toast(host, "项目完成后，监督员账号失效");
		host.click(R.id.bt_project_complete);
		toast(host, "项目已完成");
	}

	/** A supervisor account made for a new project, its password reset by the owner, who is sent to login. */
	@Test
	public void supervisorCreatedAndPasswordReset() throws Exception {
		AppHost host = newProject("西山隧道工程");
		open(host, (ProjectActivity) tab(host), "西山隧道工程");
		assertEquals("创建", host.text(R.id.tv_project_create));
		host.click(R.id.ll_project_create);
		host.waitForActivity(SupervisorAccountActivity.class);
		String seer = host.text(R.id.tv_supervisor_account);
		assertTrue(seer, seer.startsWith("jd"));

		host.click(R.id.ll_right);
		host.waitForActivity(ForgetPasswordTwoActivity.class);
		assertEquals("重置密码", host.text(R.id.tx_base_title));
		host.click(R.id.bt_modify_determine);
		toast(host, "密码不能为空");
		host.type(R.id.et_modify_password_new, "654321");
		host.type(R.id.et_modify_password_copy, "654320");
		host.click(R.id.bt_modify_determine);
		toast(host, "两次输入的密码不一致");
		host.type(R.id.et_modify_password_new, "6543");
		host.type(R.id.et_modify_password_copy, "6543");
		host.click(R.id.bt_modify_determine);
		toast(host, "密码长度为6-16位");
		host.type(R.id.et_modify_password_new, "654321");
		host.type(R.id.et_modify_password_copy, "654321");
		host.click(R.id.bt_modify_determine);
		toast(host, "修改成功,请用新密码登录");
		host.waitForActivity(LoginActivity.class);
		assertNotNull(backend("loginApiController/seerLogin", "username=" + seer + "&password=" + ZyjUts.getMD5("654321")));
	}

	/** The finish button asks first; cancelled nothing changes, confirmed the project is finished. */
	@Test
	public void projectMarkedFinished() throws Exception {
		AppHost host = newProject("北苑安置房工程");
		open(host, (ProjectActivity) tab(host), "北苑安置房工程");
		assertTrue(host.waitFor(() -> host.text(R.id.bt_project_complete).equals("确认完成")));
		host.click(R.id.bt_project_complete);
		host.click(R.id.tv_recommended_not);
		assertEquals("0", savedProject("1", "北苑安置房工程").getString("isFinally"));
		host.click(R.id.bt_project_complete);
		host.click(R.id.tv_recommended_yes);
		toast(host, "项目已完成");
		assertEquals("项目已完成", host.text(R.id.bt_project_complete));
		assertEquals("1", savedProject("1", "北苑安置房工程").getString("isFinally"));
	}

	/** The project's orders. */
	@Test
	public void projectOrders() {
		AppHost host = AppHost.loginAs(1);
		open(host, projects(host, 1), CHAOYANG);
		host.click(R.id.ll_project_order);
		FranchiseeOrderActivity orders = host.waitForActivity(FranchiseeOrderActivity.class);
		assertEquals("项目订单", host.text(R.id.tx_base_title));
		assertTrue(row(host, orders, R.id.lv_franchisee_order, "三一SY215C挖掘机", "成功预约") >= 0);
		assertTrue(row(host, orders, R.id.lv_franchisee_order, "徐工LW500装载机") >= 0);
	}

	/** The project's machines with their sign status; the switch shows only the idle ones. */
	@Test
	public void projectEquipmentIdleSwitch() {
		AppHost host = AppHost.loginAs(1);
		open(host, projects(host, 1), CHAOYANG);
		host.click(R.id.ll_project_equipment);
		ProjectEquipmentActivity eq = host.waitForActivity(ProjectEquipmentActivity.class);
		int m1 = row(host, eq, R.id.lv_project_equipment, "三一SY215C挖掘机", "1800");
		assertTrue(m1 >= 0);
		boolean working = rows(eq.findViewById(R.id.lv_project_equipment)).get(m1).contains("工作");
		host.click(R.id.img_project_equipment);
		// an idle machine is shown before the filtered reply as well: wait for the working ones to go
		assertTrue(host.waitFor(() -> (working ? eq.findViewById(R.id.tv_project_equipment).isShown()
				: AppHost.visibleTexts(eq).contains("三一SY215C挖掘机")) && !AppHost.visibleTexts(eq).contains("工作")));
		assertFalse(AppHost.visibleTexts(eq).contains("工作"));
	}

	/** The drivers on duty by day: today, the previous and next day, a date typed in (checked), a row opening the person. */
	@Test
	public void staffingByDay() {
		AppHost host = AppHost.loginAs(1);
		open(host, projects(host, 1), CHAOYANG);
		host.click(R.id.ll_project_personnel);
		StaffingActivity staffing = host.waitForActivity(StaffingActivity.class);
		LocalDate today = LocalDate.now();
		assertEquals(today.toString(), host.text(R.id.tv_staffing_time));
		assertTrue(row(host, staffing, R.id.lv_staffing, "李建国", " 08:00 - 18:00", CHAOYANG) >= 0);
		host.click(R.id.ll_staffing_left);
		assertEquals(today.minusDays(1).toString(), host.text(R.id.tv_staffing_time));
		host.click(R.id.ll_staffing_right);
		host.click(R.id.ll_staffing_right);
		assertEquals(today.plusDays(1).toString(), host.text(R.id.tv_staffing_time));
		int li = row(host, staffing, R.id.lv_staffing, "李建国");
		ListView lv = staffing.findViewById(R.id.lv_staffing);
		lv.getAdapter().getView(li, null, lv).findViewById(R.id.ll_list_staffing).performClick();
		host.waitForActivity(FranchiseePersonDetailActivity.class);
		host.click(R.id.ll_base_back);
		host.waitForActivity(StaffingActivity.class);

		host.click(R.id.tv_staffing_time);
		assertEquals(String.valueOf(today.plusDays(1).getYear()), host.text(R.id.et_calend_years));
		host.type(R.id.et_calend_month, "13");
		host.click(R.id.ll_calend_jump);
		toast(host, "请输入正确的月份");
		LocalDate before = today.minusDays(30);
		host.type(R.id.et_calend_years, String.valueOf(before.getYear()));
		host.type(R.id.et_calend_month, String.valueOf(before.getMonthValue()));
		host.type(R.id.et_calend_day, String.valueOf(before.getDayOfMonth()));
		host.click(R.id.ll_calend_jump);
		assertEquals(before.toString(), host.text(R.id.tv_staffing_time));
		assertTrue(host.waitFor(() -> staffing.findViewById(R.id.tv_staffing_null).getVisibility() == View.VISIBLE));
	}

	/** The contact book: a tap calls the contact; a new contact with its duty (the form's checks first), and the list reloaded. */
	@Test
	public void contactBookCallAndAdd() {
		AppHost host = AppHost.loginAs(1);
		open(host, projects(host, 1), CHAOYANG);
		host.click(R.id.ll_project_communication);
		StaffBookActivity book = host.waitForActivity(StaffBookActivity.class);
		int sun = row(host, book, R.id.lv_staff, "孙经理", "项目经理", "13900000011");
		ListView lv = book.findViewById(R.id.lv_staff);
		lv.performItemClick(null, sun, 0);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000011", call.getDataString());

		host.click(R.id.ll_right);
		host.waitForActivity(AddstaffBookActivity.class);
		host.click(R.id.ll_right);
		toast(host, "请输入联系人姓名");
		host.type(R.id.et_addstaff_name, "钱施工");
		host.type(R.id.et_addstaff_phone, "1390000");
		host.click(R.id.ll_right);
		toast(host, "电话号码格式不正确");
		host.type(R.id.et_addstaff_phone, "13900000013");
		host.click(R.id.ll_right);
		toast(host, "请先选择联系人职务");
		host.click(R.id.ll_addstaff_duty);
		PopupWindow duty = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView jobs = duty.getContentView().findViewById(R.id.lv_search_popup);
		host.waitFor(() -> jobs.getAdapter().getCount() == 3);
		jobs.performItemClick(null, 2, 2);
		assertEquals("施工员", host.text(R.id.tv_addstaff_duty));
		host.click(R.id.ll_right);
		host.waitForActivity(StaffBookActivity.class);
		assertTrue(row(host, book, R.id.lv_staff, "钱施工", "施工员", "13900000013") >= 0);
	}

	/** The abnormal banner opens the project's abnormal machines. */
	@Test
	public void abnormalMachines() {
		AppHost host = AppHost.loginAs(1);
		open(host, projects(host, 1), CHAOYANG);
		host.click(R.id.tv_project_seel);
		WarningActivity warning = host.waitForActivity(WarningActivity.class);
		assertEquals("异常设备", host.text(R.id.tx_base_title));
		assertTrue(row(host, warning, R.id.lv_warning, "三一SY215C挖掘机") >= 0);
	}

	/** The monitor and the franchisee reach the same tiles, without the supervisor and finish entries. */
	@Test
	public void tilesForMonitorAndFranchisee() {
		for (int role : new int[] {4, 2}) {
			AppHost host = AppHost.loginAs(role);
			ProjectDetailsActivity details = open(host, projects(host, role), CHAOYANG);
			assertEquals(View.GONE, details.findViewById(R.id.ll_project_see).getVisibility());
			assertEquals(View.GONE, details.findViewById(R.id.bt_project_complete).getVisibility());
			tile(host, R.id.ll_project_introduce, ProjectIntroductionActivity.class, 0, CHAOYANG, "张伟", "北京市北京市朝阳区");
			tile(host, R.id.ll_project_order, FranchiseeOrderActivity.class, R.id.lv_franchisee_order, "三一SY215C挖掘机");
			tile(host, R.id.ll_project_equipment, ProjectEquipmentActivity.class, R.id.lv_project_equipment, "三一SY215C挖掘机");
			tile(host, R.id.ll_project_personnel, StaffingActivity.class, R.id.lv_staffing, "李建国");
			tile(host, R.id.ll_project_communication, StaffBookActivity.class, R.id.lv_staff, "孙经理");
			tile(host, R.id.tv_project_seel, WarningActivity.class, R.id.lv_warning, "三一SY215C挖掘机");
		}
	}

	/** Opens a tile, waits for what it shows (on its list when listId is given), and goes back to the overview. */
	private static void tile(AppHost host, int entry, Class<? extends Activity> screen, int listId, String... texts) {
		host.click(entry);
		Activity a = host.waitForActivity(screen);
		assertTrue(screen.getSimpleName(), listId == 0 ? shows(host, a, texts) : row(host, a, listId, texts) >= 0);
		host.click(R.id.ll_base_back);
		host.waitForActivity(ProjectDetailsActivity.class);
	}

	/** Editing a project: the map opens on the project's saved region and address, before any location fix (none here). */
	@Test
	public void editMapStartsFromSavedSite() {
		AppHost host = AppHost.loginAs(1);
		open(host, projects(host, 1), CHAOYANG);
		host.click(R.id.ll_project_introduce);
		host.waitForActivity(ProjectIntroductionActivity.class);
		host.click(R.id.ll_right);
		host.waitForActivity(NewProjectActivity.class);
		host.click(R.id.ll_new_project_orientation);
		host.waitForActivity(UnitedConstructionBaiduMapActivity.class);
		assertEquals("北京市北京市朝阳区", host.text(R.id.tv_map_province));
		assertEquals("建国路88号", host.text(R.id.et_map_address));
	}

	/** The list, shown again after the new project's form, reloads once when a project is saved; its progress dialog closes. */
	@Test
	public void projectListReloadsOnceOnSave() {
		String reload = "正在刷新项目列表，请稍后...";
		AppHost host = newProject("北湖泵站工程");
		open(host, (ProjectActivity) tab(host), "北湖泵站工程");
		host.click(R.id.ll_project_introduce);
		host.waitForActivity(ProjectIntroductionActivity.class);
		host.click(R.id.ll_right);
		host.waitForActivity(NewProjectActivity.class);
		int shown = AppHost.progressDialogs(reload).size();
		host.click(R.id.ll_right);
		toast(host, "保存成功");
		host.waitForActivity(ProjectIntroductionActivity.class);
		List<ProgressDialog> reloads = AppHost.progressDialogs(reload);
		assertEquals(shown + 1, reloads.size());
		assertTrue(host.waitFor(() -> reloads.stream().noneMatch(ProgressDialog::isShowing)));
	}
}
