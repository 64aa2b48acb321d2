package com.cyviro.traderunion.activity;

import android.widget.EditText;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginJobTest extends AppTestCase {

    @Test
    public void loginWithGoodPasswordGoesHome() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_name)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login reply", login::isFinishing);
        assertEquals("1", MyApplication.getInstance().getSp().getString("loginid", ""));
        HomeActivity home = next(HomeActivity.class);
        assertTrue(texts(home.getWindow().getDecorView()).toString(), texts(home.getWindow().getDecorView()).contains("员工家园"));
    }
}
