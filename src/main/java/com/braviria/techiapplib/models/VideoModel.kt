package com.braviria.techiapplib.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One playable stream of a video in one quality: its URL, the quality label shown to the user
 * (for example "480P"), the height it stands for, and whether it carries sound (1) or not (0).
 * title and subTitle name the video for downloads.
 */
data class VideoModel(
    var url: String,
    var quality: String,
    var sizeQuality: Int,
    var isSound: Int = 0
) : Parcelable {
    var title: String? = null
    var subTitle: String? = null

    /**
     * Write order must match the read order in CREATOR; title and subTitle come last.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(quality)
        parcel.writeInt(sizeQuality)
        parcel.writeInt(isSound)
        parcel.writeString(title)
        parcel.writeString(subTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoModel> = object : Parcelable.Creator<VideoModel> {
            override fun createFromParcel(parcel: Parcel): VideoModel {
                val model = VideoModel(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()
                )
                model.title = parcel.readString()
                model.subTitle = parcel.readString()
                return model
            }

            override fun newArray(size: Int): Array<VideoModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
