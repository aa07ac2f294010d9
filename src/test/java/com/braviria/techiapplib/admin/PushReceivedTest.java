/*
 * Feeds push messages to MyFirebaseMessagingService and checks the notification it posts and the
 * screen its tap opens. receive builds the message, runs onMessageReceived and returns only the
 * notification that call added, and tap fires that notification's content intent and returns the
 * Intent it started. The data fields decide the target: a video id opens the player, set and
 * category ids open the category, a set id alone opens the course, and empty ids fall back to the
 * splash screen. A message without a body posts nothing.
 */
package com.braviria.techiapplib.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.braviria.keytosucessapp.SplashActivity;
import com.braviria.keytosucessapp.firebasePush.MyFirebaseMessagingService;
import com.braviria.techiapplib.course.user_home.LiveClassCatActivity;
import com.braviria.techiapplib.course.user_home.LiveClassContentActivity;
import com.braviria.techiapplib.course.user_home.YoutubePlayerActivityOldJSLib;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** A push that arrives shows a notification; its tap opens what the push's data names. */
public class PushReceivedTest extends AdminScreens {

    /**
     * Title and body go under the gcm.n keys, each left out when null; data is read as key, value
     * pairs, so an odd count throws on data[i + 1].
     */
    private Notification receive(String title, String body, String... data) {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        if (title != null) message.putString("gcm.n.title", title);
        if (body != null) message.putString("gcm.n.body", body);
        for (int i = 0; i < data.length; i += 2) message.putString(data[i], data[i + 1]);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> before = shadowOf(manager).getAllNotifications();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(message));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Only notifications that appeared during this call are kept, so one posted earlier in the
        // same test is never returned; null means the service posted nothing.
        shown.removeAll(before);
        return shown.isEmpty() ? null : shown.get(0);
    }

    /**
     * Fires the content PendingIntent as a tap would and returns the Intent it started.
     */
    private Intent tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        idle();
        return nextStarted();
    }

    @Test
    public void videoPushShowsItsNotificationAndOpensThePlayer() throws Exception {
        user(false);
        Notification shown = receive("New class", "Linear equations is live now",
                "course_set_id", "c1", "course_cat_id", "k1", "course_title", "Linear equations",
                "course_video_id", "yt123", "course_video_type", "youtube", "is_live", "true");
        assertEquals("New class", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Linear equations is live now", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent opened = tap(shown);
        assertEquals(YoutubePlayerActivityOldJSLib.class.getName(), opened.getComponent().getClassName());
        assertEquals("yt123", opened.getStringExtra("VIDEO_ID"));
        // The data field "true" must arrive as a boolean extra; the false default would fail this
        // assertion.
        assertEquals(true, opened.getBooleanExtra("IS_LIVE", false));
    }

    @Test
    public void categoryPushOpensThatCategory() throws Exception {
        user(false);
        Intent opened = tap(receive("Notes added", "Algebra notes are up",
                "course_set_id", "c1", "course_cat_id", "k1", "course_title", "Algebra"));
        assertEquals(LiveClassContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c1", opened.getStringExtra("SET_ID"));
        assertEquals("k1", opened.getStringExtra("CAT_ID"));
        // Starting the target with the tap's own Intent proves that SET_ID and CAT_ID are enough
        // for it to stay open.
        LiveClassContentActivity screen = start(LiveClassContentActivity.class, opened).get();
        idle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void courseOrPlainPushOpensTheCourseOrTheApp() throws Exception {
        user(false);
        Intent course = tap(receive("Batch update", "Timetable changed", "course_set_id", "c1", "course_title", "SSC Maths"));
        assertEquals(LiveClassCatActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", course.getStringExtra("SET_ID"));
        // Ids sent as empty strings count as absent, so the tap opens the app from SplashActivity.
        Intent plain = tap(receive("Holiday", "No classes on Monday", "course_set_id", "", "course_video_id", ""));
        assertEquals(SplashActivity.class.getName(), plain.getComponent().getClassName());
    }

    @Test
    public void pushWithoutBodyShowsNothing() {
        user(false);
        assertNull(receive("Holiday", null, "course_set_id", "c1"));
    }
}
