package com.braviria.techiapplib.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.currentAffairs.NewsListActivity;
import com.braviria.techiapplib.demoVideos.DemoVideosMainActivity;
import com.braviria.techiapplib.noticeboard.NoticeBoardDetailActivity;
import com.braviria.techiapplib.noticeboard.NoticeBoardListActivity;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.SessionPrefs;
import com.braviria.techiapplib.videoYoutubeBraviRia.YoutubeVideoActivty;
import com.braviria.techiapplib.wordpressBraviRia.activity.WordpressPostDetailActivity;
import com.braviria.techiapplib.wordpressBraviRia.activity.WordpressPostListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Scratch: PNGs of the screens that need url_config first (removed before the report). */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzNewsShots extends NewsScreens {

    private void shot(Activity a, String name) throws Exception {
        idle();
        android.view.View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("/tmp/shots-b-news/scratch");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shots() throws Exception {
        configLoaded();
        NoticeBoardListActivity list = start(NoticeBoardListActivity.class, new Intent()).get();
        waitReal(1500);
        shot(list, "notice-list");
        tapRow(list, R.id.cat_list, 0);
        NoticeBoardDetailActivity d = next(NoticeBoardDetailActivity.class);
        waitReal(1500);
        shot(d, "notice-detail");
        new SessionPrefs(app).setCartJson("hindi");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NoticeBoardListActivity off = start(NoticeBoardListActivity.class, new Intent()).get();
        waitReal(1500);
        shot(off, "notice-offline-hindi");
    }

    @Test
    public void shots2() throws Exception {
        configLoaded();
        NewsListActivity news = start(NewsListActivity.class, new Intent().putExtra("NewsType", 0)).get();
        waitReal(1500);
        shot(news, "news-list");
        NewsListActivity jobs = start(NewsListActivity.class, new Intent().putExtra("NewsType", 1)).get();
        waitReal(1500);
        shot(jobs, "jobs-list");
        YoutubeVideoActivty yt = start(YoutubeVideoActivty.class, new Intent()
                .putExtra("Youtube_APIKey", "key-1").putExtra("Youtube_ChannelId", "UC0000000000000000000000")).get();
        waitReal(1500);
        shot(yt, "youtube");
        Map<String, Object> video = new HashMap<>();
        video.put("title", "<b>How to use the app</b>");
        video.put("sticker", "NEW");
        video.put("video_type", "youtube");
        video.put("thumb_url", backend.baseUrl() + "user/frontend/web/uploads/video_thumb.png");
        video.put("is_live", false);
        video.put("order_by", 1);
        store.collection("data_demo_videos").document("dQw4w9WgXcQ").set(video);
        AppUtils.isAdmin = true;
        DemoVideosMainActivity demo = start(DemoVideosMainActivity.class, new Intent()).get();
        waitReal(1500);
        shot(demo, "demo-admin");
        WordpressPostListActivity posts = start(WordpressPostListActivity.class, new Intent().putExtra("CatId", "3")).get();
        waitReal(1500);
        shot(posts, "wp-posts");
        tapRow(posts, R.id.recyclerView, 0);
        WordpressPostDetailActivity post = next(WordpressPostDetailActivity.class);
        waitReal(1500);
        shot(post, "wp-post");
    }
}
