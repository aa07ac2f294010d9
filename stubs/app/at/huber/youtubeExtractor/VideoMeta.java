/*
 * Stand-in for android-youtubeExtractor (at.huber.youtubeExtractor), which the registry does not
 * serve: what is known of the extracted video (its id).
 */
package at.huber.youtubeExtractor;

public class VideoMeta {
    private final String videoId;

    VideoMeta(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
