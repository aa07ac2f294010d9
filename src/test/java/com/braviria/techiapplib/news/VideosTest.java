/*
 * Covers three separate screens. The YouTube channel list is fed through answers(), with the API
 * key and channel id passed as extras. The demo videos screen is fed from Firestore documents
 * written by demo and is reached through the home drawer. The HTML editor takes HTML in an extra
 * and hands the edited HTML back as its result. Each test checks the intent a screen starts, or
 * the result it sets, rather than what the next screen shows.
 */
package com.braviria.techiapplib.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.course.user_home.YoutubePlayerActivityExo;
import com.braviria.techiapplib.demoVideos.DemoVideosMainActivity;
import com.braviria.techiapplib.home.activityHome.bannersHome.HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome;
import com.braviria.techiapplib.htmlEdiotr.BraviRiaHtmlEditorActivity;
import com.braviria.techiapplib.videoYoutubeBraviRia.YoutubeVideoActivty;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import in.nashapp.androidsummernote.Summernote;

/** The YouTube channel list, the demo videos from Firestore and the admin screens' HTML editor. */
public class VideosTest extends NewsScreens {

    /**
     * A channel id of the usual 24-character form starting with UC; the screen only receives it as
     * an extra.
     */
    static final String CHANNEL = "UC0000000000000000000000";

    @Test
    public void channelListsItsVideosNewestFirstAndOpensOneInYoutube() throws Exception {
        YoutubeVideoActivty videos = start(YoutubeVideoActivty.class, new Intent()
                .putExtra("Youtube_APIKey", "key-1").putExtra("Youtube_ChannelId", CHANNEL)).get();
        answers();
        // The two titles are in the order the screen lists them, newest first; the first row's
        // video id is checked below.
        assertEquals(Arrays.asList("GK: Indian rivers", "Reasoning: number series"), texts(videos, R.id.videoList, R.id.itemTitle));

        tapRow(videos, R.id.videoList, 0);
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Tapping a video hands it to the YouTube app through a vnd.youtube: URI carrying the
        // video id, not to an in-app player.
        assertEquals("vnd.youtube:DEMOvideo02", open.getDataString());
    }

    /**
     * Writes one demo video keyed by its YouTube id, so the id is also its video_url; order_by
     * decides its place in the list.
     */
    private void demo(String id, String title, int order) {
        Map<String, Object> video = new HashMap<>();
        video.put("title", title);
        video.put("video_type", "youtube");
        video.put("thumb_url", backend.baseUrl() + "user/frontend/web/uploads/video_thumb.png");
        video.put("video_url", id);
        video.put("is_live", false);
        video.put("order_by", order);
        store.collection("data_demo_videos").document(id).set(video);
    }

    @Test
    public void demoVideosFromTheDrawerPlayTheTappedOne() throws Exception {
        // The video with the lower order_by is written second, so a list that followed insertion
        // order would fail the row-0 check below.
        demo("M7lc1UVf-VE", "Taking a mock test", 2);
        demo("dQw4w9WgXcQ", "How to use the app", 1);
        loggedInUser("9876543210", "user-1", "");
        configLoaded();
        Activity home = start(HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome.class, new Intent()).get();
        // idle(500) gives the home screen time to load before the drawer item is fired through the
        // menu rather than by a tap.
        idle(500);
        startedScreens();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home_demo, 0);
        DemoVideosMainActivity demos = next(DemoVideosMainActivity.class);
        // The add button stays hidden on this screen for the user logged in here.
        assertEquals(View.GONE, demos.findViewById(R.id.ivAdd).getVisibility());
        assertEquals(2, rows(demos, R.id.recycler_view_demo_videos).getAdapter().getItemCount());

        // Row 0 holds order_by 1, "How to use the app", so its id and title reach the player along
        // with the fixed course name DEMO.
        tapRow(demos, R.id.recycler_view_demo_videos, 0);
        Intent play = nextStarted();
        assertEquals(YoutubePlayerActivityExo.class.getName(), play.getComponent().getClassName());
        assertEquals("dQw4w9WgXcQ", play.getStringExtra("VIDEO_ID"));
        assertEquals("How to use the app", play.getStringExtra("VIDEO_TITLE"));
        assertEquals("DEMO", play.getStringExtra("COURSE_NAME"));
    }

    @Test
    public void editorReturnsTheEditedHtml() {
        BraviRiaHtmlEditorActivity editor = start(BraviRiaHtmlEditorActivity.class,
                new Intent().putExtra("HTML_TXT", "<b>Old</b> title")).get();
        Summernote view = editor.findViewById(R.id.htmlEditor);
        // The editor opens with the HTML from the HTML_TXT extra, markup included.
        assertEquals("<b>Old</b> title", view.getText());
        view.setText("<b>New</b> title");
        // Pressing addBlog ends the screen with RESULT_OK and returns the edited HTML under the
        // same HTML_TXT key it was given.
        editor.findViewById(R.id.addBlog).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("<b>New</b> title", shadowOf(editor).getResultIntent().getStringExtra("HTML_TXT"));
    }
}
