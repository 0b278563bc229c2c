package com.alderia.unitedconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alderia.unitedconstruction.activity.AbnormalStateActivity;
import com.alderia.unitedconstruction.activity.EquipmentDetailsActivity;
import com.alderia.unitedconstruction.activity.FranchiseeBelongProjectActivity;
import com.alderia.unitedconstruction.activity.FranchiseeMainActivity;
import com.alderia.unitedconstruction.activity.FranchiseeMineEvaluateActivity;
import com.alderia.unitedconstruction.activity.FranchiseePersonDetailActivity;
import com.alderia.unitedconstruction.activity.FranchiseeWorkExpActivity;
import com.alderia.unitedconstruction.activity.FranchiseeWorkStatusActivity;
import com.alderia.unitedconstruction.activity.FranchiseeWorkTimeActivity;
import com.alderia.unitedconstruction.activity.MyUserMainActivity;
import com.alderia.unitedconstruction.activity.SessionListActivity;
import com.alderia.unitedconstruction.model.RecommendedModel;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/** The franchisee's machines, drivers, reviews and messages, from the start. */
@RunWith(RobolectricTestRunner.class)
public class FranchiseeJobsTest {
	private static final String[] MACHINES = {"三一SY215C挖掘机", "徐工LW500装载机", "中联QY25起重机"};

	/** LOGIN(2), then the home tab with its machine list loaded. */
	private static AppHost home() {
		AppHost host = AppHost.loginAs(2);
		host.waitForActivity(FranchiseeMainActivity.class);
		assertTrue(host.waitFor(() -> texts(page(host, 0)).contains(MACHINES[2])));
		return host;
	}

	private static Activity tab(AppHost host) {
		return ((ActivityGroup) host.current()).getLocalActivityManager().getCurrentActivity();
	}

	/** The home's page 0 (machines) or 1 (drivers). */
	private static View page(AppHost host, int pos) {
		return ((FragmentActivity) tab(host)).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_franchisee_home + ":" + pos).getView();
	}

	private static List<String> texts(View v) {
		return AppHost.visibleTexts(v);
	}

	private static List<String> texts(Activity a) {
		return AppHost.visibleTexts(a);
	}

	/** A finger drawn up the view from its bottom (dy < 0). */
	private static void swipe(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() - 20;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Pull to refresh: the layout's gesture ends in the app's refresh listener; wait until its spinner stops. */
	private static void pull(AppHost host, View root, int swipeId) {
		SwipeRefreshLayout srf = root.findViewById(swipeId);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srf, "mListener")).onRefresh();
		assertTrue(host.waitFor(() -> !srf.isRefreshing()));
	}

	private static void tapRow(AppHost host, ListView lv, int pos) {
		lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, lv.getItemIdAtPosition(pos));
		host.settle();
	}

	/** A driver's profile from the drivers' page: tap 李建国. */
	private static FranchiseePersonDetailActivity driver(AppHost host) {
		return driver(host, 0, "李建国", "工时成本:80/小时");
	}

	/** A driver's profile from the drivers' page: tap the driver of that row; his profile is loaded when it shows his cost. */
	private static FranchiseePersonDetailActivity driver(AppHost host, int row, String name, String cost) {
		host.click(R.id.tv_franchisee_home_person);
		ListView drivers = page(host, 1).findViewById(R.id.lv_franchisee_home);
		assertTrue(host.waitFor(() -> texts(drivers).contains(name))); // the drivers come by their own reply
		tapRow(host, drivers, row);
		FranchiseePersonDetailActivity a = host.waitForActivity(FranchiseePersonDetailActivity.class);
		assertTrue(host.waitFor(() -> texts(a).contains(name) && texts(a).contains(cost)));
		return a;
	}

	private static EquipmentDetailsActivity machine(AppHost host, int index) {
		tapRow(host, page(host, 0).findViewById(R.id.lv_franchisee_home), index);
		EquipmentDetailsActivity eq = host.waitForActivity(EquipmentDetailsActivity.class);
		assertTrue(host.waitFor(() -> texts(eq).contains("设备编号") && texts(eq).contains(MACHINES[index])));
		// the exception state comes by its own reply; the abnormal badge and "异常" need it
		assertTrue(host.waitFor(() -> ReflectionHelpers.getField(eq, "mMachineExceptionStatusModel") != null));
		host.pass(500);
		return eq;
	}

	private static String day(int plus) {
		return LocalDate.now().plusDays(plus).toString();
	}

	/** The machines with state and price; pull reloads the same rows; the end of the list asks for more; a row opens it. */
	@Test
	public void machinesListPullMoreAndDetails() {
		AppHost host = home();
		View page = page(host, 0);
		ListView lv = page.findViewById(R.id.lv_franchisee_home);
		List<String> rows = texts(lv);
		assertEquals(rows.toString(), 9, rows.size());
		assertTrue(rows.containsAll(Arrays.asList(MACHINES[0], "1800", MACHINES[1], "1200", MACHINES[2], "2600")));
		assertTrue(rows.get(2).equals("休息中") || rows.get(2).equals("工作中"));

		pull(host, page, R.id.srf_swipe);
		assertEquals(rows, texts(lv));
		swipe(lv, -300);
		host.pass(1000);
		assertEquals(rows, texts(lv));

		machine(host, 1);
		assertEquals("1200", host.text(R.id.tv_details_money));
	}

	/** The drivers with their current project; pull reloads the same rows. */
	@Test
	public void driversList() {
		AppHost host = home();
		host.click(R.id.tv_franchisee_home_person);
		View page = page(host, 1);
		ListView lv = page.findViewById(R.id.lv_franchisee_home);
		host.waitFor(() -> texts(lv).containsAll(Arrays.asList("李建国", "陈志强", "当期项目:朝阳地铁站配套工程"))); // their own reply
		List<String> rows = texts(lv);
		assertTrue(rows.toString(), rows.contains("李建国") && rows.contains("陈志强") && rows.contains("当期项目:朝阳地铁站配套工程"));
		pull(host, page, R.id.srf_swipe);
		assertEquals(rows, texts(lv));
	}

	/** A driver's profile and the reviews of him. */
	@Test
	public void driverProfileAndReviews() {
		AppHost host = home();
		FranchiseePersonDetailActivity a = driver(host);
		List<String> t = texts(a);
		assertTrue(t.toString(), t.containsAll(Arrays.asList("人员资料", "李建国", "工作类型:挖掘机", "技术级别:3级", "朝阳地铁站配套工程")));
		ListView lv = a.findViewById(R.id.lv_franchisee);
		swipe(lv, -800);
		host.pass(500);
		assertTrue(texts(lv).toString(), texts(lv).contains("师傅技术娴熟，很准时") && texts(lv).contains("张工"));
	}

	/** The driver's current project with its start and the past projects with their end; a driver with no past ones. */
	@Test
	public void driverProjects() {
		AppHost host = home();
		driver(host);
		host.click(R.id.rl_person_detail_project);
		Activity a = host.waitForActivity(FranchiseeBelongProjectActivity.class);
		assertTrue(host.waitFor(() -> texts(a).contains("海淀科技园道路改造") && headerFilled(a)));
		assertEquals(day(-30) + " 00:00:00", host.text(R.id.tv_belong_project_time));
		assertEquals(day(-20) + " 00:00:00", host.text(R.id.tv_belong_project_history_time));

		AppHost second = home();
		driver(second, 1, "陈志强", "工时成本:65/小时");
		second.click(R.id.rl_person_detail_project);
		Activity b = second.waitForActivity(FranchiseeBelongProjectActivity.class);
		assertTrue(second.waitFor(() -> headerFilled(b)));
		assertEquals("朝阳地铁站配套工程", second.text(R.id.tv_belong_project_name));
		assertEquals(day(-30) + " 00:00:00", second.text(R.id.tv_belong_project_time));
	}

	/**
	 * The current project's header is shown (with the past projects' reply) and filled (by its own reply); a past project
	 * of the same name, from another test's order, is no sign of it.
	 */
	private static boolean headerFilled(Activity a) {
		TextView time = ReflectionHelpers.getField(a, "tv_belong_project_time");
		return time.isShown() && time.length() > 0;
	}

	/** The driver's work experience. */
	@Test
	public void driverExperience() {
		AppHost host = home();
		driver(host);
		host.click(R.id.rl_person_detail_work);
		host.waitForActivity(FranchiseeWorkExpActivity.class);
		assertEquals("十年挖掘机操作经验，参与过地铁与高速公路项目。", host.text(R.id.tv_franchisee_work_exp));
	}

	/** The driver's sign log, newest first: date, time range, sign type. */
	@Test
	public void driverWorkTimeLog() {
		AppHost host = home();
		driver(host);
		host.click(R.id.rl_person_detail_work_time);
		Activity a = host.waitForActivity(FranchiseeWorkTimeActivity.class);
		assertTrue(host.waitFor(() -> texts(a).contains(day(-2))));
		List<String> t = texts(a);
		int i = t.indexOf(day(-1));
		assertEquals(Arrays.asList(day(-1), " 08:02 - 17:40", "维修", day(-2), " 07:55 - 18:05", "工作"), t.subList(i, i + 6));
	}

	/** A machine's exceptions (pull reloads them) and its work-status history. */
	@Test
	public void machineExceptionsAndWorkStatus() {
		AppHost host = home();
		machine(host, 0);
		assertEquals("异常中", host.text(R.id.tv_details_abnormal));
		host.click(R.id.ll_details_abnormal);
		AbnormalStateActivity ab = host.waitForActivity(AbnormalStateActivity.class);
		String fault = day(-1) + " 14:30:00 液压油温过高: 连续作业两小时后油温报警";
		assertTrue(texts(ab).contains(fault));
		pull(host, ab.getWindow().getDecorView(), R.id.srf_swipe_abnormal);
		assertTrue(texts(ab).contains(fault));
		ab.finish();

		host.click(R.id.ll_details_check_status);
		Activity ws = host.waitForActivity(FranchiseeWorkStatusActivity.class);
		String d1 = day(-1).substring(5) + " 08:02", d2 = day(-2).substring(5) + " 07:55";
		assertTrue(host.waitFor(() -> texts(ws).contains(d2)));
		List<String> t = texts(ws);
		assertEquals(Arrays.asList(d1, "维修"), t.subList(t.indexOf(d1), t.indexOf(d1) + 2));
		assertEquals(Arrays.asList(d2, "工作"), t.subList(t.indexOf(d2), t.indexOf(d2) + 2));
	}

	/** A machine's exceptions and status without data: a machine with no driver has no status history; with no exceptions a reload shows "暂无数据". */
	@Test
	public void machineWithoutDriverOrExceptions() {
		AppHost host = home();
		machine(host, 2);
		assertEquals(View.GONE, host.current().findViewById(R.id.tv_details_abnormal).getVisibility());
		host.click(R.id.ll_details_check_status);
		assertEquals("没有历史状态", ShadowToast.getTextOfLatestToast());
		assertTrue(host.current() instanceof EquipmentDetailsActivity);

		host.click(R.id.ll_details_abnormal);
		AbnormalStateActivity ab = host.waitForActivity(AbnormalStateActivity.class);
		pull(host, ab.getWindow().getDecorView(), R.id.srf_swipe_abnormal);
		assertTrue(texts(ab).contains("暂无数据"));
	}

	/** Mine → 我的评价 lists the franchisee's reviews with their stars. */
	@Test
	public void reviewsReceived() {
		AppHost host = home();
		host.click(R.id.ll_bt_my_data);
		host.click(R.id.rl_franchisee_mine_evaluate);
		Activity a = host.waitForActivity(FranchiseeMineEvaluateActivity.class);
		assertTrue(host.waitFor(() -> texts(a).contains("客户沟通顺畅，结算及时")));
		assertTrue(texts(a).contains("恒通机械租赁有限公司"));
		ListView lv = a.findViewById(R.id.lv_franchisee);
		for (int i = 0; i < lv.getChildCount(); i++)
			if (texts(lv.getChildAt(i)).contains("客户沟通顺畅，结算及时"))
				assertEquals(5f, ((RatingBar) lv.getChildAt(i).findViewById(R.id.rb_mine_evaluate)).getRating(), 0f);
	}

	/**
	 * A push shows the dot on the home; the message icon clears it and opens the franchisee's messages;
	 * the chat tab names a user who wrote by his profile; Mine's icon opens the same centre.
	 */
	@Test
	public void messagesAndChats() {
		AppHost host = home();
		tab(host).sendBroadcast(new Intent("com.franchisee.home"));
		host.settle();
		assertEquals(View.VISIBLE, host.view(R.id.img_msg_new_franchisee_home).getVisibility());
		RongIM.userInfoCache.remove("1");
		Conversation chat = new Conversation(Conversation.ConversationType.PRIVATE, "1", "");
		RongIM.conversations.add(0, chat);
		try {
			host.click(R.id.iv_franchisee_home_msg);
			SessionListActivity s = host.waitForActivity(SessionListActivity.class);
			assertTrue(host.waitFor(() -> texts(s).contains("新订单提醒")));
			assertFalse(texts(s).contains("安全提醒"));
			assertTrue(host.waitFor(() -> RongIM.userInfoCache.containsKey("1")));
			s.finish();
			host.settle();
			assertEquals(View.GONE, tab(host).findViewById(R.id.img_msg_new_franchisee_home).getVisibility());

			host.click(R.id.ll_bt_my_data);
			host.click(R.id.ll_right);
			SessionListActivity s2 = host.waitForActivity(SessionListActivity.class);
			((TabLayout) host.view(R.id.sliding_tabs)).getTabAt(1).select();
			host.pass(500);
			assertTrue(texts(s2).toString(), texts(s2).contains("张工"));
		} finally {
			RongIM.conversations.remove(chat);
		}
	}

	/** A copy of the table's row at that index, with the given values. */
	private static JSONObject copyOf(JSONObject db, String table, int index, String... kv) {
		JSONObject row = (JSONObject) db.getJSONArray(table).getJSONObject(index).clone();
		for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
		return row;
	}

	/** The list's own rows (no header or footer). */
	private static int rowCount(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The finger goes up the list until its end stands still on the screen; the list then asks for its next page. */
	private static void toEnd(AppHost host, ListView lv) {
		for (int i = 0; i < 4; i++) {
			swipe(lv, -1500);
			host.pass(1000);
		}
	}

	/** At the end no more pages come; a pull starts the list over, and its end then asks for the next page again. */
	private static void nextPagesAfterAPull(AppHost host, View root, ListView lv) {
		assertTrue(host.waitFor(() -> lv.getAdapter() != null && rowCount(lv) == 10));
		toEnd(host, lv);
		assertTrue(host.waitFor(() -> rowCount(lv) > 10));
		int all = rowCount(lv);
		toEnd(host, lv); // the page after the last is empty: the list stops asking (a later answer would stop it again)
		Object more = ReflectionHelpers.getField(lv, "mOnScrollListener");
		assertTrue(host.waitFor(() -> !(Boolean) ReflectionHelpers.getField(more, "hasMoreItem")));
		pull(host, root, R.id.srf_swipe);
		assertTrue(host.waitFor(() -> rowCount(lv) == 10));
		toEnd(host, lv);
		assertTrue(rowCount(lv) + " rows, not " + all, host.waitFor(() -> rowCount(lv) == all));
	}

	/** The lists with more than a page of machines, drivers, signs of a machine and reviews: the next pages after a pull. */
	@Test
	public void listsPageOnAfterAPull() {
		String[] tables = {"machines", "accounts", "signs", "ratings"};
		List<List<JSONObject>> added = new ArrayList<>();
		AppHost.onServer(db -> {
			for (String t : tables) added.add(new ArrayList<>());
			for (int i = 1; i <= 10; i++) {
				added.get(0).add(copyOf(db, "machines", 2, "id", "90" + i, "machineName", "备用起重机" + i));
				added.get(1).add(copyOf(db, "accounts", 4, "id", "80" + i, "trueName", "替班司机" + i, "username", "1390000000" + i, "phone", "1390000000" + i));
				added.get(2).add(copyOf(db, "signs", 0, "id", "90" + i, "arriveTime", "2000-01-" + (10 + i) + " 08:00:00"));
				added.get(3).add(copyOf(db, "ratings", 0, "contentUser", "准时付款" + i, "createDate", "2000-01-" + (10 + i) + " 08:00:00"));
			}
			for (int t = 0; t < tables.length; t++) db.getJSONArray(tables[t]).addAll(added.get(t));
		});
		try {
			AppHost host = home();
			nextPagesAfterAPull(host, page(host, 0), page(host, 0).findViewById(R.id.lv_franchisee_home));
			host.click(R.id.tv_franchisee_home_person);
			nextPagesAfterAPull(host, page(host, 1), page(host, 1).findViewById(R.id.lv_franchisee_home));

			machine(host, 0);
			host.click(R.id.ll_details_check_status);
			Activity ws = host.waitForActivity(FranchiseeWorkStatusActivity.class);
			nextPagesAfterAPull(host, ws.getWindow().getDecorView(), ws.findViewById(R.id.lv_franchisee));
			ws.finish();
			host.current().finish();
			host.waitForActivity(FranchiseeMainActivity.class);

			host.click(R.id.ll_bt_my_data);
			host.click(R.id.rl_franchisee_mine_evaluate);
			Activity ev = host.waitForActivity(FranchiseeMineEvaluateActivity.class);
			nextPagesAfterAPull(host, ev.getWindow().getDecorView(), ev.findViewById(R.id.lv_franchisee));
		} finally {
			AppHost.onServer(db -> {
				for (int t = 0; t < tables.length; t++) db.getJSONArray(tables[t]).removeAll(added.get(t));
			});
		}
	}

	/** A pull shows what the server holds now: a new review, a new past project, a new sign. */
	@Test
	public void driverPagesPullShowNewRows() {
		AppHost host = home();
		FranchiseePersonDetailActivity a = driver(host);
		JSONObject[] added = new JSONObject[3];
		try {
			host.click(R.id.rl_person_detail_work_time);
			Activity log = host.waitForActivity(FranchiseeWorkTimeActivity.class);
			assertTrue(host.waitFor(() -> texts(log).contains(day(-2))));
			AppHost.onServer(db -> db.getJSONArray("signs").add(added[0] = copyOf(db, "signs", 0, "id", "9001",
					"arriveTime", day(-3) + " 06:11:00", "leaveTime", day(-3) + " 16:00:00")));
			pull(host, log.getWindow().getDecorView(), R.id.srf_swipe);
			assertTrue(texts(log).toString(), texts(log).contains(day(-3)));
			log.finish();
			host.waitForActivity(FranchiseePersonDetailActivity.class);

			ListView reviews = a.findViewById(R.id.lv_franchisee);
			assertTrue(host.waitFor(() -> reviews.getAdapter() != null && rowCount(reviews) > 0));
			int before = rowCount(reviews);
			AppHost.onServer(db -> db.getJSONArray("comments").add(added[1] = copyOf(db, "comments", 0,
					"contentDriver", "操作稳，沟通好", "createDate", day(0) + " 08:00:00")));
			pull(host, a.getWindow().getDecorView(), R.id.srf_swipe);
			assertEquals(before + 1, rowCount(reviews));

			host.click(R.id.rl_person_detail_project);
			Activity projects = host.waitForActivity(FranchiseeBelongProjectActivity.class);
			assertTrue(host.waitFor(() -> texts(projects).contains("海淀科技园道路改造") && headerFilled(projects)));
			AppHost.onServer(db -> db.getJSONArray("orders").add(added[2] = copyOf(db, "orders", 2, "id", "9001",
					"projectId", "3", "machineId", "1", "endTime", day(-5) + " 00:00:00")));
			pull(host, projects.getWindow().getDecorView(), R.id.srf_swipe);
			assertTrue(texts(projects).toString(), texts(projects).contains("天河体育中心改造工程"));
		} finally {
			AppHost.onServer(db -> {
				db.getJSONArray("signs").remove(added[0]);
				db.getJSONArray("comments").remove(added[1]);
				db.getJSONArray("orders").remove(added[2]);
			});
		}
	}

	/** A pull, and taps on the rows under the profile, before the profile has come: the screen takes them when it has. */
	@Test
	public void pullAndTapsBeforeTheProfile() {
		AppHost host = home();
		host.click(R.id.tv_franchisee_home_person);
		ListView drivers = page(host, 1).findViewById(R.id.lv_franchisee_home);
		assertTrue(host.waitFor(() -> texts(drivers).contains("李建国")));
		AppHost.onServer(db -> { // meanwhile the server answers nothing
			tapRow(host, drivers, 0);
			FranchiseePersonDetailActivity a = host.waitForActivity(FranchiseePersonDetailActivity.class);
			((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(a.findViewById(R.id.srf_swipe), "mListener")).onRefresh();
			host.click(R.id.rl_person_detail_work);
			host.click(R.id.rl_person_detail_project);
			host.click(R.id.rl_person_detail_work_time);
			assertTrue(host.current() instanceof FranchiseePersonDetailActivity);
		});
		Activity a = host.current();
		assertTrue(host.waitFor(() -> texts(a).contains("工时成本:80/小时")));
		host.click(R.id.rl_person_detail_work);
		host.waitForActivity(FranchiseeWorkExpActivity.class);
	}

	/** From a machine's driver: a driver without work experience: the toast says so, and no empty page opens. */
	@Test
	public void driverWithoutExperience() {
		AppHost host = AppHost.loginAs(1);
		host.waitForActivity(MyUserMainActivity.class);
		ListView home = tab(host).findViewById(R.id.lv_home_page);
		assertTrue(host.waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() > 5));
		for (int i = 0; i < home.getAdapter().getCount(); i++) {
			Object m = home.getAdapter().getItem(i);
			if (m instanceof RecommendedModel && "卡特320GC挖掘机".equals(((RecommendedModel) m).getMachineName())) home.performItemClick(null, i, 0);
		}
		host.waitForActivity(EquipmentDetailsActivity.class);
		assertTrue(host.waitFor(() -> "卡特320GC挖掘机".equals(host.text(R.id.tv_details_name))));
		host.click(R.id.ll_details_driver);
		FranchiseePersonDetailActivity a = host.waitForActivity(FranchiseePersonDetailActivity.class);
		assertTrue(host.waitFor(() -> texts(a).contains("吴刚") && texts(a).contains("工时成本:70/小时")));
		host.click(R.id.rl_person_detail_work);
		assertEquals("暂无工作经历", ShadowToast.getTextOfLatestToast());
		assertTrue(host.current() instanceof FranchiseePersonDetailActivity);
	}
}
