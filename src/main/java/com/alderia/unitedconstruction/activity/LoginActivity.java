/*
 * Signs a user in, either with an account and password or through a third-party platform, and
 * stores the resulting user in Contants.user and in an ACache entry. The password path checks the
 * fields, hashes the password and picks a request by Contants.loginType ("1" to "4"). Types 1 and
 * 4, and the open-id login, hand mHandler to HttpTask, while types 2 and 3 use requestUrl
 * callbacks. The third-party path asks ShareSDK for the profile; its PlatformActionListener
 * callbacks post to handler, whose Callback then starts the open-id login. A chat token requested
 * for types 1 and 2 is cached by mHandler before connecting to RongIM.
 */
package com.alderia.unitedconstruction.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.sytetor.app.AppManager;
import com.sytetor.model.ResponseModel;
import com.sytetor.utils.ACache;
import com.sytetor.utils.DiaUts;
import com.sytetor.utils.Installation;
import com.sytetor.utils.KeyBoardUtils;
import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.sytetor.utils.ZyjUts;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.activity.franchiseedriver.FranchiseeDriverMainActivity;
import com.alderia.unitedconstruction.http.HttpUrl;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.http.WzhGson;
import com.alderia.unitedconstruction.model.RongModel;
import com.alderia.unitedconstruction.model.User;
import com.alderia.unitedconstruction.model.UserInfo;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.FastClick;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.utils.WzhL;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener, as the Callback of handler and as the ShareSDK listener, so
 * clicks, platform callbacks and the messages they post all end in this one instance.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {
    EditText et_login_phone;
    EditText et_login_password;
    Button bt_login_determine;
    /**
     * phone, password and passwordMd5 are set on each login click, and token is fixed once in
     * init; mHandler and the login callbacks copy them onto Contants.user after a successful
     * reply.
     */
    String phone;
    String password;
    String passwordMd5;
    String token;
    TextView tv_login_forget;
    LinearLayout ll_login_weixin;
    LinearLayout ll_login_qq;
    LinearLayout ll_login_sina;
    /**
     * Request codes compared in onActivityResult; only a successful REQUEST_SignUp result has an
     * effect.
     */
    public static int REQUEST_Forget = 10;
    public static int REQUEST_SignUp = 11;
    /**
     * Read from the "isExit" intent extra; when true, a successful login in mHandler navigates
     * onward instead of just finishing.
     */
    boolean isExit = false;

    LinearLayout ll_three_login;
    /**
     * These what-codes go only to handler; MSG_AUTH_ERROR shares the value 3 with mHandler's login
     * case, but the two handlers receive different messages.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    private static final int GET_THIRD_INFO_SUCCESS = 5;
    private Handler handler;
    /**
     * openId and type, together with icon and name below, are filled from the third-party profile
     * just before the open-id login request.
     */
    String openId;
    int type;

    private OnLoginListener signupListener;
    ProgressDialog dialogLogin;
    String icon;
    String name;


    @Override
    protected String getPageTitle() {
        return "账号登录";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        // Views must be found before setView attaches listeners and before init fills the fields
        // from the saved user.
        initView();
        setView();
        init();
    }

    private void initView() {
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        bt_login_determine = (Button) findViewById(R.id.bt_login_determine);
        tv_login_forget = (TextView) findViewById(R.id.tv_login_forget);
        ll_login_weixin = (LinearLayout) findViewById(R.id.ll_login_weixin);
        ll_login_qq = (LinearLayout) findViewById(R.id.ll_login_qq);
        ll_login_sina = (LinearLayout) findViewById(R.id.ll_login_sina);
        ll_three_login = (LinearLayout) findViewById(R.id.ll_three_login);
    }

    private void setView() {
        setRightText();
        // The right-hand title item opens registration and is hidden in init for every loginType
        // other than "1".
        ll_right.setOnClickListener(this);
        tv_right.setText("注册");
        tv_login_forget.setOnClickListener(this);
        bt_login_determine.setOnClickListener(this);
        ll_login_weixin.setOnClickListener(this);
        ll_login_qq.setOnClickListener(this);
        ll_login_sina.setOnClickListener(this);
    }

    private void init() {
        // The Handler is bound to the looper of the thread running init, so ShareSDK results
        // posted through it are handled there.
        handler = new Handler(this);
        ShareSDK.initSDK(mContext);

        signupListener = new OnLoginListener() {
            @Override
            public boolean onSignin(String accessToken,
                                    HashMap<String, Object> userInfo) {
                return false;
            }

            @Override
            public boolean onSignUp(UserInfo info) {
                return false;
            }
        };

        // Defaults to false when the extra is absent.
        isExit = getIntent().getBooleanExtra("isExit", false);
        // The push registration id is used when it is non-null and non-empty; otherwise
        // Installation.id supplies the token, so a null or "" mRegId both fall back.
        if (Contants.mRegId != null && !"".equals(Contants.mRegId)) {
            token = Contants.mRegId;
        } else {
            token = Installation.id(mContext);
        }
        // Prefills the form only for a saved user whose own login type is "1"; the password is set
        // only when the saved one is non-null.
        if (Contants.user != null && "1".equals(Contants.user.getLoginType())) {
            et_login_phone.setText(Contants.user.getUsername());
            if (Contants.user.getPassword() != null) {
                et_login_password.setText(Contants.user.getPassword());
            }
        }

        // Third-party login, forgotten password and registration are offered only for loginType
        // "1".
        if (!"1".equals(Contants.loginType)) {
            ll_three_login.setVisibility(View.GONE);
            tv_login_forget.setVisibility(View.GONE);
            ll_right.setVisibility(View.GONE);
        }
    }

    // 连接融云服务器
    private void connect(RongModel rongModel) {
        // Connects only when running in the main process, whose name equals the package name; any
        // other process skips RongIM entirely.
        if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(rongModel.getToken(), new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.d("LoginActivity", "--onTokenIncorrect");
                }

                @Override
                public void onSuccess(String userid) {
                    Log.d("LoginActivity", "--onSuccess" + userid);
                    // The provider reads Contants.user each time it is asked, so it reflects
                    // whichever user is current at that moment, not the one at connect time.
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public io.rong.imlib.model.UserInfo getUserInfo(String userId) {
                            String name;
                            // Display name falls back in order nickname, trueName, username; for
                            // example an empty nickname with a set trueName yields the trueName.
                            if (Contants.user.getNickname() != null && !TextUtils.isEmpty(Contants.user.getNickname())) {
                                name = Contants.user.getNickname();
                            } else if (Contants.user.getTrueName() != null && !TextUtils.isEmpty(Contants.user.getTrueName())) {
                                name = Contants.user.getTrueName();
                            } else {
                                name = Contants.user.getUsername();
                            }
                            return new io.rong.imlib.model.UserInfo(Contants.user.getId(), name, Uri.parse(Contants.user.getAvatar()));
                        }
                    }, true);

                    // Same fallback as the provider, used to refresh RongIM's cached entry for the
                    // current user right after connecting.
                    String name;
                    if (Contants.user.getNickname() != null && !TextUtils.isEmpty(Contants.user.getNickname())) {
                        name = Contants.user.getNickname();
                    } else if (Contants.user.getTrueName() != null && !TextUtils.isEmpty(Contants.user.getTrueName())) {
                        name = Contants.user.getTrueName();
                    } else {
                        name = Contants.user.getUsername();
                    }
                    RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(Contants.user.getId(), name, Uri.parse(Contants.user.getAvatar())));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("LoginActivity", "--onError" + errorCode);
                }
            });
        }
    }

    /**
     * Receives HttpTask results: what 3 carries a User from a successful login, what 111 a
     * RongModel holding the chat token.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Reached after a User arrives; the broadcast goes out before Contants.user is
                // replaced.
                case 3:
                    Intent intent = new Intent();
                    intent.setAction("com.role");
                    sendBroadcast(intent);
                    KeyBoardUtils.closeKeybord(et_login_password, mContext);
                    // The server's User replaces the global one, so the locally entered password,
                    // its hash and the device token are reattached afterwards.
                    Contants.user = (User) msg.obj;
                    Contants.user.setPassword(password);
                    Contants.user.setPasswordMd5(passwordMd5);
                    Contants.user.setToken(token);
                    // Only loginType "1" requests a chat token here; the reply comes back to this
                    // handler as what 111.
                    if ("1".equals(Contants.loginType)) {
                        HttpTask.getChatToken(mContext, mHandler, false, Contants.user.getId(), Contants.loginType);
                    }
                    // With isExit, types 1 and 4 cache the user and open their main screen, while
                    // types 2 and 3 only show a message and leave this screen open.
                    if (isExit) {
                        if ("1".equals(Contants.loginType)) {
                            ACache.get(mContext).put(Contants.ACACHE_User, Contants.user);
                            GAcitvity.goMyUserMain(mContext, false, "one");
                            finish();

                        } else if ("2".equals(Contants.loginType)) {
                            T.showShort(mContext, "暂无加盟商入口");
                        } else if ("3".equals(Contants.loginType)) {
                            T.showShort(mContext, "暂无加司机入口");
                        } else if ("4".equals(Contants.loginType)) {
                            L.i("loginType=" + Contants.loginType + " " + Contants.ACACHE_MONITORS);
                            ACache.get(mContext).put(Contants.ACACHE_MONITORS, Contants.user);
                            GAcitvity.goProject(mContext);
                            finish();
                        }
                    } else {
                        // Without isExit the activity simply finishes and returns to whatever
                        // started it.
                        L.i("正常登录finish");
                        finish();
                    }

                    break;
                // Stores the chat token on the current user before caching, so the cached copy
                // includes it; type 1 overwrites the entry written in case 3.
                case 111:// 获取融云token
                    RongModel rongModel = (RongModel) msg.obj;
                    Contants.user.setRongToken(rongModel.getToken());
                    // The cache key follows loginType; type "3" is not recached here.
                    if ("1".equals(Contants.loginType)) {
                        ACache.get(mContext).put(Contants.ACACHE_User, Contants.user);
                    } else if ("2".equals(Contants.loginType)) {
                        ACache.get(mContext).put(Contants.ACACHE_JOINING_TRADER, Contants.user);
                    } else if ("4".equals(Contants.loginType)) {
                        ACache.get(mContext).put(Contants.ACACHE_MONITORS, Contants.user);
                    }
                    // Connects to RongIM only after the token is saved, using the same RongModel.
                    connect(rongModel);
                    break;

                default:
                    break;
            }

        }

        ;
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login_determine:
                // Checks run in order: empty account, empty password, then ZyjUts.checkPassWord;
                // the first failure stops and no request is sent.
                password = et_login_password.getText().toString().trim();
                if ("".equals(et_login_phone.getText().toString().trim())) {
                    T.showShort(mContext, "账号不能为空");
                } else if ("".equals(password)) {
                    T.showShort(mContext, "密码不能为空");
                } else if (ZyjUts.checkPassWord(password, mContext)) {
                    // The request is sent only when FastClick.isFastClick() returns true;
                    // otherwise the click is ignored.
                    if (FastClick.isFastClick()) {
                        // The account is read untrimmed here, whereas the emptiness check above
                        // used the trimmed text.
                        phone = et_login_phone.getText().toString();
                        // passwordMd5 is the MD5 string of the trimmed password passed through
                        // ZyjUts.toUpperCase over its whole length, and it is what every login
                        // request sends.
                        passwordMd5 = ZyjUts.toUpperCase(ZyjUts.getMD5(password).getBytes(), 0, ZyjUts.getMD5(password).length());
                        // Type 1 uses userLogin and type 4 seerLogin, both replying to mHandler;
                        // types 2 and 3 use their own requestUrl calls; any other value sends
                        // nothing.
                        if ("1".equals(Contants.loginType)) {

                            HttpTask.userLogin(mContext, mHandler, true, token, phone, passwordMd5);
                        } else if ("2".equals(Contants.loginType)) {
                            franchiseeLogin(token, phone, passwordMd5);
                        } else if ("3".equals(Contants.loginType)) {
                            driverLogin(token, phone, passwordMd5);
                        } else if ("4".equals(Contants.loginType)) {
                            HttpTask.seerLogin(mContext, mHandler, true, token, phone, passwordMd5);
                        }
                    }
                }


                break;
            case R.id.tv_login_forget:
                GAcitvity.goForgetPassword(mContext);
                break;
            case R.id.ll_login_weixin:
                if (FastClick.isFastClick()) {
                    // The progress dialog is created before authorizing and dismissed in
                    // handleMessage by whichever cancel, error or complete message arrives.
                    dialogLogin = DiaUts.getPd(mContext, "请稍后", true);
                    Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                    authorize(weixin);
                }

                break;
            case R.id.ll_login_qq:
                if (FastClick.isFastClick()) {
                    dialogLogin = DiaUts.getPd(mContext, "请稍后", true);
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    authorize(qq);
                }

                break;
            case R.id.ll_login_sina:
                if (FastClick.isFastClick()) {
                    dialogLogin = DiaUts.getPd(mContext, "请稍后", true);
                    Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                    authorize(sina);
                }

                break;
            case R.id.ll_right:
                GAcitvity.goRegistered(mContext, isExit);
                break;
            default:
                break;
        }

    }

    private void authorize(Platform plat) {
        // A still-valid stored authorization is removed first, so each tap asks the platform again
        // instead of reusing the old account.
        if (plat.isValid()) {
            plat.removeAccount();
        }
        // Results of showUser come back to onComplete, onError or onCancel of this activity.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
        plat.showUser(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_Forget && resultCode == Activity.RESULT_OK) {
        }
        // A successful sign-up closes this screen through AppManager.
        if (requestCode == REQUEST_SignUp && resultCode == Activity.RESULT_OK) {
            AppManager.getInstance().finishActivity((Activity) mContext);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on handler's thread for the messages posted by the ShareSDK callbacks; every case
        // except default dismisses the dialog if one exists.
        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                if (dialogLogin != null) {
                    dialogLogin.dismiss();
                }
                // 取消授权
                Toast.makeText(mContext, "授权已取消", Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_ERROR:
                if (dialogLogin != null) {
                    dialogLogin.dismiss();
                }
                // 授权失败
                break;
            case MSG_AUTH_COMPLETE:
                if (dialogLogin != null) {
                    dialogLogin.dismiss();
                }
                // 授权完成
                Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                break;
            // Sent right after MSG_AUTH_COMPLETE by onComplete; the User here holds only the
            // platform id, token, nickname and avatar.
            case GET_THIRD_INFO_SUCCESS:
                if (dialogLogin != null) {
                    dialogLogin.dismiss();
                }

                User user = (User) msg.obj;
                openId = user.getId();
                icon = user.getAvatar();
                name = user.getNickname();
                // The numeric platform type travels in the bundle; for QQ it is 2 and is sent as
                // the string "2".
                type = msg.getData().getInt("type");
                L.i("第三方登录");
                // The open-id login uses the device token field, not the platform access token,
                // and its reply goes to mHandler.
                HttpTask.loginByOpenIdUser(mContext, mHandler, true,openId,token, type + "", icon, name);

                break;

            default:

                break;
        }
        // Returning false lets the Handler's own handleMessage run too, which for a plain Handler
        // does nothing.
        return false;
    }

    /**
     * 用户资料加载完成时调用
     */
    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // Only the user-info action is handled; other actions complete silently.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{platform.getName(), res};
            // Posts MSG_AUTH_COMPLETE first, so on the same handler it is processed before
            // GET_THIRD_INFO_SUCCESS posted below.
            handler.sendMessage(msg);
            PlatformDb platDB = platform.getDb(); // 获取数平台数据DB
            // 通过DB获取各种数据
            String token = platDB.getToken(); // 获取授权token
            String gender = platDB.getUserGender(); // 获取用户性别，m = 男, f = 女
            // ，如果微信没有设置性别,默认返回null
            String icon = platDB.getUserIcon(); // 获取用户头像
            String id = platDB.getUserId(); // 获取用户ID
            String name = platDB.getUserName(); // 获取用户名字
            // Maps the platform name to a login type: SinaWeibo 4, Wechat 3, QQ 2; any other name
            // keeps 0.
            int type = 0;
            switch (platform.getName()) {
                case "SinaWeibo":
                    type = 4;
                    break;
                case "Wechat":
                    type = 3;
                    break;
                case "QQ":
                    type = 2;
                    break;
            }
            L.i("1type0=" + gender + " " + icon + " " + id + " " + name);

            // The profile is packed into a User so handleMessage can read id, avatar and nickname
            // from one object.
            User user = new User();
            user.setLoginType(type + "");

            user.setId(id);
            user.setAccess_token(token);
            user.setNickname(name);
            user.setAvatar(icon);

            Message message = new Message();
            message.what = GET_THIRD_INFO_SUCCESS;
            message.obj = user;

            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            message.setData(bundle);
            // Posting through handler moves the open-id login onto handler's thread instead of
            // running it inside this callback.
            handler.sendMessage(message);

        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Only a failed user-info request reaches handleMessage, which dismisses the dialog
        // without a message; the throwable is printed for any action.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        t.printStackTrace();
        L.e(t);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Cancellation of the user-info request dismisses the dialog and shows a cancel notice via
        // handleMessage.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    /**
     * Driver login sends the account under the "username" key; on success it parses the response
     * into User, rebuilds the global user and opens the driver main screen.
     */
    private void driverLogin(String token, String username, String pasword) {
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("username", username);
        param.put("password", pasword);

        WzhL.e("map:" + param.keySet().toString());
        requestUrl(param, HttpUrl.DRIVER_LOGIN_DEVICE, true, new OnInternetListener() {
            @Override
            public void onInternet(ResponseModel rm, String json) {
                User user = WzhGson.wzhfromJson(rm.getResponse().toString(), User.class);
                Contants.user = user;
                L.i("登录:" + Contants.user.toString());
                KeyBoardUtils.closeKeybord(et_login_password, mContext);
                Contants.user.setPassword(password);
                Contants.user.setPasswordMd5(passwordMd5);
                Contants.user.setToken(token);
                // The driver is cached under ACACHE_DRIVER and no chat token is requested on this
                // path.
                ACache.get(mContext).put(Contants.ACACHE_DRIVER, Contants.user);
                startPager(FranchiseeDriverMainActivity.class);
                finish();

            }

            @Override
            public void onInternetFail() {

            }
        });
    }

    /**
     * Franchisee login sends the account under the "phone" key, unlike driverLogin, and caches the
     * user under ACACHE_JOINING_TRADER.
     */
    private void franchiseeLogin(String token, String username, String pasword) {
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("phone", username);
        param.put("password", pasword);

        WzhL.e("map:" + param.keySet().toString());
        requestUrl(param, HttpUrl.FRANCHISEE_LOGIN, true, new OnInternetListener() {
            @Override
            public void onInternet(ResponseModel rm, String json) {
                User user = WzhGson.wzhfromJson(rm.getResponse().toString(), User.class);
                Contants.user = user;
                L.i("登录:" + Contants.user.toString());
                KeyBoardUtils.closeKeybord(et_login_password, mContext);
                Contants.user.setPassword(password);
                Contants.user.setPasswordMd5(passwordMd5);
                Contants.user.setToken(token);
                ACache.get(mContext).put(Contants.ACACHE_JOINING_TRADER, Contants.user);
                // 调用登录成功接口取聊天token
                HttpTask.getChatToken(mContext, mHandler, false, Contants.user.getId(), Contants.loginType);
                // The main screen is opened and this activity finished without waiting for the
                // chat token reply sent to mHandler.
                startPager(FranchiseeMainActivity.class);
                finish();

            }

            @Override
            public void onInternetFail() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the password field only when it equals the saved user's password; otherwise,
        // including when that password is null, the field is cleared, and with no saved user
        // nothing changes.
        if (Contants.user != null) {
            if (!et_login_password.getText().toString().equals(Contants.user.getPassword())) {
                et_login_password.setText("");
            }
        }
    }


}
