/*
 * Stand-in for android-youtubeExtractor (at.huber.youtubeExtractor), which the registry does not
 * serve: the format of one stream. height is -1 for audio-only streams, audioBitrate -1 for
 * video-only ones.
 */
package at.huber.youtubeExtractor;

public class Format {
    private final int itag;
    private final int height;
    private final int audioBitrate;

    Format(int itag, int height, int audioBitrate) {
        this.itag = itag;
        this.height = height;
        this.audioBitrate = audioBitrate;
    }

    public int getItag() {
        return itag;
    }

    public int getHeight() {
        return height;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }
}
