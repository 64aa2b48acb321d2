package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in of the IM SDK (not served). An IM service is a sign-in service and is not rebuilt: this
 * one keeps its messages in the process. The messages live as long as the process. A token names its user as TOKEN_PREFIX + user id + ":"
 * + anything; connect answers through its callback and then reports CONNECTED. A message to a
 * user waits until that user connects and is then handed to the receive listener; a group message
 * joins the group's history, which the plain chat screen ConversationActivity shows.
 */
public class RongIM {
    public static final String TOKEN_PREFIX = "rctoken:";
    /** Action the chat screen's details button starts, with the group id in EXTRA_TARGET_ID. */
    public static final String ACTION_GROUP_DETAIL = "io.rong.imkit.intent.action.GROUP_DETAIL";
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TITLE = "title";

    private static final RongIM instance = new RongIM();
    private static final Map<String, List<Message>> pendingByUser = new HashMap<>();
    private static final Map<String, List<Message>> historyByGroup = new HashMap<>();
    private static RongIMClient.OnReceiveMessageListener receiveListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RongIMClient.ConnectionStatusListener.ConnectionStatus status =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;

    public static void init(Context context) {
        RongContext.init(context);
        pendingByUser.clear();
        historyByGroup.clear();
        instance.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        instance.currentUserId = null;
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        instance.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING;
        instance.handler.post(new Runnable() {
            @Override
            public void run() {
                // The user id is read from the token's own text rather than checked with a server
                // as the SDK does: "rctoken:42:x" gives user 42, and "rctoken::x" gives null.
                String userId = userIdOf(token);
                if (userId == null) {
                    instance.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
                    callback.onTokenIncorrect();
                    return;
                }
                instance.currentUserId = userId;
                callback.onSuccess(userId);
                instance.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
                instance.deliverPending();
            }
        });
        return instance;
    }

    private static String userIdOf(String token) {
        if (token == null || !token.startsWith(TOKEN_PREFIX)) {
            return null;
        }
        String rest = token.substring(TOKEN_PREFIX.length());
        int end = rest.indexOf(':');
        String userId = end < 0 ? rest : rest.substring(0, end);
        return userId.length() == 0 ? null : userId;
    }

    private void deliverPending() {
        List<Message> pending = pendingByUser.remove(currentUserId);
        if (pending == null) {
            return;
        }
        for (int i = 0; i < pending.size(); i++) {
            if (receiveListener != null) {
                receiveListener.onReceived(pending.get(i), pending.size() - 1 - i);
            }
        }
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        status = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        currentUserId = null;
    }

    public void startGroupChat(Context context, String targetId, String title) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_TITLE, title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /**
     * The flag is stored but sendMessage never reads it, so no user info rides on sent messages,
     * unlike the SDK, which attaches the current user info when this is on.
     */
    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public Message sendMessage(final Message message, String pushContent, String pushData,
                               final IRongCallback.ISendMessageCallback callback) {
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        if (callback != null) {
            callback.onAttached(message);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (status != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    if (callback != null) {
                        callback.onError(message, RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                    }
                    return;
                }
                if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    history(message.getTargetId()).add(message);
                } else if (message.getConversationType() != Conversation.ConversationType.PRIVATE) {
                    // only a group or a private conversation carries a message
                    if (callback != null) {
                        callback.onError(message, RongIMClient.ErrorCode.UNKNOWN);
                    }
                    return;
                } else if (message.getTargetId().equals(currentUserId)) {
                    if (receiveListener != null) {
                        receiveListener.onReceived(message, 0);
                    }
                } else {
                    List<Message> pending = pendingByUser.get(message.getTargetId());
                    if (pending == null) {
                        pending = new ArrayList<>();
                        pendingByUser.put(message.getTargetId(), pending);
                    }
                    pending.add(message);
                }
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        });
        return message;
    }

    /** The messages of a group, oldest first. */
    public List<Message> getHistoryMessages(String groupId) {
        // Returns a copy at once, with no paging or callback, unlike the SDK's history query,
        // which takes a conversation type, a count and a result callback.
        return new ArrayList<>(history(groupId));
    }

    private static List<Message> history(String groupId) {
        List<Message> list = historyByGroup.get(groupId);
        if (list == null) {
            list = new ArrayList<>();
            historyByGroup.put(groupId, list);
        }
        return list;
    }
}
