/*
 * Holds a download's id, names, uri, video flag, byte counts and status.
 */
package com.braviria.techiapplib

class DownloadItem(
    val downloadId: String,
    val title: String?,
    val fileName: String?, uri: String,
    val isVideo: Boolean,
    var totalBytes: Int,
    var downloadedBytes: Int,
    var status: Int = 0,
) {
    val uri: String = uri
}
