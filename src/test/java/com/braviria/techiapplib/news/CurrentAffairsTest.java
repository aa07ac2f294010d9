/*
 * Reaches the WordPress current affairs feed from HomeAzad, through either the drawer or the
 * bottom feed tab, with a logged-in user. The user's language is set through
 * SessionPrefs.setCartJson, and the feed's titles must follow that setting. A tapped post opens in
 * CurrentAffairDisplayActivity, and scrolling the tab to its end loads a further page.
 */
package com.braviria.techiapplib.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew;
import com.braviria.techiapplib.home.appWiseHome.HomeAzad;
import com.braviria.techiapplib.thirdPartyCurrentAffairs.CurrentAffairDisplayActivity;
import com.braviria.techiapplib.util.SessionPrefs;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Current affairs from HomeAzad's drawer: the WordPress feed in the user's language, a post opened. */
public class CurrentAffairsTest extends NewsScreens {

    /**
     * Sets up a logged-in user and loads url_config, then gives HomeAzad 500 ms of idle time to
     * settle.
     */
    private HomeAzad home() {
        loggedInUser("9876543210", "user-1", "");
        configLoaded();
        HomeAzad home = start(HomeAzad.class, new Intent()).get();
        idle(500);
        startedScreens();
        return home;
    }

    private HomeAzad feedTab() throws Exception {
        HomeAzad home = home();
        home.findViewById(R.id.bottomNavHome).findViewById(R.id.feedTab).performClick();
        // The tab fetches over REST, so the real-time wait is needed before its rows are read.
        answers();
        return home;
    }

    private CurrentAffairsHomeNew openFromDrawer() throws Exception {
        HomeAzad home = home();
        ((NavigationView) home.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.navCurrentAffairs, 0);
        return next(CurrentAffairsHomeNew.class);
    }

    @Test
    public void englishFeedListsThePostsAndOpensOne() throws Exception {
        // The value stored here picks the feed language, as this test and the Hindi tests show.
        new SessionPrefs(app).setCartJson("english");
        CurrentAffairsHomeNew feed = openFromDrawer();
        assertEquals(Arrays.asList("India wins the test series", "RBI policy: repo rate unchanged"),
                texts(feed, R.id.recycler_view_news, R.id.postTitle).subList(0, 2));

        // Position 1 is the second post. Its title, and its content loaded as data into the
        // WebView, must reach the post screen.
        tapRow(feed, R.id.recycler_view_news, 1);
        CurrentAffairDisplayActivity post = next(CurrentAffairDisplayActivity.class);
        assertEquals("RBI policy: repo rate unchanged", ((TextView) post.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(shadowOf((WebView) post.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data
                .contains("The repo rate stays at 6.5%."));
    }

    @Test
    public void hindiUserGetsTheHindiFeed() throws Exception {
        new SessionPrefs(app).setCartJson("hindi");
        CurrentAffairsHomeNew feed = openFromDrawer();
        assertEquals("भारत ने टेस्ट सीरीज़ जीती", texts(feed, R.id.recycler_view_news, R.id.postTitle).get(0));
    }

    @Test
    public void feedTabListsTheEnglishPostsAndScrollingLoadsTheNextPage() throws Exception {
        // Brings the English posts to 29. The first page shows 25, and the scroll to the end
        // fetches the remaining 4, with the oldest, Older post 1, last at index 28.
        olderEnglishPosts();
        new SessionPrefs(app).setCartJson("english");
        HomeAzad home = feedTab();
        List<String> titles = texts(home, R.id.recycler_view_news, R.id.postTitle);
        assertEquals(25, titles.size());
        assertEquals("India wins the test series", titles.get(0));
        scrollToEnd(home, R.id.recycler_view_news);
        answers();
        titles = texts(home, R.id.recycler_view_news, R.id.postTitle);
        assertEquals(29, titles.size());
        assertEquals("Older post 1", titles.get(28));
    }

    @Test
    public void feedTabOfAHindiUserListsTheHindiPosts() throws Exception {
        new SessionPrefs(app).setCartJson("hindi");
        assertEquals("भारत ने टेस्ट सीरीज़ जीती", texts(feedTab(), R.id.recycler_view_news, R.id.postTitle).get(0));
    }
}
