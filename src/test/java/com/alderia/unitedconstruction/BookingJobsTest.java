/*
 * Drives a user's jobs through the app's real screens and then checks what the backend stored.
 * Each test starts a session through AppHost.loginAs or the wechat helper, taps views by id, and
 * waits with waitFor and waitForActivity, because replies and new screens arrive asynchronously.
 * It then checks toasts and texts on screen. The private helpers below work in three groups:
 * gestures (pickDate, tapRow), text gathering from view trees (row, texts, collect), and
 * reflective reads of the backend's store (store, table, account, smsCode, last). Contants.user
 * holds the signed-in user, and ShadowToast keeps only the latest toast, so each toast check must
 * follow the tap that raised it.
 */
package com.alderia.unitedconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alderia.unitedconstruction.activity.AppointmentSuccessfulActivity;
import com.alderia.unitedconstruction.activity.AuthenticationActivity;
import com.alderia.unitedconstruction.activity.BindingPhoneActivity;
import com.alderia.unitedconstruction.activity.BookingDetailsActivity;
import com.alderia.unitedconstruction.activity.ClipActivity;
import com.alderia.unitedconstruction.activity.ContractActivity;
import com.alderia.unitedconstruction.activity.EditDataActivity;
import com.alderia.unitedconstruction.activity.EnterActivity;
import com.alderia.unitedconstruction.activity.EquipmentDetailsActivity;
import com.alderia.unitedconstruction.activity.FranchiseeOrderActivity;
import com.alderia.unitedconstruction.activity.InvoiceInformationActivity;
import com.alderia.unitedconstruction.activity.LoginActivity;
import com.alderia.unitedconstruction.activity.MyCollectionActivity;
import com.alderia.unitedconstruction.activity.MyEvaluationActivity;
import com.alderia.unitedconstruction.activity.MyPersonalActivity;
import com.alderia.unitedconstruction.activity.MyUserMainActivity;
import com.alderia.unitedconstruction.activity.NewProjectActivity;
import com.alderia.unitedconstruction.activity.ProjectActivity;
import com.alderia.unitedconstruction.activity.UnitedConstructionBaiduMapActivity;
import com.alderia.unitedconstruction.utils.CityDialog;
import com.alderia.unitedconstruction.utils.Contants;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Checks on the store read the newest row of a table through last, so each such check must come
 * right after the tap that wrote that row.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

	/** From a machine's details through dates, project, invoice, contract and consent to the order and the orders tab. */
	@Test
	public void bookMachineFromDetailsToOrdersTab() {
		// Signs in with role 1, whose main screen is awaited next; the store checks below expect
		// this account's first project and machine 3.
		AppHost host = AppHost.loginAs(1);
		host.waitForActivity(MyUserMainActivity.class);
		openMachine(host, "中联QY25起重机");
		host.click(R.id.ll_details_appointment);
		host.waitForActivity(BookingDetailsActivity.class);
		// the user's first project comes by its own reply; the layout holds "请选择" until then
		assertTrue(host.waitFor(() -> !host.text(R.id.tv_booking_project_name).isEmpty()
				&& !"请选择".equals(host.text(R.id.tv_booking_project_name))));

		// The empty form reports the missing return date first, so the return date is picked
		// before the rent date; each toast shows which field the form checks next.
		host.click(R.id.bt_booking_agreed_make);
		assertEquals("请选择还设备时间", ShadowToast.getTextOfLatestToast());
		// Return date: 25 months ahead, day 14. Rent date: the same month, day 10, so the rent
		// starts before the return.
		String back = pickDate(host, R.id.ll_booking_details_also, R.id.tv_booking_details_also, 25, 14);
		host.click(R.id.bt_booking_agreed_make);
		assertEquals("请选择租设备时间", ShadowToast.getTextOfLatestToast());
		String rent = pickDate(host, R.id.ll_booking_details_rent, R.id.tv_booking_details_rent, 25, 10);

		host.click(R.id.ll_booking_project_name);
		host.waitForActivity(ProjectActivity.class);
		ListView projects = (ListView) host.view(R.id.lv_project);
		// The row is searched among freshly built adapter views, so it is found even when it is
		// not on screen.
		assertTrue(host.waitFor(() -> row(projects, "朝阳地铁站配套工程") >= 0)); // the list comes by its own reply
		tapRow(host, projects, "朝阳地铁站配套工程");
		host.waitForActivity(BookingDetailsActivity.class);
		assertEquals("朝阳地铁站配套工程", host.text(R.id.tv_booking_project_name));

		host.click(R.id.ll_booking_invoice);
		host.waitForActivity(InvoiceInformationActivity.class);
		host.click(R.id.ll_invoice_select);
		host.click(R.id.ll_right);
		assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
		host.type(R.id.et_invoice_rise, "联建测试公司");
		host.click(R.id.ll_right);
		host.waitForActivity(BookingDetailsActivity.class);
		assertEquals("开具发票", host.text(R.id.tv_booking_invoice));

		host.click(R.id.tv_booking_agreed);
		host.waitForActivity(ContractActivity.class);
		assertTrue(host.waitFor(() -> "设备租赁合同".equals(host.text(R.id.tv_contract_title))));
		// Leaves the contract with the back key, so the booking screen comes back without any
		// other step.
		host.current().onBackPressed();
		host.waitForActivity(BookingDetailsActivity.class);

		// The first tap leaves consent off, which the refusal toast proves; the second tap turns
		// it back on before the message is typed and the order is sent.
		host.click(R.id.img_booking_agreed);
		host.click(R.id.bt_booking_agreed_make);
		assertEquals("必须阅读并同意《联建设备预约合同》", ShadowToast.getTextOfLatestToast());
		host.click(R.id.img_booking_agreed);
		host.type(R.id.et_booking_message, "早八点进场");
		host.click(R.id.bt_booking_agreed_make);
		host.waitForActivity(AppointmentSuccessfulActivity.class);
		// The order just made is the newest row of the orders table.
		JSONObject order = last(table("orders"));
		assertEquals("3", order.getString("machineId"));
		assertEquals("1", order.getString("projectId"));
		assertEquals("联建测试公司", order.getString("paperTitle"));
		assertEquals("早八点进场", order.getString("userMsg"));
		// The label shows an unpadded year-month-day, while the store holds a zero-padded date
		// that may be followed by a time, so the label is padded first and compared as a prefix.
		assertTrue(order.getString("startTime").startsWith(iso(rent)));
		assertTrue(order.getString("endTime").startsWith(iso(back)));

		host.click(R.id.tv_appointment_check);
		host.waitForActivity(MyUserMainActivity.class);
		// The main screen is an ActivityGroup, and the order-check link has switched its current
		// tab to the orders list.
		assertTrue(tab(host) instanceof FranchiseeOrderActivity);
		ListView orders = (ListView) tab(host).findViewById(R.id.lv_franchisee_order);
		// The new order takes row 0 with its waiting status, and the machine's name appears in
		// that same row.
		assertTrue(host.waitFor(() -> row(orders, "等待接单") == 0));
		assertTrue(texts(orders.getAdapter().getView(0, null, orders)).contains("中联QY25起重机"));
	}

	/**
	 * Booking with a new account (third-party sign-in: no phone, no authentication, no project): the empty project list leads
	 * to making one; error 1035 leads to phone binding, error 1021 to authentication; then the order is made.
	 */
	@Test
	public void newAccountMakesProjectBindsPhoneAndAuthenticatesToBook() {
		// A fresh third-party identity gives an account with no phone, no authentication and no
		// project.
		AppHost host = wechat("wx-booking");
		openMachine(host, "三一SY215C挖掘机");
		host.click(R.id.ll_details_appointment);
		host.waitForActivity(BookingDetailsActivity.class);
		// The no-project dialog appears only after the project reply returns empty, so the test
		// waits for it to show.
		assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		assertEquals("您还没有任何项目，不能预约设备，现在去新建一个吧！", host.text(R.id.tv_dialog_content));
		host.click(R.id.tv_recommended_yes);

		projectForm(host, "望京商务楼");
		host.click(R.id.ll_right);
		host.waitForActivity(BookingDetailsActivity.class);
		assertTrue(host.waitFor(() -> "望京商务楼".equals(host.text(R.id.tv_booking_project_name))));

		// Here the rent date is picked first; the order of picking does not matter once both dates
		// are set.
		pickDate(host, R.id.ll_booking_details_rent, R.id.tv_booking_details_rent, 26, 3);
		pickDate(host, R.id.ll_booking_details_also, R.id.tv_booking_details_also, 26, 5);
		host.click(R.id.bt_booking_agreed_make);

		host.waitForActivity(BindingPhoneActivity.class);
		// The binding form checks in this order: a code must have been requested, then the phone
		// field must not be empty.
		host.click(R.id.bt_binding_determine);
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		host.click(R.id.ll_binding_code);
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		// This number already belongs to another account, so the code request is refused.
		host.type(R.id.et_binding_phone, "13800000001");
		host.click(R.id.ll_binding_code);
		assertTrue(host.waitFor(() -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast())));
		String phone = "13977770014";
		host.type(R.id.et_binding_phone, phone);
		host.click(R.id.ll_binding_code);
		// The code button's label ends in "S" only after the server has sent a code, so reading
		// the code from the store is not done too early.
		assertTrue(host.waitFor(() -> host.text(R.id.tv_binding_code).endsWith("S")));
		String code = smsCode(phone);
		// Types a code that is surely wrong: "000000", unless the real code is "000000", in which
		// case "111111".
		host.type(R.id.et_binding_code, code.equals("000000") ? "111111" : "000000");
		host.click(R.id.bt_binding_determine);
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		// Changing the phone after the code was sent is refused even when the right code is typed.
		host.type(R.id.et_binding_phone, "13977770015");
		host.type(R.id.et_binding_code, code);
		host.click(R.id.bt_binding_determine);
		assertEquals("手机号码已改变，请重新获取验证码", ShadowToast.getTextOfLatestToast());
		// Putting back the number the code was sent to, with the right code still in its field,
		// binds the phone and returns to booking.
		host.type(R.id.et_binding_phone, phone);
		host.click(R.id.bt_binding_determine);
		host.waitForActivity(BookingDetailsActivity.class);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, account(Contants.user.getId()).getString("phone"));

		// With the phone bound, the next refusal sends the user to authentication instead.
		host.click(R.id.bt_booking_agreed_make);
		host.waitForActivity(AuthenticationActivity.class);
		authenticate(host, "身份验证成功,请耐心等待审核");
		host.waitForActivity(BookingDetailsActivity.class);
		host.click(R.id.bt_booking_agreed_make);
		host.waitForActivity(AppointmentSuccessfulActivity.class);
		JSONObject order = last(table("orders"));
		assertEquals(Contants.user.getId(), order.getString("userId"));
		assertEquals("1", order.getString("machineId"));

		// a later start: the session now says "under review"
		AppHost later = wechat("wx-booking");
		later.click(R.id.ll_bt_my_data);
		later.click(R.id.ll_my_authentication);
		later.waitForActivity(AuthenticationActivity.class);
		later.click(R.id.ll_right);
		assertEquals("实名认证审核中，请耐心等候审核结果", ShadowToast.getTextOfLatestToast());
	}

	/** Authentication from the My tab: the form's rules, the application, error 1022 once approved meanwhile, then "done". */
	@Test
	public void authenticationStatesAndAlreadyVerified() {
		AppHost host = wechat("wx-auth");
		String id = Contants.user.getId();
		host.click(R.id.ll_bt_my_data);
		host.click(R.id.ll_my_authentication);
		host.waitForActivity(AuthenticationActivity.class);
		host.click(R.id.ll_right);
		assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
		host.type(R.id.et_authentication_name, "王小明");
		host.click(R.id.ll_right);
		assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast());
		// A 16-digit number is refused as malformed. The authenticate helper types an 18-character
		// number, which the form accepts.
		host.type(R.id.et_authentication_card, "1101051990030712");
		host.click(R.id.ll_right);
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
		authenticate(host, "身份验证成功,请耐心等待审核");
		host.waitForActivity(MyUserMainActivity.class);
		JSONObject a = account(id);
		// After the application, the stored status is "1" and the real name is saved with it.
		assertEquals("1", a.getString("authStatus"));
		assertEquals("王小明", a.getString("trueName"));

		a.put("authStatus", "2"); // the server's staff approve it
		host.click(R.id.ll_my_authentication);
		host.waitForActivity(AuthenticationActivity.class);
		authenticate(host, "您已通过了身份验证，无需重复提交验证信息");

		AppHost later = wechat("wx-auth");
		later.click(R.id.ll_bt_my_data);
		later.click(R.id.ll_my_authentication);
		later.waitForActivity(AuthenticationActivity.class);
		// The later session fills the form with the saved real name before anything is typed.
		assertEquals("王小明", later.text(R.id.et_authentication_name));
		later.click(R.id.ll_right);
		assertEquals("您已经实名认证过了，不需要重复提交", ShadowToast.getTextOfLatestToast());
	}

	/** Avatar from the camera through ClipActivity (the album asks the gallery), names, gender, region, saved. */
	@Test
	public void editProfileAndSave() throws Exception {
		AppHost host = wechat("wx-profile");
		String id = Contants.user.getId();
		host.click(R.id.ll_bt_my_data);
		host.click(R.id.ll_my_heard);
		// The activity is kept so that the camera result can be delivered to it later through its
		// shadow.
		MyPersonalActivity personal = host.waitForActivity(MyPersonalActivity.class);

		host.click(R.id.ll_my_personal_name);
		host.waitForActivity(EditDataActivity.class);
		// Clearing the field and saving is refused with the empty-content toast; the screen stays
		// open.
		host.type(R.id.et_modify_edit_name, "");
		host.click(R.id.ll_right);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		host.type(R.id.et_modify_edit_name, "老王");
		host.click(R.id.ll_right);
		host.waitForActivity(MyPersonalActivity.class);
		host.click(R.id.ll_my_personal_real_name);
		host.waitForActivity(EditDataActivity.class);
		host.type(R.id.et_modify_edit_name, "王大力");
		host.click(R.id.ll_right);
		host.waitForActivity(MyPersonalActivity.class);
		// Both edits are shown on the personal screen before anything is saved to the server.
		assertEquals("老王", host.text(R.id.tv_my_personal_name));
		assertEquals("王大力", host.text(R.id.tv_my_personal_real_name));

		host.click(R.id.ll_my_personal_gender);
		host.click(R.id.ll_gender_girl);
		assertEquals("女", host.text(R.id.tv_my_personal_gender));

		host.click(R.id.ll_my_personal_address);
		// The region row opens a CityDialog, which is the newest dialog at this point.
		CityDialog city = (CityDialog) ShadowDialog.getLatestDialog();
		tapRow(host, (ListView) city.findViewById(R.id.lv_province_list), "北京市");
		tapRow(host, (ListView) city.findViewById(R.id.lv_district_list), "海淀区");
		host.click(R.id.bt_city_select_determine);
		// The actual address text is the failure message, so a mismatch shows what was displayed
		// instead.
		assertTrue(host.text(R.id.tv_my_personal_address), host.text(R.id.tv_my_personal_address).endsWith("海淀区"));

		// Granting both permissions, then draining, clears intents started earlier, so each later
		// drain returns only the picker that the popup started.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		drain();
		host.click(R.id.ll_my_personal_heard);
		popup(R.id.albums).performClick();
		Intent album = drain();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		assertEquals("image/*", album.getType());
		host.click(R.id.ll_my_personal_heard);
		popup(R.id.photograph).performClick();
		Intent camera = drain();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names the file the app will read, and the test writes a 64×64 PNG
		// there as a camera app would.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertTrue(shot.getPath().contains("/ClipHeadPhoto/cache/"));
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(img, "png", shot); // what the camera app writes
		// The result carries no data, so the activity finds the photo through the path it chose
		// itself, then opens ClipActivity.
		shadowOf(personal).callOnActivityResult(MyPersonalActivity.PHOTOTAKE, Activity.RESULT_OK, null);
		host.waitForActivity(ClipActivity.class);
		host.click(R.id.id_action_clip);
		host.waitForActivity(MyPersonalActivity.class);

		// The personal screen saves everything only now and returns to the main screen.
		host.click(R.id.ll_right);
		host.waitForActivity(MyUserMainActivity.class);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JSONObject a = account(id);
		assertEquals("老王", a.getString("nickname"));
		assertEquals("王大力", a.getString("trueName"));
		// Choosing the female row stores gender "0".
		assertEquals("0", a.getString("gender"));
		assertEquals("110108", a.getString("districtId"));
		// The clipped avatar was uploaded; its stored path contains "/upload/".
		assertTrue(a.getString("avatar").contains("/upload/"));
		// The in-memory user and the main screen's name label are updated along with the server.
		assertEquals("老王", Contants.user.getNickname());
		assertEquals("老王", host.text(R.id.tv_my_name));
	}

	/** A machine collected on its page is listed in My collection and leads back to it. */
	@Test
	public void myCollectionListsCollectedMachine() {
		AppHost host = wechat("wx-collect");
		host.click(R.id.ll_bt_my_data);
		host.click(R.id.ll_my_collection);
		host.waitForActivity(MyCollectionActivity.class);
		// A new account first sees the empty-list label, which shows the collection reply has
		// arrived.
		assertTrue(host.waitFor(() -> host.current().findViewById(R.id.tv_my_list_null).getVisibility() == View.VISIBLE));
		host.current().onBackPressed();
		host.waitForActivity(MyUserMainActivity.class);

		host.click(R.id.ll_bt_index);
		openMachine(host, "中联QY25起重机");
		host.click(R.id.ll_details_collection);
		// Collecting is confirmed by toast only after the server replies, so the test waits for
		// it.
		assertTrue(host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		host.current().onBackPressed();
		host.waitForActivity(MyUserMainActivity.class);
		host.click(R.id.ll_bt_my_data);
		host.click(R.id.ll_my_collection);
		host.waitForActivity(MyCollectionActivity.class);
		ListView lv = (ListView) host.current().findViewById(R.id.lv_my_list);
		assertTrue(host.waitFor(() -> row(lv, "中联QY25起重机") >= 0));
		tapRow(host, lv, "中联QY25起重机");
		host.waitForActivity(EquipmentDetailsActivity.class);
	}

	/** The user's machine and driver comments. */
	@Test
	public void myEvaluationsListComments() {
		AppHost host = AppHost.loginAs(1);
		host.waitForActivity(MyUserMainActivity.class);
		host.click(R.id.ll_bt_my_data);
		host.click(R.id.ll_my_evaluation);
		host.waitForActivity(MyEvaluationActivity.class);
		ListView lv = (ListView) host.current().findViewById(R.id.lv_my_list);
		assertTrue(host.waitFor(() -> row(lv, "设备状况良好，油耗低") >= 0));
		// The row found by the comment text also shows the machine's name and the driver comment
		// in the same view.
		List<String> shown = texts(lv.getAdapter().getView(row(lv, "设备状况良好，油耗低"), null, lv));
		assertTrue(shown.toString(), shown.contains("三一SY215C挖掘机") && shown.contains("师傅技术娴熟，很准时"));
	}

	/** The listing application with its two required fields. */
	@Test
	public void machineListingApplication() {
		AppHost host = AppHost.loginAs(1);
		host.waitForActivity(MyUserMainActivity.class);
		host.click(R.id.ll_bt_my_data);
		host.click(R.id.ll_my_in);
		host.waitForActivity(EnterActivity.class);
		// The listing form checks the name first, then the contact; both must be filled before it
		// is sent.
		host.click(R.id.bt_enter_submit);
		assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
		host.type(R.id.et_enter_name, "顺达工程机械");
		host.click(R.id.bt_enter_submit);
		assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
		host.type(R.id.et_enter_contact, "13911113333");
		host.click(R.id.bt_enter_submit);
		host.waitForActivity(MyUserMainActivity.class);
		assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
		JSONObject apply = last(table("applies"));
		assertEquals("顺达工程机械", apply.getString("name"));
		assertEquals("13911113333", apply.getString("contact"));
	}

	// ---- steps a person takes ----


	/** START, the user role, then sign-in with a WeChat identity (the ShareSDK stand-in reads it). */
	private static AppHost wechat(String openId) {
		// Goes through START to the role choice and picks the second role row, then the next
		// button opens login.
		AppHost host = AppHost.toRoleChoice();
		host.click(AppHost.ROLE_ROWS[1]);
		host.click(R.id.bt_login_type_next);
		host.waitForActivity(LoginActivity.class);
		// The property is read at WeChat sign-in as a comma-separated id, nickname and empty last
		// field; the same id reaches the same account in a later start.
		System.setProperty("sharesdk.Wechat.user", openId + ",微信用户,");
		host.click(R.id.ll_login_weixin);
		// Sign-in creates or finds the account and lands on the user's main screen.
		host.waitForActivity(MyUserMainActivity.class);
		return host;
	}

	/** Fills the authentication form and sends it; waits for the toast expected. */
	private static void authenticate(AppHost host, String toast) {
		host.type(R.id.et_authentication_name, "王小明");
		host.type(R.id.et_authentication_card, "11010519900307123X");
		host.click(R.id.ll_right);
		// The reply is asynchronous, so the test waits for the exact toast, and the toast text
		// decides which server outcome the test expects.
		assertTrue(host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
	}

	/** The latest intent the app started (outside apps included), emptying the record. */
	private static Intent drain() {
		Intent last = null;
		// getNextStartedActivity removes each intent it returns, so this loop empties the record
		// and keeps the last one; the result is null if nothing was started.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = i;
		return last;
	}

	private static View popup(int id) {
		// Finds the view in the newest popup window, which here is the avatar menu opened just
		// before.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private static void openMachine(AppHost host, String name) {
		ListView lv = (ListView) host.view(R.id.lv_home_page);
		// Waits until the home list's reply holds the machine, then taps its row.
		assertTrue(host.waitFor(() -> row(lv, name) >= 0));
		tapRow(host, lv, name);
		EquipmentDetailsActivity eq = host.waitForActivity(EquipmentDetailsActivity.class);
		// the details come by their own reply; booking, collecting and chatting need them
		assertTrue(host.waitFor(() -> name.equals(((TextView) eq.findViewById(R.id.tv_details_name)).getText().toString())));
	}

	/** The new-project form (just opened) filled: texts, dates and the site from the location fix, confirmed on the map. */
	private static void projectForm(AppHost host, String name) {
		// Waits until the form opened by the caller's tap is shown.
		host.waitForActivity(NewProjectActivity.class);
		host.type(R.id.et_new_project_name, name);
		host.type(R.id.et_new_project_user_name, "刘洋");
		host.type(R.id.et_new_project_phone, "13911112222");
		host.type(R.id.et_new_project_introduce, "主体结构施工");
		// Start is 1 month ahead on day 1 and end is 30 months ahead on day 28, so the end always
		// comes after the start.
		pickDate(host, R.id.ll_new_project_start, R.id.tv_new_project_start, 1, 1);
		pickDate(host, R.id.ll_new_project_end, R.id.tv_new_project_end, 30, 28);
		// The location fix is set before the map opens, so the map's geocoder can fill the site
		// from it.
		AppHost.locateAt(39.9950, 116.4700);
		host.click(R.id.ll_new_project_orientation);
		host.waitForActivity(UnitedConstructionBaiduMapActivity.class);
		assertTrue(host.waitFor(() -> !host.text(R.id.tv_map_province).isEmpty()
				&& !"请选择地点".equals(host.text(R.id.tv_map_province)))); // the layout holds "请选择地点" until the geocoder answers
		// Confirming on the map carries the site back to the form.
		host.click(R.id.ll_right);
		host.waitForActivity(NewProjectActivity.class);
	}

	/** Opens the date dialog of the row, goes months ahead, taps the day and confirms; returns the text shown. */
	private static String pickDate(AppHost host, int rowId, int labelId, int monthsAhead, int day) {
		host.click(rowId);
		// Assumes the dialog opens on the current month; each right-arrow tap moves it one month
		// forward.
		for (int i = 0; i < monthsAhead; i++) host.click(R.id.iv_data_time_right);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, monthsAhead);
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Cell index in the month grid, where Sunday is column 0. If the 1st falls on a Wednesday
		// (DAY_OF_WEEK 4) and day is 14, then index = 3 + 13 = 16, which is column 2, row 2.
		int index = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
		DisplayMetrics dm = host.current().getResources().getDisplayMetrics();
		// The grid is taken as 7 columns across the screen width and 7 rows in 42% of the screen
		// height; both sizes use integer division before they become floats.
		float cw = dm.widthPixels / 7, rh = (int) (dm.heightPixels * 0.42) / 7;
		long t = SystemClock.uptimeMillis();
		// Touches the centre of the cell. The extra 1.5 rows skip one row above the dates and add
		// half a row. A single ACTION_UP is sent, and the test relies on the view picking the day
		// on it.
		host.view(R.id.monthDateView_data_time).dispatchTouchEvent(
				MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (index % 7 + 0.5f) * cw, (index / 7 + 1.5f) * rh, 0));
		host.click(R.id.tv_recommended_yes);
		// Calendar months start at 0, so 1 is added; the label shows the date without zero
		// padding.
		assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + day, host.text(labelId));
		return host.text(labelId);
	}

	private static String iso(String ymd) {
		String[] p = ymd.split("-");
		// Pads month and day to two digits, so a label of year-3-10 becomes year-03-10, the form
		// the store's dates start with.
		return String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
	}

	private static Activity tab(AppHost host) {
		// Returns the activity behind the main screen's currently selected tab.
		return ((ActivityGroup) host.current()).getLocalActivityManager().getCurrentActivity();
	}

	/** The position of the first row whose view shows the text, or -1. */
	private static int row(ListView lv, String text) {
		Adapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Passing null as the convertView builds a fresh view for each position, so rows off
			// screen are searched too.
			View v = a.getView(i, null, lv);
			if (v != null && texts(v).contains(text)) return i;
		}
		// Returns -1 when the adapter is missing or no row shows the text.
		return -1;
	}

	private static void tapRow(AppHost host, ListView lv, String text) {
		int i = row(lv, text);
		assertTrue("no row " + text, i >= 0);
		// Clicks with a freshly built view of the row, then settle runs the work the click posted.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
		host.settle();
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Walks the tree depth first. Every TextView subclass counts, buttons and edit fields
		// included, in the tree's order.
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	// ---- what the server now holds (read from the backend replacement's store) ----

	private static Object store(String member, Object... args) {
		try {
			// The backend's private api field holds the store; the fields and methods read here
			// are declared on its superclass.
			Field f = backend.Backend.class.getDeclaredField("api");
			f.setAccessible(true);
			Object api = f.get(AppHost.backend());
			Class<?> store = api.getClass().getSuperclass();
			// Locks the api object so that the read does not interleave with other code that holds
			// the same lock, such as the message seeding in the other job tests.
			synchronized (api) {
				// With no arguments, the member is read as a field; otherwise a method taking one
				// String is called with the first argument.
				if (args.length == 0) {
					Field m = store.getDeclaredField(member);
					m.setAccessible(true);
					return m.get(api);
				}
				Method m = store.getDeclaredMethod(member, String.class);
				m.setAccessible(true);
				return m.invoke(api, args);
			}
		} catch (ReflectiveOperationException ex) {
			// Reflection failures are wrapped, so a renamed member fails the test at once.
			throw new IllegalStateException(ex);
		}
	}

	private static JSONArray table(String name) {
		// Calls the store's t method with the table's name.
		return (JSONArray) store("t", name);
	}

	private static JSONObject account(String id) {
		// Returns the first account with that id, and fails the test if there is none.
		for (Object o : table("accounts")) if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
		throw new AssertionError("no account " + id);
	}

	/** The code the server sent by SMS to the phone. */
	private static String smsCode(String phone) {
		// The sms map pairs each phone with the last code sent to it; the lookup fails if no code
		// was sent.
		return ((Map<?, ?>) store("sms")).get(phone).toString();
	}

	private static JSONObject last(JSONArray rows) {
		// Takes the newest row; an empty table throws on index -1.
		return rows.getJSONObject(rows.size() - 1);
	}

	/** The phone row opens the editor for the phone number, and the number saved is the account's. */
	@Test
	public void editProfilePhoneAndSave() {
		AppHost host = wechat("wx-phone");
		String id = Contants.user.getId();
		host.click(R.id.ll_bt_my_data);
		host.click(R.id.ll_my_heard);
		host.waitForActivity(MyPersonalActivity.class);
		host.click(R.id.ll_my_personal_phone);
		host.waitForActivity(EditDataActivity.class);
		// The phone row opens the shared editor under the phone title.
		assertEquals("更改手机号码", host.text(R.id.tx_base_title));
		host.type(R.id.et_modify_edit_name, "13977770031");
		host.click(R.id.ll_right);
		host.waitForActivity(MyPersonalActivity.class);
		// The new number is shown on the personal screen, but it reaches the account only after
		// the save below.
		assertEquals("13977770031", host.text(R.id.tv_my_personal_phone));
		host.click(R.id.ll_right);
		host.waitForActivity(MyUserMainActivity.class);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13977770031", account(id).getString("phone"));
	}

	/**
	 * Booking with a new account: the booking screen, shown again after the new-project form was left, reloads its projects
	 * once when a project is made from its project list.
	 */
	@Test
	public void bookingReloadsProjectsOnceWhenOneIsMade() {
		// The text of the progress dialog shown while the booking screen loads its projects;
		// dialogs are counted by this text.
		String reload = "正在获取项目，请稍后。。。";
		AppHost host = wechat("wx-booking-reload");
		openMachine(host, "三一SY215C挖掘机");
		host.click(R.id.ll_details_appointment);
		host.waitForActivity(BookingDetailsActivity.class);
		assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		host.click(R.id.tv_recommended_yes);
		// Leaving the new-project form opened by the dialog brings back the booking screen, still
		// without a project.
		host.waitForActivity(NewProjectActivity.class).onBackPressed();
		host.waitForActivity(BookingDetailsActivity.class);

		host.click(R.id.ll_booking_project_name);
		host.waitForActivity(ProjectActivity.class);
		// The project list's right button opens the new-project form that projectForm fills.
		host.click(R.id.ll_right);
		projectForm(host, "酒仙桥管廊工程");
		// Counts the reload dialogs before the save, so only the dialogs the save causes are
		// measured.
		int shown = AppHost.progressDialogs(reload).size();
		host.click(R.id.ll_right);
		host.waitForActivity(ProjectActivity.class);
		List<ProgressDialog> reloads = AppHost.progressDialogs(reload);
		// Exactly one more reload dialog appeared, and all of them close once the projects arrive.
		assertEquals(shown + 1, reloads.size());
		assertTrue(host.waitFor(() -> reloads.stream().noneMatch(ProgressDialog::isShowing)));
	}
}
