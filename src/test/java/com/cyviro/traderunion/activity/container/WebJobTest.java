/*
 * Tests the web container pages through the WebViewClient that Robolectric's shadow exposes. A
 * test plays the page's part by calling onPageFinished, by asking the client to load rexxar widget
 * urls and by fetching intercepted file urls, and then checks the javascript the app loads back,
 * the screens it starts and what the test store saved. The store tab posts a form and hands the
 * reply back through successPostCallBack, goto routes map to CommonWebActivity, WebViewActivity or
 * LoginActivity, and the order page reads its item, keeps the address and debits the score. Photo
 * choosing, dialogs and the credit page opened from the VIP list are covered too.
 */
package com.cyviro.traderunion.activity.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.CreditActivity;
import com.cyviro.traderunion.activity.HomeActivity;
import com.cyviro.traderunion.activity.LoginActivity;
import com.cyviro.traderunion.activity.WebViewActivity;
import com.cyviro.traderunion.adapter.FragmentVipAdapter;
import com.cyviro.traderunion.util.SharedPreferencesUtil;
import com.douban.rexxar.view.RexxarWebView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1 and C2: the web pages, the store tab and the web container with its widgets. */
public class WebJobTest extends AppTestCase {

    private static WebViewClient client(WebView view) {
        // Returns the client the app installed on the view, so tests can call its callbacks
        // directly, as the page would trigger them.
        return shadowOf(view).getWebViewClient();
    }

    private static String lastCall(WebView view) {
        // The most recent loadUrl, which is how the app's javascript calls into the page are
        // observed.
        return shadowOf(view).getLastLoadedUrl();
    }

    /** What the page reads when it fetches the url. */
    private static String fetch(WebView view, String url) {
        // The client serves the reply for an intercepted url; a null response would fail on the
        // next line.
        WebResourceResponse response = client(view).shouldInterceptRequest(view, url);
        // The \A delimiter matches only at the start of the input, so next returns the whole
        // stream as one token; an empty stream throws instead.
        return new Scanner(response.getData(), "UTF-8").useDelimiter("\\A").next();
    }

    /** The page opens a widget URL, as its script does. */
    private static void widget(WebView view, String path) {
        // A result of true means the client handled the widget url itself instead of letting the
        // web view navigate.
        assertTrue(client(view).shouldOverrideUrlLoading(view, "rexxar://container/widget/" + path));
    }

    private static String form(String json) {
        // Encodes the json so that its braces, quotes and colons survive as one query value.
        return "get_form_data?data=" + Uri.encode(json);
    }

    @Test
    public void storeTabPostsThePagesFormAndHandsTheReplyBack() {
        HomeActivity home = home("zhangsan");
        home.findViewById(R.id.home_activity_rl_vip).performClick();
        settle(200);
        WebView page = ((RexxarWebView) home.findViewById(R.id.fragment4_webview)).getWebView();
        int score = store.score(1);
        // The score has to reach the stored preferences first, because the getParams call checked
        // below carries it.
        waitFor("score", () -> String.valueOf(score).equals(SharedPreferencesUtil.init().getString("user_score", "")));
        client(page).onPageFinished(page, "file:///android_asset/pages/shop/jifen_shangcheng.html");
        // For example, with a score of 120 the page would be called with
        // getParams("xxx?score=120").
        assertEquals("javascript:getParams(\"xxx?score=" + score + "\")", lastCall(page));

        widget(page, form("{\"request_url\":\"productlist\",\"callbacktype\":\"products\"}"));
        // The reply is announced by its request_url, not by its callbacktype, so the test waits
        // for productlist.
        waitFor("reply", () -> "javascript:successPostCallBack(\"productlist\")".equals(lastCall(page)));
        // The reply body is fetched from the intercepted url named after the request, and it
        // carries the callbacktype back.
        String reply = fetch(page, "file:///android_asset/pages/shop/productlist");
        assertTrue(reply, reply.contains("运动水杯") && reply.contains("\"callbacktype\":\"products\""));
    }

    @Test
    public void gotoRoutesOpenTheScreensTheyName() {
        HomeActivity home = home("zhangsan");
        home.findViewById(R.id.home_activity_rl_vip).performClick();
        settle(200);
        WebView page = ((RexxarWebView) home.findViewById(R.id.fragment4_webview)).getWebView();
        String[] params = {"cg://cyviro.com/page/local/jifen_duihuanjilu_list",
                "cg://cyviro.com/page/local/shangpinxiangqing?item={\"id\":\"p1\"}",
                "cg://cyviro.com/page/local/login", "cg://cyviro.com/page/local/webview?url=http://127.0.0.1/x.html",
                "cg://cyviro.com/page/local/activity/list", "cg://app.example/page/doctor/expert_type_list.html"};
        // Local routes are rewritten: the item query becomes strjson with pagetype 1, the record
        // list becomes a shop page with pagetype 2, activity/list keeps its path with pagetype 0,
        // login and webview open native screens, and a route on another host passes through
        // unchanged.
        String[] opened = {"cg://cyviro.com/page/shop/jifen_liebiao 2", "cg://cyviro.com/page/shop/shangpinxiangqing?strjson={\"id\":\"p1\"} 1",
                LoginActivity.class.getName(), "员工家园 http://127.0.0.1/x.html", "cg://cyviro.com/page/activity/list 0",
                "cg://app.example/page/doctor/expert_type_list.html -1"};
        for (int i = 0; i < params.length; i++) {
            // The param is url-encoded because it holds its own query, quotes and url.
            widget(page, "goto?param=" + Uri.encode(params[i]));
            Intent intent = shadowOf(app).getNextStartedActivity();
            // Summarises the intent by its target: CommonWebActivity as param and pagetype,
            // WebViewActivity as title and url, and anything else as its class name. A pagetype of
            // -1 is the getIntExtra default, so the last route expects the extra to be absent or
            // -1.
            String seen = intent.getComponent().getClassName().equals(CommonWebActivity.class.getName())
                    ? intent.getStringExtra("param") + " " + intent.getIntExtra("pagetype", -1)
                    : intent.getComponent().getClassName().equals(WebViewActivity.class.getName())
                    ? intent.getStringExtra("title") + " " + intent.getStringExtra("url") : intent.getComponent().getClassName();
            assertEquals(opened[i], seen);
        }
    }

    @Test
    public void orderPageGetsItsItemAndTheSavedAddressAndOrders() {
        home("zhangsan");
        CommonWebActivity detail = start(CommonWebActivity.class, new Intent(app, CommonWebActivity.class)
                .putExtra("param", "cg://cyviro.com/page/shop/shangpinxiangqing?strjson={\"id\":\"p2\"}").putExtra("pagetype", 1));
        WebView page = ((RexxarWebView) detail.findViewById(R.id.fragment1_webview)).getWebView();
        // The strjson param of the route becomes the query of the bundled page.
        assertTrue(page.getUrl().startsWith("file:///android_asset/pages/shop/shangpinxiangqing.html?strjson="));
        String url = page.getUrl();
        client(page).onPageFinished(page, url);
        // getParams receives the strjson value as a quoted javascript string, so its inner quotes
        // arrive backslash-escaped.
        assertEquals("javascript:getParams(\"{\\\"id\\\":\\\"p2\\\"}\")", lastCall(page));

        int score = store.score(1);
        widget(page, form("{\"request_url\":\"order\",\"product_id\":\"p2\",\"receiver\":\"张三\",\"mobile\":\"13800000001\","
                + "\"address\":\"工会大楼\",\"callbacktype\":\"order\"}"));
        waitFor("order", () -> "javascript:successPostCallBack(\"order\")".equals(lastCall(page)));
        // Ordering p2 costs 50 points, which are taken from user 1 in the store.
        assertEquals(score - 50, store.score(1));
        // The order's address is kept in preferences, and the later order list request leaves it
        // as it was.
        assertEquals("工会大楼", SharedPreferencesUtil.init().getString("order_address", ""));
        widget(page, form("{\"request_url\":\"orderlist\",\"callbacktype\":\"orders\"}"));
        waitFor("order list", () -> "javascript:successPostCallBack(\"orderlist\")".equals(lastCall(page)));
        assertEquals("工会大楼", SharedPreferencesUtil.init().getString("order_address", ""));
        client(page).onPageFinished(page, url);
        // This order lacks receiver, mobile and address; its reply is still delivered as order,
        // but the body carries the refusal text instead.
        widget(page, form("{\"request_url\":\"order\",\"product_id\":\"p3\",\"callbacktype\":\"order\"}"));
        waitFor("refusal", () -> "javascript:successPostCallBack(\"order\")".equals(lastCall(page))
                && fetch(page, "file:///android_asset/pages/shop/order").contains("请填写收货信息"));
        // Edge case: the form widget with no json at all.
        widget(page, "get_form_data?data=");
        assertEquals("数据异常，请重试", lastToast());
    }

    @Test
    public void pageWidgetsSetTitleToastAlertAndAddAPhoto() throws Exception {
        home("zhangsan");
        CommonWebActivity web = start(CommonWebActivity.class, new Intent(app, CommonWebActivity.class)
                .putExtra("param", "cg://cyviro.com/page/activity/list"));
        WebView page = ((RexxarWebView) web.findViewById(R.id.fragment1_webview)).getWebView();
        widget(page, "nav_title?title=" + Uri.encode("活动报名"));
        // The nav_title widget sets the activity title from its decoded query.
        assertEquals("活动报名", web.getTitle().toString());
        widget(page, "toast?message=" + Uri.encode("已报名"));
        assertEquals("已报名", lastToast());
        widget(page, "alert_dialog?data=" + Uri.encode("{\"title\":\"提示\",\"message\":\"确定报名吗\",\"buttons\":[{\"text\":\"好\",\"action\":\"ok()\"}]}"));
        // The alert data is json with a title, a message and buttons; only the message is checked
        // to have reached a shown dialog.
        assertTrue(dialogTexts().contains("确定报名吗"));

        widget(page, "chooseupimage");
        settle(100);
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((com.cyviro.traderunion.view.SelectPicturePopupWindow.OnSelectedListener) web).OnSelected(null, 0);
        Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a content uri from the app's file provider.
        assertEquals("com.cyviro.traderunion.provider", output.getAuthority());
        // No camera runs under Robolectric, so the test writes a small PNG to temp/takephoto under
        // the external files dir, named by the uri's last segment, so that an image exists when
        // the result arrives.
        File photo = new File(app.getExternalFilesDir(null), "temp/takephoto/" + output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reports success with no data intent, as a camera does when EXTRA_OUTPUT is set.
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, null);
        // The image is handed to the page as json through addImg, and its id starts at 0.
        assertTrue(lastCall(page), lastCall(page).startsWith("javascript:addImg(\"{\\\"id\\\":\\\"0\\\""));

        // the gallery needs no camera
        shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA);
        widget(page, "chooseupimage");
        settle(100);
        ((com.cyviro.traderunion.view.SelectPicturePopupWindow.OnSelectedListener) web).OnSelected(null, 1);
        // Even with the camera permission denied, choice 1 starts a pick intent.
        assertEquals(Intent.ACTION_PICK, shadowOf(web).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void creditPageFromTheVipListShowsInItsColours() {
        home("zhangsan");
        WebViewActivity host = start(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("title", "t").putExtra("url", "about:blank"));
        // The adapter's row at position 0 is built and clicked directly, with a WebViewActivity as
        // its context.
        new FragmentVipAdapter(host).getView(0, null, null).performClick();
        CreditActivity credit = started(CreditActivity.class);
        TextView title = (TextView) credit.findViewById(R.id.common_title_tv);
        assertEquals("积分商城", title.getText().toString());
        // 0xffffffff is opaque white.
        assertEquals(0xffffffff, title.getCurrentTextColor());
        WebView page = (WebView) credit.findViewById(R.id.web_view_webview);
        // The credit page loads an external http url rather than a page from the test server.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://www.duiba.com.cn/"));
    }
}
