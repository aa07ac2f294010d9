package com.braviria.techiapplib.testquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.AppHost;
import com.braviria.keytosucessapp.SplashActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.android.controller.ActivityController;

/** What the mock-test and quiz tests share: the app past its splash, screens followed as the app starts them. */
public abstract class TestQuizHost extends AppHost {

    /** The screens open now, the top one last. */
    protected final java.util.ArrayDeque<ActivityController<? extends Activity>> screens = new java.util.ArrayDeque<>();

    /** Starts the launcher and follows it to the screen it opens after its two seconds. */
    protected Activity launchApp() throws Exception {
        start(SplashActivity.class, new Intent());
        waitReal(2500);
        return follow();
    }

    /** Starts a screen as its caller does and lets its REST answers arrive. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        ActivityController<? extends Activity> covered = screens.peekLast();
        ActivityController<T> controller = start(type, intent);
        if (covered != null && !covered.get().isFinishing()) covered.pause().stop();
        else if (covered != null) screens.removeLast().pause().stop().destroy();
        screens.addLast(controller);
        waitReal(700);
        return controller.get();
    }

    /** Opens the screen the app asked for last. */
    @SuppressWarnings("unchecked")
    protected Activity follow() throws Exception {
        idle();
        Intent intent = nextStarted();
        if (intent == null) throw new AssertionError("no screen was started");
        return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The top screen has finished: it goes, and the one under it comes back. */
    protected Activity back() throws Exception {
        screens.removeLast().pause().stop().destroy();
        ActivityController<? extends Activity> under = screens.peekLast();
        under.restart().resume();
        waitReal(700);
        return under.get();
    }

    /** The user goes back to the screen of that type; the screens above it go. */
    protected Activity backTo(Class<? extends Activity> type) throws Exception {
        screens.removeLast().pause().stop().destroy();
        while (!type.isInstance(screens.getLast().get())) screens.removeLast().destroy();
        screens.getLast().restart().resume();
        waitReal(700);
        return screens.getLast().get();
    }

    /** A coupon as the owner puts it in the coupon collection, through the Firestore REST API. */
    protected static void coupon(String code, int setId) throws Exception {
        String body = "{\"fields\":{\"coupon_code\":{\"stringValue\":\"" + code + "\"},\"enabled\":{\"booleanValue\":true},"
                + "\"setId\":{\"integerValue\":\"" + setId + "\"},\"used\":{\"booleanValue\":false},"
                + "\"used_by_mobile\":{\"stringValue\":\"\"}}}";
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(backend.baseUrl() + "v1/projects/p/databases/(default)/documents/coupon_code_test/" + code)
                .patch(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build();
        new okhttp3.OkHttpClient().newCall(request).execute().close();
    }

    /** The row of a list that shows the given text. */
    protected static View row(RecyclerView list, String text) {
        // Laid out tall enough that every row is bound, as if the user had scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20_000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page a WebView was last given. */
    protected static String page(Activity activity, int id) {
        WebView view = activity.findViewById(id);
        return shadowOf(view).getLastLoadDataWithBaseURL() != null
                ? shadowOf(view).getLastLoadDataWithBaseURL().data : shadowOf(view).getLastLoadData().data;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The device loses its network. */
    protected void offline() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Adds a record to the REST stand-in once per test JVM (the stand-in lives as long as the JVM). */
    protected static void addOnce(String collection, String json) {
        JsonObject record = JsonParser.parseString(json).getAsJsonObject();
        String id = record.get("id").getAsString();
        for (com.google.gson.JsonElement e : backend.records(collection).getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return;
        }
        backend.add(collection, record);
    }
}
