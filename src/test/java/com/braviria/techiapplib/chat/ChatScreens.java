/*
 * Seeds the helpline chat, its messages and admin_v2 entries, then opens the chat as a signed-in
 * user through HomeNewActivity's drawer. The screen opened is whichever class the drawer's Intent
 * names, resolved by classOf. The static helpers act on an open chat screen: send types and taps,
 * shown and loaded read the list, and dragTowardsOlder scrolls it with raw touch events. Tests
 * seed the store first and call openChatAs afterwards, so the screen reads the seeded state when
 * it opens.
 */
package com.braviria.techiapplib.chat;


import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.AppHost;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.home.HomeNewActivity;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.SessionPrefs;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the chat tests share: the helpline chat in the store, a user signed in on this device who
 * opens it from the home drawer (ChatAdminActivity for an admin), and a user's hands on the chat.
 */
abstract class ChatScreens extends AppHost {

    /**
     * The document id every helper here reads from and writes to in chat_v2.
     */
    static final String CHAT = "RootHelplineChat";

    void chat(boolean onlyAdmin, boolean active) {
        Map<String, Object> chat = new HashMap<>();
        chat.put("title", "Helpline");
        chat.put("is_only_admin", onlyAdmin);
        chat.put("is_paid", false);
        chat.put("is_active", active);
        store.collection("chat_v2").document(CHAT).set(chat);
    }

    /**
     * minute offsets created_at from a fixed base time: minute 2 gives base + 2 × 60000 ms.
     * is_sender_admin is true only for the sender id "admin".
     */
    void message(String id, String senderId, String name, String text, int minute) {
        Map<String, Object> m = new HashMap<>();
        m.put("text", text);
        m.put("sender_id", senderId);
        m.put("sender_name", name);
        m.put("is_sender_admin", senderId.equals("admin"));
        m.put("is_active", true);
        m.put("created_at", new Date(1738317600000L + minute * 60000L));
        store.collection("chat_v2").document(CHAT).collection("chat_messages").document(id).set(m);
    }

    /** An active admin in admin_v2 under this number. */
    void admin(String mobile10) {
        Map<String, Object> admin = new HashMap<>();
        admin.put("mobile_number", mobile10);
        admin.put("is_active", true);
        // The id is built from the number, so registering the same number twice overwrites one
        // document.
        store.collection("admin_v2").document("admin-" + mobile10).set(admin);
    }

    /** Signs in on this device, opens home (as the splash leaves it) and taps the drawer's chat item. */
    Activity openChatAs(String mobile10, String loginId, String name) {
        // The session's login id and name are set after loggedInUser and before Home starts, so
        // Home and the chat read them.
        loggedInUser(mobile10, loginId, "");
        SessionPrefs prefs = new SessionPrefs(app);
        prefs.setUserLoginId(loginId);
        prefs.setUserName(name);
        AppNavigator.selectedCourseName = backend.baseUrl();
        HomeNewActivity home = start(HomeNewActivity.class, new Intent()).get();
        idle();
        // Called before the drawer tap so that the nextStarted below returns the Intent the tap
        // starts.
        startedScreens();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_chat, 0);
        Intent next = nextStarted();
        Activity screen = start(classOf(next), next).get();
        idle(100);
        return screen;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.inputComment)).setText(text);
        chat.findViewById(R.id.tvSend).performClick();
        idle(100);
    }

    /** The message texts on screen, top first. */
    static List<String> shown(Activity chat) {
        // Idles first so that rows added or removed by store listeners are laid out before they
        // are read.
        idle(100);
        RecyclerView list = chat.findViewById(R.id.recyclerViewChat);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        // Only attached child views are read, and their child order need not match screen order,
        // so they are sorted by their top edge.
        rows.sort(Comparator.comparingInt(View::getTop));
        List<String> texts = new ArrayList<>();
        for (View row : rows) texts.add(((TextView) row.findViewById(R.id.chatMessageText)).getText().toString());
        return texts;
    }

    static int loaded(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.recyclerViewChat);
        // Returns 0 while the list has no adapter, before the first page has loaded.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A finger drag down the list (towards older messages), released without a fling. */
    static void dragTowardsOlder(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.recyclerViewChat);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Twenty moves of 40 px each, 16 ms apart, take the finger from y 10 to y 810.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        // CANCEL rather than UP ends the gesture at y 810 without a release.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_CANCEL, x, 810, 0));
        idle(100);
    }
}
