/*
 * Logs in as zhangsan and drives the home screen's bottom tabs, checking each tab's title, list
 * size or visible view. It then checks the account tab: the user's name and slogan, the version,
 * the band state and logout back to LoginActivity. The last test uploads step history cached on
 * the phone for a day four days back and checks that the store received it and the cache marker
 * cleared.
 */
package com.cyviro.traderunion.activity;

import android.widget.ListView;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.util.Tools;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A6 and A7: the home screen's tabs and the account tab. */
public class HomeJobTest extends AppTestCase {

    @Test
    public void tabsShowTheirScreens() {
        HomeActivity home = home("zhangsan");
        assertEquals("员工家园", text(home, R.id.common_title_tv_noreturn_index));
        home.findViewById(R.id.home_activity_rl_message).performClick();
        // The list view exists only once the tab's fragment is attached, hence the null check
        // before the count.
        waitFor("message list", () -> home.findViewById(R.id.fragment_message_listview) != null
                && ((ListView) home.findViewById(R.id.fragment_message_listview)).getCount() == 3);
        assertEquals("家园四季风", text(home, R.id.common_title_tv_noreturn));
        home.findViewById(R.id.home_activity_rl_activity).performClick();
        waitFor("health list", () -> home.findViewById(R.id.fragment_activity_listview) != null
                && ((ListView) home.findViewById(R.id.fragment_activity_listview)).getCount() == 2);
        home.findViewById(R.id.home_activity_rl_vip).performClick();
        settle(200);
        // The vip tab has no list to wait for, so it waits a fixed 200 ms and checks that its web
        // view is shown.
        assertTrue(home.findViewById(R.id.fragment4_webview).isShown());
        home.findViewById(R.id.home_activity_rl_account).performClick();
        waitFor("account", () -> home.findViewById(R.id.fragmentaccount_tvname) != null
                && "张三".equals(text(home, R.id.fragmentaccount_tvname)));
        home.findViewById(R.id.home_activity_rl_index).performClick();
        settle(200);
        assertTrue(home.findViewById(R.id.fragment_index_rl1).isShown());
    }

    @Test
    public void accountTabShowsUserVersionsAndLogsOut() {
        HomeActivity home = home("zhangsan");
        home.findViewById(R.id.home_activity_rl_account).performClick();
        waitFor("account", () -> home.findViewById(R.id.fragmentaccount_tvname) != null
                && "张三".equals(text(home, R.id.fragmentaccount_tvname)));
        assertEquals("每天一万步", text(home, R.id.fragmentaccount_tvbuname));
        assertEquals("V1.0", text(home, R.id.my_account_money_5));
        assertEquals("手环未绑定", text(home, R.id.my_account_money_2));
        home.findViewById(R.id.user_info_btn_logout_submit).performClick();
        waitFor("logout", home::isFinishing);
        // Logout must clear USERNAME. Since "" is also the default, a removed key passes as well.
        assertEquals("", MyApplication.getInstance().getSp().getString("USERNAME", ""));
        List<String> started = startedActivities();
        // The last activity started after logout is the login screen.
        assertEquals(LoginActivity.class.getName(), started.get(started.size() - 1));
    }

    @Test
    public void accountTabUploadsCachedHistory() {
        // The cached day is four days before the local date.
        String day = Tools.getDateStrJian(Tools.getLocalDate(), 4);
        HomeActivity home = home("zhangsan");
        // The history is cached after login and before the tab opens, so the tab reads it and
        // shows "未上报".
        Tools.saveHisSportData(day, 5000, 3500, 200);
        home.findViewById(R.id.home_activity_rl_account).performClick();
        settle(300);
        assertEquals("未上报", text(home, R.id.my_account_money_9));
        home.findViewById(R.id.fragmentaccount_rl9).performClick();
        // The upload counts as done once the store holds 5000 steps for user 1 on that day.
        waitFor("upload", () -> store.steps(1, day) == 5000);
        waitFor("cache cleared", () -> "".equals(text(home, R.id.my_account_money_9)));
        assertTrue(dialogTexts().contains("上传历史数据成功"));
        // The second click finds the cache empty and reports that there is nothing to upload.
        home.findViewById(R.id.fragmentaccount_rl9).performClick();
        assertTrue(dialogTexts().contains("暂无历史数据上传"));
    }
}
