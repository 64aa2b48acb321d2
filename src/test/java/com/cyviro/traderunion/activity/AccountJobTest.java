/*
 * Drives the account screens end to end under Robolectric. It covers a first login that lands on
 * the forced password change and then the first profile, the refusal messages of the password
 * form, and editing the signature, profile and avatar from the account details. Each test starts
 * from a login or home helper of the base class, types into fields and taps buttons. It then
 * checks the store of the base class, the app's shared preferences and Constant.userInfo, so a
 * change has to reach all three. Steps that wait on a reply are handed to waitFor with the
 * condition that marks the reply as done.
 */
package com.cyviro.traderunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.util.Constant;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3 to A5: the forced password change, the first profile and the account details. */
public class AccountJobTest extends AppTestCase {

    /**
     * Sets the text straight on the EditText, so no key events or keyboard are involved, though
     * text watchers on the field still see the change.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the sex tab and checks that it, and not the other, is the highlighted one. */
    private static void chooseSex(Activity a, int tab, int other) {
        a.findViewById(tab).performClick();
        // The tapped tab must carry the accent colour given here and the other one white, so a
        // swapped pair of ids fails on the first assertion.
        assertEquals(android.graphics.Color.parseColor("#FF6DABE9"), ((TextView) a.findViewById(tab)).getCurrentTextColor());
        assertEquals(android.graphics.Color.WHITE, ((TextView) a.findViewById(other)).getCurrentTextColor());
    }

    @Test
    public void firstLoginChangesPasswordThenFillsProfile() {
        // This account's first login does not reach home: login returns the forced password change
        // screen, and the cast depends on that.
        UpdatePwdActivity pwd = (UpdatePwdActivity) login("lisi", "123456");
        type(pwd, R.id.old_pwd, "123456");
        type(pwd, R.id.new_pwd1, "abc888");
        type(pwd, R.id.new_pwd2, "abc888");
        pwd.findViewById(R.id.btn_update_pwd).performClick();
        // The screen finishing marks the password call as done, and only then are the store and
        // the saved preference compared.
        waitFor("changepwd", pwd::isFinishing);
        assertEquals("abc888", store.password("lisi"));
        // The new password must also replace the copy kept in shared preferences under USERPWD.
        assertEquals("abc888", MyApplication.getInstance().getSp().getString("USERPWD", ""));

        UserInfoActivity profile = next(UserInfoActivity.class);
        // The profile is filled from the store before it is edited; typing before this wait could
        // be overwritten when the reply arrives.
        waitFor("info", () -> "李四".equals(((EditText) profile.findViewById(R.id.user_info_name)).getText().toString()));
        type(profile, R.id.user_info_name, "李小四");
        // The left tab is recorded as gender 0, as checked below.
        chooseSex(profile, R.id.kudong_paihang_tvtitle_left, R.id.kudong_paihang_tvtitle_right);
        profile.findViewById(R.id.user_info_btn_submit).performClick();
        waitFor("setinfo", profile::isFinishing);
        assertEquals("李小四", store.profile(2).get("nickname").getAsString());
        // The BMI is not typed on this screen, yet it must reach both the store and
        // Constant.userInfo as 22.5.
        assertEquals("22.5", store.profile(2).get("bmi").getAsString());
        assertEquals("22.5", Constant.userInfo.getBmi());
        assertEquals("李小四", Constant.userInfo.getName());
        assertEquals("0", store.profile(2).get("gender").getAsString());
        // Only after the profile is saved does the flow go on to the home screen.
        next(HomeActivity.class);
    }

    @Test
    public void passwordRulesAndWrongOldPassword() {
        UpdatePwdActivity pwd = (UpdatePwdActivity) login("lisi", "123456");
        // With every field empty, the first rule to trip is the empty password (密码不能为空).
        pwd.findViewById(R.id.btn_update_pwd).performClick();
        assertTrue(dialogTexts().contains("密码不能为空"));
        type(pwd, R.id.old_pwd, "123456");
        // A space inside the new password is refused (密码中不能包含空格) even when both copies match.
        type(pwd, R.id.new_pwd1, "a b");
        type(pwd, R.id.new_pwd2, "a b");
        pwd.findViewById(R.id.btn_update_pwd).performClick();
        assertTrue(dialogTexts().contains("密码中不能包含空格"));
        // The copies differ only in their last character, so only the mismatch message (两次密码输入不一致)
        // can appear.
        type(pwd, R.id.new_pwd1, "abc888");
        type(pwd, R.id.new_pwd2, "abc889");
        pwd.findViewById(R.id.btn_update_pwd).performClick();
        assertTrue(dialogTexts().contains("两次密码输入不一致"));
        // Now both new copies agree and only the old password is wrong, so the refusal comes as a
        // toast (原密码错误) rather than a dialog.
        type(pwd, R.id.old_pwd, "000000");
        type(pwd, R.id.new_pwd2, "abc888");
        pwd.findViewById(R.id.btn_update_pwd).performClick();
        waitFor("the refusal", () -> "原密码错误".equals(lastToast()));
        // A refused change keeps the screen open and leaves the stored password as it was.
        assertFalse(pwd.isFinishing());
        assertEquals("123456", store.password("lisi"));
    }

    @Test
    public void accountDetailsEditProfileSignatureAndAvatar() throws Exception {
        HomeActivity home = home("zhangsan");
        home.findViewById(R.id.home_activity_rl_account).performClick();
        // The account tab is given a short settle before its rows are tapped.
        settle(200);
        home.findViewById(R.id.fragmentaccount_rl1).performClick();
        AccountDetails details = next(AccountDetails.class);
        waitFor("info", () -> "张三".equals(((TextView) details.findViewById(R.id.account_details_name)).getText().toString()));
        // The seeded signature must appear somewhere in the details view tree.
        assertTrue(texts(details.getWindow().getDecorView()).contains("每天一万步"));

        details.findViewById(R.id.account_details_llsign).performClick();
        UpdateSignActivity sign = next(UpdateSignActivity.class);
        type(sign, R.id.et_sign, "坚持就是胜利");
        sign.findViewById(R.id.btn_submit).performClick();
        waitFor("setinfo", sign::isFinishing);
        // Saving only the signature must leave gender and BMI at their seeded values for user 1.
        assertEquals("坚持就是胜利", store.profile(1).get("sign").getAsString());
        assertEquals("0", store.profile(1).get("gender").getAsString());
        assertEquals("23.0", store.profile(1).get("bmi").getAsString());

        details.findViewById(R.id.account_details_llinfo).performClick();
        UpdateUserInfoActivity info = next(UpdateUserInfoActivity.class);
        type(info, R.id.user_info_email, "z3@union.example");
        // Here the right tab is picked, which the store records as gender 1, the reverse of the
        // first-login test.
        chooseSex(info, R.id.kudong_paihang_tvtitle_right, R.id.kudong_paihang_tvtitle_left);
        info.findViewById(R.id.user_info_btn_submit).performClick();
        waitFor("setinfo", info::isFinishing);
        assertEquals("1", store.profile(1).get("gender").getAsString());
        assertEquals("z3@union.example", store.profile(1).get("email").getAsString());
        assertEquals("z3@union.example", Constant.userInfo.getEmail());
        // The height is also written to preferences, as a string.
        assertEquals("172", MyApplication.getInstance().getSp().getString("USER_INFO_HEIGHT", ""));

        // A real 40 by 40 PNG is written so that the picked file can be decoded and uploaded.
        File picture = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        details.findViewById(R.id.account_details_llavatar).performClick();
        // Tapping the avatar must launch a content picker for a result, and the test answers it
        // itself with the file's Uri.
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload counts as finished when the stored avatar_url points under /files/, and the
        // in-memory profile then has to follow it.
        waitFor("the new avatar", () -> store.profile(1).get("avatar_url").getAsString().contains("/files/"));
        waitFor("the screen to show it", () -> Constant.userInfo.getAva().equals(store.profile(1).get("avatar_url").getAsString()));
    }

    @Test
    public void signatureScreenKeepsTypedTextOnRotationAndAsksForALoginWithoutAProfile() {
        // Reaches home first, so that a profile exists when the signature screen is built
        // directly.
        home("zhangsan");
        org.robolectric.android.controller.ActivityController<UpdateSignActivity> sign =
                org.robolectric.Robolectric.buildActivity(UpdateSignActivity.class).setup();
        type(sign.get(), R.id.et_sign, "坚持就是胜利");
        // recreate goes through saving and restoring the instance state, so the typed text must
        // survive it.
        sign.recreate();
        assertEquals("坚持就是胜利", text(sign.get(), R.id.et_sign));

        // the profile is gone, as after the process was restarted
        Constant.userInfo = null;
        // Without a profile, submitting is refused with a toast asking for a new login, and the
        // seeded signature in the store stays.
        sign.get().findViewById(R.id.btn_submit).performClick();
        assertEquals("当前用户登录异常,请重新登录", lastToast());
        assertEquals("每天一万步", store.profile(1).get("sign").getAsString());
    }
}
