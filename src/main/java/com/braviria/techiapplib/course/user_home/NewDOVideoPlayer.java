package com.braviria.techiapplib.course.user_home;

import android.content.Intent;
import android.os.Bundle;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.util.AppNavigator;

/**
 * Plays a video kept on the app's own video server ("ServerDO" URLs, from
 * AppNavigator.buildPlayerIntent). VIDEO_ID is the stored URL: an absolute http(s) URL plays as it
 * is, anything else is taken as a path under the server's base URL, the Firestore setting
 * app_details_v2/url_config.do_new_bucket (AppNavigator.selectedUrl). The stream is handed to
 * ExoPlayerSingleVideoPlay with its title, and this screen closes.
 */
public class NewDOVideoPlayer extends BaseActivity {

    /** The base URL that a relative VIDEO_ID is resolved against. */
    protected String baseUrl() {
        return AppNavigator.selectedUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoId = getIntent().getStringExtra("VIDEO_ID");
        if (videoId == null || videoId.trim().isEmpty()) {
            showToast("No Valid Video Found", android.widget.Toast.LENGTH_LONG);
            finish();
            return;
        }
        Intent intent = new Intent(this, ExoPlayerSingleVideoPlay.class);
        intent.putExtra("VIDEO_ID", videoId);
        intent.putExtra("VIDEO_URI", resolveUrl(videoId.trim()));
        intent.putExtra("VIDEO_TITLE", getIntent().getStringExtra("VIDEO_TITLE"));
        startActivity(intent);
        finish();
    }

    /** "https://host/v.mp4" stays as it is; "v.mp4" with base "https://host/" gives "https://host/v.mp4". */
    private String resolveUrl(String videoId) {
        if (videoId.startsWith("http://") || videoId.startsWith("https://")) return videoId;
        String base = baseUrl();
        if (base == null) base = "";
        if (!base.isEmpty() && !base.endsWith("/") && !videoId.startsWith("/")) base = base + "/";
        return base + videoId;
    }
}
