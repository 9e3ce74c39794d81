/*
 * Calls UIHelper's pickers and dialogs directly on the logged-in main screen, using TextViews and
 * form rows built by the test, and reads the results back from those views. Expected dates are
 * derived from today rather than fixed. Wheels are turned with FormsTest.spin, and dialog buttons
 * are tapped by their text (确定, 清空). An empty or "dialog:"-free screen text shows that a dialog
 * has closed.
 */
package com.elvatra.cst.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.AppTest;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.FormsTest;
import com.elvatra.cst.app.model.entity.DictEntry;
import com.elvatra.cst.app.model.entity.list.DictEntryList;
import com.selvivio.customwidget.tableview.ReadView;
import com.selvivio.customwidget.wheelview.WheelView;

import java.time.LocalDate;

import org.junit.Test;

/** UIHelper's pickers and dialogs, called on the main screen. */
public class UIHelperTest extends AppTest {
    /**
     * Read once per test, so every expectation in a test uses the same day.
     */
    private final LocalDate today = LocalDate.now();

    /** A form's read-only row, as the forms inflate it. */
    private ReadView row() {
        // Takes the leave-date row from the leave input layout, so it is a ReadView set up as the
        // forms set it up.
        return (ReadView) LayoutInflater.from(app.activity()).inflate(R.layout.v2_fragment_proleave_input, null)
                .findViewById(R.id.input_proleave_leavedate);
    }

    /**
     * The picker writes its wheel value into the field at once: 03-31 stays as it is, and turning
     * the month back one to February clamps day 31 to February's last day, 28 or 29.
     */
    @Test
    public void datePickerStartsAtTheFieldsDateKeepsTheDayWithinTheMonthAndClears() {
        login();
        TextView field = new TextView(app.activity());
        field.setText(today.getYear() + "-03-31");
        UIHelper.showDatePickDialog(app.activity(), field, 5, 5);
        assertEquals(today.getYear() + "-03-31", field.getText().toString());
        FormsTest.spin(app, (WheelView) app.find("month"), -1);
        LocalDate february = LocalDate.of(today.getYear(), 2, 1);
        assertEquals(february.withDayOfMonth(february.lengthOfMonth()).toString(), field.getText().toString());
        run("tap 清空");
        assertEquals("", field.getText().toString());
        // An empty field makes the picker start at today's date.
        UIHelper.showDatePickDialog(app.activity(), field, 5, 5);
        assertEquals(today.toString(), field.getText().toString());
    }

    @Test
    public void timeAndDateWeekPickersTakeADayOutsideTheirWheelAsItsEnd() {
        login();
        TextView time = new TextView(app.activity());
        time.setText(today.plusDays(1) + " 10:37");
        UIHelper.showTimePickDialog(app.activity(), time, 30, 7);
        // 10:37 is rounded down to 10:35.
        assertEquals(today.plusDays(1) + " 10:35", time.getText().toString()); // five-minute steps
        run("back");
        String first = today.minusDays(7).toString();
        // A start 20 days back lies before the wheel's first day, today minus 7, so that first day
        // is taken with the given 08:00.
        UIHelper.showTimePickDialog(app.activity(), time, today.minusDays(20) + " 08:00", 30, 7);
        assertEquals(first + " 08:00", time.getText().toString());
        run("back");
        UIHelper.showTimePickDialog(app.activity(), time, today.toString(), 30, 7); // no time given: the first day
        assertTrue(time.getText().toString(), time.getText().toString().startsWith(first + " "));
        run("back");

        ReadView day = row();
        UIHelper.showDateWeekPickDialog(app.activity(), day, today.plusDays(400).toString(), 120, 30);
        // A date 400 days ahead is past the wheel's last day, today plus 89, so that day is used;
        // 400 days back likewise clamps to today minus 30.
        assertEquals(today.plusDays(89).toString(), day.getmTvTextText());
        run("tap 确定");
        UIHelper.showDateWeekPickDialog(app.activity(), day, today.minusDays(400).toString(), 120, 30);
        assertEquals(today.minusDays(30).toString(), day.getmTvTextText());
    }

    @Test
    public void inputAlertAndSelectDialogsHandBackWhatWasChosen() {
        login();
        String[] input = new String[1];
        // The lambda cannot assign a local variable, so it writes the typed text into a one-slot
        // array.
        UIHelper.showInputSureDialog(app.activity(), R.string.notice, R.string.notice, (dialog, which, text) -> input[0] = text);
        ((EditText) ((ViewGroup) app.find("dialog_content")).getChildAt(0)).setText("明天到场");
        assertFalse(run("tap 确定").contains("dialog:"));
        assertEquals("明天到场", input[0]);

        UIHelper.showAlertDialog(app.activity(), "可以关闭");
        assertFalse(run("back").contains("dialog:"));
        UIHelper.showModelAlertDialog(app.activity(), "必须确认");
        // The model alert stays open on back and its message is still shown; only 确定 closes it.
        assertTrue(run("back").contains("'必须确认'"));
        assertFalse(run("tap 确定").contains("dialog:"));

        ReadView view = row();
        DictEntryList list = new DictEntryList();
        UIHelper.showSelectDialog(app.activity(), view, list);
        // No step runs here, so the screen is read directly: an empty list gives the no-data toast
        // and opens no dialog.
        String screen = app.screen();
        assertTrue(screen, screen.contains("toast: " + AppContext.string(R.string.error_view_no_data)));
        DictEntry entry = new DictEntry("7", "正常");
        // The key, the value and the entry go into all three parallel lists together.
        list.getSpinnerEntryKeys().add(entry.getId());
        list.getSpinnerEntryValues().add(entry.getName());
        list.getSpinnerEntryList().add(entry);
        UIHelper.showSelectDialog(app.activity(), view, list);
        run("", "tap 正常"); // laid out, then tapped
        // Choosing an item stores its DictEntry as the row's value.
        assertEquals(entry, view.getTextValue());
        UIHelper.showSelectDialog(app.activity(), view, list);
        run("tap 清空");
        assertEquals("", view.getmTvTextText());
        // Clearing empties both the shown text and the stored value.
        assertNull(view.getTextValue());
    }
}
