/*
 * Covers the login screen. With a good password the user lands on HomeActivity, and the account
 * id, name, nickname, BMI and the push account and tag are all stored. With empty fields or a
 * wrong password the user stays on the login screen, told by a dialog or a toast.
 */
package com.cyviro.traderunion.activity;

import android.widget.EditText;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.util.Constant;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A2: the login screen. */
public class LoginJobTest extends AppTestCase {

    @Test
    public void loginWithGoodPasswordGoesHome() {
        HomeActivity home = (HomeActivity) login("zhangsan", "123456");
        // zhangsan is stored as login id 1.
        assertEquals("1", MyApplication.getInstance().getSp().getString("loginid", ""));
        assertEquals("zhangsan", MyApplication.getInstance().getSp().getString("USERNAME", ""));
        assertEquals("张三", MyApplication.getInstance().getSp().getString("USER_INFO_NINAME", ""));
        assertEquals("23.0", Constant.userInfo.getBmi());
        assertEquals("zhangsan", XGPushManager.getAccount());
        assertEquals("u100", XGPushManager.getTag());
        assertTrue(texts(home.getWindow().getDecorView()).contains("员工家园"));
    }

    @Test
    public void emptyFieldsAndBadPasswordStayOnLogin() {
        LoginActivity login = start(LoginActivity.class);
        // With both fields empty, the name check stops the login first.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(dialogTexts().contains("用户名不能为空"));
        ((EditText) login.findViewById(R.id.login_name)).setText("zhangsan");
        login.findViewById(R.id.btn_login).performClick();
        // Once the name is filled in, the missing password is reported next.
        assertTrue(dialogTexts().contains("密码不能为空"));
        ((EditText) login.findViewById(R.id.login_pwd)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password does go to the server, and its refusal shows as a toast.
        waitFor("the refusal", () -> "登录失败".equals(lastToast()));
        assertFalse(login.isFinishing());
        // No activity may start after a refused login.
        assertEquals(Collections.emptyList(), startedActivities());
    }
}
