/*
 * Each test seeds the store with the old-format documents a conversion screen expects, taps that
 * screen's buttons in the order the conversion needs, then reads the new collections back field by
 * field. Together the tests show how field names, types and values are rewritten: string prices
 * become doubles, free flags are inverted into paid flags, and phone prefixes are stripped. Some
 * screens write nothing and only print or log JSON; those tests capture standard output or read
 * the log instead of the store.
 */
package com.braviria.techiapplib.v2ConvertBackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braviria.techiapplib.R;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** Each admin conversion screen, started by its class name, run on data put in the store. */
public class BackupTest extends BackupScreens {

    /**
     * A category path under a fixed course id; the video tests below put their videos under it.
     */
    static final String SET = "courses_v2/SET_12_Aug_2020_04_45_42/category/cat-1";

    @Test
    public void v1CoursesAndHomeContentAreCopiedIntoV2() {
        // Prices are stored as strings here; the assertions below expect them converted into
        // doubles under new names: MRP becomes price and discountedPrice becomes special_price.
        put("data_live_class/set-1", "id", "set-1", "title", "Dream Batch", "image_url", "set.png",
                "MRP", "999", "discountedPrice", "499", "paid", true, "orderBy", 2);
        put("data_live_class/set-1/category/cat-1", "id", "cat-1", "title", "Polity", "image_url", "cat.png", "orderBy", 1);
        // free true on this PDF must come out as is_paid false, so the flag is inverted rather
        // than copied.
        put("data_live_class/set-1/category/cat-1/pdf_data/p1", "title", "Chapter 1", "subTitle", "Intro",
                "pdfUrl", "https://files.example/ch1.pdf", "enable", true, "free", true, "orderBy", 1);
        // free false on this video comes out as is_paid true; youtubeVideoId is expected under
        // video_url, with video_type set to youtube.
        put("data_live_class/set-1/category/cat-1/video_data/v1", "title", "Lecture 1", "subTitle", "Basics",
                "youtubeVideoId", "abc123", "liveVideo", false, "enabled", true, "free", false, "orderBy", 1);
        put("data_home_banner/b1", "titleHtml", "<b>Offer</b>", "offerTitle", "50% off", "imageSrc", "banner.png", "enabled", true);
        put("data_home_videos/h1", "titleHtml", "Welcome", "offerTitle", "New", "imageSrc", "thumb.png", "videoId", "xyz789");

        BackupActivity screen = open(BackupActivity.class);
        // Courses, banners and home videos are converted by three separate buttons; each one
        // writes its own target collection.
        tap(screen, R.id.btnCourseBackup);
        tap(screen, R.id.btnHomeBannerBackup);
        tap(screen, R.id.btnHomeVideoBackup);

        DocumentSnapshot root = read("courses_v2/set-1");
        assertEquals("Dream Batch", root.getString("title"));
        // A delta of 0 demands the exact value, so the string "999" must parse to 999.0 and not be
        // rounded.
        assertEquals(999.0, (Double) root.get("price"), 0);
        assertEquals(499.0, (Double) root.get("special_price"), 0);
        assertEquals(true, root.getBoolean("is_paid"));
        // The integer orderBy is read back as a Long under order_by.
        assertEquals(2L, (long) (Long) root.get("order_by"));
        assertEquals("Polity", read("courses_v2/set-1/category/cat-1").getString("title"));
        DocumentSnapshot pdf = only("courses_v2/set-1/category/cat-1/pdf");
        assertEquals("https://files.example/ch1.pdf", pdf.getString("pdf_url"));
        assertEquals(false, pdf.getBoolean("is_paid"));
        DocumentSnapshot video = only("courses_v2/set-1/category/cat-1/video");
        assertEquals("abc123", video.getString("video_url"));
        assertEquals("youtube", video.getString("video_type"));
        assertEquals(true, video.getBoolean("is_paid"));
        DocumentSnapshot banner = only("home_banner_v2");
        assertEquals("<b>Offer</b>", banner.getString("title"));
        assertEquals("banner.png", banner.getString("image_url"));
        DocumentSnapshot homeVideo = only("home_videos_v2");
        assertEquals("xyz789", homeVideo.getString("video_url"));
        assertEquals("thumb.png", homeVideo.getString("thumb_url"));
    }

    @Test
    public void activeV1PurchasesOfFetchedUsersBecomePaymentDetails() {
        put("users_info/u1", "firstName", "Asha", "mobile_number", "+919876543210");
        put("purchase_history/+919876543210/course_purchase/x1", "courseId", "set-1", "courseName", "Dream Batch",
                "paymentAmount", "499", "paymentDetails", "pay_001", "active", true);
        // This purchase is inactive, so only the x1 purchase may become a payment detail; only()
        // fails if both are written.
        put("purchase_history/+919876543210/course_purchase/x2", "courseId", "set-2", "courseName", "Old Batch",
                "paymentAmount", "99", "paymentDetails", "pay_000", "active", false);

        BackupActivity screen = open(BackupActivity.class);
        // Users must be fetched before purchases, because the purchase step refuses to run without
        // a user list.
        tap(screen, R.id.btnUserBackup);
        tap(screen, R.id.btnPurchaseHistoryBAckup);

        DocumentSnapshot paid = only("payment_details_v2");
        assertEquals("set-1", paid.getString("course_id"));
        assertEquals("course", paid.getString("course_type"));
        // The stored number +919876543210 comes out as 9876543210: the country prefix is stripped.
        assertEquals("9876543210", paid.getString("mobile_number"));
        assertEquals("Offline_Import", paid.getString("payment_source"));
        assertEquals(499.0, (Double) paid.get("purchase_price"), 0);
        assertEquals("pay_001", paid.getString("transaction_id"));
        assertEquals(true, paid.getBoolean("is_active"));
    }

    @Test
    public void purchasesAreSplitByTypeWithAYearOfValidity() {
        // Four purchases, one for each course_type. The course, category and notes types each land
        // in their own history collection, while the test purchase does not appear among course
        // histories, since that collection must hold exactly one document.
        put("payment_details_v2/a", "course_id", "set-1", "course_type", "course", "mobile_number", "9876543210", "is_active", true);
        put("payment_details_v2/b", "category_id", "cat-1", "course_type", "category", "mobile_number", "9876543210", "is_active", true);
        put("payment_details_v2/c", "notes_id", "notes-1", "course_type", "notes/pdf", "mobile_number", "9876543210", "is_active", true);
        put("payment_details_v2/d", "course_id", "test-9", "course_type", "test", "mobile_number", "9876543210", "is_active", true);

        tap(open(BackupActivityPurchaseSplit.class), R.id.btnUserBackup);

        DocumentSnapshot course = only("purchase_course_history_v2");
        assertEquals("set-1", course.getString("course_id"));
        // Validity minus now, in whole days, truncated by the integer division. A validity exactly
        // 360 days ahead, read a few milliseconds later, gives 359, so both values are accepted.
        long days = (((Date) course.get("validity")).getTime() - System.currentTimeMillis()) / 86_400_000L;
        assertTrue(days >= 359 && days <= 360);
        assertEquals("cat-1", only("purchase_category_history_v2").getString("category_id"));
        assertEquals("notes-1", only("purchase_notes_history_v2").getString("notes_id"));
    }

    @Test
    public void usersAndTheirActivePurchasesAreLoggedAsJson() {
        // The users step logs the number with its +91 prefix as stored, while the purchase log
        // carries it without the prefix.
        put("users_info/u1", "firstName", "Asha", "mobile_number", "+919876543210");
        put("purchase_history/+919876543210/course_purchase/x1", "courseId", "set-1", "courseName", "Dream Batch",
                "paymentAmount", "499", "paymentDetails", "pay_001", "active", true);

        BackupActivityCsv screen = open(BackupActivityCsv.class);
        tap(screen, R.id.btnUserBackup);
        tap(screen, R.id.btnPurchaseHistoryBAckup);
        idle(80_000);

        // The first entry under the tag Testing holds the user list, serialized with the original
        // field name mobile_number.
        assertTrue(ShadowLog.getLogsForTag("Testing").get(0).msg.contains("\"mobile_number\":\"+919876543210\""));
        String purchases = ShadowLog.getLogsForTag("Testing_COURSE").get(0).msg;
        assertTrue(purchases.contains("\"courseId\":\"set-1\""));
        // The purchase log uses the old camel-case key names, mobileNumber and courseId, not the
        // v2 snake-case ones.
        assertTrue(purchases.contains("\"mobileNumber\":\"9876543210\""));
    }

    @Test
    public void bundledJsonBecomesUsersAndPurchases() throws Exception {
        // Only the course, category and notes documents come from the store; the names, numbers
        // and transaction ids asserted below are not put by this test, so they come from what the
        // screen loads itself. category_title Polity must match the stored category title.
        put("courses_v2/set-1", "title", "Dream Batch", "order_by", 1);
        put("courses_v2/set-1/category/cat-1", "title", "Polity", "order_by", 1);
        put("notes_v2/notes-1", "title", "Polity Notes", "order_by", 1);

        JsonBackupActivity screen = open(JsonBackupActivity.class);
        // Users are synced first, then the course list is loaded, and only then are course,
        // category and notes purchases imported.
        tap(screen, R.id.bt_User_sync);
        tap(screen, R.id.bt_CS_link_load);
        tap(screen, R.id.bt_CS_import);
        tap(screen, R.id.bt_Cat_import);
        tap(screen, R.id.bt_Note_import);

        DocumentSnapshot user = only("users_v2");
        assertEquals("Asha", user.getString("first_name"));
        assertEquals("Verma", user.getString("last_name"));
        assertEquals("9876543210", user.getString("mobile_number"));
        // The expected instant carries an explicit +0530 offset, so the comparison holds in any
        // device time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ").parse("2020-08-12 12:45:42+0530"), ((Date) user.get("created_at")));

        // Parsed with the default locale and zone; 11:59 PM is 23:59 local time, and the month
        // text "Dec." has to match that locale's short month form.
        Date validity = new SimpleDateFormat("MMM. dd, yyyy, hh:mm a", Locale.getDefault()).parse("Dec. 31, 2030, 11:59 PM");
        // Two course purchases are written, so each one is picked out by its transaction id;
        // get(0) throws if that id is missing.
        DocumentSnapshot asha = col("purchase_course_history_v2").whereEqualTo("transaction_id", "pay_set_0001").get().getResult().getDocuments().get(0);
        assertEquals("set-1", asha.getString("course_id"));
        assertEquals("9876543210", asha.getString("mobile_number"));
        assertEquals(validity, ((Date) asha.get("validity")));
        assertEquals(true, asha.getBoolean("is_active"));
        DocumentSnapshot ravi = col("purchase_course_history_v2").whereEqualTo("transaction_id", "pay_set_0002").get().getResult().getDocuments().get(0);
        assertEquals("9123456780", ravi.getString("mobile_number"));
        DocumentSnapshot category = only("purchase_category_history_v2");
        assertEquals("set-1", category.getString("course_id"));
        assertEquals("cat-1", category.getString("category_id"));
        assertEquals("Polity", category.getString("category_title"));
        DocumentSnapshot notes = only("purchase_notes_history_v2");
        assertEquals("notes-1", notes.getString("notes_id"));
        // Imported notes purchases carry course_type notes, not the notes/pdf form used in the
        // split test.
        assertEquals("notes", notes.getString("course_type"));
    }

    @Test
    public void youtubeVideosOfTheListedCoursesArePrintedAsJson() {
        put(SET, "title", "Polity", "order_by", 1);
        // The YouTube video is given as a path whose last segment is the id; the Vimeo video must
        // be left out of the output.
        put(SET + "/video/v1", "title", "Lecture 1", "video_type", "youtube", "video_url", "/videos/abc123");
        put(SET + "/video/v2", "title", "Live class", "video_type", "vimeo", "video_url", "/videos/555");

        capturePrinted();
        tap(open(BackupActivityV3VimeoVideosCreateJson.class), R.id.btnCourseBackup);
        // Undoes the escaped slashes that JSON output may carry, so the URLs can be matched as
        // plain text.
        String out = printed().replace("\\/", "/");

        // /videos/abc123 must become a watch URL ending in abc123; no closing quote is matched, so
        // text may follow the id. No course titled Dream Batch is put by this test, so course_name
        // must come from the screen's own course listing.
        assertTrue(out.contains("\"video_id\":\"https://www.youtube.com/watch?v=abc123"));
        assertTrue(out.contains("\"course_name\":\"Dream Batch\""));
        assertFalse(out.contains("Live class"));
    }

    @Test
    public void youtubeVideosAreSwitchedToTheServerCopies() {
        put(SET, "title", "Polity", "order_by", 1);
        put(SET + "/video/video-1", "title", "Lesson 1", "video_type", "youtube", "video_url", "abc123");

        // Capture covers only the first two taps: printed() restores standard output before the
        // third tap.
        capturePrinted();
        BackupActivityV3ReplaceYoutubeToDOServer screen = open(BackupActivityV3ReplaceYoutubeToDOServer.class);
        tap(screen, R.id.btnCourseBackup);
        // The second tap only computes and prints the server URL for each video; the store is
        // written by the third tap, after the printed mapping has been checked.
        tap(screen, R.id.btnHomeVideoBackup);
        assertTrue(printed().replace("\\/", "/").contains("\"output_do_server_video_url\":\"https://media.example/videos/abc123.mp4\""));
        tap(screen, R.id.btnHomeBannerBackup);

        DocumentSnapshot video = read(SET + "/video/video-1");
        assertEquals("https://media.example/videos/abc123.mp4", video.getString("video_url"));
        // The new type is DO_SERVER_ followed by the old video id, and the title is kept, so the
        // video document is updated rather than replaced.
        assertEquals("DO_SERVER_abc123", video.getString("video_type"));
        assertEquals("Lesson 1", video.getString("title"));
    }

    @Test
    public void commentsAreTurnedOffOnEveryVideoOfTheListedCourses() {
        // Each course gets one category with one video; one video URL is a path (/videos/555) and
        // the other a bare id (777), and both must map to a comments document named by that id.
        put("courses_v2/dNVlSU1AcbUtiLSRB7Ie/category/cat-1", "title", "Percentages", "order_by", 1);
        put("courses_v2/dNVlSU1AcbUtiLSRB7Ie/category/cat-1/video/v1", "title", "Lesson", "video_url", "/videos/555");
        put("courses_v2/fbckoTkpmDVV53syrsg9/category/cat-2", "title", "Algebra", "order_by", 1);
        put("courses_v2/fbckoTkpmDVV53syrsg9/category/cat-2/video/v2", "title", "Lesson", "video_url", "777");
        // The extra pinned field must be gone afterwards, since the whole map is compared: the
        // comment document is overwritten, not merged.
        put("comments/555", "commentEnabled", true, "adminCommentOnly", true, "pinned", "Ask here");

        tap(open(BackupActivityV3AllCommentDisable.class), R.id.btnCourseBackup);

        Map<String, Object> off = Map.of("adminCommentOnly", false, "commentEnabled", false);
        assertEquals(off, read("comments/555").getData());
        // No comments/777 document is put beforehand, so the screen has to create it with both
        // flags off.
        assertEquals(off, read("comments/777").getData());
    }
}
