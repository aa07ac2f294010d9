package com.braviria.techiapplib.testquiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.AppHost;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.home.appWiseHome.HomeAzad;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTestFlow extends AppHost {
    static { System.setProperty("java.vm.name", "Dalvik"); }
    static int n;
    static void shot(Activity a, String name) {
        try {
            View v = a.getWindow().getDecorView();
            if (v.getWidth() == 0) return;
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            new File("/tmp/shots-b-test").mkdirs();
            try (FileOutputStream f = new FileOutputStream(String.format("/tmp/shots-b-test/%02d-%s.png", ++n, name))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (v.getVisibility() == View.VISIBLE) System.out.println(ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void explore() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        start(com.braviria.keytosucessapp.SplashActivity.class, new Intent());
        waitReal(2500);
        Intent next = nextStarted();
        System.out.println("NEXT " + next);
        HomeAzad home = Robolectric.buildActivity(HomeAzad.class, next).setup().get();
        waitReal(1500);
        shot(home, "home");
        BottomNavigationView bar = home.findViewById(R.id.bottomNavHome);
        System.out.println("BAR " + bar);
        bar.setSelectedItemId(R.id.testsTab);
        waitReal(1500);
        shot(home, "tests-tab");
        RecyclerView courses = home.findViewById(R.id.recycler_view_course);
        courses.getChildAt(0).performClick();
        Activity sets = next("sets");
        dump(sets.getWindow().getDecorView(), "");
        RecyclerView setList = sets.findViewById(R.id.recycler_view);
        setList.getChildAt(0).performClick();
        Activity cats = next("cats");
        dump(cats.getWindow().getDecorView(), "");
        RecyclerView catList = cats.findViewById(R.id.recycler_view);
        catList.getChildAt(0).findViewById(R.id.actionButton).performClick();
        Activity popup = next("popup");
        dump(popup.getWindow().getDecorView(), "");
        popup.findViewById(R.id.start_button).performClick();
        Activity test = next("test");
        dump(test.getWindow().getDecorView(), "");
        test.findViewById(R.id.option2_layout).performClick();
        test.findViewById(R.id.next_button).performClick();
        idle(); shot(test, "q2");
        test.findViewById(R.id.option3_layout).performClick();
        test.findViewById(R.id.show_panel_icon).performClick();
        idle(); shot(test, "panel");
        dump(test.getWindow().getDecorView(), "");
        test.findViewById(R.id.submit_button).performClick();
        idle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shotV(d.getWindow().getDecorView(), "submit-dialog");
        ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Activity result = next("result");
        dump(result.getWindow().getDecorView(), "");
        result.findViewById(R.id.viewSolutionButton).performClick();
        Activity soln = next("soln");
        dump(soln.getWindow().getDecorView(), "");
    }

    @Test
    public void quiz() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        start(com.braviria.keytosucessapp.SplashActivity.class, new Intent());
        waitReal(2500);
        Intent next = nextStarted();
        HomeAzad home = Robolectric.buildActivity(HomeAzad.class, next).setup().get();
        waitReal(1000);
        com.google.android.material.navigation.NavigationView nav = home.findViewById(R.id.navView);
        nav.getMenu().performIdentifierAction(R.id.navQuiz, 0);
        Activity sets = next("quizsets");
        dump(sets.getWindow().getDecorView(), "");
        RecyclerView setList = sets.findViewById(R.id.cat_list);
        setList.getChildAt(0).performClick();
        Activity cats = next("quizcats");
        org.robolectric.android.controller.ActivityController<? extends Activity> catsC = last;
        dump(cats.getWindow().getDecorView(), "");
        RecyclerView catList = cats.findViewById(R.id.catList);
        catList.getChildAt(0).findViewById(R.id.categoryButton).performClick();
        Activity quiz = next("quiz");
        dump(quiz.getWindow().getDecorView(), "");
        quiz.findViewById(R.id.option2_text).performClick();
        waitReal(500); shot(quiz, "answered-right");
        quiz.findViewById(R.id.next_button).performClick();
        quiz.findViewById(R.id.option1_text).performClick();
        waitReal(500); shot(quiz, "answered-wrong");
        quiz.findViewById(R.id.submit_text).performClick();
        waitReal(500);
        System.out.println("FINISHING " + quiz.isFinishing());
        catsC.pause().resume(); idle();
        System.out.println("PRIO " + new com.braviria.techiapplib.util.SessionPrefs(app).getPriority("1") + " time " + new com.braviria.techiapplib.util.SessionPrefs(app).getQuizRemainingTime("1"));
        shot(cats, "cats-after-leave");
        dump(catList, "");
        catList.getChildAt(0).findViewById(R.id.categoryButton).performClick();
        quiz = next("quiz-resumed");
        dump(quiz.findViewById(R.id.progress_text), "");
        dump(quiz.findViewById(R.id.timer_text), "");
        quiz.findViewById(R.id.option3_text).performClick();
        waitReal(300);
        quiz.findViewById(R.id.next_button).performClick();
        quiz.findViewById(R.id.option1_text).performClick();
        waitReal(300);
        quiz.findViewById(R.id.next_button).performClick();
        Activity res = next("quiz-result");
        dump(res.getWindow().getDecorView(), "");
    }

    org.robolectric.android.controller.ActivityController<? extends Activity> last;
    Activity next(String name) throws Exception {
        idle();
        Intent i = nextStarted();
        System.out.println("NEXT " + name + " " + i + " " + (i == null ? "" : i.getExtras()));
        last = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup();
        Activity a = last.get();
        waitReal(1500);
        shot(a, name);
        return a;
    }
    static void shotV(View v, String name) {
        try {
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            try (FileOutputStream f = new FileOutputStream(String.format("/tmp/shots-b-test/%02d-%s.png", ++n, name))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
        } catch (Exception e) { e.printStackTrace(); }
}
    }
