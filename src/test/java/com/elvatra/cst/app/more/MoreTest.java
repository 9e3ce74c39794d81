/*
 * Drives the More screen from the side menu and its settings screen through the test harness. Most
 * tests log in and open it with more(), then check the screen text that run returns, the current
 * activity and stored preferences. The update check reads its newest version from the update
 * agent's preferences file, so storing 1.2.0 there makes an update appear. The start-up check also
 * needs a Wi-Fi network, which checkUpToggleDecidesTheCheckAtStart sets up.
 */
package com.elvatra.cst.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.AppTest;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.MainActivity;
import com.elvatra.cst.app.activity.MainTab;
import com.elvatra.cst.app.activity.common.SimpleBackActivity;
import com.elvatra.cst.app.activity.user.UserLoginActivity;
import com.elvatra.cst.app.utils.FileUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateDialogActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** More (left drawer) and its settings. */
public class MoreTest extends AppTest {

    /** Logged in, the row reads logout; confirming logs out to the login screen, and back from it leaves the app. */
    @Test
    public void loginRowLogsOutToTheLoginScreen() {
        String screen = more();
        assertTrue(screen, screen.contains("#table_left_text '" + string(R.string.main_menu_logout) + "'"));
        // With no version stored in the update preferences, the version row shows the
        // newest_version text filled with 1.1.1.
        assertTrue(screen, screen.contains(string(R.string.newest_version, "1.1.1")));
        // Tapping the login row opens a confirmation, and its positive button logs the user out.
        run("tap table_more_login", "tap dialog_positive");
        assertEquals(UserLoginActivity.class, app.activity().getClass());
        assertFalse(AppContext.instance().isLogin());
        run("back");
        // A null activity after back means the login screen was the last one left.
        assertNull(app.activity());
    }

    /** With a newer version at the update service the row shows it, and a tap opens its dialog. */
    @Test
    public void versionRowOffersTheNewerVersion() {
        // 1.2.0 compares as newer than the app's version, so the version row switches to the
        // found_new_version text.
        prefs(UmengUpdateAgent.PREFERENCES).edit().putString(UmengUpdateAgent.KEY_VERSION, "1.2.0").commit();
        String screen = more();
        assertTrue(screen, screen.contains(string(R.string.found_new_version, "1.2.0")));
        screen = run("tap table_more_version");
        assertEquals(UpdateDialogActivity.class, app.activity().getClass());
        // The dialog's wording is checked as a literal, because the update dialog does not take it
        // from the app's string resources.
        assertTrue(screen, screen.contains("发现新版本 1.2.0"));
    }

    /**
     * Exit asks first: the negative button leaves the settings screen, hosted by
     * SimpleBackActivity, open, and the positive one closes every activity.
     */
    @Test
    public void exitAsksThenClosesTheApp() {
        more();
        assertTrue(run("tap btn_more_exit").contains(string(R.string.message_exit)));
        run("tap dialog_negative");
        assertEquals(SimpleBackActivity.class, app.activity().getClass());
        run("tap btn_more_exit", "tap dialog_positive");
        assertNull(app.activity());
    }

    /** The check-up toggle is kept and decides whether the main screen checks for updates at the next start. */
    @Test
    public void checkUpToggleDecidesTheCheckAtStart() {
        prefs(UmengUpdateAgent.PREFERENCES).edit().putString(UmengUpdateAgent.KEY_VERSION, "1.2.0").commit();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without this network the Wi-Fi-only check answers status 2 and no dialog opens.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // the start check is Wi-Fi only
        login();
        // The main screen's start check finds 1.2.0 and opens the update dialog on its own.
        assertEquals(UpdateDialogActivity.class, app.activity().getClass());
        // Back closes the update dialog before the side menu is used to reach the settings screen.
        run("back", "tap mymenu_icon", "tap main_menu_setting", "tap table_more_setting");
        assertTrue(app.find("table_toggleButton").isActivated());
        // Leaving and reopening settings shows that the off state was stored, not just kept by the
        // widget.
        run("tap table_toggleButton", "back", "tap table_more_setting");
        assertFalse(app.find("table_toggleButton").isActivated());
        assertFalse(AppContext.instance().isCheckUp());
        // With the check turned off, a fresh launch opens no dialog and the main screen stays on
        // top.
        run("launch");
        assertEquals(MainActivity.class, app.activity().getClass());
    }

    @Test
    public void cacheSizeShowsAndClearingEmptiesIt() throws Exception {
        more();
        File cache = app.activity().getCacheDir(), files = app.activity().getFilesDir();
        // 3000 zero bytes make the cache directory's size non-zero, so the row cannot read 0KB.
        Files.write(new File(cache, "page.json").toPath(), new byte[3000]);
        String screen = run("tap table_more_setting");
        assertFalse(screen, screen.contains("#table_right_text '0KB'"));
        screen = run("tap table_setting_cache");
        assertTrue(screen, screen.contains("#table_right_text '0KB'"));
        // Clearing empties both the cache and files directories, so their summed size is 0.
        assertEquals(0, FileUtils.getDirSize(cache) + FileUtils.getDirSize(files));
    }

    /** The skin is kept at once and changes the fast buttons and the tabs at the next start. */
    @Test
    public void skinSwitchChangesButtonsAndTabsAtNextStart() throws Exception {
        more();
        run("tap table_more_setting", "tap table_setting_skin");
        // The choice is written to the "setting" preferences as soon as it is tapped, before any
        // restart.
        assertEquals("skin2", prefs("setting").getString("skin", null));
        run("launch");
        TextView tab = (TextView) app.find(string(MainTab.WORKSPACE.getResName()));
        assertEquals(app.activity().getResources().getColor(R.color.main_green),
                tab.getTextColors().getColorForState(new int[] { android.R.attr.state_selected }, 0));
        BitmapDrawable sign = (BitmapDrawable) ((ImageView) app.find("sign_icon")).getDrawable();
        assertTrue(sign.getBitmap().sameAs(BitmapFactory.decodeStream(app.activity().getAssets().open("skin2/signin.png"))));
        // The sign icon matches skin2's asset and not skin1's, so its image comes from the chosen
        // skin's folder.
        assertFalse(sign.getBitmap().sameAs(BitmapFactory.decodeStream(app.activity().getAssets().open("skin1/signin.png"))));
    }

    /**
     * Logs in and opens the settings screen through the side menu, returning the screen text.
     */
    private String more() {
        login();
        return run("tap mymenu_icon", "tap main_menu_setting");
    }

    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private String string(int id, Object... args) {
        return app.activity().getString(id, args);
    }
}
