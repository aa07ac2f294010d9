/*
 * Opens the timetable screen from a Home's drawer and checks its outcomes. An admin's upload lands
 * in the store flagged as a PDF, and a user is handed that PDF in the viewer. With no timetable, a
 * user is sent back while an admin stays. A record without the PDF flag starts nothing. Each test
 * starts the app or a Home, then reaches the screen through fromDrawer, which uses the intent the
 * drawer started.
 */
package com.braviria.techiapplib.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.course.PDFViewActivity;
import com.braviria.techiapplib.home.appWiseHome.HomeAzad;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The timetable: an admin uploads a PDF (Storage, then Firestore); a user downloads and opens it. */
public class TimeTableTest extends HomeScreens {

    /**
     * A minimal PDF, just a header and an end marker, compared byte for byte after the upload and
     * again after the download.
     */
    private static final byte[] PDF = "%PDF-1.4\n% timetable for March\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);

    /** The timetable screen, opened from the drawer of the Home the launcher starts. */
    private TimeTableActivity fromDrawer(HomeAzad home) {
        ((NavigationView) home.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.navTimeTable, 0);
        idle();
        // The intent the drawer started is passed on as it is, so whatever it carries reaches the
        // screen.
        TimeTableActivity screen = start(TimeTableActivity.class, nextStarted()).get();
        idle();
        return screen;
    }

    @Test
    public void adminUploadsTheTimetableAndAUserViewsIt() throws Exception {
        adminEntry(true);
        TimeTableActivity upload = fromDrawer(startApp());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.ivAdd).getVisibility());
        File picked = new File(app.getCacheDir(), "march.pdf");
        Files.write(picked.toPath(), PDF);
        upload.findViewById(R.id.ivAdd).performClick();
        // The add button must ask for a document picker limited to PDFs. The result is then fed
        // back as if the user picked the cached file.
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("application/pdf", picker.getType());
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitReal(2000);
        // The record must flag the timetable as a PDF. Its image_url must be a URI whose path
        // holds exactly the picked bytes.
        DocumentSnapshot saved = store.collection("app_details_v2").document("timetable").get().getResult();
        assertEquals(true, saved.getBoolean("is_pdf"));
        assertArrayEquals(PDF, Files.readAllBytes(new File(Uri.parse(saved.getString("image_url")).getPath()).toPath()));
        startedScreens();

        // A user (admin_v2 no longer lists the number) opens it from the drawer.
        store.collection("admin_v2").document("admin-1").delete();
        // A new HomeAzad, started directly after the admin record is gone, so the screen must
        // treat the user as a plain user and hide the add button.
        TimeTableActivity view = fromDrawer(start(HomeAzad.class, new Intent()).get());
        assertEquals(View.GONE, view.findViewById(R.id.ivAdd).getVisibility());
        waitReal(2000);
        // With a PDF record, the screen must download it, start the viewer with the local file
        // path in PDF_PATH, and finish itself.
        Intent viewer = nextStarted();
        assertEquals(PDFViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(PDF, Files.readAllBytes(new File(viewer.getStringExtra("PDF_PATH")).toPath()));
        assertTrue(view.isFinishing());
        PDFViewActivity pdf = start(PDFViewActivity.class, viewer).get();
        idle();
        assertFalse("the viewer opened the timetable", pdf.isFinishing());
    }

    @Test
    public void userFindsNoTimetableAndIsSentBack() throws Exception {
        TimeTableActivity view = fromDrawer(startApp());
        // With no record, a user gets this toast and the screen finishes.
        assertEquals("No Time Table Found", ShadowToast.getTextOfLatestToast());
        assertTrue(view.isFinishing());
    }

    @Test
    public void adminFindsNoTimetableAndStaysToUploadOne() throws Exception {
        adminEntry(true);
        TimeTableActivity upload = fromDrawer(startApp());
        // The admin meets the empty state only by tapping view. The toast shows, but the screen
        // stays open and starts nothing.
        upload.findViewById(R.id.viewTimeTable).performClick();
        idle();
        assertEquals("No Time Table Found", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void timetableWithoutThePdfFlagIsNotDownloaded() throws Exception {
        // A record with image_url but no is_pdf field is not treated as a PDF: nothing is started
        // and the screen stays open.
        Map<String, Object> timetable = new HashMap<>();
        timetable.put("image_url", "file:///timetable.png");
        store.collection("app_details_v2").document("timetable").set(timetable);
        TimeTableActivity view = fromDrawer(startApp());
        assertFalse(view.isFinishing());
        assertNull(nextStarted());
    }
}
