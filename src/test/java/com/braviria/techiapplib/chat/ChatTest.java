/*
 * Drives the helpline chat end to end through the shared ChatScreens helpers, checking both what
 * the screens show and what lands in the store under chat_v2/CHAT/chat_messages. Each test first
 * calls chat(...) to set up the chat, then opens it as one or more signed-in users with
 * openChatAs. Messages are either seeded with message(...) or typed with send(...). Opening the
 * chat with a number registered through admin(...) lands on ChatAdminActivity rather than
 * ChatActivity, and saving there writes the chat's title and flags.
 */
package com.braviria.techiapplib.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Switch;

import com.braviria.techiapplib.R;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;

import java.util.List;

/** Course chat as the app reaches it: the home drawer's chat item opens the helpline chat. */
public class ChatTest extends ChatScreens {

    @Test
    public void twoUsersSeeEachOthersMessagesLiveInOrder() throws Exception {
        chat(false, true);
        Activity asha = openChatAs("9876543210", "user-asha", "Asha");
        assertEquals(ChatActivity.class, asha.getClass());
        send(asha, "Hello from Asha");
        // A short pause between the two sends, so that Ravi's message is created at a later
        // instant than Asha's; the order assertions below depend on it.
        Thread.sleep(5);
        Activity ravi = openChatAs("9123456780", "user-ravi", "Ravi");
        send(ravi, "Hi Asha, Ravi here");

        // Asha's screen also shows Ravi's later message without being reopened, so her list
        // follows the store live.
        assertEquals(List.of("Hello from Asha", "Hi Asha, Ravi here"), shown(asha));
        assertEquals(List.of("Hello from Asha", "Hi Asha, Ravi here"), shown(ravi));
        // The stored sender_id is the user id passed to openChatAs, not the display name or the
        // mobile number.
        assertEquals("user-ravi", store.collection("chat_v2").document(CHAT).collection("chat_messages")
                .whereEqualTo("text", "Hi Asha, Ravi here").get().getResult().getDocuments().get(0).getString("sender_id"));
    }

    @Test
    public void userInAdminOnlyChatSeesOnlyOwnAndAdminMessages() {
        // The only set-up difference from the first test is chat(true, true); under it Asha's list
        // keeps her own message and the admin's, and drops Ravi's.
        chat(true, true);
        message("m1", "user-asha", "Asha", "Asha asks", 1);
        message("m2", "user-ravi", "Ravi", "Ravi asks", 2);
        message("m3", "admin", "Admin", "Admin answers", 3);

        Activity asha = openChatAs("9876543210", "user-asha", "Asha");

        assertEquals(List.of("Asha asks", "Admin answers"), shown(asha));
    }

    @Test
    public void scrollingUpLoadsTheOlderPage() {
        chat(false, true);
        // Ids are zero-padded, e.g. m05 and m29, so sorting them as text matches their numeric
        // order values 0 to 29.
        for (int i = 0; i < 30; i++) message(String.format("m%02d", i), "user-ravi", "Ravi", "Message " + i, i);

        Activity asha = openChatAs("9876543210", "user-asha", "Asha");
        // Only the newest page of 25 is loaded at first, and the newest message, Message 29, is at
        // the bottom.
        assertEquals(25, loaded(asha));
        List<String> first = shown(asha);
        assertEquals("Message 29", first.get(first.size() - 1));

        // At most ten drags, stopping as soon as all 30 are loaded, so a paging failure fails the
        // assertion below instead of looping forever.
        for (int i = 0; i < 10 && loaded(asha) < 30; i++) dragTowardsOlder(asha);

        assertEquals(30, loaded(asha));
        dragTowardsOlder(asha);
        // The list runs oldest first, so once every page is in, its head is the earliest seeded
        // message.
        assertEquals("Message 0", shown(asha).get(0));
    }

    @Test
    public void adminChangesTheChatSettings() {
        chat(false, true);
        admin("9000000001");

        Activity settings = openChatAs("9000000001", "user-admin", "Teacher");
        assertEquals(ChatAdminActivity.class, settings.getClass());
        EditText title = settings.findViewById(R.id.inputChatTitle);
        assertEquals("Helpline", title.getText().toString());

        title.setText("Course Doubts");
        ((Switch) settings.findViewById(R.id.switchActive)).setChecked(false);
        ((Switch) settings.findViewById(R.id.switchIsOnlyAdmin)).setChecked(true);
        ((Switch) settings.findViewById(R.id.switchIsOnlyPaid)).setChecked(true);
        // The save click is followed by idle() so the store write and the screen's finish have run
        // before the document is read.
        settings.findViewById(R.id.buttonSave).performClick();
        idle();

        DocumentSnapshot saved = store.collection("chat_v2").document(CHAT).get().getResult();
        assertEquals("Course Doubts", saved.getString("title"));
        assertEquals(false, saved.getBoolean("is_active"));
        assertEquals(true, saved.getBoolean("is_only_admin"));
        assertEquals(true, saved.getBoolean("is_paid"));
        assertTrue(settings.isFinishing());
    }
}
