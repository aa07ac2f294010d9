/*
 * Opens each admin form on its own as an admin and leaves one required input wrong or missing.
 * Each test then submits and checks the toast text and that the form's collection is still empty.
 * Only the field under test is bad, so that toast can only come from that rule.
 */
package com.braviria.techiapplib.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.admin.videos.AdminVideoHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The banner and video forms save nothing until title, image, order and video id are right. */
public class AdminFormRulesTest extends AdminScreens {

    /**
     * True when the collection holds no documents.
     */
    private boolean empty(String collection) {
        return store.collection(collection).get().getResult().isEmpty();
    }

    @Test
    public void bannerOrderMustBeANumber() throws Exception {
        user(true);
        home();
        AdminHomeBannerActivity form = start(AdminHomeBannerActivity.class, new Intent()).get();
        editTitle(form, R.id.banner_title_et, "Admissions open");
        pickImage(form, R.id.banner_iv, RED);
        // "first" does not parse as a number, so the order rule rejects the form.
        type(form, R.id.inputIndex, "first");
        form.findViewById(R.id.admin_validate_home_banner_btn).performClick();
        idle();
        assertEquals("Order By Must Be a Valid Number", ShadowToast.getTextOfLatestToast());
        assertTrue(empty("home_banner_v2"));
        // A rejected form stays open for correction.
        assertFalse(form.isFinishing());
    }

    @Test
    public void newBannerNeedsAPickedImage() {
        user(true);
        home();
        AdminHomeBannerActivity form = start(AdminHomeBannerActivity.class, new Intent()).get();
        editTitle(form, R.id.banner_title_et, "Admissions open");
        type(form, R.id.inputIndex, "1");
        form.findViewById(R.id.admin_validate_home_banner_btn).performClick();
        idle();
        assertEquals("Select IMAGE TO Upload", ShadowToast.getTextOfLatestToast());
        assertTrue(empty("home_banner_v2"));
    }

    /**
     * The title, image and order are valid; no video id is ever typed.
     */
    @Test
    public void videoNeedsAVideoId() throws Exception {
        user(true);
        home();
        AdminVideoHomeActivity form = start(AdminVideoHomeActivity.class, new Intent()).get();
        editTitle(form, R.id.et_div_title, "Mock test walkthrough");
        pickImage(form, R.id.iv_div_image, BLUE);
        type(form, R.id.inputIndex, "1");
        form.findViewById(R.id.btn_div_upload).performClick();
        idle();
        assertEquals("Video Id is blank", ShadowToast.getTextOfLatestToast());
        assertTrue(empty("home_videos_v2"));
    }
}
