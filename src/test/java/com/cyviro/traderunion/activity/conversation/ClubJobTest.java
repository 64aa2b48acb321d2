/*
 * Covers the club feature end to end under Robolectric and the RongIM library. Users open clubs
 * from the dashboard or the account tab, the tap connects to the IM service and opens the chat,
 * and the chat's details button opens NewGroupDetailActivity, where requests, members, the name,
 * the announcement and the picture are managed. The helpers chain in that order: open waits for
 * the connection and detailsFromChat starts the detail screen from the recorded intent. Each test
 * checks its outcome in the test store, in the RongIM history, or in toasts and dialogs, while
 * locally saved join requests and the member picker's pulls are checked on their own.
 */
package com.cyviro.traderunion.activity.conversation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.HomeActivity;
import com.cyviro.traderunion.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1 to D4: the club lists, a new club, the club's detail screen and its members. */
public class ClubJobTest extends AppTestCase {

    private static ListView list(Activity screen, int id) {
        // The id names the pull-to-refresh wrapper, while the rows and the counts live in the list
        // inside it.
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** Taps the club's row once the list shows it. */
    private static void tapClub(ListView clubs, String name) {
        // The click happens inside the condition, on the first row whose name matches, and
        // returning true then ends the wait; until the row appears, the condition stays false.
        waitFor(name, () -> {
            for (int i = 0; i < clubs.getCount(); i++) {
                View row = row(clubs, i);
                if (name.equals(text(row, R.id.conversationlist_item_tvname))) {
                    row.findViewById(R.id.conversationlist_item_llbody).performClick();
                    return true;
                }
            }
            return false;
        });
    }

    /** Opens the club from a club list: the tap connects to the IM service, which then opens it. */
    private static void open(ListView clubs, String name) {
        tapClub(clubs, name);
        // Opening a club needs the IM connection, so the helper waits for CONNECTED; a later tap
        // in the same session needs no such wait.
        waitFor("IM connection", () -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    /** Opens my clubs from the account tab. */
    private MyConversationListActivity myClubs(HomeActivity home) {
        home.findViewById(R.id.home_activity_rl_account).performClick();
        // Lets the tab switch settle so that the account rows exist.
        settle(200);
        home.findViewById(R.id.fragmentaccount_rl11).performClick();
        return started(MyConversationListActivity.class);
    }

    /** From the club's chat, its details button opens the detail screen the app registers. */
    private NewGroupDetailActivity detailsFromChat() {
        ConversationActivity chat = started(ConversationActivity.class);
        // The chat screen comes from the IM library, so the button is found by its visible label
        // among the touchable views rather than by an id.
        for (View view : chat.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && "详情".equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent is resolved through the package manager, so it passes even if it names no
        // component and reaches the screen through the app's registration.
        assertEquals(NewGroupDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // Robolectric only records the start, so the screen is built here from that same intent.
        return start(NewGroupDetailActivity.class, intent);
    }

    /** Zhangsan opens the running club he owns from his clubs, and its detail screen from the chat. */
    private NewGroupDetailActivity runningClubAsItsOwner() {
        HomeActivity home = home("zhangsan");
        open(list(myClubs(home), R.id.conversation_list_listview), "跑步俱乐部");
        return detailsFromChat();
    }

    /** Types into the edit dialog shown last and confirms it. */
    private static void answer(String value) {
        // Works on whichever dialog was shown last, so it must follow the click that opens the
        // edit dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.account_user_dialog_content)).setText(value);
        dialog.findViewById(R.id.account_user_dialog_sure).performClick();
    }

    /** Ticks the rows of a member picker whose names are given, once they are shown. */
    private static void tick(ListView people, String... names) {
        waitFor("people", () -> people.getCount() > 0);
        for (int i = 0; i < people.getCount(); i++) {
            View row = row(people, i);
            // Names not found in the list are skipped silently; only the checkboxes change, and
            // the test then presses select_ok.
            if (Arrays.asList(names).contains(text(row, R.id.dis_friendname))) {
                ((CheckBox) row.findViewById(R.id.dis_select)).setChecked(true);
            }
        }
    }

    @Test
    public void joinRequestReachesTheOwnerWhoApprovesIt() {
        HomeActivity home = home("zhangsan");
        home.findViewById(R.id.fragmentindex_r2).performClick();
        ConversationListActivity clubs = next(ConversationListActivity.class);
        ListView rows = list(clubs, R.id.conversation_list_listview);
        // Two clubs are seeded for this list.
        waitFor("clubs", () -> rows.getCount() == 2);
        open(rows, "羽毛球俱乐部");
        NewGroupDetailActivity join = started(NewGroupDetailActivity.class);
        // For a user who is not a member, the exit button carries the join request label.
        assertEquals("申请加入俱乐部", text(join.getWindow().getDecorView(), R.id.btn_exit));
        join.findViewById(R.id.btn_exit).performClick();
        assertEquals("申请成功,等待部主审核", lastToast());
        settle(100);

        // the owner is on another phone, not yet connected to the IM service
        RongIM.getInstance().logout();
        HomeActivity owner = home("zhaoliu");
        open(list(myClubs(owner), R.id.conversation_list_listview), "羽毛球俱乐部");
        NewGroupDetailActivity details = detailsFromChat();
        // For the owner, the same button carries the dismiss label.
        assertEquals("解散俱乐部", text(details.getWindow().getDecorView(), R.id.btn_exit));
        details.findViewById(R.id.group_details_rlshenqing).performClick();
        GroupApplyListActivity requests = started(GroupApplyListActivity.class);
        ListView applicants = list(requests, R.id.all_body_listview);
        assertEquals(1, applicants.getCount());
        assertEquals("张三", text(row(applicants, 0), R.id.dis_friendname));
        row(applicants, 0).findViewById(R.id.group_apply_list_item_btnsure).performClick();
        // User 1 joins the member set once the request is approved, and the request row then
        // leaves the list.
        waitFor("approved", () -> store.clubMembers("羽毛球俱乐部").contains(1));
        waitFor("request gone", () -> applicants.getCount() == 0);
    }

    @Test
    public void approvingOneRequestKeepsTheOtherRequests() {
        home("zhaoliu");
        // Three requests are saved: users 1 and 5 for group 2, and user 1 again for group 3.
        Tools.saveUnReadMsg("{\"id\":\"1\",\"name\":\"张三\",\"ava\":\"\",\"groupId\":\"2\"}");
        Tools.saveUnReadMsg("{\"id\":\"5\",\"name\":\"孙七\",\"ava\":\"\",\"groupId\":\"2\"}");
        Tools.saveUnReadMsg("{\"id\":\"1\",\"name\":\"张三\",\"ava\":\"\",\"groupId\":\"3\"}");
        // Removing user 1 from group 2 leaves one request there, user 5's, and leaves group 3's
        // request from the same user untouched.
        Tools.removeHisReadMsg("1", "2");
        assertEquals(1, Tools.getUnReadMsg("2").length());
        assertEquals("5", Tools.getUnReadMsg("2").optJSONObject(0).optString("id"));
        assertEquals(1, Tools.getUnReadMsg("3").length());
    }

    @Test
    public void ownerRenamesAddsAndRemovesMembersAndAnnounces() {
        NewGroupDetailActivity details = runningClubAsItsOwner();
        details.findViewById(R.id.ll_group_name).performClick();
        answer("晨跑俱乐部");
        // The detail screen shows the new name once the server accepts it, and the store then
        // knows the club by that name.
        waitFor("renamed", () -> "晨跑俱乐部".equals(text(details.getWindow().getDecorView(), R.id.group_name)));
        assertTrue(store.club("晨跑俱乐部") != null);

        details.findViewById(R.id.group_details_addbody).performClick();
        AddFriendsActivity add = started(AddFriendsActivity.class);
        tick(list(add, R.id.dis_friendlistview), "李四", "孙七");
        add.findViewById(R.id.select_ok).performClick();
        // The club starts with members 1 and 4, and ticking the two names adds 2 and 5.
        waitFor("added", () -> store.clubMembers("晨跑俱乐部").equals(new HashSet<>(Arrays.asList(1, 2, 4, 5))));

        details.findViewById(R.id.group_details_detelebody).performClick();
        DeleteFriendsActivity remove = started(DeleteFriendsActivity.class);
        tick(list(remove, R.id.dis_friendlistview), "李四");
        remove.findViewById(R.id.select_ok).performClick();
        // Ticking one name removes id 2, which leaves 1, 4 and 5; the member screen then lists
        // those three.
        waitFor("removed", () -> store.clubMembers("晨跑俱乐部").equals(new HashSet<>(Arrays.asList(1, 4, 5))));

        details.findViewById(R.id.group_details_allbody).performClick();
        GroupAllBodyActivity all = started(GroupAllBodyActivity.class);
        waitFor("members", () -> list(all, R.id.all_body_listview).getCount() == 3);

        details.findViewById(R.id.group_announcement).performClick();
        answer("周六早上七点集合");
        // The announcement goes out as a chat message, which becomes the only entry in the club's
        // history.
        waitFor("announced", () -> RongIM.getInstance().getHistoryMessages("1").size() == 1);
        String sent = ((TextMessage) RongIM.getInstance().getHistoryMessages("1").get(0).getContent()).getContent();
        // Only the ending is checked, since the sent text may carry more before the announcement.
        assertTrue(sent, sent.endsWith("周六早上七点集合"));
    }

    @Test
    public void ownerChangesTheClubsPicture() throws Exception {
        NewGroupDetailActivity details = runningClubAsItsOwner();
        details.findViewById(R.id.ll_group_port).performClick();
        // The picture tap starts an activity for a result, and the test answers it directly with a
        // 150 by 150 bitmap in the data extra.
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(150, 150, android.graphics.Bitmap.Config.ARGB_8888)));
        // The avatar url must point to an upload served by the test server under /files/.
        waitFor("the club's new picture", () -> store.club("跑步俱乐部").get("avatar_url").getAsString().startsWith(server.baseUrl() + "/files/"));
        String url = store.club("跑步俱乐部").get("avatar_url").getAsString();
        // read returns -1 only at the end of the stream, so a value of 0 or more shows that the
        // upload has content.
        assertTrue(new java.net.URL(url).openStream().read() >= 0);
        // The detail screen also keeps the new url in the shared json of the current club.
        waitFor("the picture kept for the screen", () -> url.equals(com.cyviro.traderunion.util.Constant.curCheckedConversationGroupJo.optString("avatar_url")));
    }

    @Test
    public void memberPickerClearsOnAnEmptySearchAndEndsEveryPull() {
        NewGroupDetailActivity details = runningClubAsItsOwner();
        details.findViewById(R.id.group_details_addbody).performClick();
        AddFriendsActivity add = started(AddFriendsActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) add.findViewById(R.id.dis_friendlistview);
        waitFor("people", () -> pull.getRefreshableView().getCount() > 0);
        ((EditText) add.findViewById(R.id.activity_start_disc_etname)).setText("无此人");
        add.findViewById(R.id.activity_start_disc_btnsearch).performClick();
        // A search that matches nobody empties the list.
        waitFor("nobody found", () -> pull.getRefreshableView().getCount() == 0);

        // the club is dismissed meanwhile: the server refuses, and the pull still ends
        call(1, "dismissgroup", "group_id", "1");
        pullToTheEnd(pull);
        // no network: the pull ends too
        server.stop();
        pullToTheEnd(pull);
    }

    @Test
    public void memberQuitsAndOwnerDismisses() {
        HomeActivity home = home("zhaoliu");
        MyConversationListActivity mine = myClubs(home);
        ListView rows = list(mine, R.id.conversation_list_listview);
        open(rows, "跑步俱乐部");
        NewGroupDetailActivity member = detailsFromChat();
        // Members do not see the owner panel.
        assertEquals(View.GONE, member.findViewById(R.id.group_details_llowner).getVisibility());
        member.findViewById(R.id.btn_exit).performClick();
        waitFor("quit", () -> "退出俱乐部成功".equals(lastToast()));
        // User 4 leaves the member set.
        assertTrue(!store.clubMembers("跑步俱乐部").contains(4));

        // The connection from the first open is still up, so only the tap is needed; zhaoliu owns
        // this club, so its exit button dismisses it.
        tapClub(rows, "羽毛球俱乐部");
        NewGroupDetailActivity owner = detailsFromChat();
        owner.findViewById(R.id.btn_exit).performClick();
        waitFor("dismissed", () -> store.club("羽毛球俱乐部") == null);
    }

    @Test
    public void editOfAClubDismissedMeanwhileShowsTheServersReason() {
        NewGroupDetailActivity details = runningClubAsItsOwner();
        // Dismisses club 1 on the server while the detail screen is still open, before the edit is
        // made.
        call(1, "dismissgroup", "group_id", "1");
        details.findViewById(R.id.group_details_llinfo).performClick();
        answer("每周日晚上夜跑");
        waitFor("reason", () -> "俱乐部不存在".equals(lastToast()));
        // The failed edit leaves the old description in place.
        assertEquals("每周六早上环湖跑", text(details.getWindow().getDecorView(), R.id.group_text));
    }

    @Test
    public void newClubFromPickedMembers() {
        HomeActivity home = home("zhangsan");
        home.findViewById(R.id.fragmentindex_r2).performClick();
        ConversationListActivity clubs = next(ConversationListActivity.class);
        clubs.findViewById(R.id.seal_more).performClick();
        SelectFriendsActivity pick = next(SelectFriendsActivity.class);
        pick.findViewById(R.id.select_ok).performClick();
        // Confirming with nobody ticked is refused by a dialog before any screen starts.
        assertTrue(dialogTexts().contains("至少要选择一位成员"));
        tick(list(pick, R.id.dis_friendlistview), "王五", "赵六");
        pick.findViewById(R.id.select_ok).performClick();
        CreateGroupActivity create = next(CreateGroupActivity.class);
        create.findViewById(R.id.create_group_submit).performClick();
        // An empty name is refused in the same way.
        assertTrue(dialogTexts().contains("俱乐部名称不能为空"));
        ((EditText) create.findViewById(R.id.create_group_name)).setText("读书会");
        ((EditText) create.findViewById(R.id.create_group_description)).setText("每月共读一本书");
        create.findViewById(R.id.create_group_submit).performClick();
        waitFor("created", () -> store.club("读书会") != null);
        // The creator, user 1, is joined by the two ticked people, users 3 and 4.
        assertEquals(new HashSet<>(Arrays.asList(1, 3, 4)), store.clubMembers("读书会"));
    }
}
