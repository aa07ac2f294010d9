/*
 * Checks the news list fed by the app's own server and the WebviewActivity it opens. Rows show
 * titles and sources, and a tapped row loads its page under the server's base URL. The page's
 * progress drives the progress bar, and a page's permission request makes the screen ask for a
 * storage permission the manifest declares.
 */
package com.braviria.techiapplib.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.currentAffairs.NewsListActivity;
import com.braviria.techiapplib.currentAffairs.WebviewActivity;

import org.junit.Test;

import java.util.Arrays;

/** The own back-end's news list (getNews.php through the app's Retrofit client) and the in-app browser it opens. */
public class NewsListTest extends NewsScreens {

    @Test
    public void newsListShowsTheServersNewsAndOpensOneInTheBrowser() throws Exception {
        configLoaded();
        // NewsType 0 selects the news list, opened after url_config has been loaded.
        NewsListActivity news = start(NewsListActivity.class, new Intent().putExtra("NewsType", 0)).get();
        answers();
        assertEquals(Arrays.asList("RBI keeps the repo rate unchanged", "New metro line opens in Pune"),
                texts(news, R.id.recyclerView, R.id.postTitle));
        assertEquals(Arrays.asList("Press release", "City news"), texts(news, R.id.recyclerView, R.id.postSource));

        // Row 0 is the RBI item; its page is the server's base URL followed by the uploads path.
        tapRow(news, R.id.recyclerView, 0);
        WebviewActivity page = next(WebviewActivity.class);
        assertEquals(backend.baseUrl() + "user/frontend/web/uploads/news_rbi.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void browserShowsThePagesProgressAndAsksForAStoragePermissionTheAppDeclares() throws Exception {
        WebviewActivity page = start(WebviewActivity.class, new Intent().putExtra("URL", backend.baseUrl())).get();
        WebView web = page.findViewById(R.id.webview);
        // The chrome client's progress callback is called directly: at 40 the bar shows 40, and at
        // 100 the bar is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, ((android.widget.ProgressBar) page.findViewById(R.id.progressBar)).getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.progressBar).getVisibility());

        // A page asking for the camera leads the screen to request WRITE_EXTERNAL_STORAGE as its
        // first permission, and the manifest check below finds that permission declared.
        shadowOf(web).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(backend.baseUrl()); }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { }
            @Override public void deny() { }
        });
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(declared).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
