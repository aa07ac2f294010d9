/*
 * Drives the notice list and detail screens end to end and checks both what the screen shows and
 * what the notice_board table holds. Two helpers are shared: openList starts the list and runs
 * answers() before handing it back, and tableTitles reads the table back in a fixed order. The
 * offline test relies on the table that an earlier online open filled within the same test. The
 * Hindi test fills the table itself, so the notice it opens needs no server reply.
 */
package com.braviria.techiapplib.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.noticeboard.Notice;
import com.braviria.techiapplib.noticeboard.NoticeBoardDetailActivity;
import com.braviria.techiapplib.noticeboard.NoticeBoardListActivity;
import com.braviria.techiapplib.util.SessionPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The notice board: getNotice.php answered through the app's own Retrofit client, kept in the
 * notice_board table, shown from that table offline, a notice opened.
 */
public class NoticeBoardTest extends NewsScreens {

    /**
     * Calls answers() before returning, so every caller asserts on the screen only after that
     * step; calling openList twice, as the offline test does, starts a second list screen.
     */
    private NoticeBoardListActivity openList() throws InterruptedException {
        NoticeBoardListActivity list = start(NoticeBoardListActivity.class, new Intent()).get();
        answers();
        return list;
    }

    /**
     * Titles are sorted in natural order because the test relies on no order from getAll; the
     * online test compares the result with the same two titles in alphabetical order.
     */
    private List<String> tableTitles() {
        List<String> titles = new ArrayList<>();
        for (Notice n : AppDatabase.getInstance(app).noticeBoardDao().getAll()) titles.add(n.getTitleEng());
        titles.sort(null);
        return titles;
    }

    @Test
    public void noticesFromTheServerAreListedKeptAndOpened() throws Exception {
        configLoaded();
        NoticeBoardListActivity list = openList();
        assertEquals(Arrays.asList("Live class on Sunday", "New mock test added"),
                texts(list, R.id.cat_list, R.id.noticeTitleText));
        assertEquals(Arrays.asList("Live class on Sunday", "New mock test added"), tableTitles());

        // Row 0 is the notice with id 1, as the NoticeId extra the list puts on the detail intent
        // shows.
        tapRow(list, R.id.cat_list, 0);
        NoticeBoardDetailActivity detail = next(NoticeBoardDetailActivity.class);
        assertEquals(1, detail.getIntent().getIntExtra("NoticeId", -1));
        assertEquals("Live class on Sunday", ((TextView) detail.findViewById(R.id.noticeTitleText)).getText().toString());
        assertEquals("09 Feb 2024", ((TextView) detail.findViewById(R.id.noticeDateText)).getText().toString());
        // The body reaches the WebView as loaded data, so the check reads the last data the shadow
        // recorded and looks for the notice text anywhere inside it.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.contentWebView)).getLastLoadData().data
                .contains("A live revision class starts on Sunday at 10 am."));
    }

    @Test
    public void offlineTheBoardShowsItsTable() throws Exception {
        configLoaded();
        openList();
        // A null active network makes the connectivity check report no connection, so the second
        // open must fall back to what the first one wrote to the table.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NoticeBoardListActivity offline = openList();
        assertEquals(Arrays.asList("Live class on Sunday", "New mock test added"),
                texts(offline, R.id.cat_list, R.id.noticeTitleText));
        // A progress dialog may have been shown and dismissed; the assertion fails only if the
        // latest one is still showing.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse("no progress left up offline", progress != null && progress.isShowing());
    }

    @Test
    public void aNoticeWithoutHindiTextOpensForAHindiReader() throws Exception {
        configLoaded();
        // The setCartJson preference set to "hindi" selects Hindi text in the detail screen, yet
        // the notice below carries only an English title and English content.
        new SessionPrefs(app).setCartJson("hindi");
        Notice notice = new Notice();
        notice.setId(3);
        notice.setTitleEng("Holiday on Monday");
        notice.setContentEng("<p>The centre is closed on Monday.</p>");
        AppDatabase.getInstance(app).noticeBoardDao().insertAll(notice);
        // The notice is inserted straight into the table and opened by id 3, so the screen must
        // read it from there.
        NoticeBoardDetailActivity detail = start(NoticeBoardDetailActivity.class, new Intent().putExtra("NoticeId", 3)).get();
        answers();
        assertFalse(detail.isFinishing());
        // The screen stays open and loads an empty body instead of finishing on the absent Hindi
        // content.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.contentWebView)).getLastLoadData().data.contains("<body></body>"));
    }
}
