package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the RongCloud IM client: connect() succeeds for any non-empty token (the user id reported
 * is the token's part before the first ':', or the whole token) and calls onTokenIncorrect otherwise;
 * callbacks run on the main thread. Quiet hours are kept as given.
 */
public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    /** Quiet hours start ("HH:mm:ss") and length in minutes; null and 0 when none are set. */
    public String quietHoursStart;
    public int quietHoursSpanMinutes;

    public interface ConnectionStatusListener {
        enum ConnectionStatus {CONNECTED, DISCONNECTED}
    }

    public enum ErrorCode {
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(token)) {
                instance.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
                callback.onTokenIncorrect();
                return;
            }
            instance.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
            int end = token.indexOf(':');
            callback.onSuccess(end < 0 ? token : token.substring(0, end));
        });
        return instance;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void logout() {
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        quietHoursStart = startTime;
        quietHoursSpanMinutes = spanMinutes;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void removeNotificationQuietHours(OperationCallback callback) {
        quietHoursStart = null;
        quietHoursSpanMinutes = 0;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
