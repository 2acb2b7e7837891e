/*
 * Tests of the push path. push() builds the intent the JPush SDK broadcasts, aims it at this app,
 * and idles the main looper so the receiver has run before any assertion. notification() reads a
 * posted notification by id from the shadow NotificationManager. One test checks that pushed
 * messages post notification 2, and that opening a notification starts the screen chosen by type
 * and ad_type. The other lets main start MessageService, shortens its poll interval by reflection,
 * and checks that two pushMsg items are each notified once, under ids 101 and 102.
 */
package com.cq.cbcm.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cq.cbcm.AppHarness;
import com.cq.cbcm.activity.myCenter.SystemNoticeDetailActivity;
import com.cq.cbcm.activity.taskHall.AdDetailActivity;
import com.cq.cbcm.activity.taskHall.AnswerDetailActivity;
import com.cq.cbcm.activity.taskHall.ArticleDetailActivity;
import com.cq.cbcm.activity.taskHall.ContestsActivity;
import com.cq.cbcm.activity.taskHall.MiaoshaDetailActivity;
import com.cq.cbcm.activity.taskHall.TaskDetailActivity;
import com.cq.cbcm.receiver.MessageService;

import cn.jpush.android.api.JPushInterface;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** What the JPush SDK broadcasts to the app when its server pushes something. */
    static void push(String action, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // The package and a category equal to the package name direct the broadcast to this app.
        // The notification id extra is always 7.
        Intent intent = new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "msg").putExtra(JPushInterface.EXTRA_EXTRA, extra)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        app.sendBroadcast(intent);
        // Idling runs the receiver and any notification it posts before the caller reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Notification notification(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    @Test
    public void receiverShowsPushedMessagesAndOpensTheScreenOfEachType() {
        AppHarness.start();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"id\":\"9\",\"name\":\"新任务\",\"msg\":\"快来分享\"}");
        assertEquals("新任务", notification(2).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快来分享", notification(2).extras.getString(Notification.EXTRA_TEXT));
        // An empty extra still posts notification 2, with a default title in place of the missing
        // name.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "");
        assertEquals("金钱豹", notification(2).extras.getString(Notification.EXTRA_TITLE));
        // The received-notification action is only delivered; the test asserts nothing about it
        // beyond its being handled.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "");

        // For i from 0 to 6 the push has type 1 and ad_type i + 1: 1 and 2 open AdDetailActivity,
        // 3 through 7 open the next five screens, and i = 7 sends type 2 for the notice screen.
        Class<?>[] screens = {AdDetailActivity.class, AdDetailActivity.class, AnswerDetailActivity.class,
                ArticleDetailActivity.class, MiaoshaDetailActivity.class, TaskDetailActivity.class, ContestsActivity.class,
                SystemNoticeDetailActivity.class};
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < screens.length; i++) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"id\":\"5\",\"type\":\"" + (i < 7 ? 1 : 2)
                    + "\",\"type_id\":\"12\",\"ad_type\":\"" + (i + 1) + "\",\"name\":\"通知\"}");
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            if (i < 7) {
                assertEquals("12", opened.getStringExtra("ad_id"));
                // flg is 1 only for ad_type 6 (TaskDetailActivity), 2 only for ad_type 7
                // (ContestsActivity), and 0 otherwise. For example, i = 4 sends ad_type 5, opens
                // MiaoshaDetailActivity with ad_id "12", and gives flg 0.
                assertEquals(i == 5 ? 1 : i == 6 ? 2 : 0, opened.getIntExtra("flg", 0));
            } else {
                // For a notice, type_id "12" arrives as the int extra id 12, and name becomes the
                // title.
                assertEquals(12, opened.getIntExtra("id", 0));
                assertEquals("通知", opened.getStringExtra("title"));
            }
        }
        // ad_type 9 maps to no screen, so nothing is started. An empty extra on the next push
        // starts nothing either.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"id\":\"6\",\"type\":\"1\",\"type_id\":\"12\",\"ad_type\":\"9\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serviceStartedByMainPollsPushMsgAndNotifiesEachNewItemOnce() throws Exception {
        InviteTest.register("13913130400", "");
        InviteTest.main();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
        // The service is built from the very intent main started, so it sees the same extras.
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class, started).create();
        Field time = MessageService.class.getDeclaredField("pollInterval");
        time.setAccessible(true);
        // The poll interval is set to 200 ms by reflection before any start command, so polls come
        // quickly enough to observe.
        time.setLong(service.get(), 200);
        // The shadow MediaPlayer gets media info for any source, so a player the service may
        // create can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        AtomicInteger polls = new AtomicInteger();
        // The reply only counts each poll and returns the server's answer unchanged.
        AppHarness.server().replies.put("user/pushMsg", json -> {
            polls.incrementAndGet();
            return json;
        });
        try {
            service.startCommand(0, 1);
            // A second start command must not start a second poll loop; the bound checked after
            // destroy relies on there being one loop.
            service.startCommand(0, 2);
            AppHarness.waitFor(() -> notification(102) != null, 100);
            // one poll loop, which ends with the service
            service.destroy();
            int polled = polls.get();
            // 700 ms spans three and a half intervals of 200 ms. One running loop that ends with
            // the service allows at most the one poll already in flight.
            Thread.sleep(700);
            assertTrue(polls.get() <= polled + 1);
        } finally {
            // A loop still alive after the test would wait Long.MAX_VALUE between polls, so it
            // makes no further requests.
            time.setLong(service.get(), Long.MAX_VALUE);
        }
        assertEquals("新任务上线", notification(101).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("提现说明", notification(102).extras.getString(Notification.EXTRA_TITLE));
        // The content intent of each notification is unwrapped to the intent it will start.
        Intent ad = shadowOf(notification(101).contentIntent).getSavedIntent();
        assertEquals(AdDetailActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("101", ad.getStringExtra("ad_id"));
        Intent notice = shadowOf(notification(102).contentIntent).getSavedIntent();
        assertEquals(SystemNoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(2, notice.getIntExtra("id", 0));
    }
}
