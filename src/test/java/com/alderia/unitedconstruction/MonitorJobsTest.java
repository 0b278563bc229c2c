/*
 * Robolectric tests that drive the app as the monitor of a seeded project. Each test logs in
 * through AppHost, reaches the project list, then moves between screens by clicking view ids,
 * waiting on AppHost.waitFor conditions and asserting the texts and toasts shown. projectList and
 * projectDetails are the shared entry paths, and tapRow clicks a ListView row once that row is
 * laid out. The staffing test changes the confirmation state stored on the backend. The
 * mine-screen test changes this account's password and posts a reset from a finally block.
 */
package com.alderia.unitedconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alderia.unitedconstruction.activity.EquipmentDetailsActivity;
import com.alderia.unitedconstruction.activity.ForgetPasswordTwoActivity;
import com.alderia.unitedconstruction.activity.FranchiseeMineAboutActivity;
import com.alderia.unitedconstruction.activity.FranchiseeWorkStatusActivity;
import com.alderia.unitedconstruction.activity.HelpCenterActivity;
import com.alderia.unitedconstruction.activity.HelpDetailsActivity;
import com.alderia.unitedconstruction.activity.LoginActivity;
import com.alderia.unitedconstruction.activity.MessageActivity;
import com.alderia.unitedconstruction.activity.MessageDetailsAtivity;
import com.alderia.unitedconstruction.activity.MyMonitorsActivity;
import com.alderia.unitedconstruction.activity.ProjectActivity;
import com.alderia.unitedconstruction.activity.ProjectDetailsActivity;
import com.alderia.unitedconstruction.activity.ProjectEquipmentActivity;
import com.alderia.unitedconstruction.activity.RoleChoiceActivity;
import com.alderia.unitedconstruction.activity.StaffingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

/** The monitor's jobs, as seer 13800000008 of the seeded project 3 (its driver 吴刚 has signs of yesterday and the day before). */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {
	/**
	 * Logs in through AppHost.login with the arguments as they stand and returns only once
	 * ProjectActivity is the current screen, which every test here starts from.
	 */
	private static AppHost projectList() {
		AppHost host = AppHost.login(4, "13800000008", "123456");
		host.waitForActivity(ProjectActivity.class);
		return host;
	}

	/**
	 * performItemClick is handed getChildAt(position), so the wait needs both a laid-out child and
	 * an adapter item at that index. position serves as both the adapter index and the child
	 * index, so this holds only while the list is scrolled to its top. settle lets the activity
	 * the click starts come up before the caller waits on it.
	 */
	private static void tapRow(AppHost host, int listId, int position) {
		ListView list = (ListView) host.view(listId);
		host.waitFor(() -> list.getChildCount() > position && list.getItemAtPosition(position) != null);
		AppHost.personPause();
		list.performItemClick(list.getChildAt(position), position, 0);
		host.settle();
	}

	/**
	 * Row 0 is the seeded project whose driver and sign records the tests below expect.
	 */
	private static AppHost projectDetails() {
		AppHost host = projectList();
		tapRow(host, R.id.lv_project, 0);
		host.waitForActivity(ProjectDetailsActivity.class);
		return host;
	}

	/**
	 * Day offset from the JVM's current date, in LocalDate.toString form (year-month-day). The
	 * seeded sign records are relative to today, so assertions compare against this rather than
	 * fixed strings.
	 */
	private static String day(int offset) {
		return LocalDate.now().plusDays(offset).toString();
	}

	/** Confirming yesterday's sign-in, then sign-out; refused without a sign-in (today) or a sign-out (the day before). */
	@Test
	public void confirmSignInAndOutFromStaffing() {
		AppHost host = projectDetails();
		host.click(R.id.ll_project_personnel);
		StaffingActivity staffing = host.waitForActivity(StaffingActivity.class);
		// The driver's name appearing is taken as the sign list having loaded.
		host.waitFor(() -> AppHost.visibleTexts(staffing).contains("吴刚"));
		// The screen opens on today, which has no sign record for the driver.
		assertEquals(day(0), host.text(R.id.tv_staffing_time));
		assertEquals("确认签到", host.text(R.id.tv_list_adm_staffing_confirmation));
		// Without a sign-in, confirming is refused with the reminder toast and the label stays as
		// it was.
		host.click(R.id.ll_adm_staffing_click);
		assertEquals("请先提醒司机签到", ShadowToast.getTextOfLatestToast());

		// The left arrow steps back one day, as the day(-1) assertion shows.
		host.click(R.id.ll_staffing_left);
		host.waitFor(() -> "签到-签退".equals(host.text(R.id.tv_list_staffing_information)));
		assertEquals(day(-1), host.text(R.id.tv_staffing_time));
		assertEquals("确认签到", host.text(R.id.tv_list_adm_staffing_confirmation));
		// Sign-in must be confirmed before sign-out: the first click changes the label to the
		// sign-out confirmation, and only the second click sets it to confirmed.
		host.click(R.id.ll_adm_staffing_click);
		host.waitFor(() -> "确认签退".equals(host.text(R.id.tv_list_adm_staffing_confirmation)));
		assertEquals("确认签退", host.text(R.id.tv_list_adm_staffing_confirmation));
		host.click(R.id.ll_adm_staffing_click);
		// assertTrue over waitFor makes the test fail if the confirmed state never arrives.
		assertTrue(host.waitFor(() -> "已确认".equals(host.text(R.id.tv_list_adm_staffing_confirmation))));

		// The day before has a sign-in only. Its label already asks for the sign-out confirmation,
		// so the click is refused with the sign-out reminder.
		host.click(R.id.ll_staffing_left);
		host.waitFor(() -> "签到".equals(host.text(R.id.tv_list_staffing_information)));
		assertEquals("确认签退", host.text(R.id.tv_list_adm_staffing_confirmation));
		host.click(R.id.ll_adm_staffing_click);
		assertEquals("请先提醒司机签退", ShadowToast.getTextOfLatestToast());

		// Back to yesterday. The wait checks both the date and the record text because the label
		// is refilled after the reload; the confirmed label shows the two clicks above were kept.
		host.click(R.id.ll_staffing_right);
		host.waitFor(() -> day(-1).equals(host.text(R.id.tv_staffing_time)) && "签到-签退".equals(host.text(R.id.tv_list_staffing_information)));
		assertEquals("已确认", host.text(R.id.tv_list_adm_staffing_confirmation));
	}

	/** The project's machine, and from it the history of its work status with time and place. */
	@Test
	public void machineWorkStatus() {
		AppHost host = projectDetails();
		host.click(R.id.ll_project_equipment);
		host.waitForActivity(ProjectEquipmentActivity.class);
		tapRow(host, R.id.lv_project_equipment, 0);
		host.waitForActivity(EquipmentDetailsActivity.class);
		// Waits for the driver's name on the equipment detail, meaning the machine's data has
		// arrived.
		host.waitFor(() -> AppHost.visibleTexts(host.current()).contains("吴刚"));
		host.click(R.id.ll_details_check_status);
		FranchiseeWorkStatusActivity status = host.waitForActivity(FranchiseeWorkStatusActivity.class);
		// A status text appearing means the history list has loaded.
		host.waitFor(() -> AppHost.visibleTexts(status).contains("待工"));
		// The list shows only month and day in front of the seeded clock time.
		DateTimeFormatter md = DateTimeFormatter.ofPattern("MM-dd");
		List<String> texts = AppHost.visibleTexts(status);
		// Index 0 is skipped. The next six texts are two records, newest first, each given as
		// time, status and place. The whole list is passed as the failure message so a mismatch
		// prints what the screen shows.
		assertEquals(texts.toString(), texts.subList(1, 7), Arrays.asList(LocalDate.now().minusDays(1).format(md) + " 07:58", "工作",
				"天河区天河路", LocalDate.now().minusDays(2).format(md) + " 08:05", "待工", "天河区天河路"));
	}

	/** The mine screen: help and an entry, about, the password changed (a wrong old one refused), logging out. */
	@Test
	public void mineScreen() throws Exception {
		AppHost host = projectList();
		// On the project list the base back control opens the monitor's mine screen.
		host.click(R.id.ll_base_back);
		host.waitForActivity(MyMonitorsActivity.class);
		host.click(R.id.ll_my_help);
		HelpCenterActivity help = host.waitForActivity(HelpCenterActivity.class);
		host.waitFor(() -> AppHost.visibleTexts(help).contains("机手如何签到？"));
		// Row 2 is the help entry whose detail text is asserted next.
		tapRow(host, R.id.lv_help_center, 2);
		host.waitForActivity(HelpDetailsActivity.class);
		assertEquals("在首页点击签到，填写设备运行时间并选择签到类型。", host.text(R.id.tv_help_center));
		// Two backs are needed, one from the detail and one from the help list, before the mine
		// screen is current again.
		host.current().onBackPressed();
		host.waitForActivity(HelpCenterActivity.class).onBackPressed();

		host.waitForActivity(MyMonitorsActivity.class);
		host.click(R.id.ll_my_about);
		FranchiseeMineAboutActivity about = host.waitForActivity(FranchiseeMineAboutActivity.class);
		assertTrue(AppHost.visibleTexts(about).contains("关于我们"));
		about.onBackPressed();

		host.waitForActivity(MyMonitorsActivity.class);
		host.click(R.id.ll_change_password);
		host.waitForActivity(ForgetPasswordTwoActivity.class);
		host.type(R.id.et_modify_password_old, "111111");
		host.type(R.id.et_modify_password_new, "654321");
		host.type(R.id.et_modify_password_copy, "654321");
		// A wrong old password is refused with a toast, and the screen stays for a retry.
		host.click(R.id.bt_modify_determine);
		assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
		// Only the old-password field is retyped; the new and repeated fields keep the values
		// typed above.
		host.type(R.id.et_modify_password_old, "123456");
		host.click(R.id.bt_modify_determine);
		// Success returns to the login screen. Logging in with the new password proves the change
		// reached the backend.
		try {
			host.waitForActivity(LoginActivity.class);
			assertEquals("修改成功,请用新密码登录", ShadowToast.getTextOfLatestToast());
			host.type(R.id.et_login_phone, "13800000008");
			host.type(R.id.et_login_password, "654321");
			host.click(R.id.bt_login_determine);
			host.waitForActivity(ProjectActivity.class);
		} finally {
			// Runs whether or not the steps above pass, posting to the backend's resetPwd with the
			// values as they stand, so the password change does not outlast this test.
			AppHost.post("seerApiController/resetPwd", "id=8&oldPassword=C39338CCFD28D5E87D0ECAD3EB584A0B&newPassword=E1DB6F0379E148A24BE84916D1457BD0");
		}

		host.click(R.id.ll_base_back);
		host.waitForActivity(MyMonitorsActivity.class);
		// Logging out leads to role choice.
		host.click(R.id.bt_my_personal_exit);
		host.waitForActivity(RoleChoiceActivity.class);
		// A fresh launch also landing on role choice shows the logout left no login to resume.
		assertEquals(RoleChoiceActivity.class, AppHost.launch().current().getClass());
	}


	/** The messages for monitors (not those of other roles) and one message's detail. */
	@Test
	public void messages() {
		AppHost host = projectList();
		host.click(R.id.ll_right);
		MessageActivity messages = host.waitForActivity(MessageActivity.class);
		// The monitor's confirmation reminder appearing is taken as the message list having
		// loaded.
		host.waitFor(() -> AppHost.visibleTexts(messages).contains("确认提醒"));
		List<String> texts = AppHost.visibleTexts(messages);
		// The welcome message is shared, while the order and safety reminders belong to other
		// roles and must be absent.
		assertTrue(texts.toString(), texts.contains("欢迎使用") && !texts.contains("新订单提醒") && !texts.contains("安全提醒"));
		tapRow(host, R.id.lv_message, 0);
		host.waitForActivity(MessageDetailsAtivity.class);
		assertEquals("确认提醒", host.text(R.id.tv_message_details_title));
		assertEquals("请及时确认机手的签到与签退。", host.text(R.id.tv_message_details_content));
		// The seeded message time is yesterday at a fixed clock time, so only the date part is
		// computed.
		assertEquals(day(-1) + " 18:30:00", host.text(R.id.tv_message_details_time));
	}
}
