/*
 * A message long-click listener that does nothing, which ChatActivity passes to
 * ChatMessageAdapter.
 */
package com.braviria.techiapplib.chat

import com.braviria.techiapplib.models.chat.ChatTextModel

internal object NoOpMessageListener :
    ChatMessageAdapter.OnMessageLongClickListener {
    override fun onMessageLongClick(model: ChatTextModel?) {
    }
}
