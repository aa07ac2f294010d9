/*
 * Packs one video stream's details, with its audio source, into a Parcelable for passing between
 * Android components. writeToParcel writes the eight properties in declaration order, and
 * Creator.createFromParcel reads them back in that same order, so the two sequences must change
 * together.
 */
package com.braviria.techiapplib.models

import android.os.Parcel
import android.os.Parcelable

data class VideoWithAudioModel(
    var id: String,
    var videoUrl: String,
    var quality: String,
    var sizeQuality: Int,
    var isSound: Int,
    var audioSource: String,
    var videoFileName: String,
    var audioFileName: String
) : Parcelable {

    /**
     * Values are written with no field tags, so the reader tells fields apart only by their
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(videoUrl)
        parcel.writeString(quality)
        parcel.writeInt(sizeQuality)
        parcel.writeInt(isSound)
        parcel.writeString(audioSource)
        parcel.writeString(videoFileName)
        parcel.writeString(audioFileName)

    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VideoWithAudioModel> {
        /**
         * Each !! throws on a null string slot, which writeToParcel does not produce because every
         * String property is non-null.
         */
        override fun createFromParcel(parcel: Parcel): VideoWithAudioModel {
            return VideoWithAudioModel(
                parcel.readString()!!, // id
                parcel.readString()!!, // videoUrl
                parcel.readString()!!, // quality
                parcel.readInt(),      // sizeQuality
                parcel.readInt(),      // isSound
                parcel.readString()!!, // audioSource
                parcel.readString()!!, // videoFileName
                parcel.readString()!!  // audioFileName
            )
        }

        override fun newArray(size: Int): Array<VideoWithAudioModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoWithAudioModel> = Creator()
    }
}
