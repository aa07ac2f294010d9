/*
 * Each test checks that a conversion screen refuses or fails without side effects when it is used
 * out of order or has nothing to work on: it reads the toast the screen shows last, then checks
 * that the store was left as it was.
 */
package com.braviria.techiapplib.v2ConvertBackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braviria.techiapplib.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The guards and failure paths the conversion screens rest on. */
public class BackupRulesTest extends BackupScreens {

    @Test
    public void purchasesAreNotImportedBeforeTheUsersAreFetched() {
        put("users_info/u1", "firstName", "Asha", "mobile_number", "+919876543210");
        put("purchase_history/+919876543210/course_purchase/x1", "courseId", "set-1", "paymentAmount", "499", "active", true);

        // The users button is never tapped before purchase history, so the purchase step has no
        // user list to match the stored purchase against.
        tap(open(BackupActivity.class), R.id.btnPurchaseHistoryBAckup);

        assertEquals("Fetch User List First", ShadowToast.getTextOfLatestToast());
        // The empty collection shows the refusal wrote nothing, even though a matching active
        // purchase exists.
        assertTrue(all("payment_details_v2").isEmpty());
    }

    @Test
    public void replacingAVideoThatIsNotStoredCreatesNothing() {
        // Nothing is put in the store, so no video was loaded and there is none to replace.
        tap(open(BackupActivityV3ReplaceYoutubeToDOServer.class), R.id.btnHomeBannerBackup);

        assertEquals("Failed On 0", ShadowToast.getTextOfLatestToast());
        // The failure must not leave a new video document behind.
        assertFalse(read(BackupTest.SET + "/video/video-1").exists());
    }

    @Test
    public void commentsAreNotTouchedBeforeTheVideosAreFetched() {
        put("comments/555", "commentEnabled", true, "adminCommentOnly", true);

        // The course button is never tapped first, so the screen has no video list and must leave
        // every comment document untouched.
        tap(open(BackupActivityV3AllCommentDisable.class), R.id.btnHomeVideoBackup);

        assertEquals("Error : Video Data is Empty", ShadowToast.getTextOfLatestToast());
        assertEquals(true, read("comments/555").getBoolean("commentEnabled"));
    }
}
