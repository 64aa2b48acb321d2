package com.cyviro.traderunion.activity;

import com.cyviro.traderunion.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartJobTest extends AppTestCase {

    @Test
    public void storedLoginStartsAtHome() {
        rememberLogin("zhangsan", "123456");
        AppStart start = start(AppStart.class);
        advance(2100);
        waitFor("auto-login", start::isFinishing);
        assertEquals(java.util.Arrays.asList(HomeActivity.class.getName()), startedActivities());
    }
}
