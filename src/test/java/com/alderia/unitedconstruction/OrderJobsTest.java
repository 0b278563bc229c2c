/*
 * Robolectric tests of the order life cycle across roles. A user books a machine; the franchisee
 * accepts it or cancels it and confirms its return; both sides rate it; user, franchisee and
 * monitor file complaints. book() creates a fresh order through the UI and leaves the orders tab
 * open with that order on top, and the other helpers read rows through the list adapter, the
 * displayed status label and private fields via ReflectionHelpers. Each booking moves monthsAhead
 * one month further so the new booking's dates differ from earlier ones. Some checks bypass the UI
 * through api() or AppHost.onServer, and the @Before step writes a picture so the photo picker has
 * one to choose.
 */
package com.alderia.unitedconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alderia.unitedconstruction.activity.*;
import com.alderia.unitedconstruction.datepicker.CustomCalendarView;
import com.alderia.unitedconstruction.datepicker.DateUtils;
import com.alderia.unitedconstruction.model.OrderModel;
import com.alderia.unitedconstruction.model.RecommendedModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import io.github.wangeason.multiphotopicker.PhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * The tests share one backend and its seeded orders. Those needing a known order book one first
 * and find it at position 0, where the newest lands.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/** Months ahead of the next booking: each booking takes a day of its own. */
	private static int monthsAhead = 2;

	/**
	 * The main screens are ActivityGroups whose tabs are child activities, so a tab's views must
	 * be found through the current child rather than the group.
	 */
	private static Activity tab(AppHost host) {
		return ((ActivityGroup) host.current()).getLocalActivityManager().getCurrentActivity();
	}

	/** In the date dialog: the month monthsAhead ahead, its selected day tapped, then "确定". */
	private static void pickDate(AppHost host, int field) {
		// Opens the date dialog, then steps the calendar forward monthsAhead months with the right
		// arrow.
		host.click(field);
		for (int i = 0; i < monthsAhead; i++) host.click(R.id.iv_data_time_right);
		CustomCalendarView cal = (CustomCalendarView) host.view(R.id.monthDateView_data_time);
		// n is the grid cell the tap aims at. For example, selected day 10 with getFirstDayWeek 3
		// gives n = 10 - 2 + 3 = 11, which is column 11 % 7 = 4 and grid row 11 / 7 = 1.
		int n = cal.getmSelDay() - 2 + DateUtils.getFirstDayWeek(cal.getmSelYear(), cal.getmSelMonth());
		int w = ReflectionHelpers.getField(cal, "mColumnSize"), h = ReflectionHelpers.getField(cal, "mRowSize");
		long t = SystemClock.uptimeMillis();
		// The private cell sizes give the cell's centre: x is the column plus half a cell. y adds
		// 1.5 rows, one row past the view's top row plus half a cell. Only an ACTION_UP event is
		// dispatched.
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (n % 7 + 0.5f) * w, (n / 7 + 1.5f) * h, 0));
		host.click(R.id.tv_recommended_yes);
	}

	/** A booking as the app joins it: the user books the loader for a day; "查看" then opens the orders tab, the order on top. */
	private static AppHost book() {
		AppHost host = AppHost.loginAs(1);
		host.waitForActivity(MyUserMainActivity.class);
		ListView home = tab(host).findViewById(R.id.lv_home_page);
		host.waitFor(() -> home.getAdapter().getCount() > 2);
		for (int i = 1; i < home.getAdapter().getCount(); i++) {
			Object m = home.getAdapter().getItem(i);
			if (m instanceof RecommendedModel && "徐工LW500装载机".equals(((RecommendedModel) m).getMachineName())) home.performItemClick(null, i, 0);
		}
		host.waitForActivity(EquipmentDetailsActivity.class);
		host.waitFor(() -> host.text(R.id.tv_details_name).length() > 0);
		host.click(R.id.ll_details_appointment);
		host.waitForActivity(BookingDetailsActivity.class);
		// Both conditions must hold, since the text is empty or the layout's placeholder until the
		// project list arrives.
		host.waitFor(() -> !host.text(R.id.tv_booking_project_name).isEmpty()
				&& !"请选择".equals(host.text(R.id.tv_booking_project_name))); // "请选择" is the layout's, before the reply
		// Rent and return are picked the same way, so both fall on the calendar's selected day in
		// the same target month.
		pickDate(host, R.id.ll_booking_details_rent);
		pickDate(host, R.id.ll_booking_details_also);
		// Raised only after both dates are picked, so the next booking in this JVM uses a later
		// month than this one.
		monthsAhead++;
		host.click(R.id.bt_booking_agreed_make);
		host.waitForActivity(AppointmentSuccessfulActivity.class);
		host.click(R.id.tv_appointment_check);
		host.waitForActivity(MyUserMainActivity.class);
		return host;
	}

	/** The orders list (a tab, or the project's orders screen) once loaded. */
	private static ListView orders(AppHost host) {
		// The same list id is used in the user's tab and in the project's own orders screen, so
		// the lookup goes through tab() only when the current screen is an ActivityGroup.
		ListView lv = (host.current() instanceof ActivityGroup ? tab(host) : host.current()).findViewById(R.id.lv_franchisee_order);
		host.waitFor(() -> count(lv) > 0);
		return lv;
	}

	private static int count(ListView lv) {
		// Counts the orders in the wrapped adapter, leaving out any header or footer views the
		// ListView adds around them.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	private static OrderModel order(ListView lv, int pos) {
		return (OrderModel) lv.getAdapter().getItem(pos);
	}

	/** The status label a person sees on the row. */
	private static String status(ListView lv, int pos) {
		// Builds a fresh row view from the adapter instead of reading a laid-out child, so it also
		// works for rows off screen and returns the label as it would be displayed.
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(R.id.tv_franchisee_order_status)).getText().toString();
	}

	/** Pull to refresh, through the list's own listener; waits for the reload. */
	private static void refresh(AppHost host) {
		// The wait compares object identity: it ends only once the tab assigns a new list object
		// to mListAll, which the reload the listener starts does.
		Object before = ReflectionHelpers.getField(tab(host), "mListAll");
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(tab(host).findViewById(R.id.srf_swipe), "mListener")).onRefresh();
		host.waitFor(() -> ReflectionHelpers.getField(tab(host), "mListAll") != before);
	}

	private static void longPress(AppHost host, ListView lv, int pos) {
		// setSelection scrolls the row into view and pass gives layout time. The child index is
		// then pos minus the first visible position.
		lv.setSelection(pos);
		host.pass(50);
		lv.getChildAt(pos - lv.getFirstVisiblePosition()).performLongClick();
		host.settle();
	}

	/** Taps the row and waits for the loaded order detail. */
	private static void openDetail(AppHost host, ListView lv, int pos) {
		// A null view is passed, which is enough for the list's item click listener here.
		lv.performItemClick(null, pos, 0);
		host.waitForActivity(FranchiseeOrderDetailActivity.class);
		// The status text filling in means the order detail has arrived from the backend.
		host.waitFor(() -> host.text(R.id.tv_order_detail_status).length() > 0);
	}

	private static boolean shown(AppHost host, int id) {
		return host.current().findViewById(id).isShown();
	}

	/** Taps a button that a person sees. */
	private static void press(AppHost host, int id) {
		// The assertion makes a hidden button fail the test, since click alone would still fire
		// it.
		assertTrue(shown(host, id));
		host.click(id);
	}

	/** The picker stand-in lists the device's pictures: one is put there, then chosen. */
	private static void pickPhoto(AppHost host) {
		Activity picker = host.waitForActivity(PhotoPickerActivity.class);
		// Uses the picker's layout as it stands: under the content root, child 1 is the grid of
		// device pictures and child 0 the control that returns the choice. Position 0 picks the
		// first listed picture.
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		((GridView) root.getChildAt(1)).performItemClick(null, 0, 0);
		root.getChildAt(0).performClick();
		host.settle();
	}

	/**
	 * Runs before every test: writes the embedded PNG bytes into the public Pictures directory,
	 * creating the directory if needed, so the picker lists at least one image.
	 */
	@Before
	public void pictureOnDevice() throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		Files.write(new File(dir, "site.png").toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
	}

	private static String api(String path, String... kv) throws IOException {
		// kv is read in key/value pairs; an odd length reads past the end and throws
		// ArrayIndexOutOfBoundsException.
		FormEncodingBuilder b = new FormEncodingBuilder();
		for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
		// Posts the form straight to the backend's base URL, bypassing the app, and returns the
		// response body as text.
		return new OkHttpClient().newCall(new Request.Builder().url(AppHost.backend().baseUrl() + path).post(b.build()).build())
				.execute().body().string();
	}

	/**
	 * The booked order waits; it can't be deleted yet; its detail cancels it; then a long press deletes it; the
	 * next order takes a new id.
	 */
	@Test
	public void userCancelsThenDeletesAnOrder() {
		AppHost host = book();
		ListView lv = orders(host);
		// The id follows this order across refreshes and deletion.
		String id = order(lv, 0).getId();
		assertEquals("等待接单", status(lv, 0));
		// Only rejected orders may be deleted, so the long press on a waiting order is refused
		// with a toast.
		longPress(host, lv, 0);
		assertEquals("该订单不能删除，只能删除拒单的订单", ShadowToast.getTextOfLatestToast());

		openDetail(host, lv, 0);
		assertEquals("设备：徐工LW500装载机", host.text(R.id.tv_order_detail_name));
		assertEquals("状态：等待接单", host.text(R.id.tv_order_detail_status));
		// A waiting order's detail offers neither accept nor evaluate to the user.
		assertTrue(!shown(host, R.id.bt_order_detail_accept) && !shown(host, R.id.bt_order_detail_evaluate));
		press(host, R.id.bt_order_detail_cancel);
		host.waitForActivity(MyUserMainActivity.class);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());

		// The cancelled status shows only after a reload; the id check shows the same order is
		// still on top.
		refresh(host);
		assertEquals(id, order(lv, 0).getId());
		assertEquals("订单已取消", status(lv, 0));
		longPress(host, lv, 0);
		// A cancelled order may be deleted: the long press opens a confirm dialog, and its yes
		// control removes the row.
		host.click(R.id.tv_recommended_yes);
		host.waitFor(() -> !id.equals(order(lv, 0).getId()));
		refresh(host);
		// After a reload the id must appear nowhere in the list.
		for (int i = 0; i < count(lv); i++) assertNotEquals(id, order(lv, i).getId());
		// A further booking must get a new id.
		assertNotEquals(id, order(orders(book()), 0).getId());
	}

	/** The franchisee accepts the booked order and confirms its return; both sides then rate it. */
	@Test
	public void franchiseeAcceptsAndConfirmsReturnThenBothEvaluate() throws IOException {
		// The user books; the franchisee (loginAs(2)) then looks for that order on top of their
		// own list.
		String id = order(orders(book()), 0).getId();
		AppHost host = AppHost.loginAs(2);
		host.waitForActivity(FranchiseeMainActivity.class);
		host.click(R.id.ll_bt_collection);
		ListView lv = orders(host);
		assertEquals(id, order(lv, 0).getId());
		// The franchisee's row for a waiting order reads as an invitation to accept.
		assertEquals("立即接单", status(lv, 0));
		openDetail(host, lv, 0);
		assertEquals("状态：待接单", host.text(R.id.tv_order_detail_status));
		press(host, R.id.bt_order_detail_accept);
		host.waitForActivity(FranchiseeOrderSuccessActivity.class);
		host.click(R.id.btn_order_success);
		host.waitForActivity(FranchiseeMainActivity.class);
		// The list the test holds shows the new status without a refresh.
		assertEquals("成功预约", status(lv, 0));

		openDetail(host, lv, 0);
		// Once accepted, the order can no longer be cancelled.
		assertTrue(!shown(host, R.id.bt_order_detail_cancel));
		press(host, R.id.bt_order_detail_return);
		host.waitForActivity(FranchiseeMainActivity.class);
		assertEquals("已确认退还", ShadowToast.getTextOfLatestToast());
		// The completed, ratable status appears only after a reload.
		refresh(host);
		assertEquals("已完成，可评价", status(lv, 0));

		// the franchisee's rating: one rating and a text about the customer
		openDetail(host, lv, 0);
		press(host, R.id.bt_order_detail_evaluate);
		host.waitForActivity(FranchiseeOrderDetailEvaluationActivity.class);
		// Upload checks run in order: the text first, then the rating. Each failed check leaves
		// the screen open with a toast.
		host.click(R.id.btn_franchisee_order_detail_evaluation_upload);
		assertEquals("请输入给司机的评价", ShadowToast.getTextOfLatestToast());
		host.type(R.id.et_franchisee_evaluation_content, "结算及时");
		host.click(R.id.btn_franchisee_order_detail_evaluation_upload);
		assertEquals("给司机评个分吧", ShadowToast.getTextOfLatestToast());
		((RatingBar) host.view(R.id.rb_franchisee_evaluation_rat)).setRating(4);
		host.click(R.id.btn_franchisee_order_detail_evaluation_upload);
		host.waitForActivity(FranchiseeEvaluationSuccessAvtivity.class);
		host.click(R.id.btn_evaluation_success);
		host.waitForActivity(FranchiseeMainActivity.class);
		// The rated label shows at once. After a reload the franchisee's row reads as closed.
		assertEquals("已评价", status(lv, 0));
		refresh(host);
		assertEquals("已关闭", status(lv, 0));

		// the user rates the machine and the driver, a photo for each
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		AppHost user = AppHost.loginAs(1);
		user.waitForActivity(MyUserMainActivity.class);
		user.click(R.id.ll_bt_collection);
		ListView ul = orders(user);
		assertEquals("已完成，可评价", status(ul, 0));
		openDetail(user, ul, 0);
		press(user, R.id.bt_order_detail_evaluate);
		user.waitForActivity(FranchiseeOrderDetailEvaluationActivity.class);
		// The user's screen checks the machine text first, then the machine rating.
		user.click(R.id.btn_franchisee_order_detail_evaluation_upload);
		assertEquals("请输入给设备的评价", ShadowToast.getTextOfLatestToast());
		user.type(R.id.et_franchisee_order_detail_evaluation_content, "设备很新");
		user.type(R.id.et_order_detail_two, "师傅准时");
		user.click(R.id.btn_franchisee_order_detail_evaluation_upload);
		assertEquals("给设备评个分吧", ShadowToast.getTextOfLatestToast());
		((RatingBar) user.view(R.id.rb_franchisee_order_detail_evaluation_rat)).setRating(5);
		((RatingBar) user.view(R.id.rb_order_detail_two)).setRating(3.5f);
		// One photo goes to the machine's upload row and one to the driver's, hence the two
		// trailing counts of 1.
		user.click(R.id.ll_order_detail_upload_one);
		pickPhoto(user);
		user.click(R.id.ll_order_detail_upload_two);
		pickPhoto(user);
		user.click(R.id.btn_franchisee_order_detail_evaluation_upload);
		user.waitForActivity(FranchiseeEvaluationSuccessAvtivity.class);
		user.click(R.id.btn_evaluation_success);
		user.waitForActivity(MyUserMainActivity.class);
		assertEquals("已评价", status(ul, 0));
		refresh(user);
		assertEquals("已评价", status(ul, 0));
		// Reads the newest comment for machine 2 (page 0, size 1) straight from the backend.
		JSONObject c = JSON.parseObject(api("commentApiController/getMachineCommentList", "machineId", "2", "page", "0", "pageSize", "1"))
				.getJSONArray("resultData").getJSONObject(0);
		// Joins order id, machine text and grade, driver text and grade, and the two image counts
		// into one string so a mismatch shows every field at once.
		assertEquals(id + " 设备很新 5 师傅准时 4 1 1", c.getString("orderId") + " " + c.getString("contentMachine") + " " + c.getString("gradeMachine")
				+ " " + c.getString("contentDriver") + " " + c.getString("gradeDriver") + " " + c.getJSONArray("imgsMachineList").size()
				+ " " + c.getJSONArray("imgsDriverList").size());
	}

	/** The franchisee cancels a waiting order; it shows as closed. */
	@Test
	public void franchiseeCancelsAnOrder() {
		String id = order(orders(book()), 0).getId();
		AppHost host = AppHost.loginAs(2);
		host.waitForActivity(FranchiseeMainActivity.class);
		host.click(R.id.ll_bt_collection);
		ListView lv = orders(host);
		assertEquals(id, order(lv, 0).getId());
		openDetail(host, lv, 0);
		press(host, R.id.bt_order_detail_cancel);
		host.waitForActivity(FranchiseeMainActivity.class);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// The franchisee's cancellation shows the row as closed both at once and after a reload.
		assertEquals("已关闭", status(lv, 0));
		refresh(host);
		assertEquals("已关闭", status(lv, 0));
	}

	/** On an order's detail: "申请投诉". */
	private static void openComplaint(AppHost host) {
		press(host, R.id.bt_order_detail_complain);
		host.waitForActivity(ComplaintsActivity.class);
	}

	/** A text and a photo sent; the tip confirms and the screen closes. */
	private static void complain(AppHost host, String text) {
		host.type(R.id.et_complaints_content, text);
		// Permissions are granted before the upload tap so it opens the picker without a request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		host.click(R.id.ll_complaints_upload);
		pickPhoto(host);
		// The right-hand title control sends the complaint.
		host.click(R.id.ll_right);
		// Waits until the result dialog exists and holds its button.
		host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_one) != null);
		assertEquals("您的投诉已经提交，我们会尽快处理的", host.text(R.id.tv_dialog_content));
		host.click(R.id.tv_upload_one);
		// Closing the dialog returns to the order detail the complaint came from.
		host.waitForActivity(FranchiseeOrderDetailActivity.class);
	}

	/** The user's complaint about an order needs a text and a photo. */
	@Test
	public void userComplainsAboutAnOrder() throws IOException {
		AppHost host = AppHost.loginAs(1);
		host.waitForActivity(MyUserMainActivity.class);
		host.click(R.id.ll_bt_collection);
		// Complaints use whatever order is on top of the user's list; no booking is needed.
		openDetail(host, orders(host), 0);
		openComplaint(host);
		// Checks run in order: an empty text is refused first, then a text without a photo.
		host.click(R.id.ll_right);
		assertEquals("请输入投诉的内容", ShadowToast.getTextOfLatestToast());
		host.type(R.id.et_complaints_content, "x");
		host.click(R.id.ll_right);
		assertEquals("请至少上传一张图片", ShadowToast.getTextOfLatestToast());
		complain(host, "设备进场迟到两小时");
		// Contants.user holds the id and token from this session's login, used to read the report
		// list straight from the backend.
		assertTrue(api("userApiController/getReportList", "id", Contants.user.getId(), "token", Contants.user.getToken(), "page", "0",
				"pageSize", "1").contains("设备进场迟到两小时"));
	}

	/** The franchisee's complaint to the management (a text), and about an order. */
	@Test
	public void franchiseeComplaints() {
		AppHost host = AppHost.loginAs(2);
		host.waitForActivity(FranchiseeMainActivity.class);
		host.click(R.id.ll_bt_my_data);
		// The mine tab is a child activity, so its entry is clicked through tab().
		tab(host).findViewById(R.id.rl_franchisee_mine_complaint).performClick();
		host.waitForActivity(FranchiseeMineComplaintActivity.class);
		host.click(R.id.ll_right);
		// An empty complaint is refused and the screen stays; a sent one returns to the main
		// screen with a toast.
		assertEquals("填写的内容不能为空", ShadowToast.getTextOfLatestToast());
		host.type(R.id.et_franchisee_mine_advice, "调度响应太慢");
		host.click(R.id.ll_right);
		host.waitForActivity(FranchiseeMainActivity.class);
		assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());

		host.click(R.id.ll_bt_collection);
		openDetail(host, orders(host), 0);
		openComplaint(host);
		complain(host, "客户拖欠租金");
	}

	/** The monitor complains about an order of the supervised project. */
	@Test
	public void monitorComplainsAboutAnOrder() {
		AppHost host = AppHost.loginAs(4);
		ProjectActivity projects = host.waitForActivity(ProjectActivity.class);
		ListView lv = projects.findViewById(R.id.lv_project);
		// Waits for more than one adapter item before tapping row 0.
		host.waitFor(() -> lv.getAdapter().getCount() > 1);
		AppHost.personPause();
		lv.performItemClick(null, 0, 0);
		host.waitForActivity(ProjectDetailsActivity.class);
		// Waits until the detail screen has stored the project in Contants.projectModel before
		// opening its orders.
		host.waitFor(() -> Contants.projectModel != null);
		host.click(R.id.ll_project_order);
		host.waitForActivity(FranchiseeOrderActivity.class);
		openDetail(host, orders(host), 0);
		openComplaint(host);
		complain(host, "现场设备无人看管");
	}

	/** The complaint's upload button asks for camera and storage access first; the picker opens once both are granted. */
	@Test
	public void complaintPhotoAsksForCameraFirst() {
		AppHost host = AppHost.loginAs(1);
		host.waitForActivity(MyUserMainActivity.class);
		host.click(R.id.ll_bt_collection);
		openDetail(host, orders(host), 0);
		openComplaint(host);
		Activity complaints = host.current();
		host.click(R.id.ll_complaints_upload);
		// The tap only asks for permission; the complaint screen stays current, and no picker
		// opens yet.
		assertTrue(host.current() instanceof ComplaintsActivity);
		// The shadow records the last permission request, giving its code and names to answer
		// with.
		ShadowActivity.PermissionsRequest asked = shadowOf(complaints).getLastRequestedPermission();
		assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
				Arrays.asList(asked.requestedPermissions));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
		// The result is delivered by hand; each 0 is PackageManager.PERMISSION_GRANTED, one for
		// each requested permission.
		complaints.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
		pickPhoto(host);
		// The chosen photo makes the complaint's image list visible.
		assertTrue(shown(host, R.id.rv_complaints));
	}

	/** With three photos of the machine, a tap on its upload row that brings no new photo leaves two shown and the add cell. */
	@Test
	public void fullPhotoGridThenNoNewPhoto() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		// A one-element array lets the lambda below store the added order so the finally block can
		// remove that same object.
		JSONObject[] done = new JSONObject[1];
		AppHost.onServer(db -> { // a finished order of the user, not rated yet
			// Clones orders[2] and gives the clone a new id, machine 2, and a creation time at the
			// end of today so it sorts on top of the user's list.
			done[0] = (JSONObject) db.getJSONArray("orders").getJSONObject(2).clone();
			done[0].put("id", "9101");
			done[0].put("machineId", "2");
			done[0].put("createDate", LocalDate.now() + " 23:59:59");
			db.getJSONArray("orders").add(done[0]);
		});
		try {
			AppHost user = AppHost.loginAs(1);
			user.waitForActivity(MyUserMainActivity.class);
			user.click(R.id.ll_bt_collection);
			ListView ul = orders(user);
			assertEquals("9101", order(ul, 0).getId());
			openDetail(user, ul, 0);
			press(user, R.id.bt_order_detail_evaluate);
			FranchiseeOrderDetailEvaluationActivity e = user.waitForActivity(FranchiseeOrderDetailEvaluationActivity.class);
			// Three picks fill the machine's photo grid.
			for (int i = 0; i < 3; i++) {
				user.click(R.id.ll_order_detail_upload_one);
				pickPhoto(user);
			}
			user.click(R.id.ll_order_detail_upload_one);
			// A fourth tap shows the too-many-photos toast, yet the picker still opens, as the
			// next line waits for it.
			assertEquals("你选择的图片已经足够多了", ShadowToast.getTextOfLatestToast());
			// Finishing the picker without a choice is the case under test.
			user.waitForActivity(PhotoPickerActivity.class).finish(); // back, no photo chosen
			user.waitForActivity(FranchiseeOrderDetailEvaluationActivity.class);
			// Gives the RecyclerView time to lay out again before its children are read.
			user.pass(100);
			RecyclerView grid = e.findViewById(R.id.rv_order_detail_one);
			List<String> cells = new ArrayList<>();
			for (int i = 0; i < grid.getChildCount(); i++)
				cells.add(String.valueOf(((ImageView) grid.getChildAt(i).findViewById(R.id.iv_grid_selected)).getScaleType()));
			assertEquals(Arrays.asList("CENTER_CROP", "CENTER_CROP", "CENTER"), cells);
		} finally {
			// Removes the added order so later tests no longer see order 9101.
			AppHost.onServer(db -> db.getJSONArray("orders").remove(done[0]));
		}
	}
}
