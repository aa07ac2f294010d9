/*
 * Drives the notes flows for an admin and for users through Robolectric screens, the store and the
 * local back end. The admin tests fill the set, category and PDF editors. They then read the new
 * documents back from notes_v2 and restart each list screen to check that it shows exactly one
 * row. The user tests seed set n1 through notesSet and reach it from the Home's Notes tab. After a
 * purchase, a PDF tap downloads once through ForegroundServicePDF, and a second tap opens the
 * viewer without starting a service. Without a purchase, the buy button sends a payment intent and
 * a PDF tap only shows a toast.
 */
package com.braviria.techiapplib.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.ForegroundServicePDF;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.course.adminPDFNotes.AddNotesActivity;
import com.braviria.techiapplib.course.adminPDFNotes.AddNotesCatActivity;
import com.braviria.techiapplib.course.adminPDFNotes.AddNotesSetActivity;
import com.braviria.techiapplib.course.adminPDFNotes.NotesCatActivity;
import com.braviria.techiapplib.course.adminPDFNotes.NotesListActivity;
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome;
import com.braviria.techiapplib.home.appWiseHome.HomeAzad;
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** An admin adds notes sets, categories and PDFs; users read the PDFs from the Notes tab or buy them. */
public class NotesTest extends CourseScreens {

    /**
     * Starts the Home the user tests reach the Notes tab from, and the admin tests the navigation
     * drawer, and lets it settle before its views are used.
     */
    private HomeAzad azad() {
        HomeAzad home = start(HomeAzad.class, new Intent()).get();
        idle(500);
        startedScreens();
        return home;
    }

    /** A paid notes set n1 (99) with one paid PDF, where the admin's notes list keeps it. */
    private void notesSet() {
        // The set charges special_price 99 rather than price 199, which is why the payment test
        // expects a purchase_price of 99.0.
        store.collection("notes_v2").document("n1").set(map("title", "Polity notes", "image_url", "",
                "price", 199.0, "special_price", 99.0, "is_paid", true, "is_active", true, "order_by", 1));
        // The PDF sits under the category document whose id equals the set's, n1/category/n1, the
        // same layout the admin test reads back with set.getId() twice. Its pdf_url names
        // notes1.pdf in the back end's uploads.
        store.collection("notes_v2").document("n1").collection("category").document("n1").collection("pdf_data")
                .document("np1").set(map("title", "Rights", "description", "Part III", "is_paid", true, "is_active", true,
                        "order_by", 1, "pdf_url", backend.baseUrl() + "user/frontend/web/uploads/notes1.pdf"));
    }

    /** The notes sets of the Home's Notes tab. */
    private RecyclerView notesTab(HomeAzad home) {
        ((BottomNavigationView) home.findViewById(R.id.bottomNavHome)).setSelectedItemId(R.id.notesTab);
        // The tab's list fills only after the selection is processed, so the test idles before
        // reading its rows.
        idle(500);
        return rows(home, R.id.recyclerViewListSetHome);
    }

    @Test
    public void adminAddsNotesSetAndItsPdf() throws Exception {
        // user(true) is used for every admin flow in this class and user(false) for every buyer
        // flow.
        user(true);
        HomeAzad home = azad();
        ((NavigationView) home.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.navNotes, 0);
        NotesSetActivityHome sets = next(NotesSetActivityHome.class);
        tap(sets, R.id.ivAdd);
        AddNotesSetActivity setEditor = next(AddNotesSetActivity.class);
        editTitle(setEditor, R.id.inputTitle, "Polity notes");
        // The false here and the true on the PDF picker select which file the picker returns; the
        // PDF one is later compared byte for byte with PDF.
        pick(setEditor, R.id.btnSelectImage, false);
        // Saves the set with the same 199 and 99 prices that notesSet seeds for the user tests.
        savePaidSet(setEditor, "199", "99");
        // A finishing editor is the sign that the save went through rather than stopping on a
        // validation message.
        assertTrue(setEditor.isFinishing());
        // get(0) assumes notes_v2 was empty before this test, so the only document is the new one
        // and its generated id serves as both set and category id.
        DocumentSnapshot set = store.collection("notes_v2").get().getResult().getDocuments().get(0);
        assertEquals("Polity notes", set.getString("title"));

        // A fresh start makes the set list read the set just saved; the row tap opens a chooser,
        // and option 0 leads to the PDF list.
        sets = start(NotesSetActivityHome.class, new Intent()).get();
        idle();
        row(rows(sets, R.id.recycler_view_pdf_set), 0).performClick();
        choose(0);
        NotesListActivity list = next(NotesListActivity.class);
        tap(list, R.id.ivAdd);
        AddNotesActivity pdfEditor = next(AddNotesActivity.class);
        type(pdfEditor, R.id.inputPdfTitle, "Rights");
        type(pdfEditor, R.id.inputPdfSubTitle, "Part III");
        type(pdfEditor, R.id.inputOrderBy, "1");
        pick(pdfEditor, R.id.btnSelectPdf, true);
        pdfEditor.findViewById(R.id.btnSavePdf).performClick();
        idle();

        assertTrue(pdfEditor.isFinishing());
        // The PDF is written under the category whose id equals the set's, so the set id appears
        // twice in the path.
        DocumentSnapshot pdf = store.collection("notes_v2").document(set.getId()).collection("category").document(set.getId())
                .collection("pdf_data").get().getResult().getDocuments().get(0);
        assertEquals("Rights", pdf.getString("title"));
        // The stored pdf_url is a file URI, and its file must hold exactly the bytes of the picked
        // PDF.
        assertArrayEquals(bytes(PDF), Files.readAllBytes(new File(Uri.parse(pdf.getString("pdf_url")).getPath()).toPath()));
        // Restarting with the list's own intent keeps the same set and category extras, so the
        // reload shows the new PDF.
        list = start(NotesListActivity.class, list.getIntent()).get();
        idle();
        assertEquals(1, rows(list, R.id.recycler_view_pdf_set).getAdapter().getItemCount());
    }

    @Test
    public void adminAddsNotesCategory() throws Exception {
        user(true);
        azad();
        notesSet();
        // SET_ID n1 opens the categories of the set notesSet seeded.
        NotesCatActivity cats = start(NotesCatActivity.class, new Intent().putExtra("SET_ID", "n1")).get();
        idle();
        cats.findViewById(R.id.ivAdd).performClick();
        AddNotesCatActivity editor = next(AddNotesCatActivity.class);
        editTitle(editor, R.id.et_add_details, "Chapter 1");
        pick(editor, R.id.btn_pick_file, false);
        type(editor, R.id.inputOrderBy, "2");
        editor.findViewById(R.id.btn_upload_data).performClick();
        idle();

        assertTrue(editor.isFinishing());
        DocumentSnapshot cat = store.collection("notes_v2").document("n1").collection("category").get().getResult().getDocuments().get(0);
        assertEquals("Chapter 1", cat.getString("title"));
        // The typed "2" is stored as a number; reading it through Number accepts whichever numeric
        // type the store returns.
        assertEquals(2L, ((Number) cat.get("order_by")).longValue());
        // image_url must name a non-empty local file, showing the picked image was stored and not
        // only referenced.
        assertTrue(new File(Uri.parse(cat.getString("image_url")).getPath()).length() > 0);
        cats = start(NotesCatActivity.class, cats.getIntent()).get();
        idle();
        assertEquals(1, rows(cats, R.id.recycler_view_pdf_set).getAdapter().getItemCount());
    }

    @Test
    public void buyerReadsNotesFromTheNotesTabAndReopensThemWithoutDownloading() throws Exception {
        user(false);
        notesSet();
        // The purchase of set n1 is what lets the PDF tap download instead of showing the buy
        // toast.
        purchase("notes", "notes_id", "n1");
        row(notesTab(azad()), 0).performClick();
        PDFListActivity pdfs = next(PDFListActivity.class);
        RecyclerView list = rows(pdfs, R.id.recycler_view_pdf_set);
        assertEquals("Rights", text(row(list, 0), R.id.pdf_title));
        row(list, 0).performClick();
        // The tap only asks for the service; runService runs it so the download actually happens.
        runService(ForegroundServicePDF.class);
        Intent viewer = startedAfterDownload();
        assertEquals(PDFViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The download row is keyed by the PDF document id np1, not by its URL, even though the
        // lookup is named findByUrl.
        File file = new File(AppDatabase.getInstance(app).downloadRepository().findByUrl("np1").getUri());
        assertArrayEquals(bytes(PDF), Files.readAllBytes(file.toPath()));

        // A second tap must find the stored row and open the viewer directly; the null check
        // confirms no service was started again.
        row(list, 0).performClick();
        assertEquals(PDFViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull("no second download", shadowOf(app).getNextStartedService());
    }

    @Test
    public void userWhoMayNotIsSentToPaymentForNotes() {
        user(false);
        notesSet();
        RecyclerView sets = notesTab(azad());
        row(sets, 0).findViewById(R.id.buyButton).performClick();
        Intent pay = nextStarted();
        // The payment screen is reached through an implicit action built from the package name, so
        // the intent is checked by action and not by class.
        assertEquals(app.getPackageName() + ".payment", pay.getAction());
        PaymentDetailsFirebase buy = pay.getParcelableExtra("PaymentDetailsNew");
        assertEquals("n1", buy.getNotes_id());
        // The price sent is the special price, 99, not the list price of 199.
        assertEquals(99.0, buy.getPurchase_price(), 0);

        row(sets, 0).performClick();
        PDFListActivity pdfs = next(PDFListActivity.class);
        row(rows(pdfs, R.id.recycler_view_pdf_set), 0).performClick();
        // Without a purchase the PDF tap shows this toast and starts no download service.
        assertEquals("You Need To Buy This Course", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
