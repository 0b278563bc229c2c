/*
 * Robolectric tests that drive the renter's machine screens through AppHost, as a guest or as a
 * logged-in user: the home list, the city picker, search and the filter dialogs, a machine's
 * details, the rent calendar, collecting, sharing and chats. Views of the home page are reached
 * through tab(), which returns the child activity the tab group shows, and list contents are read
 * with rows(), which renders every adapter row, header and footer included. Data arrives by
 * separate replies, so each assertion first waits with host.waitFor for the text or field it
 * needs. State outside one test (the server tables, RongIM's static conversation list, the
 * recorded toasts, popups and OnekeyShare.shared) is read relative to its state at the start of
 * the test or put back in a finally block.
 */
package com.alderia.unitedconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alderia.unitedconstruction.activity.AddressSelectActivity;
import com.alderia.unitedconstruction.activity.EquipmentDetailsActivity;
import com.alderia.unitedconstruction.activity.FranchiseePersonDetailActivity;
import com.alderia.unitedconstruction.activity.FranchiseeWorkStatusActivity;
import com.alderia.unitedconstruction.activity.LeaseRecordActivity;
import com.alderia.unitedconstruction.activity.MoneyDetailsActivity;
import com.alderia.unitedconstruction.activity.MyUserMainActivity;
import com.alderia.unitedconstruction.activity.SearchEquipmentActivity;
import com.alderia.unitedconstruction.datepicker.MonthDateView;
import com.alderia.unitedconstruction.utils.CalendarDialog;
import com.alderia.unitedconstruction.utils.CityDialog;
import com.alderia.unitedconstruction.view.FilterDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;
import io.github.wangeason.multiphotopicker.PhotoPagerActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** The user's machines, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MachineJobsTest {
	/**
	 * The seeded machine names as the rows show them; details() and the row lists match on these
	 * exact strings, so they must stay equal to the server's machine names.
	 */
	private static final String M1 = "三一SY215C挖掘机", M2 = "徐工LW500装载机", M3 = "中联QY25起重机", M4 = "柳工6114压路机";

	/** The phone stands in Shanghai (People's Square), location allowed. */
	private static void locateInShanghai() {
		// Must run before guest() builds the app, so the city shown on home reads 上海市 as homeTab
		// and choosingACity expect.
		AppHost.locateAt(31.2304, 121.4737);
	}

	/** START, then "先逛逛" (browse without an account) to the home tab. */
	private static AppHost guest() {
		AppHost host = AppHost.toRoleChoice();
		// The right-hand toolbar item on the role screen browses without logging in, so later taps
		// on collecting or asking do nothing, as collectingAMachine checks.
		host.click(R.id.ll_right);
		host.waitForActivity(MyUserMainActivity.class);
		return host;
	}

	private static AppHost user() {
		// Logs in as account 1; tests needing comments, collecting or chat start from here.
		AppHost host = AppHost.loginAs(1);
		host.waitForActivity(MyUserMainActivity.class);
		return host;
	}

	private static Activity tab(AppHost host) {
		// The tab's views live in the child activity the group's LocalActivityManager holds as
		// current, so home lookups go there.
		return ((ActivityGroup) host.current()).getLocalActivityManager().getCurrentActivity();
	}

	/** The machine list of the home tab, loaded. */
	private static ListView homeList(AppHost host) {
		ListView lv = tab(host).findViewById(R.id.lv_home_page);
		// Row 0 is the header, so more than four rows means at least the four seeded machines have
		// come.
		assertTrue(host.waitFor(() -> lv.getCount() > 4));
		return lv;
	}

	/** Home tab: taps the recommended machine with that name and waits for its details. */
	private static EquipmentDetailsActivity details(AppHost host, String name) {
		ListView lv = homeList(host);
		// Picks the first row whose joined texts start with the name; get() throws when no row
		// matches, which fails the test. Positions agree with the list because rows() counts the
		// header too.
		int row = rows(lv).indexOf(rows(lv).stream().filter(r -> r.startsWith(name)).findFirst().get());
		lv.performItemClick(null, row, 0);
		EquipmentDetailsActivity eq = host.waitForActivity(EquipmentDetailsActivity.class);
		// The title is filled by the details reply, so the wait is what makes the screen usable.
		assertTrue(host.waitFor(() -> name.equals(((TextView) eq.findViewById(R.id.tv_details_name)).getText().toString())));
		return eq;
	}

	private static void back(AppHost host, Activity a) {
		// Settling after back lets the previous screen resume before the next lookup on
		// host.current().
		a.onBackPressed();
		host.settle();
	}

	private static List<String> texts(View v) {
		return AppHost.visibleTexts(v);
	}

	/** Each row of the list (header and footer included) as its visible texts joined by "|". */
	private static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<>();
		// getView(i, null, lv) builds a fresh view per position, so rows off screen count too; a
		// row with no visible text joins to "", which is how the load-more footer shows in the
		// search lists.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(String.join("|", texts(lv.getAdapter().getView(i, null, lv))));
		return out;
	}

	private static View withText(View root, String text) {
		// Depth-first search for a TextView whose whole text equals the given one; the first match
		// in child order wins, null when none.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** Taps the text as a person does: the nearest view around it that takes taps. */
	private static void tap(AppHost host, View v) {
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
		host.settle();
	}

	private static <T extends Dialog> T dialog(AppHost host, Class<T> cls) {
		// First lets any showing ProgressDialog close, so the wanted dialog has its data; the
		// wait's result is not asserted.
		host.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
		T shown = null;
		// Keeps the last showing instance, so a dialog opened a second time yields the newest one.
		for (Dialog d : ShadowDialog.getShownDialogs()) if (cls.isInstance(d) && d.isShowing()) shown = cls.cast(d);
		assertNotNull(cls.getSimpleName() + " shown", shown);
		return shown;
	}

	private static PopupWindow popup() {
		// The latest popup Robolectric recorded for the application; the filter option lists and
		// the share panel are read from it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A pull on the list: the SwipeRefreshLayout calls the screen's refresh listener. */
	private static void pullToRefresh(AppHost host, SwipeRefreshLayout srf) {
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srf, "mListener")).onRefresh();
		// The spinner stops only when the screen clears the refreshing flag after its reply, so
		// this wait also waits for the reload.
		assertTrue(host.waitFor(() -> !srf.isRefreshing()));
	}

	/** The list scrolled to its last row and left there. */
	private static void scrollToEnd(AppHost host, ListView lv) {
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(lv, "mOnScrollListener");
		// Reports the first row as 0 and every row visible, e.g. onScroll(lv, 0, 7, 7) for seven
		// rows, so first plus visible equals the total and the list counts as at its end.
		l.onScroll(lv, 0, lv.getCount(), lv.getCount());
		// The idle state after that scroll is the moment the listener acts on reaching the end.
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		host.settle();
	}

	private static void waitToast(AppHost host, String text) {
		// The message carries the latest toast, so a failure shows what appeared instead.
		assertTrue("toast " + text + ", latest " + ShadowToast.getTextOfLatestToast(),
				host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
	}

	private static String toolbarTitle(Activity a) {
		// The toolbar title, which the search screen sets to the chosen category or to 更多设备.
		return ((TextView) a.findViewById(R.id.tx_base_title)).getText().toString();
	}

	/** Banner, category grid, recommended machines and the located city; pull to refresh; a machine opens. */
	@Test
	public void homeTab() {
		locateInShanghai();
		AppHost host = guest();
		ListView lv = homeList(host);
		Activity home = tab(host);
		assertEquals("上海市", host.text(R.id.tv_home_page_address));
		List<String> tiles = Arrays.asList("春季设备租赁优惠", "挖掘机", "装载机", "起重机", "压路机");
		// Not asserted; the next assertion fails with every text seen if the banner or categories
		// never come.
		host.waitFor(() -> AppHost.visibleTexts(home).containsAll(tiles)); // banner and categories come by replies of their own
		List<String> seen = AppHost.visibleTexts(home);
		assertTrue(seen.toString(), seen.containsAll(tiles));
		List<String> machines = Arrays.asList(M1 + "|挖掘机|北京市|1800", M2 + "|装载机|北京市|1200",
				M3 + "|起重机|南京市|2600", M4 + "|压路机|上海市|900");
		// subList(1, 5) skips row 0, the header with banner and categories; each row reads
		// name|category|city|price.
		assertEquals(machines, rows(lv).subList(1, 5));

		pullToRefresh(host, home.findViewById(R.id.srf_swipe));
		// Equal rows after the pull show the list was replaced, not appended to.
		assertEquals(machines, rows(lv).subList(1, 5));

		details(host, M4);
		assertEquals("900", host.text(R.id.tv_details_money));
	}

	/** The city picker from city.db: located city, sorted list with letter heads, A-Z bar, search; the pick shows on home. */
	@Test
	public void choosingACity() {
		locateInShanghai();
		AppHost host = guest();
		host.click(R.id.ll_home_page_address);
		AddressSelectActivity picker = host.waitForActivity(AddressSelectActivity.class);
		ListView lv = picker.findViewById(R.id.lv_address_select);
		assertTrue(host.waitFor(() -> lv.getCount() > 1));
		assertEquals("上海市", host.text(R.id.tv_ad_heard_now));
		// Row 0 is the header; a letter head shows only on the first city of its letter, so 深圳市
		// and 苏州市 follow 上海市 under one S.
		assertEquals(Arrays.asList("B|北京市", "G|广州市", "N|南京市", "S|上海市", "深圳市", "苏州市"), rows(lv).subList(1, 7));

		host.click(R.id.ll_address_select_search);
		// An empty search only toasts and leaves the list in place.
		assertEquals("输入的内容不能为空", ShadowToast.getTextOfLatestToast());
		host.type(R.id.et_address_select_search, "苏");
		host.click(R.id.ll_address_select_search);
		// Adapter position 6 is 苏州市, counting the header at 0.
		assertEquals(6, lv.getSelectedItemPosition());
		View bar = picker.findViewById(R.id.wqbv_address_select);
		// The bar splits its height into 26 equal bands; G is index 6, so its middle is at 6.5/26
		// of the height, e.g. 130 pixels for a height of 520.
		float g = bar.getHeight() * 6.5f / 26; // "G", the 7th of the 26 letters
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, g, 0));
		host.settle();
		// Position 2 is 广州市, the first G row.
		assertEquals(2, lv.getSelectedItemPosition());
		assertEquals("G", host.text(R.id.tv_address_select_big_e));

		// Position 3 is the 南京市 row; tapping its clickable ancestor closes the picker and home
		// shows the city.
		tap(host, withText(lv.getAdapter().getView(3, null, lv), "南京市"));
		host.waitForActivity(MyUserMainActivity.class);
		assertEquals("南京市", host.text(R.id.tv_home_page_address));

		host.click(R.id.ll_home_page_address);
		host.waitForActivity(AddressSelectActivity.class);
		// The fourth hot city; its text comes from the hot button, hence 深圳 without 市.
		host.click(R.id.tv_ad_heard_hot4);
		host.waitForActivity(MyUserMainActivity.class);
		assertEquals("深圳", host.text(R.id.tv_home_page_address));

		host.click(R.id.ll_home_page_address);
		host.waitForActivity(AddressSelectActivity.class);
		// Tapping the located city brings back 上海市.
		host.click(R.id.tv_ad_heard_now);
		host.waitForActivity(MyUserMainActivity.class);
		assertEquals("上海市", host.text(R.id.tv_home_page_address));
	}

	/** A category and "more" from home; the search box; the filter sheet (category, size, provider, dates). */
	@Test
	public void searchingBrowsingAndFiltering() {
		AppHost host = guest();
		homeList(host);
		View categories = tab(host).findViewById(R.id.ll_home_page_class);
		assertTrue(host.waitFor(() -> withText(categories, "起重机") != null)); // the categories come by a reply of their own
		tap(host, withText(categories, "起重机"));
		SearchEquipmentActivity byCategory = host.waitForActivity(SearchEquipmentActivity.class);
		ListView lv0 = byCategory.findViewById(R.id.lv_search_equipment);
		// The footer counts as a row, so more than one row means at least one machine.
		assertTrue(host.waitFor(() -> lv0.getAdapter().getCount() > 1)); // the load-more footer is a row too
		assertEquals("起重机", toolbarTitle(byCategory));
		// Only M3 is a crane; the "" row is the footer.
		assertTrue(host.waitFor(() -> rows(lv0).equals(Arrays.asList(M3 + "|起重机|南京市|2600", ""))));
		back(host, byCategory);
		host.click(R.id.ll_home_page_more);
		SearchEquipmentActivity more = host.waitForActivity(SearchEquipmentActivity.class);
		ListView lv1 = more.findViewById(R.id.lv_search_equipment);
		assertTrue(host.waitFor(() -> lv1.getAdapter().getCount() > 4));
		assertEquals("更多设备", toolbarTitle(more));
		back(host, more);

		host.click(R.id.tv_home_page_search);
		SearchEquipmentActivity search = host.waitForActivity(SearchEquipmentActivity.class);
		ListView lv = search.findViewById(R.id.lv_search_equipment);
		// Six rows with the footer included, the same count as the unfiltered list in
		// filteringByArea.
		assertTrue(host.waitFor(() -> lv.getAdapter().getCount() == 6));
		// The toolbar field takes the query and ll_right submits it; "装载" matches only M2.
		host.type(R.id.et_base_input, "装载");
		host.click(R.id.ll_right);
		assertTrue(host.waitFor(() -> rows(lv).equals(Arrays.asList(M2 + "|装载机|北京市|1200", ""))));
		// An empty query brings back the full list.
		host.type(R.id.et_base_input, "");
		host.click(R.id.ll_right);
		assertTrue(host.waitFor(() -> lv.getAdapter().getCount() == 6));

		host.click(R.id.ll_search_equipment);
		FilterDialog filter = dialog(host, FilterDialog.class);
		// The category popup fills from the filter sheet's own request, hence the wait below.
		host.click(R.id.rl_dialog_filter_use);
		ListView options = popup().getContentView().findViewById(R.id.lv_search_popup);
		// the categories come by the sheet's own request
		assertTrue(host.waitFor(() -> Arrays.asList("挖掘机", "装载机", "起重机", "压路机").equals(rows(options))));
		// Row 0 picks 挖掘机.
		options.performItemClick(null, 0, 0);
		host.click(R.id.rl_dialog_filter_specifications);
		assertEquals(Arrays.asList("小型", "中型", "大型"), rows(options));
		// Position 1 picks 中型.
		options.performItemClick(null, 1, 1);
		host.type(R.id.et_dialog_filter_trader, "恒通");
		host.click(R.id.ll_booking_details_rent);
		// Confirms today in the rent date picker.
		host.click(R.id.tv_recommended_yes);
		// Year, month and day unpadded, then a space before the time part, as the rent field
		// writes them.
		String today = LocalDate.now().getYear() + "-" + LocalDate.now().getMonthValue() + "-" + LocalDate.now().getDayOfMonth() + " ";
		assertTrue(host.text(R.id.tv_booking_details_rent).startsWith(today));
		assertEquals(Arrays.asList("挖掘机", "中型"), Arrays.asList(host.text(R.id.tv_dialog_filter_use), host.text(R.id.tv_dialog_filter_specifications)));
		host.click(R.id.bt_dialog_filter_start);
		assertFalse(filter.isShowing());
		// Only M1 is an excavator of medium size from the provider 恒通.
		assertTrue(host.waitFor(() -> rows(lv).equals(Arrays.asList(M1 + "|挖掘机|北京市|1800", ""))));
		assertEquals("挖掘机", toolbarTitle(search));

		host.click(R.id.ll_search_equipment);
		dialog(host, FilterDialog.class);
		// The sheet reopens with the rent date kept.
		assertTrue(host.text(R.id.tv_booking_details_rent).startsWith(today));
		// A provider with no machines leaves the empty-state text 暂无数据 showing.
		host.type(R.id.et_dialog_filter_trader, "没有这家");
		host.click(R.id.bt_dialog_filter_start);
		assertTrue(host.waitFor(() -> search.findViewById(R.id.tv_search_equipment).getVisibility() == View.VISIBLE));
		assertEquals("暂无数据", host.text(R.id.tv_search_equipment));
	}

	/**
	 * The area through CityDialog (province, then city); the list and its refresh keep to that city, and so does a
	 * later filter that changes only the category.
	 */
	@Test
	public void filteringByArea() {
		AppHost host = guest();
		homeList(host);
		host.click(R.id.ll_home_page_more);
		SearchEquipmentActivity search = host.waitForActivity(SearchEquipmentActivity.class);
		ListView lv = search.findViewById(R.id.lv_search_equipment);
		assertTrue(host.waitFor(() -> lv.getAdapter().getCount() == 6));

		host.click(R.id.ll_search_equipment);
		dialog(host, FilterDialog.class);
		host.click(R.id.ll_dialog_filter_address);
		CityDialog area = dialog(host, CityDialog.class);
		ListView provinces = area.findViewById(R.id.lv_province_list), cities = area.findViewById(R.id.lv_city_list);
		// Both wheel lists pad with blank rows, three before the provinces, so 北京市 sits at
		// position 3 and 江苏省 at position 5.
		assertEquals(Arrays.asList("", "", "", "北京市", "上海市", "江苏省", "广东省", "", "", ""), rows(provinces));
		provinces.performItemClick(null, 5, 5);
		// The city list follows the province: Jiangsu gives 南京市 and 苏州市, again padded with blanks.
		assertEquals(Arrays.asList("", "", "", "南京市", "苏州市", "", "", ""), rows(cities));
		// Position 4 is 苏州市.
		cities.performItemClick(null, 4, 4);
		host.click(R.id.bt_city_select_determine);
		assertEquals("江苏省苏州市", host.text(R.id.tv_dialog_filter_address));
		host.click(R.id.bt_dialog_filter_start);
		// No seeded machine is in Suzhou, so the empty-state text shows.
		assertTrue(host.waitFor(() -> search.findViewById(R.id.tv_search_equipment).getVisibility() == View.VISIBLE));

		host.click(R.id.ll_search_equipment);
		dialog(host, FilterDialog.class);
		host.click(R.id.ll_dialog_filter_address);
		// The city list still holds Jiangsu's cities; position 3 is 南京市.
		dialog(host, CityDialog.class).<ListView>findViewById(R.id.lv_city_list).performItemClick(null, 3, 3);
		host.click(R.id.bt_city_select_determine);
		assertEquals("江苏省南京市", host.text(R.id.tv_dialog_filter_address));
		host.click(R.id.bt_dialog_filter_start);
		List<String> nanjing = Arrays.asList(M3 + "|起重机|南京市|2600", "");
		assertTrue(host.waitFor(() -> rows(lv).equals(nanjing)));
		pullToRefresh(host, search.findViewById(R.id.srf_swipe_equipment));
		// The refresh keeps to the chosen city instead of loading all machines.
		assertEquals(nanjing, rows(lv));

		host.click(R.id.ll_search_equipment);
		dialog(host, FilterDialog.class);
		// The sheet reopens with the area kept, so the category change below still filters by
		// Nanjing.
		assertEquals("江苏省南京市", host.text(R.id.tv_dialog_filter_address));
		host.click(R.id.rl_dialog_filter_use);
		ListView options = popup().getContentView().findViewById(R.id.lv_search_popup);
		assertTrue(host.waitFor(() -> rows(options).size() == 4));
		options.performItemClick(null, 0, 0); // 挖掘机: Nanjing has none
		host.click(R.id.bt_dialog_filter_start);
		assertTrue(host.waitFor(() -> search.findViewById(R.id.tv_search_equipment).getVisibility() == View.VISIBLE));
	}

	/** The details of a machine, its pictures, its location by the geocoder, the exception badge, the comments tab to its end. */
	@Test
	public void machineDetails() {
		AppHost host = user();
		EquipmentDetailsActivity eq = details(host, M1);
		// Price, state, driver, serial, category, brand, city and date, in that order, as the
		// details reply fills them.
		assertEquals(Arrays.asList("1800", "可租", "李建国", "SY215-0098", "挖掘机", "三一重工", "北京市北京市", "2021-05-12"),
				Arrays.asList(host.text(R.id.tv_details_money), host.text(R.id.tv_details_static), host.text(R.id.tv_details_driver),
						host.text(R.id.tv_details_serial_number), host.text(R.id.tv_details_type), host.text(R.id.tv_details_brand),
						host.text(R.id.tv_details_address), host.text(R.id.tv_details_time)));
		// The street text comes later from the geocoder, so it is waited for apart from the rest.
		assertTrue(host.waitFor(() -> "朝阳区建国门外大街".equals(host.text(R.id.tv_details_inthis))));
		assertTrue(host.waitFor(() -> eq.findViewById(R.id.tv_details_abnormal).isShown()));
		assertEquals("异常中", host.text(R.id.tv_details_abnormal));

		// The second thumbnail opens the pager at index 1 with both of M1's pictures.
		host.click(R.id.img_details_bottom_two);
		PhotoPagerActivity pager = host.waitForActivity(PhotoPagerActivity.class);
		List<String> photos = pager.getIntent().getStringArrayListExtra("photos");
		assertEquals(1, pager.getIntent().getIntExtra("current_item", -1));
		assertTrue(photos.toString(), photos.size() == 2 && photos.get(1).endsWith("/img/m1b.png"));
		back(host, pager);
		host.waitForActivity(EquipmentDetailsActivity.class);

		assertTrue(host.waitFor(() -> ReflectionHelpers.getField(eq, "mList") != null)); // the comments have come
		host.click(R.id.ll_details_evaluation);
		ListView lv = eq.findViewById(R.id.lv_details);
		String comment = rows(lv).stream().filter(r -> r.contains("设备状况良好，油耗低")).findFirst().orElse(null);
		assertNotNull(rows(lv).toString(), comment);
		assertTrue(comment.startsWith("张工|"));
		// The comments are all shown, so reaching the end only toasts that there are no more.
		scrollToEnd(host, lv);
		waitToast(host, "没有更多数据了");
		// Switching tabs and back keeps the comment rows loaded.
		host.click(R.id.ll_details_equipment);
		host.click(R.id.ll_details_evaluation);
		assertTrue(rows(lv).contains(comment));
	}

	/** A machine without driver, fee text or sign history says so instead of opening a screen. */
	@Test
	public void machineWithoutDriverOrFees() {
		AppHost host = user();
		details(host, M3);
		// M3 has no driver, so taps below toast instead of opening screens.
		assertEquals("暂无专用司机", host.text(R.id.tv_details_driver));
		assertEquals("休息中", host.text(R.id.tv_details_wording));
		host.click(R.id.ll_details_driver);
		assertEquals("暂无专用司机", ShadowToast.getTextOfLatestToast());
		host.click(R.id.ll_details_particulars);
		assertEquals("没有费用", ShadowToast.getTextOfLatestToast());
		host.click(R.id.ll_details_check_status);
		assertEquals("没有历史状态", ShadowToast.getTextOfLatestToast());
		// None of the three taps left the details screen.
		assertTrue(host.current() instanceof EquipmentDetailsActivity);
	}

	/** The red-filled day circles that the month view draws: the days it shows as not rentable. */
	private static int notRentableDays(MonthDateView month) {
		// A one-element array lets the anonymous Canvas add to the count.
		int[] red = {0};
		// The Canvas draws nothing and only counts circles; the bitmap merely gives it a size.
		Canvas canvas = new Canvas(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				// Only filled circles in exactly this red count; other circles, such as outlines,
				// are ignored.
				if (paint.getColor() == 0xFFE53935 && paint.getStyle() == Paint.Style.FILL) red[0]++;
			}
		};
		// The month view needs a layout before drawing so its day cells have a size.
		month.layout(0, 0, 700, 700);
		month.draw(canvas);
		return red[0];
	}

	/** The rent calendar marks the rented days; months turn and jump; the jump checks year and month. */
	@Test
	public void rentCalendar() {
		AppHost host = user();
		EquipmentDetailsActivity eq = details(host, M1);
		assertTrue(host.waitFor(() -> ReflectionHelpers.getField(eq, "mStaticList") != null)); // the rent list has come
		host.click(R.id.ll_details_static);
		CalendarDialog calendar = dialog(host, CalendarDialog.class);
		MonthDateView month = calendar.findViewById(R.id.monthDateView);
		LocalDate today = LocalDate.now(), from = today.minusDays(10), to = today.plusDays(20); // seeded order 1
		assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", host.text(R.id.date_text));
		// Counts this month's days from from to to inclusive; with today on the 5th, from lies in
		// the previous month and to is the 25th, giving 25 days.
		long rented = today.withDayOfMonth(1).datesUntil(today.plusMonths(1).withDayOfMonth(1)).filter(d -> !d.isBefore(from) && !d.isAfter(to)).count();
		// At least that many red days, so red days from other rents do not fail it.
		assertTrue(notRentableDays(month) >= rented);
		host.click(R.id.iv_right);
		LocalDate next = today.plusMonths(1);
		assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", host.text(R.id.date_text));

		// Tapping the title opens the jump fields filled with the year and month shown.
		host.click(R.id.date_text);
		assertEquals(String.valueOf(next.getYear()), host.text(R.id.et_calend_years));
		assertEquals(String.valueOf(next.getMonthValue()), host.text(R.id.et_calend_month));
		// Each entry is a year, a month and the toast the jump must give.
		String[][] wrong = {{"", "2", "请输入年份"}, {"2030", "", "请输入月份"}, {"0", "2", "只允许输入1-10000之间的年份"},
				{"2030", "13", "请输入正确的月份"}};
		for (String[] w : wrong) {
			host.type(R.id.et_calend_years, w[0]);
			host.type(R.id.et_calend_month, w[1]);
			host.click(R.id.ll_calend_jump);
			assertEquals(w[2], ShadowToast.getTextOfLatestToast());
		}
		host.type(R.id.et_calend_years, "2030");
		host.type(R.id.et_calend_month, "2");
		host.click(R.id.ll_calend_jump);
		assertEquals("2030年2月", host.text(R.id.date_text));
		// A month with no rent draws no red day.
		assertEquals(0, notRentableDays(month));
		host.click(R.id.ll_calendar_cancel);
		assertFalse(calendar.isShowing());
		// Closing the calendar brings the details window's alpha back to 1.
		assertEquals(1f, eq.getWindow().getAttributes().alpha, 0f);
	}

	/** From the details, the lease history, the fee text, the driver and the work-status history. */
	@Test
	public void whatOpensFromTheDetails() {
		AppHost host = user();
		details(host, M1);
		host.click(R.id.ll_details_history);
		LeaseRecordActivity lease = host.waitForActivity(LeaseRecordActivity.class);
		ListView ll = lease.findViewById(R.id.lv_lease);
		assertTrue(host.waitFor(() -> ll.getAdapter().getCount() > 1));
		String end = LocalDate.now().plusDays(20) + " 00:00:00";
		// A lease row reads project|end time|category; the end is twenty days ahead, as the seeded
		// order sets it.
		assertTrue(rows(ll).toString(), rows(ll).contains("朝阳地铁站配套工程|" + end + "|挖掘机"));
		back(host, lease);

		host.click(R.id.ll_details_particulars);
		assertTrue(AppHost.visibleTexts(host.waitForActivity(MoneyDetailsActivity.class)).contains("含机手与燃油，按天计费"));
		back(host, host.current());

		host.click(R.id.ll_details_driver);
		FranchiseePersonDetailActivity driver = host.waitForActivity(FranchiseePersonDetailActivity.class);
		assertTrue(host.waitFor(() -> AppHost.visibleTexts(driver).contains("李建国")));
		back(host, driver);

		host.click(R.id.ll_details_check_status);
		FranchiseeWorkStatusActivity status = host.waitForActivity(FranchiseeWorkStatusActivity.class);
		ListView sl = status.findViewById(R.id.lv_franchisee);
		assertTrue(host.waitFor(() -> sl.getAdapter() != null && sl.getAdapter().getCount() > 1));
		// substring(5) drops the year and dash, leaving month-day as the status rows show dates.
		List<String> seeded = Arrays.asList(LocalDate.now().minusDays(1).toString().substring(5) + " 08:02", "维修", "朝阳区建国门外大街");
		// indexOfSubList needs the three texts in this order and adjacent.
		assertTrue(host.waitFor(() -> Collections.indexOfSubList(AppHost.visibleTexts(status), seeded) >= 0));
	}

	/** Collecting and uncollecting (the backend keeps it: the machine opened again shows it); a guest cannot. */
	@Test
	public void collectingAMachine() {
		AppHost host = user();
		details(host, M3);
		// The start state is read from the button, since the backend keeps it; two toggles bring
		// it back where it began.
		boolean collected = "取消收藏".equals(host.text(R.id.tv_details_collection));
		for (int i = 0; i < 2; i++) {
			host.click(R.id.ll_details_collection);
			waitToast(host, collected ? "取消收藏成功" : "收藏成功");
			collected = !collected;
			// Reopening the machine reloads it, so the label shows what the backend holds.
			back(host, host.current());
			details(host, M3);
			assertEquals(collected ? "取消收藏" : "收藏", host.text(R.id.tv_details_collection));
		}

		host = guest();
		details(host, M3);
		// Counts taken before the guest's taps, which must add no toast and no conversation.
		int toasts = ShadowToast.shownToastCount(), chats = RongIM.conversations.size();
		host.click(R.id.ll_details_collection);
		host.click(R.id.ll_details_information);
		host.pass(500);
		assertEquals("收藏", host.text(R.id.tv_details_collection));
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(chats, RongIM.conversations.size());
		// The leased section stays hidden for a guest.
		assertFalse(host.current().findViewById(R.id.ll_details_leaseed).isShown());
	}

	/** Sharing through ShareSDK; asking the provider, or customer service for a platform machine. */
	@Test
	public void sharingAndAskingAboutAMachine() {
		AppHost host = user();
		details(host, M1);
		host.click(R.id.ll_right);
		PopupWindow panel = popup();
		assertTrue(panel.isShowing());
		assertTrue(texts(panel.getContentView()).containsAll(Arrays.asList("微信", "朋友圈", "QQ", "QQ空间", "微博")));
		panel.getContentView().findViewById(R.id.ll_share_to_friend).performClick();
		// The share the app built last is at the end of the recorded list.
		OnekeyShare shared = OnekeyShare.shared.get(OnekeyShare.shared.size() - 1);
		assertEquals(WechatMoments.NAME, shared.platform);
		assertEquals("联建设备", shared.title);
		// The share link carries the machine id, 1 for M1.
		assertEquals("http://203.0.113.10:8180/engine/website/index/share?id=1", shared.url);
		assertTrue(shared.imageUrl.endsWith("/img/m1.png"));
		panel.dismiss();

		assertTrue(host.waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
				== RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)); // "咨询" needs the chat connected
		host.click(R.id.ll_details_information);
		// The newest conversation is at index 0; target 2 is M1's provider.
		Conversation chat = RongIM.conversations.get(0);
		assertEquals(Conversation.ConversationType.PRIVATE, chat.type);
		assertEquals("2", chat.targetId);
		back(host, host.current());
		details(host, M4);
		host.click(R.id.ll_details_information);
		// M4 is a platform machine, so asking opens customer service instead of a private chat.
		assertTrue(host.waitFor(() -> RongIM.conversations.get(0).type == Conversation.ConversationType.CUSTOMER_SERVICE));
		assertEquals("kefu_001", RongIM.conversations.get(0).targetId);
	}

	/** A pull to refresh on home builds the category grid again from its reply, in place of the grid shown. */
	@Test
	public void homeRefreshRebuildsCategoryGrid() {
		AppHost host = guest();
		homeList(host);
		ViewGroup categories = tab(host).findViewById(R.id.ll_home_page_class);
		assertTrue(host.waitFor(() -> withText(categories, "起重机") != null)); // the categories come by a reply of their own
		// The child count and the crane view are kept to tell the rebuilt grid from the shown one.
		int rows = categories.getChildCount();
		View crane = withText(categories, "起重机");
		pullToRefresh(host, tab(host).findViewById(R.id.srf_swipe));
		assertTrue(host.waitFor(() -> withText(categories, "起重机") != crane || categories.getChildCount() != rows));
		// Same count after the rebuild: the grid was replaced in place, not added to.
		assertEquals(rows, categories.getChildCount());
		tap(host, withText(categories, "起重机"));
		assertEquals("起重机", toolbarTitle(host.waitForActivity(SearchEquipmentActivity.class)));
	}

	/** A machine without pictures is shared without an image. */
	@Test
	public void sharingAMachineWithoutPictures() {
		// Machine id 3 is M3; put returns its pictures, which the finally block restores for other
		// tests.
		JSONObject crane = (JSONObject) CommonJobsTest.table("machines").stream().filter(m -> "3".equals(((JSONObject) m).getString("id"))).findFirst().get();
		Object pictures = crane.put("imgsList", new JSONArray());
		try {
			AppHost host = user();
			details(host, M3);
			host.click(R.id.ll_right);
			PopupWindow panel = popup();
			assertTrue(panel.isShowing());
			panel.getContentView().findViewById(R.id.ll_share_to_friend).performClick();
			OnekeyShare shared = OnekeyShare.shared.get(OnekeyShare.shared.size() - 1);
			assertEquals("http://203.0.113.10:8180/engine/website/index/share?id=3", shared.url);
			// With no pictures the share carries no image URL.
			assertNull(shared.imageUrl);
			panel.dismiss();
		} finally {
			crane.put("imgsList", pictures);
		}
	}

	/** Each time the comments tab opens, it shows its load-more footer, as one row. */
	@Test
	public void commentsTabShowsOneFooter() {
		AppHost host = user();
		EquipmentDetailsActivity eq = details(host, M1);
		assertTrue(host.waitFor(() -> ReflectionHelpers.getField(eq, "mList") != null)); // the comments have come
		ListView lv = eq.findViewById(R.id.lv_details);
		for (int open = 1; open <= 2; open++) {
			host.click(R.id.ll_details_evaluation);
			List<String> rows = rows(lv);
			// Exactly one footer each time the tab opens, the second opening included.
			assertEquals(rows.toString(), 1, Collections.frequency(rows, "亲，没有更多可加载了~"));
			host.click(R.id.ll_details_equipment);
		}
	}
}
