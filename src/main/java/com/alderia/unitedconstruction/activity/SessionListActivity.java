/*
 * Hosts a two-tab message centre: a system-message fragment and a chat conversation list from the
 * RongIM kit, paged by a ViewPager and TabLayout with custom tab views. The activity also
 * registers itself as RongIM's user-info provider. When asked for someone other than the logged-in
 * user, it starts a server fetch and returns null. The fetched User arrives on mHandler as message
 * 1, and setRongData then installs a provider that answers for that user and pushes the profile
 * into RongIM's cache.
 */
package com.alderia.unitedconstruction.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.MySessionFragmentAdapter;
import com.alderia.unitedconstruction.fragment.SystemMessageFragment;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.FragmentDataModel;
import com.alderia.unitedconstruction.model.User;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.view.MyTabItem;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SessionListActivity extends BaseActivity implements RongIM.UserInfoProvider {
    @Override
    protected String getPageTitle() {
        return "消息中心";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_doctor_online_accepts;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        initView();
        setView();
        init();
    }

    private ViewPager viewPager;
    ArrayList<FragmentDataModel> list;
    private TabLayout tabLayout;

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
    }

    private void setView() {
        setOnlyBack();
    }

    private void init() {
        // Registered here with the false flag; setRongData later registers another provider with
        // true.
        RongIM.setUserInfoProvider(this, false);
        mConversationListFragment = initConversationListFragment();
        setFragment();
    }

    private MySessionFragmentAdapter pagerAdapter;

    private List<Fragment> mFragmentList;
    List<MyTabItem> tabItemList;
    private Fragment mConversationListFragment;

    public void setFragment() {
        list = new ArrayList<>();
        FragmentDataModel mChannelModel1 = new FragmentDataModel();
        mChannelModel1.setName("系统消息");
        mChannelModel1.setId("1");
        list.add(mChannelModel1);

        FragmentDataModel mChannelModel2 = new FragmentDataModel();
        mChannelModel2.setName("我的聊友");
        mChannelModel2.setId("2");
        list.add(mChannelModel2);

        mFragmentList = new ArrayList<>();
        mFragmentList.add(new SystemMessageFragment());
        // Fragment order must match list order: index 0 is system messages, index 1 the
        // conversation list, and tab i takes its label from list.get(i).
        mFragmentList.add(mConversationListFragment);

        pagerAdapter = new MySessionFragmentAdapter(getSupportFragmentManager(), this, list, mFragmentList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);



        tabItemList = new ArrayList<>();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int proportion = 4;

        // The loop reads list by tab index, so it depends on the tab count from setupWithViewPager
        // equalling the two entries in list. Each tab gets a custom view sized from the screen
        // width with proportion 4, and only tab 0 starts highlighted.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            MyTabItem mMyTabItem = new MyTabItem(mContext, list.get(i).getName());
            tabItemList.add(mMyTabItem);
            tab.setCustomView(tabItemList.get(i).getTabView());
            tabItemList.get(i).setViewWidth(width, proportion);
            if (i == 0 && tabItemList.get(0) != null) {
                tabItemList.get(0).setTextColor(true);
            } else if (tabItemList.get(i) != null) {
                tabItemList.get(i).setTextColor(false);
            }
        }
        //设置viewpager滑动事件，判断当前是属于哪个fragment
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Highlights exactly the selected tab's text and resets every other tab.
                for (int i = 0; i < tabItemList.size(); i++) {
                    if (position == i) {
                        tabItemList.get(i).setTextColor(true);
                    } else {
                        tabItemList.get(i).setTextColor(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The intent extra "pos" opens a given tab and defaults to 0, system messages. This runs
        // after the listener is attached, so moving to another page also updates the highlight.
        int position = getIntent().getIntExtra("pos", 0);
        viewPager.setCurrentItem(position);
    }

    private Fragment initConversationListFragment() {
        ConversationListFragment fragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")//设置群组会话聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//设置系统会话聚合显示
                .build();
        fragment.setUri(uri);
        return fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are dropped after the superclass has torn down, so this activity no longer
        // holds the fragments, pager or adapter.
        mFragmentList = null;
        viewPager = null;
        pagerAdapter = null;
    }


    private void setRongData(final User userData) {
        // Nothing happens unless the IM client reports CONNECTED; a profile fetched while
        // disconnected is dropped.
        if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIMClient.getInstance().getCurrentConnectionStatus()) {//刷新用户缓存数据
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String s) {
                    // This provider answers only for the fetched user's id and hands every other
                    // id back to the activity's own getUserInfo, which may start another fetch.
                    if (!userData.getId().equals(s)) {
                        return SessionListActivity.this.getUserInfo(s);
                    }
                    // The display name falls back from nickname to real name to username; e.g. an
                    // empty nickname with a non-empty real name yields the real name. The same
                    // rule is repeated below and in getUserInfo.
                    String name;
                    if (userData.getNickname() != null && !TextUtils.isEmpty(userData.getNickname())) {
                        name = userData.getNickname();
                    } else if (userData.getTrueName() != null && !TextUtils.isEmpty(userData.getTrueName())) {
                        name = userData.getTrueName();
                    } else {
                        name = userData.getUsername();
                    }
                    return new UserInfo(userData.getId(), name, Uri.parse(userData.getAvatar()));
                }
            }, true);
            String name;
            if (userData.getNickname() != null && !TextUtils.isEmpty(userData.getNickname())) {
                name = userData.getNickname();
            } else if (userData.getTrueName() != null && !TextUtils.isEmpty(userData.getTrueName())) {
                name = userData.getTrueName();
            } else {
                name = userData.getUsername();
            }
            // Pushes the fetched profile into RongIM's cache under its own id.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userData.getId(), name, Uri.parse(userData.getAvatar())));

        }
    }


    // 用户信息提供者，自动调用
    @Override
    public io.rong.imlib.model.UserInfo getUserInfo(String id) {

        System.out.println("用户信息：" + id + " " + Contants.user);


        // With no logged-in user or no user id, nothing is fetched and null is returned.
        if (Contants.user != null && Contants.user.getId() != null) {
            // The logged-in user's own entry is built locally from Contants.user and returned at
            // once.
            if (Contants.user.getId().equals(id)) {
                String name;
                if (Contants.user.getNickname() != null && !TextUtils.isEmpty(Contants.user.getNickname())) {
                    name = Contants.user.getNickname();
                } else if (Contants.user.getTrueName() != null && !TextUtils.isEmpty(Contants.user.getTrueName())) {
                    name = Contants.user.getTrueName();
                } else {
                    name = Contants.user.getUsername();
                }
                return new io.rong.imlib.model.UserInfo(Contants.user.getId(), name, Uri.parse(Contants.user.getAvatar()));
            }
            // For any other id, the profile is requested from the server according to loginType
            // "1" or "2"; other values fetch nothing. The answer comes later through mHandler, so
            // this call still returns null.
            mTargetId = id;
            if ("1".equals(Contants.loginType)) {
                HttpTask.getJoiningData(mContext, mHandler, false, id, "2");
            } else if ("2".equals(Contants.loginType)) {
                HttpTask.getUserData(mContext, mHandler, false, id, "1");
            }
        }
        return null;
    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 carries the fetched User, which is passed to setRongData; that method
                // only acts while connected.
                case 1: {
                    User userData = (User) msg.obj;
                    setRongData(userData);
                }
                break;

                default:

                    break;
            }
        }
    };

    String mTargetId = "";
}
