/*
 * Holds one video as read from Firestore, with the same eight strings as the backup item but named
 * for the stored document. When Firestore maps a document to this class, the @DocumentId field
 * gets the document's own id rather than a stored value. The Parcelable methods write the fields
 * in a fixed order and the nested creator reads them back in that order into the eight-argument
 * constructor, so the two must change together. equals and hashCode use all eight fields.
 */
package com.braviria.techiapplib.v2ConvertBackup

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentId
import com.braviria.techiapplib.util.AppUtils

class VideoFirestoreItem : Parcelable {
    val catDocumentId: String
    val courseDocumentId: String
    /**
     * Filled from the snapshot's document id during Firestore object mapping.
     */
    @DocumentId
    val documentId: String
    private val importTag: String
    val title: String
    private val videoUrlServer: String
    val youtubeUrl: String
    val youtubeVideoId: String

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must stay in step with the constructor's parameters, since the creator hands
     * the strings back positionally.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(youtubeUrl)
        dest.writeString(youtubeVideoId)
        dest.writeString(videoUrlServer)
        dest.writeString(documentId)
        dest.writeString(importTag)
        dest.writeString(courseDocumentId)
        dest.writeString(catDocumentId)
    }

    class VideoFirestoreItemCreator : Parcelable.Creator<VideoFirestoreItem> {
        /**
         * A null string in the parcel makes the !! throw, so every field must have been written
         * non-null.
         */
        override fun createFromParcel(source: Parcel): VideoFirestoreItem {
            return VideoFirestoreItem(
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

        override fun newArray(size: Int): Array<VideoFirestoreItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Takes the values in parcel order; documentId is the fifth argument.
     */
    constructor(
        title: String,
        videoURLYoutubeOrginal: String,
        youtubeVideoId: String,
        videoURLDOServer: String,
        documentId: String,
        import_tag: String,
        courseDocumentID: String,
        catDocumentID: String
    ) {
        this.title = title
        this.youtubeUrl = videoURLYoutubeOrginal
        this.youtubeVideoId = youtubeVideoId
        this.videoUrlServer = videoURLDOServer
        this.documentId = documentId
        this.importTag = import_tag
        this.courseDocumentId = courseDocumentID
        this.catDocumentId = catDocumentID
    }

    /**
     * Provides the no-argument constructor used by Firestore's object mapping, with every field
     * empty until mapping fills it.
     */
    constructor() {
        this.title = ""
        this.youtubeUrl = ""
        this.youtubeVideoId = ""
        this.videoUrlServer = ""
        this.documentId = ""
        this.importTag = ""
        this.courseDocumentId = ""
        this.catDocumentId = ""
    }

    override fun toString(): String {
        return AppUtils.shortenText(title, 50)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only objects of exactly this class can compare equal.
        if (other == null || javaClass != other.javaClass) return false

        val that = other as VideoFirestoreItem

        if (title != that.title) return false
        if (youtubeUrl != that.youtubeUrl) return false
        if (youtubeVideoId != that.youtubeVideoId) return false
        if (videoUrlServer != that.videoUrlServer) return false
        if (documentId != that.documentId) return false
        if (importTag != that.importTag) return false
        if (courseDocumentId != that.courseDocumentId) return false
        return catDocumentId == that.catDocumentId
    }

    /**
     * Combines the same fields that equals compares, keeping the equals and hashCode contract.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + youtubeUrl.hashCode()
        result = 31 * result + youtubeVideoId.hashCode()
        result = 31 * result + videoUrlServer.hashCode()
        result = 31 * result + documentId.hashCode()
        result = 31 * result + importTag.hashCode()
        result = 31 * result + courseDocumentId.hashCode()
        result = 31 * result + catDocumentId.hashCode()
        return result
    }

    companion object {
        /**
         * Static CREATOR field that Android reads when unparcelling this type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoFirestoreItem> = VideoFirestoreItemCreator()
    }
}
