/*
 * Checks the list pages against the server's own answers, which are fetched directly with as(user,
 * action, params). Covers search and its clear button, paging states while scrolling, pull to
 * refresh, offline answers from the cache for each query and page, and the unread counts on the
 * tabs. list() returns the adapter of the list on screen and text() a TextView's text. Tests that
 * need more rows first create comments or feedbacks as another user before logging in.
 */
package com.elvatra.cst.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.Entity;
import com.elvatra.cst.app.ui.tab.SlidingTabLayout;

import org.json.JSONObject;
import org.junit.Test;

/** The list pages: their rows from the server, search, paging, pull to refresh, the cache offline, unread counts. */
public class ListTest extends OwnServerTest {
    private RecycleBaseAdapter<?> list() {
        return (RecycleBaseAdapter<?>) ((RecyclerView) app.find("recycleView")).getAdapter();
    }

    private String text(String view) {
        return ((TextView) app.find(view)).getText().toString();
    }

    @Test
    public void eachListShowsTheFirstPageOfItsServerList() throws Exception {
        login();
        // Each entry holds the commands that open a list, joined by "|", the server action it uses
        // and the catalog value to ask for.
        String[][] lists = { { "tap 知识库", "knowledge!getList.action", "8" },
                { "tap mymenu_icon|tap main_menu_client", "client!getList.action", "1" },
                { "tap mymenu_icon|tap main_menu_linkman", "linkman!getList.action", "2" },
                { "tap mymenu_icon|tap main_menu_project", "proinfo!getList.action", "1" },
                { "tap 已完成", "proinfo!getList.action", "2" },
                { "tap mymenu_icon|tap main_menu_feedback", "proback!getList.action", "5" },
                { "tap mymenu_icon|tap main_menu_comment", "comment!getList.action", "6" },
                { "tap mymenu_icon|tap main_menu_announce", "announce!getList.action", "7" } };
        for (String[] each : lists) {
            // The pattern escapes "|" because split takes a regular expression.
            run(each[0].split("\\|"));
            // The server is asked for the same first page of 20 as user ME, so its row count and
            // first id must match the list's.
            JSONObject page = as(ME, each[1], "catalog", each[2], "pageIndex", "1", "pageSize", "20");
            assertEquals(each[1], page.getJSONArray("dataRows").length(), list().getDataSize());
            assertEquals(each[1], first(page).getString("id"), ((Entity) list().getItem(0)).getId());
        }
    }

    @Test
    public void searchNarrowsTheListClearingBringsItAllBackAndNothingFoundShowsTheEmptyState() {
        login();
        run("tap mymenu_icon", "tap main_menu_client");
        int all = list().getDataSize();
        // The search narrows the client list to one row.
        assertTrue(run("type search_editer 南方", "tap search_search").contains("'南方置业    民营企业'"));
        assertEquals(1, list().getDataSize());
        TextView edit = (TextView) app.find("search_editer"); // the clear button at its right end
        // A release at x = width - 1 touches the field's right end, where its clear button is.
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, edit.getWidth() - 1, 1, 0));
        app.settle();
        // Clearing empties the text and brings back the whole list.
        assertEquals("", edit.getText().toString());
        assertEquals(all, list().getDataSize());
        run("type search_editer 没有这个客户", "tap search_search");
        assertEquals(0, list().getDataSize());
        // A search with no results shows the no-data message.
        assertEquals(AppContext.string(R.string.ui_empty_nodata), text("empty_message"));
    }

    @Test
    public void aSearchAnsweredAfterItsTextWasClearedOfflineIsNotKeptAsTheWholeList() {
        login();
        run("tap mymenu_icon", "tap main_menu_client");
        int all = list().getDataSize();
        ((TextView) app.find("search_editer")).setText("南方");
        app.find("search_search").performClick(); // sent, its answer not yet in
        ConnectivityManager manager = (ConnectivityManager) app.activity().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        TextView edit = (TextView) app.find("search_editer");
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, edit.getWidth() - 1, 1, 0));
        // The search answer arrives only here, after the text was cleared and the network cut.
        app.settle();
        run("pull recycleView"); // offline: the whole list's cache
        // The offline pull shows the cached whole list, so the earlier search answer was not
        // stored as the whole list.
        assertEquals(all, list().getDataSize());
    }

    @Test
    public void scrollingLoadsPageAfterPageUntilAllAreInAndPullingStartsAgainFromTheFirst() throws Exception {
        String target = first(as(CHEN, "announce!getList.action")).getString("id");
        // Twenty-one extra comments ensure more than one page of 20.
        for (int i = 1; i <= 21; i++) as(CHEN, "comment!create.action", "comment.targetId", target, "comment.text", "第" + i + "条");
        login();
        run("tap mymenu_icon", "tap main_menu_comment");
        assertEquals(20, list().getDataSize());
        assertEquals(RecycleBaseAdapter.STATE_LOAD_MORE, list().getState());
        // Each scroll loads one more page; if the total were 45, page 2 would give 40 and page 3
        // all 45, ending in STATE_NO_MORE and stopping the loop.
        for (int pages = 2; list().getState() == RecycleBaseAdapter.STATE_LOAD_MORE; pages++) {
            run("scroll recycleView");
            assertEquals(Math.min(pages * 20, as(ME, "comment!getList.action").getInt("totalCount")), list().getDataSize());
        }
        int all = list().getDataSize();
        assertEquals(RecycleBaseAdapter.STATE_NO_MORE, list().getState());
        run("scroll recycleView"); // all in: nothing more is asked for
        assertEquals(all, list().getDataSize());

        // Pulling reloads only the first page, returns to STATE_LOAD_MORE and stops the refresh
        // indicator.
        run("pull recycleView");
        assertEquals(20, list().getDataSize());
        assertEquals(RecycleBaseAdapter.STATE_LOAD_MORE, list().getState());
        assertFalse(((SwipeRefreshLayout) app.find("srl_refresh")).isRefreshing());
    }

    @Test
    public void offlineEachQueryAndPageComesFromItsOwnCache() throws Exception {
        String target = first(as(CHEN, "announce!getList.action")).getString("id");
        for (int i = 1; i <= 21; i++) as(CHEN, "comment!create.action", "comment.targetId", target, "comment.text", "离线" + i);
        login();
        // Loads comment page 1, the whole client list and the search for "南方" online so each is
        // cached.
        run("tap mymenu_icon", "tap main_menu_comment");
        run("tap mymenu_icon", "tap main_menu_client", "type search_editer 南方", "tap search_search");
        int all = as(ME, "client!getList.action").getInt("totalCount");

        // The contact list was never loaded, so offline it is empty and shows the error message.
        run("network off", "tap mymenu_icon", "tap main_menu_linkman"); // never loaded
        assertEquals(0, list().getDataSize());
        assertEquals(AppContext.string(R.string.ui_empty_error), text("empty_message"));
        // The whole client list and the earlier search come back offline from their own caches.
        run("tap mymenu_icon", "tap main_menu_client");
        assertEquals(all, list().getDataSize());
        run("type search_editer 南方", "tap search_search");
        assertEquals(1, list().getDataSize());
        // A search never made before fails with the network toast and leaves the shown row in
        // place.
        String screen = run("type search_editer 北", "tap search_search"); // never searched
        assertTrue(screen, screen.contains("toast: " + AppContext.string(R.string.tip_network_error)));
        assertEquals(1, list().getDataSize());

        run("tap mymenu_icon", "tap main_menu_comment", "scroll recycleView"); // page 1 cached, page 2 not
        assertEquals(20, list().getDataSize());
        // Page 1 comes from the cache, but page 2 was never loaded, so the list stops at 20 in
        // STATE_NETWORK_ERROR.
        assertEquals(RecycleBaseAdapter.STATE_NETWORK_ERROR, list().getState());
    }

    @Test
    public void personTabsCountTheUnreadAndOpeningOneMarksItReadInListsAndCounts() throws Exception {
        // Finds a user's id by name so a comment and a feedback can be addressed to that user
        // before login.
        String zhang = first(as(LI, "users!getList.action", "pageProperty", "name", "pageKeyword", "张伟")).getString("id");
        String back = first(as(LI, "proback!getList.action")).getString("id");
        as(LI, "comment!create.action", "comment.targetId", back, "comment.text", "请张伟看看", "comment.atUsers", zhang);
        as(LI, "proback!create.action", "proinfoId", first(as(LI, "proinfo!getList.action", "catalog", "1")).getString("id"),
                "categoryId", first(as(LI, "dict!getDictList.action", "keyId", "ProBackCategory")).getString("id"),
                "backdate", "2024-05-06", "proBack.content", "给张伟的反馈", "noticeIds", zhang);
        login();
        run("tap 与我相关");
        SlidingTabLayout tabs = (SlidingTabLayout) app.find("sliding_tabs");
        TextView[] counts = { tabs.tvUnreadCount1, tabs.tvUnreadCount2, tabs.tvUnreadCount3 };
        String[] titles = { "评论", "我的通知", "我的反馈" };
        int[] unread = new int[3];
        for (int tab = 0; tab < 3; tab++) {
            run("tap " + titles[tab]);
            // Each tab's list holds only unread entries, so its size is that tab's expected count.
            unread[tab] = list().getDataSize();
            assertEquals(unread[tab] > 0 ? View.VISIBLE : View.GONE, counts[tab].getVisibility());
            // With a count the badge is visible and shows the number; with none it is gone and
            // blank.
            assertEquals(unread[tab] > 0 ? String.valueOf(unread[tab]) : "", counts[tab].getText().toString());
        }
        for (int tab : new int[] { 0, 2 }) {
            // Opening the first row and going back marks it read: the list and the badge each drop
            // by one, and the badge goes blank at zero.
            run("tap " + titles[tab], "tap recycleView 0", "back");
            assertEquals(unread[tab] - 1, list().getDataSize());
            assertEquals(unread[tab] > 1 ? String.valueOf(unread[tab] - 1) : "", counts[tab].getText().toString());
        }
        // kept: shown again offline, from the cache and the counts last stored
        run("network off", "tap 知识库", "tap 与我相关");
        // The tabs are looked up again because the screen was opened anew.
        tabs = (SlidingTabLayout) app.find("sliding_tabs");
        assertEquals(unread[0] > 1 ? String.valueOf(unread[0] - 1) : "", tabs.tvUnreadCount1.getText().toString());
        assertEquals(unread[2] > 1 ? String.valueOf(unread[2] - 1) : "", tabs.tvUnreadCount3.getText().toString());
        run("tap 评论");
        // Offline, the comment list also comes from the cache without the entry just read.
        assertEquals(unread[0] - 1, list().getDataSize());
    }
}
