/*
 * Follows a user through the course screens. From the Home's Courses tab it opens a course, then
 * its first category, then a tab of videos or PDFs. What happens next depends on the access the
 * test sets up: trialUser(), a purchase(...) record, or neither. A trial user plays the video and
 * comments; a buyer's PDF is downloaded by ForegroundServicePDF before the viewer opens. A user
 * with neither is sent to the payment screen at each paid level. Two more tests reach a bought
 * course from the drawer's My Courses and open a combo course that lists the others.
 */
package com.braviria.techiapplib.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.ForegroundServicePDF;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.course.user_home.LiveClassCatActivity;
import com.braviria.techiapplib.course.user_home.LiveClassContentActivity;
import com.braviria.techiapplib.course.user_home.YoutubePlayerActivityExo;
import com.braviria.techiapplib.home.HomeNewActivityLiveClasses;
import com.braviria.techiapplib.home.appWiseHome.HomeAzad;
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** A user browses the courses to a category's videos and PDFs; one who may not is sent to payment. */
public class CourseBrowseTest extends CourseScreens {

    /** The course list of the Home's Courses tab. */
    private RecyclerView coursesTab(HomeNewActivityLiveClasses home) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav_home)).setSelectedItemId(R.id.navigation_courses);
        // Half a second of idling lets the Courses tab load its list before rows are read.
        idle(500);
        return rows(home, R.id.recyclerView);
    }

    /** From the Courses tab through the course and its first category to the category's tabs. */
    private LiveClassContentActivity category1(HomeNewActivityLiveClasses home) {
        row(coursesTab(home), 0).performClick();
        LiveClassCatActivity cats = next(LiveClassCatActivity.class);
        row(rows(cats, R.id.recycler_view_pdf_set), 0).performClick();
        LiveClassContentActivity content = next(LiveClassContentActivity.class);
        idle(300);
        return content;
    }

    /** The list of a category tab: 0 videos, 1 PDFs. */
    private RecyclerView tab(LiveClassContentActivity content, int index) {
        ((ViewPager) content.findViewById(R.id.viewPagerLiveClass)).setCurrentItem(index);
        idle(300);
        // Takes the fragment at the same index as the page, so tab 0 is the video list and tab 1
        // the PDF list only while the fragments are kept in that order.
        return rows(content.getSupportFragmentManager().getFragments().get(index).requireView().findViewById(R.id.recycler_view_pdf_set));
    }

    @Test
    public void trialUserPlaysTheVideoAndPostsALiveComment() throws Exception {
        trialUser();
        course();
        HomeNewActivityLiveClasses home = home();
        // A trial user's paid course shows Enrolled even without a purchase record.
        assertEquals("Enrolled", text(row(coursesTab(home), 0), R.id.status_text));
        row(tab(category1(home), 0), 0).performClick();
        YoutubePlayerActivityExo player = next(YoutubePlayerActivityExo.class);
        // Real time for the player to resolve the video and reach the ready state checked below.
        waitReal(2500);

        Player playing = ((PlayerView) player.findViewById(R.id.youtubeVideoPlayer)).getPlayer();
        // The stored video_url DEMOvideo01 of type youtube ends up as a media URL on the stub
        // backend.
        assertEquals(backend.baseUrl() + "user/frontend/web/uploads/video1.mp4?itag=18",
                playing.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(playing.getPlayWhenReady());
        assertEquals(Player.STATE_READY, playing.getPlaybackState());
        type(player, R.id.inputComment, "When is the next class?");
        player.findViewById(R.id.send_comment).performClick();
        idle();
        assertEquals("When is the next class?", text(row(rows(player, R.id.recyclerViewComments), 0), R.id.commentText));
        // Comments are stored under the video's video_url value, DEMOvideo01, not under its
        // document id v1.
        assertEquals(1, store.collection("comments").document("DEMOvideo01").collection("video_comments").get().getResult().size());
    }

    @Test
    public void buyerReadsTheCategoryPdfOnceDownloaded() throws Exception {
        user(false);
        course();
        // Writes purchase_course_history_v2/pay-set1, active and valid for 30 days from now.
        purchase("course", "course_id", "set1");
        HomeNewActivityLiveClasses home = home();
        row(tab(category1(home), 1), 0).performClick();
        // Tapping the PDF only asks for the download service, so the test runs it as the system
        // would before looking for the viewer.
        runService(ForegroundServicePDF.class);
        // Polls every 500 ms, up to 20 times, that is up to 10 s, for the screen the app starts
        // once the file is fetched.
        Intent viewer = startedAfterDownload();

        assertEquals(PDFViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is handed the PDF's document id p1, and the download record below is looked
        // up by the same id.
        assertEquals("p1", viewer.getStringExtra("PDF_PATH"));
        // The PDF view's renderer (pdfium) is native and cannot load in the host: the screen is
        // checked up to the file it is given to show.
        assertFalse(start(PDFViewActivity.class, viewer).get().isFinishing());
        File file = new File(AppDatabase.getInstance(app).downloadRepository().findByUrl("p1").getUri());
        assertArrayEquals(bytes(PDF), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void userWhoMayNotIsSentToPayment() {
        user(false);
        course();
        HomeNewActivityLiveClasses home = home();
        View course = row(coursesTab(home), 0);
        course.findViewById(R.id.buy_label).performClick();
        PaymentDetailsFirebase buy = payment();
        assertEquals("set1", buy.getCourse_id());
        // The course's buy label charges the special price 499, not the 999 list price.
        assertEquals(499.0, buy.getPurchase_price(), 0);

        course.performClick();
        LiveClassCatActivity cats = next(LiveClassCatActivity.class);
        View category = row(rows(cats, R.id.recycler_view_pdf_set), 0);
        category.findViewById(R.id.action_button).performClick();
        buy = payment();
        assertEquals("category", buy.getCourse_type());
        assertEquals("cat1", buy.getCategory_id());
        // The category's own button charges its 199 price and carries the category type and id.
        assertEquals(199.0, buy.getPurchase_price(), 0);

        category.performClick();
        LiveClassContentActivity content = next(LiveClassContentActivity.class);
        row(tab(content, 0), 0).performClick();
        assertEquals("You Need To Enroll To This Course", ShadowToast.getTextOfLatestToast());
        // A paid video the user has not bought gives only a toast and starts no screen.
        assertNull(nextStarted());
    }

    private PaymentDetailsFirebase payment() {
        Intent intent = nextStarted();
        // Payment is asked for by an implicit intent whose action is the package name plus
        // .payment, carrying the details under PaymentDetailsNew.
        assertEquals(app.getPackageName() + ".payment", intent.getAction());
        return intent.getParcelableExtra("PaymentDetailsNew");
    }

    @Test
    public void myCoursesFromTheDrawerOpenTheBoughtCourse() {
        user(false);
        course();
        purchase("course", "course_id", "set1");
        // Gives the purchase record a plain title; the category screen's course name below must
        // equal it, while the set itself is titled with HTML.
        store.collection("purchase_course_history_v2").document("pay-set1").update("course_title", "SSC CGL");
        HomeAzad home = start(HomeAzad.class, new Intent()).get();
        idle(500);
        startedScreens();
        ((NavigationView) home.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.navMyCourse, 0);
        MyCourseActivity mine = next(MyCourseActivity.class);
        row(rows(mine, R.id.listMyCourse), 0).performClick();

        LiveClassCatActivity cats = next(LiveClassCatActivity.class);
        // The course name comes out as SSC CGL, matching the plain title on the purchase record.
        assertEquals("SSC CGL", cats.getCourseName());
        assertEquals("Enrolled", text(row(rows(cats, R.id.recycler_view_pdf_set), 0), R.id.action_button));
    }

    @Test
    public void comboCourseListsTheOtherCourses() {
        trialUser();
        course();
        // This document id makes the course open CourseHomeActivity instead of a category list;
        // order_by 0 places it ahead of set1 in the Courses tab.
        store.collection("courses_v2").document("IllWf5jxFPxGj3es5BxE").set(map("title", "All courses", "image_url", "",
                "is_paid", true, "special_price", 1999.0, "is_active", true, "order_by", 0));
        HomeNewActivityLiveClasses home = home();
        row(coursesTab(home), 0).performClick();
        CourseHomeActivity combo = next(CourseHomeActivity.class);
        RecyclerView courses = rows(combo, R.id.recyclerView);
        // The combo's list holds one row, set1, so the combo course itself is left out.
        assertEquals(1, courses.getAdapter().getItemCount());
        row(courses, 0).performClick();
        // The course name passed on is set1's stored title, HTML tags included.
        assertEquals("<b>SSC CGL</b>", next(LiveClassCatActivity.class).getCourseName());
    }
}
