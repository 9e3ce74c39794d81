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

    @Before
    public void startApp() throws Exception {
        if (System.getProperty("stub.port") == null) {
            System.setProperty("stub.port", String.valueOf(Server.start(0).port()));
        }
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
