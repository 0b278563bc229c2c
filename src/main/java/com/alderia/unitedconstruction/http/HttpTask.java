/*
 * Wraps each server endpoint the app calls in a static method that builds a string-keyed parameter
 * map, posts it through a new YXHttpUtils instance to an HttpUrl constant, and turns the
 * ResponseModel handed to the callback's over method into an android.os.Message sent to the
 * caller's Handler. On the success code, the response text is parsed with fastjson into a model or
 * a model list, and the caller tells results apart only by Message.what. Empty text or the literal
 * "0" is usually replaced by a fresh empty model or list. Any other code goes through returnMsg,
 * which maps known codes to their own what values and falls back to -1111. Paged list methods
 * choose a first-page what when page is "0" and 500 otherwise, keeping that choice in static
 * fields shared by every caller. checkFirstString lets a few callbacks decide between array,
 * object and other text before parsing.
 */
package com.alderia.unitedconstruction.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.sytetor.model.ResponseModel;
import com.sytetor.utils.L;
import com.sytetor.utils.MyHttpUtils;
import com.sytetor.utils.T;
import com.alderia.unitedconstruction.VersionControl.VersionModel;
import com.alderia.unitedconstruction.model.BusinessCooperationModel;
import com.alderia.unitedconstruction.model.ContractModel;
import com.alderia.unitedconstruction.model.DriverCommentsModel;
import com.alderia.unitedconstruction.model.DriverModel;
import com.alderia.unitedconstruction.model.EquipmentDetailsModel;
import com.alderia.unitedconstruction.model.EvaluationModel;
import com.alderia.unitedconstruction.model.FranchiseeWorkTimeModel;
import com.alderia.unitedconstruction.model.HelpCenterModel;
import com.alderia.unitedconstruction.model.HomePageClassModel;
import com.alderia.unitedconstruction.model.ImageCycleModel;
import com.alderia.unitedconstruction.model.JobModel;
import com.alderia.unitedconstruction.model.LeaseRecordModel;
import com.alderia.unitedconstruction.model.MachineExceptionStatusModel;
import com.alderia.unitedconstruction.model.MessageModel;
import com.alderia.unitedconstruction.model.MyCollectionModel;
import com.alderia.unitedconstruction.model.MyComplaintsModel;
import com.alderia.unitedconstruction.model.OrderModel;
import com.alderia.unitedconstruction.model.ProjectModel;
import com.alderia.unitedconstruction.model.RecommendedModel;
import com.alderia.unitedconstruction.model.RongModel;
import com.alderia.unitedconstruction.model.SchedulingModel;
import com.alderia.unitedconstruction.model.StaffBookModel;
import com.alderia.unitedconstruction.model.StaffingModel;
import com.alderia.unitedconstruction.model.StaticModel;
import com.alderia.unitedconstruction.model.SupervisorAccountModel;
import com.alderia.unitedconstruction.model.User;
import com.alderia.unitedconstruction.utils.GAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field and method here is static, so the what-code fields below are shared by all screens
 * that call into this class. Each request method depends on YXHttpUtils to invoke over with the
 * server's ResponseModel, and on the Handler passed in to receive exactly the Message built there.
 */
public class HttpTask {
	/**
	 * Package-private and written only by getMachineListUser: 100 for page "0" and 500 for any
	 * other page. That method copies the value into a final local before posting, so its callback
	 * does not depend on later writes to this field.
	 */
	static int getMachineListUserMSg;
	/**
	 * Public and written by getMachineOrderList: 1 for page "0" and 500 otherwise. Its callback
	 * reads the field at response time rather than copying it at call time, so the value it uses
	 * is whatever the most recent call stored.
	 */
	public static int getMachineOrderListMsg;

	/**
	 * 检测字符串首字符：1 数组，2 对象，3 其他，-1 空
	 * 
	 * @param str
	 * @return
	 */
	public static int checkFirstString(String str) {
		// Starts at 3, the result for non-empty text that opens with neither bracket. For example,
		// both "abc" and " [1]" with a leading space give 3, because startsWith looks only at the
		// very first character.
		int i = 3;
		// Null and the empty string both map to -1 before any startsWith call, which would throw
		// on a null receiver.
		if (null == str || "".equals(str)) {
			i = -1;
		} else {
			// The order of the two tests only matters for the first character. "[{...}]" yields 1
			// and "{\"a\":[1]}" yields 2, so uploadVersion and getContractList parse the first as
			// an array and getMachineExceptionStatus parses the second as an object.
			if (str.startsWith("[")) {
				i = 1;
			} else if (str.startsWith("{")) {
				i = 2;
			}
		}
		return i;
	}

	/**
	 * Shared failure path for every request callback. It compares rm.getCode() with a fixed set of
	 * strings and sends exactly one Message per call. Each listed code (1002, 1003, 1012, 1033,
	 * 1035, 1021, 1022, 1011) is passed to T.showShort with the server message and echoed as its
	 * own numeric what. Code 1005 and any unlisted code both send -1111, but only the unlisted
	 * case attaches rm, so a handler can tell them apart by a null obj. Each comparison calls
	 * equals on the literal, so a null code falls through to the final branch.
	 */
	public static void returnMsg(final ResponseModel rm, final Handler mHandler, final Context mContext) {
		if ("1002".equals(rm.getCode())) {
			T.showShort(mContext, rm.getMessage());

			// A fresh Message is built in each branch, and what carries the code as an int; for
			// example "1002" becomes 1002.
			Message msg = new Message();
			msg.what = 1002;
			mHandler.sendMessage(msg);
		} else if ("1003".equals(rm.getCode())) {
			T.showShort(mContext, rm.getMessage());
			Message msg = new Message();
			msg.what = 1003;
			mHandler.sendMessage(msg);
		} else if ("1005".equals(rm.getCode())) {

			// The -1111 message is queued before the fixed login prompt and the
			// GAcitvity.goRoleChoice call with false. Unlike the final branch, it carries no obj.
			Message msg = new Message();
			msg.what = -1111;
			mHandler.sendMessage(msg);
			// 要重新登陆
			T.showShort(mContext, "请先登录");
			GAcitvity.goRoleChoice(mContext, false);
		} else if ("1012".equals(rm.getCode())) {
			T.showShort(mContext, rm.getMessage());

			Message msg = new Message();
			msg.what = 1012;
			mHandler.sendMessage(msg);
		} else if ("1033".equals(rm.getCode())) {
			T.showShort(mContext, rm.getMessage());
			Message msg = new Message();
			msg.what = 1033;
			mHandler.sendMessage(msg);
		} else if ("1035".equals(rm.getCode())) {
			T.showShort(mContext, rm.getMessage());
			Message msg = new Message();
			msg.what = 1035;
			mHandler.sendMessage(msg);
		} else if ("1021".equals(rm.getCode())) {
			T.showShort(mContext, rm.getMessage());
			Message msg = new Message();
			msg.what = 1021;
			mHandler.sendMessage(msg);
		} else if ("1022".equals(rm.getCode())) {
			T.showShort(mContext, rm.getMessage());
			Message msg = new Message();
			msg.what = 1022;
			mHandler.sendMessage(msg);
		} else if ("1011".equals(rm.getCode())) {
			T.showShort(mContext, rm.getMessage());
			Message msg = new Message();
			msg.what = 1011;
			mHandler.sendMessage(msg);
		} else {
			// Fallback for every other code. No text is passed to T here, and rm travels in obj so
			// the handler can read the code and the server message itself.
			Message msg = new Message();
			msg.what = -1111;
			msg.obj = rm;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * @Description 发送验证码 
	 * @param mContext
	 * @param mHandler
	 * @param isToast
	 * @param phone   手机号
	 * @param type
	 */
	public static void sendMSM(final Context mContext, final Handler mHandler, final boolean isToast, final String phone,
			final String type) {
		// Posts phone and type to SEND_MSM. Success sends what 102 with the response as a String,
		// not a parsed model, so the handler must interpret that text itself. Failures go through
		// returnMsg.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("type", type);
		yx.doPost(mContext, map, HttpUrl.SEND_MSM, true, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {
			
				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
					
					
					Message msg = new Message();
					msg.what = 102;
					// No empty-text check is made here, so a body of "" or "0" reaches the handler
					// unchanged as the String obj.
					msg.obj = rm.getResponse().toString();
					mHandler.sendMessage(msg);
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}

	//用户注册
	public static void userRegist(final Context mContext, final Handler mHandler, final boolean isToast, final String phone,
			final String password, final String token) {
		// Sends phone, password and token to USER_REGIST and answers with what 1 carrying a User.
		// The User is parsed from the response text, or is a new empty User when the text is "" or
		// "0" or when parsing yields null. On success the handler therefore always gets a non-null
		// User.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("password", password);
		map.put("token", token);
		yx.doPost(mContext, map, HttpUrl.USER_REGIST, isToast, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {

				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

					// Empty text and the literal "0" both skip parsing. For example, a body of "0"
					// yields an empty User under the same what 1 as a full result, so the handler
					// must inspect the User's fields to tell them apart.
					if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
						User model = new User();

						Message msg = new Message();
						msg.what = 1;
						msg.obj = model;
						mHandler.sendMessage(msg);

					} else {
						// fastjson maps the object text onto User. The null check that follows
						// covers a null result from parseObject, so obj is never null on this
						// path.
						User model = JSON.parseObject(rm.getResponse().toString(), User.class);
						if (model == null) {
							model = new User();

						}
						Message msg = new Message();
						msg.what = 1;
						msg.obj = model;
						mHandler.sendMessage(msg);
					}
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
	//用户登录
	public static void userLogin(final Context mContext, final Handler mHandler, final boolean isToast, final String token,
			final String phone, final String password) {
		// Same flow as userRegist, but posted to USER_LOGIN and answered with what 3. A screen
		// handling both requests can tell registration (1) from login (3).
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("phone", phone);
		map.put("password", password);
		yx.doPost(mContext, map, HttpUrl.USER_LOGIN, isToast, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {

				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

					if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
						User model = new User();

						Message msg = new Message();
						msg.what = 3;
						msg.obj = model;
						mHandler.sendMessage(msg);

					} else {
						User model = JSON.parseObject(rm.getResponse().toString(), User.class);
						if (model == null) {
							model = new User();

						}
						Message msg = new Message();
						msg.what = 3;
						msg.obj = model;
						mHandler.sendMessage(msg);
					}
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
	//监工登录
	public static void seerLogin(final Context mContext, final Handler mHandler, final boolean isToast, final String token,
			final String username, final String password) {
		// Differs from userLogin only in the SEER_LOGIN endpoint and in sending the account under
		// the key username instead of phone. The success message is also what 3 with a never-null
		// User.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("username", username);
		map.put("password", password);
		yx.doPost(mContext, map, HttpUrl.SEER_LOGIN, isToast, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {

				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

					if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
						User model = new User();

						Message msg = new Message();
						msg.what = 3;
						msg.obj = model;
						mHandler.sendMessage(msg);

					} else {
						User model = JSON.parseObject(rm.getResponse().toString(), User.class);
						if (model == null) {
							model = new User();

						}
						Message msg = new Message();
						msg.what = 3;
						msg.obj = model;
						mHandler.sendMessage(msg);
					}
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
	
	//重置登录密码
	public static void resetPwd(final Context mContext, final Handler mHandler, final boolean isToast, final String username,
			final String type, final String password) {
		// Posts username, type and password to RESET_PWD. Success sends what 3 with no obj, so the
		// handler learns only that the call succeeded; the response body is not read.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("type", type);
		map.put("password", password);
		yx.doPost(mContext, map, HttpUrl.RESET_PWD, true, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {

				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
	
	
	//用户修改登录密码
	public static void userResetPwd(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
			final String token, final String oldPassword, final String newPassword) {
		// Sends id, token and both the old and the new password. Success is what 3 with an empty
		// obj, and nothing from the reply is parsed.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("token", token);
		map.put("oldPassword", oldPassword);
		map.put("newPassword", newPassword);
		yx.doPost(mContext, map, HttpUrl.USER_RESET_PWD, true, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {

				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
	
	
	//监工修改登录密码
	public static void seerResetPwd(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
			final String token, final String oldPassword, final String newPassword) {
		// Uses the same four map keys and the same what 3 result as userResetPwd. Only the
		// SEER_RESET_PWD endpoint differs.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("token", token);
		map.put("oldPassword", oldPassword);
		map.put("newPassword", newPassword);
		yx.doPost(mContext, map, HttpUrl.SEER_RESET_PWD, true, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {

				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
	
	
	//乙方修改登录密码
		public static void providerResetPwd(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
				final String token, final String oldPassword, final String newPassword) {
			// Uses the same id, token, oldPassword and newPassword keys and the same what 3
			// outcome as the other change-password calls, posted to PROVIDER_RESET_PWD.
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("token", token);
			map.put("oldPassword", oldPassword);
			map.put("newPassword", newPassword);
			yx.doPost(mContext, map, HttpUrl.PROVIDER_RESET_PWD, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
							Message msg = new Message();
							msg.what = 3;
							mHandler.sendMessage(msg);
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}
	
	
	
	//司机修改登录密码
		public static void drverResetPwd(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
				final String token, final String oldPassword, final String newPassword) {
			// Posts to DRVER_RESET_PWD with the four change-password keys. Success yields what 3
			// without data, and failures take the returnMsg path.
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("token", token);
			map.put("oldPassword", oldPassword);
			map.put("newPassword", newPassword);
			yx.doPost(mContext, map, HttpUrl.DRVER_RESET_PWD, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
							Message msg = new Message();
							msg.what = 3;
							mHandler.sendMessage(msg);
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}
	
	
	//修改监工密码
	public static void resetSeerPwd(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
			final String token, final String seerId, final String password) {
		// Unlike the self-service changes, sends seerId to name the target account plus a single
		// new password, alongside the caller's id and token. Success yields what 3.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("token", token);
		map.put("seerId", seerId);
		map.put("password", password);
		yx.doPost(mContext, map, HttpUrl.RESET_SEER_PWD, true, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {

				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
	
        
    //获取轮播图列表
	public static void getCarouselList(final Context mContext, final Handler mHandler, final boolean isToast, final String page,
			final String pageSize) {
		// Requests one page of ImageCycleModel items. Success always sends what 1 with a non-null
		// list, which is empty for "", "0" or a null parse. Unlike the paged methods further down,
		// the page value does not change the what code.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page);
		map.put("pageSize", pageSize);
		yx.doPost(mContext, map, HttpUrl.GET_CAROUSEL_LIST, true, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {

				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

					if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
						 List<ImageCycleModel> mList = new ArrayList<ImageCycleModel>();

						Message msg = new Message();
						msg.what = 1;
						msg.obj = mList;
						mHandler.sendMessage(msg);

					} else {
						// parseArray maps each array element to ImageCycleModel. A null result is
						// replaced by an empty list so the handler can cast obj without a null
						// check.
						List<ImageCycleModel> mList = JSON.parseArray(rm.getResponse().toString(), ImageCycleModel.class);
						if (mList == null) {
							mList = new ArrayList<ImageCycleModel>();

						}
						Message msg = new Message();
						msg.what = 1;
						msg.obj = mList;
						mHandler.sendMessage(msg);
					}
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
	
	
	//获取设备列表
	public static void getMachineListUser(final Context mContext, final Handler mHandler, final boolean isToast, final String keys,
			final String providerKeys,final String categoryId,final String machineWeight,final String cityId,
			final String startTime,final String endTime,final String page,final String pageSize) {
		// Chooses the message code before posting. Page "0" gives 100, and any other value,
		// including null or "00", gives 500, so the handler can tell the first page from later
		// ones.
		if ("0".equals(page)) {

			getMachineListUserMSg = 100;
		} else {

		 getMachineListUserMSg = 500;
		}
		// Copying the static into a final local fixes what for this request. A later call that
		// rewrites getMachineListUserMSg before this callback runs does not change it.
		final int what = getMachineListUserMSg;
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		// The keys argument is sent under machineKeys. The nine values go into the map as given,
		// nulls included, since HashMap accepts null values.
		map.put("machineKeys", keys);
		map.put("providerKeys", providerKeys);
		map.put("categoryId", categoryId);
		map.put("machineWeight", machineWeight);
		map.put("cityId", cityId);
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		map.put("page", page);
		map.put("pageSize", pageSize);
		yx.doPost(mContext, map, HttpUrl.GET_MACHINE_LIST_USER, true, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {

				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

					if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
						 List<RecommendedModel> mList = new ArrayList<RecommendedModel>();

						Message msg = new Message();
						msg.what = what;
						msg.obj = mList;
						mHandler.sendMessage(msg);

					} else {
						// Items parse as RecommendedModel. Both the empty-text branch and the null
						// fallback send the captured what, so an empty later page still arrives as
						// 500.
						List<RecommendedModel> mList = JSON.parseArray(rm.getResponse().toString(), RecommendedModel.class);
						if (mList == null) {
							mList = new ArrayList<RecommendedModel>();

						}
						Message msg = new Message();
						msg.what = what;
						msg.obj = mList;
						mHandler.sendMessage(msg);
					}
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
	//获取分类设备列表
		public static void getCategoryMachineList(final Context mContext, final Handler mHandler, final boolean isToast,
				final String page,final String pageSize) {
			// Fetches HomePageClassModel entries and always answers what 101 on success, with an
			// empty list for "" or "0". The page and pageSize values are only passed through and
			// do not affect what.
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("page", page);
			map.put("pageSize", pageSize);
			yx.doPost(mContext, map, HttpUrl.CATEGORY_MACHINE_LIST, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
							 List<HomePageClassModel> mList = new ArrayList<HomePageClassModel>();

							Message msg = new Message();
							msg.what = 101;
							msg.obj = mList;
							mHandler.sendMessage(msg);

						} else {
							List<HomePageClassModel> mList = JSON.parseArray(rm.getResponse().toString(), HomePageClassModel.class);
							if (mList == null) {
								mList = new ArrayList<HomePageClassModel>();

							}
							Message msg = new Message();
							msg.what = 101;
							msg.obj = mList;
							mHandler.sendMessage(msg);
						}
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}
	
	
	
	//获取设备详情
	public static void getMachineDescUser(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
			final String machineId) {
		// Fetches a single RecommendedModel for machineId, sending the caller's id as well.
		// Success sends what 1 with the parsed model or a new empty one, never null.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("machineId", machineId);
		yx.doPost(mContext, map, HttpUrl.GET_MACHINE_DESCUSER, true, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {

				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

					if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
						RecommendedModel model = new RecommendedModel();

						Message msg = new Message();
						msg.what = 1;
						msg.obj = model;
						mHandler.sendMessage(msg);

					} else {
						RecommendedModel model = JSON.parseObject(rm.getResponse().toString(), RecommendedModel.class);
						if (model == null) {
							model = new RecommendedModel();

						}
						Message msg = new Message();
						msg.what = 1;
						msg.obj = model;
						mHandler.sendMessage(msg);
					}
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
	
	
	
	//获取设备评论列表
	public static void getMachineCommentList(final Context mContext, final Handler mHandler, final boolean isToast,
			final String machineId,final String page,final String pageSize) {
		// Paged like the others but keeps no shared field. The callback computes what from the
		// captured page, so page "0" gives 2 and page "3" gives 500, whatever other calls are in
		// flight.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("machineId", machineId);
		map.put("page", page);
		map.put("pageSize", pageSize);
		yx.doPost(mContext, map, HttpUrl.GET_MACHINE_COMMENT_LIST, true, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {

				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

					if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
						 List<EquipmentDetailsModel> mList = new ArrayList<EquipmentDetailsModel>();

						Message msg = new Message();
						// The same ternary appears in both branches, so an empty result still
						// carries its page's code rather than a fixed one.
						msg.what = "0".equals(page) ? 2 : 500;
						msg.obj = mList;
						mHandler.sendMessage(msg);

					} else {
						List<EquipmentDetailsModel> mList = JSON.parseArray(rm.getResponse().toString(), EquipmentDetailsModel.class);
						if (mList == null) {
							mList = new ArrayList<EquipmentDetailsModel>();

						}
						Message msg = new Message();
						msg.what = "0".equals(page) ? 2 : 500;
						msg.obj = mList;
						mHandler.sendMessage(msg);
					}
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
	
	
	//获取设备计划列表
	public static void getMachineOrderList(final Context mContext, final Handler mHandler, final boolean isToast,
			final String machineId,final String page,final String pageSize) {
		// Stores 1 for page "0", or 500 otherwise, in the public static field. The callback reads
		// that field when it builds the message, not when this call is made.
		if ("0".equals(page)) {

			getMachineOrderListMsg = 1;
		} else {

		 getMachineOrderListMsg = 500;
		}
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("machineId", machineId);
		map.put("page", page);
		map.put("pageSize", pageSize);
		yx.doPost(mContext, map, HttpUrl.GET_MACHINE_ORDER_LIST, true, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {

				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

					if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
						
						List<LeaseRecordModel> mList = new ArrayList<LeaseRecordModel>();
						

						Message msg = new Message();
						// Read at response time. If another getMachineOrderList call has since
						// stored a different value, this message carries that newer code together
						// with this request's LeaseRecordModel list.
						msg.what = getMachineOrderListMsg;
						msg.obj = mList;
						mHandler.sendMessage(msg);

					} else {
						List<LeaseRecordModel> mList = JSON.parseArray(rm.getResponse().toString(), LeaseRecordModel.class);
						if (mList == null) {
							mList = new ArrayList<LeaseRecordModel>();

						}
						Message msg = new Message();
						msg.what = getMachineOrderListMsg;
						msg.obj = mList;
						mHandler.sendMessage(msg);
					}
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
	
	
	//新增项目
	public static void addProject(final Context mContext, final Handler mHandler, final boolean isToast, final String token,
			final String id,final String projectName,final String contactName,final String contactPhone,
			final String provinceId,final String cityId,final String districtId,final String address,
			final String longitude,final String latitude,final String projectIntro,final String startDate,
			final String endDate) {
		// Posts all fourteen project fields to ADD_PROJECT, each as given. Success sends what 1
		// with no obj, and the response body is not parsed.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("id", id);
		map.put("projectName", projectName);
		map.put("contactName", contactName);
		map.put("contactPhone", contactPhone);
		map.put("provinceId", provinceId);
		map.put("cityId", cityId);
		map.put("districtId", districtId);
		map.put("address", address);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		map.put("projectIntro", projectIntro);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		
		yx.doPost(mContext, map, HttpUrl.ADD_PROJECT, true, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {

				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
	
	//编辑项目
	public static void saveProject(final Context mContext, final Handler mHandler, final boolean isToast, final String token,
			final String id,final String projectName,final String contactName,final String contactPhone,
			final String provinceId,final String cityId,final String districtId,final String address,
			final String longitude,final String latitude,final String projectIntro,final String startDate,
			final String endDate,final String projectId) {
		// Sends the same fourteen keys as addProject plus projectId to SAVE_PROJECT, and answers
		// what 2. One handler can therefore serve both create (1) and edit (2).
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("id", id);
		map.put("projectName", projectName);
		map.put("contactName", contactName);
		map.put("contactPhone", contactPhone);
		map.put("provinceId", provinceId);
		map.put("cityId", cityId);
		map.put("districtId", districtId);
		map.put("address", address);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		map.put("projectIntro", projectIntro);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("projectId", projectId);
		yx.doPost(mContext, map, HttpUrl.SAVE_PROJECT, true, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {

				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
	//获取项目列表
		public static int getProjectListMsg = 1;
		/**
		 * Sets getProjectListMsg to 1 for page "0" and 500 otherwise. The callback reads that
		 * shared field when it builds the message, and success always carries a non-null List of
		 * ProjectModel.
		 */
		public static void getProjectList(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
				final String token,final String type,final String page,final String pageSize) {
			if ("0".equals(page)) {

				getProjectListMsg = 1;
			} else {

			 getProjectListMsg = 500;
			}
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("token", token);
			map.put("type", type);
			map.put("page", page);
			map.put("pageSize", pageSize);
			yx.doPost(mContext, map, HttpUrl.GET_PROJECT_LIST, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
							
							List<ProjectModel> mList = new ArrayList<ProjectModel>();
							

							Message msg = new Message();
							msg.what = getProjectListMsg;
							msg.obj = mList;
							mHandler.sendMessage(msg);

						} else {
							List<ProjectModel> mList = JSON.parseArray(rm.getResponse().toString(), ProjectModel.class);
							if (mList == null) {
								mList = new ArrayList<ProjectModel>();

							}
							Message msg = new Message();
							msg.what = getProjectListMsg;
							msg.obj = mList;
							mHandler.sendMessage(msg);
						}
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}
		
		
		
      //获取项目详情
		
		public static void getProjectDesc(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
				final String token,final String type,final String projectId) {
			// Fetches one ProjectModel by projectId, with id, token and type. Success is what 1
			// with a model that is empty when the text is "" or "0" or parses to null.
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("token", token);
			map.put("type", type);
			map.put("projectId", projectId);
			yx.doPost(mContext, map, HttpUrl.GET_PROJECT_DESC, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
							ProjectModel model = new ProjectModel();

							Message msg = new Message();
							msg.what = 1;
							msg.obj = model;
							mHandler.sendMessage(msg);

						} else {
							ProjectModel model = JSON.parseObject(rm.getResponse().toString(), ProjectModel.class);
							if (model == null) {
								model = new ProjectModel();

							}
							Message msg = new Message();
							msg.what = 1;
							msg.obj = model;
							mHandler.sendMessage(msg);
						}
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}
		
		
		
		
		//获取项目通讯录列表
				public static int getProjectContactListMsg = 1;
				
				/**
				 * Paged StaffBookModel list for one project. The first page "0" gives what 1 and
				 * later pages give 500, both through the shared getProjectContactListMsg field
				 * that the callback reads.
				 */
				public static void getProjectContactList(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
						final String token,final String type,final String projectId,final String page,final String pageSize) {
					if ("0".equals(page)) {

						getProjectContactListMsg = 1;
					} else {

					 getProjectContactListMsg = 500;
					}
					YXHttpUtils yx = new YXHttpUtils();
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", id);
					map.put("token", token);
					map.put("type", type);
					map.put("projectId", projectId);
					map.put("page", page);
					map.put("pageSize", pageSize);
					yx.doPost(mContext, map, HttpUrl.GET_PROJECT_CONTACT, true, new MyHttpUtils.HttpCallback() {
						@Override
						public void over(final ResponseModel rm) {

							if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

								if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
									 List<StaffBookModel> mList = new ArrayList<StaffBookModel>();

									Message msg = new Message();
									msg.what = getProjectContactListMsg;
									msg.obj = mList;
									mHandler.sendMessage(msg);

								} else {
									List<StaffBookModel> mList = JSON.parseArray(rm.getResponse().toString(), StaffBookModel.class);
									if (mList == null) {
										mList = new ArrayList<StaffBookModel>();

									}
									Message msg = new Message();
									msg.what = getProjectContactListMsg;
									msg.obj = mList;
									mHandler.sendMessage(msg);
								}
							} else {
								returnMsg(rm, mHandler, mContext);
							}
						}
					});
				}
			
		
		
		//获取项目角色分类列表
		    public static void getCategoryContactList(final Context mContext, final Handler mHandler, final boolean isToast,
					final String page,final String pageSize) {
				// Returns JobModel categories under what 2 on success, with an empty list for ""
				// or "0". The page argument is only forwarded and does not change what.
				YXHttpUtils yx = new YXHttpUtils();
				Map<String, String> map = new HashMap<String, String>();
				map.put("page", page);
				map.put("pageSize", pageSize);
				yx.doPost(mContext, map, HttpUrl.GET_CATEGORY_CONTACT_LIST, true, new MyHttpUtils.HttpCallback() {
					@Override
					public void over(final ResponseModel rm) {

						if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

							if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
								 List<JobModel> mList = new ArrayList<JobModel>();

								Message msg = new Message();
								msg.what = 2;
								msg.obj = mList;
								mHandler.sendMessage(msg);

							} else {
								List<JobModel> mList = JSON.parseArray(rm.getResponse().toString(), JobModel.class);
								if (mList == null) {
									mList = new ArrayList<JobModel>();

								}
								Message msg = new Message();
								msg.what = 2;
								msg.obj = mList;
								mHandler.sendMessage(msg);
							}
						} else {
							returnMsg(rm, mHandler, mContext);
						}
					}
				});
			}
		    
		 
		    //新增项目通讯录用户
		    public static void addProjectContact(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
					final String token,final String type,final String projectId,final String categoryId,
					final String name,final String phone) {
				// Adds a contact under categoryId with the given name and phone, for the project
				// and the caller's id, token and type. Success gives what 1 and no data.
				YXHttpUtils yx = new YXHttpUtils();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("token", token);
				map.put("type", type);
				map.put("projectId", projectId);
				map.put("categoryId", categoryId);
				map.put("name", name);
				map.put("phone", phone);
				yx.doPost(mContext, map, HttpUrl.ADD_PROJECT_CONTACT, true, new MyHttpUtils.HttpCallback() {
					@Override
					public void over(final ResponseModel rm) {

						if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
						} else {
							returnMsg(rm, mHandler, mContext);
						}
					}
				});
			}
		    
		    
		    
		    //新增项目监工
		    public static void addProjectSeer(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
					final String token,final String projectId) {
				// Posts id, token and projectId to ADD_PROJECT_SEER. On success it sends what 2
				// with a SupervisorAccountModel parsed from the reply, or a new empty one when the
				// text is "" or "0" or parses to null.
				YXHttpUtils yx = new YXHttpUtils();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("token", token);
				map.put("projectId", projectId);
				yx.doPost(mContext, map, HttpUrl.ADD_PROJECT_SEER, true, new MyHttpUtils.HttpCallback() {
					@Override
					public void over(final ResponseModel rm) {

						if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

							if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
								SupervisorAccountModel model = new SupervisorAccountModel();

								Message msg = new Message();
								msg.what = 2;
								msg.obj = model;
								mHandler.sendMessage(msg);

							} else {
								SupervisorAccountModel model = JSON.parseObject(rm.getResponse().toString(), SupervisorAccountModel.class);
								if (model == null) {
									model = new SupervisorAccountModel();

								}
								Message msg = new Message();
								msg.what = 2;
								msg.obj = model;
								mHandler.sendMessage(msg);
							}
						} else {
							returnMsg(rm, mHandler, mContext);
						}
					}
				});
			}
	
		    
		    
		  //获取项目排班
		    
		    public static int getProjectDriverListUserMsg = 1;
		    /**
		     * Fetches StaffingModel entries for projectId on the given date. what is 1 for page
		     * "0" and 500 otherwise, taken from getProjectDriverListUserMsg when the callback
		     * runs.
		     */
		    public static void getProjectDriverListUser(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
					final String token,final String type,final String projectId,final String date,
					final String page,final String pageSize) {
		    	if ("0".equals(page)) {

		    		getProjectDriverListUserMsg = 1;
				} else {

				 getProjectDriverListUserMsg = 500;
				}
				YXHttpUtils yx = new YXHttpUtils();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("token", token);
				map.put("type", type);
				map.put("projectId", projectId);
				map.put("date", date);
				map.put("page", page);
				map.put("pageSize", pageSize);
				yx.doPost(mContext, map, HttpUrl.GET_PROJECT_DRIVER_LIST_USER, true, new MyHttpUtils.HttpCallback() {
					@Override
					public void over(final ResponseModel rm) {

						if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

							if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
								 List<StaffingModel> mList = new ArrayList<StaffingModel>();

								Message msg = new Message();
								msg.what = getProjectDriverListUserMsg;
								msg.obj = mList;
								mHandler.sendMessage(msg);

							} else {
								List<StaffingModel> mList = JSON.parseArray(rm.getResponse().toString(), StaffingModel.class);
								if (mList == null) {
									mList = new ArrayList<StaffingModel>();

								}
								Message msg = new Message();
								msg.what = getProjectDriverListUserMsg;
								msg.obj = mList;
								mHandler.sendMessage(msg);
							}
						} else {
							returnMsg(rm, mHandler, mContext);
						}
					}
				});
			}
	
		  //获取项目设备列表
		    
		    public static int getProjectMachineListMsg = 1;
		    /**
		     * Lists RecommendedModel machines for a project, filtered by machineName and noWork.
		     * The 1 or 500 paging code lives in getProjectMachineListMsg and is read inside the
		     * callback.
		     */
		    public static void getProjectMachineList(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
					final String token,final String type,final String projectId,final String machineName,final String noWork,
					final String page,final String pageSize) {
		    	if ("0".equals(page)) {

		    		getProjectMachineListMsg = 1;
				} else {

				 getProjectMachineListMsg = 500;
				}
				YXHttpUtils yx = new YXHttpUtils();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("token", token);
				map.put("type", type);
				map.put("projectId", projectId);
				map.put("machineName", machineName); 
				map.put("noWork", noWork);
				map.put("page", page);
				map.put("pageSize", pageSize);
				yx.doPost(mContext, map, HttpUrl.GET_PROJECT_MACHINE_LIST, true, new MyHttpUtils.HttpCallback() {
					@Override
					public void over(final ResponseModel rm) {

						if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

							if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
								 List<RecommendedModel> mList = new ArrayList<RecommendedModel>();

								Message msg = new Message();
								msg.what = getProjectMachineListMsg;
								msg.obj = mList;
								mHandler.sendMessage(msg);

							} else {
								List<RecommendedModel> mList = JSON.parseArray(rm.getResponse().toString(), RecommendedModel.class);
								if (mList == null) {
									mList = new ArrayList<RecommendedModel>();

								}
								Message msg = new Message();
								msg.what = getProjectMachineListMsg;
								msg.obj = mList;
								mHandler.sendMessage(msg);
							}
						} else {
							returnMsg(rm, mHandler, mContext);
						}
					}
				});
			}
		    
		    
		  //获取项目监工
		    public static void getProjectSeer(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
					final String token,final String projectId) {
				// Same request keys and the same what 2 SupervisorAccountModel reply as
				// addProjectSeer, but posted to GET_PROJECT_SEER. A handler cannot tell these two
				// results apart by what alone.
				YXHttpUtils yx = new YXHttpUtils();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("token", token);
				map.put("projectId", projectId);
				yx.doPost(mContext, map, HttpUrl.GET_PROJECT_SEER, true, new MyHttpUtils.HttpCallback() {
					@Override
					public void over(final ResponseModel rm) {

						if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

							if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
								SupervisorAccountModel model = new SupervisorAccountModel();

								Message msg = new Message();
								msg.what = 2;
								msg.obj = model;
								mHandler.sendMessage(msg);

							} else {
								SupervisorAccountModel model = JSON.parseObject(rm.getResponse().toString(), SupervisorAccountModel.class);
								if (model == null) {
									model = new SupervisorAccountModel();

								}
								Message msg = new Message();
								msg.what = 2;
								msg.obj = model;
								mHandler.sendMessage(msg);
							}
						} else {
							returnMsg(rm, mHandler, mContext);
						}
					}
				});
			}
		    
		  //新增订单
		    public static void addOrder(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
					final String token,final String machineId,final String projectId,final String paperTitle,
					final String userMsg,final String startTime,final String endTime) {
				// Sends machineId, projectId, paperTitle, userMsg and the time range with the
				// caller's id and token to ADD_ORDER. Success is what 2 without obj.
				YXHttpUtils yx = new YXHttpUtils();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("token", token);
				map.put("machineId", machineId);
				map.put("projectId", projectId);
				map.put("paperTitle", paperTitle);
				map.put("userMsg", userMsg);
				map.put("startTime", startTime);
				map.put("endTime", endTime);
				yx.doPost(mContext, map, HttpUrl.ADD_ORDER, true, new MyHttpUtils.HttpCallback() {
					@Override
					public void over(final ResponseModel rm) {

						if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
								Message msg = new Message();
								msg.what = 2;
								mHandler.sendMessage(msg);
						} else {
							returnMsg(rm, mHandler, mContext);
						}
					}
				});
			}
		  //身份认证申请
		    public static void authApply(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
					final String token,final String trueName,final String identityCode) {
				// Submits trueName and identityCode with the caller's id and token. Success is
				// what 1 with no data, and other codes go through returnMsg.
				YXHttpUtils yx = new YXHttpUtils();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("token", token);
				map.put("trueName", trueName);
				map.put("identityCode", identityCode);
				yx.doPost(mContext, map, HttpUrl.AUTH_APPLY, true, new MyHttpUtils.HttpCallback() {
					@Override
					public void over(final ResponseModel rm) {

						if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
						} else {
							returnMsg(rm, mHandler, mContext);
						}
					}
				});
			}
		    
          // 获取司机历史项目
		    public static int getDriverHistoryProjectMsg = 1;
            /**
             * Paged ProjectModel list for the driver id. getDriverHistoryProjectMsg holds 1 for
             * page "0" and 500 otherwise, and is read when the response is handled.
             */
            public static void getDriverHistoryProject(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
            				final String page,final String pageSize) {
		    	   if ("0".equals(page)) {

		    		   getDriverHistoryProjectMsg = 1;
						} else {

						 getDriverHistoryProjectMsg = 500;
						}
            			YXHttpUtils yx = new YXHttpUtils();
            			Map<String, String> map = new HashMap<String, String>();
            			map.put("id", id);
            			map.put("page", page); 
            			map.put("pageSize", pageSize); 
            			yx.doPost(mContext, map, HttpUrl.GET_DRIVER_HISTORY_PROJECT, true, new MyHttpUtils.HttpCallback() {
            				@Override
            				public void over(final ResponseModel rm) {

            					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

            						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
            							 List<ProjectModel> mList = new ArrayList<ProjectModel>();

            							Message msg = new Message();
            							msg.what = getDriverHistoryProjectMsg;
            							msg.obj = mList;
            							mHandler.sendMessage(msg);
            						} else {
            							
            							List<ProjectModel> mList = JSON.parseArray(rm.getResponse().toString(), ProjectModel.class);
            							if (mList == null) {
            								mList = new ArrayList<ProjectModel>();

            							}
            							Message msg = new Message();
            							msg.what = getDriverHistoryProjectMsg;
            							msg.obj = mList;
            							mHandler.sendMessage(msg);
            						}
            					} else {
            						returnMsg(rm, mHandler, mContext);
            					}
            				}
            			});
		    }
	
            
            //获取司机当前项目
            public static void getDriverCurrentProject(final Context mContext, final Handler mHandler, final boolean isToast, final String id) {
        			// Single ProjectModel for the driver id, sent as what 2. A body of "" or "0"
        			// yields an empty ProjectModel rather than no message.
        			YXHttpUtils yx = new YXHttpUtils();
        			Map<String, String> map = new HashMap<String, String>();
        			map.put("id", id);
        			yx.doPost(mContext, map, HttpUrl.GET_DRIVER_CURRENT_PROJECT, true, new MyHttpUtils.HttpCallback() {
        				@Override
        				public void over(final ResponseModel rm) {

        					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

        						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
        							ProjectModel model = new ProjectModel();

        							Message msg = new Message();
        							msg.what = 2;
        							msg.obj = model;
        							mHandler.sendMessage(msg);

        						} else {
        							ProjectModel model = JSON.parseObject(rm.getResponse().toString(), ProjectModel.class);
        							if (model == null) {
        								model = new ProjectModel();

        							}
        							Message msg = new Message();
        							msg.what = 2;
        							msg.obj = model;
        							mHandler.sendMessage(msg);
        						}
        					} else {
        						returnMsg(rm, mHandler, mContext);
        					}
        				}
        			});
            }

            //获取司机签到记录
            public static int getDriverSignLogListMsg = 50;
            /**
             * Sends the id under the key driverId. The first page uses what 50 rather than 1, and
             * later pages use 500, both through getDriverSignLogListMsg; items parse as
             * FranchiseeWorkTimeModel.
             */
            public static void getDriverSignLogList(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
            				final String page,final String pageSize) {
            	 if ("0".equals(page)) {

            		 getDriverSignLogListMsg = 50;
						} else {

						 getDriverSignLogListMsg = 500;
						}
            			YXHttpUtils yx = new YXHttpUtils();
            			Map<String, String> map = new HashMap<String, String>();
            			map.put("driverId", id);
            			map.put("page", page); 
            			map.put("pageSize", pageSize); 
            			yx.doPost(mContext, map, HttpUrl.GET_DRIVER_SIGN_LOGLIST, true, new MyHttpUtils.HttpCallback() {
            				@Override
            				public void over(final ResponseModel rm) {

            					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

            						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
            							 List<FranchiseeWorkTimeModel> mList = new ArrayList<FranchiseeWorkTimeModel>();

            							Message msg = new Message();
            							msg.what = getDriverSignLogListMsg;
            							msg.obj = mList;
            							mHandler.sendMessage(msg);

            						} else {
            							List<FranchiseeWorkTimeModel> mList = JSON.parseArray(rm.getResponse().toString(), FranchiseeWorkTimeModel.class);
            							if (mList == null) {
            								mList = new ArrayList<FranchiseeWorkTimeModel>();

            							}
            							Message msg = new Message();
            							msg.what = getDriverSignLogListMsg;
            							msg.obj = mList;
            							mHandler.sendMessage(msg);
            						}
            					} else {
            						returnMsg(rm, mHandler, mContext);
            					}
            				}
            			});
		    }
            
          //获取司机工作经历
            public static void getWorkExperience(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
            				final String page,final String pageSize) {
            			// Posts id, page and pageSize to GET_DRIVER_WORK_EXPERIENCE. Success sends
            			// what 1 with no obj, so the response text never reaches the handler.
            			YXHttpUtils yx = new YXHttpUtils();
            			Map<String, String> map = new HashMap<String, String>();
            			map.put("id", id);
            			map.put("page", page); 
            			map.put("pageSize", pageSize); 
            			yx.doPost(mContext, map, HttpUrl.GET_DRIVER_WORK_EXPERIENCE, true, new MyHttpUtils.HttpCallback() {
            				@Override
            				public void over(final ResponseModel rm) {

            					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
            							Message msg = new Message();
            							msg.what = 1;
            							mHandler.sendMessage(msg);
            					} else {
            						returnMsg(rm, mHandler, mContext);
            					}
            				}
            			});
		    }
            
            //获取司机评论列表
            public static int getDriverCommentListMsg = 1;
            /**
             * Pages of DriverCommentsModel for the driver id. what is 1 on page "0" and 500
             * otherwise, stored in getDriverCommentListMsg and read in the callback.
             */
            public static void getDriverCommentList(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
            				final String page,final String pageSize) {
            	if ("0".equals(page)) {

            		getDriverCommentListMsg = 1;
						} else {

						 getDriverCommentListMsg = 500;
						}
            			YXHttpUtils yx = new YXHttpUtils();
            			Map<String, String> map = new HashMap<String, String>();
            			map.put("id", id);
            			map.put("page", page); 
            			map.put("pageSize", pageSize); 
            			yx.doPost(mContext, map, HttpUrl.GET_DRIVER_COMMENT_LIST, true, new MyHttpUtils.HttpCallback() {
            				@Override
            				public void over(final ResponseModel rm) {

            					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

            						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
            							 List<DriverCommentsModel> mList = new ArrayList<DriverCommentsModel>();

            							Message msg = new Message();
            							msg.what = getDriverCommentListMsg;
            							msg.obj = mList;
            							mHandler.sendMessage(msg);

            						} else {
            							List<DriverCommentsModel> mList = JSON.parseArray(rm.getResponse().toString(), DriverCommentsModel.class);
            							if (mList == null) {
            								mList = new ArrayList<DriverCommentsModel>();

            							}
            							Message msg = new Message();
            							msg.what = getDriverCommentListMsg;
            							msg.obj = mList;
            							mHandler.sendMessage(msg);
            						}
            					} else {
            						returnMsg(rm, mHandler, mContext);
            					}
            				}
            			});
		    }
            
          //获取用户端订单列表
            public static int getOrderListUserMsg = 1;
            /**
             * OrderModel pages from GET_ORDER_LIST_USER for the given token and id. what is 1 for
             * page "0" and 500 for later pages, through getOrderListUserMsg.
             */
            public static void getOrderListUser(final Context mContext, final Handler mHandler, final boolean isToast, final String token,
            				final String id,final String page, final String pageSize) {
            	 if ("0".equals(page)) {

            		 getOrderListUserMsg = 1;
						} else {

						 getOrderListUserMsg = 500;
						}
            			YXHttpUtils yx = new YXHttpUtils();
            			Map<String, String> map = new HashMap<String, String>();
            			map.put("token", token);
            			map.put("id", id);
            			map.put("page", page); 
            			map.put("pageSize", pageSize); 
            			yx.doPost(mContext, map, HttpUrl.GET_ORDER_LIST_USER, true, new MyHttpUtils.HttpCallback() {
            				@Override
            				public void over(final ResponseModel rm) {

            					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

            						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
            							 List<OrderModel> mList = new ArrayList<OrderModel>();

            							Message msg = new Message();
            							msg.what = getOrderListUserMsg;
            							msg.obj = mList;
            							mHandler.sendMessage(msg);

            						} else {
            							
            							List<OrderModel> mList = JSON.parseArray(rm.getResponse().toString(), OrderModel.class);
            							if (mList == null) {
            								mList = new ArrayList<OrderModel>();
            							
            							}
            							Message msg = new Message();
            							msg.what = getOrderListUserMsg;
            							msg.obj = mList;
            							mHandler.sendMessage(msg);
            						}
            					} else {
            						returnMsg(rm, mHandler, mContext);
            					}
            				}
            			});
		    }
        
            
            //获取乙方订单列表
            
            public static int getOrderListProviderMsg = 1;
            /**
             * Same keys, model and 1/500 paging scheme as getOrderListUser, but posted to
             * FRANCHISEE_ORDER. It keeps its own getOrderListProviderMsg field, so the two lists
             * do not overwrite each other's code.
             */
            public static void getOrderListProvider(final Context mContext, final Handler mHandler, final boolean isToast, final String token,
            				final String id,final String page, final String pageSize) {
            	 if ("0".equals(page)) {

            		 getOrderListProviderMsg = 1;
						} else {

						 getOrderListProviderMsg = 500;
						}
            			YXHttpUtils yx = new YXHttpUtils();
            			Map<String, String> map = new HashMap<String, String>();
            			map.put("token", token);
            			map.put("id", id);
            			map.put("page", page); 
            			map.put("pageSize", pageSize); 
            			yx.doPost(mContext, map, HttpUrl.FRANCHISEE_ORDER, true, new MyHttpUtils.HttpCallback() {
            				@Override
            				public void over(final ResponseModel rm) {

            					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

            						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
            							
            							 List<OrderModel> mList = new ArrayList<OrderModel>();

            							Message msg = new Message();
            							msg.what = getOrderListProviderMsg;
            							msg.obj = mList;
            							mHandler.sendMessage(msg);

            						} else {
            							
            							List<OrderModel> mList = JSON.parseArray(rm.getResponse().toString(), OrderModel.class);
            							if (mList == null) {
            								mList = new ArrayList<OrderModel>();
            							
            							}
            							Message msg = new Message();
            							msg.what = getOrderListProviderMsg;
            							msg.obj = mList;
            							mHandler.sendMessage(msg);
            						}
            					} else {
            						returnMsg(rm, mHandler, mContext);
            					}
            				}
            			});
		    }
            
          //获取订单详情
            public static void getOrderDesc(final Context mContext, final Handler mHandler, final boolean isToast, final String token,
    				final String id,final String type, final String orderId) {
             // Fetches one OrderModel by orderId and type. Success is what 1 with a non-null
             // model, empty for "", "0" or a null parse.
             YXHttpUtils yx = new YXHttpUtils();
             Map<String, String> map = new HashMap<String, String>();
             map.put("token", token);
             map.put("id", id);
             map.put("type", type);
             map.put("orderId", orderId);
             yx.doPost(mContext, map, HttpUrl.GET_ORDER_DESC, true, new MyHttpUtils.HttpCallback() {
    				@Override
    				public void over(final ResponseModel rm) {

    					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

    						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
    							
    							 OrderModel model = new OrderModel();

    							Message msg = new Message();
    							msg.what = 1;
    							msg.obj = model;
    							mHandler.sendMessage(msg);

    						} else {
    							
    							OrderModel model = JSON.parseObject(rm.getResponse().toString(), OrderModel.class);
    							if (model == null) {
    								model = new OrderModel();
    							
    							}
    							Message msg = new Message();
    							msg.what = 1;
    							msg.obj = model;
    							mHandler.sendMessage(msg);
    						}
    					} else {
    						returnMsg(rm, mHandler, mContext);
    					}
    				}
    			});
            }
            
            
            
            //用户取消订单
            public static void cancelOrderUser(final Context mContext, final Handler mHandler, final boolean isToast, final String token,
    				final String id,final String orderId) {
             // Posts token, id and orderId to CANCEL_ORDER_USER. Whether the text is empty, "0" or
             // anything else, success sends what 2 with no obj.
             YXHttpUtils yx = new YXHttpUtils();
             Map<String, String> map = new HashMap<String, String>();
             map.put("token", token);
             map.put("id", id);
             map.put("orderId", orderId);
             yx.doPost(mContext, map, HttpUrl.CANCEL_ORDER_USER, true, new MyHttpUtils.HttpCallback() {
    				@Override
    				public void over(final ResponseModel rm) {

    					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

    						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {

    							Message msg = new Message();
    							msg.what = 2;
    							mHandler.sendMessage(msg);

    						} else {
    							
    							Message msg = new Message();
    							msg.what = 2;
    							mHandler.sendMessage(msg);
    						}
    					} else {
    						returnMsg(rm, mHandler, mContext);
    					}
    				}
    			});
            }
        //保存用户个人资料    
	public static void saveInfo(final Context mContext, final Handler mHandler, final boolean isToast,
			String paths,String id,
			String token,final String nickName,final String trueName,
			final String phone,final String gender,final String provinceId,
			final String cityId,final String districtId) {
		// A non-null paths becomes a one-element list for upPersonalData. A null paths stays null,
		// so no image list is handed over.
		ArrayList<String> imagepaths = null;
		
		if (paths != null) {
			 imagepaths = new ArrayList<String>();
			imagepaths.add(paths);
		}
		
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		// id and token are always put, even when null. Each remaining field is added only when
		// non-null; for example, passing null for gender leaves that key out of the request
		// entirely.
		map.put("id", id);
		map.put("token", token);
		if (nickName!=null) {
			map.put("nickName", nickName);
			
		}
		if (trueName!=null) {
			
			map.put("trueName", trueName);
		}
		if (phone!=null) {
			
			map.put("phone", phone);
		}
		if (gender!=null) {
			map.put("gender", gender);
		}
		if (provinceId!=null) {
			
			map.put("provinceId", provinceId);
		}
		if (cityId!=null) {
			
			map.put("cityId", cityId);
		}
		if (districtId!=null) {
			
			map.put("districtId", districtId); 
		}
		// upPersonalData receives the map, the image list and isToast. Success answers what 1 with
		// a User parsed from the reply, or a new User for "", "0" or a null parse.
		yx.upPersonalData(mContext, map, imagepaths, HttpUrl.SAVE_INFO, isToast, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {
			
				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

					if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
						
						User model = new User();

						Message msg = new Message();
						msg.what = 1;
						msg.obj = model;
						mHandler.sendMessage(msg);

					} else {
						User model = JSON.parseObject(rm.getResponse().toString(), User.class);
						if (model == null) {
							model = new User();
						
						}
						Message msg = new Message();
						msg.what = 1;
						msg.obj = model;
						mHandler.sendMessage(msg);
					}
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}


	/**
	 * 用户评价提交
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param isToast
	 * @param equipmentpaths
	 * @param imagepaths
	 * @param id
	 * @param token
	 * @param orderId
	 * @param contentMachine
	 * @param contentDriver
	 * @param gradeMachine
	 * @param gradeDriver
	 */
	public static void addCommentUser(final Context mContext, final Handler mHandler, final boolean isToast,
			ArrayList<String> equipmentpaths, ArrayList<String> imagepaths ,String id,
			String token,String orderId,final String contentMachine,final String contentDriver,
			final String gradeMachine,final String gradeDriver) {
		
		
		// id and token go in unconditionally. The order id, both contents and both grades are
		// added only when non-null, so a missing grade omits its key rather than sending null.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("token", token);
		
		if (orderId!=null) {
			map.put("orderId", orderId);
			
		}
		if (contentMachine!=null) {
			
			map.put("contentMachine", contentMachine);
		}
		if (contentDriver!=null) {
			
			map.put("contentDriver", contentDriver);
		}
		if (gradeMachine!=null) {
			map.put("gradeMachine", gradeMachine);
		}
		
		if (gradeDriver!=null) {
			map.put("gradeDriver", gradeDriver);
		}
		// This log line reads the size of both path lists, so equipmentpaths and imagepaths must
		// be non-null here, or the method throws before the upload starts.
		L.i("部分参数："+equipmentpaths.size()+" "+imagepaths.size()+" "+ id+" "+ orderId+" "+ contentMachine+" "+ contentDriver+" "+ gradeMachine+" "+ gradeDriver);
		// upEvaluationData gets the two path lists separately. Success answers what 1 with an
		// OrderModel parsed from the reply, or a new empty one.
		yx.upEvaluationData(mContext, map, equipmentpaths, imagepaths, HttpUrl.ADD_COMMENT_USER, isToast, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {
			
				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

					if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
						
						OrderModel model = new OrderModel();

						Message msg = new Message();
						msg.what = 1;
						msg.obj = model;
						mHandler.sendMessage(msg);

					} else {
						
						OrderModel model = JSON.parseObject(rm.getResponse().toString(), OrderModel.class);
						if (model == null) {
							model = new OrderModel();
						
						}
						Message msg = new Message();
						msg.what = 1;
						msg.obj = model;
						mHandler.sendMessage(msg);
					}
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}

	
	/**
	 * 乙方评价提交
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param isToast
	 * @param id
	 * @param token
	 * @param orderId
	 * @param contentDriver
	 * @param gradeUser
	 */
	public static void addCommentFranchisee(final Context mContext, final Handler mHandler, final boolean isToast,
			String id,
			String token,String orderId,final String contentDriver,final String gradeUser) {


		// Builds the map with id and token. orderId, the comment text and gradeUser are then added
		// only when non-null.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("token", token);

		if (orderId!=null) {

			map.put("orderId", orderId);

		}
		if (contentDriver!=null) {

			// The comment text is sent under the key content, not contentDriver.
			map.put("content", contentDriver);
		}

		if (gradeUser!=null) {

			map.put("gradeUser", gradeUser);
		}
		// Reuses upComplaintsData with a null image list and the name "imgs". Success sends what 1
		// without obj.
		yx.upComplaintsData(mContext, map, null, "imgs", HttpUrl.FRANCHISEE_ADD_COMMENT, isToast, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {

				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);

				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}

	
	
	
	
	//关注设备
    public static void addCollect(final Context mContext, final Handler mHandler, final boolean isToast,
			String token,String id,String machineId) {
    	
    	// Posts token, id and machineId to ADD_COLLECT. Success sends what 4, while cancelCollect
    	// uses 3, so one handler can tell follow from unfollow.
    	YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("id", id);
		map.put("machineId", machineId);
		
		
		yx.doPost(mContext, map, HttpUrl.ADD_COLLECT, true, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {
			
				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						Message msg = new Message();
						msg.what = 4;
						mHandler.sendMessage(msg);
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
    //取消关注设备
    public static void cancelCollect(final Context mContext, final Handler mHandler, final boolean isToast,
			String token,String id,String machineId) {
    	
    	// Uses the same token, id and machineId keys as addCollect, posted to CANCEL_COLLECT.
    	// Success is what 3 with no obj.
    	YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("id", id);
		map.put("machineId", machineId);
		
		
		yx.doPost(mContext, map, HttpUrl.CANCEL_COLLECT, true, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {
			
				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
	
    //获取关注设备列表
    public static int getCollectListMsg = 1;
    /**
     * MyCollectionModel pages. getCollectListMsg is 1 for page "0" and 500 otherwise, and is read
     * by the callback when it runs.
     */
    public static void getCollectList(final Context mContext, final Handler mHandler, final boolean isToast, final String token,
    				final String id,final String page,final String pageSize) {
    	if ("0".equals(page)) {
    		
    		getCollectListMsg = 1;
		} else {
			
			getCollectListMsg = 500;
		}
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("id", id);
			map.put("page", page); 
			map.put("pageSize", pageSize); 
			yx.doPost(mContext, map, HttpUrl.GET_COLLECT_LIST, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
							
							 List<MyCollectionModel> mList = new ArrayList<MyCollectionModel>();

							Message msg = new Message();
							msg.what = getCollectListMsg;
							msg.obj = mList;
							mHandler.sendMessage(msg);

						} else {
							
							List<MyCollectionModel> mList = JSON.parseArray(rm.getResponse().toString(), MyCollectionModel.class);
							if (mList == null) {
								mList = new ArrayList<MyCollectionModel>();
							
							}
							Message msg = new Message();
							msg.what = getCollectListMsg;
							msg.obj = mList;
							mHandler.sendMessage(msg);
						}
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
    }
    
    //获取项目订单列表
	
    public static int getProjectOrderListMsg = 1;
    /**
     * OrderModel pages scoped to projectId and type. getProjectOrderListMsg holds the 1/500
     * first-page code.
     */
    public static void getProjectOrderList(final Context mContext, final Handler mHandler, final boolean isToast, final String token,
    				final String id,final String type,final String projectId,final String page,final String pageSize) {
    	if ("0".equals(page)) {
    		
    		getProjectOrderListMsg = 1;
		} else {
			
			getProjectOrderListMsg = 500;
		}
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("id", id);
			map.put("type", type); 
			map.put("projectId", projectId); 
			map.put("page", page); 
			map.put("pageSize", pageSize); 
			yx.doPost(mContext, map, HttpUrl.GET_PROJECT_ORDER_LIST, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
							
							 List<OrderModel> mList = new ArrayList<OrderModel>();

							Message msg = new Message();
							msg.what = getProjectOrderListMsg;
							msg.obj = mList;
							mHandler.sendMessage(msg);

						} else {
							
							List<OrderModel> mList = JSON.parseArray(rm.getResponse().toString(), OrderModel.class);
							if (mList == null) {
								mList = new ArrayList<OrderModel>();
							
							}
							Message msg = new Message();
							msg.what = getProjectOrderListMsg;
							msg.obj = mList;
							mHandler.sendMessage(msg);
						}
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
    }
    
    //获取用户端评论列表
    public static int getCommentUserMsg = 1;
    /**
     * EvaluationModel pages filtered by type and commentType. what is 1 on page "0" and 500
     * otherwise, via getCommentUserMsg.
     */
    public static void getCommentUser(final Context mContext, final Handler mHandler, final boolean isToast, final String token,
    				final String id,final String type,final String commentType,final String page,final String pageSize) {
    	if ("0".equals(page)) {
    		
    		getCommentUserMsg = 1;
		} else {
			
			getCommentUserMsg = 500;
		}
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("id", id);
			map.put("type", type); 
			map.put("commentType", commentType); 
			map.put("page", page); 
			map.put("pageSize", pageSize); 
			yx.doPost(mContext, map, HttpUrl.GET_COMMENT_USER, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
							
							 List<EvaluationModel> mList = new ArrayList<EvaluationModel>();

							Message msg = new Message();
							msg.what = getCommentUserMsg;
							msg.obj = mList;
							mHandler.sendMessage(msg);

						} else {
							
							List<EvaluationModel> mList = JSON.parseArray(rm.getResponse().toString(), EvaluationModel.class);
							if (mList == null) {
								mList = new ArrayList<EvaluationModel>();
							
							}
							Message msg = new Message();
							msg.what = getCommentUserMsg;
							msg.obj = mList;
							mHandler.sendMessage(msg);
						}
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
    }
    
  //用户提交投诉
    public static void addReport(final Context mContext, final Handler mHandler, final boolean isToast,
			ArrayList<String> imagepaths,String name,String id,
			String token,String orderId,final String content) {
		
		
		// id and token are always put; orderId and content are added only when non-null.
		// imagepaths and name go straight to upComplaintsData, and success sends what 1 with no
		// data.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("token", token);
		
		if (orderId!=null) {
			map.put("orderId", orderId);
			
		}
		if (content!=null) {
			
			map.put("content", content);
		}
		
		
		yx.upComplaintsData(mContext, map,imagepaths, name, HttpUrl.ADD_REPORT, isToast, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {
			
				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);

				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
    
    
  //监工提交投诉
    public static void seerAddReport(final Context mContext, final Handler mHandler, final boolean isToast,
			ArrayList<String> imagepaths,String name,String id,
			String token,String orderId,final String content) {
		
		
		// Same map and upload path as addReport, posted to SEER_ADD_REPORT. Success is what 1
		// without obj.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("token", token);
		
		if (orderId!=null) {
			map.put("orderId", orderId);
			
		}
		if (content!=null) {
			
			map.put("content", content);
		}
		
		
		yx.upComplaintsData(mContext, map,imagepaths, name, HttpUrl.SEER_ADD_REPORT, isToast, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {
			
				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);

				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}

  //乙方提交投诉
    public static void addProviderReport(final Context mContext, final Handler mHandler, final boolean isToast,
			ArrayList<String> imagepaths,String name,String id,
			String token,String orderId,final String content) {
		
		
		// Same fields as addReport, posted to FRANCHISEE_ADD_PROVIDER_REPORT. Success is what 1
		// without obj.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("token", token);
		
		if (orderId!=null) {
			map.put("orderId", orderId);
			
		}
		if (content!=null) {
			
			map.put("content", content);
		}
		
		
		yx.upComplaintsData(mContext, map,imagepaths, name, HttpUrl.FRANCHISEE_ADD_PROVIDER_REPORT, isToast, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {
			
				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);

				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
    
    
  //乙方申请入驻
    public static void providerApply(final Context mContext, final Handler mHandler, final boolean isToast,
			ArrayList<String> imagepaths,String name,String id,
			String token,final String enterName,final String contact) {
		
		
		// The enterprise name goes in under the key name, while the separate name parameter is
		// only handed to upComplaintsData along with imagepaths. contact is added only when
		// non-null.
		YXHttpUtils yx = new YXHttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("token", token);
		
		if (enterName!=null) {
			map.put("name", enterName);
			
		}
		if (contact!=null) {
			
			map.put("contact", contact);
		}
		
		
		yx.upComplaintsData(mContext, map,imagepaths, name, HttpUrl.PROVIDER_APPLY, isToast, new MyHttpUtils.HttpCallback() {
			@Override
			public void over(final ResponseModel rm) {
			
				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);

				} else {
					returnMsg(rm, mHandler, mContext);
				}
			}
		});
	}
    
    
    //获取我的投诉列表
    public static int getReportListMsg = 1;
    /**
     * MyComplaintsModel pages. getReportListMsg holds 1 or 500 depending on page, and is read when
     * the response is handled.
     */
    public static void getReportList(final Context mContext, final Handler mHandler, final boolean isToast, final String token,
    				final String id,final String page,final String pageSize) {
    	if ("0".equals(page)) {
    		
    		getReportListMsg = 1;
		} else {
			
			getReportListMsg = 500;
		}
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("id", id);
     
			map.put("page", page); 
			map.put("pageSize", pageSize); 
			yx.doPost(mContext, map, HttpUrl.GET_REPORT_LIST, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
							
							 List<MyComplaintsModel> mList = new ArrayList<MyComplaintsModel>();

							Message msg = new Message();
							msg.what = getReportListMsg;
							msg.obj = mList;
							mHandler.sendMessage(msg);

						} else {
							
							List<MyComplaintsModel> mList = JSON.parseArray(rm.getResponse().toString(), MyComplaintsModel.class);
							if (mList == null) {
								mList = new ArrayList<MyComplaintsModel>();
							
							}
							Message msg = new Message();
							msg.what = getReportListMsg;
							msg.obj = mList;
							mHandler.sendMessage(msg);
						}
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
    }

    
  //获取消息列表
    public static int getMessageListMsg = 2;
    /**
     * MessageModel pages filtered by type. The first page uses what 2 rather than 1, and later
     * pages use 500, via getMessageListMsg.
     */
    public static void getMessageList(final Context mContext, final Handler mHandler, final boolean isToast, final String token,
    				final String id,final String type,final String page,final String pageSize) {
    	if ("0".equals(page)) {
    		
    		getMessageListMsg = 2;
		} else {
			
			getMessageListMsg = 500;
		}
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("id", id);
			map.put("type", type); 
			map.put("page", page); 
			map.put("pageSize", pageSize); 
			yx.doPost(mContext, map, HttpUrl.GET_MESSAGE_LIST, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
							
							 List<MessageModel> mList = new ArrayList<MessageModel>();

							Message msg = new Message();
							msg.what = getMessageListMsg;
							msg.obj = mList;
							mHandler.sendMessage(msg);

						} else {
							
							List<MessageModel> mList = JSON.parseArray(rm.getResponse().toString(), MessageModel.class);
							if (mList == null) {
								mList = new ArrayList<MessageModel>();
							
							}
							Message msg = new Message();
							msg.what = getMessageListMsg;
							msg.obj = mList;
							mHandler.sendMessage(msg);
						}
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
    }
    
  //获取设备租赁时间列表
    public static void getMachineRentList(final Context mContext, final Handler mHandler, final boolean isToast, final String time,
    				final String machineId) {
    	
			// Sends only time and machineId. Success always answers what 5 with a StaticModel
			// list, which is empty for "" or "0".
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			
			map.put("time", time); 
			map.put("machineId", machineId); 
			yx.doPost(mContext, map, HttpUrl.GET_MACHINE_RENT_LIST, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
							
							 List<StaticModel> mList = new ArrayList<StaticModel>();

							Message msg = new Message();
							msg.what = 5  ;
							msg.obj = mList;
							mHandler.sendMessage(msg);

						} else {
							
							List<StaticModel> mList = JSON.parseArray(rm.getResponse().toString(), StaticModel.class);
							if (mList == null) {
								mList = new ArrayList<StaticModel>();
							
							}
							Message msg = new Message();
							msg.what = 5;
							msg.obj = mList;
							mHandler.sendMessage(msg);
						}
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
    }
    
  //意见反馈
    public static void addIdea(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
    				final String type,final String content) {
    	
			// Posts id, type and content to ADD_IDEA. Success sends what 1 without data.
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			
			map.put("id", id);
			map.put("type", type);
			map.put("content", content);
			yx.doPost(mContext, map, HttpUrl.ADD_IDEA, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);

					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
    }
    
  //获取关于我们
    public static void getAboutUs(final Context mContext, final Handler mHandler, final boolean isToast) {
			// Passes a null map, so no parameters are built. Success sends the raw response text
			// as obj with what 1; there is no empty-text handling.
			YXHttpUtils yx = new YXHttpUtils();
			yx.doPost(mContext, null, HttpUrl.GET_ABOUT_US, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

					String	adoutUs = rm.getResponse().toString();
							Message msg = new Message();
							msg.what = 1;
							msg.obj = adoutUs;
							mHandler.sendMessage(msg);

					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
    }
    
    //获取帮助中心列表

        public static void getHelpCenterList(final Context mContext, final Handler mHandler, final boolean isToast,
        				final String page,final String pageSize) {
    		// HelpCenterModel list, always what 1 on success, so the page number is not reflected
    		// in the message.
    		YXHttpUtils yx = new YXHttpUtils();
    		Map<String, String> map = new HashMap<String, String>();
    		map.put("page", page); 
    		map.put("pageSize", pageSize); 
    		yx.doPost(mContext, map, HttpUrl.GET_HELP_CENTER_LIST, true, new MyHttpUtils.HttpCallback() {
    			@Override
    			public void over(final ResponseModel rm) {

    				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

    					if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {

    						List<HelpCenterModel> mList = new ArrayList<HelpCenterModel>();

    						Message msg = new Message();
    						msg.what =1;
    						msg.obj = mList;
    						mHandler.sendMessage(msg);

    					} else {

    						List<HelpCenterModel> mList = JSON.parseArray(rm.getResponse().toString(), HelpCenterModel.class);
    						if (mList == null) {
    							mList = new ArrayList<HelpCenterModel>();

    						}
    						Message msg = new Message();
    						msg.what = 1;
    						msg.obj = mList;
    						mHandler.sendMessage(msg);
    					}
    				} else {
    					returnMsg(rm, mHandler, mContext);
    				}
    			}
    		});
        }
        
     //获取商务合作列表
        public static int getCooperationListMsg = 1;
        public static void getCooperationList(final Context mContext, final Handler mHandler, final boolean isToast,
        				final String page,final String pageSize) {
        	// BusinessCooperationModel pages, using the 1/500 scheme stored in
        	// getCooperationListMsg.
        	if ("0".equals(page)) {
        		
        		getCooperationListMsg = 1;
    		} else {
    			
    			getCooperationListMsg = 500;
    		}
    			YXHttpUtils yx = new YXHttpUtils();
    			Map<String, String> map = new HashMap<String, String>();
    			map.put("page", page); 
    			map.put("pageSize", pageSize); 
    			yx.doPost(mContext, map, HttpUrl.GET_COOPERATION_LIST, true, new MyHttpUtils.HttpCallback() {
    				@Override
    				public void over(final ResponseModel rm) {

    					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

    						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
    							
    							 List<BusinessCooperationModel> mList = new ArrayList<BusinessCooperationModel>();

    							Message msg = new Message();
    							msg.what = getCooperationListMsg;
    							msg.obj = mList;
    							mHandler.sendMessage(msg);

    						} else {
    							
    							List<BusinessCooperationModel> mList = JSON.parseArray(rm.getResponse().toString(), BusinessCooperationModel.class);
    							if (mList == null) {
    								mList = new ArrayList<BusinessCooperationModel>();
    							
    							}
    							Message msg = new Message();
    							msg.what = getCooperationListMsg;
    							msg.obj = mList;
    							mHandler.sendMessage(msg);
    						}
    					} else {
    						returnMsg(rm, mHandler, mContext);
    					}
    				}
    			});
        }
        
      //退出登录
        public static void logout(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
				final String token,final String type) {
			// Sends id, token and type to LOGOUT. Success is what 2 with no obj.
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("token", token);
			map.put("type", type);
			yx.doPost(mContext, map, HttpUrl.LOGOUT, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);

					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
        }
        
        
        
        //获取 APP 版本信息
       public static void uploadVersion(final Context mContext, final Handler mHandler, final boolean isToast,final String type) {
    	   // Asks UPLOAD_VERSION for the given type, forwarding isToast. Every success answers
    	   // what 3 with a VersionModel list.
    	   YXHttpUtils yx = new YXHttpUtils();
    	   Map<String, String> map = new HashMap<String, String>();
    	   map.put("type", type);
    	   yx.doPost(mContext, map, HttpUrl.UPLOAD_VERSION, isToast, new MyHttpUtils.HttpCallback() {
    		   @Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						List<VersionModel> mList;

    	    		// checkFirstString decides the parse: only text starting with [ (code 1) is
    	    		// parsed. An object, "" or "0" gives an empty list; for example "{...}"
    	    		// returns code 2 and yields no versions.
    	    		int code= checkFirstString(rm.getResponse().toString());

    	    		if (code==1) {
    	    			 mList = JSON.parseArray(rm.getResponse().toString(), VersionModel.class);
    	    			
    		    	}else {
    		    		mList = new ArrayList<VersionModel>();
    		    	}
    	    		
    	    		Message msg = new Message();
    					msg.what = 3;
    					msg.obj = mList ;
    					mHandler.sendMessage(msg);
    					
    				} else {
    					returnMsg(rm, mHandler, mContext);
    				}
    			}
    		});
    	   
       }
       
    //司机日程表
       public static void getDriverRentList(final Context mContext, final Handler mHandler, final boolean isToast,final String id,
    				final String token, final String time) {
    			// SchedulingModel list for id and time. Success is always what 5, with an empty
    			// list for "" or "0" or a null parse.
    			YXHttpUtils yx = new YXHttpUtils();
    			Map<String, String> map = new HashMap<String, String>();
    			map.put("id", id);
    			map.put("token", token);
    			map.put("time", time);
    			yx.doPost(mContext, map,HttpUrl.GET_DRIVER_REN_LIST, true, new MyHttpUtils.HttpCallback() {
    				@Override
    				public void over(final ResponseModel rm) {

    					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

    						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
    							 List<SchedulingModel> mList = new ArrayList<SchedulingModel>();

    							Message msg = new Message();
    							msg.what = 5;
    							msg.obj = mList;
    							mHandler.sendMessage(msg);

    						} else {
    							List<SchedulingModel> mList = JSON.parseArray(rm.getResponse().toString(), SchedulingModel.class);
    							if (mList == null) {
    								mList = new ArrayList<SchedulingModel>();

    							}
    							Message msg = new Message();
    							msg.what = 5;
    							msg.obj = mList;
    							mHandler.sendMessage(msg);
    						}
    					} else {
    						returnMsg(rm, mHandler, mContext);
    					}
    				}
    			});
    		}
        
       /**
        * Posts logSignId and logType. On success, position comes back as obj, autoboxed to
        * Integer, with what 2, so the caller knows which row the confirmation was for.
        */
       public static void confirmLogSign(final Context mContext, final Handler mHandler, final boolean isToast,final String id,
				final String token, final String logSignId,final String logType , final int position) {
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("token", token);
			map.put("logSignId", logSignId);
			map.put("logType", logType);
			yx.doPost(mContext, map,HttpUrl.CONFIRM_LOG_SIGN, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = position;
						mHandler.sendMessage(msg);
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}

       /** 获取司机详情
        * @param mContext
        * @param mHandler
        * @param isToast
        * @param driverId
        */
       public static void getProjectDriverDesc(final Context mContext, final Handler mHandler, final boolean isToast,
    				final String driverId){
    			// Sends driverId to FRANCHISEE_PERSON_DETAIL and answers what 3 with a DriverModel
    			// that is never null.
    			YXHttpUtils yx = new YXHttpUtils();
    			Map<String, String> map = new HashMap<String, String>();
    			map.put("driverId", driverId);
    			yx.doPost(mContext, map,HttpUrl.FRANCHISEE_PERSON_DETAIL, true, new MyHttpUtils.HttpCallback() {
    				@Override
    				public void over(final ResponseModel rm) {

    					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

    						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
    							DriverModel model = new DriverModel();

    							Message msg = new Message();
    							msg.what = 3;
    							msg.obj = model;
    							mHandler.sendMessage(msg);

    						} else {
    							DriverModel model = JSON.parseObject(rm.getResponse().toString(), DriverModel.class);
    							if (model == null) {
    								model = new DriverModel();

    							}
    							Message msg = new Message();
    							msg.what = 3;
    							msg.obj = model;
    							mHandler.sendMessage(msg);
    						}
    					} else {
    						returnMsg(rm, mHandler, mContext);
    					}
    				}
    			});
    		}

       /** 获取项目预警机械列表
        * @param mContext
        * @param mHandler
        * @param isToast
        * @param id 用户id
        * @param token 用户token
        * @param projectId 项目id
        * @param page
        * @param pageSize
        */  
       public static int getWarningMachineMsg = 5;
       /**
        * RecommendedModel pages for projectId. The first page uses what 5 and later pages use 500,
        * via getWarningMachineMsg, which is read in the callback.
        */
       public static void getWarningMachine(final Context mContext, final Handler mHandler, final boolean isToast,
				final String id, final String token, final String projectId, final String page,final String pageSize) {
			
			if ("0".equals(page)) {
				
				getWarningMachineMsg = 5;
			} else {
				
				getWarningMachineMsg = 500;
			}
			
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("token", token);
			map.put("projectId", projectId);
			map.put("page", page);
			map.put("pageSize", pageSize); 
			yx.doPost(mContext, map, HttpUrl.GET_WARNING_MACHINE, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {
					
					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						
						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {  
							 List<RecommendedModel> mList = new ArrayList<RecommendedModel>();
							Message msg = new Message();
							msg.what = getWarningMachineMsg;
							msg.obj = mList;
							mHandler.sendMessage(msg);
							
						} else {
							List<RecommendedModel> mList = JSON.parseArray(rm.getResponse().toString(), RecommendedModel.class);
							if (mList == null) {
								mList = new ArrayList<RecommendedModel>();
								
							}
							Message msg = new Message();
							msg.what = getWarningMachineMsg;
							msg.obj = mList;
							mHandler.sendMessage(msg);
						}
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}

       //项目完结
       public static void updateProjectFinally(final Context mContext, final Handler mHandler, final boolean isToast,
				final String id, final String token, final String projectId) {
			// Posts id, token and projectId to UPDATE_PROJECT_FINALLY. Success is what 5 without
			// obj.
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("token", token);
			map.put("projectId", projectId);
			yx.doPost(mContext, map, HttpUrl.UPDATE_PROJECT_FINALLY, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						Message msg = new Message();
						msg.what = 5;
						mHandler.sendMessage(msg);
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}

       //用户删除订单
       public static void deleteOrderUser(final Context mContext, final Handler mHandler, final boolean isToast,
				final String id, final String token, final String orderId, final int position) {
			// Echoes position as obj with what 2 on success, the same shape as confirmLogSign.
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("token", token);
			map.put("orderId", orderId);
			yx.doPost(mContext, map, HttpUrl.DELETE_ORDER_USER, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = position;
						mHandler.sendMessage(msg);
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}

       /** 聊天用户信息获取
        * @param mContext
        * @param mHandler
        * @param isToast
        * @param id 用户id
        * @param type
        */  
  	public static void getChatToken(final Context mContext, final Handler mHandler, final boolean isToast,
					final String id,final String type) {
    		// On success with real text, parses a RongModel and sends what 111. For "" or "0" no
    		// message is sent at all, and a null parse is forwarded as a null obj.
    		YXHttpUtils yx = new YXHttpUtils();
    		Map<String, String> map = new HashMap<String, String>();
    		map.put("id", id);
    		map.put("type", type);
    		yx.doPost(mContext, map, HttpUrl.GET_CHAT_TOKEN, isToast, new MyHttpUtils.HttpCallback() {
    			@Override
    			public void over(final ResponseModel rm) {

    				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

    					if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
						} else {
    							RongModel model = JSON.parseObject(rm.getResponse().toString(), RongModel.class);
							Message msg = new Message();
							msg.what = 111;
							msg.obj = model;
							mHandler.sendMessage(msg);
						}
					} else {
    						returnMsg(rm, mHandler, mContext);
    					}
    				}
			});
		}
		
		/** 获取乙方信息
		 * @param mContext
		 * @param mHandler
		 * @param isToast
		 * @param id 用户id
		 * @param type
		 */

		public static void getJoiningData(final Context mContext, final Handler mHandler, final boolean isToast, final String id,final String type) {
    		// Only id goes into the map. On success, the parsed User gets the same id stored
    		// through setTargetId before it is sent as what 1; empty text or "0" sends nothing.
    		YXHttpUtils yx = new YXHttpUtils();
    		Map<String, String> map = new HashMap<String, String>();
    		map.put("id", id);
    		yx.doPost(mContext, map, HttpUrl.GET_JOINING_DATA, isToast, new MyHttpUtils.HttpCallback() {
    			@Override
    			public void over(final ResponseModel rm) {

    				if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

    					if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
    					} else {
    						User model = JSON.parseObject(rm.getResponse().toString(), User.class);
							model.setTargetId(id);
    						Message msg = new Message();
    						msg.what = 1;
    						msg.obj = model;
    						mHandler.sendMessage(msg);
    					}
    				} else {
    					returnMsg(rm, mHandler, mContext);
    				}
    			}
    		});
		}
		
		/** 获取个人信息
		 * @param mContext
		 * @param mHandler
		 * @param isToast
		 * @param id 用户id
		 * @param type
		 */
		public static void getUserData(final Context mContext, final Handler mHandler, final boolean isToast, final String id,final String type) {
			// Posts id to GET_USER_DATA. Non-empty text becomes a User sent as what 1, while "" or
			// "0" produces no message.
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			yx.doPost(mContext, map, HttpUrl.GET_USER_DATA, isToast, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
						} else {
							User model = JSON.parseObject(rm.getResponse().toString(), User.class);
							Message msg = new Message();
							msg.what = 1;
							msg.obj = model;
							mHandler.sendMessage(msg);
						}
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}
		
		/** 获取监工信息
		 * @param mContext
		 * @param mHandler
		 * @param isToast
		 * @param id 用户id
		 * @param type
		 */
		public static void getMonitorsData(final Context mContext, final Handler mHandler, final boolean isToast, final String id,final String type) {
			// Same flow as getUserData, posted to GET_MONITORS_DATA. Only id is sent, and "" or
			// "0" produces no message.
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			yx.doPost(mContext, map, HttpUrl.GET_MONITORS_DATA, isToast, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
						} else {
							User model = JSON.parseObject(rm.getResponse().toString(), User.class);
							Message msg = new Message();
							msg.what = 1;
							msg.obj = model;
							mHandler.sendMessage(msg);
						}
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}
		
		/** 获取加盟电话
		 * @param mContext
		 * @param mHandler
		 * @param isToast
		 */
		public static void getJoinPhone(final Context mContext, final Handler mHandler, final boolean isToast) {
			// Passes a null map. Non-empty text is parsed as a JSON object and only its phone
			// field is sent, as a String with what 2; "" or "0" sends nothing.
			YXHttpUtils yx = new YXHttpUtils();
			yx.doPost(mContext, null, HttpUrl.GET_JOIN_PHONE, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {
					
					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						
						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
						} else {
							String phone = JSON.parseObject(rm.getResponse().toString()).getString("phone");
							Message msg = new Message();
							msg.what = 2;
							msg.obj = phone;
							mHandler.sendMessage(msg);
						}
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}
		
		/**
		 * 三方登陆
		 * @param mContext
		 * @param mHandler
		 * @param isToast
		 * @param openId    三方id
		 * @param token
		 * @param loginType  登录类型
		 * @param avatar  三方头像
		 * @param nickname
		 */
		public static void loginByOpenIdUser(final Context mContext, final Handler mHandler, final boolean isToast,final String openId,
							final String token, final String loginType, final String avatar, final String nickname) {
			// Posts openId, loginType, avatar and nickname with token. Non-empty text yields a
			// User sent as what 3, the same code as the password logins, and "" or "0" sends
			// nothing.
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("openId", openId);
			map.put("token", token);
			map.put("loginType", loginType);
			map.put("avatar", avatar);
			map.put("nickname", nickname);
			yx.doPost(mContext, map, HttpUrl.LOGIN_BYOPEN_IDUSER, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						if ("".equals(rm.getResponse().toString())||"0".equals(rm.getResponse().toString())) {
							} else {
							User user = JSON.parseObject(rm.getResponse().toString(), User.class);
							Message msg = new Message();
							msg.what = 3;
							msg.obj = user;
							mHandler.sendMessage(msg);
							}
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}
		
		/**三方登录绑定手机号
		 * @param mContext
		 * @param mHandler
		 * @param isToast
		 * @param id
		 * @param token
		 * @param phone
		 */
		public static void bindingPhone(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
	final String token, final String phone) {
  			// Posts id, token and phone to BINDING_PHONE. Success is what 1 with no data.
  			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("token", token);
			map.put("phone", phone);
			yx.doPost(mContext, map, HttpUrl.BINDING_PHONE, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {
					
					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}

	/** 获取客服id
	 * @param mContext
	 * @param mHandler
	 * @param isToast
	 */
	public static void getChatOfficialId(final Context mContext, final Handler mHandler, final boolean isToast) {
       		// Passes a null map. Success parses the text as an object and sends its id field as a
       		// String with what 6; there is no empty-text branch.
       		YXHttpUtils yx = new YXHttpUtils();
			yx.doPost(mContext, null, HttpUrl.GET_CHAT_OFFICIALID, true, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						String customerServiceId = JSON.parseObject(rm.getResponse().toString()).getString("id");

						Message msg = new Message();
						msg.what = 6;
						msg.obj = customerServiceId;
						mHandler.sendMessage(msg);
					} else {
						returnMsg(rm, mHandler, mContext);
		}
	}
			});
	}

		//开/关推送
       		public static void driverApiController(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
					final String token, final String pushBlock) {
			// Sends pushBlock with id and token to DRIVER_APICONTROLLER. Success is what 700
			// without obj.
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("token", token);
			map.put("pushBlock", pushBlock);
			yx.doPost(mContext, map, HttpUrl.DRIVER_APICONTROLLER, isToast, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						Message msg = new Message();
						msg.what = 700;
						mHandler.sendMessage(msg);
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}

		/**
		 * Same keys and what 700 reply as driverApiController, posted to PROVIDER_APICONTROLLER.
		 */
		public static void providerApiController(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
			final String token, final String pushBlock) {
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("token", token);
			map.put("pushBlock", pushBlock);
			yx.doPost(mContext, map, HttpUrl.PROVIDER_APICONTROLLER, isToast, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						Message msg = new Message();
						msg.what = 700;
						mHandler.sendMessage(msg);
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}

		/**
		 * Same keys and what 700 reply as the other push toggles, posted to SEER_APICONTROLLER.
		 */
		public static void seerApiController(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
				final String token, final String pushBlock) {
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("token", token);
			map.put("pushBlock", pushBlock);
			yx.doPost(mContext, map, HttpUrl.SEER_APICONTROLLER, isToast, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						Message msg = new Message();
						msg.what = 700;
						mHandler.sendMessage(msg);
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}

		/**
		 * Same keys and what 700 reply as the other push toggles, posted to USER_APICONTROLLER.
		 */
		public static void userApiController(final Context mContext, final Handler mHandler, final boolean isToast, final String id,
				final String token, final String pushBlock) {
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("token", token);
			map.put("pushBlock", pushBlock);
			yx.doPost(mContext, map, HttpUrl.USER_APICONTROLLER, isToast, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {

					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						Message msg = new Message();
						msg.what = 700;
						mHandler.sendMessage(msg);
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}

		//获取异常状态列表
       		public static void getMachineExceptionStatus(final Context mContext, final Handler mHandler, final boolean isToast, final String id) {
			// Posts id to GET_MACHINE_EXCEPTION_STATUS. Success sends what 700, the same code the
			// push toggles use, carrying a MachineExceptionStatusModel.
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			yx.doPost(mContext, map, HttpUrl.GET_MACHINE_EXCEPTION_STATUS, isToast, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {
					
					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {

						MachineExceptionStatusModel model;
						// Only text starting with { (code 2) is parsed. An array, "" or "0" gives
						// a new empty model instead.
						int code= checkFirstString(rm.getResponse().toString());
						if (code==2) {
							model = JSON.parseObject(rm.getResponse().toString(), MachineExceptionStatusModel.class);
						}else {
							model = new MachineExceptionStatusModel();
						}
						Message msg = new Message();
						msg.what = 700;
						msg.obj = model;
						mHandler.sendMessage(msg);
					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}

		/**
		 * Posts an empty, non-null map. Only array text (code 1) is parsed into ContractModel
		 * items; anything else becomes an empty list.
		 */
		public static void getContractList(final Context mContext, final Handler mHandler, final boolean isToast) {
			YXHttpUtils yx = new YXHttpUtils();
			Map<String, String> map = new HashMap<String, String>();
			yx.doPost(mContext, map, HttpUrl.GET_CONTRACT_LIST, isToast, new MyHttpUtils.HttpCallback() {
				@Override
				public void over(final ResponseModel rm) {
					if (HttpUrl.SUCCESS_CODE.equals(rm.getCode())) {
						List<ContractModel> mList ;
						int code = checkFirstString(rm.getResponse().toString());
						if (code == 1) {
							mList = JSON.parseArray(rm.getResponse().toString(), ContractModel.class);
						} else {
							mList = new ArrayList<ContractModel>();
						}

						// Only the first contract is kept. An empty list becomes a new
						// ContractModel, so the handler still receives what 1 with a model object.
						ContractModel mContractModel = null;
						if (mList.size() > 0) {
							mContractModel = mList.get(0);
						} else {
							mContractModel = new ContractModel();
						}

						Message msg = new Message();
						msg.what = 1;
						msg.obj = mContractModel;
						mHandler.sendMessage(msg);

					} else {
						returnMsg(rm, mHandler, mContext);
					}
				}
			});
		}
}
