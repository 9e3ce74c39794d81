/*
 * Exercises the app end to end through AppDriver. Each test types commands to log in, or to fail
 * to, and then checks the text screen the driver returns. It also checks the current activity,
 * fragment manager, drawers and views directly. Tests cover login validation, the main tabs, the
 * left menu pages, the project-choosing drawer, the double-back exit, a remembered login, and how
 * the detail, input and simple-back activities pick their fragment. The helpers at the end read
 * resources, fragments and views from whichever activity is current, so they only work while one
 * is showing.
 */
package com.elvatra.cst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elvatra.cst.app.activity.MainActivity;
import com.elvatra.cst.app.activity.MainTab;
import com.elvatra.cst.app.activity.Knowledge.fragment.KnowledgeDetailFragment;
import com.elvatra.cst.app.activity.Prosignin.fragment.ProsigninDetailFragment;
import com.elvatra.cst.app.activity.announce.fragment.AnnounceDetailFragment;
import com.elvatra.cst.app.activity.announce.fragment.AnnounceListFragment;
import com.elvatra.cst.app.activity.client.fragment.ClientDetailFragment;
import com.elvatra.cst.app.activity.client.fragment.ClientListFragment;
import com.elvatra.cst.app.activity.comment.fragment.CommentListFragment;
import com.elvatra.cst.app.activity.comment.fragment.CommentQQFragment;
import com.elvatra.cst.app.activity.common.DetailActivity;
import com.elvatra.cst.app.activity.common.InputActivity;
import com.elvatra.cst.app.activity.common.SimpleBackActivity;
import com.elvatra.cst.app.activity.linkman.fragment.LinkmanDetailFragment;
import com.elvatra.cst.app.activity.linkman.fragment.LinkmanListFragment;
import com.elvatra.cst.app.activity.more.fragment.MoreFragment;
import com.elvatra.cst.app.activity.more.fragment.SettingFragment;
import com.elvatra.cst.app.activity.proback.fragment.ProbackDetailFragment;
import com.elvatra.cst.app.activity.proback.fragment.ProbackInputFragment;
import com.elvatra.cst.app.activity.proback.fragment.ProbackListFragment;
import com.elvatra.cst.app.activity.proinfo.fragment.ProinfoDetailFragment;
import com.elvatra.cst.app.activity.proinfo.fragment.ProinfoListFragment;
import com.elvatra.cst.app.activity.proinfo.fragment.ProinfoViewPagerFragment;
import com.elvatra.cst.app.activity.proleave.fragment.ProleaveDetailFragment;
import com.elvatra.cst.app.activity.proleave.fragment.ProleaveInputFragment;
import com.elvatra.cst.app.activity.user.UserLoginActivity;
import com.elvatra.cst.app.activity.workspace.fragment.CalendarFragment;
import com.elvatra.cst.app.utils.UIHelper;

import java.time.LocalDate;
import java.util.function.Consumer;

import org.junit.Test;

/**
 * Each test gets a freshly launched app and the stub server shared by all tests from AppTest; text
 * checks depend on that server's seeded records.
 */
public class StartTest extends AppTest {
    @Test
    public void loginReachesMainScreenAndIsKept() {
        // A start with no saved login opens on the login screen.
        assertEquals(UserLoginActivity.class, app.activity().getClass());
        login();
        assertEquals(MainActivity.class, app.activity().getClass());
        assertTrue(AppContext.instance().isLogin());
        // The uid must also be written to the AppConfig store, not only held in AppContext.
        assertEquals(AppContext.instance().getLoginUid(), AppConfig.getAppConfig(app.activity()).get(AppConfig.CONF_LOGIN_UID));
    }

    @Test
    public void emptyNameOrPasswordShowsItsMessageAndStays() {
        // With both fields empty the username message comes first; the next step fills only the
        // name so that the password check is reached.
        assertTrue(run("tap btn_login").contains("toast: " + text(R.string.tip_please_input_username)));
        String screen = run("type et_username 13800000001", "tap btn_login");
        assertTrue(screen, screen.contains("toast: " + text(R.string.tip_please_input_password)));
        assertEquals(UserLoginActivity.class, app.activity().getClass());
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        // A wrong password must show the server's error text as a toast and leave the login state
        // false.
        String screen = run("type et_username 13800000001", "type et_password wrong", "tap btn_login");
        assertEquals(UserLoginActivity.class, app.activity().getClass());
        assertTrue(screen, screen.contains("toast: 用户名或密码错误"));
        assertFalse(AppContext.instance().isLogin());
    }

    /** Each tab shows its fragment with the server's data; only the last (knowledge) gets arguments. */
    @Test
    public void eachTabShowsItsPageWithServerData() {
        login();
        // One expected text per tab, in MainTab ordinal order; the null entry skips the data check
        // for the first tab.
        String[] data = { null, "华东总部大楼改造", "请尽快安排复查", "混凝土施工规范" };
        for (MainTab tab : MainTab.values()) {
            String screen = run("tap " + text(tab.getResName()));
            // Tab fragments are tagged with their tab's title text, so the same string both taps
            // the tab and finds its page.
            Fragment page = fragments().findFragmentByTag(text(tab.getResName()));
            assertEquals(tab.getClz(), page.getClass());
            // Only the knowledge tab receives a bundle, which carries its list display type.
            if (tab == MainTab.KNOWLEDGE) assertEquals(UIHelper.LISTVIEW_DATATYPE_KNOWLEDGE, page.getArguments().getInt("BUNDLE_KEY_DISPLAY_TYPE"));
            else assertNull(page.getArguments());
            if (data[tab.ordinal()] != null) assertTrue(screen, screen.contains(data[tab.ordinal()]));
        }
        run("tap " + text(MainTab.WORKSPACE.getResName()));
        LocalDate signed = LocalDate.now().minusDays(2); // a seed sign-in of this user
        // If two days ago falls in the previous month, the calendar is paged back first; for
        // example, on March 1 the seeded day is February 27 or 28.
        if (signed.getMonthValue() != LocalDate.now().getMonthValue()) run("tap previous");
        TextView day = (TextView) app.find(String.valueOf(signed.getDayOfMonth()));
        // Index 3 of getCompoundDrawables is the bottom drawable, where a marked day carries its
        // indicator.
        assertNotNull("the day with a sign-in is marked", day.getCompoundDrawables()[3]);
    }

    /** Each entry of the left drawer swaps its page into the list frame and closes the drawer; home shows the tabs. */
    @Test
    public void menuEntriesOpenTheirPagesAndHomeComesBack() {
        login();
        // Each row gives the menu item's id name to tap, the fragment class expected in
        // list_content, and a string the screen must contain afterwards.
        Object[][] entries = { { "main_menu_client", ClientListFragment.class, "华东建设集团" },
                { "main_menu_linkman", LinkmanListFragment.class, "周强" },
                { "main_menu_project", ProinfoViewPagerFragment.class, "华东总部大楼改造" },
                { "main_menu_signin", CalendarFragment.class, "calendar_title_view" },
                { "main_menu_feedback", ProbackListFragment.class, "反馈人：王芳" },
                { "main_menu_comment", CommentListFragment.class, "已安排明天复查" },
                { "main_menu_announce", AnnounceListFragment.class, "安全生产月活动通知" } };
        for (Object[] entry : entries) {
            // The drawer is reopened for every entry because choosing one closes it.
            run("tap mymenu_icon");
            assertTrue(drawers().isDrawerOpen(view(R.id.main_drawer)));
            String screen = run("tap " + entry[0]);
            assertEquals(entry[1], fragments().findFragmentById(R.id.list_content).getClass());
            assertTrue(entry[0] + screen, screen.contains((String) entry[2]));
            assertFalse(drawers().isDrawerOpen(view(R.id.main_drawer)));
            // While a menu page is shown the tab host is hidden.
            assertEquals(View.GONE, view(android.R.id.tabhost).getVisibility());
        }
        run("tap home_icon");
        assertEquals(View.VISIBLE, view(android.R.id.tabhost).getVisibility());
        assertEquals(View.GONE, view(R.id.list_content).getVisibility());
        // The setting entry opens MoreFragment in another activity's container instead, and back
        // returns to MainActivity.
        String more = run("tap mymenu_icon", "tap main_menu_setting");
        assertEquals(MoreFragment.class, page().getClass());
        assertTrue(more, more.contains(text(R.string.main_menu_setting)));
        run("back");
        assertEquals(MainActivity.class, app.activity().getClass());
    }

    /** Sign 17, feedback 18, leave 19: each opens the right drawer's list of the user's projects to choose from. */
    @Test
    public void fastButtonsOpenTheProjectDrawerToChoose() {
        login();
        DrawerLayout drawers = drawers();
        View menu = view(R.id.main_drawer), projects = view(R.id.prj_drawer);
        // The project drawer starts locked closed, so it cannot be swiped open until a fast button
        // unlocks it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawers.getDrawerLockMode(Gravity.RIGHT));
        String[] buttons = { "sign_layout", "feedback_layout", "leave_layout" };
        for (int i = 0; i < buttons.length; i++) {
            run("tap mymenu_icon");
            assertTrue(drawers.isDrawerOpen(menu));
            assertFalse(drawers.isDrawerOpen(projects));
            String screen = run("tap " + buttons[i]);
            assertTrue(drawers.isDrawerOpen(projects));
            assertFalse(drawers.isDrawerOpen(menu));
            assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawers.getDrawerLockMode(Gravity.RIGHT));
            // Each button stores its operation as handle_type in the "setting" preferences,
            // counting up from LISTVIEW_OPERATE_NEW_SIGNIN: sign is +0, feedback +1, leave +2, so
            // the array order must match those constants.
            assertEquals(UIHelper.LISTVIEW_OPERATE_NEW_SIGNIN + i, app.activity().getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("handle_type", 0));
            // The list shows only the logged-in user's projects: one seeded project appears and
            // another seeded one must not.
            assertTrue(screen, screen.contains("华东总部大楼改造") && !screen.contains("北辰小区管网维修"));
        }
        // After the loop the chooser is a ProinfoListFragment opened in choose mode.
        Fragment choose = fragments().findFragmentById(R.id.prj_choose_container);
        assertEquals(ProinfoListFragment.class, choose.getClass());
        assertEquals(UIHelper.LISTVIEW_OPERATE_CHOOSE, choose.getArguments().getInt("BUNDLE_KEY_DISPLAY_OPERATE"));
        // Back closes the project drawer and locks it again instead of leaving the activity.
        run("back");
        assertFalse(drawers.isDrawerOpen(projects));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawers.getDrawerLockMode(Gravity.RIGHT));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        login();
        String hint = "toast: " + text(R.string.tip_click_back_again_to_exist);
        assertTrue(run("back").contains(hint));
        Thread.sleep(2100); // the app reads the wall clock
        // Waiting past two seconds makes this press count as a first press again, so it only
        // repeats the hint.
        assertTrue("a slower press only hints again", run("back").contains(hint));
        assertEquals(MainActivity.class, app.activity().getClass());
        // A third press comes within two seconds of the second, so it finishes the activity and
        // leaves none current.
        run("back");
        assertNull(app.activity());
    }

    @Test
    public void savedLoginGoesStraightToMainScreen() {
        login();
        // Two quick presses exit the app, while the stored login stays behind.
        run("back", "back");
        assertNull(app.activity());
        // Relaunching must go to MainActivity without typing the credentials again.
        assertTrue(run("launch").startsWith("activity: MainActivity"));
    }

    /** DetailActivity and InputActivity show the fragment of the display type that UIHelper sends; others close. */
    @Test
    public void displayTypeChoosesTheFragment() {
        login();
        // Each row pairs the expected fragment with a call that starts the host activity from
        // MainActivity; a null fragment marks a bare intent with no display type.
        Object[][] shows = { { ClientDetailFragment.class, (Consumer<Activity>) a -> UIHelper.showClientDetail(a, "1") },
                { LinkmanDetailFragment.class, (Consumer<Activity>) a -> UIHelper.showLinkmanDetail(a, "1") },
                { ProinfoDetailFragment.class, (Consumer<Activity>) a -> UIHelper.showProinfoDetail(a, "1") },
                { ProbackDetailFragment.class, (Consumer<Activity>) a -> UIHelper.showProbackDetail(a, "1") },
                { KnowledgeDetailFragment.class, (Consumer<Activity>) a -> UIHelper.showKnowledgeDetail(a, "1") },
                { AnnounceDetailFragment.class, (Consumer<Activity>) a -> UIHelper.showAnnounceDetail(a, "1") },
                { ProleaveDetailFragment.class, (Consumer<Activity>) a -> UIHelper.showProleaveDetail(a, "1") },
                { ProsigninDetailFragment.class, (Consumer<Activity>) a -> UIHelper.showProsigninDetail(a, "1") },
                { ProbackInputFragment.class, (Consumer<Activity>) a -> UIHelper.showProbackInputNew(a, "1", "p") },
                { ProleaveInputFragment.class, (Consumer<Activity>) a -> UIHelper.showProleaveInputNew(a, "1", "p") },
                { null, (Consumer<Activity>) a -> a.startActivity(new Intent(a, DetailActivity.class)) },
                { null, (Consumer<Activity>) a -> a.startActivity(new Intent(a, InputActivity.class)) } };
        for (Object[] show : shows) {
            // Read anew each round, because every row must start from MainActivity.
            Activity main = app.activity();
            @SuppressWarnings("unchecked") Consumer<Activity> open = (Consumer<Activity>) show[1];
            open.accept(main);
            // The empty command is used to fetch the screen once the started activity is current.
            String screen = run("");
            if (show[0] == null) {
                // With no display type the host closes itself, leaving MainActivity showing the
                // load-error text.
                assertTrue(screen, screen.startsWith("activity: MainActivity") && screen.contains(text(R.string.error_view_load_error)));
                continue;
            }
            assertEquals(show[0], page().getClass());
            // Input fragments receive the id under BUNDLE_KEY_DISPLAY_PROINFOID and detail
            // fragments under BUNDLE_KEY_DISPLAY_KEYID; the class name picks which key is read.
            assertEquals("1", page().getArguments().getString(show[0].toString().contains("Input") ? "BUNDLE_KEY_DISPLAY_PROINFOID" : "BUNDLE_KEY_DISPLAY_KEYID"));
            // Finishing the host and reading the screen again puts MainActivity back in front for
            // the next row.
            app.activity().finish();
            run("");
        }
    }

    /** SimpleBackActivity hosts its page's fragment with the args it is given, and hides the bar where the page says. */
    @Test
    public void simpleBackHostsItsPage() {
        login();
        Activity main = app.activity();
        UIHelper.showSetting(main);
        run("");
        assertEquals(SimpleBackActivity.class, app.activity().getClass());
        assertEquals(SettingFragment.class, page().getClass());
        // The setting page runs with the action bar hidden.
        assertFalse(((AppCompatActivity) app.activity()).getSupportActionBar().isShowing());
        // Back returns to MainActivity so that the saved main activity can start the next page.
        run("back");
        UIHelper.showCommentTargetList(main, "7", "Proback", "");
        run("");
        // The comment target list for key id 7 must get a CommentQQFragment that receives 7 and
        // keeps the bar visible.
        assertEquals(CommentQQFragment.class, page().getClass());
        assertEquals("7", page().getArguments().getString("BUNDLE_KEY_DISPLAY_KEYID"));
        assertTrue(((AppCompatActivity) app.activity()).getSupportActionBar().isShowing());
    }

    /**
     * Like every helper below, this dereferences app.activity(), so it cannot be used after the
     * app has exited.
     */
    private String text(int id) {
        return app.activity().getString(id);
    }

    private android.support.v4.app.FragmentManager fragments() {
        // The cast holds only while a FragmentActivity is current.
        return ((FragmentActivity) app.activity()).getSupportFragmentManager();
    }

    private Fragment page() {
        // The container frame is where these tests find the pages hosted by DetailActivity,
        // InputActivity and SimpleBackActivity.
        return fragments().findFragmentById(R.id.container);
    }

    private View view(int id) {
        return app.activity().findViewById(id);
    }

    private DrawerLayout drawers() {
        // main_container is the DrawerLayout that holds both the menu drawer and the project
        // drawer.
        return (DrawerLayout) view(R.id.main_container);
    }
}
