/*
 * Pairs a chat message with a type code; the model is null for the end-of-messages event.
 */
package com.braviria.techiapplib.chat;

import com.braviria.techiapplib.models.chat.ChatTextModel;

public class ChatMessageEvent {
    ChatTextModel chatTextModel;
    int type;

    ChatMessageEvent(ChatTextModel model, int type) {
        this.chatTextModel = model;
        this.type = type;
    }
}
