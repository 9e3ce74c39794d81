package com.elvatra.cst.app;

import com.elvatra.cst.start.AppDriver;
import com.elvatra.cst.start.DeviceGeocoder;
import com.elvatra.cst.stub.Server;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Runs the app from its launcher activity against the stub server, which starts once for all tests. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public abstract class AppTest {
    protected AppDriver app;
    /** The stub server, with its store. */
    protected static Server server;

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            server = Server.start(0);
            System.setProperty("stub.port", String.valueOf(server.port()));
        }
        // a device starts the app's process once, each test anew: the location client kept by an earlier test goes
        java.lang.reflect.Field kept = com.elvatra.cst.app.location.MainLocationManager.class.getDeclaredField("mBaiduLocationManager");
        kept.setAccessible(true);
        kept.set(null, null);
        app = new AppDriver(Integer.getInteger("stub.port"));
    }

    /** Runs the commands, one a line, and answers the screen after the last. */
    protected String run(String... commands) {
        String screen = app.screen();
        for (String command : commands) screen = app.run(command);
        return screen;
    }

    protected String login() {
        return run("type et_username 13800000001", "type et_password 123456", "tap btn_login");
    }
}
