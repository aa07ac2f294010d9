/*
 * Holds a video's id, status and completion flag, plus one integer for each listed resolution.
 */
package com.braviria.techiapplib.models.do_videodetails

data class DataVideoDetailsDo(
    val video_id: String,
    val status: String,
    val is_completed: String,
    val size_720: Int,
    val size_480: Int,
    val size_360: Int,
    val size_240: Int,
    val size_144: Int

)
