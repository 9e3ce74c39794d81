/*
 * Checks the month calendar by driving the app with run() taps and reading its state back from the
 * day grid and the day list. cells() collects the grid children tagged with an ISO date string.
 * marked() and selected() are derived from each cell's bottom drawable and activated flag, and
 * events() reads the CalendarEvent items behind the list. open() pages back a month at a time
 * until the grid shows the wanted month, then taps the day's number. assertRange reads the
 * client's log to check the time ranges that requests carried.
 */
package com.elvatra.cst.app.activity.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatra.cst.app.AppTest;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.Prosignin.fragment.ProsigninDetailFragment;
import com.elvatra.cst.app.activity.proleave.fragment.ProleaveDetailFragment;
import com.elvatra.cst.app.activity.workspace.fragment.CalendarFragment;
import com.elvatra.cst.app.model.entity.CalendarEvent;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The month calendar (workspace tab and menu), its day lists and the details they open. */
public class CalendarTest extends AppTest {
    /**
     * Taken once per test instance, so every check within a test compares against the same date.
     */
    private final LocalDate today = LocalDate.now();

    @Test
    public void workspaceAndMenuShowThisMonthMarkedWithTheSelectedDaysEvents() {
        login();
        // Runs before any tap, so the first check is on the screen that login leaves, the
        // workspace calendar.
        assertThisMonth();
        run("tap mymenu_icon", "tap main_menu_signin");
        // The menu entry must put a CalendarFragment into list_content before the month is checked
        // a second time.
        assertTrue(((FragmentActivity) app.activity()).getSupportFragmentManager()
                .findFragmentById(R.id.list_content) instanceof CalendarFragment);
        assertThisMonth();
    }

    private void assertThisMonth() {
        // The title is found as a quoted text in the screen dump with a zero-padded month, so May
        // 2024 is matched with 2024 and 05.
        assertTrue(app.screen().contains(String.format("'%d年%02d月'", today.getYear(), today.getMonthValue())));
        // Opening the calendar selects today, so the activated cell carries today's ISO date.
        assertEquals(today.toString(), selected());
        for (int ago : new int[] { 2, 4, 5, 6 }) { // the seed's sign-ins and leave of 13800000001
            LocalDate day = today.minusDays(ago);
            // Only days in the current month are asserted: on the 3rd, 4 days ago falls in the
            // previous month and is skipped.
            if (day.getMonth() == today.getMonth()) assertTrue(ago + " days ago", marked().contains(day.toString()));
        }
        // Today is marked exactly when its list has events, so this holds whether or not anything
        // happened today.
        assertEquals(marked().contains(today.toString()), !events().isEmpty());
    }

    @Test
    public void aDayListsItsSigninsAndLeavesWhichOpenTheirDetails() {
        login();
        // Two days ago holds two seed sign-ins; open pages back a month first when today is early
        // in the month.
        open(today.minusDays(2));
        List<CalendarEvent> signins = events();
        assertEquals(2, signins.size());
        assertEquals("Signin", signins.get(0).getType());
        // run answers the screen dump after the tap, which here is the detail that row 0 opened.
        String detail = run("tap fragment_listview 0");
        assertTrue(detail(ProsigninDetailFragment.class));
        // The sign-in detail must show the first event's create date as a quoted text.
        assertTrue(detail, detail.contains("'" + signins.get(0).getCreateDate() + "'"));

        // back returns to the calendar, from which five days ago, the seed leave, is opened.
        run("back");
        open(today.minusDays(5));
        assertEquals("Leave", events().get(0).getType());
        detail = run("tap fragment_listview 0");
        assertTrue(detail(ProleaveDetailFragment.class));
        // The leave detail must show the seed reason and the leave's date.
        assertTrue(detail, detail.contains("'家中有事'") && detail.contains("'" + today.minusDays(5) + "'"));
    }

    @Test
    public void aDayWithoutEventsReplacesTheListWithAnEmptyOne() {
        login();
        open(today.minusDays(2));
        assertFalse(events().isEmpty());
        // Selecting a day with no events must clear the rows left by the day before, both in the
        // adapter and in the screen dump.
        open(today.minusDays(3));
        assertTrue(events().isEmpty());
        assertFalse(marked().contains(today.minusDays(3).toString()));
        assertTrue(app.screen().contains("#fragment_listview rows=0"));
    }

    @Test
    public void changingTheMonthReloadsItsMarks() {
        login();
        LocalDate day = today.minusDays(2);
        open(day);
        // The yyyy-MM prefix of the following month: 2024-05-28 gives 2024-06.
        String next = day.plusMonths(1).toString().substring(0, 7);
        assertTrue(run("tap next").contains(String.format("'%d年%02d月'", day.plusMonths(1).getYear(),
                day.plusMonths(1).getMonthValue())));
        // Every mark must belong to the new month, so none of the old month's marks survive; an
        // empty set also passes.
        for (String mark : marked()) assertTrue(mark, mark.startsWith(next));
        assertTrue(selected().startsWith(next));
        run("tap previous");
        // Going back reloads the earlier month's marks, including the day opened at the start.
        assertTrue(marked().contains(day.toString()));
    }

    @Test
    public void signinAndLeaveMadeThroughTheFormsShowOnTheirDay() {
        login();
        // nanoTime makes the address and reason unique, so the events found later belong to this
        // run and not to rows left by earlier ones.
        String address = "世纪大道" + System.nanoTime() + "号", reason = "复查" + System.nanoTime();
        // Sets the location with its address text before the sign-in page is opened.
        run("location 31.2304 121.4737 " + address, "tap sign_layout");
        // Tapping the first item submits the sign-in, and the answer shows a success text.
        assertTrue(run("tap recycleView 0").contains("成功！"));
        // After closing the dialog, the leave form is filled: second item, the date accepted as
        // offered, a reason typed, then save.
        run("tap dialog_positive", "back", "tap leave_layout", "tap recycleView 1", "tap input_proleave_leavedate",
                "tap dialog_positive", "type input_proleave_reason " + reason, "tap btn_save");
        assertTrue(run("tap dialog_positive").contains("toast: 请假提交成功"));

        run("tap mymenu_icon", "tap main_menu_signin");
        // Both forms created events today, so today must now carry a mark.
        assertTrue(marked().contains(today.toString()));
        boolean signin = false, leave = false;
        // Other events may share the day, so the loop only looks for one of each type whose remark
        // holds this run's text.
        for (CalendarEvent e : events()) {
            signin |= "Signin".equals(e.getType()) && e.getRemark().contains(address);
            leave |= "Leave".equals(e.getType()) && e.getRemark().contains(reason);
        }
        assertTrue(signin && leave);
    }

    @Test
    public void requestsCarryTheMonthAndTheDayAsHalfOpenRanges() {
        login();
        // The month range is half open: from the first of this month up to the first of the next.
        LocalDate month = today.withDayOfMonth(1), next = month.plusMonths(1);
        assertRange("getCalendarDateList", month, next);
        // The day list of today runs from its midnight to tomorrow's.
        assertRange("getCalendarList", today, today.plusDays(1));
        run("tap next"); // December goes on into January of the next year
        assertRange("getCalendarDateList", next, next.plusMonths(1));
        // The selection keeps its day of month, clamped to the new month's length: the 31st of
        // January becomes the last day of February.
        LocalDate same = next.withDayOfMonth(Math.min(today.getDayOfMonth(), next.lengthOfMonth()));
        assertRange("getCalendarList", same, same.plusDays(1));
        // Tapping the last day gives a range that ends at the first of the following month.
        run("tap " + next.lengthOfMonth());
        assertRange("getCalendarList", next.plusMonths(1).minusDays(1), next.plusMonths(1));
    }

    /** The range that the last request of the action carried, as the client logged it. */
    private void assertRange(String action, LocalDate from, LocalDate to) {
        // Keeps the last logged message that names the action, so earlier loads of the same action
        // are passed over.
        String request = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ApiHttpClient")) {
            if (item.msg.contains("users!" + action + ".action")) request = item.msg;
        }
        assertEquals(action, millis(from), param(request, "_startTime"));
        assertEquals(action, millis(to), param(request, "_endTime"));
    }

    private static long param(String request, String name) {
        // The value is the run of digits right after name=.
        Matcher m = Pattern.compile(name + "=(\\d+)").matcher(request);
        assertTrue(request, m.find());
        return Long.parseLong(m.group(1));
    }

    private static long millis(LocalDate day) {
        // Boundaries are local midnight in the system default zone, as epoch milliseconds.
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Shows the day's month (going back from this month) and taps the day. */
    private void open(LocalDate day) {
        while (!day.toString().startsWith(selected().substring(0, 7))) run("tap previous");
        // Paging stops once the selection's yyyy-MM prefix matches the day, so this reaches only
        // this month and earlier ones.
        run("tap " + day.getDayOfMonth());
        // The tap must select exactly that date and not a same-numbered day of another month.
        assertEquals(day.toString(), selected());
    }

    private List<TextView> cells() {
        List<TextView> cells = new ArrayList<>();
        ViewGroup grid = (ViewGroup) app.find("gridview");
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Children without a String tag are left out, so every cell's tag can be read as a
            // date.
            if (grid.getChildAt(i).getTag() instanceof String) cells.add((TextView) grid.getChildAt(i));
        }
        return cells;
    }

    private Set<String> marked() {
        Set<String> days = new TreeSet<>();
        // Index 3 of getCompoundDrawables is the bottom drawable; the TreeSet keeps the dates
        // sorted and unique.
        for (TextView cell : cells()) if (cell.getCompoundDrawables()[3] != null) days.add((String) cell.getTag());
        return days;
    }

    private String selected() {
        // Answers an empty string when no cell is activated.
        for (TextView cell : cells()) if (cell.isActivated()) return (String) cell.getTag();
        return "";
    }

    private List<CalendarEvent> events() {
        ListView list = (ListView) app.find("fragment_listview");
        List<CalendarEvent> events = new ArrayList<>();
        // Reads the adapter's items, so the result is what the list holds and not what the server
        // sent.
        for (int i = 0; i < list.getAdapter().getCount(); i++) events.add((CalendarEvent) list.getAdapter().getItem(i));
        return events;
    }

    private boolean detail(Class<?> type) {
        // Detail fragments open in R.id.container, not in the calendar's list_content.
        return type.isInstance(((FragmentActivity) app.activity()).getSupportFragmentManager()
                .findFragmentById(R.id.container));
    }
}
