/*
 * Drives one video download through the screens that show it. downloadFromPlayer starts the
 * download service for one Vimeo video. Each test then checks the stored DownloadItem, read with
 * stored(VIDEO), and the file at its URI while working the screens. The first two tests throttle
 * the served bytes so the download is still running while its row is paused, resumed or cancelled.
 * The third lets it finish and follows it from the Videos list into the player. waitReal lets the
 * real transfer run between steps, and idle is called after each click before any state is read.
 */
package com.braviria.techiapplib.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braviria.techiapplib.DownloadItem;
import com.braviria.techiapplib.DownloadManagerActivity;
import com.braviria.techiapplib.DownloadsFragment;
import com.braviria.techiapplib.DownloadsFragment2;
import com.braviria.techiapplib.ForegroundServiceVideo;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.course.user_home.ExoPlayerSingleVideoPlay;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * A video is downloaded from the Vimeo player's download button: its progress shows in the
 * in-progress screens, where it is paused, resumed and deleted; once finished it is listed under
 * Videos and plays offline.
 */
public class VideoDownloadTest extends DownloadScreens {

    /** A video of stubs/backend/data/vimeo_videos.json. */
    private static final String VIDEO = "81234567";

    /**
     * Reads the row's percentage label as a number by dropping the percent sign, so "37%" gives
     * 37; any other text in the label makes parseInt throw and fails the test.
     */
    private static int percent(View row) {
        String text = ((TextView) row.findViewById(R.id.download_percent_text)).getText().toString();
        return Integer.parseInt(text.replace("%", ""));
    }

    @Test
    public void downloadIsPausedResumedAndDeletedFromTheScreenItsNotificationOpens() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        // The throttle keeps the transfer slow enough that the row still shows a percentage
        // strictly between 0 and 100 when it is read.
        backend.throttleUploads(150);
        ForegroundServiceVideo service = downloadFromPlayer(VIDEO);
        waitReal(1000);
        // Opens the manager screen with the intent that tapping the service's notification would
        // send, so the test covers the notification's path into the screen.
        DownloadManagerActivity screen = start(DownloadManagerActivity.class, tapped(notificationOf(service))).get();
        waitReal(5500);
        View row = row(rows(screen.findViewById(ResourceIdsPrimary.recycler_view_downloads)), 0);
        assertEquals("Maths: percentages", ((TextView) row.findViewById(R.id.download_title_text)).getText().toString());
        assertTrue(percent(row) > 0 && percent(row) < 100);
        // The file is taken from the stored item now, while it exists, so its length and its
        // removal can still be checked after cancelling makes stored(VIDEO) return null.
        File file = new File(stored(VIDEO).getUri());

        row.findViewById(R.id.download_pause_button).performClick();
        idle();
        // After a pause the test expects getTotalBytes on the stored item to be 2; the same field
        // is 0 after a resume and 1 once the download has finished.
        assertEquals("paused", 2, stored(VIDEO).getTotalBytes());
        // The row is looked up again after each action because the list can rebind, and a View
        // fetched earlier may not show the current buttons.
        row = row(rows(screen.findViewById(ResourceIdsPrimary.recycler_view_downloads)), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_resume_button).getVisibility());
        // An unchanged length over a second of real time shows that the paused transfer has
        // stopped writing, not just that the button changed.
        long partial = file.length();
        waitReal(1000);
        assertEquals(partial, file.length());

        row.findViewById(R.id.download_resume_button).performClick();
        idle();
        assertEquals("Resuming Success", ShadowToast.getTextOfLatestToast());
        waitReal(1000);
        assertTrue(file.length() > partial);
        assertEquals("resumed", 0, stored(VIDEO).getTotalBytes());

        row = row(rows(screen.findViewById(ResourceIdsPrimary.recycler_view_downloads)), 0);
        row.findViewById(R.id.download_cancel_button).performClick();
        // Cancelling asks for confirmation first; without confirm() nothing is deleted.
        confirm();
        waitReal(1200);
        assertNull(stored(VIDEO));
        assertFalse(file.exists());
        // With the only download gone, the screen reports that no download is in progress.
        assertEquals("No Downloading Progress Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadingTabPausesAndResumesAndDropsTheVideoWhenDone() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        // A slower throttle than in the first test keeps the download running while the tab is
        // opened and its buttons are used.
        backend.throttleUploads(400);
        downloadFromPlayer(VIDEO);
        Activity home = downloadsTab();
        ((ViewPager) home.findViewById(ResourceIdsPrimary.viewPagerLiveClass)).setCurrentItem(2);
        idle();
        DownloadsFragment2 tab = fragment(home, DownloadsFragment2.class);
        RecyclerView list = rows(tab.requireView().findViewById(R.id.recycler_view_downloads));
        assertEquals(1, list.getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.download_pause_button).performClick();
        idle();
        assertEquals("paused", 2, stored(VIDEO).getTotalBytes());
        row(rows(list), 0).findViewById(R.id.download_resume_button).performClick();
        idle();
        assertEquals("Resuming Success", ShadowToast.getTextOfLatestToast());

        // After the resume the throttled download runs to the end, and the test polls for up to
        // 20000 ms for its row to leave the tab. A value of 1 then marks the item finished.
        assertTrue("the finished video leaves the tab", waitFor(() -> list.getAdapter().getItemCount() == 0, 20000));
        assertEquals(1, stored(VIDEO).getTotalBytes());
    }

    @Test
    public void finishedVideoIsListedUnderVideosAndPlaysOffline() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        // No throttle here, so 1500 ms of real time is enough for the whole file to arrive and the
        // notification to switch to its completed title.
        ForegroundServiceVideo service = downloadFromPlayer(VIDEO);
        waitReal(1500);
        assertEquals("Downloading Completed", titleOf(notificationOf(service)));
        DownloadItem item = stored(VIDEO);
        assertEquals(1, item.getTotalBytes());
        // The stored file must match the served file byte for byte, which checks the whole
        // transfer and not just its status.
        assertArrayEquals(served("video1.mp4"), Files.readAllBytes(new File(item.getUri()).toPath()));

        DownloadsFragment tab = fragment(downloadsTab(), DownloadsFragment.class);
        assertEquals("1/10", ((TextView) tab.requireView().findViewById(R.id.tvCountDownload)).getText().toString());
        row(rows(tab.requireView().findViewById(R.id.listDownloads)), 0).performClick();
        // Tapping the row starts the player with the stored file's URI, and that same intent is
        // then used to start the player for real.
        Intent play = nextStarted();
        assertEquals(item.getUri(), play.getStringExtra("VIDEO_URI"));
        ExoPlayerSingleVideoPlay player = start(ExoPlayerSingleVideoPlay.class, play).get();
        waitReal(1500);
        Player playing = ((PlayerView) player.findViewById(R.id.youtubeVideoPlayer)).getPlayer();
        // A ready state and a positive duration show that the player opened and parsed the local
        // file.
        assertEquals(Player.STATE_READY, playing.getPlaybackState());
        assertTrue(playing.getDuration() > 0);
    }
}
