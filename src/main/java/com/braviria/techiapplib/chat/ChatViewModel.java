/*
 * Keeps the chat's message-source factory across configuration changes. init must run before
 * getMessages, which otherwise returns null, and each getMessages call yields the next page.
 */
package com.braviria.techiapplib.chat;

import androidx.lifecycle.ViewModel;

public class ChatViewModel extends ViewModel {


    MessageSourceFactory factory;

    ChatMessagesLiveData getMessages() {
        if (factory != null)
            return factory.create();
        else return null;
    }


    void init(String chatId, Boolean ifAdmin, String userId) {
        factory = new ChatMessageSource(
          chatId, ifAdmin,userId
        );
    }

    interface MessageSourceFactory {
        ChatMessagesLiveData create();
    }


}
