/*
 * Starts ForegroundServiceDOVideoDownloader and ForegroundServiceAudioVideoSeprate directly with
 * the extras they read, then follows their stored items into the download screens. singleFile
 * builds the intent for the single-file service; its video comes from upload("video1.mp4"), so the
 * saved bytes can be compared with served("video1.mp4"). One test overlaps two starts of one
 * service to check that each download keeps its own record. The last test fills one folder with a
 * video and an audio file, then empties it from MyDownloadsActivity.
 */
package com.braviria.techiapplib.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.DownloadItem;
import com.braviria.techiapplib.ForegroundServiceAudioVideoSeprate;
import com.braviria.techiapplib.ForegroundServiceDOVideoDownloader;
import com.braviria.techiapplib.MyDownloadsActivity;
import com.braviria.techiapplib.MyDownloadsTabActivity;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.models.VideoModel;
import com.braviria.techiapplib.models.VideoWithAudioModel;
import com.braviria.techiapplib.util.FileUtils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/**
 * The two video services nothing in the app starts yet, run with the extras they read: the
 * single-file download and the separate video and audio download.
 */
public class VideoServiceVariantsTest extends DownloadScreens {

    /**
     * VIDEO_ID becomes the saved file's name inside DOWNLOAD_DIR_PATH, as the URI checks below
     * show, and TITLE becomes the stored item's title.
     */
    private Intent singleFile(String dir, String videoId, String title) {
        return new Intent(app, ForegroundServiceDOVideoDownloader.class)
                .putExtra("VIDEO_MODEL", new VideoModel(upload("video1.mp4"), "360P", 360, 1))
                .putExtra("TITLE", title).putExtra("SUB_TITLE", "Physics")
                .putExtra("DOWNLOAD_DIR_PATH", dir).putExtra("VIDEO_ID", videoId);
    }

    @Test
    public void singleFileVideoServiceDownloadsAndTheTabScreenPlaysIt() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        String dir = FileUtils.helper.getOrCreateDir("DOWNLOADS_VIDEO/");
        ForegroundServiceDOVideoDownloader service = run(ForegroundServiceDOVideoDownloader.class, singleFile(dir, "vid-2", "Lesson two"));
        waitReal(1500);
        assertEquals("Downloading Completed", titleOf(notificationOf(service)));
        DownloadItem item = stored("vid-2");
        assertEquals(1, item.getTotalBytes());
        // The stored URI is the folder plus "/", the video id and ".mp4", so for "vid-2" it ends
        // in "/vid-2.mp4".
        assertEquals(dir + "/vid-2.mp4", item.getUri());
        assertArrayEquals(served("video1.mp4"), Files.readAllBytes(new File(item.getUri()).toPath()));

        MyDownloadsTabActivity screen = start(MyDownloadsTabActivity.class, new Intent()).get();
        idle();
        // The counter shows one stored download before the slash.
        assertEquals("1/10", ((TextView) screen.findViewById(R.id.tvCountDownload)).getText().toString());
        row(rows(screen.findViewById(R.id.listDownloads)), 0).performClick();
        Intent play = nextStarted();
        // The row's tap passes both the id and the file path to the screen it starts.
        assertEquals("vid-2", play.getStringExtra("VIDEO_ID"));
        assertEquals(item.getUri(), play.getStringExtra("VIDEO_URI"));
    }

    @Test
    public void twoSingleFileDownloadsStartedTogetherEachKeepTheirOwnRow() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        String dir = FileUtils.helper.getOrCreateDir("DOWNLOADS_VIDEO/");
        // About a second a file, so the second starts while the first is still running.
        backend.throttleUploads(4000);
        ForegroundServiceDOVideoDownloader service = run(ForegroundServiceDOVideoDownloader.class, singleFile(dir, "vid-4", "Lesson four"));
        // A second start command on the same running instance, with start id 2, copies what the
        // system does when the service is started again while the first file is still downloading.
        service.onStartCommand(singleFile(dir, "vid-5", "Lesson five"), 0, 2);
        waitReal(3500);
        // Each id must end finished, with a file named after its own id, so neither download took
        // over the other's file.
        for (String id : new String[] {"vid-4", "vid-5"}) {
            DownloadItem item = stored(id);
            assertEquals(1, item.getTotalBytes());
            assertEquals(dir + "/" + id + ".mp4", item.getUri());
        }
        // The first title must survive the second start's extras.
        assertEquals("Lesson four", stored("vid-4").getTitle());
    }

    @Test
    public void videoAndAudioServiceFillsOneFolderThatMyDownloadsEmpties() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        // The folder is named after the video, and both files of this download go into it.
        String dir = FileUtils.helper.getOrCreateDir("DOWNLOADS_VIDEO/vid-3");
        Intent intent = new Intent(app, ForegroundServiceAudioVideoSeprate.class)
                .putExtra("VIDE_AUDIO_MODEL", new VideoWithAudioModel("vid-3", upload("video1.mp4"), "360P", 360, 0,
                        upload("video1.mp4"), "video.mp4", "audio.mp4"))
                .putExtra("TITLE", "Lesson three").putExtra("SUB_TITLE", "Chemistry").putExtra("DOWNLOAD_DIR_PATH", dir);
        // The extra key "VIDE_AUDIO_MODEL" is spelled as the service reads it, and the model gives
        // the id, both sources and the two file names.
        run(ForegroundServiceAudioVideoSeprate.class, intent);
        waitReal(1500);
        assertEquals(1, stored("vid-3").getTotalBytes());
        // Video and audio are both fetched from the same served file, so each saved file must
        // equal it.
        assertArrayEquals(served("video1.mp4"), Files.readAllBytes(new File(dir, "video.mp4").toPath()));
        assertArrayEquals(served("video1.mp4"), Files.readAllBytes(new File(dir, "audio.mp4").toPath()));

        MyDownloadsActivity screen = start(MyDownloadsActivity.class, new Intent()).get();
        idle();
        RecyclerView list = rows(screen.findViewById(R.id.listDownloads));
        // The row's action button deletes the download once confirm() accepts the prompt.
        row(list, 0).findViewById(R.id.itemAction).performClick();
        confirm();
        waitReal(1200);
        assertNull(stored("vid-3"));
        // list() must return an empty array, so the folder itself is kept while both files are
        // removed. A deleted folder would make list() return null and the test throw.
        assertEquals(0, new File(dir).list().length);
    }
}
