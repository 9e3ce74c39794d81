package com.elvatra.cst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvatra.cst.app.activity.MainActivity;
import com.elvatra.cst.app.activity.user.UserLoginActivity;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void loginReachesMainScreenAndIsKept() {
        assertEquals(UserLoginActivity.class, app.activity().getClass());
        login();
        assertEquals(MainActivity.class, app.activity().getClass());
        assertTrue(AppContext.instance().isLogin());
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        String screen = run("type et_username 13800000001", "type et_password wrong", "tap btn_login");
        assertEquals(UserLoginActivity.class, app.activity().getClass());
        assertTrue(screen, screen.contains("toast:"));
    }
}
