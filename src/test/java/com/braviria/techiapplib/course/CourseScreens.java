package com.braviria.techiapplib.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.braviria.AppHost;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.util.AppNavigator;

import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;


/**
 * What the course and notes tests share: a signed-in user (an admin, on trial, or with a
 * purchase, when the store says so), the course data an admin would have added, and the user's
 * hands on the screens: the HTML editor, the file picker, a list's rows, a dialog's items.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class CourseScreens extends AppHost {

    static final String PDF = "stubs/backend/data/uploads/notes1.pdf";

    /** The Home with the course tab and the admin's drawer, after its admin_v2 and session look-ups. */
    protected com.braviria.techiapplib.home.HomeNewActivityLiveClasses home() {
        com.braviria.techiapplib.home.HomeNewActivityLiveClasses home =
                start(com.braviria.techiapplib.home.HomeNewActivityLiveClasses.class, new Intent()).get();
        idle(500);
        startedScreens();
        return home;
    }

    /** Taps a button that must be on screen. */
    protected static void tap(Activity screen, int id) {
        assertEquals("shown", View.VISIBLE, screen.findViewById(id).getVisibility());
        screen.findViewById(id).performClick();
    }

    /** A signed-in user whose one-day trial started now. */
    protected void trialUser() {
        loggedInUser(MOBILE, "user-1", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        AppNavigator.selectedCourseName = backend.baseUrl();
    }

    /** An active purchase of the user's, valid for a month, in purchase_{kind}_history_v2. */
    protected void purchase(String kind, String idField, String id) {
        store.collection("purchase_" + kind + "_history_v2").document("pay-" + id).set(map(
                "mobile_number", MOBILE, "is_active", true, idField, id, "course_type", kind,
                "validity", new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
    }

    /** A paid course set1 (999/499) with a paid category cat1 (199), one paid video and one paid PDF. */
    protected void course() {
        store.collection("courses_v2").document("set1").set(map("title", "<b>SSC CGL</b>", "image_url", "",
                "price", 999.0, "special_price", 499.0, "is_paid", true, "is_active", true, "order_by", 1));
        store.collection("courses_v2").document("set1").collection("category").document("cat1").set(map(
                "title", "Polity", "image_url", "", "is_paid", true, "special_price", 199.0, "is_active", true, "order_by", 1));
        category().collection("video").document("v1").set(map("title", "Fundamental rights", "description", "Part III",
                "video_url", "DEMOvideo01", "video_type", "youtube", "is_paid", true, "is_active", true, "is_live", false, "order_by", 1));
        category().collection("pdf").document("p1").set(map("title", "Polity notes", "description", "Chapter 1",
                "pdf_url", backend.baseUrl() + "user/frontend/web/uploads/notes1.pdf", "is_paid", true, "is_active", true, "order_by", 1));
    }

    protected com.google.firebase.firestore.DocumentReference category() {
        return store.collection("courses_v2").document("set1").collection("category").document("cat1");
    }

    protected static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Starts the screen the app asked for last, which must be of the expected class. */
    protected <T extends Activity> T next(Class<T> expected) {
        Intent intent = nextStarted();
        assertNotNull("a screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T screen = start(expected, intent).get();
        idle();
        return screen;
    }

    /** Runs the service the app asked for last, as the system would. */
    protected <T extends Service> void runService(Class<T> expected) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(expected, intent).create().startCommand(0, 1);
    }

    /** Taps the picker button and answers the picker with a small picture, or the sample PDF. */
    protected void pick(Activity screen, int buttonId, boolean pdf) throws Exception {
        screen.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        nextStarted();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        File file = new File(app.getCacheDir(), pdf ? "picked.pdf" : "picked.png");
        if (pdf) {
            Files.copy(Paths.get(PDF), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            Bitmap bitmap = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(Color.rgb(200, 40, 40));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Marks the set editor's form paid at the prices given, first in order, and saves it. */
    protected static void savePaidSet(Activity editor, String mrp, String price) {
        ((Switch) editor.findViewById(R.id.switchPaid)).setChecked(true);
        type(editor, R.id.inputMRP, mrp);
        type(editor, R.id.inputPriceDiscount, price);
        type(editor, R.id.inputOrderBy, "1");
        editor.findViewById(R.id.btnSave).performClick();
        idle();
    }

    /** The screen the app asks for once the download service has fetched the file (up to 10 s). */
    protected Intent startedAfterDownload() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 20 && started == null; i++) {
            waitReal(500);
            started = nextStarted();
        }
        return started;
    }

    /** Picks an item of the list dialog on screen now (the admin's Open / Edit menus). */
    protected static void choose(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(which);
        idle();
    }

    protected static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(Paths.get(path));
    }
}
