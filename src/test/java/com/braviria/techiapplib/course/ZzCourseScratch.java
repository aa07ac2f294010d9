package com.braviria.techiapplib.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.AppHost;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.home.HomeNewActivityLiveClasses;
import com.braviria.techiapplib.htmlEdiotr.BraviRiaHtmlEditorActivity;
import com.braviria.techiapplib.util.AppNavigator;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import in.nashapp.androidsummernote.Summernote;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzCourseScratch extends AppHost {
    static { System.setProperty("java.vm.name", "Dalvik"); }
    static int shots;
    static void shot(Activity a, String name) {
        try {
            View v = a.getWindow().getDecorView();
            v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 720, 1280);
            Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            new File("/tmp/shots-b-course").mkdirs();
            try (FileOutputStream o = new FileOutputStream(String.format("/tmp/shots-b-course/%02d-%s.png", ++shots, name))) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        } catch (Throwable e) { System.out.println("SHOT FAIL " + e); }
    }
    static void shotDialog(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) return;
        try {
            View v = d.getWindow().getDecorView();
            Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            try (FileOutputStream o = new FileOutputStream(String.format("/tmp/shots-b-course/%02d-%s.png", ++shots, name))) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        } catch (Throwable e) { System.out.println("SHOT FAIL " + e); }
    }

    <T extends Activity> T next(Class<T> c) {
        Intent i = nextStarted();
        System.out.println("NEXT " + i);
        T a = start(c, i).get();
        idle();
        return a;
    }
    void editTitle(Activity screen, int titleId, String html) {
        screen.findViewById(titleId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        nextStarted();
        BraviRiaHtmlEditorActivity editor = Robolectric.buildActivity(BraviRiaHtmlEditorActivity.class, request.intent).setup().get();
        ((Summernote) editor.findViewById(R.id.htmlEditor)).setText(html);
        editor.findViewById(R.id.addBlog).performClick();
        shadowOf(screen).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }
    Uri pick(Activity screen, int id, boolean pdf) throws Exception {
        screen.findViewById(id).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        nextStarted();
        File f;
        if (pdf) {
            f = new File(app.getCacheDir(), "picked.pdf");
            Files.copy(Paths.get("stubs/backend/data/uploads/notes1.pdf"), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } else {
            Bitmap bitmap = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(Color.RED);
            f = new File(app.getCacheDir(), "picked.png");
            try (FileOutputStream out = new FileOutputStream(f)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        }
        Uri uri = Uri.fromFile(f);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return uri;
    }
    static void type(Activity a, int id, String t) { ((TextView) a.findViewById(id)).setText(t); }
    static RecyclerView rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }
    static void toast() { System.out.println("TOAST " + ShadowToast.getTextOfLatestToast()); }
    void dump(String path) { System.out.println("STORE " + path); }

    @Test
    public void zadminFlow() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        Map<String, Object> entry = new HashMap<>();
        entry.put("mobile_number", "9876543210");
        entry.put("is_active", true);
        store.collection("admin_v2").document("admin-1").set(entry);
        AppNavigator.selectedCourseName = backend.baseUrl();
        HomeNewActivityLiveClasses home = start(HomeNewActivityLiveClasses.class, new Intent()).get();
        idle(500);
        startedScreens();
        shot(home, "home");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_pdf_library, 0);
        PDFSetActivity sets = next(PDFSetActivity.class);
        shot(sets, "sets-empty");
        sets.findViewById(R.id.ivAdd).performClick();
        AddPDFSetActivity addSet = next(AddPDFSetActivity.class);
        editTitle(addSet, R.id.inputTitle, "<b>SSC CGL</b> 2025");
        pick(addSet, R.id.choose_image, false);
        ((android.widget.Switch) addSet.findViewById(R.id.switchPaid)).setChecked(true);
        type(addSet, R.id.inputMRP, "999");
        type(addSet, R.id.inputPriceDiscount, "499");
        type(addSet, R.id.inputOrderBy, "1");
        shot(addSet, "addset");
        addSet.findViewById(R.id.btnSave).performClick();
        idle();
        toast();
        System.out.println("SETS " + store.collection("courses_v2").get().getResult().getDocuments());
        System.out.println("finishing " + addSet.isFinishing());
        sets = start(PDFSetActivity.class, new Intent()).get(); idle();
        shot(sets, "sets");
        RecyclerView rv = rows(sets, R.id.recycler_view_pdf_set);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        shotDialog("set-dialog");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(d.getListView()).performItemClick(0);
        idle();
        PdfCatActivity cats = next(PdfCatActivity.class);
        cats.findViewById(R.id.ivAdd).performClick();
        AddPDFCatActivity addCat = next(AddPDFCatActivity.class);
        editTitle(addCat, R.id.etTitleCat, "Polity");
        pick(addCat, R.id.btnBrowseThumbnail, false);
        type(addCat, R.id.inputOrderBy, "1");
        shot(addCat, "addcat");
        addCat.findViewById(R.id.btnSaveCatData).performClick();
        idle();
        toast();
        String setId = store.collection("courses_v2").get().getResult().getDocuments().get(0).getId();
        System.out.println("CATS " + store.collection("courses_v2").document(setId).collection("category").get().getResult().getDocuments());
        cats = start(PdfCatActivity.class, cats.getIntent()).get(); idle();
        shot(cats, "cats");
        rows(cats, R.id.recycler_view_pdf_set).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        shotDialog("cat-dialog");
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(d.getListView()).performItemClick(2);
        idle();
        VideoListActivity videos = next(VideoListActivity.class);
        videos.findViewById(R.id.ivAdd).performClick();
        AddVideoActivity addVideo = next(AddVideoActivity.class);
        type(addVideo, R.id.inputVideoTitle, "Fundamental rights");
        type(addVideo, R.id.inputVideoDesc, "Part III");
        type(addVideo, R.id.inputVideoURL, "DEMOvideo01");
        type(addVideo, R.id.inputOrderBy, "1");
        shot(addVideo, "addvideo");
        addVideo.findViewById(R.id.btnSave).performClick();
        idle();
        toast();
        String catId = store.collection("courses_v2").document(setId).collection("category").get().getResult().getDocuments().get(0).getId();
        System.out.println("VIDEOS " + store.collection("courses_v2").document(setId).collection("category").document(catId).collection("video").get().getResult().getDocuments());
        videos = start(VideoListActivity.class, videos.getIntent()).get(); idle();
        shot(videos, "videos");
        rows(cats, R.id.recycler_view_pdf_set).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(d.getListView()).performItemClick(1);
        idle();
        PDFListActivity pdfs = next(PDFListActivity.class);
        shot(pdfs, "pdfs-admin");
        pdfs.findViewById(R.id.ivAdd).performClick();
        AddPDFActivity addPdf = next(AddPDFActivity.class);
        type(addPdf, R.id.inputPdfTitle, "Polity notes");
        type(addPdf, R.id.inputPdfSubTitle, "Chapter 1");
        type(addPdf, R.id.inputOrderBy, "1");
        pick(addPdf, R.id.st_m_select, true);
        shot(addPdf, "addpdf");
        addPdf.findViewById(R.id.st_m_save).performClick();
        idle();
        toast();
        System.out.println("PDFS " + store.collection("courses_v2").document(setId).collection("category").document(catId).collection("pdf").get().getResult().getDocuments().get(0).getData());
        pdfs = start(PDFListActivity.class, pdfs.getIntent()).get(); idle();
        shot(pdfs, "pdfs-admin2");
        System.out.println("PDF ROWS " + rows(pdfs, R.id.recycler_view_pdf_set).getAdapter().getItemCount());
    }

    @Test
    public void userFlow() throws Exception {
        loggedInUser("9876543210", "user-1", new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.util.Date()));
        Map<String, Object> set = new HashMap<>();
        set.put("title", "<b>SSC CGL</b>"); set.put("image_url", ""); set.put("price", 999.0); set.put("special_price", 499.0);
        set.put("is_paid", true); set.put("is_active", true); set.put("order_by", 1);
        store.collection("courses_v2").document("set1").set(set);
        Map<String, Object> cat = new HashMap<>();
        cat.put("title", "Polity"); cat.put("image_url", ""); cat.put("is_paid", true); cat.put("special_price", 199.0); cat.put("is_active", true); cat.put("order_by", 1);
        store.collection("courses_v2").document("set1").collection("category").document("cat1").set(cat);
        Map<String, Object> video = new HashMap<>();
        video.put("title", "Fundamental rights"); video.put("description", "Part III"); video.put("video_url", "DEMOvideo01"); video.put("video_type", "youtube");
        video.put("is_paid", true); video.put("is_active", true); video.put("is_live", false); video.put("order_by", 1);
        store.collection("courses_v2").document("set1").collection("category").document("cat1").collection("video").document("v1").set(video);
        Map<String, Object> pdf = new HashMap<>();
        pdf.put("title", "Polity notes"); pdf.put("description", "Chapter 1"); pdf.put("pdf_url", backend.baseUrl() + "user/frontend/web/uploads/notes1.pdf");
        pdf.put("is_paid", true); pdf.put("is_active", true); pdf.put("order_by", 1);
        store.collection("courses_v2").document("set1").collection("category").document("cat1").collection("pdf").document("p1").set(pdf);

        AppNavigator.selectedCourseName = backend.baseUrl();
        HomeNewActivityLiveClasses home = start(HomeNewActivityLiveClasses.class, new Intent()).get();
        idle(500);
        startedScreens();
        System.out.println("ACCESS " + AppNavigator.accessLevel);
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav_home)).setSelectedItemId(R.id.navigation_courses);
        idle(500);
        shot(home, "user-courses");
        RecyclerView rv = rows(home, R.id.recyclerView);
        System.out.println("COURSE ROWS " + rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        com.braviria.techiapplib.course.user_home.LiveClassCatActivity cats = next(com.braviria.techiapplib.course.user_home.LiveClassCatActivity.class);
        shot(cats, "user-cats");
        rows(cats, R.id.recycler_view_pdf_set).findViewHolderForAdapterPosition(0).itemView.performClick();
        com.braviria.techiapplib.course.user_home.LiveClassContentActivity content = next(com.braviria.techiapplib.course.user_home.LiveClassContentActivity.class);
        idle(500);
        shot(content, "user-content");
        RecyclerView vids = content.findViewById(R.id.viewPagerLiveClass).findViewById(R.id.recycler_view_pdf_set);
        System.out.println("VIDS " + vids);
        vids.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        vids.layout(0, 0, 1080, vids.getMeasuredHeight());
        vids.findViewHolderForAdapterPosition(0).itemView.performClick();
        toast();
        Intent player = nextStarted();
        System.out.println("PLAYER " + player + " " + player.getExtras());
        com.braviria.techiapplib.course.user_home.YoutubePlayerActivityExo p = start(com.braviria.techiapplib.course.user_home.YoutubePlayerActivityExo.class, player).get();
        waitReal(3000);
        shot(p, "player");
        toast();
        System.out.println("NEXT AFTER PLAYER " + startedScreens());
        type(p, R.id.inputComment, "When is the next class?");
        p.findViewById(R.id.send_comment).performClick();
        idle(); waitReal(500);
        toast();
        RecyclerView comments = rows(p, R.id.recyclerViewComments);
        System.out.println("COMMENTS " + comments.getAdapter().getItemCount());
        System.out.println("STORED " + store.collection("comments").document("DEMOvideo01").collection("video_comments").get().getResult().getDocuments().get(0).getData());
        shot(p, "player-comment");
        ((androidx.viewpager.widget.ViewPager) content.findViewById(R.id.viewPagerLiveClass)).setCurrentItem(1);
        idle(300);
        shot(content, "user-pdf-tab");
        androidx.viewpager.widget.ViewPager vp = content.findViewById(R.id.viewPagerLiveClass);
        android.view.View page = ((androidx.fragment.app.FragmentActivity) content).getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView prs = page.findViewById(R.id.recycler_view_pdf_set);
        prs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        prs.layout(0, 0, 1080, prs.getMeasuredHeight());
        System.out.println("PDF ROWS " + prs.getAdapter().getItemCount());
        prs.findViewHolderForAdapterPosition(0).itemView.performClick();
        toast();
        Intent svc = shadowOf(app).getNextStartedService();
        System.out.println("SERVICE " + svc + " " + (svc == null ? null : svc.getExtras()));
        Robolectric.buildService(com.braviria.techiapplib.ForegroundServicePDF.class, svc).create().startCommand(0, 1);
        waitReal(6000);
        Intent view = nextStarted();
        System.out.println("VIEWER " + view + " " + (view == null ? null : view.getExtras()));
        PDFViewActivity viewer = start(PDFViewActivity.class, view).get();
        idle(); waitReal(1000);
        toast();
        System.out.println("VIEWER finishing " + viewer.isFinishing());
        shot(viewer, "viewer");
    }
}
