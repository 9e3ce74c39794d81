package com.elvatra.cst.app.activity;

import static org.junit.Assert.assertEquals;

import com.elvatra.cst.app.AppConfig;
import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.AppTest;
import com.elvatra.cst.stub.Server;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;

/** Tests that add rows to the server, on a stub server of their own: the rows stay out of the lists that other tests read. */
public abstract class OwnServerTest extends AppTest {
    static final String ME = "13800000001", LI = "13800000002", CHEN = "13800000004";
    private static int port;

    @Before
    public void ownServer() throws Exception {
        if (port == 0) port = Server.start(0).port();
        AppConfig.getAppConfig(AppContext.instance()).set(AppConfig.CONF_SERVER_HOST, "127.0.0.1:" + port);
    }

    /** Sends an action to the server as a seed user would from another phone; answers its data. */
    static JSONObject as(String user, String action, String... kv) throws Exception {
        String base = "http://127.0.0.1:" + port + "/ec-web/app/";
        String digest = new JSONObject(fetch(base + "users!login.action?name=" + user + "&password=123456")).getJSONObject("data").getString("digest");
        StringBuilder url = new StringBuilder(base + action + "?u=" + user + "&digest=" + digest);
        for (int i = 0; i < kv.length; i += 2) url.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        JSONObject answer = new JSONObject(fetch(url.toString()));
        assertEquals(answer.toString(), 1, answer.getJSONObject("result").getInt("errorCode"));
        return answer.optJSONObject("data");
    }

    static JSONObject first(JSONObject data) throws Exception {
        return data.getJSONArray("dataRows").getJSONObject(0);
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
