package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the NIM SDK (not served); a video-call service is not rebuilt. It keeps one call at a time: a call gets a chat id and the callee agrees after
 * ANSWER_DELAY_MS; joining the channel then reports the channel joined, the call established and
 * the other end joined and showing; hanging up ends the call.
 */
public class AVChatManager {
    public static final long ANSWER_DELAY_MS = 2000;

    private static final AVChatManager instance = new AVChatManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AVChatStateObserver> stateObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> ackObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<AVChatControlEvent>> controlObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUpObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<AVChatOnlineAckEvent>> onlineAckObservers = new CopyOnWriteArrayList<>();
    private long currentChatId;
    private long nextChatId = 1;
    private String peerAccount;

    public static AVChatManager getInstance() {
        return instance;
    }

    private static <T> void observe(List<T> list, T observer, boolean register) {
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        observe(stateObservers, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        observe(ackObservers, observer, register);
    }

    public void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
        observe(controlObservers, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        observe(hangUpObservers, observer, register);
    }

    public void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        observe(onlineAckObservers, observer, register);
    }

    public long getCurrentChatId() {
        return currentChatId;
    }

    public String getPeerAccount() {
        return peerAccount;
    }

    /** Calls account; returns the new call's chat id. */
    public long call(String account) {
        final long chatId = nextChatId++;
        currentChatId = chatId;
        peerAccount = account;
        // The callee always agrees after ANSWER_DELAY_MS unless the call was hung up or replaced,
        // whereas in the SDK the ack comes only when the other user answers or rejects.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentChatId != chatId) {
                    return;
                }
                AVChatCalleeAckEvent event = new AVChatCalleeAckEvent(chatId, AVChatEventType.CALLEE_ACK_AGREE);
                for (Observer<AVChatCalleeAckEvent> observer : ackObservers) {
                    observer.onEvent(event);
                }
            }
        }, ANSWER_DELAY_MS);
        return chatId;
    }

    /** Joins the current call's channel. */
    public void joinChannel() {
        final String peer = peerAccount;
        // All four state callbacks fire at once with code 200, even when no call is current; the
        // SDK reports them one by one as the link comes up.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AVChatStateObserver observer : stateObservers) {
                    observer.onJoinedChannel(200, null, null, 0);
                    observer.onCallEstablished();
                    observer.onUserJoined(peer);
                    observer.onFirstVideoFrameRendered(peer);
                }
            }
        });
    }

    /** Ends the current call on this side. */
    public void hangUp(long chatId) {
        if (chatId == currentChatId) {
            currentChatId = 0;
            peerAccount = null;
            for (AVChatStateObserver observer : stateObservers) {
                observer.onLeaveChannel();
            }
        }
    }
}
