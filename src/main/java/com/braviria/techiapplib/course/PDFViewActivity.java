/*
 * Opens a PDF named by the "PDF_PATH" extra. The path is first looked up as a download URL in the
 * app database's download repository. If a record exists, its stored URI is used as the file path;
 * otherwise the extra itself is treated as the file path. When the file exists, the back button is
 * wired and the file is loaded into the PDF view; otherwise the activity closes with a toast.
 * findCachedView memoizes view lookups by id for these two views.
 */
package com.braviria.techiapplib.course;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.DownloadItem;
import com.braviria.techiapplib.DownloadRepository;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;

import java.io.File;
import java.util.HashMap;

public final class PDFViewActivity extends BaseActivity {
    // Properties
    private AppDatabase database;
    /**
     * Raw map from boxed view id to View, created lazily on the first lookup.
     */
    private HashMap viewCache;


    // Helper Methods
    private final void showPdf(File file) {
        PDFView pdfView = (PDFView) this.findCachedView(ResourceIdsPrimary.pdf_view);
        pdfView.fromFile(file).load();
    }

    // Looks up views by id once and caches them
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A failed lookup stores null, so the next call for that id falls through to findViewById
        // again.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIdsSecondary.activity_pdf_view);
        AppDatabase appDatabase = AppDatabase.getInstance(this);
        DownloadItem downloadItem = null;
        this.database = appDatabase;
        String pdfPath = this.getIntent().getStringExtra("PDF_PATH");



        if(database!=null){
            DownloadRepository downloadRepository = database.downloadRepository();
            if(downloadRepository!= null){
                // The extra is matched against stored download URLs, so a downloaded PDF is found
                // by the URL it came from.
                downloadItem = downloadRepository.findByUrl(pdfPath);
            }else{
                downloadItem = null;
            }
        }else{
            downloadItem = null;
        }

        File file = null;

        if(downloadItem!=null){
            // The record's URI string is used directly as a filesystem path.
            file = new File(downloadItem.getUri());
        }else{
            // With no download record, the path is the file itself (the timetable); a missing file
            // ends in "PDF Not Found"
            file = new File(pdfPath);
        }


        // Checking existence covers both a deleted download and a direct path that was never
        // present.
        if (file.exists()) {
            ImageView backButton = (ImageView) this.findCachedView(ResourceIdsPrimary.back_button);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    PDFViewActivity.this.finish();
                }
            });
            this.showPdf(file);
        } else {
            // The activity is finished when neither the record nor the direct path points to an
            // existing file.
            this.finish();
            this.showToast("PDF Not Found", Toast.LENGTH_LONG);
        }

    }


}
