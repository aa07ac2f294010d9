/*
 * Shows one WordPress post received as the serializable "PostData" extra: a featured image, the
 * title and the HTML body in a WebView, and a favorite toggle. onCreate binds every view before
 * calling showPost, which needs them, and finishes when there is no post. showPost clears the
 * WebView, picks an image URL, builds the HTML and loads it, installs the toolbar, expands the app
 * bar and scrolls to the top after a delay. The favorite state is read from the store once, then
 * kept in isFavorite and flipped in step with each add or remove call.
 */
package com.braviria.techiapplib.wordpressBraviRia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.DrawableRes;
import com.braviria.techiapplib.GlideHelper;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.models.Posts;
import com.braviria.techiapplib.util.LanguageHelper;

public class WordpressPostDetailActivity extends BaseActivity {

    /**
     * Kept as a field because the favorite click handler needs its ID and, when adding, the whole
     * post.
     */
    Posts post;
    LanguageHelper favoritesStore;
    ImageView favoriteButton;

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    private ImageView featuredImage;
    private WebView webView;
    private NestedScrollView scrollView;
    /**
     * Mirrors the store so each tap can toggle without querying it again. It is set in onCreate
     * from isFavoritePost and flipped together with each add or remove.
     */
    private boolean isFavorite = false;

    private int postId;
    private String postUrl;
    private String postTitle;
    private String postContent;
    private String imageUrl;

    /**
     * Setting the offset to 0 puts the app bar at its expanded position. A 1-pixel downward
     * pre-scroll is then passed through the behavior. This needs appBar's layout params to be
     * CoordinatorLayout.LayoutParams, and it does nothing when no behavior is attached.
     */
    private void resetAppBarScroll() {
        AppBarLayout.Behavior behavior =
                (AppBarLayout.Behavior)
                        ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams())
                                .getBehavior();
        if (behavior != null) {
            behavior.setTopAndBottomOffset(0);
            behavior.onNestedPreScroll(coordinatorLayout, appBar, null, 0, 1, new int[2]);
        }
    }

    public void showPost(Posts currentPost)
    {
        // Empty content is loaded first so a previously shown post is cleared before the new one
        // loads.
        webView.loadData("", "text/html; charset=UTF-8", null);
        postId = currentPost.getId();
        postTitle = currentPost.getTitle();
        postContent = currentPost.getContent();
        postUrl = currentPost.getUrl();
        imageUrl = currentPost.getImageURL();
        // The fallback applies when imageURL is null or shorter than 5 characters after trimming;
        // for example, "  ab " trims to length 2. The medium thumbnail URL is used only if every
        // level down to it is non-null, otherwise the short or null value stays.
        if (imageUrl == null || imageUrl.trim().length() < 5) {
            if (currentPost.getThumbnail_images() != null) {
                if (currentPost.getThumbnail_images().getMedium() != null) {
                    if (currentPost.getThumbnail_images().getMedium().getUrl() != null) {
                        imageUrl = currentPost.getThumbnail_images().getMedium().getUrl();
                    }
                }
            }
        }
        // If no usable URL remains, no load is started and the image view is left as it is.
        if (imageUrl != null) {
            if (imageUrl.trim().length() > 0) {
                GlideHelper.with(getApplicationContext())
                        .load(imageUrl)
                        .into(featuredImage);
            }
        }

        // The style rules scale images down to the WebView's width and stretch iframes to full
        // width. The title is placed as an h2 heading directly in the markup, ahead of the post
        // body.
        String postHead = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> <h2>" + postTitle + "</h2> ";
        String postData = postHead + postContent;

        // JavaScript and a WebChromeClient are set on every showPost call, before the content is
        // loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        webView.loadDataWithBaseURL(null, postData, "text/html", "UTF-8", null);

        // The toolbar becomes the action bar, so its up arrow sends android.R.id.home to
        // onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        resetAppBarScroll();

        // The Handler is created on the calling thread's looper, so the smooth scroll to the top
        // runs there 500 ms after the content load has been started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0,0);
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activityPostDetail);

        favoritesStore = new LanguageHelper(getApplicationContext());
        favoriteButton = findViewById(ResourceIdsPrimary.favoriteButton);

        toolbar = findViewById(ResourceIdsPrimary.toolbar);

        CollapsingToolbarLayout collapsingToolbar = findViewById(ResourceIdsPrimary.collapsingToolbar);
        collapsingToolbar.setTitle(getString(StringRes.postDetailTitle));

        scrollView = findViewById(ResourceIdsPrimary.nestedScrollView);
        appBar = findViewById(ResourceIdsPrimary.appBar);
        coordinatorLayout = findViewById(ResourceIdsPrimary.coordinatorLayout);
        featuredImage = findViewById(ResourceIdsPrimary.featuredImage);
        webView = findViewById(ResourceIdsPrimary.postWebView);

        // A missing or null extra finishes the activity, and the return prevents the favorite
        // setup below from reading a null post.
        post = (Posts) getIntent().getSerializableExtra("PostData");
        if (post != null) {
            showPost(post);
        } else {
            finish();
            return;
        }

        // Favorites are looked up by the post ID converted to a String, the same key
        // removeFavoritePost receives.
        if (favoritesStore.isFavoritePost(String.valueOf(post.getId()))) {
            isFavorite = true;
            favoriteButton.setImageResource(DrawableRes.favoriteSelected);
        } else {
            isFavorite = false;
            favoriteButton.setImageResource(DrawableRes.favoriteUnselected);
        }

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon, the store and the flag are all updated in one tap: removal is by ID
                // string, while adding stores the whole post.
                if (isFavorite) {
                    favoriteButton.setImageResource(DrawableRes.favoriteUnselected);
                    favoritesStore.removeFavoritePost(String.valueOf(post.getId()));
                    isFavorite = false;
                } else {
                    favoriteButton.setImageResource(DrawableRes.favoriteSelected);
                    favoritesStore.addFavoritePost(post);
                    isFavorite = true;
                }
            }
        });

        // The listener returns true, which consumes the long press, and long clicks are also
        // disabled, so holding a finger on the post does not start the WebView's own long-press
        // handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webView.setLongClickable(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes this screen. The item is still passed to the superclass
        // afterwards.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
