/*
 * Drives the driver side of the app end to end under Robolectric. Each test logs in through
 * AppHost, then waits for the driver dashboard to show a shift and a resolved address. It then
 * clicks, types and waits its way through one feature, checking screen text and the latest toast.
 * Where data is saved, it also checks the record stored by the backend, read back with a plain
 * form post. The location is fixed before every test, so addresses and the stored longitude are
 * predictable. Order inside a test matters: each click relies on the screen or dialog the previous
 * step opened, and waitFor covers every asynchronous reply.
 */
package com.alderia.unitedconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alderia.unitedconstruction.activity.EquipmentDetailsActivity;
import com.alderia.unitedconstruction.activity.ForgetPasswordTwoActivity;
import com.alderia.unitedconstruction.activity.FranchiseeMineAboutActivity;
import com.alderia.unitedconstruction.activity.MessageActivity;
import com.alderia.unitedconstruction.activity.ProjectIntroductionActivity;
import com.alderia.unitedconstruction.activity.RoleChoiceActivity;
import com.alderia.unitedconstruction.activity.UnitedConstructionBaiduMapActivity;
import com.alderia.unitedconstruction.activity.franchiseedriver.FranchiseeDriverFixActivity;
import com.alderia.unitedconstruction.activity.franchiseedriver.FranchiseeDriverMainActivity;
import com.alderia.unitedconstruction.activity.franchiseedriver.FranchiseeDriverReportActivity;
import com.alderia.unitedconstruction.activity.franchiseedriver.FranchiseeDriverReportSetting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.github.wangeason.multiphotopicker.PhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The Robolectric runner supplies shadows for toasts, dialogs, popups, permissions and the
 * location manager, which the tests read or set directly.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverJobsTest {
	/** The phone is at the China World Trade Center, Beijing (gazetteer: 建国门外大街1号), location allowed. */
	@Before
	public void atTheSite() {
		// Set before any login, so the first fix the dashboard gets is this one; the expected
		// address strings and the stored longitude 116.4597 depend on it.
		AppHost.locateAt(39.9087, 116.4597);
	}

	/**
	 * Logs in with the given phone, then waits until the shift label starts with the shift prefix
	 * and the address is non-empty and past its placeholder; returning earlier would let later
	 * asserts race the dashboard's replies.
	 */
	private static AppHost dashboard(String phone) {
		AppHost host = AppHost.login(3, phone, "123456");
		host.waitForActivity(FranchiseeDriverMainActivity.class);
		host.waitFor(() -> host.text(R.id.tv_driver_detail_shift).startsWith("班次") && host.text(R.id.tv_driver_address).length() > 0
				&& !"定位中...".equals(host.text(R.id.tv_driver_address))); // the layout holds "定位中..." until the fix
		return host;
	}

	/** The backend's answer (resultData) to a plain form call, as JSON text. */
	private static String backend(String path, String form) throws Exception {
		// Posts the form, parses the whole reply and returns only its resultData field as text,
		// which callers parse a second time.
		return JSON.parseObject(AppHost.post(path, form)).getString("resultData");
	}

	/**
	 * Reads the most recent toast from the shadow; a step that shows no toast leaves the earlier
	 * text, so each check must directly follow the action meant to raise it.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The dashboard, then signing in (run hours, sign type) and out (hours checked against the start). */
	@Test
	public void dashboardSignInAndOut() throws Exception {
		AppHost host = dashboard("13800000003");
		// Taken up front so the dashboard date can be compared with today's yyyy-MM-dd.
		Date now = new Date();
		assertEquals("李建国", host.text(R.id.tv_driver_name));
		assertEquals("所属公司:恒通机械租赁有限公司", host.text(R.id.tv_driver_company));
		assertTrue(host.text(R.id.tv_driver_detail_time).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(now)));
		assertEquals("班次: 08:00-18:00", host.text(R.id.tv_driver_detail_shift));
		assertEquals("北京市朝阳区建国门外大街1号", host.text(R.id.tv_driver_address));
		// The sign label is filled by a separate reply from the shift, so it is awaited on its
		// own.
		host.waitFor(() -> "签到".equals(host.text(R.id.tv_driver_sign)));
		assertEquals("签到", host.text(R.id.tv_driver_sign));

		host.click(R.id.ll_driver_sign);
		assertEquals("当前使用设备:三一SY215C挖掘机", host.text(R.id.tv_dialog_sign_device));
		// Confirming with the time field empty is refused by toast before any sign-type choice
		// appears.
		host.click(R.id.btn_dialog_sign_ok);
		assertEquals("时间不能为空", toast());
		// Run hours 1220 pass, and a sign-type dialog follows; tv_sign_type_dg shows as the 待工
		// suffix and is stored as signType "2".
		host.type(R.id.et_dialog_sign_time, "1220");
		host.click(R.id.btn_dialog_sign_ok);
		host.click(R.id.tv_sign_type_dg);
		host.click(R.id.btn_dialog_sign_type_ok);
		host.waitFor(() -> "签退".equals(host.text(R.id.tv_driver_sign)) && host.text(R.id.tv_driver_sign_address).length() > 0);
		assertEquals("签到-待工", host.text(R.id.tv_driver_sign_qd));
		// The typed integer comes back as a decimal: 1220 shows as 1220.0h here and is stored as
		// "1220.0".
		assertEquals("设备运行时间:1220.0h", host.text(R.id.tv_driver_sign_run_time));
		assertTrue(host.text(R.id.tv_driver_sign_address).endsWith("朝阳区建国门外大街1号"));

		host.click(R.id.ll_driver_sign);
		// Signing out with 1219, one below the 1220 signed in with, is refused; 1228.5 then passes
		// because it is not below the start.
		host.type(R.id.et_dialog_sign_time, "1219");
		host.click(R.id.btn_dialog_sign_ok);
		assertEquals("签退的时间不能比签到的时间小", toast());
		host.click(R.id.ll_driver_sign);
		host.type(R.id.et_dialog_sign_time, "1228.5");
		host.click(R.id.btn_dialog_sign_ok);
		// After sign-out the sign button is hidden and a finished panel replaces it; the panel's
		// first child holds the done-for-today text.
		host.waitFor(() -> host.current().findViewById(R.id.ll_driver_sign).getVisibility() == View.GONE);
		assertEquals(View.GONE, host.current().findViewById(R.id.ll_driver_sign).getVisibility());
		assertEquals("设备运行时间:1228.5h", host.text(R.id.tv_driver_sign_run_time2));
		assertEquals("今日已完成", ((TextView) ((ViewGroup) host.view(R.id.ll_driver_sign_finish)).getChildAt(0)).getText().toString());

		// The stored record must match what was typed: start 1220.0, end 1228.5, and a leave
		// longitude equal to the one set in atTheSite.
		JSONObject sign = JSON.parseObject(backend("driverApiController/getDriverSignLogToday", "id=3"));
		assertEquals("2", sign.getString("signType"));
		assertEquals("1220.0", sign.getString("workTimeStart"));
		assertEquals("1228.5", sign.getString("workTimeEnd"));
		assertEquals("116.4597", sign.getString("longitudeLeave"));

		// Once the driver has signed in, the temporary sign-in entry answers with a toast instead
		// of opening the report.
		host.click(R.id.iv_driver_check_camera);
		assertEquals("司机已经签到，无需再临时签到", toast());
	}

	/** The temporary sign-in with location, a photo from the picker, run hours and sign type; the dashboard shows it. */
	@Test
	public void temporarySignIn() throws Exception {
		// Puts one small file into the public pictures directory so the photo picker has an item
		// at position 0.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(pictures, "site.png"))) {
			out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		}
		// Granted before login, so the report opens the picker straight away instead of asking,
		// unlike runHoursNotANumberCameraPermissionAndNoFix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		AppHost host = dashboard("13800000005");
		host.waitFor(() -> "签到".equals(host.text(R.id.tv_driver_sign)));
		host.click(R.id.iv_driver_check_camera);
		host.waitForActivity(FranchiseeDriverReportActivity.class);
		host.waitFor(() -> host.text(R.id.tv_driver_report_address).length() > 0);
		assertEquals("北京市朝阳区建国门外大街1号", host.text(R.id.tv_driver_report_address));

		host.click(R.id.iv_driver_report_take_photo);
		Activity picker = host.current();
		// Searches the picker's whole view tree for its grid, selects item 0, then clicks the
		// first child of the grid's parent to confirm; the visible photo list proves the image
		// came back.
		GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		((ViewGroup) grid.getParent()).getChildAt(0).performClick();
		host.waitForActivity(FranchiseeDriverReportActivity.class);
		assertEquals(View.VISIBLE, host.view(R.id.rv_complaints).getVisibility());

		// The first try confirms the sign-type dialog with no run hours and is refused; the second
		// types 830 and picks tv_sign_type_by, shown as 保养.
		host.click(R.id.btn_driver_report_sign);
		host.click(R.id.btn_dialog_sign_type_ok);
		assertEquals("报备的运行时间不能为空", toast());
		host.type(R.id.et_driver_report_time, "830");
		host.click(R.id.btn_driver_report_sign);
		host.click(R.id.tv_sign_type_by);
		host.click(R.id.btn_dialog_sign_type_ok);
		// A successful temporary sign-in closes the report and returns to the dashboard with the
		// success toast.
		host.waitForActivity(FranchiseeDriverMainActivity.class);
		assertEquals("签到成功", toast());
		host.waitFor(() -> "签退".equals(host.text(R.id.tv_driver_sign)));
		// the shift comes by another reply than the sign state
		assertTrue(host.waitFor(() -> "临时工程".equals(host.text(R.id.tv_driver_detail_shift))));
		assertEquals("签到-保养", host.text(R.id.tv_driver_sign_qd));

		// The stored record marks the sign as temporary with temp "1", keeps 830 as "830.0" and
		// holds exactly one image.
		JSONObject sign = JSON.parseObject(backend("driverApiController/getDriverSignLogToday", "id=5"));
		assertEquals("1", sign.getString("temp"));
		assertEquals("830.0", sign.getString("workTimeStart"));
		assertEquals(1, sign.getJSONArray("imgsList").size());
	}

	/**
	 * Depth-first search: returns the view itself if it has the class, else the first match among
	 * its children in order, or null when there is none.
	 */
	private static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) return cls.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The month schedule with the next shift's date, weekday and time. */
	@Test
	public void monthSchedule() throws Exception {
		AppHost host = dashboard("13800000003");
		FranchiseeDriverMainActivity main = host.waitForActivity(FranchiseeDriverMainActivity.class);
		// Polled through reflection on the private field; the calendar is opened only once it is
		// non-null.
		assertTrue(host.waitFor(() -> ReflectionHelpers.getField(main, "mStaticList") != null)); // the month's shifts have come
		host.click(R.id.ll_driver_today);
		Dialog calendar = ShadowDialog.getLatestDialog();
		assertTrue(calendar.isShowing());
		assertEquals(" 08:00 - 18:00", host.text(R.id.tv_driver_shift));
		// Parsed with the same yyyy年MM月dd日 pattern the label uses; parse throws if the shown
		// format differs.
		Date next = new SimpleDateFormat("yyyy年MM月dd日").parse(host.text(R.id.tv_driver_date));
		Calendar c = Calendar.getInstance();
		c.setTime(next);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus one indexes this
		// Sunday-first array: a Wednesday gives 4, so index 3, the fourth name.
		assertEquals(new String[]{"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[c.get(Calendar.DAY_OF_WEEK) - 1],
				host.text(R.id.tv_driver_week));
		// Only year and month are checked, so the next shift may fall on any day of the current
		// month.
		assertTrue(host.text(R.id.tv_driver_date).startsWith(new SimpleDateFormat("yyyy年MM月").format(new Date())));
	}

	/** The current project's introduction. */
	@Test
	public void currentProject() {
		AppHost host = dashboard("13800000003");
		host.click(R.id.tv_driver_check_project);
		host.waitForActivity(ProjectIntroductionActivity.class);
		host.waitFor(() -> host.text(R.id.tv_project_name).length() > 0);
		assertEquals("朝阳地铁站配套工程", host.text(R.id.tv_project_name));
		assertEquals("张伟", host.text(R.id.tv_project_contact_name));
		assertEquals("北京市北京市朝阳区", host.text(R.id.tv_project_address));
		assertEquals("地铁站出入口及周边道路配套施工。", host.text(R.id.tv_project_introduction));
	}

	/** The driver's machine, and from it a fault report (time, name, level, description, location). */
	@Test
	public void machineAndFaultReport() throws Exception {
		AppHost host = dashboard("13800000003");
		host.click(R.id.tv_driver_check_device);
		host.waitForActivity(EquipmentDetailsActivity.class);
		// The equipment screen is checked by any visible text equal to the machine name, not by a
		// view id.
		host.waitFor(() -> AppHost.visibleTexts(host.current()).contains("三一SY215C挖掘机"));
		assertTrue(AppHost.visibleTexts(host.current()).contains("三一SY215C挖掘机"));

		// On the equipment screen the header's right button opens the fault form; on the fault
		// form the same id submits it.
		host.click(R.id.ll_right);
		host.waitForActivity(FranchiseeDriverFixActivity.class);
		assertEquals("轻微", host.text(R.id.tv_driver_fix_status)); // level "1", as the form starts
		// Checks run in this order: time, then name, then location; each missing field stops the
		// submit with its own toast.
		host.click(R.id.ll_right);
		assertEquals("请选择时间", toast());
		// Opens the time picker and takes its suggested value; the text is checked at the end
		// against yyyy-M-d HH:mm:ss, with a one- or two-digit month and day.
		host.click(R.id.tv_driver_fix_time);
		host.click(R.id.tv_recommended_yes);
		String time = host.text(R.id.tv_driver_fix_time);
		host.click(R.id.ll_right);
		assertEquals("请填写故障名称", toast());
		host.type(R.id.et_driver_fix_name, "履带松动");
		host.type(R.id.et_driver_fix_describe, "左侧履带张紧不足");
		// After the eight-character description the counter reads 42.
		assertEquals("42", host.text(R.id.tv_driver_fix_describe_num));
		host.click(R.id.ll_right);
		assertEquals("请填写位置信息", toast());
		host.click(R.id.iv_driver_fix_location);
		// The location button fills the address asynchronously, so the wait must come before the
		// submit.
		host.waitFor(() -> host.text(R.id.tv_driver_fix_address).length() > 0);
		host.click(R.id.iv_driver_fix_choose);
		// The level popup is read from the application shadow; its tv_pop_height entry changes the
		// shown level from 轻微 to 严重.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_pop_height).performClick();
		assertEquals("严重", host.text(R.id.tv_driver_fix_status));
		host.click(R.id.ll_right);
		host.waitFor(() -> host.view(R.id.tv_driver_fix_upload_success).getVisibility() == View.VISIBLE);
		assertEquals("报修成功", host.text(R.id.tv_driver_fix_upload_success));
		// Advances the clock 2100 ms; by then the success banner must be hidden.
		host.pass(2100);
		assertEquals(View.GONE, host.current().findViewById(R.id.tv_driver_fix_upload_success).getVisibility());

		// The exception status for machine id 1 must contain the fault name just reported.
		String warnings = backend("machineApiController/getMachineExceptionStatus", "id=1");
		assertTrue(warnings, warnings.contains("履带松动"));
		assertTrue(time, time.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d\\d:\\d\\d:\\d\\d"));
	}

	/** Picking a location on the map; the result goes back to the dashboard. */
	@Test
	public void pickLocationOnMap() {
		AppHost host = dashboard("13800000003");
		host.click(R.id.rl_driver_location);
		host.waitForActivity(UnitedConstructionBaiduMapActivity.class);
		// The map's province and address fields fill asynchronously from the fixed location, so
		// they are awaited before the asserts.
		host.waitFor(() -> host.text(R.id.et_map_address).length() > 0);
		assertEquals("北京市北京市朝阳区", host.text(R.id.tv_map_province));
		assertEquals("建国门外大街1号", host.text(R.id.et_map_address));
		// Confirming must return to the dashboard; only the navigation is checked, not the address
		// shown afterwards.
		host.click(R.id.ll_right);
		host.waitForActivity(FranchiseeDriverMainActivity.class);
	}

	/** The settings (profile, change password, about) and logging out to the role choice. */
	@Test
	public void settingsAndLogout() {
		AppHost host = dashboard("13800000003");
		host.click(R.id.iv_driver_check_setting);
		host.waitForActivity(FranchiseeDriverReportSetting.class);
		assertEquals("李建国", host.text(R.id.tv_franchisee_driver_name));
		assertEquals("所属公司:恒通机械租赁有限公司", host.text(R.id.tv_franchisee_driver_company));
		host.click(R.id.rl_franchisee_driver_update_pwd);
		// Each sub-screen is left with onBackPressed, and settings must be back in front before
		// the next click.
		host.waitForActivity(ForgetPasswordTwoActivity.class).onBackPressed();
		host.click(R.id.rl_franchisee_driver_about);
		host.waitForActivity(FranchiseeMineAboutActivity.class).onBackPressed();
		host.waitForActivity(FranchiseeDriverReportSetting.class);
		host.click(R.id.btn_franchisee_driver_logout);
		host.waitForActivity(RoleChoiceActivity.class);
		// A fresh launch after logout must open the role choice rather than the dashboard.
		assertEquals(RoleChoiceActivity.class, AppHost.launch().current().getClass());
	}

	/** A new message shows the unread dot; opening the messages clears it and lists the driver's messages. */
	@Test
	public void messagesAndUnreadDot() {
		AppHost host = dashboard("13800000003");
		// The unread dot starts hidden for this driver.
		assertEquals(View.GONE, host.current().findViewById(R.id.img_msg_new_franchisee_home).getVisibility());
		// A broadcast with this action makes the dashboard show the dot; settle lets the receiver
		// run before the check.
		host.current().sendBroadcast(new Intent("com.driver.home"));
		host.settle();
		assertEquals(View.VISIBLE, host.view(R.id.img_msg_new_franchisee_home).getVisibility());
		host.click(R.id.iv_driver_msg);
		MessageActivity messages = host.waitForActivity(MessageActivity.class);
		host.waitFor(() -> AppHost.visibleTexts(messages).contains("安全提醒"));
		List<String> texts = AppHost.visibleTexts(messages);
		// The list must hold the safety reminder and not the new-order one.
		assertTrue(texts.toString(), texts.contains("安全提醒") && !texts.contains("新订单提醒"));
		messages.onBackPressed();
		host.waitForActivity(FranchiseeDriverMainActivity.class);
		// After coming back from the messages, the dot must no longer be visible.
		assertFalse(host.current().findViewById(R.id.img_msg_new_franchisee_home).getVisibility() == View.VISIBLE);
	}

	/**
	 * Signing in and the temporary sign-in as 吴刚 (a shift today, not signed in): run hours that are no number are refused; the report asks for the
	 * camera before its picker; with no location fix yet, it says so instead of sending.
	 */
	@Test
	public void runHoursNotANumberCameraPermissionAndNoFix() {
		AppHost host = dashboard("13800000007");
		assertTrue(host.waitFor(() -> "签到".equals(host.text(R.id.tv_driver_sign))));
		host.click(R.id.ll_driver_sign);
		// A lone dot is refused as badly formatted, a different toast from the empty-field one.
		host.type(R.id.et_dialog_sign_time, ".");
		host.click(R.id.btn_dialog_sign_ok);
		assertEquals("时间格式不正确", toast());

		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null); // the next screen waits for a fix of its own
		// With both providers cleared, no cached fix reaches the report screen.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		host.click(R.id.iv_driver_check_camera);
		FranchiseeDriverReportActivity report = host.waitForActivity(FranchiseeDriverReportActivity.class);
		// Without the permissions, the photo button stays on the report and asks for camera and
		// storage together, in that order.
		host.click(R.id.iv_driver_report_take_photo);
		assertTrue(host.current() instanceof FranchiseeDriverReportActivity);
		String[] asked = shadowOf(report).getLastRequestedPermission().requestedPermissions;
		assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked); // the person allows both
		// The grant is set on the shadow and then the callback is invoked by hand with both
		// granted; the picker then opens and is closed at once.
		report.onRequestPermissionsResult(FranchiseeDriverReportActivity.MY_REQUEST_CODE, asked,
				new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		host.waitForActivity(PhotoPickerActivity.class).finish();
		host.waitForActivity(FranchiseeDriverReportActivity.class);

		// With "." the format check fires first; with 830 the hours pass, but with no fix the
		// report refuses to send and leaves the address empty.
		report(host, ".");
		assertEquals("报备的运行时间格式不正确", toast());
		report(host, "830");
		assertEquals("无法获取位置", toast());
		assertEquals("", host.text(R.id.tv_driver_report_address));
	}

	/** On the report: the run hours typed, then "签到" and the sign type as it starts. */
	private static void report(AppHost host, String hours) {
		// The sign-type dialog is confirmed without picking a type, so the type it starts with is
		// used.
		host.type(R.id.et_driver_report_time, hours);
		host.click(R.id.btn_driver_report_sign);
		host.click(R.id.btn_dialog_sign_type_ok);
	}
}
