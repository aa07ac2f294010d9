/*
 * Stand-in for vimeo-networking (com.vimeo.networking), which the registry does not serve. It does
 * not reach api.vimeo.com: VimeoClient asks the app's back-end stand-in (base URL
 * AppNavigator.selectedCourseName) for the same paths the app asks Vimeo for (e.g. videos/<id>),
 * and maps the JSON answer onto these model classes. Only the members the app calls.
 */
package com.vimeo.networking.model;

/** One file of a video: its link and its height in pixels. */
public class VideoFile {
    private String link;
    private int height;

    public String getLink() {
        return link;
    }

    public int getHeight() {
        return height;
    }
}
