package com.elvatra.cst.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.elvatra.cst.app.AppConfig;
import com.elvatra.cst.app.AppTest;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.view.CommentView;
import com.elvatra.cst.stub.Server;

import java.util.List;

import org.junit.Test;

public class ServerTaskTest extends AppTest {

    /** publicComment sends the comment from the background service, tells of it by notification, and the thread shows it. */
    @Test
    public void publicCommentPublishesInTheBackgroundAndShowsInItsThread() throws Exception {
        Server own = Server.start(0); // seed data alone: other tests' comments stay off its first page
        AppConfig.getAppConfig(app.activity()).set(AppConfig.CONF_SERVER_HOST, "127.0.0.1:" + own.port());
        login();
        run("tap mymenu_icon", "tap main_menu_comment");
        List<?> comments = ((RecycleBaseAdapter<?>) ((RecyclerView) app.find("recycleView")).getAdapter()).getData();
        CommentView seed = (CommentView) comments.stream().filter(c -> ((CommentView) c).getText().equals("已安排明天复查")).findFirst().get();
        CommentView comment = new CommentView();
        comment.setTargetId(seed.getTargetId());
        comment.setTargetClass(seed.getTargetClass());
        comment.setText("后台发表的评论");
        comment.setTimestamp("42");
        ServerTaskUtils.publicComment(app.activity(), comment.getTargetId(), comment, -1);
        NotificationManager manager = (NotificationManager) app.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notes = shadowOf(manager).getAllNotifications();
        for (int i = 0; i < 200 && (notes.isEmpty() || (notes.get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0); i++) {
            app.settle(); // the service's thread sends the comment; the notice of it stays while it is on its way
            Thread.sleep(20);
            notes = shadowOf(manager).getAllNotifications();
        }
        assertEquals(1, notes.size());
        assertEquals(app.activity().getString(R.string.comment_publish_success), notes.get(0).extras.getString(Notification.EXTRA_TEXT));
        String screen = run("tap recycleView " + comments.indexOf(seed)); // its thread
        assertTrue(screen, screen.contains("后台发表的评论"));
        own.stop();
    }
}
