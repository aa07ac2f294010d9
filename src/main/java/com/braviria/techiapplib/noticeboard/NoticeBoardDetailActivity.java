/*
 * Screen that shows one notice from the local database. onCreate reads the NoticeId extra, finds
 * the views and starts loadNotice. loadNotice reads the row on a background thread and then calls
 * showNotice on the main thread. showNotice fills the image, the date, the title and the HTML
 * body, choosing English or Hindi text from the stored preference. The HTML body is passed through
 * loadContent, which points image paths at the server before loading it into the WebView.
 */
package com.braviria.techiapplib.noticeboard;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.GlideHelper;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.SingleResourceIdHolderTwo;
import com.braviria.techiapplib.currentAffairs.adapter.PostAdapter;
import com.braviria.techiapplib.network.BaseUrlClient;
import com.braviria.techiapplib.util.SessionPrefs;

public class NoticeBoardDetailActivity extends BaseActivity {


    /**
     * Set from the intent; -1 marks a missing extra.
     */
    private int noticeId;
    private AppDatabase database;
    /**
     * Written by the background task and read in showNotice; it stays null if no row has this id.
     */
    private Notice notice;
    private TextView titleView;
    private WebView webView;
    private TextView contentView;
    private ImageView imageView;
    private SessionPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.noticeDetailLayout);
        // getIntExtra returns -1 when the extra is absent, so a notice with id -1 could not be
        // opened from here.
        noticeId = getIntent().getIntExtra("NoticeId", -1);
        if (noticeId == -1) {
            Toast.makeText(NoticeBoardDetailActivity.this, "Unable to get Data", Toast.LENGTH_SHORT).show();
            // finish does not stop onCreate, so the return is needed to skip setup that would
            // otherwise run on the closing screen.
            finish();
            return;
        }
        database = AppDatabase.getInstance(getApplicationContext());
        prefs = new SessionPrefs(getApplicationContext());

        ImageView backIcon = findViewById(ResourceIdsPrimary.backIcon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView = findViewById(ResourceIdsPrimary.noticeDateText);
        webView = findViewById(ResourceIdsPrimary.contentWebView);
        contentView = findViewById(ResourceIdsPrimary.noticeTitleText);
        imageView = findViewById(ResourceIdsPrimary.noticeImage);

        // Called after every view is found, because showNotice uses them when the load completes.
        loadNotice();

    }

    private void loadNotice() {
        // The database read runs off the main thread in doInBackground. onPostExecute runs on the
        // main thread once it is done, so the views are only touched there.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // Returns null when no row matches; showNotice checks for that.
                notice = database.noticeBoardDao().getById(noticeId);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                showNotice();
            }
        }.execute();

    }

    private void loadContent(String wvcontent) {
        // Clears any page already showing before the new HTML is loaded.
        webView.destroyDrawingCache();
        webView.loadUrl("about:blank");

        // Relative upload paths in the HTML are pointed at the server
        if (wvcontent == null) wvcontent = "";
        // Only src attributes written exactly in this form are rewritten. For example, <img
        // src="/user/frontend/web/uploads/a.png"> becomes <img src=" followed by the uploads URL
        // and /a.png">. Single quotes, or another attribute placed before src, are left unchanged.
        wvcontent = wvcontent.replaceAll("<img src=\"/user/frontend/web/uploads", "<img src=\"" + BaseUrlClient.uploadsUrl);
        // Wraps the fragment in a full page that declares UTF-8, so Hindi text displays correctly.
        String finaldata = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head><body>" + wvcontent + "</body></html>";

        // loadData is given the MIME type and UTF-8 encoding to match the declared charset.
        webView.loadData(finaldata, "text/html; charset=utf-8", "UTF-8");
    }

    private void showNotice() {

        // With no notice, every view keeps its layout defaults and nothing is loaded.
        if (notice == null) return;

        // A null or blank image path hides the image view instead of showing the placeholder.
        if (notice.getImageUrl() != null && !notice.getImageUrl().trim().isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .placeholder(SingleResourceIdHolderTwo.placeholderId)
                    .error(SingleResourceIdHolderTwo.placeholderId);
            GlideHelper.with(getApplicationContext()).load(BaseUrlClient.uploadsUrl + notice.getImageUrl())
                    .apply(options)
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // A blank date hides the date view, matching how the list rows treat it.
        if (notice.getNoticeDate() != null && !notice.getNoticeDate().trim().isEmpty()) {
            titleView.setText(PostAdapter.formatDate(notice.getNoticeDate()));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The same "hindi" test as the list adapter, so the list and this screen show the same
        // language; both the HTML body and the title follow it.
        if (prefs.getCartJson().equalsIgnoreCase("hindi")) {
            loadContent(notice.getContentHindi());
            contentView.setText(notice.getTitleHindi());
        } else {
            loadContent(notice.getContentEng());
            contentView.setText(notice.getTitleEng());
        }

    }
}
