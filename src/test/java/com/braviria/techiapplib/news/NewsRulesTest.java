/*
 * Pins down the rules under the feeds against the test back end. It covers a current affairs page
 * fetched after the language switch is toggled, and YouTube paging by token until the last page.
 * It also covers a single request for a category without children and a notice refresh that
 * replaces the Room table. The last checks are jobs and GK lists in the user's language and a news
 * row without a link. Each test seeds what it needs and waits in real time for the REST answers.
 */
package com.braviria.techiapplib.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;

import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew;
import com.braviria.techiapplib.currentAffairs.NewsListActivity;
import com.braviria.techiapplib.currentAffairs.WebviewActivity;
import com.braviria.techiapplib.network.WordpressClient;
import com.braviria.techiapplib.noticeboard.Notice;
import com.braviria.techiapplib.noticeboard.NoticeBoardListActivity;
import com.braviria.techiapplib.util.SessionPrefs;
import com.braviria.techiapplib.videoYoutubeBraviRia.YoutubeVideoActivty;
import com.braviria.techiapplib.wordpressBraviRia.activity.WordpressCatListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/** The rules the feeds rest on: paging, language, the notice table's refresh, the empty answers. */
public class NewsRulesTest extends NewsScreens {

    @Test
    public void currentAffairsLaterPagesComeInTheLanguageTheSwitchShows() throws Exception {
        // There are 29 English posts, and the user starts on Hindi, so one tap checks the switch.
        // The page fetched by the scroll then comes from the English posts: 25 plus 4, with Older
        // post 1 last at index 28.
        olderEnglishPosts();
        new SessionPrefs(app).setCartJson("hindi");
        CurrentAffairsHomeNew feed = start(CurrentAffairsHomeNew.class, new Intent()).get();
        answers();
        feed.findViewById(R.id.switch_language).performClick();
        assertTrue(((Switch) feed.findViewById(R.id.switch_language)).isChecked());
        answers();
        scrollToEnd(feed, R.id.recycler_view_news);
        answers();
        List<String> titles = texts(feed, R.id.recycler_view_news, R.id.postTitle);
        assertEquals(29, titles.size());
        assertEquals("Older post 1", titles.get(28));
    }

    @Test
    public void youtubeAsksForTheNextPageByItsTokenAndStopsAtTheLast() throws Exception {
        // The guard skips adding the 55 paging videos when the list already holds 58 or more.
        if (backend.records("youtube_videos").getAsJsonArray().size() < 58) {
            for (int i = 0; i < 55; i++) {
                JsonObject video = new JsonObject();
                video.addProperty("videoId", "PAGEvideo" + i);
                video.addProperty("channelId", "UC_PAGING");
                // Minutes 00 to 54 give each video a distinct publish time.
                video.addProperty("publishedAt", String.format("2023-01-01T10:%02d:00Z", i));
                video.addProperty("title", "Video " + i);
                video.addProperty("thumbnail", "video_thumb.png");
                backend.add("youtube_videos", video);
            }
        }
        YoutubeVideoActivty videos = start(YoutubeVideoActivty.class, new Intent()
                .putExtra("Youtube_APIKey", "key-1").putExtra("Youtube_ChannelId", "UC_PAGING")).get();
        answers();
        // The first page holds 50 videos. The scroll fetches the page named by the returned token,
        // for 55 distinct titles, and a further scroll at the last page adds nothing.
        assertEquals(50, rowsCount(videos));
        scrollToEnd(videos, R.id.videoList);
        answers();
        // The set counts distinct titles, so a page loaded twice would not raise the count.
        assertEquals(55, new HashSet<>(texts(videos, R.id.videoList, R.id.itemTitle)).size());
        scrollToEnd(videos, R.id.videoList);
        answers();
        assertEquals(55, rowsCount(videos));
    }

    /**
     * Counts the adapter's items without laying out the list, unlike texts.
     */
    private static int rowsCount(android.app.Activity screen) {
        return ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.videoList)).getAdapter().getItemCount();
    }

    @Test
    public void categoryWithoutSubcategoriesAsksTheServerOnce() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        OkHttpClient client = (OkHttpClient) WordpressClient.getRetrofit().callFactory();
        // The dispatcher calls this each time its running calls drop to zero. A count of one after
        // 1.5 s of real time therefore means a single burst of requests.
        client.dispatcher().setIdleCallback(requests::incrementAndGet);
        try {
            WordpressCatListActivity categories = start(WordpressCatListActivity.class, new Intent().putExtra("CatId", "4")).get();
            waitReal(1500);
            assertEquals(1, requests.get());
            assertEquals(Collections.emptyList(), texts(categories, R.id.categoryList, R.id.categoryTitle));
        } finally {
            // Removes the callback so it does not stay on the client after this test.
            client.dispatcher().setIdleCallback(null);
        }
    }

    @Test
    public void noticeRefreshReplacesWhatTheTableHeld() throws Exception {
        Notice old = new Notice();
        // Stores a notice with id 99, absent from the server's list, before the screen opens.
        old.setId(99);
        old.setTitleEng("Withdrawn notice");
        old.setNoticeDate("2023-01-01");
        AppDatabase.getInstance(app).noticeBoardDao().insertAll(old);
        configLoaded();
        start(NoticeBoardListActivity.class, new Intent());
        waitReal(1000);
        List<Integer> ids = new java.util.ArrayList<>();
        for (Notice n : AppDatabase.getInstance(app).noticeBoardDao().getAll()) ids.add(n.getId());
        // The DAO's order is not relied on. The sorted ids must be exactly 1 and 2, which shows
        // the refresh removed id 99.
        Collections.sort(ids);
        assertEquals(Arrays.asList(1, 2), ids);
    }

    @Test
    public void jobsAndGkComeInTheUsersLanguage() throws Exception {
        new SessionPrefs(app).setCartJson("hindi");
        configLoaded();
        // NewsType 1 lists jobs and 2 lists GK; for a Hindi user, each list shows its single Hindi
        // item.
        NewsListActivity jobs = start(NewsListActivity.class, new Intent().putExtra("NewsType", 1)).get();
        answers();
        assertEquals(Collections.singletonList("एसएससी सीजीएल 2024 की अधिसूचना जारी"), texts(jobs, R.id.recyclerView, R.id.postTitle));
        NewsListActivity gk = start(NewsListActivity.class, new Intent().putExtra("NewsType", 2)).get();
        answers();
        assertEquals(Collections.singletonList("भारतीय संविधान 26 जनवरी 1950 को लागू हुआ"), texts(gk, R.id.recyclerView, R.id.postTitle));
    }

    @Test
    public void newsWithoutALinkClosesTheBrowserAtOnce() throws Exception {
        configLoaded();
        NewsListActivity news = start(NewsListActivity.class, new Intent().putExtra("NewsType", 0)).get();
        answers();
        // Row 1 carries no link, so the browser is started with an empty URL extra and finishes at
        // once.
        tapRow(news, R.id.recyclerView, 1);
        WebviewActivity page = next(WebviewActivity.class);
        assertEquals("", page.getIntent().getStringExtra("URL"));
        assertTrue(page.isFinishing());
    }
}
