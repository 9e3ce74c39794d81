/*
 * Drives the app through run command strings to check a feedback's detail screen, its comment
 * thread and the user pick list used to @ people. openFeedback logs in, searches and scans the
 * adapter for the row whose category and creator match, then returns the screen text that tapping
 * it yields. laidOut lays out the pick list so every row becomes a child view, and checked reads
 * the checkbox state of those children. Most tests start from openFeedback; the scrolling test
 * first creates its own feedback and comments on the server through as(...) and only then logs in.
 */
package com.elvatra.cst.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvatra.cst.app.activity.image.MultiImageActivity;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.view.CommentView;
import com.elvatra.cst.app.model.entity.view.ProbackView;
import com.elvatra.cst.app.ui.IndexBar.IndexBar;

import org.junit.Test;

/** A feedback's detail: its photos in the viewer, its resume, and its comment thread with people picked to @. */
public class CommentTest extends OwnServerTest {

    /** Opens the seed feedback that has photos, resume entries and comments. */
    private String openFeedback() {
        login();
        run("tap mymenu_icon", "tap main_menu_feedback", "type search_editer 华东总部", "tap search_search");
        RecycleBaseAdapter<?> list = (RecycleBaseAdapter<?>) ((RecyclerView) app.find("recycleView")).getAdapter();
        // Rows are scanned from the top with no upper bound, and only a row matching both the
        // category and the creator is tapped; the screen text that tap produces is the method's
        // result.
        for (int row = 0;; row++) {
            ProbackView back = (ProbackView) list.getItem(row);
            if ("质量问题".equals(back.getCategoryName()) && "李娜".equals(back.getCreaterName())) return run("tap recycleView " + row);
        }
    }

    /** The user pick list, all of it on the screen. */
    private RecyclerView laidOut() {
        RecyclerView users = (RecyclerView) app.find("pick_listview");
        // Measuring with spec 0 (unspecified) and then laying out at 1080 by 1920 makes the
        // RecyclerView create child views for its rows; before a layout pass getChildCount would
        // be 0 and checked() would find nothing.
        users.measure(0, 0);
        users.layout(0, 0, 1080, 1920);
        return users;
    }

    /** The names checked in the user pick list. */
    private String checked() {
        RecyclerView users = laidOut();
        StringBuilder out = new StringBuilder();
        // Only laid-out children are read, so the result covers the rows that fit in the
        // 1920-pixel height, taken in list order.
        for (int i = 0; i < users.getChildCount(); i++) {
            View row = users.getChildAt(i);
            if (((CheckBox) row.findViewById(com.elvatra.cst.app.R.id.user_listitem_checked)).isChecked()) {
                out.append(((TextView) row.findViewById(com.elvatra.cst.app.R.id.user_listitem_name)).getText()).append(' ');
            }
        }
        // Each name is followed by one space, and trim drops the last one; with nothing checked
        // the result is the empty string.
        return out.toString().trim();
    }

    @Test
    public void feedbackShowsItsPhotosInTheViewerAndItsResume() {
        // The opened detail must list two names joined by a semicolon.
        assertTrue(openFeedback().contains("'张伟;王芳'"));
        // Tapping photo index 1, the second of two, opens the viewer at that photo, so its counter
        // reads "2 / 2".
        String screen = run("tap read_proback_photo 1");
        assertEquals(MultiImageActivity.class, app.activity().getClass());
        assertTrue(screen, screen.contains("'2 / 2'") && screen.contains("CirclePageIndicator #indicator"));
        // Opened from a read-only detail, the viewer offers no delete menu, unlike the feedback
        // form's photo viewer.
        assertFalse(screen, screen.contains("main_menu_delete"));
        ((android.support.v4.view.ViewPager) app.find("pager")).setCurrentItem(0); // a swipe back
        // Running no command only re-reads the screen, which must now show the counter for the
        // first photo.
        assertTrue(run("").contains("'1 / 2'"));
        // Going back returns to the detail, whose resume row lists both resume entries.
        screen = run("back", "tap read_proback_resume");
        assertTrue(screen, screen.contains("'整改完成，重做防水层'") && screen.contains("'复查：渗漏点已定位'"));
    }

    @Test
    public void threadPutsOwnCommentsRightRefusesAnEmptyOneAndSendsWithThePeoplePicked() {
        openFeedback();
        String screen = run("menu main_menu_comment");
        // The user's own comment is shown with the chatto views and another person's with the
        // chatfrom views.
        assertTrue(screen, screen.contains("#chatto_content '已安排明天复查'") && screen.contains("#chatfrom_content '@张伟 请尽快安排复查'"));
        // Sending while the input is empty only raises a toast.
        assertTrue(run("tap send_sms").contains("toast: 该批注内容不能为空！"));

        // image_face opens the user pick list, and rows 1, 2 and 3 are ticked.
        run("tap image_face", "tap pick_listview 1", "tap pick_listview 2", "tap pick_listview 3");
        // The expected order is the list's row order, because checked() walks the rows top to
        // bottom, whatever order they were tapped in.
        assertEquals("李娜 王芳 张伟", checked());
        run("menu main_menu_sure", "tap image_face");
        assertEquals("李娜 王芳 张伟", checked()); // kept when it opens again
        // Tapping row 3 again unticks it, so only two people remain picked; the sent text is one
        // "@name " per picked person in list order, then the typed words.
        run("tap pick_listview 3", "menu main_menu_sure", "type input_sms 请复查", "tap send_sms");
        screen = run("scroll recycleView");
        assertTrue(screen, screen.contains("#chatto_content '@李娜 @王芳 请复查'"));
        // After a send the input field is emptied.
        assertEquals("", ((TextView) app.find("input_sms")).getText().toString());
    }

    /** A comment opens its thread scrolled to it, once: loading the next page leaves the list where it is. */
    @Test
    public void threadScrollsToTheCommentOpenedAndLoadingMoreKeepsThePlace() throws Exception {
        // A fresh feedback is created as CHEN under the first project of catalog 1 and the first
        // entry of the feedback category dictionary, so the 25 comments below go to a thread with
        // no other comments.
        as(CHEN, "proback!create.action", "proinfoId", first(as(CHEN, "proinfo!getList.action", "catalog", "1")).getString("id"),
                "categoryId", first(as(CHEN, "dict!getDictList.action", "keyId", "ProBackCategory")).getString("id"),
                "backdate", "2024-05-06", "proBack.content", "一串评论");
        // The new feedback is taken to be the first row of CHEN's feedback list.
        String target = first(as(CHEN, "proback!getList.action")).getString("id");
        // Twenty-five comments are added, texts 滚动1 to 滚动25, which is more than one page of the
        // thread.
        for (int i = 1; i <= 25; i++) as(CHEN, "comment!create.action", "comment.targetId", target, "comment.text", "滚动" + i);
        login();
        run("tap mymenu_icon", "tap main_menu_comment");
        RecycleBaseAdapter<?> comments = (RecycleBaseAdapter<?>) ((RecyclerView) app.find("recycleView")).getAdapter();
        int row = 0;
        while (!"滚动7".equals(((CommentView) comments.getItem(row)).getText())) row++;
        run("tap recycleView " + row);
        RecyclerView thread = (RecyclerView) app.find("recycleView");
        LinearLayoutManager rows = (LinearLayoutManager) thread.getLayoutManager();
        thread.measure(0, 0);
        thread.layout(0, 0, 1080, 1920);
        assertEquals(4, rows.findFirstVisibleItemPosition()); // 滚动7 is the thread's seventh: two rows above it
        // Scrolls 480 pixels at a time until the list can go no further, capped at 100 steps;
        // reaching the end asks for the next page.
        for (int step = 0; step < 100 && thread.canScrollVertically(1); step++) thread.scrollBy(0, 480); // to the end: the next page
        // The first visible position is taken before the next page is settled in, so the check
        // below compares it with the position after the load.
        int place = rows.findFirstVisibleItemPosition();
        app.settle();
        thread.layout(0, 0, 1080, 1920);
        // Once the load has settled, all 25 comments are in the adapter.
        assertEquals(25, ((RecycleBaseAdapter<?>) thread.getAdapter()).getDataSize());
        // The first visible row is unchanged, so the new page did not scroll the thread back to
        // the opened comment.
        assertEquals(place, rows.findFirstVisibleItemPosition());
    }

    @Test
    public void userPickHasLetterHeadersAndItsIndexBarShowsTheLetterTouched() {
        openFeedback();
        run("menu main_menu_comment", "tap image_face");
        RecyclerView users = laidOut();
        String[] names = new String[users.getChildCount()];
        for (int i = 0; i < names.length; i++) names[i] = ((TextView) users.getChildAt(i).findViewById(com.elvatra.cst.app.R.id.user_listitem_name)).getText().toString();
        // The five names are ordered by their initial letters: C, L, W, Z, Z.
        assertEquals("[陈明, 李娜, 王芳, 张伟, 赵磊]", java.util.Arrays.toString(names));
        // a header above the first of each letter: room before 陈明, 李娜, 王芳 and 张伟, none between 张伟 and 赵磊
        assertTrue(users.getChildAt(0).getTop() > 0);
        assertTrue(users.getChildAt(1).getTop() > users.getChildAt(0).getBottom());
        assertEquals(users.getChildAt(3).getBottom(), users.getChildAt(4).getTop());

        IndexBar bar = (IndexBar) app.find("index_bar");
        // The index bar is laid out as 27 slots, each 40 pixels tall.
        bar.layout(0, 0, 48, 27 * 40);
        // 26.5 × 40 = 1060, the middle of the 27th slot (index 26), which is Z.
        float z = 26.5f * 40; // "#", A to Z
        long now = SystemClock.uptimeMillis();
        // The event is built with x = 1 and y = 1060 and is given straight to onTouchEvent.
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, z, 0));
        assertEquals("Z", ((TextView) app.find("previewText")).getText().toString());
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, z, 0));
        // On release the preview is hidden; it is looked up from the root view, which also holds
        // the list.
        assertEquals(View.GONE, users.getRootView().findViewById(com.elvatra.cst.app.R.id.previewText).getVisibility());
    }
}
