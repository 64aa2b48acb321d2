/*
 * Starts AppStart with the extras of a clicked push notification and checks where the custom
 * content sends it. A url opens that page in WebViewActivity, and back from the page starts
 * AppStart. url "local" with a targetid opens that club's chat. Empty or non-JSON content starts
 * AppStart again.
 */
package com.cyviro.traderunion.activity;

import android.content.Intent;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.util.Constant;
import com.tencent.android.tpush.XGPushClickedResult;

import org.junit.Test;
import org.robolectric.Shadows;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A8: opening the app from a push notification. */
public class PushJobTest extends AppTestCase {

    /**
     * Builds the intent a notification click delivers: the clicked action type plus the given
     * custom content string.
     */
    private AppStart openFromPush(String customContent) {
        Intent click = new Intent(app, AppStart.class)
                .putExtra(XGPushClickedResult.EXTRA_ACTION_TYPE, XGPushClickedResult.NOTIFACTION_CLICKED_TYPE)
                .putExtra(XGPushClickedResult.EXTRA_CUSTOM_CONTENT, customContent);
        return start(AppStart.class, click);
    }

    @Test
    public void pushWithUrlOpensThePageAndBackStartsTheApp() {
        String url = server.baseUrl() + "/pages/notice.html";
        AppStart start = openFromPush("{\"url\":\"" + url + "\"}");
        // AppStart finishes at once and sets is_back_to_home, which the page's return button later
        // reads.
        assertTrue(start.isFinishing());
        assertTrue(Constant.is_back_to_home);
        WebViewActivity page = started(WebViewActivity.class);
        assertEquals(url, Shadows.shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(texts(page.getWindow().getDecorView()).contains("员工家园"));
        // Back from the page clears the flag and starts AppStart again.
        page.findViewById(R.id.common_title_ll_return).performClick();
        assertTrue(page.isFinishing());
        assertFalse(Constant.is_back_to_home);
        started(AppStart.class);
    }

    @Test
    public void pushForAClubOpensItsChat() {
        // "local" with targetid 1 opens the chat for conversation id 1.
        openFromPush("{\"url\":\"local\",\"targetid\":\"1\"}");
        ConversationActivity chat = started(ConversationActivity.class);
        assertEquals("1", chat.getIntent().getStringExtra(RongIM.EXTRA_TARGET_ID));
        assertTrue(texts(chat.getWindow().getDecorView()).contains("家园驿站"));
    }

    @Test
    public void pushWithoutContentStartsTheAppAgainOnce() {
        openFromPush("");
        started(AppStart.class);
        // After one AppStart start is taken, no further AppStart start remains in the list, so
        // empty content restarts the app only once.
        assertFalse(startedActivities().contains(AppStart.class.getName()));
        // Text that is not JSON takes the same route as empty content.
        openFromPush("not json");
        started(AppStart.class);
    }
}
