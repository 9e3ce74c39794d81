/*
 * Runs the register and find-password flows that start on the login screen, against the test
 * server shared by the tests. Each verification code is read from the server's store rather than
 * received. The phone, code and password panels (lL_check, lL_pwd) belong to one activity, so the
 * helpers check which panel is visible, look for toasts in the screen text and answer the cancel
 * dialog. The find-password test sets the seed user's password back afterwards, because later
 * tests log in with it.
 */
package com.elvatra.cst.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.AppTest;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.MainActivity;
import com.elvatra.cst.app.activity.user.UserLoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Register and find password from the login screen: phone, the server's six-digit code, the password twice. */
public class RegisterTest extends AppTest {

    /** Each step refuses bad input, back asks first, and the new user can log in with the phone the login screen got. */
    @Test
    public void registerRefusesBadInputAndTheNewUserLogsIn() {
        String phone = "13900000011";
        // A ten-digit number is refused before any code is sent.
        run("tap tv_register_personal", "type et_phone 2390000001");
        assertToast("请输入支持接收短信的手机号码！", run("tap btn_next"));
        run("type et_phone " + phone, "tap btn_next");
        assertShown(R.id.lL_check);
        String code = server.store.code(phone);
        assertToast("请输入6位数字验证码！", run("type et_check 12345", "tap btn_check_next"));
        // Picks a six-digit code that is sure to differ from the real one.
        assertToast("验证码错误", run("type et_check " + (code.equals("000000") ? "000001" : "000000"), "tap btn_check_next"));
        assertAsksOnBack();
        run("type et_check " + code, "tap btn_check_next");
        assertShown(R.id.lL_pwd);
        // Both fields match at five characters, so only the length rule can reject them.
        assertToast("密码长度不能少于6位,请重新输入！", run("type et_pwd_first 12345", "type et_pwd_second 12345", "tap btn_submit"));
        // Only the first field changes, so the two no longer match.
        assertToast("两次输入的密码不一致！", run("type et_pwd_first 123456", "tap btn_submit"));
        assertAsksOnBack();
        run("type et_pwd_second 123456", "tap btn_submit");
        assertEquals(UserLoginActivity.class, app.activity().getClass());
        // After registering, the login screen comes back with the new phone already filled in.
        assertEquals(phone, text("et_username"));
        run("type et_password 123456", "tap btn_login");
        assertEquals(MainActivity.class, app.activity().getClass());
        assertEquals(phone, AppContext.instance().getLoginName());
    }

    /** When the countdown has run out its button sends the phone again, and a new code comes. */
    @Test
    public void theCodeIsSentAgainAfterTheCountdown() throws Exception {
        run("tap tv_register_personal", "type et_phone 13900000012", "tap btn_next");
        // Reflection sets the countdown counter to 0, so the next tick ends it and the resend
        // button works without waiting out the whole countdown.
        java.lang.reflect.Field left = app.activity().getClass().getDeclaredField("number");
        left.setAccessible(true);
        left.setInt(app.activity(), 0);
        Thread.sleep(1100); // the next tick
        app.settle();
        String screen = run("tap btn_check_code");
        assertToast(app.activity().getString(R.string.tip_send_check_code), screen);
        assertShown(R.id.lL_check);
        assertEquals(View.INVISIBLE, app.activity().findViewById(R.id.btn_check_code).getVisibility()); // counting again
    }

    /** The login screen's phone goes to the find screen; confirming back leaves; the new password replaces the old. */
    @Test
    public void findPasswordSetsTheNewPassword() throws Exception {
        run("type et_username 13800000004", "tap tv_find_password");
        assertEquals("13800000004", text("et_phone"));
        // btn_next sends a code; back then asks to cancel, and the positive button returns to the
        // login screen.
        run("tap btn_next", "back", "tap dialog_positive");
        assertEquals(UserLoginActivity.class, app.activity().getClass());
        String phone = "13800000005";
        try {
            run("type et_username " + phone, "tap tv_find_password", "tap btn_next");
            run("type et_check " + server.store.code(phone), "tap btn_check_next",
                    "type et_pwd_first 654321", "type et_pwd_second 654321", "tap btn_submit");
            assertEquals(phone, text("et_username"));
            // The old password 123456 is refused once the new one is set.
            assertToast("用户名或密码错误", run("type et_password 123456", "tap btn_login"));
            run("type et_password 654321", "tap btn_login");
            assertEquals(MainActivity.class, app.activity().getClass());
        } finally { // the seed user gets its password back on the shared server
            // Sends the store the register action's fields directly: Step 1 issues a code for the
            // phone, and Step 3 sends that code with password 123456.
            Map<String, String> p = new HashMap<>(Map.of("MapKey", "test", "UserName", phone, "Type", "3", "Step", "1"));
            server.store.handle("users!register.action", p, null, null);
            p.putAll(Map.of("Step", "3", "AuthCode", server.store.code(phone), "PassWord", "123456"));
            server.store.handle("users!register.action", p, null, null);
        }
    }

    /**
     * Back on a panel opens the message_register_cancel dialog, and the negative button stays on
     * that panel.
     */
    private void assertAsksOnBack() {
        String screen = run("back");
        assertTrue(screen, screen.contains("#dialog_message '" + app.activity().getString(R.string.message_register_cancel)));
        run("tap dialog_negative");
    }

    private void assertShown(int panel) {
        assertEquals(View.VISIBLE, app.activity().findViewById(panel).getVisibility());
    }

    /**
     * Toasts show up in the screen text after a "toast: " prefix.
     */
    private static void assertToast(String toast, String screen) {
        assertTrue(screen, screen.contains("toast: " + toast));
    }

    private String text(String view) {
        return ((TextView) app.find(view)).getText().toString();
    }
}
