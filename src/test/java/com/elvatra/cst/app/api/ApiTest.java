/*
 * Calls the app's API classes directly against the test server and reads the answers with the
 * model parsers. call() gives each request an OperationResponseHandler on the main looper, lets
 * app.settle() finish the pending work, and answers the success text, a "failure code: message"
 * line, or null when neither callback ran. createBack looks up an unfinished project and a
 * feedback category before creating, so feedback and comment tests start from real ids. Most tests
 * log in first; the first one checks that nothing is sent without a saved login.
 */
package com.elvatra.cst.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.elvatra.cst.app.AppConfig;
import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.AppTest;
import com.elvatra.cst.app.api.remote.ClientApi;
import com.elvatra.cst.app.api.remote.CommentApi;
import com.elvatra.cst.app.api.remote.OtherApi;
import com.elvatra.cst.app.api.remote.ProbackApi;
import com.elvatra.cst.app.api.remote.ProinfoApi;
import com.elvatra.cst.app.api.remote.UserApi;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.Client;
import com.elvatra.cst.app.model.entity.Proback;
import com.elvatra.cst.app.model.entity.list.ClientViewList;
import com.elvatra.cst.app.model.entity.list.CommentViewList;
import com.elvatra.cst.app.model.entity.list.DictEntryList;
import com.elvatra.cst.app.model.entity.list.ProbackViewList;
import com.elvatra.cst.app.model.entity.list.ProinfoViewList;
import com.elvatra.cst.app.model.entity.view.CommentView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;

/** The app's API classes against the stub server. */
public class ApiTest extends AppTest {

    /** Sends one request and answers the text that came back, or null when nothing was sent. */
    private String call(Consumer<AsyncHttpResponseHandler> request) {
        // A one-element array, because the anonymous handler cannot assign a captured local
        // variable.
        String[] answer = new String[1];
        // The handler is bound to the main looper, so its callbacks are delivered on the thread
        // that settle drains.
        request.accept(new OperationResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int code, String response, Object[] args) {
                answer[0] = response;
            }

            @Override
            public void onFailure(int code, String errorMessage, Object[] args) {
                // Failures become text so an assertion message shows them, unlike an unsent
                // request, which stays null.
                answer[0] = "failure " + code + ": " + errorMessage;
            }
        });
        // Lets the request and its callback finish before the answer is read.
        app.settle();
        return answer[0];
    }

    /**
     * The dictionary keyword for feedback categories, used to fetch the category list.
     */
    private static final String KEY = DictEntryList.getKeyWord(DictEntryList.PROBACKCATEGORY);

    /** Creates a feedback on the first unfinished project and answers its id. */
    private String createBack(Proback back) throws Exception {
        // Catalog 1, page 1, with empty filter field and value; the first row becomes the
        // feedback's project.
        ProinfoViewList open = ProinfoViewList.parse(call(h -> ProinfoApi.getProinfoList(1, 1, "", "", h)));
        DictEntryList categories = DictEntryList.parse(call(h -> OtherApi.getDictList(KEY, h)));
        back.setProjectId(open.getList().get(0).getId());
        // Index 1 takes the second category key, so the dictionary must hold at least two entries.
        back.setCategoryId(categories.getSpinnerEntryKeys().get(1));
        back.setBackDate("2024-05-06");
        // A successful create carries the new id in errorMessage, which is why that text is
        // returned.
        Result created = Result.parse(call(h -> ProbackApi.createProback(back, h)));
        assertTrue(created.getErrorMessage(), created.OK());
        return created.getErrorMessage();
    }

    @Test
    public void requestsGoOnlyWithASavedLogin() throws Exception {
        CommentView comment = new CommentView();
        comment.setTargetId("1");
        comment.setText("no login");
        File photo = File.createTempFile("photo", ".jpg");
        // With no login these requests are never sent, so neither callback runs and call answers
        // null.
        assertNull(call(h -> ClientApi.getClientList(1, 1, "", "", h)));
        assertNull(call(h -> CommentApi.createComment(comment, h)));
        assertNull(call(h -> ProbackApi.uploadProbackPhoto("1", photo, h)));
        // a login saved by an earlier run is taken up
        JSONObject login = new JSONObject(call(h -> UserApi.login("13800000002", "123456", h))).getJSONObject("data");
        AppConfig config = AppConfig.getAppConfig(AppContext.instance());
        config.set(AppConfig.CONF_LOGIN_UID, login.getString("uid"));
        config.set(AppConfig.CONF_LOGIN_NAME, login.getString("name"));
        config.set(AppConfig.CONF_LOGIN_DIGEST, login.getString("digest"));
        // Saving the three values does not make isLogin true, yet the next request is sent with
        // them.
        assertFalse(AppContext.instance().isLogin());
        assertTrue(Result.parse(call(h -> ClientApi.getClientList(1, 1, "", "", h))).OK());
        // Logout drops the saved login, so requests stop going out again.
        AppContext.instance().Logout();
        assertNull(call(h -> ClientApi.getClientList(1, 1, "", "", h)));
    }

    @Test
    public void wrongDigestGetsAFailedResult() throws Exception {
        login();
        AppContext context = AppContext.instance();
        // Appending a digit spoils only the digest; uid and name stay valid.
        context.saveLoginInfo(context.getLoginUid(), context.getLoginName(), context.getLoginDigest() + "0");
        String answer = call(h -> ClientApi.getClientList(1, 1, "", "", h));
        assertFalse(Result.parse(answer).OK());
        // The list parser answers null for the failed result, since it carries no data.
        assertNull(ClientViewList.parse(answer));
    }

    @Test
    public void listsFilterAndDetailsAnswerById() throws Exception {
        login();
        ClientViewList all = ClientViewList.parse(call(h -> ClientApi.getClientList(1, 1, "", "", h)));
        // The seed has four clients, and all fit on page 1.
        assertEquals(4, all.getTotalCount());
        assertEquals(4, all.getList().size());
        // Filter field name with a value that matches one client.
        ClientViewList found = ClientViewList.parse(call(h -> ClientApi.getClientList(1, 1, "name", "南方", h)));
        assertEquals(1, found.getList().size());
        Client client = Client.parse(call(h -> ClientApi.getClientDetail(found.getList().get(0).getId(), h)));
        assertEquals("南方置业有限公司", client.getInvoiceTitle());
        // An unknown id gets a failed result rather than an empty client.
        assertFalse(Result.parse(call(h -> ClientApi.getClientDetail("none", h))).OK());
        // catalog 2: the finished projects only
        ProinfoViewList finished = ProinfoViewList.parse(call(h -> ProinfoApi.getProinfoList(2, 1, "", "", h)));
        assertEquals(2, finished.getTotalCount());
        assertEquals("北辰小区管网维修", finished.getList().get(1).getName());
    }

    @Test
    public void createdFeedbackShowsInItsListAndDetailWithItsPhoto() throws Exception {
        login();
        Proback back = new Proback();
        back.setContent("三层楼梯扶手松动");
        back.setTimestamp("ts-create");
        String id = createBack(back);
        // resent with the same timestamp: the same feedback
        assertEquals(id, Result.parse(call(h -> ProbackApi.createProback(back, h))).getErrorMessage());
        // The newly created feedback comes first in its project's list.
        ProbackViewList list = ProbackViewList.parse(call(h -> ProbackApi.getProbackList(1, 1, "", "", back.getProjectId(), h)));
        assertEquals(id, list.getList().get(0).getId());

        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "photo bytes".getBytes());
        assertTrue(Result.parse(call(h -> ProbackApi.uploadProbackPhoto(id, photo, h))).OK());
        Proback detail = Proback.parse(call(h -> ProbackApi.getProbackDetail(id, h)));
        assertEquals("三层楼梯扶手松动", detail.getContent());
        assertEquals(back.getCategoryId(), detail.getCategoryId());
        assertEquals("2024-05-06", detail.getBackDate());
        assertEquals(1, detail.getPhotoList().size());
        // The photo list holds an address; fetching it answers the uploaded bytes.
        assertEquals("photo bytes", call(h -> ApiHttpClient.get(detail.getPhotoList().get(0), null, h)));
    }

    @Test
    public void thePagesOfAThreadEndAtTheLastPage() throws Exception {
        login();
        // A feedback with no content is still created, and its id becomes the comment thread's
        // target.
        String target = createBack(new Proback());
        for (int i = 1; i <= 21; i++) {
            CommentView comment = new CommentView();
            comment.setTargetId(target);
            comment.setText("c" + i);
            assertTrue(Result.parse(call(h -> CommentApi.createComment(comment, h))).OK());
        }
        List<String> texts = new ArrayList<>();
        // Page 3 lies past the last page: it reports its own number and adds no rows, so the total
        // stays 21.
        for (int page = 1; page <= 3; page++) {
            final int index = page;
            CommentViewList list = CommentViewList.parse(call(h -> CommentApi.getCommentList(1, index, "", "", target, h)));
            assertEquals(index, list.getPageNum());
            assertEquals(2, list.getPageCount());
            assertEquals(21, list.getTotalCount());
            for (CommentView c : list.getList()) texts.add(c.getText());
            // 21 comments in pages of 20 give page 1 twenty rows and page 2 one.
            if (page == 1) assertEquals(20, texts.size());
        }
        assertEquals(21, texts.size());
        // Comments come back oldest first: c1 at index 0 and c21 at index 20.
        assertEquals("c1", texts.get(0));
        assertEquals("c21", texts.get(20));
    }
}
