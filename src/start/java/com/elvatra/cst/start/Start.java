/*
 * Runs the app as an interactive session. main starts the stub server, passes its port and the
 * command source to a JUnit run of this class through system properties, then prints any failure
 * traces and exits with the run's outcome. The single test, session, drives the app under
 * Robolectric against that server, echoing each command before printing the screen it produces.
 */
package com.elvatra.cst.start;

import com.elvatra.cst.stub.Server;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command: starts the stub server, then the app under Robolectric, and carries out the commands
 * of the file named as the argument (or of standard input), printing the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class Start {
    public static void main(String[] args) throws Exception {
        Server server = Server.start(0);
        // System properties carry the values because JUnitCore creates its own Start instance,
        // which main has no way to hand arguments to.
        System.setProperty("start.port", String.valueOf(server.port()));
        // With no argument the source is "-", which session reads as standard input.
        System.setProperty("start.commands", args.length > 0 ? args[0] : "-");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // The server is stopped only after the run returns, because session talks to it
        // throughout.
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        AppDriver driver = new AppDriver(Integer.getInteger("start.port"));
        System.out.print(driver.screen());
        String commands = System.getProperty("start.commands");
        try (BufferedReader in = new BufferedReader("-".equals(commands)
                ? new InputStreamReader(System.in) : new FileReader(commands))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                // These lines are skipped before the echo, so comment lines reach neither the app
                // nor the transcript.
                if (line.isBlank() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                // A RuntimeException from one command is printed and the session goes on with the
                // next line; checked exceptions end the test.
                try {
                    System.out.print(driver.run(line));
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
            }
        }
    }
}
