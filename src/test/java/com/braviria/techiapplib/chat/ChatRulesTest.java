/*
 * Checks the chat rules against the helpline chat that ChatScreens seeds under CHAT. Messages are
 * read back from the store through stored, and from the screen through shown and loaded. They
 * cover who is sent back from an inactive chat, which sender fields an admin's message gets, and
 * the rejection of empty messages. They also check that deletions in the store reach the screen
 * and that paging back brings in older messages. The last two cover the admin settings screen
 * creating a missing chat and refusing an empty title.
 */
package com.braviria.techiapplib.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.braviria.techiapplib.R;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The rules the chat screens rest on: who may stay, who a message is sent as, what the list follows. */
public class ChatRulesTest extends ChatScreens {

    private QuerySnapshot stored() {
        return store.collection("chat_v2").document(CHAT).collection("chat_messages").get().getResult();
    }

    @Test
    public void inactiveChatSendsAUserBack() {
        // The chat is not admin-only but it is inactive, so an ordinary user is sent back with a
        // toast.
        chat(false, false);
        Activity asha = openChatAs("9876543210", "user-asha", "Asha");
        assertTrue(asha.isFinishing());
        assertEquals("Chat Not Activated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminStaysInAnInactiveChatAndWritesAsAdmin() {
        chat(true, false);
        // The admin is registered under the same number the user signs in with below; openChatAs
        // then lands on the settings screen, and textOpenChat leads on to the chat itself.
        admin("9000000001");
        Activity settings = openChatAs("9000000001", "user-admin", "Teacher");
        settings.findViewById(R.id.textOpenChat).performClick();
        Intent next = nextStarted();
        Activity chat = start(classOf(next), next).get();
        idle(100);
        assertFalse(chat.isFinishing());

        send(chat, "Class moves to 5 pm");

        DocumentSnapshot sent = stored().getDocuments().get(0);
        // An admin's message is stored under the shared sender "admin"; the real login id goes
        // only into adminId.
        assertEquals("admin", sent.getString("sender_id"));
        assertEquals("Admin", sent.getString("sender_name"));
        assertEquals(true, sent.getBoolean("is_sender_admin"));
        assertEquals("user-admin", sent.getString("adminId"));
        assertEquals(List.of("Class moves to 5 pm"), shown(chat));
    }

    @Test
    public void emptyMessageIsNotSent() {
        chat(false, true);
        Activity asha = openChatAs("9876543210", "user-asha", "Asha");
        send(asha, "");
        assertTrue(stored().isEmpty());
        assertEquals("Chat Text is Empty!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageDeletedFromTheStoreLeavesTheScreen() {
        chat(false, true);
        // m1 is at minute 1 and m2 at minute 2; deleting m1 straight from the store must remove it
        // from the open screen without any action on the screen.
        message("m1", "user-ravi", "Ravi", "Wrong answer", 1);
        message("m2", "admin", "Admin", "Right answer", 2);
        Activity asha = openChatAs("9876543210", "user-asha", "Asha");

        store.collection("chat_v2").document(CHAT).collection("chat_messages").document("m1").delete();

        assertEquals(List.of("Right answer"), shown(asha));
    }

    @Test
    public void messagePushedOffTheLivePageComesBackWithTheOlderPage() {
        chat(false, true);
        // Zero-padded ids m00 to m24 keep id order the same as minute order.
        for (int i = 0; i < 25; i++) message(String.format("m%02d", i), "user-ravi", "Ravi", "Message " + i, i);
        Activity asha = openChatAs("9876543210", "user-asha", "Asha");

        send(asha, "A new question");
        // After 26 messages the adapter still holds 25, so the newest message pushed the oldest
        // out of the live page.
        assertEquals(25, loaded(asha));

        // Drags at most 10 times, stopping once the older page has brought the total to 26.
        for (int i = 0; i < 10 && loaded(asha) < 26; i++) dragTowardsOlder(asha);
        assertEquals(26, loaded(asha));
        dragTowardsOlder(asha);
        // One more drag brings the oldest message, Message 0, to the top row.
        assertEquals("Message 0", shown(asha).get(0));
    }

    @Test
    public void adminCreatesTheChatOfACourseThatHasNone() {
        // No chat document is seeded, so the settings screen says the chat is missing and Save
        // creates it with the switch values.
        admin("9000000001");
        Activity settings = openChatAs("9000000001", "user-admin", "Teacher");
        assertEquals("Chat Not Activated For This Course , You Need To Activate It", ShadowToast.getTextOfLatestToast());

        ((EditText) settings.findViewById(R.id.inputChatTitle)).setText("Helpline");
        ((Switch) settings.findViewById(R.id.switchActive)).setChecked(true);
        ((Switch) settings.findViewById(R.id.switchIsOnlyPaid)).setChecked(false);
        ((Switch) settings.findViewById(R.id.switchIsOnlyAdmin)).setChecked(true);
        settings.findViewById(R.id.buttonSave).performClick();
        idle();

        DocumentSnapshot saved = store.collection("chat_v2").document(CHAT).get().getResult();
        assertEquals("Helpline", saved.getString("title"));
        assertEquals(true, saved.getBoolean("is_active"));
        assertEquals(false, saved.getBoolean("is_paid"));
        assertEquals(true, saved.getBoolean("is_only_admin"));
    }

    @Test
    public void chatWithoutTitleIsNotSaved() {
        chat(false, true);
        admin("9000000001");
        Activity settings = openChatAs("9000000001", "user-admin", "Teacher");

        ((EditText) settings.findViewById(R.id.inputChatTitle)).setText("");
        settings.findViewById(R.id.buttonSave).performClick();
        idle();

        assertEquals("Chat Title is Empty", ShadowToast.getTextOfLatestToast());
        // The stored title stays Helpline and the screen stays open for another try.
        assertEquals("Helpline", store.collection("chat_v2").document(CHAT).get().getResult().getString("title"));
        assertFalse(settings.isFinishing());
    }
}
