/*
 * Walks an admin through the course editors: each test seeds what it needs with set(),
 * setAndCategory() or course(), then opens a list screen directly or from the Home drawer. It taps
 * the add button, fills the editor and saves. It then checks the stored document under courses_v2
 * and restarts the list to see the new row. Lists are reached through row clicks answered with
 * choose(...), whose item index picks the screen. The last test checks that a non-admin gets no
 * add buttons and that the editors close at once.
 */
package com.braviria.techiapplib.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Switch;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.home.HomeNewActivityLiveClasses;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** An admin adds a course set, a category, a video and a PDF through the admin screens. */
public class CourseAdminTest extends CourseScreens {

    private void set() {
        // Writes set1 with an HTML title and both prices; the category helpers below hang their
        // documents under this id.
        store.collection("courses_v2").document("set1").set(map("title", "<b>SSC CGL</b>", "image_url", "",
                "price", 999.0, "special_price", 499.0, "is_paid", true, "is_active", true, "order_by", 1));
    }

    private void setAndCategory() {
        set();
        // category() points at courses_v2/set1/category/cat1, so this writes the category the
        // admin lists read.
        category().set(map("title", "Polity", "image_url", "", "is_paid", true, "special_price", 199.0, "is_active", true, "order_by", 1));
    }

    /** The category list the set list's "Open" leads to, as PDFSetActivity starts it. */
    private PdfCatActivity categories() {
        // Started with the same extras the set list passes when a set is opened.
        PdfCatActivity cats = start(PdfCatActivity.class, new Intent().putExtra("SET_ID", "set1").putExtra("IS_PURCHASED", true)).get();
        idle();
        // Clicking a category row brings up the admin's list dialog; callers answer it with
        // choose(1) for the PDF list or choose(2) for the video list.
        row(rows(cats, R.id.recycler_view_pdf_set), 0).performClick();
        return cats;
    }

    @Test
    public void adminAddsCourseSetFromTheDrawer() throws Exception {
        user(true);
        HomeNewActivityLiveClasses home = home();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_pdf_library, 0);
        PDFSetActivity sets = next(PDFSetActivity.class);
        tap(sets, R.id.ivAdd);
        AddPDFSetActivity editor = next(AddPDFSetActivity.class);
        editTitle(editor, R.id.inputTitle, "<b>SSC CGL</b> 2025");
        // Answers the picker with a 320 by 160 red PNG written to the cache directory.
        pick(editor, R.id.choose_image, false);
        // Turns paid on, enters MRP 999 and price 499 with order 1, then saves; only the 499 price
        // is asserted below.
        savePaidSet(editor, "999", "499");

        assertTrue(editor.isFinishing());
        // No set was written before this save, so the only document in courses_v2 is the new one.
        DocumentSnapshot set = store.collection("courses_v2").get().getResult().getDocuments().get(0);
        assertEquals("<b>SSC CGL</b> 2025", set.getString("title"));
        assertEquals(499.0, ((Number) set.get("special_price")).doubleValue(), 0);
        assertEquals(true, set.get("is_paid"));
        assertEquals(true, set.get("is_active"));
        // The stored image_url is a file URI, and the file at its path must hold bytes, so the
        // picked image was copied somewhere the app keeps.
        assertTrue(new File(Uri.parse(set.getString("image_url")).getPath()).length() > 0);
        // A fresh set list must read the saved set back from the store, giving one row.
        sets = start(PDFSetActivity.class, new Intent()).get();
        idle();
        assertEquals(1, rows(sets, R.id.recycler_view_pdf_set).getAdapter().getItemCount());
    }

    @Test
    public void adminAddsCategoryToTheSet() throws Exception {
        user(true);
        home();
        set();
        PDFSetActivity sets = start(PDFSetActivity.class, new Intent()).get();
        idle();
        row(rows(sets, R.id.recycler_view_pdf_set), 0).performClick();
        // For a set row, item 0 of the dialog opens that set's category list.
        choose(0);
        PdfCatActivity cats = next(PdfCatActivity.class);
        tap(cats, R.id.ivAdd);
        AddPDFCatActivity editor = next(AddPDFCatActivity.class);
        editTitle(editor, R.id.etTitleCat, "Polity");
        pick(editor, R.id.btnBrowseThumbnail, false);
        type(editor, R.id.inputOrderBy, "2");
        editor.findViewById(R.id.btnSaveCatData).performClick();
        idle();

        assertTrue(editor.isFinishing());
        DocumentSnapshot cat = store.collection("courses_v2").document("set1").collection("category").get().getResult().getDocuments().get(0);
        assertEquals("Polity", cat.getString("title"));
        // The order typed as the text "2" is stored as a whole number, read back here as 2L.
        assertEquals(2L, ((Number) cat.get("order_by")).longValue());
        assertEquals(true, cat.get("is_active"));
        // Restarted with the same intent so the list is rebuilt from the store and shows the new
        // category.
        cats = start(PdfCatActivity.class, cats.getIntent()).get();
        idle();
        assertEquals("Polity", text(row(rows(cats, R.id.recycler_view_pdf_set), 0), R.id.item_text));
    }

    @Test
    public void adminAddsVideoAndSendsItsPush() throws Exception {
        user(true);
        home();
        setAndCategory();
        categories();
        // Item 2 of a category's dialog opens its video list.
        choose(2);
        VideoListActivity videos = next(VideoListActivity.class);
        tap(videos, R.id.ivAdd);
        AddVideoActivity editor = next(AddVideoActivity.class);
        type(editor, R.id.inputVideoTitle, "Fundamental rights");
        type(editor, R.id.inputVideoDesc, "Part III");
        type(editor, R.id.inputVideoURL, "DEMOvideo01");
        type(editor, R.id.inputOrderBy, "3");
        ((Switch) editor.findViewById(R.id.switchFree)).setChecked(true);
        ((Switch) editor.findViewById(R.id.switchNotification)).setChecked(true);
        type(editor, R.id.inputNotificationText, "New class on rights");
        editor.findViewById(R.id.btnSave).performClick();
        idle();
        // The push record is read from the backend below, so the test also waits a second of real
        // time after idle().
        waitReal(1000);

        DocumentSnapshot video = category().collection("video").get().getResult().getDocuments().get(0);
        assertEquals("DEMOvideo01", video.getString("video_url"));
        // Checking the free switch stores the video as not paid.
        assertEquals(false, video.get("is_paid"));
        assertEquals(3L, ((Number) video.get("order_by")).longValue());
        com.google.gson.JsonArray pushes = backend.records("notifications").getAsJsonArray();
        // The last notification record is the one this save sent; its topic is the set id and its
        // body the typed text.
        JsonObject push = pushes.get(pushes.size() - 1).getAsJsonObject();
        assertEquals("set1", push.get("topic").getAsString());
        assertEquals("New class on rights", push.get("body").getAsString());
        assertTrue(editor.isFinishing());
        videos = start(VideoListActivity.class, videos.getIntent()).get();
        idle();
        assertEquals("Fundamental rights", text(row(rows(videos, R.id.recycler_view_pdf_set), 0), R.id.title));
    }

    @Test
    public void adminAddsPdfToTheCategory() throws Exception {
        user(true);
        home();
        setAndCategory();
        categories();
        // Item 1 of a category's dialog opens its PDF list.
        choose(1);
        PDFListActivity pdfs = next(PDFListActivity.class);
        tap(pdfs, R.id.ivAdd);
        AddPDFActivity editor = next(AddPDFActivity.class);
        type(editor, R.id.inputPdfTitle, "Polity notes");
        type(editor, R.id.inputPdfSubTitle, "Chapter 1");
        type(editor, R.id.inputOrderBy, "1");
        pick(editor, R.id.st_m_select, true);
        editor.findViewById(R.id.st_m_save).performClick();
        idle();

        assertTrue(editor.isFinishing());
        DocumentSnapshot pdf = category().collection("pdf").get().getResult().getDocuments().get(0);
        assertEquals("Polity notes", pdf.getString("title"));
        // No free switch is touched here, and the saved PDF is marked paid.
        assertEquals(true, pdf.get("is_paid"));
        // The stored pdf_url is a file URI whose bytes must equal the sample PDF handed to the
        // picker.
        assertArrayEquals(bytes(PDF), Files.readAllBytes(new File(Uri.parse(pdf.getString("pdf_url")).getPath()).toPath()));
        pdfs = start(PDFListActivity.class, pdfs.getIntent()).get();
        idle();
        assertEquals(1, rows(pdfs, R.id.recycler_view_pdf_set).getAdapter().getItemCount());
    }

    @Test
    public void usersSeeNoAddButtonsAndEditorsCloseForThem() {
        user(false);
        home();
        setAndCategory();
        PdfCatActivity cats = categories();
        assertEquals(View.GONE, cats.findViewById(R.id.ivAdd).getVisibility());
        // These extras name the seeded set and category, so the screens have real data to open.
        Intent list = new Intent().putExtra("SET_ID", "set1").putExtra("CAT_ID", "cat1").putExtra("IS_PDF_NOTES", false);
        assertEquals(View.GONE, start(PDFListActivity.class, list).get().findViewById(R.id.ivAdd).getVisibility());
        // Both editors finish as soon as they start for a non-admin user.
        assertTrue(start(AddPDFActivity.class, list).get().isFinishing());
        assertTrue(start(AddVideoActivity.class, list).get().isFinishing());
    }
}
