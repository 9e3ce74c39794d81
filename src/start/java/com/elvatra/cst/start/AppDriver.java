/*
 * Drives an Android app inside Robolectric with its own back stack of activity controllers, moving
 * each through its lifecycle as the app starts and finishes activities. run() carries out one text
 * command against the top dialog or activity. It then calls settle(), which drains the main
 * looper, waits while counted HTTP or AsyncTask work is pending, starts queued activities and
 * services, slides drawers and pops finished activities, handing their results back. Views are
 * matched by resource entry name or text, skipping views that are not on the screen. screen()
 * returns the visible tree as text. The constructor must run first, because it sets the server
 * address and the counting pools before the launcher starts.
 */
package com.elvatra.cst.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvatra.cst.app.AppConfig;
import com.elvatra.cst.app.api.ApiHttpClient;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app under Robolectric as a person would: starts the launcher activity, runs the activities and
 * services that the app starts, hands results back, and carries out one command a line (see the README).
 */
public class AppDriver {
    /**
     * One back-stack entry. requestIntent is the intent the app started it with, or null for the
     * launcher, and is matched in receiveResult when this entry finishes.
     */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent requestIntent;

        Screen(ActivityController<? extends Activity> controller, Intent requestIntent) {
            this.controller = controller;
            this.requestIntent = requestIntent;
        }
    }

    /**
     * The head of the deque is the foreground activity.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * URI of the last started intent that no activity resolved; once set, screen() reports it.
     */
    private String lastIntent = "";
    /**
     * Counts AsyncTask work so that networkBusy waits for it as it does for requests.
     */
    private final CountingPool tasks = new CountingPool();
    /**
     * The device's own connection, saved by the first network command so that "network on" can
     * restore it.
     */
    private android.net.NetworkInfo network;

    /** Points the app at the stub server on this machine and starts the launcher activity. */
    public AppDriver(int serverPort) {
        AppConfig.getAppConfig(app).set(AppConfig.CONF_SERVER_HOST, "127.0.0.1:" + serverPort);
        // A counting pool already installed, for example by an earlier driver, is kept.
        if (!(ApiHttpClient.getHttpClient().getThreadPool() instanceof CountingPool)) {
            ApiHttpClient.getHttpClient().setThreadPool(new CountingPool());
        }
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(tasks); // cache reads and writes: waited for as requests are
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is pushed with no request intent, so it never receives a result.
        push(launch, null);
        // The constructor returns only once the start-up work has settled.
        settle();
    }

    public Activity activity() {
        // Returns null once every activity has finished and been popped.
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    private void push(Intent intent, Intent requestIntent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The old top is paused before the new activity is built and stopped only after the
            // new one is set up, which is the order a device uses.
            if (!stack.isEmpty()) stack.peek().controller.pause();
            // setup() creates, starts, resumes and shows the activity.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, copy(intent)).setup();
            if (!stack.isEmpty()) stack.peek().controller.stop();
            stack.push(new Screen(controller, requestIntent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The started activity gets a copy of the intent, as on a device, where it crosses processes. */
    private static Intent copy(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // The parcel must be rewound before it is read; it is recycled in finally even if the
            // copy fails.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Runs the main looper and the network until nothing is left to do, starting what the app started. */
    public void settle() {
        // The loop is capped at 400 rounds, so an app that keeps posting work still lets settle
        // return.
        for (int round = 0; round < 400; round++) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idle();
            // Because of the short-circuit, no queued activity or service is started while
            // requests are pending.
            boolean busy = networkBusy() || startNext();
            Duration next = looper.getNextScheduledTaskTime();
            // A zero time means nothing is scheduled. A task due within 1500 ms is run by moving
            // the clock on; for example, at an uptime of 10000 a task at 11200 is run, while one
            // at 12000 is left pending so settle can end.
            if (!busy && next.toMillis() > 0 && next.toMillis() - android.os.SystemClock.uptimeMillis() <= 1500) {
                looper.runToNextTask();
                busy = true;
            }
            // settle returns only in a round with no work, no drawer movement and no finished
            // activity.
            if (!busy && !animateDrawers() && !finishTop()) return;
            // Pool threads run in real time, so the loop waits a little before checking again.
            if (networkBusy()) sleep(20);
        }
    }

    /** Lets the drawers slide: DrawerLayout moves only as the clock goes on and it is drawn. */
    private boolean animateDrawers() {
        Activity activity = activity();
        if (activity == null) return false;
        java.util.List<DrawerLayout> drawers = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), DrawerLayout.class, drawers);
        boolean moved = false;
        // The loop runs at most 60 frames of 16 ms, and stops at the first frame in which no
        // drawer child moved.
        for (int step = 0; step < 60; step++) {
            String before = positions(drawers);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // computeScroll advances the drawer's settling slide for the time just passed.
            for (DrawerLayout drawer : drawers) drawer.computeScroll();
            if (before.equals(positions(drawers))) break;
            moved = true;
        }
        return moved;
    }

    private static String positions(java.util.List<DrawerLayout> drawers) {
        // Each child's left edge in turn, for example "0,-600,", so any move changes the string.
        StringBuilder out = new StringBuilder();
        for (DrawerLayout drawer : drawers) {
            for (int i = 0; i < drawer.getChildCount(); i++) out.append(drawer.getChildAt(i).getLeft()).append(',');
        }
        return out.toString();
    }

    /**
     * Depth-first, and the view itself is included.
     */
    private static <T> void collect(View view, Class<T> type, java.util.List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /** A closed drawer is off the screen: neither shown nor found. */
    private static boolean shown(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        // Only a child with a gravity is a drawer; the content child falls through to the checks
        // below.
        if (view.getParent() instanceof DrawerLayout
                && ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity != Gravity.NO_GRAVITY) {
            return ((DrawerLayout) view.getParent()).isDrawerVisible(view);
        }
        // Decor children such as tab strips count as shown on every page.
        if (view.getParent() instanceof android.support.v4.view.ViewPager
                && !((android.support.v4.view.ViewPager.LayoutParams) view.getLayoutParams()).isDecor) { // only the current page is on the screen
            // The page position is read from a private field of the layout params.
            return org.robolectric.util.ReflectionHelpers.<Integer>getField(view.getLayoutParams(), "position")
                    == ((android.support.v4.view.ViewPager) view.getParent()).getCurrentItem();
        }
        return true;
    }

    private boolean networkBusy() {
        // Either pool with a task handed over but not finished counts as busy.
        return ((CountingPool) ApiHttpClient.getHttpClient().getThreadPool()).pending.get() > 0 || tasks.pending.get() > 0;
    }

    /** The client's pool, counting a request from its hand-over until it has answered (a pool's own counts miss a task whose thread has not begun). */
    private static class CountingPool extends ThreadPoolExecutor {
        final AtomicInteger pending = new AtomicInteger();

        CountingPool() {
            // With no core threads and a SynchronousQueue, each task gets a thread at once and
            // nothing waits in a queue.
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>());
        }

        @Override
        public void execute(Runnable task) {
            // The count rises before the hand-over, covering the time before the thread starts
            // running the task.
            pending.incrementAndGet();
            super.execute(task);
        }

        @Override
        protected void afterExecute(Runnable task, Throwable error) {
            // ThreadPoolExecutor calls this even when the task throws, so a failed request still
            // lowers the count.
            pending.decrementAndGet();
        }
    }

    private boolean startNext() {
        // Each call handles one started activity or service; settle keeps calling until none are
        // left.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent != null) {
            ComponentName component = intent.resolveActivity(app.getPackageManager());
            if (component == null) {
                // An intent no installed activity answers, such as one meant for another app, is
                // only recorded.
                lastIntent = intent.toUri(0);
            } else {
                intent.setComponent(component);
                // The intent itself is kept as the request, to be matched when this activity
                // finishes.
                push(intent, intent);
            }
            return true;
        }
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            try {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                // flags 0 and start id 1; the wait below is capped at 500 × 20 ms, about ten
                // seconds.
                Service started = Robolectric.buildService(type, service).create().startCommand(0, 1).get();
                // an IntentService handles the intent on its own thread and then stops itself: wait for that
                for (int i = 0; i < 500 && started instanceof android.app.IntentService && !shadowOf(started).isStoppedBySelf(); i++) sleep(20);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }
        return false;
    }

    private boolean finishTop() {
        // Only a top activity that is finishing is popped.
        if (stack.isEmpty() || !stack.peek().controller.get().isFinishing()) return false;
        Screen top = stack.pop();
        // The finishing activity is paused, the one below is restarted and resumed, and only then
        // is the finishing one stopped and destroyed.
        top.controller.pause();
        if (!stack.isEmpty()) {
            Activity done = top.controller.get();
            ShadowActivity shadow = shadowOf(done);
            try {
                shadowOf(stack.peek().controller.get()).receiveResult(top.requestIntent, shadow.getResultCode(), shadow.getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without a request code: nothing to hand back
            }
            stack.peek().controller.restart().resume();
        }
        top.controller.stop().destroy();
        return true;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so that callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /** Carries out one command line and returns the screen that follows. */
    public String run(String line) {
        // The line is split into a command and the rest: "type email a b" gives "type" and "email
        // a b".
        String[] words = line.trim().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap": tap(rest); break;
            case "type": {
                String[] parts = rest.split("\\s+", 2);
                // The first word names the field and the remaining text is typed; without that
                // text the field is emptied.
                View field = find(parts[0]);
                java.util.List<android.widget.EditText> edits = new java.util.ArrayList<>();
                if (!(field instanceof TextView)) collect(field, android.widget.EditText.class, edits); // a form row: its text field
                ((TextView) (edits.isEmpty() ? field : edits.get(0))).setText(parts.length > 1 ? parts[1] : "");
                break;
            }
            case "menu": menu(rest); break;
            case "back": back(); break;
            case "location": location(rest); break;
            case "image": image(rest); break;
            case "pull": pull(rest); break;
            case "scroll": scroll(rest); break;
            case "network": network(rest); break;
            // Stores the given version string in the update agent's preferences.
            case "update": app.getSharedPreferences(com.umeng.update.UmengUpdateAgent.PREFERENCES, android.content.Context.MODE_PRIVATE).edit().putString(com.umeng.update.UmengUpdateAgent.KEY_VERSION, rest).commit(); break;
            // The launcher is pushed on top of the current stack, which is not cleared.
            case "launch": push(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null); break;
            // A blank line only settles the app and returns the screen.
            case "": break;
            // An unknown command returns before settling.
            default: return "unknown command: " + line + "\n";
        }
        settle();
        return screen();
    }

    private void tap(String rest) {
        String[] parts = rest.split("\\s+");
        // "tap list 3" taps row 3 of the list named list; any other form taps a view by name.
        if (parts.length == 2 && parts[1].matches("\\d+")) {
            View list = find(parts[0]);
            int row = Integer.parseInt(parts[1]);
            if (list instanceof RecyclerView) {
                RecyclerView recycler = (RecyclerView) list;
                recycler.scrollToPosition(row);
                // A fixed 1080×1920 layout gives the scrolled-to row a view holder, which exists
                // only for rows that are laid out.
                recycler.measure(0, 0);
                recycler.layout(0, 0, 1080, 1920);
                recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
            } else {
                AdapterView<?> adapterView = (AdapterView<?>) list;
                // The row view is built freshly by the adapter instead of taken from the screen.
                adapterView.performItemClick(adapterView.getAdapter().getView(row, null, adapterView), row,
                        adapterView.getAdapter().getItemId(row));
            }
            return;
        }
        View view = find(rest);
        for (View up = view; up.getParent() instanceof View; up = (View) up.getParent()) {
            // A view that is not clickable, with an ancestor directly inside a TabHost, selects
            // the tab whose tag equals the name, if such a tab exists.
            if (up.getParent() instanceof TabHost && !view.isClickable()) {
                TabHost host = (TabHost) up.getParent();
                if (((ShadowTabHost) Shadow.extract(host)).getSpecByTag(rest) != null) {
                    host.setCurrentTabByTag(rest);
                    return;
                }
            }
        }
        // The tap climbs to the nearest clickable ancestor; a row inside an AdapterView gets an
        // item click instead.
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) { // a row of a list, tapped by its text
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int row = list.getPositionForView(view);
                list.performItemClick(view, row, list.getItemIdAtPosition(row));
                return;
            }
            view = (View) view.getParent();
        }
        // When no ancestor is clickable, the outermost view reached receives the click.
        view.performClick();
    }

    /** Pulls the list down: its refresh layout shows the spinner and calls its listener, as the end of a pull does. */
    private void pull(String name) {
        View view = find(name);
        while (!(view instanceof android.support.v4.widget.SwipeRefreshLayout)) view = (View) view.getParent();
        android.support.v4.widget.SwipeRefreshLayout layout = (android.support.v4.widget.SwipeRefreshLayout) view;
        // setRefreshing(true) does not call the listener, so it is read from the private mListener
        // field and called directly.
        layout.setRefreshing(true);
        org.robolectric.util.ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** Scrolls the list down to its end, as a finger does, step by step. */
    private void scroll(String name) {
        RecyclerView list = (RecyclerView) find(name);
        list.measure(0, 0);
        // The list is laid out at a fixed size so that canScrollVertically works; at most 100
        // steps of 480 px are taken.
        list.layout(0, 0, 1080, 1920);
        for (int step = 0; step < 100 && list.canScrollVertically(1); step++) list.scrollBy(0, 480);
    }

    /** network off: the device has no connection; network on: it has its own again; network wifi: it is on Wi-Fi. */
    private void network(String state) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (network == null) network = manager.getActiveNetworkInfo();
        // "off" gives no connection, "wifi" a connected Wi-Fi network, and any other word the
        // saved original.
        shadowOf(manager).setActiveNetworkInfo("off".equals(state) ? null : !"wifi".equals(state) ? network
                : org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    private void menu(String name) {
        Activity activity = activity();
        for (MenuItem item : menuItems(activity)) {
            // An item matches by its id entry name or by its title.
            if (name.equals(idName(item.getItemId())) || name.equals(String.valueOf(item.getTitle()))) {
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                return;
            }
        }
        throw new IllegalArgumentException("no menu item " + name);
    }

    private static java.util.List<MenuItem> menuItems(Activity activity) {
        // A fresh menu is built through the activity's own create and prepare calls, and hidden
        // items are left out.
        MenuBuilder menu = new MenuBuilder(activity);
        java.util.List<MenuItem> items = new java.util.ArrayList<>();
        if (activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
                && activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) items.add(menu.getItem(i));
        }
        return items;
    }

    private void back() {
        Dialog dialog = topDialog();
        // A showing dialog takes the back press before the activity does.
        if (dialog != null) dialog.onBackPressed();
        else activity().onBackPressed();
    }

    private void location(String rest) {
        // Takes latitude, longitude and an optional address; the limit of 3 lets the address
        // contain spaces.
        String[] parts = rest.split("\\s+", 3);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Both providers are enabled and get the same fix, stamped with the current time.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(Double.parseDouble(parts[0]));
            location.setLongitude(Double.parseDouble(parts[1]));
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
        // The address text, or null when none is given, is stored in DeviceGeocoder.address.
        DeviceGeocoder.address = parts.length > 2 ? parts[2] : null;
    }

    private void image(String path) {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File source = new File(path);
            // The file is copied under its own name into the public Pictures directory, replacing
            // any file of the same name.
            Files.copy(source.toPath(), new File(dir, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Dialog topDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it is still showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A view of the top dialog, else of the activity, by its id name or its text. */
    public View find(String name) {
        Dialog dialog = topDialog();
        // The dialog is searched first and then the activity; the error includes the whole screen.
        View found = dialog == null ? null : find(dialog.getWindow().getDecorView(), name);
        if (found == null) found = find(activity().getWindow().getDecorView(), name);
        if (found == null) throw new IllegalArgumentException("no view " + name + " on\n" + screen());
        return found;
    }

    private View find(View view, String name) {
        if (!shown(view)) return null;
        // The search is depth-first and returns the first view whose id name or full text equals
        // the name; hidden subtrees are skipped.
        if (name.equals(idName(view.getId()))
                || (view instanceof TextView && name.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String idName(int id) {
        // An id whose top byte is zero has no package part, so it has no entry name; for example,
        // 0x7f0a0012 has 0x7f.
        if (id == View.NO_ID || (id >>> 24) == 0) return null;
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The activity, its visible views with their id names and texts, the top dialog and the last toast. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = activity();
        out.append("activity: ").append(activity == null ? "none" : activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "")).append('\n');
        if (activity != null) {
            dump(activity.getWindow().getDecorView(), "  ", out);
            for (MenuItem item : menuItems(activity)) {
                out.append("  menu ").append(idName(item.getItemId())).append(" '").append(item.getTitle()).append("'\n");
            }
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            out.append("dialog:\n");
            dump(dialog.getWindow().getDecorView(), "  ", out);
        }
        if (ShadowToast.getTextOfLatestToast() != null) out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        // Clearing the toast after it is read means each toast appears in one screen only.
        ShadowToast.reset();
        if (!lastIntent.isEmpty()) out.append("intent: ").append(lastIntent).append('\n');
        return out.toString();
    }

    private void dump(View view, String indent, StringBuilder out) {
        if (!shown(view)) return;
        String id = idName(view.getId());
        // A TextView shows its trimmed text and an ImageView its content description.
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim()
                : view instanceof ImageView && view.getContentDescription() != null ? view.getContentDescription().toString() : "";
        boolean list = view instanceof AdapterView || view instanceof RecyclerView;
        // A view with no id, no text and no list role is not printed, but its children are, at the
        // same indent.
        if (id != null || !text.isEmpty() || list) {
            out.append(indent).append(view.getClass().getSimpleName());
            if (id != null) out.append(" #").append(id);
            if (!text.isEmpty()) out.append(" '").append(text.replace('\n', ' ')).append('\'');
            // The activated state is reported as selected too.
            if (view.isSelected() || view.isActivated()) out.append(" (selected)");
            if (view instanceof android.widget.Checkable && ((android.widget.Checkable) view).isChecked()) out.append(" (checked)");
            // Any compound drawable on a TextView is reported as an icon.
            if (view instanceof TextView && java.util.Arrays.stream(((TextView) view).getCompoundDrawables()).anyMatch(d -> d != null)) out.append(" (icon)");
            if (list) out.append(" rows=").append(rows(view));
            out.append('\n');
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent, out);
        }
    }

    private static int rows(View list) {
        // Reports the adapter's item count, not the number of rows on the screen; a list with no
        // adapter has 0.
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        android.widget.Adapter adapter = ((AdapterView<?>) list).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }
}
