/*
 * Covers the edge cases of the download rows: a failing video download, the in-progress screen,
 * the download limit, replay of a finished video, and a PDF viewer opened for an id with no row.
 * Rows are seeded and read through storeRow and stored. Their totalBytes field carries the state
 * code, which these tests expect to be 1 for finished and 3 for failed.
 */
package com.braviria.techiapplib.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.DownloadManagerActivity;
import com.braviria.techiapplib.ForegroundServiceVideo;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.course.PDFViewActivity;
import com.braviria.techiapplib.course.user_home.ExoPlayerSingleVideoPlay;
import com.braviria.techiapplib.course.user_home.VimeoLivePlayerFinal;
import com.braviria.techiapplib.util.AppNavigator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules the download jobs rest on: what counts as in progress, the limit, failures, lookups. */
public class DownloadRulesTest extends DownloadScreens {

    @Test
    public void failedDownloadIsMarkedAndStopsTheService() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        JsonObject lost = new JsonObject();
        lost.addProperty("id", "90000001");
        lost.addProperty("name", "Lost lesson");
        // The only link, missing.mp4, is not served by the back end, so the download fails with
        // HTTP_NOT_FOUND.
        lost.add("download", JsonParser.parseString("[{\"link\": \"missing.mp4\", \"height\": 360}]"));
        backend.add("vimeo_videos", lost);
        ForegroundServiceVideo service = downloadFromPlayer("90000001");
        waitReal(1000);
        assertEquals("Download Error HTTP_NOT_FOUND", titleOf(notificationOf(service)));
        // State 3 marks the failed row.
        assertEquals(3, stored("90000001").getTotalBytes());
        // The service stops itself only after a delay, so the test waits 10.5 s of real time
        // before checking.
        waitReal(10500);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue("the notification goes with it", shadowOf(service).getNotificationShouldRemoved());
    }

    @Test
    public void inProgressScreenLeavesOutFinishedDownloads() {
        loggedInUser("9876543210", "user-1", "");
        // State 1 means finished, so the in-progress screen leaves this row out and shows its
        // empty toast.
        storeRow("vid-1", "Lesson one", "/nowhere/vid-1.mp4", true, 1);
        DownloadManagerActivity screen = start(DownloadManagerActivity.class, new Intent()).get();
        idle();
        RecyclerView list = screen.findViewById(ResourceIdsPrimary.recycler_view_downloads);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("No Downloading Progress Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadLimitStopsNewVideoDownloads() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        // retryDelay holds the download limit, so 2 stored videos reach it and the third is
        // refused.
        AppNavigator.retryDelay = 2;
        storeRow("vid-1", "Lesson one", "/nowhere/vid-1.mp4", true, 1);
        storeRow("vid-2", "Lesson two", "/nowhere/vid-2.mp4", true, 1);
        VimeoLivePlayerFinal player = vimeoPlayer("81234567");
        player.findViewById(R.id.tvDownloads).performClick();
        idle();
        assertEquals("You Have Reached Current Download Limit\nYou Can Only Download 2 Videos", ShadowToast.getTextOfLatestToast());
        // At the limit, no download service is started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void finishedDownloadPlaysOfflineFromTheVideosOwnPlayer() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        downloadFromPlayer("81234567");
        waitReal(1500);
        VimeoLivePlayerFinal player = vimeoPlayer("81234567");
        // Once its video is stored, the Vimeo player finishes at once and hands over to the
        // offline player.
        assertTrue(player.isFinishing());
        Intent offline = nextStarted();
        assertEquals(ExoPlayerSingleVideoPlay.class.getName(), offline.getComponent().getClassName());
        // VIDEO_URI is the file path of the stored row.
        assertEquals(stored("81234567").getUri(), offline.getStringExtra("VIDEO_URI"));
    }

    @Test
    public void viewerWithoutDownloadSaysNotFound() {
        loggedInUser("9876543210", "user-1", "");
        PDFViewActivity viewer = start(PDFViewActivity.class,
                new Intent(app, PDFViewActivity.class).putExtra("PDF_PATH", "pdf-unknown")).get();
        assertTrue(viewer.isFinishing());
        assertEquals("PDF Not Found", ShadowToast.getTextOfLatestToast());
    }
}
