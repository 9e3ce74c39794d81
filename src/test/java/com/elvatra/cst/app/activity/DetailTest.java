/*
 * Checks the detail pages opened from list rows, reading each row's displayed value through
 * ReadView, and follows links between them: from a contact and from a project to their client, and
 * from an announcement to its comment thread. Knowledge entries open their web page in
 * WebViewActivity and their file through an intent. The loaded URL and the intent's URL are
 * fetched from the test server with OwnServerTest.fetch to confirm what they hold. Entries that
 * lack a web page or a file leave that row off the screen.
 */
package com.elvatra.cst.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.elvatra.cst.app.AppTest;
import com.elvatra.cst.app.activity.common.DetailActivity;
import com.elvatra.cst.app.activity.more.WebViewActivity;
import com.elvatra.cst.app.activity.proinfo.ProinfoTabActivity;
import com.selvivio.customwidget.tableview.ReadView;

import org.junit.Test;

/** The detail pages opened from the lists, and where their rows and menus lead. */
public class DetailTest extends AppTest {

    private String value(String row) {
        // Returns the displayed text of the ReadView with the given id name.
        return ((ReadView) app.find(row)).getmTvTextText();
    }

    @Test
    public void clientContactAndProjectEachLeadToTheirClient() {
        login();
        // Searches the client list and opens the first result, which must be a DetailActivity.
        run("tap mymenu_icon", "tap main_menu_client", "type search_editer 西湖", "tap search_search", "tap recycleView 0");
        assertEquals(DetailActivity.class, app.activity().getClass());
        assertEquals("杭州西湖园林管理处", value("read_client_invoiceTitle"));
        assertEquals("浙江省 杭州市 西湖区", value("read_client_area"));

        // Back to the main screen, then the same search-and-open steps on the contact list.
        run("back", "tap mymenu_icon", "tap main_menu_linkman", "type search_editer 周强", "tap search_search", "tap recycleView 0");
        assertEquals("13900000001", value("read_linkman_mobile"));
        // Tapping the contact's client row opens that client's detail.
        run("tap read_linkman_client");
        assertEquals("华东建设集团有限公司", value("read_client_invoiceTitle"));

        // Two backs leave both details; the project is searched on the completed tab.
        run("back", "back", "tap mymenu_icon", "tap main_menu_project", "tap 已完成", "type search_editer 北辰", "tap search_search",
                "tap recycleView 0");
        // A project opens in ProinfoTabActivity rather than DetailActivity, and its client row
        // still leads to a client detail.
        assertEquals(ProinfoTabActivity.class, app.activity().getClass());
        assertEquals("北辰小区管网维修", value("read_proinfo_name"));
        run("tap read_proinfo_client");
        assertEquals("北辰物业管理有限公司", value("read_client_invoiceTitle"));
    }

    @Test
    public void announcementCommentMenuOpensItsThread() {
        login();
        run("tap mymenu_icon", "tap main_menu_announce", "type search_editer 周例会", "tap search_search", "tap recycleView 0");
        // The announcement's notice row lists two names joined by a semicolon.
        assertEquals("张伟;李娜", value("read_announcement_notice"));
        // The comment menu opens the announcement's thread, which must contain another user's
        // comment.
        String screen = run("menu main_menu_comment");
        assertTrue(screen, screen.contains("#chatfrom_content '准时参加'"));
    }

    @Test
    public void knowledgeOpensItsWebPageAndItsFileThroughAnIntentAndHidesWhatItLacks() throws Exception {
        login();
        run("tap 知识库", "type search_editer 混凝土", "tap search_search", "tap recycleView 0");
        String screen = run("tap read_knowledge_webview");
        assertEquals(WebViewActivity.class, app.activity().getClass());
        assertTrue(screen, screen.contains("'混凝土施工规范'"));
        // Takes the last URL the WebView loaded and fetches it directly; the page must carry the
        // entry's title as an h3 heading.
        String page = shadowOf((WebView) app.find("webview_content")).getLastLoadedUrl();
        assertTrue(page, OwnServerTest.fetch(page).contains("<h3>混凝土施工规范</h3>"));

        screen = run("back", "tap read_knowledge_fileview");
        // The opened file's URL is the rest of the screen text after "intent: ", skipped by
        // indexOf plus its 8 characters.
        String file = screen.substring(screen.indexOf("intent: ") + 8).trim();
        assertTrue(file, file.contains("/ec-web/com/file.action?keyId="));
        assertTrue(OwnServerTest.fetch(file).startsWith("混凝土施工规范"));

        // This entry has only a web page, so the file row is absent; the next entry has only a
        // file, so it is the other way round.
        screen = run("back", "type search_editer 高处", "tap search_search", "tap recycleView 0");
        assertTrue(screen.contains("#read_knowledge_webview"));
        assertFalse(screen.contains("#read_knowledge_fileview"));
        screen = run("back", "type search_editer 防水", "tap search_search", "tap recycleView 0");
        assertFalse(screen.contains("#read_knowledge_webview"));
        assertTrue(screen.contains("#read_knowledge_fileview"));
    }
}
