package com.alderia.unitedconstruction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alderia.unitedconstruction.activity.BusinessCooperationActivity;
import com.alderia.unitedconstruction.activity.EquipmentDetailsActivity;
import com.alderia.unitedconstruction.activity.FranchiseeAboutLjActivity;
import com.alderia.unitedconstruction.activity.FranchiseeAdviceActivity;
import com.alderia.unitedconstruction.activity.FranchiseeMainActivity;
import com.alderia.unitedconstruction.activity.FranchiseeMineAboutActivity;
import com.alderia.unitedconstruction.activity.HelpCenterActivity;
import com.alderia.unitedconstruction.activity.HelpDetailsActivity;
import com.alderia.unitedconstruction.activity.MessageActivity;
import com.alderia.unitedconstruction.activity.MessageDetailsAtivity;
import com.alderia.unitedconstruction.activity.MyComplaintsActivity;
import com.alderia.unitedconstruction.activity.MyMonitorsActivity;
import com.alderia.unitedconstruction.activity.MyUserMainActivity;
import com.alderia.unitedconstruction.activity.ProjectActivity;
import com.alderia.unitedconstruction.activity.SessionListActivity;
import com.alderia.unitedconstruction.activity.franchiseedriver.FranchiseeDriverMainActivity;
import com.alderia.unitedconstruction.model.NewMessageModel;
import com.alderia.unitedconstruction.model.RecommendedModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sytetor.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** The about screen's jobs, help, system messages, chat, cooperation and complaints. */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {
	/** LOGIN(role), then that role's way to ABOUT. */
	private static AppHost toAbout(int role) {
		AppHost host = AppHost.loginAs(role);
		if (role == 4) {
			host.waitForActivity(ProjectActivity.class);
			host.click(R.id.ll_base_back);
			host.waitForActivity(MyMonitorsActivity.class);
			host.click(R.id.ll_my_about);
		} else if (role == 3) {
			host.waitForActivity(FranchiseeDriverMainActivity.class);
			host.click(R.id.iv_driver_check_setting);
			host.click(R.id.rl_franchisee_driver_about);
		} else {
			host.waitForActivity(ActivityGroup.class);
			host.click(R.id.ll_bt_my_data);
			host.click(role == 1 ? R.id.ll_my_about : R.id.rl_franchisee_mine_about);
		}
		host.waitForActivity(FranchiseeMineAboutActivity.class);
		return host;
	}

	/** A table of the backend replacement's data (other job tests read and set it too). */
	static JSONArray table(String name) {
		Object api = ReflectionHelpers.getField(AppHost.backend(), "api");
		return ((JSONObject) ReflectionHelpers.getField(api, "db")).getJSONArray(name);
	}

	private static JSONObject account(String id) {
		for (Object a : table("accounts")) if (id.equals(((JSONObject) a).getString("id"))) return (JSONObject) a;
		return null;
	}

	private static Activity tab(AppHost host) {
		return ((ActivityGroup) host.current()).getLocalActivityManager().getCurrentActivity();
	}

	private static boolean shows(Activity a, String text) {
		return AppHost.visibleTexts(a).contains(text);
	}

	/**
	 * No call of the app in flight (the OkHttp client of the xUtils stand-in): on opening, ABOUT sends the push setting
	 * as it stands (editPush), and a tap's editPush must not race it to the backend.
	 */
	private static boolean noCallInFlight() {
		com.squareup.okhttp.Dispatcher d = ((com.squareup.okhttp.OkHttpClient) ReflectionHelpers.getStaticField(
				com.lidroid.xutils.HttpUtils.class, "client")).getDispatcher();
		return d.getRunningCallCount() == 0 && d.getQueuedCallCount() == 0;
	}

	private static int iconOf(AppHost host) {
		return shadowOf(((ImageView) host.view(R.id.img_disturb)).getDrawable()).getCreatedFromResId();
	}

	/** A person flings the list to its end and lets go (the list reports the scroll as it does on a phone). */
	private static void scrollToEnd(AppHost host, ListView lv) {
		lv.setSelection(lv.getCount() - 1);
		host.pass(100);
		for (int state : new int[] {AbsListView.OnScrollListener.SCROLL_STATE_FLING, AbsListView.OnScrollListener.SCROLL_STATE_IDLE}) {
			ReflectionHelpers.callInstanceMethod(AbsListView.class, lv, "reportScrollStateChange", ClassParameter.from(int.class, state));
		}
		host.settle();
	}

	/** The check on opening ABOUT, the storage permission (refused, then given), the download and the installer. */
	@Test
	public void updateCheckDownloadAndInstall() throws Exception {
		AppHost host = toAbout(1);
		FranchiseeMineAboutActivity about = (FranchiseeMineAboutActivity) host.current();
		assertTrue(host.waitFor(() -> "有版本更新".equals(host.text(R.id.tv_franchisee_mine_version))));

		host.click(R.id.rl_franchisee_mine_about_version);
		String[] asked = shadowOf(about).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
		about.onRequestPermissionsResult(FranchiseeMineAboutActivity.MY_REQUEST_CODE, asked, new int[] {PackageManager.PERMISSION_DENIED});
		host.settle();
		TextView refusal = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertTrue(refusal.getText().toString().startsWith("版本更新需要读取您的存储信息"));
		ShadowDialog.getLatestDialog().dismiss();

		host.click(R.id.rl_franchisee_mine_about_version);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		about.onRequestPermissionsResult(FranchiseeMineAboutActivity.MY_REQUEST_CODE, asked, new int[] {PackageManager.PERMISSION_GRANTED});
		host.settle();
		assertEquals("1.1.0：新增临时报备与故障上报", host.text(R.id.tv_upload_tip));
		host.click(R.id.tv_upload_start);
		assertEquals("开始更新", ShadowToast.getTextOfLatestToast());

		assertTrue(host.waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction());
		}));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "cc/app.apk"), apk);
		File served = File.createTempFile("served", ".apk");
		try (InputStream in = new URL(AppHost.backend().baseUrl().replace("api/", "download/app.apk")).openStream()) {
			Files.copy(in, served.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(apk.toPath()));
	}

	/** The cache's size in the confirm dialog, cleared on "确定", and nothing left to clear after (driver's way in). */
	@Test
	public void clearCache() throws Exception {
		Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.tmp").toPath(), new byte[4096]);
		AppHost host = toAbout(3);
		host.click(R.id.rl_franchisee_mine_about_cache);
		assertTrue(host.text(R.id.tv_my_dialog_content).matches("共有[0-9.]+KB数据缓存，确定清除缓存吗\\?"));
		host.click(R.id.btn_dialog_ok);
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().list().length);
		host.click(R.id.rl_franchisee_mine_about_cache);
		assertEquals("没有必要清除", ShadowToast.getTextOfLatestToast());
	}

	/** DND on sends providerApiController/editPush and sets RongIM quiet hours; a new start shows it kept; off again. */
	@Test
	public void pushToggleKept() {
		AppHost host = toAbout(2);
		assertEquals(View.VISIBLE, host.view(R.id.btn_franchisee_mine_logout).getVisibility());
		assertEquals(View.GONE, host.current().findViewById(R.id.ll_cooperation).getVisibility());
		assertEquals(R.drawable.icon_open_hui, iconOf(host));
		assertTrue(host.waitFor(CommonJobsTest::noCallInFlight));
		host.click(R.id.rl_franchisee_mine_about_msg);
		assertEquals(R.drawable.icon_open, iconOf(host));
		assertEquals("00:00:00", RongIMClient.getInstance().quietHoursStart);
		assertTrue(host.waitFor(() -> "1".equals(account("2").getString("pushBlock"))));

		AppHost again = toAbout(2);
		assertEquals(R.drawable.icon_open, iconOf(again));
		assertTrue(again.waitFor(CommonJobsTest::noCallInFlight));
		again.click(R.id.rl_franchisee_mine_about_msg);
		assertEquals(R.drawable.icon_open_hui, iconOf(again));
		assertNull(RongIMClient.getInstance().quietHoursStart);
		assertTrue(again.waitFor(() -> "0".equals(account("2").getString("pushBlock"))));
	}

	/** Feedback refused while empty, then sent (publicApiController/addIdea) and the screen closes (monitor's way in). */
	@Test
	public void feedback() {
		AppHost host = toAbout(4);
		host.click(R.id.rl_franchisee_mine_about_advice);
		host.waitForActivity(FranchiseeAdviceActivity.class);
		host.click(R.id.ll_right);
		assertEquals("请写下您要反馈的意见", ShadowToast.getTextOfLatestToast());
		assertTrue(host.current() instanceof FranchiseeAdviceActivity);

		String idea = "监督员反馈" + System.nanoTime();
		host.type(R.id.et_franchisee_mine_advice, idea);
		host.click(R.id.ll_right);
		host.waitForActivity(FranchiseeMineAboutActivity.class);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		JSONObject sent = null;
		for (Object o : table("ideas")) if (idea.equals(((JSONObject) o).getString("content"))) sent = (JSONObject) o;
		assertEquals("4", sent.getString("userId"));
		assertEquals("4", sent.getString("type"));
	}

	/** About us, business cooperation and my complaints (ABOUT of a user). */
	@Test
	public void aboutUsCooperationAndComplaints() {
		AppHost host = toAbout(1);
		assertEquals(View.GONE, host.current().findViewById(R.id.btn_franchisee_mine_logout).getVisibility());
		host.click(R.id.rl_franchisee_mine_about_aboutlj);
		Activity aboutUs = host.waitForActivity(FranchiseeAboutLjActivity.class);
		assertTrue(host.waitFor(() -> shows(aboutUs, "加盟电话：400-800-1234")
				&& AppHost.visibleTexts(aboutUs).get(1).startsWith("联合建设是一家提供工程机械租赁")));
		aboutUs.finish();

		host.click(R.id.rl_cooperation);
		Activity partners = host.waitForActivity(BusinessCooperationActivity.class);
		assertTrue(host.waitFor(() -> shows(partners, "北京城建一公司") && shows(partners, "华东路桥集团")));
		partners.finish();

		host.click(R.id.rl_my_complaints);
		Activity complaints = host.waitForActivity(MyComplaintsActivity.class);
		assertTrue(host.waitFor(() -> shows(complaints, "设备未按约定时间进场")));
		assertTrue(shows(complaints, "张工"));
	}

	/** The help centre list (getHelpCenterList) and an entry's title and content. */
	@Test
	public void helpCentre() {
		AppHost host = AppHost.loginAs(1);
		host.waitForActivity(MyUserMainActivity.class);
		host.click(R.id.ll_bt_my_data);
		host.click(R.id.ll_my_help);
		Activity help = host.waitForActivity(HelpCenterActivity.class);
		ListView lv = (ListView) help.findViewById(R.id.lv_help_center);
		assertTrue(host.waitFor(() -> shows(help, "机手如何签到？")));
		lv.performItemClick(lv.getChildAt(2), 2, 0);
		host.settle();
		Activity details = host.waitForActivity(HelpDetailsActivity.class);
		assertEquals("机手如何签到？", ((TextView) details.findViewById(R.id.tx_base_title)).getText().toString());
		assertEquals("在首页点击签到，填写设备运行时间并选择签到类型。", host.text(R.id.tv_help_center));
	}

	/** A driver's MessageActivity pages ten at a time until "没有更多数据了"; a message opens its detail. */
	@Test
	public void messagesPagedAndDetail() {
		Object api = ReflectionHelpers.getField(AppHost.backend(), "api");
		synchronized (api) {
			JSONArray messages = table("messages");
			if (messages.stream().noneMatch(m -> "5".equals(((JSONObject) m).getString("userId")))) {
				for (int i = 1; i <= 10; i++) {
					JSONObject m = new JSONObject();
					m.put("userId", "5");
					m.put("title", "排班通知" + i);
					m.put("content", "第" + i + "周排班已更新。");
					m.put("createDate", String.format("2000-01-%02d 08:00:00", i));
					messages.add(m);
				}
			}
		}
		AppHost host = AppHost.login(3, "13800000005", "123456");
		host.waitForActivity(FranchiseeDriverMainActivity.class);
		host.click(R.id.iv_driver_msg);
		Activity list = host.waitForActivity(MessageActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_message);
		assertTrue(host.waitFor(() -> lv.getAdapter().getCount() == 11)); // ten messages and the load-more footer, once
		NewMessageModel seen = (NewMessageModel) ACache.get(list).getAsObject(Contants.DriverNewMessage);
		assertEquals("-1", seen.getMessage());

		lv.performItemClick(lv.getChildAt(0), 0, 0);
		host.settle();
		host.waitForActivity(MessageDetailsAtivity.class);
		assertEquals("安全提醒", host.text(R.id.tv_message_details_title));
		assertEquals("雨天作业注意防滑，按时签到签退。", host.text(R.id.tv_message_details_content));
		host.current().finish();
		host.waitForActivity(MessageActivity.class);

		scrollToEnd(host, lv);
		assertTrue(host.waitFor(() -> lv.getAdapter().getCount() == 13));
		scrollToEnd(host, lv);
		assertTrue(host.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(13, lv.getAdapter().getCount());
	}

	/**
	 * Messages and chat for a user: a push shows the red dot, the messages entry clears it; SessionListActivity's system tab lists
	 * the messages. A chat started from a machine's details appears in "我的聊友" under the provider's name (getProviderDesc).
	 */
	@Test
	public void sessionListAndChatOfUser() {
		RongIM.userInfoCache.clear(); // the IM kit has no profile of the peer yet, and no conversation
		RongIM.conversations.clear();
		AppHost host = AppHost.loginAs(1);
		host.waitForActivity(MyUserMainActivity.class);
		Activity home = tab(host);
		ListView machines = (ListView) home.findViewById(R.id.lv_home_page);
		assertTrue(host.waitFor(() -> machines.getAdapter().getCount() > 1));
		for (int pos = 1; pos < machines.getAdapter().getCount(); pos++) {
			Object item = machines.getAdapter().getItem(pos);
			if (item instanceof RecommendedModel && "1".equals(((RecommendedModel) item).getId())) {
				machines.performItemClick(null, pos, 0);
				break;
			}
		}
		host.settle();
		Activity machine = host.waitForActivity(EquipmentDetailsActivity.class);
		// the details come by their own reply; "咨询" does nothing without them
		assertTrue(host.waitFor(() -> ((TextView) machine.findViewById(R.id.tv_details_name)).getText().length() > 0));
		assertTrue(host.waitFor(() -> RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
				== RongIMClient.getInstance().getCurrentConnectionStatus()));
		host.click(R.id.ll_details_information);
		Conversation chat = RongIM.conversations.get(0);
		assertEquals(Conversation.ConversationType.PRIVATE, chat.type);
		assertEquals("2", chat.targetId);
		machine.finish();
		host.settle();

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.home"));
		host.settle();
		assertEquals(View.VISIBLE, host.view(R.id.img_msg_new_home).getVisibility());
		host.click(R.id.ll_home_page_messages);
		Activity sessions = host.waitForActivity(SessionListActivity.class);
		assertTrue(host.waitFor(() -> shows(sessions, "订单已接单") && shows(sessions, "欢迎使用")));
		assertFalse(shows(sessions, "新订单提醒"));
		assertTrue(host.waitFor(() -> shows(sessions, "恒通租赁")));
		sessions.finish();
		host.settle();
		assertEquals(View.GONE, home.findViewById(R.id.img_msg_new_home).getVisibility());
		assertEquals("-1", ((NewMessageModel) ACache.get(home).getAsObject(Contants.UserNewMessage)).getMessage());
	}

	/**
	 * Chat for a provider: chats of users (written by them, the IM service's part) are each listed under their own
	 * user's name (getUserDesc), whatever the order of the replies, and so is a chat that arrives after the first names
	 * are shown (the list redraws when the person comes back from a system message).
	 */
	@Test
	public void providerSeesUserInChatList() {
		RongIM.userInfoCache.clear(); // the IM kit has no profile of the peers yet, and only these conversations
		RongIM.conversations.clear();
		for (String user : new String[] {"6", "9"})
			RongIM.conversations.add(0, new Conversation(Conversation.ConversationType.PRIVATE, user, ""));
		AppHost host = AppHost.loginAs(2);
		host.waitForActivity(FranchiseeMainActivity.class);
		host.click(R.id.iv_franchisee_home_msg);
		Activity sessions = host.waitForActivity(SessionListActivity.class);
		assertTrue(host.waitFor(() -> shows(sessions, "新订单提醒")));
		assertTrue(host.waitFor(() -> String.join(",", AppHost.visibleTexts(sessions)).contains("刘工,新用户")));

		RongIM.conversations.add(0, new Conversation(Conversation.ConversationType.PRIVATE, "1", ""));
		((ListView) sessions.findViewById(R.id.lv_message)).performItemClick(null, 0, 0);
		host.settle();
		host.waitForActivity(MessageDetailsAtivity.class).finish();
		host.settle();
		assertTrue(host.waitFor(() -> String.join(",", AppHost.visibleTexts(sessions)).contains("张工,刘工,新用户")));
	}
}
