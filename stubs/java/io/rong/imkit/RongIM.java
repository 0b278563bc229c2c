package io.rong.imkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for the RongCloud IM kit (no chat screens): started conversations are recorded in
 * {@link #conversations} (latest first), profiles in {@link #userInfoCache}; the user-info provider is kept.
 */
public class RongIM {
    public static final List<Conversation> conversations = new ArrayList<>();
    public static final Map<String, UserInfo> userInfoCache = new HashMap<>();
    /** Run when a profile is refreshed: the shown conversation list redraws its names. */
    public static Runnable onUserInfoRefreshed;
    private static final RongIM instance = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    /**
     * The cached profile, else the provider's answer if it is that user's (an answer is cached under its own id when
     * caching is on); null if neither knows.
     */
    public static UserInfo userInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(info.getUserId(), info);
            }
        }
        return info != null && userId.equals(info.getUserId()) ? info : null;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void refreshUserInfoCache(UserInfo info) {
        userInfoCache.put(info.getUserId(), info);
        if (onUserInfoRefreshed != null) {
            onUserInfoRefreshed.run();
        }
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        for (int i = conversations.size() - 1; i >= 0; i--) {
            if (conversations.get(i).type == type && conversations.get(i).targetId.equals(targetId)) {
                conversations.remove(i);
            }
        }
        conversations.add(0, new Conversation(type, targetId, title));
    }
}
