package com.braviria.techiapplib.downloads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braviria.AppHost;
import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.DownloadItem;
import com.braviria.techiapplib.ForegroundServiceVideo;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.course.user_home.VimeoLivePlayerFinal;
import com.braviria.techiapplib.home.HomeNewActivityLiveClasses;
import com.braviria.techiapplib.util.AppNavigator;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/** What the download tests share: the files the back-end stand-in serves, the services, the rows. */
public abstract class DownloadScreens extends AppHost {

    /** Drops what a test leaves downloading, while the database its services write to is still open. */
    @After
    public void stopDownloads() {
        backend.throttleUploads(0);
        AppNavigator.retryDelay = 10;
        Fetch fetch = Fetch.Impl.getInstance(new FetchConfiguration.Builder(app).build());
        fetch.getDownloads(downloads -> {
            for (Download download : downloads) fetch.remove(download.getId());
        });
        idle();
        idle();
    }

    protected static String upload(String name) {
        return backend.baseUrl() + "user/frontend/web/uploads/" + name;
    }

    protected static byte[] served(String name) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/backend/data/uploads", name));
    }

    /** A PDF of a notes set, as an admin stores it (notes_v2/{set}/category/{set}/pdf_data/{pdfId}). */
    protected void seedNotesPdf(String setId, String pdfId, String title, String file) {
        Map<String, Object> pdf = new HashMap<>();
        pdf.put("title", title);
        pdf.put("description", "Chapter 1");
        pdf.put("pdf_url", upload(file));
        pdf.put("is_active", true);
        pdf.put("is_paid", false);
        pdf.put("order_by", 1);
        store.collection("notes_v2").document(setId).collection("category").document(setId)
                .collection("pdf_data").document(pdfId).set(pdf);
    }

    /** The Vimeo player on a video of the back-end's vimeo_videos, opened as the course lists open it. */
    protected VimeoLivePlayerFinal vimeoPlayer(String videoId) throws InterruptedException {
        AppNavigator.selectedCourseName = backend.baseUrl();
        Intent intent = AppNavigator.buildPlayerIntent(app, "vimeo " + videoId, false, "Maths", null, "Lesson");
        VimeoLivePlayerFinal player = start(VimeoLivePlayerFinal.class, intent).get();
        waitReal(800);
        return player;
    }

    /** Taps the player's download button, then Download in the quality dialog, and runs the service it starts. */
    protected ForegroundServiceVideo downloadFromPlayer(String videoId) throws InterruptedException {
        vimeoPlayer(videoId).findViewById(R.id.tvDownloads).performClick();
        idle();
        confirm();
        return runStarted(ForegroundServiceVideo.class);
    }

    /** Runs a service as the host would once it was started (Robolectric does not on its own). */
    protected static <T extends Service> T run(Class<T> type, Intent intent) {
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /** Runs the service the app asked to start last. */
    protected <T extends Service> T runStarted(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return run(type, intent);
    }

    protected static Notification notificationOf(Service service) {
        return shadowOf(service).getLastForegroundNotification();
    }

    protected static String titleOf(Notification notification) {
        return String.valueOf(shadowOf(notification).getContentTitle());
    }

    /** The screen a tap on the notification opens. */
    protected static Intent tapped(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    protected DownloadItem stored(String downloadId) {
        return AppDatabase.getInstance(app).downloadRepository().findByUrl(downloadId);
    }

    /** A row as a service leaves it (state code in totalBytes, Fetch id in downloadedBytes). */
    protected void storeRow(String id, String title, String uri, boolean video, int state) {
        AppDatabase.getInstance(app).downloadRepository().insert(new DownloadItem(id, title, "Maths", uri, video, state, 0, 0));
    }

    protected static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A home screen with the bottom tabs, on its Downloads tab (home.fragments.MyDownlodsFragment). */
    protected Activity downloadsTab() {
        AppNavigator.selectedCourseName = backend.baseUrl();
        Activity home = start(HomeNewActivityLiveClasses.class, new Intent()).get();
        idle(500);
        BottomNavigationView tabs = home.findViewById(R.id.bottom_nav_home);
        tabs.setSelectedItemId(tabs.getMenu().getItem(3).getItemId());
        idle(500);
        return home;
    }

    /** Lets real time pass until the condition holds, at most millis. */
    protected static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            waitReal(200);
        }
        return true;
    }

    /** The shown fragment of that type, also among the tabs a fragment holds. */
    protected static <T extends Fragment> T fragment(Activity screen, Class<T> type) {
        T found = fragment(((FragmentActivity) screen).getSupportFragmentManager(), type);
        if (found == null) throw new AssertionError("no " + type.getSimpleName());
        return found;
    }

    private static <T extends Fragment> T fragment(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }
}
