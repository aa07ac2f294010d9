/*
 * Downloads a free notes PDF of set-1 from PDFListActivity, running ForegroundServicePDF by hand,
 * then opens and deletes it from the download screens. downloadFromList is the shared setup. It
 * checks that the progress bar shows while the service runs and hides once the notification reads
 * Downloading Completed, then returns the viewer intent the list sends. The failure test keeps the
 * service in a controller so it can destroy it and watch the failed row disappear. The delete
 * tests require that the database row, the file and the list row all go.
 */
package com.braviria.techiapplib.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.DownloadItem;
import com.braviria.techiapplib.ForegroundServicePDF;
import com.braviria.techiapplib.MyDownloadsActivity;
import com.braviria.techiapplib.OfflineContentFragment;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.course.MyCourseActivity;
import com.braviria.techiapplib.course.PDFListActivity;
import com.braviria.techiapplib.course.PDFViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * A notes PDF is downloaded from its list and opens offline, from the list and from the download
 * screens. The PDF view itself renders through native pdfium, which the host cannot load: these
 * tests go as far as the viewer holding the downloaded file.
 */
public class PdfDownloadTest extends DownloadScreens {

    private PDFListActivity notesList(String setId) {
        // SET_ID and CAT_ID share one id because seedNotesPdf stores PDFs under the category named
        // after the set; PAID false matches the is_paid false it seeds.
        Intent intent = new Intent(app, PDFListActivity.class).putExtra("SET_ID", setId).putExtra("CAT_ID", setId)
                .putExtra("IS_PDF_NOTES", true).putExtra("PAID", false);
        PDFListActivity list = start(PDFListActivity.class, intent).get();
        idle();
        return list;
    }

    /** Downloads pdf-1 of set-1 from the notes list, and returns the viewer intent the list sends when done. */
    private Intent downloadFromList() throws Exception {
        seedNotesPdf("set-1", "pdf-1", "Algebra notes", "notes1.pdf");
        PDFListActivity list = notesList("set-1");
        row(rows(list.findViewById(ResourceIdsPrimary.recycler_view_pdf_set)), 0).performClick();
        // The progress bar shows as soon as the row is tapped, before the service has run.
        assertEquals(View.VISIBLE, list.findViewById(ResourceIdsPrimary.downloadProgress).getVisibility());
        ForegroundServicePDF service = runStarted(ForegroundServicePDF.class);
        // Gives the service 2.5 s of real time to fetch notes1.pdf and post its final
        // notification.
        waitReal(2500);
        assertEquals("Downloading Completed", titleOf(notificationOf(service)));
        assertEquals(View.GONE, list.findViewById(ResourceIdsPrimary.downloadProgress).getVisibility());
        return nextStarted();
    }

    /**
     * The host cannot render the PDF, so a viewer that stays open and shows no "PDF Not Found"
     * toast is the proof that it found the file.
     */
    private void assertViewerHoldsTheDownload(Intent viewerIntent) {
        assertEquals(PDFViewActivity.class.getName(), viewerIntent.getComponent().getClassName());
        PDFViewActivity viewer = start(PDFViewActivity.class, viewerIntent).get();
        idle();
        assertFalse("the viewer found the file", viewer.isFinishing());
        assertNotEquals("PDF Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notesPdfDownloadsFromItsListAndOpensWhenDone() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        Intent viewer = downloadFromList();

        DownloadItem item = stored("pdf-1");
        // State 1 marks the finished download; the row is stored as a non-video item with the
        // PDF's title.
        assertEquals(1, item.getTotalBytes());
        assertFalse(item.isVideo());
        assertEquals("Algebra notes", item.getTitle());
        assertArrayEquals(served("notes1.pdf"), Files.readAllBytes(new File(item.getUri()).toPath()));
        // The viewer is given the download id pdf-1, not a file path, and resolves the file
        // through the stored row.
        assertEquals("pdf-1", viewer.getStringExtra("PDF_PATH"));
        assertViewerHoldsTheDownload(viewer);
    }

    @Test
    public void pdfThatFailsToDownloadLeavesNoEntryOnceItsServiceEnds() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        seedNotesPdf("set-1", "pdf-9", "Lost notes", "missing.pdf");
        PDFListActivity list = notesList("set-1");
        row(rows(list.findViewById(ResourceIdsPrimary.recycler_view_pdf_set)), 0).performClick();
        // The service is built by hand, not through runStarted, so that the test can destroy it
        // later.
        ServiceController<ForegroundServicePDF> service = Robolectric.buildService(ForegroundServicePDF.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitReal(1000);
        assertEquals("Download Error HTTP_NOT_FOUND", titleOf(notificationOf(service.get())));
        // While the failed service is alive, its row stays with state 3.
        assertEquals(3, stored("pdf-9").getTotalBytes());
        service.destroy();
        // Destroying the service removes the failed row.
        assertNull(stored("pdf-9"));
    }

    @Test
    public void downloadedPdfOpensAndIsDeletedFromMyDownloads() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        downloadFromList();
        File file = new File(stored("pdf-1").getUri());

        MyCourseActivity course = start(MyCourseActivity.class, new Intent()).get();
        // The My Downloads button only asks for the screen, so the test starts it from the intent
        // that was sent.
        course.findViewById(R.id.tvMyDownloads).performClick();
        MyDownloadsActivity downloads = start(MyDownloadsActivity.class, nextStarted()).get();
        idle();
        RecyclerView list = rows(downloads.findViewById(R.id.listDownloads));
        assertEquals("Algebra notes", ((TextView) row(list, 0).findViewById(R.id.itemTitle)).getText().toString());
        assertEquals("0/10", ((TextView) downloads.findViewById(R.id.tvCountDownload)).getText().toString());
        row(list, 0).performClick();
        assertViewerHoldsTheDownload(nextStarted());

        // itemAction is the row's delete button; confirm accepts the dialog, and the wait lets the
        // delete finish.
        row(list, 0).findViewById(R.id.itemAction).performClick();
        confirm();
        waitReal(1200);
        assertNull(stored("pdf-1"));
        assertFalse(file.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void pdfTabOpensAndDeletesTheDownloadedPdf() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        downloadFromList();
        File file = new File(stored("pdf-1").getUri());

        // The Downloads tab holds OfflineContentFragment inside its own tabs, so fragment()
        // searches the child fragment managers too.
        OfflineContentFragment tab = fragment(downloadsTab(), OfflineContentFragment.class);
        RecyclerView list = rows(tab.requireView().findViewById(R.id.listDownloads));
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        assertViewerHoldsTheDownload(nextStarted());

        row(list, 0).findViewById(R.id.itemAction).performClick();
        confirm();
        waitReal(1200);
        assertNull(stored("pdf-1"));
        assertFalse(file.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
