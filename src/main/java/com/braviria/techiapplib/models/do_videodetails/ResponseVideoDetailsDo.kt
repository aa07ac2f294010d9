/*
 * Wraps the video details with a numeric status and an optional message.
 */
package com.braviria.techiapplib.models.do_videodetails

data class ResponseVideoDetailsDo(
    val status: Int,
    val msg: String? = "",
    val data: DataVideoDetailsDo
)
