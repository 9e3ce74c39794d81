/*
 * Exercises the forms the fast buttons open for a project chosen in the drawer: sign-in, feedback
 * and leave. Also checks that location listeners may unregister inside their callbacks and that
 * form rows and the search bar work when built in code. The helpers put images on the device, read
 * a field from either a ReadView or an InputView, count a list's rows, and drag a WheelView by
 * whole rows. The network is switched off and on through Robolectric's ShadowConnectivityManager
 * to test the form's offline behaviour, and the PLACE command gives the device the location that
 * sign-in and feedback need.
 */
package com.elvatra.cst.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.AppTest;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.location.MainLocationListener;
import com.elvatra.cst.app.location.MainLocationManager;
import com.elvatra.cst.app.model.MyLocation;
import com.elvatra.cst.app.utils.UIHelper;
import com.elvatra.cst.start.AppDriver;
import com.selvivio.customwidget.tableview.InputView;
import com.selvivio.customwidget.tableview.ReadView;
import com.selvivio.customwidget.toolview.SearchToolView;
import com.selvivio.customwidget.wheelview.WheelView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

/** The forms that the fast buttons open for a project chosen in the right drawer: sign-in, feedback and leave. */
public class FormsTest extends AppTest {
    /**
     * A run command that gives the device a location; sign-in and feedback depend on it.
     */
    private static final String PLACE = "location 31.23 121.47 上海市黄浦区人民广场";

    /** Puts pictures on the device, as the start command's image command does. */
    private void pictures(int count) throws Exception {
        // Each picture is an 8 × 8 RGB PNG, left black because a new BufferedImage starts all
        // zero, written to a fresh temporary directory and handed to the app with the image
        // command.
        File dir = Files.createTempDirectory("pictures").toFile();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "photo" + i + ".png");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
            run("image " + file);
        }
    }

    private String field(String id) {
        View view = app.find(id);
        // Any view that is not a ReadView is cast to InputView, so another view type throws
        // ClassCastException.
        return view instanceof ReadView ? ((ReadView) view).getmTvTextText() : ((InputView) view).getmEtTextText();
    }

    private int rows(String id) {
        View list = app.find(id);
        // A RecyclerView is counted by its adapter's data size, and any other list as an
        // AdapterView by its adapter's getCount.
        return list instanceof RecyclerView ? ((RecycleBaseAdapter<?>) ((RecyclerView) list).getAdapter()).getDataSize()
                : ((AdapterView<?>) list).getAdapter().getCount();
    }

    /** Drags a wheel by whole rows (up: later items) as a finger does, and lets it come to rest. */
    public static void spin(AppDriver driver, WheelView wheel, int rows) {
        // The width is measured as exactly 1080, and height spec 0 (unspecified) lets the wheel
        // report its natural height.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        // One row is the inner height divided by five; for example, a height of 500 with no
        // padding gives 100, so rows = 2 moves the finger from y 500 up to y 300.
        int row = (wheel.getMeasuredHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 5;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 500, 0));
        // The move comes 500 ms after the down, and the release comes a second later at the same
        // point.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 0, 500 - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 0, 500 - rows * row, 0));
        // Settling lets the wheel finish moving before the caller reads its value.
        driver.settle();
    }

    @Test
    public void signInSendsTheDevicesPlaceAndShowsTheServersAnswerOrTheFailureWithoutOne() {
        login();
        // Without a location the sign-in fails with a toast and opens no dialog.
        String screen = run("tap sign_layout", "tap 南方花园绿化");
        assertTrue(screen, screen.contains("toast: 定位失败，请重新尝试！") && !screen.contains("dialog:"));
        screen = run(PLACE, "tap sign_layout", "tap 南方花园绿化");
        // The server may already hold a sign-in for this project, so whether the first answer is a
        // sign-in or a sign-out is read from the screen.
        String first = screen.contains("'签到成功！") ? "签到" : "签退";
        assertTrue(screen, screen.contains("#dialog_message '" + first + "成功！ 项目：南方花园绿化 地点：上海市黄浦区人民广场 时间："));
        // The second attempt must give the other kind, which shows the server kept the first.
        screen = run("tap 确定", "tap sign_layout", "tap 南方花园绿化"); // the server kept the first one
        assertTrue(screen, screen.contains("'" + (first.equals("签到") ? "签退" : "签到") + "成功！"));
    }

    /** A listener that leaves in its own callback, as a one-shot caller does: the others still hear, of the place and of a failure. */
    @Test
    public void aLocationListenerMayLeaveInItsCallback() {
        // The manager is a shared singleton, so listeners left registered would also hear later
        // calls.
        MainLocationManager manager = MainLocationManager.getInstance();
        StringBuilder heard = new StringBuilder();
        // Each Once unregisters itself from inside its own callback, while the manager is
        // delivering to its listeners.
        class Once implements MainLocationListener {
            public void onLocationChanged(MyLocation location) { heard.append(location.getmAddress()).append(' '); manager.unregisterListener(this); }
            public void onLocationFail(String provider) { heard.append(provider).append(' '); manager.unregisterListener(this); }
            public void onStatusChanged(String provider, int status, Bundle extras) { }
            public void onProviderEnabled(String provider) { }
            public void onProviderDisabled(String provider) { }
        }
        manager.registerListener(new Once());
        manager.registerListener(new Once());
        MyLocation place = new MyLocation(MainLocationManager.BAIDU_PROVIDER);
        place.setmAddress("人民广场");
        manager.onLocationChanged(place);
        // Both listeners registered first hear the place once each and then leave, so only the two
        // added next hear the failure: 2 addresses then 2 provider names, the provider passed
        // being the string "baidu".
        app.settle();
        manager.registerListener(new Once());
        manager.registerListener(new Once());
        manager.onLocationFail(MainLocationManager.BAIDU_PROVIDER);
        app.settle();
        assertEquals("人民广场 人民广场 baidu baidu", heard.toString().trim());
    }

    /** Form rows and the search bar built in code, not from a layout, work as the inflated ones do. */
    @Test
    public void rowsAndTheSearchBarBuiltInCodeWork() {
        // Each widget is built with only a context, not inflated from a layout.
        InputView input = new InputView(app.activity());
        input.setTextValue("现场检查");
        assertEquals("现场检查", input.getmEtTextText());
        ReadView read = new ReadView(app.activity());
        read.setTextValue("其他");
        assertEquals("其他", read.getmTvTextText());
        SearchToolView search = new SearchToolView(app.activity());
        search.setHintText("搜索");
        search.getmEtText().setText("南方");
        assertEquals("南方", search.getSearchTextValue());
    }

    @Test
    public void newFeedbackIsCheckedThenCreatedItsPhotosUploadedAndItShowsInTheOpenListAndItsDetail() throws Exception {
        // Nine pictures, the most a feedback may carry.
        pictures(9);
        login();
        run("tap 与我相关", "tap 我的反馈"); // a list that stays open behind the form
        String screen = run("tap feedback_layout", "tap 南方花园绿化");
        // Choosing a project fills in the project name, and the date starts as today.
        assertEquals("南方花园绿化", field("input_proinfo_name"));
        assertEquals(LocalDate.now().toString(), field("input_proback_backdate"));

        ShadowConnectivityManager net = shadowOf((ConnectivityManager) app.activity().getSystemService(Context.CONNECTIVITY_SERVICE));
        // The current network info is kept so it can be restored after going offline with null.
        NetworkInfo online = ((ConnectivityManager) app.activity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        net.setActiveNetworkInfo(null);
        screen = run("tap input_proback_category"); // offline, nothing kept yet
        // With no network and nothing stored yet, opening the categories gives the load-error
        // toast and no dialog.
        assertTrue(screen, screen.contains("toast: " + AppContext.string(R.string.error_view_load_error)) && !screen.contains("dialog:"));
        net.setActiveNetworkInfo(online);
        // Loading the categories online stores them; the date is cleared and a location is given
        // for the later save.
        run("tap input_proback_category", "tap 质量问题", "tap input_proback_backdate", "tap 清空", PLACE);
        assertEquals("", field("input_proback_backdate"));
        net.setActiveNetworkInfo(null);
        screen = run("tap input_proback_category"); // offline: the dictionary kept from the server
        assertTrue(screen, screen.contains("'安全隐患'") && screen.contains("'其他'"));
        // This clears the category, so the save below fails on the category first.
        run("tap 清空");
        net.setActiveNetworkInfo(online);
        assertTrue(run("tap btn_save").contains("toast: 反馈类别不能为空！")); // before the empty date
        run("tap input_proback_category", "tap 其他");
        assertTrue(run("tap btn_save").contains("toast: 反馈日期不能为空！"));
        run("tap input_proback_backdate");
        // Spinning the day wheel up by two rows sets the date two days after today.
        spin(app, (WheelView) app.find("day"), 2);
        // Row 3 of the pick list is the one notified person.
        run("tap 确定", "tap input_proback_regular", "tap 正常", "tap input_proback_notice", "tap pick_listview 3", "menu main_menu_sure");
        assertEquals(LocalDate.now().plusDays(2).toString(), field("input_proback_backdate"));
        assertEquals("正常", field("input_proback_regular"));
        assertEquals("张伟", field("input_proback_notice"));

        run("tap input_proback_addphoto");
        // All nine pictures are picked, reaching the limit, so the next add is refused.
        for (int i = 0; i < 9; i++) run("tap mis_list " + i);
        run("tap mis_commit");
        assertTrue(run("tap input_proback_addphoto").contains("toast: 最多只能上传9张图片！"));
        // The ninth photo (index 8) is deleted from its viewer, which then shows 8 of 8.
        screen = run("tap input_proback_photo 8", "menu main_menu_delete", "tap 确定");
        assertTrue(screen, screen.contains("'8 / 8'"));
        run("back", "type input_proback_content 现场检查");
        assertEquals(8, rows("input_proback_photo"));

        assertTrue(run("tap btn_save").contains("'确定提交吗？'")); // located, then asked
        screen = run("tap 确定");
        // The feedback is saved first and its photos upload in the background; the notification
        // with id 10086 reports the upload's end.
        assertTrue(screen, screen.contains("toast: 反馈提交成功，图片后台上传中"));
        NotificationManager notes = (NotificationManager) app.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("上传成功", shadowOf(notes).getNotification(10086).extras.getString(Notification.EXTRA_TEXT));
        // The list left open behind the form now shows the new feedback's row.
        assertTrue(screen, screen.contains("'反馈类别：其他    反馈人：张伟'"));
        screen = run("tap 反馈类别：其他    反馈人：张伟");
        // The saved detail holds the 8 uploaded photos along with the content, the place and the
        // notified person.
        assertEquals(8, rows("read_proback_photo"));
        assertTrue(screen, screen.contains("'现场检查'") && screen.contains("'上海市黄浦区人民广场'") && screen.contains("'张伟'"));
    }

    @Test
    public void editingAFeedbackUpdatesItAndKeepsItsUploadedPhotos() throws Exception {
        pictures(1);
        login();
        run("tap mymenu_icon", "tap main_menu_feedback", "type search_editer 华东总部", "tap search_search");
        // The row count before the edit, so the check after saving shows that no new row was
        // added.
        int feedbacks = rows("recycleView");
        run("tap 反馈类别：安全隐患    反馈人：张伟", "menu main_menu_edit");
        assertEquals("安全隐患", field("input_proback_category"));
        assertEquals("脚手架连接件松动，已要求整改", field("input_proback_content"));
        assertEquals(2, rows("input_proback_photo"));
        String screen = run("tap input_proback_photo 0", "menu main_menu_delete");
        // A photo that has already been uploaded cannot be deleted; the dialog only tells the user
        // so.
        assertTrue(screen, screen.contains("'此图片已经上传，不能删除了！'"));
        // Confirming the dialog and going back leaves the viewer; one new picture is added and a
        // remark is typed.
        run("tap 确定", "back", "tap input_proback_addphoto", "tap mis_list 0", "tap mis_commit", "type input_proback_mark 已复查");
        assertEquals(3, rows("input_proback_photo"));
        screen = run("tap btn_save", "tap 确定");
        assertTrue(screen, screen.contains("toast: 反馈提交成功，图片后台上传中"));
        assertEquals(feedbacks, rows("recycleView"));
        screen = run("tap 反馈类别：安全隐患    反馈人：张伟");
        assertTrue(screen, screen.contains("'已复查'") && screen.contains("'脚手架连接件松动，已要求整改'"));
        // The two earlier photos and the new one are all on the detail.
        assertEquals(3, rows("read_proback_photo"));
    }

    @Test
    public void leaveNeedsADateThenAReasonAndIsCreated() {
        login();
        // The leave date is cleared before saving, so the date check fails first.
        String screen = run("tap leave_layout", "tap 华东总部大楼改造", "tap input_proleave_leavedate", "tap 清空", "tap btn_save");
        assertEquals("华东总部大楼改造", field("input_proinfo_name"));
        assertTrue(screen, screen.contains("toast: 请假日期不能为空！"));
        // Confirming the date dialog without turning a wheel sets today's date, and the next
        // check, the reason, fails.
        assertTrue(run("tap input_proleave_leavedate", "tap 确定", "tap btn_save").contains("toast: 请假事由不能为空！"));
        assertEquals(LocalDate.now().toString(), field("input_proleave_leavedate"));
        screen = run("type input_proleave_reason 回老家办事", "tap btn_save", "tap 确定");
        assertTrue(screen, screen.contains("toast: 请假提交成功"));
        // A successful leave closes the form and returns to MainActivity.
        assertEquals(MainActivity.class, app.activity().getClass());
        screen = run("tap " + LocalDate.now().getDayOfMonth()); // today in the calendar
        assertTrue(screen, screen.contains("'请假：华东总部大楼改造'") && screen.contains("'张伟 回老家办事'"));
    }

    @Test
    public void feedbackFormChecksItsProjectFirst() {
        login();
        // The feedback form is opened with empty project arguments.
        UIHelper.showProbackInputNew(app.activity(), "", "");
        // Even with a location given, the empty project is refused before anything else.
        assertTrue(run(PLACE, "tap btn_save").contains("toast: 该反馈所对应的项目不能为空！"));
    }
}
