package com.braviria.techiapplib.models

import com.google.gson.annotations.SerializedName

/**
 * Reply of notification.php after a push is sent to a topic. A sent message carries a non-blank
 * message_id; a failure leaves it null or blank.
 */
data class ResponseSendNotification(
    @SerializedName("message_id")
    var messageId: String? = null
)
