/*
 * Holds one backed-up video record, made of eight strings: title, YouTube URL and id, server URL,
 * video document id, import tag, and course and category document ids. The SerializedName
 * annotations map four of the fields to JSON keys for Gson; the others keep their own names.
 * Instances travel between Android components as Parcelables: writeToParcel writes the fields in a
 * fixed order, and the nested creator reads them back in that same order into the eight-argument
 * constructor. Equality and hashing cover all eight fields.
 */
package com.braviria.techiapplib.v2ConvertBackup

import android.os.Parcel
import android.os.Parcelable
import com.braviria.techiapplib.util.AppUtils
import com.google.gson.annotations.SerializedName

class VideoBackupItem : Parcelable {
    val catDocId: String
    val courseDocId: String
    private val importTag: String
    @SerializedName("output_do_server_video_url")
    val serverUrl: String
    @SerializedName("video_title")
    private val title: String
    val videoDocId: String
    @SerializedName("video_url_youtube_orginal")
    val youtubeUrl: String
    @SerializedName("video_id_youtube")
    private val youtubeVideoId: String

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order must match the constructor's parameter order, because the creator passes
     * the strings back by position; swapping two writes would swap those two fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(youtubeUrl)
        dest.writeString(youtubeVideoId)
        dest.writeString(serverUrl)
        dest.writeString(videoDocId)
        dest.writeString(importTag)
        dest.writeString(courseDocId)
        dest.writeString(catDocId)
    }

    class VideoBackupItemCreator : Parcelable.Creator<VideoBackupItem> {
        /**
         * Each readString() is forced non-null, so a parcel holding a null string throws a
         * NullPointerException here.
         */
        override fun createFromParcel(source: Parcel): VideoBackupItem {
            return VideoBackupItem(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<VideoBackupItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Parameter order is the parcel order, not the order the fields are declared in.
     */
    constructor(
        video_title: String,
        video_url_youtube_orginal: String,
        video_id_youtube: String,
        output_do_server_video_url: String,
        videoDocId: String,
        import_tag: String,
        courseDocId: String,
        catDocId: String
    ) {
        this.title = video_title
        this.youtubeUrl = video_url_youtube_orginal
        this.youtubeVideoId = video_id_youtube
        this.serverUrl = output_do_server_video_url
        this.videoDocId = videoDocId
        this.importTag = import_tag
        this.courseDocId = courseDocId
        this.catDocId = catDocId
    }

    /**
     * Creates an item with every field set to the empty string.
     */
    constructor() {
        this.title = ""
        this.youtubeUrl = ""
        this.youtubeVideoId = ""
        this.serverUrl = ""
        this.videoDocId = ""
        this.importTag = ""
        this.courseDocId = ""
        this.catDocId = ""
    }

    override fun toString(): String {
        // Delegates to AppUtils.shortenText with a limit of 50.
        return AppUtils.shortenText(title, 50)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so a subclass instance never equals a VideoBackupItem.
        if (other == null || javaClass != other.javaClass) return false

        val that = other as VideoBackupItem

        if (title != that.title) return false
        if (youtubeUrl != that.youtubeUrl) return false
        if (youtubeVideoId != that.youtubeVideoId) return false
        if (serverUrl != that.serverUrl) return false
        if (videoDocId != that.videoDocId) return false
        if (importTag != that.importTag) return false
        if (courseDocId != that.courseDocId) return false
        return catDocId == that.catDocId
    }

    /**
     * Uses the same eight fields as equals, each step multiplying by 31, so equal items always
     * give equal hashes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + youtubeUrl.hashCode()
        result = 31 * result + youtubeVideoId.hashCode()
        result = 31 * result + serverUrl.hashCode()
        result = 31 * result + videoDocId.hashCode()
        result = 31 * result + importTag.hashCode()
        result = 31 * result + courseDocId.hashCode()
        result = 31 * result + catDocId.hashCode()
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoBackupItem> = VideoBackupItemCreator()
    }
}
