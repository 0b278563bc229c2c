/*
 * Shows and edits the signed-in user's profile held in Contants.user. It fills each row from that
 * object at start, then collects edits into its own fields (nickname, real name, phone, gender,
 * region ids and the cropped avatar path) without changing Contants.user. Nickname, real name and
 * phone come back from EditDataActivity through onActivityResult, gender and region come from
 * dialogs, and the avatar goes from camera or gallery through ClipActivity into temppath. All
 * pending values go out together through HttpTask.saveInfo when the right-hand title button is
 * tapped. Network replies arrive on mHandler, which replaces or clears the global user, its cached
 * copy and the RongIM session before finishing.
 */
package com.alderia.unitedconstruction.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytetor.app.AppManager;
import com.sytetor.utils.ACache;
import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.CityNameModel;
import com.alderia.unitedconstruction.model.User;
import com.alderia.unitedconstruction.utils.CityDialog;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.DialogTip;
import com.alderia.unitedconstruction.utils.DialogTip.TipCallback;
import com.alderia.unitedconstruction.utils.FastClick;
import com.alderia.unitedconstruction.utils.GAcitvity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyPersonalActivity extends BaseActivity implements OnClickListener {

	/**
	 * Request codes for the three EditDataActivity launches; their replies are accepted only with
	 * result code 200, not RESULT_OK, and only when data is non-null.
	 */
	private final int MODIFY_NICKNAME = 101;
	private final int MODIFY_TRUENAME = 102;
	private final int MODIFY_PHONE = 103;

	LinearLayout ll_my_personal_heard, ll_my_personal_name,
			ll_my_personal_real_name, ll_my_personal_phone,
			ll_my_personal_gender, ll_my_personal_address,
			ll_my_personal_change;
	ImageView img_my_personal_heard;
	TextView tv_my_personal_name, tv_my_personal_real_name,
			tv_my_personal_phone, tv_my_personal_gender,
			tv_my_personal_address, tv_my_personal_change;
	Button bt_my_personal_exit;

	/**
	 * A single Intent is reused for every EditDataActivity launch; each launch resets the class
	 * and overwrites both the "type" and "data" extras, so no value from an earlier row carries
	 * over.
	 */
	Intent intent = new Intent();

	ImageLoader imageLoader = ImageLoader.getInstance();

	// 裁剪
	private String photoSavePath;
	/**
	 * Name of the file the camera writes into photoSavePath; it is renamed with the current time
	 * before each capture and read back in onActivityResult to rebuild the path, so the two must
	 * stay in step.
	 */
	private String photoSaveName;

	/**
	 * PHOTOZOOM and PHOTOTAKE both end by launching ClipActivity under IMAGE_COMPLETE, whose
	 * result holds the cropped file path.
	 */
	public static final int PHOTOZOOM = 100; // 相册
	public static final int PHOTOTAKE = 200; // 拍照
	public static final int IMAGE_COMPLETE = 300; // 结果
	public static final int CROPREQCODE = 400; // 裁剪
	/**
	 * Source image path handed to ClipActivity, taken either from the gallery row or from the
	 * camera output file.
	 */
	private String path;
	/**
	 * Cropped avatar path returned by ClipActivity; it stays null until a crop completes and is
	 * passed as the avatar argument to saveInfo.
	 */
	private String temppath;

	/**
	 * 请求CAMERA权限码
	 */
	public static final int MY_REQUEST_CODE = 5;

	/**
	 * 昵称
	 */
	String nickName;
	/**
	 * 真实姓名
	 */
	String trueName;
	/**
	 * 性别
	 */
	String gender;
	/**
	 * 手机号
	 */
	String phone;
	/**
	 * Region chosen in the city dialog; these stay null until a choice is made, so a save without
	 * a region choice passes null ids to saveInfo.
	 */
	String provinceId;
	String cityId;
	String districtId;
	String province;
	String city;
	String district;
	private LayoutInflater layoutInflater;
	/**
	 * 拍照弹出dialog
	 */
	private PopupWindow popWindow;

	/**
	 * 拍照
	 */
	private TextView photograph;
	/**
	 * 从相册上传
	 */
	private TextView albums;

	/**
	 * 取消
	 */
	private LinearLayout cancel;

	/**
	 * Seeded from Contants.user in init and replaced by each dialog choice, so the city dialog
	 * reopens on the last selection.
	 */
	CityNameModel mCityNameModel;// 当前选择的地址

	@Override
	protected String getPageTitle() {
		return "个人资料";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_my_personal_data;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		// Views must be bound first, because setView attaches listeners to them and init writes
		// user values into them.
		initView();
		setView();
		init();
	}

	private void initView() {
		ll_my_personal_heard = (LinearLayout) findViewById(R.id.ll_my_personal_heard);
		ll_my_personal_name = (LinearLayout) findViewById(R.id.ll_my_personal_name);
		ll_my_personal_real_name = (LinearLayout) findViewById(R.id.ll_my_personal_real_name);
		ll_my_personal_phone = (LinearLayout) findViewById(R.id.ll_my_personal_phone);
		ll_my_personal_gender = (LinearLayout) findViewById(R.id.ll_my_personal_gender);
		ll_my_personal_address = (LinearLayout) findViewById(R.id.ll_my_personal_address);
		ll_my_personal_change = (LinearLayout) findViewById(R.id.ll_my_personal_change);

		img_my_personal_heard = (ImageView) findViewById(R.id.img_my_personal_heard);

		tv_my_personal_name = (TextView) findViewById(R.id.tv_my_personal_name);
		tv_my_personal_real_name = (TextView) findViewById(R.id.tv_my_personal_real_name);
		tv_my_personal_phone = (TextView) findViewById(R.id.tv_my_personal_phone);
		tv_my_personal_gender = (TextView) findViewById(R.id.tv_my_personal_gender);
		tv_my_personal_address = (TextView) findViewById(R.id.tv_my_personal_address);
		tv_my_personal_change = (TextView) findViewById(R.id.tv_my_personal_change);

		bt_my_personal_exit = (Button) findViewById(R.id.bt_my_personal_exit);

	}

	private void setView() {
		// 右上角保存按钮
		setRightGrayText("保存");
		// The right title area acts as the save button; its click is handled by the R.id.ll_right
		// case in onClick.
		ll_right.setOnClickListener(this);

		ll_my_personal_heard.setOnClickListener(this);
		ll_my_personal_name.setOnClickListener(this);
		ll_my_personal_real_name.setOnClickListener(this);
		ll_my_personal_phone.setOnClickListener(this);
		ll_my_personal_gender.setOnClickListener(this);
		ll_my_personal_address.setOnClickListener(this);
		ll_my_personal_change.setOnClickListener(this);
		bt_my_personal_exit.setOnClickListener(this);
	}

	private void init() {
		// 裁剪
		File file = new File(Environment.getExternalStorageDirectory(),
				"ClipHeadPhoto/cache");
		// Creates the cache folder up front so the camera output file and the crop source have a
		// directory to live in.
		if (!file.exists()) {
			file.mkdirs();
		}
		photoSavePath = Environment.getExternalStorageDirectory()
				+ "/ClipHeadPhoto/cache/";
		// Initial name only; insertDummyContact replaces it with a fresh timestamp before every
		// capture.
		photoSaveName = System.currentTimeMillis() + ".png";
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initLoder();
		tv_my_personal_name.setText(Contants.user.getNickname());
		tv_my_personal_real_name.setText(Contants.user.getTrueName());
		tv_my_personal_phone.setText(Contants.user.getPhone());
		// Gender code "0" shows 女 and "1" shows 男; any other value, null included, shows the
		// selection prompt.
		if ("0".equals(Contants.user.getGender())) {
			tv_my_personal_gender.setText("女");
		} else if ("1".equals(Contants.user.getGender()))
			tv_my_personal_gender.setText("男");
		else {
			tv_my_personal_gender.setText("请选择性别");
		}
		// Only a null province name counts as no region; otherwise the three names are joined
		// without separators, so province A, city B and district C display as ABC.
		if (Contants.user.getProvinceName()==null) {
			tv_my_personal_address.setText("请选择地区");
		}else{
			tv_my_personal_address.setText(Contants.user.getProvinceName()
					+ Contants.user.getCityName()
					+ Contants.user.getDistrictName());
		}
		// Copies the stored region into the model the city dialog starts from, so its first
		// opening shows the saved address.
		mCityNameModel = new CityNameModel();
		mCityNameModel.setProvince(Contants.user.getProvinceName());
		mCityNameModel.setProvinceId(Contants.user.getProvinceId());
		mCityNameModel.setCity(Contants.user.getCityName());
		mCityNameModel.setCityId(Contants.user.getCityId());
		mCityNameModel.setDistrict(Contants.user.getDistrictName());
		mCityNameModel.setDistrictId(Contants.user.getDistrictId());
	}

	public void initLoder() {
		// The empty-URI and failure images are both the default head, so a user with no avatar URL
		// or an unreachable one still sees a placeholder; results are cached in memory and on
		// disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.bg_user_default_head)
				.showImageOnFail(R.drawable.bg_user_default_head)
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(Contants.user.getAvatar(),
				img_my_personal_heard, options);
	}

	/**
	 * Created as a field initializer on the main thread, so its messages are handled on the UI
	 * thread and may touch views directly.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Save reply: msg.obj is a User that gets the password hash, password and token copied
			// from the current Contants.user before it replaces it, keeping the session
			// credentials in place.
			case 1:
				T.showLong(mContext, "保存成功");
				User user = (User) msg.obj;
				user.setPasswordMd5(Contants.user.getPasswordMd5());
				user.setPassword(Contants.user.getPassword());
				user.setToken(Contants.user.getToken());
				Contants.user = user;
				// The chat client's cached display info is refreshed only while it is connected;
				// the nickname is used unless null or empty, in which case the username is used.
				if (ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIMClient
						.getInstance().getCurrentConnectionStatus()) {
					String name;
					if (Contants.user.getNickname() != null && !TextUtils.isEmpty(Contants.user.getNickname())) {
						name = Contants.user.getNickname();
					} else {
						name = Contants.user.getUsername();
					}
					RongIM.getInstance().refreshUserInfoCache(new UserInfo(Contants.user.getId(), name, Uri.parse(Contants.user.getAvatar())));
				}
				// The merged user is written under Contants.ACACHE_User before finishing, so the
				// stored copy matches the global one.
				ACache.get(mContext).put(Contants.ACACHE_User, Contants.user);
				finish();
				break;
			case 2:
				// Logout reply: opens role choice, removes the stored user, logs out of the chat
				// client if connected, clears the global user and login type, then finishes this
				// activity and calls AppManager's finishActivities.
				GAcitvity.goRoleChoice(mContext, true);
				ACache.get(mContext).remove(Contants.ACACHE_User);
				if (ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIMClient
						.getInstance().getCurrentConnectionStatus()) {
					RongIM.getInstance().logout();
				}
				Contants.user = null;
				Contants.loginType = null;
				finish();
				AppManager.getInstance().finishActivities();
				break;
			}
		}
	};

	private void showPopupWindow(View parent) {

		// The popup and its listeners are built once and reused; later calls only reapply the
		// style settings and show it centred over the parent.
		if (popWindow == null) {
			View view = layoutInflater.inflate(R.layout.pop_select_photo, null);
			popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			initPop(view);
		}
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		// A background drawable is set so that, together with outside-touchable and focusable,
		// taps outside the content and the back key can dismiss the popup.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void initPop(View view) {

		photograph = (TextView) view.findViewById(R.id.photograph);
		albums = (TextView) view.findViewById(R.id.albums);

		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		photograph.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The popup is closed first, then the runtime permission check decides whether the
				// camera opens now or after a request.
				popWindow.dismiss();
				// 调用系统API打开相机(6.0+修改为动态权限)
				insertDummyContactWrapper();
			}
		});
		albums.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();

				// Gallery pick of any image type; the chosen content URI comes back under
				// PHOTOZOOM.
				Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
				openAlbumIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(openAlbumIntent, PHOTOZOOM);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
			}
		});
	}

	/**
	 * Decodes the whole file at full size; returns null when the file does not exist (the
	 * exception is printed) or when BitmapFactory cannot decode it.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery result: the content URI is resolved to a file path through the MediaStore DATA
		// column of the first row, and that path is sent to ClipActivity.
		if (resultCode == RESULT_OK && requestCode == PHOTOZOOM) {
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
			// 跳转到裁剪页面
			Intent intent = new Intent(mContext, ClipActivity.class);
			intent.putExtra("path", path);
			startActivityForResult(intent, IMAGE_COMPLETE);
		}
		if (resultCode == RESULT_OK && requestCode == PHOTOTAKE) {
			// Camera result: the photo was written to the file named before launch, so the path is
			// rebuilt from photoSavePath and photoSaveName instead of being read from data.
			path = photoSavePath + photoSaveName;
			Uri.fromFile(new File(path));
			// 跳转到裁剪页面
			Intent intent = new Intent(mContext, ClipActivity.class);
			intent.putExtra("path", path);
			startActivityForResult(intent, IMAGE_COMPLETE);
		}
		// 获取裁剪后的图片路径然后根据路径显示图片
		if (resultCode == RESULT_OK && requestCode == IMAGE_COMPLETE) {
			// Crop result: the cropped file is shown at once as the avatar, but it is only
			// uploaded when the user taps save.
			temppath = data.getStringExtra("path");
			L.i(temppath);
			img_my_personal_heard.setImageBitmap(getLoacalBitmap(temppath));
            
		}
		
		
		// Each edit reply updates both its pending field and its label; onClick later prefers the
		// pending field over Contants.user when reopening that editor.
		if (data != null) {
			if (resultCode == 200 && requestCode == MODIFY_NICKNAME) {
				nickName = data.getStringExtra("data");
				tv_my_personal_name.setText(nickName);
			}
			if (resultCode == 200 && requestCode == MODIFY_TRUENAME) {
				trueName = data.getStringExtra("data");
				tv_my_personal_real_name.setText(trueName);
			}
			if (resultCode == 200 && requestCode == MODIFY_PHONE) {
				phone = data.getStringExtra("data");
				tv_my_personal_phone.setText(phone);
			}
		}
	}

	/**
	 * 获取相机和存储权限后打开相机
	 */
	private void insertDummyContactWrapper() {
		// 判断权限获取是否满足的条件
		int cameraPermission = ContextCompat.checkSelfPermission(mContext,
				Manifest.permission.CAMERA);
		// Both camera and read-storage must be granted to go straight to the camera; if either is
		// missing, both are requested together under MY_REQUEST_CODE.
		int storePermission = ContextCompat.checkSelfPermission(mContext,
				Manifest.permission.READ_EXTERNAL_STORAGE);

		// 权限满足条件 直接调取相关操作
		if (cameraPermission == PackageManager.PERMISSION_GRANTED
				&& storePermission == PackageManager.PERMISSION_GRANTED) {
			insertDummyContact();
		} else {
			// 权限不满足 需要申请权限 由于需要申请权限的不止一个 将他们以数组形式添加
			ArrayList<String> permissionsList = new ArrayList<String>();
			permissionsList.add(Manifest.permission.CAMERA);
			permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			if (permissionsList.size() > 0) {
				// 打开相机和保存需要权限通过
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.CAMERA)) {
					// When a rationale is due for CAMERA, DialogTip explains first and the request
					// is made only if its callback reports true; otherwise the camera is not
					// opened.
					DialogTip.customlTip(
							mContext,
							2,
							false,
							"打开照相机和保存照片需要您的授权，不授权将无法进行下一步操作",
							new TipCallback() {
								@Override
								public void tipCallback(boolean onClick) {
									if (onClick) {
										requestPermissions(
												permissionsList.toArray(new String[permissionsList
														.size()]),
												MY_REQUEST_CODE);
									}
								}
							});
				} else {// 申请获取权限
					// 与上面同理
					requestPermissions(
							permissionsList.toArray(new String[permissionsList
									.size()]), MY_REQUEST_CODE);
				}
			}
		}
	}

	private void insertDummyContact() {
		// 调用系统API打开相机
		photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
		// The timestamped name set just above gives every capture its own file; the camera writes
		// the full image to this file URI, which onActivityResult rebuilds from the same two
		// fields.
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(photoSavePath, photoSaveName));
		openCameraIntent.putExtra("orientation", 0);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, PHOTOTAKE);
	}

	/**
	 * 用户选择是否允许权限执行回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// 当requestCode的值与MY_REQUEST_CODE相同
		case MY_REQUEST_CODE: {
			// Both entries start as denied and are then overwritten from the result arrays, so a
			// permission missing from the arrays (an interrupted request) counts as denied.
			Map<String, Integer> perms = new HashMap<String, Integer>();
			// Initialize the map with both permissions
			perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
			perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
			// grantResults runs parallel to permissions; an entry for any other permission is
			// added to the map but never checked.
			for (int i = 0; i < permissions.length; i++) {
				// 同意返回0，拒绝返回-1
				perms.put(permissions[i], grantResults[i]);
			}

			// 两项权限都已允许
			if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					&& perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				// All Permissions Granted
				insertDummyContact();
			} else {// CANCEL
				// After a denial with no rationale due (the user chose not to be asked again), a
				// dialog explains where to grant access in settings, and both buttons only close
				// it; if a rationale is still due, nothing more is shown and the avatar row can be
				// tapped again.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)) {
					AlertDialog dialog = new AlertDialog.Builder(this)
							.setMessage(
									"打开照相机和保存照片需要您的授权，不授权将无法进行下一步操作！"
											+ "打开授权可以在“设置-隐私和安全-应用程序许可-相机-联建-ON  存储-联建-NO”")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create();
					dialog.show();

				}
			}
		}
			break;
		// Other request codes are passed through to the base implementation.
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_my_personal_exit:
			// Logout is sent with the current id, token and login type; the reply is handled in
			// mHandler, which tears down local state.
			HttpTask.logout(mContext, mHandler, false, Contants.user.getId(), Contants.user.getToken(), Contants.loginType);
			break;

		case R.id.ll_my_personal_heard:
			showPopupWindow(v);
			break;

		case R.id.ll_my_personal_name:
			// 修改昵称
			intent.setClass(mContext, EditDataActivity.class);
			intent.putExtra("type", 1);
			// A value already edited on this screen is handed back to the editor in place of the
			// stored one, so repeated edits start from the pending text.
			if (nickName == null) {
				intent.putExtra("data", Contants.user.getNickname());
			} else {
				intent.putExtra("data", nickName);
			}
			startActivityForResult(intent, MODIFY_NICKNAME);
			break;
		case R.id.ll_my_personal_real_name:
			// 修改真实姓名
			intent.setClass(mContext, EditDataActivity.class);
			intent.putExtra("type", 2);
			if (trueName == null) {
				intent.putExtra("data", Contants.user.getTrueName());
			} else {
				intent.putExtra("data", trueName);
			}
			startActivityForResult(intent, MODIFY_TRUENAME);
			break;
		case R.id.ll_my_personal_phone:
			// 修改手机号
			intent.setClass(mContext, EditDataActivity.class);
			intent.putExtra("type", 3);
			if (phone == null) {
				intent.putExtra("data", Contants.user.getPhone());
			} else {
				intent.putExtra("data", phone);
			}
			startActivityForResult(intent, MODIFY_PHONE);
			break;
		case R.id.ll_my_personal_gender:
			// The label's current text decides which gender icon starts selected.
			dialogTip(tv_my_personal_gender.getText().toString());
			break;
		case R.id.ll_my_personal_address:
			oldSelectCity();
			break;
		case R.id.ll_my_personal_change:
			// Login types "2", "3" and "4" are stopped here; any other value, null included, goes
			// on to the password flow.
			if ("2".equals(Contants.user.getLoginType())||"3".equals(Contants.user.getLoginType())||"4".equals(Contants.user.getLoginType())) {
				T.showShort(mContext, "第三方登录用户无需修改密码");
			} else {
				GAcitvity.goForgetPasswordTwo(mContext, "", false);
			}
			break;
		
		case R.id.ll_right:
			// The save is only sent when FastClick.isFastClick() returns true; all pending fields,
			// temppath included, go in one request, and any left unedited are still null.
			if (FastClick.isFastClick()) {
				HttpTask.saveInfo(mContext, mHandler, false, temppath, Contants.user.getId(), Contants.user.getToken(), nickName, trueName, phone, gender, provinceId, cityId, districtId);	
				}
			break;
		}
	}

	/**
	 * 旧版弹出三级联动
	 */
	private CityDialog dialog;

	private void oldSelectCity() {
		CityDialog.InputListener listener = new CityDialog.InputListener() {
			@Override
			public void getText(CityNameModel cityNameModel) {
				// The whole model is kept so the dialog can reopen on it, and names and ids are
				// copied into the fields saveInfo sends; a null or empty province shows the
				// placeholder instead.
				mCityNameModel = cityNameModel;
				province = cityNameModel.getProvince();
				city = cityNameModel.getCity();
				district = cityNameModel.getDistrict();
				provinceId = cityNameModel.getProvinceId();
				cityId = cityNameModel.getCityId();
				districtId = cityNameModel.getDistrictId();
				if (province != null && !"".equals(province)) {
					tv_my_personal_address.setText(province + city + district);
				} else {
					tv_my_personal_address.setText("请选择地点");
				}
			}
		};
		dialog = new CityDialog(mContext, listener, mCityNameModel, 3);
		dialog.show();

		// 将dialog的话 默认是在手机窗口居中 所以需要将dialog设置到底部
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// 设置dialog显示对话框的动画效果
		window.setWindowAnimations(R.style.citystyle);
		// 设置dialog矩形窗口的位置
		window.getDecorView().setPadding(0, 0, 0, 0);
		// 获取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		// The screen width in pixels becomes the dialog width, so with zero decor padding and
		// bottom gravity the picker spans edge to edge with content height.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		// 设置新的dialog对话框矩形窗口的尺寸
		lp.width = dm.widthPixels;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.x = 0;
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * 性别
	 */
	protected void dialogTip(String sex) {

		// A new dialog is built on every tap; its only effect outside itself is the gender code
		// and label it writes.
		final Dialog dlg = new Dialog(this, R.style.dialogTheme);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View window = inflater.inflate(R.layout.dialog_edit_gender, null);
		dlg.setContentView(window);
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);

		final ImageView img_gender_boy = (ImageView) window
				.findViewById(R.id.img_gender_boy);
		final ImageView img_gender_girl = (ImageView) window
				.findViewById(R.id.img_gender_girl);
		LinearLayout ll_gender_boy = (LinearLayout) window
				.findViewById(R.id.ll_gender_boy);
		LinearLayout ll_gender_girl = (LinearLayout) window
				.findViewById(R.id.ll_gender_girl);

		// Preselects from the label text: 男 marks boy, 女 marks girl, and the prompt text leaves
		// both unmarked.
		if ("男".equals(sex)) {
			img_gender_boy.setImageResource(R.drawable.xingbiexz_icon);
			img_gender_girl.setImageResource(R.drawable.xingbiewxz_icon);
		} else if ("女".equals(sex)) {
			img_gender_boy.setImageResource(R.drawable.xingbiewxz_icon);
			img_gender_girl.setImageResource(R.drawable.xingbiexz_icon);
		} else {
			img_gender_boy.setImageResource(R.drawable.xingbiewxz_icon);
			img_gender_girl.setImageResource(R.drawable.xingbiewxz_icon);
		}
		ll_gender_boy.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				img_gender_boy.setImageResource(R.drawable.xingbiexz_icon);
				img_gender_girl.setImageResource(R.drawable.xingbiewxz_icon);
				// Codes match those read in init, "1" for 男 and "0" for 女; the value is only sent
				// at the next save.
				gender = "1";
				tv_my_personal_gender.setText("男");
				dlg.cancel();
			}
		});

		ll_gender_girl.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				img_gender_boy.setImageResource(R.drawable.xingbiewxz_icon);
				img_gender_girl.setImageResource(R.drawable.xingbiexz_icon);
				// Setting "0" here and showing 女 keeps the label consistent with what init would
				// show for the same code after a save.
				gender = "0";
				tv_my_personal_gender.setText("女");
				dlg.cancel();
			}
		});
	}

}
