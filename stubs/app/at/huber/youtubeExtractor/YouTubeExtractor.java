/*
 * Stand-in for android-youtubeExtractor (at.huber.youtubeExtractor), which the registry does not
 * serve. It does not read YouTube: it asks the app's back-end stand-in (base URL
 * AppNavigator.selectedCourseName) for the streams of a video id, with
 * GET <base>youtube/streams/<id>, which answers a JSON array of
 * {"itag": int, "url": "...", "height": int, "audioBitrate": int} (height -1 for audio only).
 */
package at.huber.youtubeExtractor;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.braviria.techiapplib.util.AppNavigator;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class YouTubeExtractor {

    private final Context context;

    public YouTubeExtractor(Context context) {
        this.context = context;
    }

    /**
     * Called on the main thread once extraction ends: the streams keyed by itag, or null (and a
     * null meta) when the video id is unknown or the back-end cannot be reached.
     */
    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    /**
     * Looks the streams of the watch URL up in the background. The two flags are accepted as the
     * library takes them; the back-end decides which streams exist.
     */
    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        final String videoId = videoIdOf(youtubeLink);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            SparseArray<YtFile> files = null;
            VideoMeta meta = null;
            try {
                if (videoId != null) {
                    files = fetchStreams(videoId);
                    meta = new VideoMeta(videoId);
                }
            } catch (Exception e) {
                files = null;
                meta = null;
            }
            final SparseArray<YtFile> result = files;
            final VideoMeta resultMeta = meta;
            main.post(() -> onExtractionComplete(result, resultMeta));
        }, "YouTubeExtractor").start();
    }

    /** The v= parameter of a watch URL, or the last path segment of a short URL. */
    private static String videoIdOf(String link) {
        if (link == null || link.isEmpty()) return null;
        Uri uri = Uri.parse(link);
        String id = uri.getQueryParameter("v");
        if (id == null || id.isEmpty()) id = uri.getLastPathSegment();
        return (id == null || id.isEmpty()) ? null : id;
    }

    private static SparseArray<YtFile> fetchStreams(String videoId) throws Exception {
        String base = AppNavigator.selectedCourseName;
        if (base == null || base.isEmpty()) return null;
        if (!base.endsWith("/")) base = base + "/";
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "youtube/streams/" + Uri.encode(videoId)).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            JsonArray streams;
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                streams = new Gson().fromJson(reader, JsonArray.class);
            }
            if (streams == null) return null;
            SparseArray<YtFile> files = new SparseArray<>();
            for (JsonElement element : streams) {
                JsonObject stream = element.getAsJsonObject();
                int itag = stream.get("itag").getAsInt();
                Format format = new Format(itag,
                        stream.has("height") ? stream.get("height").getAsInt() : -1,
                        stream.has("audioBitrate") ? stream.get("audioBitrate").getAsInt() : -1);
                files.put(itag, new YtFile(format, stream.get("url").getAsString()));
            }
            return files;
        } finally {
            connection.disconnect();
        }
    }
}
