/*
 * An admin adds, edits and deletes videos through AdminVideoHomeActivity, and the tests read the
 * documents that land in home_videos_v2 or data_demo_videos. The editor can be opened from the
 * home video list's add button, from a row's thumbnail or from the demo list's add button. A
 * user's side is then checked through the Home videos tab or a fresh demo list. Seeded videos come
 * from seedVideo, and the stored documents are read back with doc.
 */
package com.braviria.techiapplib.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.admin.videos.AdminVideoHomeActivity;
import com.braviria.techiapplib.admin.videos.ViewVideoHomeActivity;
import com.braviria.techiapplib.course.user_home.YoutubePlayerActivityExo;
import com.braviria.techiapplib.demoVideos.DemoVideosMainActivity;
import com.braviria.techiapplib.home.activityHome.bannersHome.HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** An admin adds, changes and removes home and demo videos; users find them in their lists. */
public class AdminVideosTest extends AdminScreens {

    /**
     * getResult is called straight on the Task, which works only because the store has completed
     * it by then; an incomplete Task would throw IllegalStateException.
     */
    private DocumentSnapshot doc(String collection, String id) {
        return store.collection(collection).document(id).get().getResult();
    }

    @Test
    public void adminAddsHomeVideoAndUsersPlayItFromTheVideosTab() throws Exception {
        user(true);
        HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome home = home();
        ViewVideoHomeActivity list = fromDrawer(home, R.id.nav_home_videos, ViewVideoHomeActivity.class);
        list.findViewById(R.id.imgAdd).performClick();
        AdminVideoHomeActivity editor = next(AdminVideoHomeActivity.class);
        // The title is kept as the HTML given, tags included.
        editTitle(editor, R.id.et_div_title, "<b>Algebra</b> live revision");
        pickImage(editor, R.id.iv_div_image, RED);
        type(editor, R.id.inputVideoId, "dQw4w9WgXcQ");
        type(editor, R.id.inputIndex, "3");
        editor.findViewById(R.id.btn_div_upload).performClick();
        idle();

        // The document id is the video id typed into the form, not a generated one.
        DocumentSnapshot video = doc("home_videos_v2", "dQw4w9WgXcQ");
        assertTrue(video.exists());
        assertEquals("<b>Algebra</b> live revision", video.getString("title"));
        assertEquals("dQw4w9WgXcQ", video.getString("video_url"));
        // The index is typed as text "3" but stored as a number, read back here through Number to
        // allow Integer or Long.
        assertEquals(3L, ((Number) video.get("order_by")).longValue());
        // The stored thumbnail URL points at a non-empty local file, the upload result of the
        // picked image in this setup.
        assertTrue(new File(Uri.parse(video.getString("thumb_url")).getPath()).length() > 0);
        assertTrue(editor.isFinishing());

        ((BottomNavigationView) home.findViewById(R.id.bottom_nav_home)).setSelectedItemId(R.id.videosFragment);
        idle(500);
        RecyclerView rows = rows(home, R.id.recyclerViewHome);
        // The row renders its title through a WebView, so the check looks for a substring of the
        // HTML it was given.
        assertTrue(html(row(rows, 0)).contains("Algebra"));
        row(rows, 0).performClick();
        Intent player = nextStarted();
        assertEquals(YoutubePlayerActivityExo.class.getName(), player.getComponent().getClassName());
        assertEquals("dQw4w9WgXcQ", player.getStringExtra("VIDEO_ID"));
    }

    @Test
    public void adminEditsThenDeletesHomeVideoFromTheList() throws Exception {
        user(true);
        // The seeded video_url and title must come through the edit unchanged, as checked below.
        seedVideo("home_videos_v2", "abc123", "Old title", 1);
        ViewVideoHomeActivity list = fromDrawer(home(), R.id.nav_home_videos, ViewVideoHomeActivity.class);
        row(rows(list, R.id.listHomeBanner), 0).findViewById(R.id.thumbnail).performClick();
        AdminVideoHomeActivity editor = next(AdminVideoHomeActivity.class);
        assertEquals("abc123", ((TextView) editor.findViewById(R.id.inputVideoId)).getText().toString());
        // The offer field is saved as the document's sticker.
        type(editor, R.id.inputOffer, "NEW");
        editor.findViewById(R.id.btn_div_upload).performClick();
        idle();
        DocumentSnapshot video = doc("home_videos_v2", "abc123");
        assertEquals("NEW", video.getString("sticker"));
        assertEquals("Old title", video.getString("title"));
        assertEquals("https://example.org/abc.mp4", video.getString("video_url"));

        // The editor finished after upload, so a new one is started with the same intent to reach
        // the delete button for abc123.
        editor = start(AdminVideoHomeActivity.class, editor.getIntent()).get();
        editor.findViewById(R.id.btn_div_delete).performClick();
        idle();
        assertFalse(doc("home_videos_v2", "abc123").exists());
    }

    @Test
    public void adminAddsDemoVideoAndTheDemoListShowsIt() throws Exception {
        user(true);
        // The seeded demo has order 1 and the new one index 2, so the new one is expected at row
        // 1.
        seedVideo("data_demo_videos", "first", "First demo", 1);
        DemoVideosMainActivity demos = fromDrawer(home(), R.id.nav_home_demo, DemoVideosMainActivity.class);
        assertEquals(View.VISIBLE, demos.findViewById(R.id.ivAdd).getVisibility());
        demos.findViewById(R.id.ivAdd).performClick();
        AdminVideoHomeActivity editor = next(AdminVideoHomeActivity.class);
        editTitle(editor, R.id.et_div_title, "Demo: Reasoning");
        pickImage(editor, R.id.iv_div_image, BLUE);
        type(editor, R.id.inputVideoId, "demo42");
        type(editor, R.id.inputIndex, "2");
        editor.findViewById(R.id.btn_div_upload).performClick();
        idle();
        assertTrue(doc("data_demo_videos", "demo42").exists());
        // A video added from the demo list is written only to data_demo_videos.
        assertFalse(doc("home_videos_v2", "demo42").exists());

        // A fresh DemoVideosMainActivity is started so that it loads the list again, now with both
        // entries.
        DemoVideosMainActivity again = start(DemoVideosMainActivity.class, new Intent()).get();
        idle();
        RecyclerView rows = rows(again, R.id.recycler_view_demo_videos);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(html(row(rows, 1)).contains("Demo: Reasoning"));
    }

    /**
     * Writes a complete video document under the given id, with an empty sticker and is_live
     * false.
     */
    private void seedVideo(String collection, String id, String title, int order) {
        Map<String, Object> video = new HashMap<>();
        video.put("title", title);
        video.put("sticker", "");
        video.put("video_type", "youtube");
        video.put("thumb_url", "file:///nowhere/thumb.png");
        video.put("video_url", "https://example.org/abc.mp4");
        video.put("is_live", false);
        video.put("order_by", order);
        store.collection(collection).document(id).set(video);
    }
}
