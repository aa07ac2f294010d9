/*
 * Checks which player AppNavigator.buildPlayerIntent picks for live, YouTube, Vimeo and server
 * URLs, and what each player then does. Each test opens its screen through play, which asserts the
 * routed class before starting it. Tests then read the ExoPlayer through player(), or read comment
 * state from the store's comments/{videoId} documents. Players that load media are given real time
 * with waitReal before their state is read. The Vimeo tests run ForegroundServiceVideo themselves
 * and poll for the file it writes under DOWNLOADS_VIDEO.
 */
package com.braviria.techiapplib.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ForegroundServiceVideo;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.course.user_home.ExoPlayerSingleVideoPlay;
import com.braviria.techiapplib.course.user_home.NewDOVideoPlayer;
import com.braviria.techiapplib.course.user_home.VimeoLivePlayerFinal;
import com.braviria.techiapplib.course.user_home.YoutubePlayerActivityExo;
import com.braviria.techiapplib.course.user_home.YoutubePlayerActivityOldJSLib;
import com.braviria.techiapplib.util.AppNavigator;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The players a category video opens, with their comments, pickers and download button. */
public class PlayersTest extends CourseScreens {

    /**
     * Base of the back end's uploads folder; every media URL the players end up on is compared
     * against it.
     */
    private final String uploads() {
        return backend.baseUrl() + "user/frontend/web/uploads/";
    }

    /** Starts the player a category video's tap opens (LiveClassVideoFragment's call). */
    private <T extends android.app.Activity> ActivityController<T> play(Class<T> expected, String url, boolean live) {
        // Asserting the routed class first makes a wrong routing fail here, instead of as a class
        // cast or missing view later on.
        Intent intent = AppNavigator.buildPlayerIntent(app, url, live, "Polity SSC CGL", "youtube", "Fundamental rights");
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    private static Player player(android.app.Activity screen, int viewId) {
        return ((PlayerView) screen.findViewById(viewId)).getPlayer();
    }

    /** Taps the row of the bottom sheet on screen that shows the label. */
    private static void sheetPick(String label) {
        // Reads the most recent dialog on screen, so it must be called right after the tap that
        // opens the sheet.
        RecyclerView items = rows(ShadowDialog.getLatestDialog().findViewById(R.id.sheetRecyclerView));
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            // Labels are matched exactly, for example "1.5x" or "720P".
            if (text(row(items, i), R.id.sheetItemText).equals(label)) {
                row(items, i).performClick();
                return;
            }
        }
        // A missing label fails the test instead of silently leaving the setting unchanged.
        throw new AssertionError("no " + label);
    }

    @Test
    public void liveClassShowsCommentsAndCountsWhoWatches() {
        user(false);
        // live set to true routes the id to the embedded JS-library YouTube player, the screen
        // that shows live comments.
        ActivityController<YoutubePlayerActivityOldJSLib> controller = play(YoutubePlayerActivityOldJSLib.class, "DEMOvideo02", true);
        YoutubePlayerActivityOldJSLib live = controller.get();
        idle();
        type(live, R.id.inputComment, "Is this on the syllabus?");
        live.findViewById(R.id.tvPostComment).performClick();
        idle();

        assertEquals("Is this on the syllabus?", text(row(rows(live, R.id.recyclerViewComments), 0), R.id.commentText));
        // Opening the live class records the viewer as a document keyed by "+91" plus the mobile
        // number under video_watching.
        assertTrue(store.collection("comments").document("DEMOvideo02").collection("video_watching").document("+91" + MOBILE).get().getResult().exists());
        // Pausing the screen removes that watcher document, so the count drops back to 0.
        controller.pause();
        idle();
        assertEquals(0, store.collection("comments").document("DEMOvideo02").collection("video_watching").get().getResult().size());
    }

    @Test
    public void closedCommentsShowNoneToUsers() {
        user(false);
        // commentEnabled false must hide both the comment input and the existing comment c1,
        // leaving only the no-comment label.
        store.collection("comments").document("DEMOvideo01").set(map("commentEnabled", false, "adminCommentOnly", false));
        store.collection("comments").document("DEMOvideo01").collection("video_comments").document("c1")
                .set(map("userName", "Ravi", "commentText", "Hidden", "addedDateTimeStamp", new java.util.Date()));
        YoutubePlayerActivityExo player = play(YoutubePlayerActivityExo.class, "DEMOvideo01", false).get();
        idle();
        assertEquals(View.GONE, player.findViewById(R.id.layoutAddComments).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.tvNoComment).getVisibility());
        assertEquals(0, rows(player, R.id.recyclerViewComments).getAdapter().getItemCount());
    }

    @Test
    public void adminDeletesACommentWithALongPress() {
        user(true);
        home();
        store.collection("comments").document("DEMOvideo01").collection("video_comments").document("c1")
                .set(map("userName", "Ravi", "commentText", "Spam", "addedDateTimeStamp", new java.util.Date()));
        YoutubePlayerActivityExo player = play(YoutubePlayerActivityExo.class, "DEMOvideo01", false).get();
        idle();
        // A long press opens a confirmation dialog, and its positive button deletes the comment.
        row(rows(player, R.id.recyclerViewComments), 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The comment must be gone both from the store and from the list on screen.
        assertEquals(0, store.collection("comments").document("DEMOvideo01").collection("video_comments").get().getResult().size());
        assertEquals(0, rows(player, R.id.recyclerViewComments).getAdapter().getItemCount());
    }

    @Test
    public void unknownYoutubeVideoFallsBackToTheEmbeddedPlayer() throws Exception {
        user(false);
        // The back end knows no NOSUCHvideo, so after a short real wait the player gives up and
        // finishes.
        YoutubePlayerActivityExo player = play(YoutubePlayerActivityExo.class, "NOSUCHvideo", false).get();
        waitReal(1500);
        assertTrue(player.isFinishing());
        Intent embedded = nextStarted();
        assertEquals(YoutubePlayerActivityOldJSLib.class.getName(), embedded.getComponent().getClassName());
        // The fallback keeps the same id, passed as VIDEO_ID.
        assertEquals("NOSUCHvideo", embedded.getStringExtra("VIDEO_ID"));
    }

    @Test
    public void youtubeSpeedAndQualityPickersChangeThePlayback() throws Exception {
        user(false);
        YoutubePlayerActivityExo player = play(YoutubePlayerActivityExo.class, "DEMOvideo01", false).get();
        waitReal(2000);
        player.findViewById(R.id.exo_speed).performClick();
        sheetPick("1.5x");
        // Choosing 1.5x in the sheet sets the player's speed to 1.5.
        assertEquals(1.5f, player(player, R.id.youtubeVideoPlayer).getPlaybackParameters().speed, 0);

        player.findViewById(R.id.exo_quality).performClick();
        sheetPick("720P");
        // Choosing 720P switches the media to the video1.mp4 URL whose query is itag=22.
        assertEquals(uploads() + "video1.mp4?itag=22",
                player(player, R.id.youtubeVideoPlayer).getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void vimeoVideoPlaysDownloadsAndThenPlaysOffline() throws Exception {
        user(false);
        // An id in the form "vimeo/videos/<number>" routes to the Vimeo player.
        VimeoLivePlayerFinal vimeo = play(VimeoLivePlayerFinal.class, "vimeo/videos/76979871", false).get();
        waitReal(2000);
        Player playing = player(vimeo, R.id.youtubeVideoPlayerVimeo);
        assertEquals(Player.STATE_READY, playing.getPlaybackState());
        // Only the prefix is checked, because the height value in the query is left open.
        assertTrue(playing.getCurrentMediaItem().playbackProperties.uri.toString().startsWith(uploads() + "video1.mp4?height="));

        vimeo.findViewById(R.id.tvDownloads).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the third quality in the dialog's list before confirming the download.
        shadowOf(dialog.getListView()).performItemClick(2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        runService(ForegroundServiceVideo.class);
        File file = new File(app.getFilesDir(), "DOWNLOADS_VIDEO/76979871.mp4");
        // Polls at most 20 times at 500 ms, about 10 s in total, until the download file has any
        // bytes.
        for (int i = 0; i < 20 && file.length() == 0; i++) waitReal(500);
        // The download is complete once its size equals the size of the file the back end serves.
        assertEquals(new File("stubs/backend/data/uploads/video1.mp4").length(), file.length());
        waitReal(500);

        // With the file stored, opening the same video routes on to ExoPlayerSingleVideoPlay,
        // which plays the local path.
        play(VimeoLivePlayerFinal.class, "vimeo/videos/76979871", false);
        ExoPlayerSingleVideoPlay offline = next(ExoPlayerSingleVideoPlay.class);
        waitReal(1000);
        Player local = player(offline, R.id.youtubeVideoPlayer);
        assertEquals(file.getAbsolutePath(), local.getCurrentMediaItem().playbackProperties.uri.getPath());
        assertEquals(Player.STATE_READY, local.getPlaybackState());
    }

    @Test
    public void vimeoDownloadStopsAtTheDownloadLimit() throws Exception {
        user(false);
        // The previous value is restored in finally, so later tests keep the usual limit even when
        // an assertion fails.
        long limit = AppNavigator.retryDelay;
        // What the splash leaves behind after reading app_details_v2/downloads_config.download_limit = 0.
        AppNavigator.retryDelay = 0;
        try {
            VimeoLivePlayerFinal vimeo = play(VimeoLivePlayerFinal.class, "vimeo/videos/76979871", false).get();
            waitReal(1500);
            vimeo.findViewById(R.id.tvDownloads).performClick();
            idle();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You Have Reached Current Download Limit"));
            // At the limit, the quality dialog never opens, so the latest dialog is not an
            // AlertDialog.
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            AppNavigator.retryDelay = limit;
        }
    }

    @Test
    public void serverVideoIsPlayedByTheVideoPlayer() throws Exception {
        user(false);
        // The src=ServerDO URL routes to NewDOVideoPlayer, which hands off to
        // ExoPlayerSingleVideoPlay with the URL unchanged.
        play(NewDOVideoPlayer.class, uploads() + "video1.mp4?src=ServerDO", false);
        ExoPlayerSingleVideoPlay single = next(ExoPlayerSingleVideoPlay.class);
        waitReal(1000);
        Player playing = player(single, R.id.youtubeVideoPlayer);
        assertEquals(uploads() + "video1.mp4?src=ServerDO", playing.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(Player.STATE_READY, playing.getPlaybackState());
    }
}
