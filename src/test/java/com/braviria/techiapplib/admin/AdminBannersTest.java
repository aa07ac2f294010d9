/*
 * Signs in as an admin and drives the banner screens through the drawer, the list screens and
 * their editors, checking both the documents written to the store and the rows the lists show.
 * Each flow opens a list, clicks add or a row's thumbnail, takes the editor that this click
 * started, fills it in, submits, idles, and then reads the collection directly. A fresh list
 * activity is started afterwards so that its rows reflect what was stored.
 */
package com.braviria.techiapplib.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.admin.selections.AdminSelectionsBannerActivity;
import com.braviria.techiapplib.admin.selections.ViewSelectionsBannerActivity;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Test;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An admin makes, changes and removes home banners and selection banners; the lists show them. */
public class AdminBannersTest extends AdminScreens {

    /**
     * Every document in the collection, as read back from the store.
     */
    private List<DocumentSnapshot> docs(String collection) {
        QuerySnapshot snapshot = store.collection(collection).get().getResult();
        return snapshot.getDocuments();
    }

    @Test
    public void adminAddsHomeBannerAndTheListShowsIt() throws Exception {
        user(true);
        ViewHomeBannerActivity list = fromDrawer(home(), R.id.nav_home_banners, ViewHomeBannerActivity.class);
        list.findViewById(R.id.iv_add_data).performClick();
        AdminHomeBannerActivity editor = next(AdminHomeBannerActivity.class);
        // The title keeps its HTML markup; it is stored verbatim and the list renders it, which
        // html() reads back.
        editTitle(editor, R.id.banner_title_et, "<b>Batch 2025</b> starts");
        pickImage(editor, R.id.banner_iv, RED);
        type(editor, R.id.inputOffer, "NEW");
        type(editor, R.id.inputIndex, "2");
        editor.findViewById(R.id.admin_validate_home_banner_btn).performClick();
        idle();

        List<DocumentSnapshot> saved = docs("home_banner_v2");
        assertEquals(1, saved.size());
        DocumentSnapshot banner = saved.get(0);
        assertEquals("<b>Batch 2025</b> starts", banner.getString("title"));
        assertEquals("NEW", banner.getString("sticker"));
        // order_by is read as a Number so that the check does not depend on whether it is stored
        // as a Long or an Integer; typing "2" gives 2.
        assertEquals(2L, ((Number) banner.get("order_by")).longValue());
        assertEquals(true, banner.get("is_active"));
        // image_url is a file URI whose path has to point at a non-empty file holding the picked
        // image.
        assertTrue(new File(Uri.parse(banner.getString("image_url")).getPath()).length() > 0);
        // A successful save closes the editor.
        assertTrue(editor.isFinishing());

        // A new list instance, so the rows come from the saved data rather than from the first
        // list.
        ViewHomeBannerActivity again = start(ViewHomeBannerActivity.class, new Intent()).get();
        idle();
        RecyclerView rows = rows(again, R.id.listHomeBanner);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(html(row(rows, 0)).contains("<b>Batch 2025</b> starts"));
        assertEquals("NEW", ((TextView) row(rows, 0).findViewById(R.id.sticker)).getText().toString());
    }

    @Test
    public void adminEditsThenDeletesHomeBannerFromTheList() throws Exception {
        user(true);
        // Orders 1 and 2 put b1 in row 0 before the edit.
        seedBanner("home_banner_v2", "b1", "<i>Old</i>", 1);
        seedBanner("home_banner_v2", "b2", "Second", 2);
        ViewHomeBannerActivity list = fromDrawer(home(), R.id.nav_home_banners, ViewHomeBannerActivity.class);
        RecyclerView rows = rows(list, R.id.listHomeBanner);
        row(rows, 0).findViewById(R.id.thumbnail).performClick();
        AdminHomeBannerActivity editor = next(AdminHomeBannerActivity.class);
        // The editor shows the title as rendered text: "<i>Old</i>" appears as "Old".
        assertEquals("Old", ((TextView) editor.findViewById(R.id.banner_title_et)).getText().toString());
        type(editor, R.id.inputIndex, "5");
        editor.findViewById(R.id.admin_validate_home_banner_btn).performClick();
        idle();
        DocumentSnapshot b1 = store.collection("home_banner_v2").document("b1").get().getResult();
        assertEquals(5L, ((Number) b1.get("order_by")).longValue());
        // Changing only the order keeps the stored title, with its markup, and the stored image
        // URL, because no new image was picked.
        assertEquals("<i>Old</i>", b1.getString("title"));
        assertEquals("file:///nowhere/banner.png", b1.getString("image_url"));

        ViewHomeBannerActivity again = start(ViewHomeBannerActivity.class, new Intent()).get();
        idle();
        rows = rows(again, R.id.listHomeBanner);
        // With b1 moved to order 5, "Second" (order 2) is now row 0, so row 1 is b1.
        assertTrue(html(row(rows, 0)).contains("Second"));
        row(rows, 1).findViewById(R.id.thumbnail).performClick();
        AdminHomeBannerActivity second = next(AdminHomeBannerActivity.class);
        second.findViewById(R.id.delete_banner_fab).performClick();
        idle();
        // Deleting from the editor removes b1 and leaves only b2.
        assertFalse(store.collection("home_banner_v2").document("b1").get().getResult().exists());
        assertEquals(1, docs("home_banner_v2").size());
    }

    @Test
    public void adminAddsSelectionBannerAndEveryUserSeesIt() throws Exception {
        user(true);
        ViewSelectionsBannerActivity list = fromDrawer(home(), R.id.nav_praesertim_curas, ViewSelectionsBannerActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ivAdd).getVisibility());
        list.findViewById(R.id.ivAdd).performClick();
        AdminSelectionsBannerActivity editor = next(AdminSelectionsBannerActivity.class);
        editTitle(editor, R.id.et_title, "<h3>Selected: Ravi</h3>");
        pickImage(editor, R.id.iv_selection_header, BLUE);
        type(editor, R.id.inputIndex, "1");
        editor.findViewById(R.id.btnSubmit).performClick();
        idle();
        List<DocumentSnapshot> saved = docs("data_selections_banner");
        assertEquals(1, saved.size());
        assertEquals("<h3>Selected: Ravi</h3>", saved.get(0).getString("title"));

        // Clears the admin flag so the next list is seen as an ordinary user sees it.
        com.braviria.techiapplib.util.AppUtils.isAdmin = false;
        ViewSelectionsBannerActivity userList = start(ViewSelectionsBannerActivity.class, new Intent()).get();
        idle();
        // Ordinary users get no add button but still see the banner.
        assertEquals(View.GONE, userList.findViewById(R.id.ivAdd).getVisibility());
        RecyclerView rows = rows(userList, R.id.listHomeBanner);
        assertTrue(html(row(rows, 0)).contains("Selected: Ravi"));
    }

    @Test
    public void adminEditsThenDeletesSelectionBanner() throws Exception {
        user(true);
        seedBanner("data_selections_banner", "s1", "Topper", 1);
        // A different drawer item opens the same selection list.
        ViewSelectionsBannerActivity list = fromDrawer(home(), R.id.nav_special_selections, ViewSelectionsBannerActivity.class);
        RecyclerView rows = rows(list, R.id.listHomeBanner);
        row(rows, 0).findViewById(R.id.thumbnail).performClick();
        AdminSelectionsBannerActivity editor = next(AdminSelectionsBannerActivity.class);
        type(editor, R.id.inputOffer, "Rank 1");
        editor.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("Rank 1", store.collection("data_selections_banner").document("s1").get().getResult().getString("sticker"));
        // Restarts the editor with its own intent so that its delete control is used on the same
        // document, s1.
        editor = start(AdminSelectionsBannerActivity.class, editor.getIntent()).get();
        editor.findViewById(R.id.iv_delete_set).performClick();
        idle();
        assertEquals(0, docs("data_selections_banner").size());
    }

    /**
     * Writes a banner with an empty sticker, marked active, with an image URL that the edit test
     * later expects to be unchanged; order_by is stored as an int.
     */
    private void seedBanner(String collection, String id, String title, int order) {
        Map<String, Object> banner = new HashMap<>();
        banner.put("title", title);
        banner.put("sticker", "");
        banner.put("image_url", "file:///nowhere/banner.png");
        banner.put("is_active", true);
        banner.put("order_by", order);
        store.collection(collection).document(id).set(banner);
    }
}
