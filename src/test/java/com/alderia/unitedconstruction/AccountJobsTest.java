package com.alderia.unitedconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.alderia.unitedconstruction.activity.FranchiseeMainActivity;
import com.alderia.unitedconstruction.activity.FranchiseeMineAboutActivity;
import com.alderia.unitedconstruction.activity.ForgetPasswordActivity;
import com.alderia.unitedconstruction.activity.ForgetPasswordTwoActivity;
import com.alderia.unitedconstruction.activity.HomePageActivity;
import com.alderia.unitedconstruction.activity.LoginActivity;
import com.alderia.unitedconstruction.activity.MoneyDetailsActivity;
import com.alderia.unitedconstruction.activity.MyMonitorsActivity;
import com.alderia.unitedconstruction.activity.MyPersonalActivity;
import com.alderia.unitedconstruction.activity.MyUserMainActivity;
import com.alderia.unitedconstruction.activity.ProjectActivity;
import com.alderia.unitedconstruction.activity.RegisteredActivity;
import com.alderia.unitedconstruction.activity.RoleChoiceActivity;
import com.alderia.unitedconstruction.activity.franchiseedriver.FranchiseeDriverMainActivity;
import com.alderia.unitedconstruction.activity.franchiseedriver.FranchiseeDriverReportSetting;
import com.alderia.unitedconstruction.model.User;
import com.alderia.unitedconstruction.utils.Contants;
import com.sytetor.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import io.rong.imlib.RongIMClient;

/** Start-up, sign-in and account for the four roles (the first start is in StartTest). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private static final String MD5_123456 = "E10ADC3949BA59ABBE56E057F20F883E";
	private static final String[] CACHE_KEYS = {null, "user", "joining_trader", "driver", "monitors"};
	private static final Class<?>[] MAIN = {null, MyUserMainActivity.class, FranchiseeMainActivity.class,
			FranchiseeDriverMainActivity.class, ProjectActivity.class};

	/** The role choice asks for the location, and a denial points to the settings; each role opens its login. */
	@Test
	public void roleChoiceAsksLocationAndOpensLogin() {
		AppHost host = AppHost.toRoleChoice();
		RoleChoiceActivity choice = (RoleChoiceActivity) host.current();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
				shadowOf(choice).getLastRequestedPermission().requestedPermissions[0]);
		choice.onRequestPermissionsResult(RoleChoiceActivity.MY_REQUEST_CODE,
				new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
		assertTrue(host.text(android.R.id.message).contains("设置"));
		ShadowDialog.getLatestDialog().dismiss();
		for (int role = 4; role >= 1; role--) {
			host.click(AppHost.ROLE_ROWS[role]);
			host.click(R.id.bt_login_type_next);
			host.waitForActivity(LoginActivity.class);
			assertEquals(role, Integer.parseInt(Contants.loginType));
			assertEquals(role == 1, host.current().findViewById(R.id.ll_three_login).isShown());
			back(host);
			host.waitForActivity(RoleChoiceActivity.class);
		}
	}

	/** A guest sees the home tab; the tabs behind AppUtils.isLogin stay shut. */
	@Test
	public void guestBrowsesHomeOnly() {
		AppHost host = AppHost.toRoleChoice();
		host.click(R.id.ll_right);
		host.waitForActivity(MyUserMainActivity.class);
		for (int tab : new int[] {R.id.ll_bt_fitting_room, R.id.ll_bt_collection, R.id.ll_bt_my_data}) {
			host.click(tab);
			assertTrue(tabActivity(host) instanceof HomePageActivity);
		}
		assertNull(Contants.user);
	}

	/** The password login of each role reaches its main screen, caches the user, and connects the chat for 1 and 2. */
	@Test
	public void passwordLoginOfEachRole() {
		for (int role = 1; role <= 4; role++) {
			RongIMClient.getInstance().logout();
			AppHost host = AppHost.loginAs(role);
			Activity main = host.waitForActivity(MAIN[role].asSubclass(Activity.class));
			if (role == 1) assertTrue(tabActivity(host) instanceof HomePageActivity);
			User cached = cached(main, role);
			assertEquals("1380000000" + role, role == 1 || role == 2 ? cached.getPhone() : cached.getUsername());
			assertEquals(MD5_123456, cached.getPasswordMd5());
			if (role <= 2) assertTrue(host.waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
					== RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED));
		}
	}

	/** The login's rules: empty account or password, a short password, a wrong password, an unknown driver (the requestUrl path). */
	@Test
	public void loginRefusesBadInput() {
		AppHost host = AppHost.login(1, "", "123456");
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		host.type(R.id.et_login_phone, "13800000001");
		host.type(R.id.et_login_password, "");
		host.click(R.id.bt_login_determine);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		host.type(R.id.et_login_password, "12345");
		host.click(R.id.bt_login_determine);
		assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
		host.type(R.id.et_login_password, "1234567");
		host.click(R.id.bt_login_determine);
		assertTrue(host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(host.current() instanceof LoginActivity);

		host = AppHost.login(3, "13800000009", "123456");
		assertTrue(host.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(host.current() instanceof LoginActivity);
	}

	/** QQ, WeChat and Weibo sign-in through the ShareSDK stand-in, then loginByOpenIdUser with the platform's type. */
	@Test
	public void thirdPartyLogin() {
		String[][] platforms = {{"QQ", "2"}, {"Wechat", "3"}, {"SinaWeibo", "4"}};
		int[] rows = {R.id.ll_login_qq, R.id.ll_login_weixin, R.id.ll_login_sina};
		for (int i = 0; i < 3; i++) {
			String openId = "open" + platforms[i][0] + System.nanoTime();
			System.setProperty("sharesdk." + platforms[i][0] + ".user", openId + ",Nick" + i + ",http://127.0.0.1/a.png");
			AppHost host = AppHost.toRoleChoice();
			host.click(R.id.bt_login_type_next);
			host.waitForActivity(LoginActivity.class);
			host.click(rows[i]);
			Activity main = host.waitForActivity(MyUserMainActivity.class);
			User user = cached(main, 1);
			assertEquals(platforms[i][1], user.getLoginType());
			assertEquals("Nick" + i, user.getNickname());
		}
	}

	/**
	 * Register with the SMS code (wrong code, unticked agreement and the agreement link first), then the user tabs;
	 * Right after: the new account changes its password and logs in with the new one.
	 */
	@Test
	public void registerWithSmsCode() throws Exception {
		AppHost host = AppHost.toRoleChoice();
		String phone = register(host, true);
		Activity main = host.waitForActivity(MyUserMainActivity.class);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, cached(main, 1).getPhone());
		assertTrue(AppHost.post("loginApiController/userLogin", "token=t&phone=" + phone + "&password=" + MD5_123456).contains("\"code\":\"0\""));

		toAccount(host, 1);
		host.click(R.id.ll_my_personal_change);
		host.waitForActivity(ForgetPasswordTwoActivity.class);
		changePassword(host, "123456");
		loginWithNewPassword(host, phone, MyUserMainActivity.class);
	}

	/** Forgot password in two steps (the code checked in each), then a login with the new password. */
	@Test
	public void forgotPasswordThenLoginWithNew() throws Exception {
		String phone = register(AppHost.toRoleChoice(), false);
		AppHost host = AppHost.toRoleChoice();
		host.click(R.id.bt_login_type_next);
		host.waitForActivity(LoginActivity.class);
		host.click(R.id.tv_login_forget);
		host.waitForActivity(ForgetPasswordActivity.class);
		host.type(R.id.et_forget_phone, phone);
		host.click(R.id.tv_forget_get_code);
		assertTrue(host.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
		host.type(R.id.et_forget_phone_code, "000000".equals(sms(phone)) ? "111111" : "000000");
		host.click(R.id.bt_forget_next);
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		host.type(R.id.et_forget_phone_code, sms(phone));
		host.click(R.id.bt_forget_next);
		host.waitForActivity(ForgetPasswordTwoActivity.class);

		String first = sms(phone);
		host.click(R.id.ll_forget_password_code);
		assertTrue(host.waitFor(() -> !first.equals(sms(phone)) && host.text(R.id.tv_forget_password_code).endsWith("S")));
		host.type(R.id.et_forget_code, sms(phone));
		host.type(R.id.et_forget_password, "654321");
		host.type(R.id.et_forget_password_copy, "654320");
		host.click(R.id.bt_login_determine);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		host.type(R.id.et_forget_password_copy, "654321");
		host.click(R.id.bt_login_determine);
		loginWithNewPassword(host, phone, MyUserMainActivity.class);
	}

	/** Each role changes its password (a wrong old password refused), is sent to the login, and logs in with the new one. */
	@Test
	public void changePasswordOfEachRole() throws Exception {
		for (int role = 1; role <= 4; role++) {
			try {
				AppHost host = AppHost.loginAs(role);
				toAccount(host, role);
				host.click(new int[] {0, R.id.ll_my_personal_change, R.id.rl_franchisee_mine_update_pwd,
						R.id.rl_franchisee_driver_update_pwd, R.id.ll_change_password}[role]);
				host.waitForActivity(ForgetPasswordTwoActivity.class);
				changePassword(host, "1234567");
				assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
				changePassword(host, "123456");
				assertNull(cached(host.waitForActivity(LoginActivity.class), role).getPasswordMd5());
				loginWithNewPassword(host, "1380000000" + role, MAIN[role].asSubclass(Activity.class));
			} finally {
				AppHost.post("loginApiController/resetPwd", "username=1380000000" + role + "&type=" + role + "&password=" + MD5_123456);
			}
		}
	}

	/** Each role logs out: back to the role choice, the role's cache gone, the session closed at the backend. */
	@Test
	public void logoutOfEachRole() throws Exception {
		for (int role = 1; role <= 4; role++) {
			AppHost host = AppHost.loginAs(role);
			toAccount(host, role);
			User user = Contants.user;
			if (role == 2) {
				host.click(R.id.rl_franchisee_mine_about);
				host.waitForActivity(FranchiseeMineAboutActivity.class);
			}
			host.click(new int[] {0, R.id.bt_my_personal_exit, R.id.btn_franchisee_mine_logout,
					R.id.btn_franchisee_driver_logout, R.id.bt_my_personal_exit}[role]);
			Activity choice = host.waitForActivity(RoleChoiceActivity.class);
			assertNull(cached(choice, role));
			assertNull(Contants.user);
			assertTrue(AppHost.post("publicApiController/getChatToken", "id=" + user.getId() + "&token=" + user.getToken() + "&type=" + role)
					.contains("\"code\":\"1005\""));
		}
	}

	/** A call answered with 1005 (the session gone at the backend) sends the app to the role choice. */
	@Test
	public void expiredSessionGoesToRoleChoice() throws Exception {
		AppHost host = AppHost.loginAs(1);
		host.waitForActivity(MyUserMainActivity.class);
		AppHost.post("loginApiController/logout", "id=" + Contants.user.getId() + "&token=" + Contants.user.getToken() + "&type=1");
		host.click(R.id.ll_bt_fitting_room);
		host.waitForActivity(RoleChoiceActivity.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	/** Back on the home tab asks "确定退出?"; cancel keeps the app, confirm asks the system to exit with 0. */
	@Test
	public void backOnMainScreenAsksToQuit() {
		AppHost host = AppHost.toRoleChoice();
		host.click(R.id.ll_right);
		host.waitForActivity(MyUserMainActivity.class);
		back(host);
		assertEquals("确定退出?", host.text(R.id.tv_dialog_content));
		host.click(R.id.tv_recommended_not);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(host.current() instanceof MyUserMainActivity);

		back(host);
		SecurityManager trap = new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(trap);
		try {
			host.view(R.id.tv_recommended_yes).performClick();
			fail("no exit asked");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	/** Registers a new phone through LoginActivity's "注册"; with checks, tries the rules and the agreement link first. */
	private static String register(AppHost host, boolean checks) {
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		host.click(R.id.bt_login_type_next);
		host.waitForActivity(LoginActivity.class);
		host.click(R.id.ll_right);
		host.waitForActivity(RegisteredActivity.class);
		if (checks) {
			host.click(R.id.tv_registered_reading);
			host.waitForActivity(MoneyDetailsActivity.class);
			back(host);
			host.waitForActivity(RegisteredActivity.class);
		}
		host.type(R.id.et_registered_phone, phone);
		host.click(R.id.ll_registered_code);
		assertTrue(host.waitFor(() -> host.text(R.id.tv_registered_code).endsWith("S")));
		host.type(R.id.et_registered_password, "123456");
		host.type(R.id.et_registered_cppassword, "123456");
		if (checks) {
			host.type(R.id.et_registered_code, "000000".equals(sms(phone)) ? "111111" : "000000");
			host.click(R.id.bt_registered_determine);
			assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
			host.click(R.id.img_registered_agreement);
			host.click(R.id.bt_registered_determine);
			assertEquals("必须同意用户注册协议", ShadowToast.getTextOfLatestToast());
			host.click(R.id.img_registered_agreement);
		}
		host.type(R.id.et_registered_code, sms(phone));
		host.click(R.id.bt_registered_determine);
		host.waitForActivity(MyUserMainActivity.class);
		return phone;
	}

	/** On the change-password screen: the old password given, the new one 654321, confirmed. */
	private static void changePassword(AppHost host, String old) {
		host.type(R.id.et_modify_password_old, old);
		host.type(R.id.et_modify_password_new, "654321");
		host.type(R.id.et_modify_password_copy, "654321");
		host.click(R.id.bt_modify_determine);
	}

	/** Back at the login after a password change: its toast, then a login with the new password 654321. */
	private static void loginWithNewPassword(AppHost host, String phone, Class<? extends Activity> main) {
		host.waitForActivity(LoginActivity.class);
		assertEquals("修改成功,请用新密码登录", ShadowToast.getTextOfLatestToast());
		host.type(R.id.et_login_phone, phone);
		host.type(R.id.et_login_password, "654321");
		host.click(R.id.bt_login_determine);
		host.waitForActivity(main);
	}

	/** From the role's main screen to the screen with its password change and logout (role 2: its "mine" tab). */
	private static void toAccount(AppHost host, int role) {
		host.waitForActivity(MAIN[role].asSubclass(Activity.class));
		if (role == 1) {
			host.click(R.id.ll_bt_my_data);
			host.click(R.id.ll_my_heard);
			host.waitForActivity(MyPersonalActivity.class);
		} else if (role == 2) {
			host.click(R.id.ll_bt_my_data);
		} else if (role == 3) {
			host.waitFor(() -> host.text(R.id.tv_driver_detail_shift).startsWith("班次")); // the dashboard has loaded
			host.click(R.id.iv_driver_check_setting);
			host.waitForActivity(FranchiseeDriverReportSetting.class);
		} else {
			host.click(R.id.ll_base_back);
			host.waitForActivity(MyMonitorsActivity.class);
		}
	}

	private static Activity tabActivity(AppHost host) {
		return ((ActivityGroup) host.current()).getLocalActivityManager().getCurrentActivity();
	}

	private static User cached(Activity a, int role) {
		return (User) ACache.get(a).getAsObject(CACHE_KEYS[role]);
	}

	private static String sms(String phone) {
		return AppHost.backend().smsCode(phone);
	}

	/** The Back key as the system hands it to the shown window. */
	private static void back(AppHost host) {
		Activity a = host.current();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.settle();
	}
}
