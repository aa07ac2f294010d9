/*
 * Drives SendPushActivity, opened from HomeAzad's drawer, and checks the record the backend keeps
 * under "notifications". Course pushes need their seeded courses_v2 documents, written through put
 * and doc. After each switch or spinner choice the test calls idle so the next spinner can fill
 * from the store before it is used. A course push still goes to all_release unless the
 * paid-users-only switch is on, which turns the topic into COURSE_ followed by the course id. The
 * validation test walks the screen's checks in order: title first, then the course, then the send
 * itself.
 */
package com.braviria.techiapplib.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.Switch;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.SendPushActivity;
import com.braviria.techiapplib.home.appWiseHome.HomeAzad;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** An admin sends a push from HomeAzad's drawer, to everyone or about one course, category or video. */
public class AdminPushTest extends AdminScreens {

    /**
     * Mirrors home() for HomeAzad, whose drawer uses navView rather than nav_view; the 500 ms idle
     * lets its admin look-up finish before the entry's visibility is asserted.
     */
    private SendPushActivity openFromHomeAzad() {
        HomeAzad home = start(HomeAzad.class, new Intent()).get();
        idle(500);
        startedScreens();
        NavigationView nav = home.findViewById(R.id.navView);
        assertTrue(nav.getMenu().findItem(R.id.navSendPush).isVisible());
        return fromDrawer(home, R.id.navSendPush, SendPushActivity.class);
    }

    /**
     * The newest record is the last array element; with no record at all, get(-1) throws instead
     * of returning null.
     */
    private JsonObject lastSent() {
        JsonArray sent = backend.records("notifications").getAsJsonArray();
        return sent.get(sent.size() - 1).getAsJsonObject();
    }

    /**
     * Polls for at most 100 × 50 = 5000 ms and stops as soon as the latest toast matches; the
     * final assertEquals then fails with the last toast text if it never did.
     */
    private void waitForToast(String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) waitReal(50);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminSendsAPushAboutOneVideo() throws Exception {
        user(true);
        put("courses_v2/c1", "title", "SSC Maths");
        put("courses_v2/c1/category/k1", "title", "Algebra");
        Map<String, Object> video = put("courses_v2/c1/category/k1/video/v9", "title", "Linear equations");
        video.put("video_url", "yt123");
        video.put("video_type", "youtube");
        video.put("is_live", true);
        // put already wrote this document without these three fields, so the enlarged map is
        // written again to the same path.
        doc("courses_v2/c1/category/k1/video/v9").set(video);

        SendPushActivity push = openFromHomeAzad();
        type(push, R.id.inputPushTitle, "New class");
        type(push, R.id.inputPushDesc, "Linear equations is live now");
        ((Switch) push.findViewById(R.id.switchCourseNotification)).setChecked(true);
        idle();
        ((Spinner) push.findViewById(R.id.spinnerCourseSet)).setSelection(1);
        idle();
        ((Spinner) push.findViewById(R.id.spinnerCourseCat)).setSelection(1);
        idle();
        ((Spinner) push.findViewById(R.id.spinnerCourseVideo)).setSelection(1);
        idle();
        push.findViewById(R.id.btnSend).performClick();
        waitForToast("Notification Sending Success");

        JsonObject sent = lastSent();
        // Choosing a video does not narrow the topic; only the paid-users-only switch does that.
        assertEquals("all_release", sent.get("topic").getAsString());
        assertEquals("New class", sent.get("title").getAsString());
        assertEquals("Linear equations is live now", sent.get("body").getAsString());
        assertEquals("c1", sent.get("course_set_id").getAsString());
        assertEquals("k1", sent.get("course_cat_id").getAsString());
        assertEquals("Linear equations", sent.get("course_title").getAsString());
        // course_video_id carries the video's video_url value, yt123, and not its document id v9.
        assertEquals("yt123", sent.get("course_video_id").getAsString());
        // is_live travels as the string "true", not as a JSON boolean.
        assertEquals("true", sent.get("is_live").getAsString());
    }

    @Test
    public void plainPushGoesToTheTopicEveryInstallJoins() throws Exception {
        user(true);
        SendPushActivity push = openFromHomeAzad();
        type(push, R.id.inputPushTitle, "Holiday");
        type(push, R.id.inputPushDesc, "No classes on Monday");
        push.findViewById(R.id.btnSend).performClick();
        waitForToast("Notification Sending Success");
        assertEquals("all_release", lastSent().get("topic").getAsString());
    }

    @Test
    public void paidUsersOnlyPushGoesToTheCoursesTopic() throws Exception {
        user(true);
        put("courses_v2/c1", "title", "SSC Maths");
        SendPushActivity push = openFromHomeAzad();
        type(push, R.id.inputPushTitle, "Batch update");
        type(push, R.id.inputPushDesc, "Timetable changed");
        ((Switch) push.findViewById(R.id.switchCourseNotification)).setChecked(true);
        idle();
        ((Spinner) push.findViewById(R.id.spinnerCourseSet)).setSelection(1);
        idle();
        ((Switch) push.findViewById(R.id.switchPaidUsersOnly)).setChecked(true);
        push.findViewById(R.id.btnSend).performClick();
        waitForToast("Notification Sending Success");
        // Paid-users-only builds the topic from the course id: c1 gives COURSE_c1.
        assertEquals("COURSE_c1", lastSent().get("topic").getAsString());
        assertEquals("SSC Maths", lastSent().get("course_title").getAsString());
    }

    @Test
    public void pushWithoutTitleOrCourseIsNotSent() throws Exception {
        user(true);
        put("courses_v2/c1", "title", "SSC Maths");
        SendPushActivity push = openFromHomeAzad();
        // Counting records before and after proves that none of the three attempts below reached
        // the backend.
        int before = backend.records("notifications").getAsJsonArray().size();
        type(push, R.id.inputPushDesc, "No classes on Monday");
        push.findViewById(R.id.btnSend).performClick();
        // The blank title is reported before the course switch is even looked at.
        assertEquals("Error : Title Or Desc Are Blank", ShadowToast.getTextOfLatestToast());
        ((Switch) push.findViewById(R.id.switchCourseNotification)).setChecked(true);
        idle();
        push.findViewById(R.id.btnSend).performClick();
        assertEquals("Select Course Or Keep Course Notification Off", ShadowToast.getTextOfLatestToast());
        ((Spinner) push.findViewById(R.id.spinnerCourseSet)).setSelection(1);
        idle();
        push.findViewById(R.id.btnSend).performClick();
        // The title is still blank here, yet the course check passes; the screen reports a failed
        // send and the backend gains no record.
        waitForToast("FAIL : Notification Sending Fail");
        assertEquals(before, backend.records("notifications").getAsJsonArray().size());
    }

    /**
     * Every seeded document gets order_by 1, presumably the field the screen's lists sort by; the
     * map is returned so a caller can add fields and write it again.
     */
    private Map<String, Object> put(String path, String field, String value) {
        Map<String, Object> doc = new HashMap<>();
        doc.put(field, value);
        doc.put("order_by", 1);
        doc(path).set(doc);
        return doc;
    }

    /**
     * Segments alternate collection and document, so the path needs an even count;
     * "courses_v2/c1/category/k1" resolves to courses_v2/c1, then category/k1, and an odd count
     * makes parts[i + 1] throw.
     */
    private com.google.firebase.firestore.DocumentReference doc(String path) {
        String[] parts = path.split("/");
        com.google.firebase.firestore.DocumentReference ref = store.collection(parts[0]).document(parts[1]);
        for (int i = 2; i < parts.length; i += 2) ref = ref.collection(parts[i]).document(parts[i + 1]);
        return ref;
    }
}
