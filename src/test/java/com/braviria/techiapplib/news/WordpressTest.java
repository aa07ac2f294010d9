/*
 * Walks the WordPress browser from the category list to a post list to one post, passing the
 * category id on as the CatId string extra. The test ends by checking that the favourite button
 * records the post id, read back through LanguageHelper.
 */
package com.braviria.techiapplib.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.util.LanguageHelper;
import com.braviria.techiapplib.wordpressBraviRia.activity.WordpressCatListActivity;
import com.braviria.techiapplib.wordpressBraviRia.activity.WordpressPostDetailActivity;
import com.braviria.techiapplib.wordpressBraviRia.activity.WordpressPostListActivity;

import org.junit.Test;

import java.util.Arrays;

/** The WordPress browser: top categories, a category's posts, one post kept as a favourite. */
public class WordpressTest extends NewsScreens {

    @Test
    public void categoryOpensItsPostsAndAPostBecomesAFavourite() throws Exception {
        // CatId "0" opens the top-level categories.
        WordpressCatListActivity categories = start(WordpressCatListActivity.class, new Intent().putExtra("CatId", "0")).get();
        answers();
        assertEquals(Arrays.asList("Current Affairs", "Study Notes"), texts(categories, R.id.categoryList, R.id.categoryTitle));

        tapRow(categories, R.id.categoryList, 0);
        WordpressPostListActivity posts = next(WordpressPostListActivity.class);
        // The first category carries id 3, passed on as a string.
        assertEquals("3", posts.getIntent().getStringExtra("CatId"));
        assertEquals(Arrays.asList("Budget 2024 highlights", "New bridge opens in Mumbai"),
                texts(posts, R.id.recyclerView, R.id.postTitle));

        tapRow(posts, R.id.recyclerView, 1);
        WordpressPostDetailActivity post = next(WordpressPostDetailActivity.class);
        // The post is loaded with a base URL, so the check reads the last loadDataWithBaseURL
        // data; the title sits in an h2 ahead of the content.
        String html = shadowOf((WebView) post.findViewById(R.id.postWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h2>New bridge opens in Mumbai</h2> <p>The sea link cuts travel time.</p>"));
        post.findViewById(R.id.favoriteButton).performClick();
        // The second post has id 302, which is what the favourite list stores.
        assertTrue(new LanguageHelper(app).isFavoritePost("302"));
    }
}
