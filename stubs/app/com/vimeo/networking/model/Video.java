/*
 * Stand-in for vimeo-networking (com.vimeo.networking), which the registry does not serve. It does
 * not reach api.vimeo.com: VimeoClient asks the app's back-end stand-in (base URL
 * AppNavigator.selectedCourseName) for the same paths the app asks Vimeo for (e.g. videos/<id>),
 * and maps the JSON answer onto these model classes. Only the members the app calls.
 */
package com.vimeo.networking.model;

import java.util.List;

/** A video: its name, its description and its downloadable files. */
public class Video {
    private String name;
    private String description;
    private List<VideoFile> download;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<VideoFile> getDownload() {
        return download;
    }
}
