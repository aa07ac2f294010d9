package com.braviria.techiapplib.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.braviria.AppHost;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.util.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ZzTimeScratch extends AppHost {
    static { System.setProperty("java.vm.name", "Dalvik"); }

    @Test
    public void explore() throws Exception {
        loggedInUser("9876543210", "admin-1", "");
        AppUtils.isAdmin = true;
        File pdf = new File(app.getCacheDir(), "picked.pdf");
        try (FileOutputStream o = new FileOutputStream(pdf)) { o.write("%PDF-1.4\n%%EOF\n".getBytes()); }
        Activity tt = start(TimeTableActivity.class, new Intent()).get();
        idle();
        System.out.println("TT add vis=" + tt.findViewById(R.id.ivAdd).getVisibility());
        tt.findViewById(R.id.ivAdd).performClick();
        Intent pick = shadowOf(tt).getNextStartedActivityForResult().intent;
        System.out.println("TT pick " + pick);
        shadowOf(tt).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        waitReal(3000);
        System.out.println("TT toast " + ShadowToast.getTextOfLatestToast() + " shown=" + ShadowToast.shownToastCount());
        System.out.println("TT doc " + store.collection("app_details_v2").document("timetable"));
        System.out.println("TT started " + startedScreens() + " finishing=" + tt.isFinishing());
        AppUtils.isAdmin = false;
        Activity user = start(TimeTableActivity.class, new Intent()).get();
        waitReal(3000);
        Intent next = nextStarted();
        System.out.println("TT user next " + next + " path=" + (next == null ? null : next.getStringExtra("PDF_PATH")) + " finishing=" + user.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast());
    }
}
