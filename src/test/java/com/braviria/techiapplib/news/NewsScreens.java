package com.braviria.techiapplib.news;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.AppHost;
import com.braviria.techiapplib.BaseActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the news, notice, WordPress and video tests share: the app past its splash (url_config
 * read by the app's own listener), the screen the app asked for started as it asks, and the rows
 * a list shows.
 */
public abstract class NewsScreens extends AppHost {

    /** The state the splash leaves: url_config read into the app by its own listener. */
    protected void configLoaded() {
        store.collection("app_details_v2").document("url_config").get()
                .addOnSuccessListener(BaseActivity.ConfigSuccessListener.INSTANCE);
        idle();
    }

    /** 27 older English posts: 29 in all, two pages of 28 or of 25. */
    protected static void olderEnglishPosts() {
        for (int i = 1; i <= 27 && backend.records("wp-json/posts").getAsJsonArray().size() < 29; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("id", 4100 + i);
            post.addProperty("date", String.format("2023-12-%02dT09:00:00", i));
            post.addProperty("title", "Older post " + i);
            post.addProperty("content", "<p>Older post " + i + "</p>");
            backend.add("wp-json/posts", post);
        }
    }

    /** Lets the REST answers of the screen on top arrive. */
    protected static void answers() throws InterruptedException {
        waitReal(600);
    }

    /** Starts the screen the app asked for last, which must be of the expected class. */
    protected <T extends Activity> T next(Class<T> expected) throws InterruptedException {
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T screen = start(expected, intent).get();
        answers();
        return screen;
    }

    /** The list, laid out as the screen draws it. */
    protected static RecyclerView rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The text of one view in each row the list shows. */
    protected static List<String> texts(Activity screen, int listId, int textId) {
        RecyclerView list = rows(screen, listId);
        List<String> out = new ArrayList<>();
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            out.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The user drags the list to its end, on a phone-sized screen. */
    protected static void scrollToEnd(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollBy(0, 1000000);
        idle();
    }

    protected static void tapRow(Activity screen, int listId, int position) {
        row(rows(screen, listId), position).performClick();
    }
}
