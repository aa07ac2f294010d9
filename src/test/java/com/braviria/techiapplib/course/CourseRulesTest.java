/*
 * Checks how the course screens act on the active and paid flags. A free PDF is handed to an
 * outside PDF app by its URL. An admin switching a category off hides it from the user's category
 * list. Saving an edit to an inactive set leaves it inactive.
 */
package com.braviria.techiapplib.course;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Switch;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.course.user_home.LiveClassCatActivity;
import com.braviria.techiapplib.course.user_home.LiveClassContentActivity;
import com.braviria.techiapplib.course.user_home.PdfListFragment;

import org.junit.Test;

/** The flags the course screens keep and read: active, free, paid. */
public class CourseRulesTest extends CourseScreens {

    @Test
    public void freeCoursePdfOpensInAPdfApp() {
        trialUser();
        course();
        // Only the PDF is made free; the course and category stay paid and IS_PURCHASED is false
        // below.
        category().collection("pdf").document("p1").update("is_paid", false);
        home();
        LiveClassContentActivity content = start(LiveClassContentActivity.class, new Intent()
                .putExtra("SET_ID", "set1").putExtra("CAT_ID", "cat1").putExtra("IS_PURCHASED", false)).get();
        idle();
        // The second fragment of the content screen is its PDF list.
        PdfListFragment pdfs = (PdfListFragment) content.getSupportFragmentManager().getFragments().get(1);
        row(rows(pdfs.requireView().findViewById(R.id.recycler_view_pdf_set)), 0).performClick();

        Intent open = nextStarted();
        // A free PDF goes straight to a view intent for its backend URL with the PDF type, not
        // through the download service.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(backend.baseUrl() + "user/frontend/web/uploads/notes1.pdf", open.getDataString());
        assertEquals("application/pdf", open.getType());
    }

    @Test
    public void categorySwitchedOffByTheAdminIsHiddenFromUsers() {
        user(true);
        home();
        course();
        PdfCatActivity cats = start(PdfCatActivity.class, new Intent().putExtra("SET_ID", "set1")).get();
        idle();
        row(rows(cats, R.id.recycler_view_pdf_set), 0).performClick();
        // For a category row in the admin list, item 0 opens its editor.
        choose(0);
        AddPDFCatActivity editor = next(AddPDFCatActivity.class);
        ((Switch) editor.findViewById(R.id.switchEnable)).setChecked(false);
        editor.findViewById(R.id.btnSaveCatData).performClick();
        idle();

        assertEquals(false, category().get().getResult().get("is_active"));
        LiveClassCatActivity userList = start(LiveClassCatActivity.class, new Intent().putExtra("SET_ID", "set1")).get();
        idle();
        // The user's category list shows no rows once its only category is inactive.
        assertEquals(0, rows(userList, R.id.recycler_view_pdf_set).getAdapter().getItemCount());
    }

    @Test
    public void editingAnInactiveSetKeepsItInactive() {
        user(true);
        home();
        course();
        store.collection("courses_v2").document("set1").update("is_active", false);
        PDFSetActivity sets = start(PDFSetActivity.class, new Intent()).get();
        idle();
        row(rows(sets, R.id.recycler_view_pdf_set), 0).performClick();
        // For a set row, item 1 opens the set editor, whereas item 0 opens the set's categories.
        choose(1);
        AddPDFSetActivity editor = next(AddPDFSetActivity.class);
        type(editor, R.id.inputPriceDiscount, "399");
        editor.findViewById(R.id.btnSave).performClick();
        idle();

        assertEquals(399.0, ((Number) store.collection("courses_v2").document("set1").get().getResult().get("special_price")).doubleValue(), 0);
        // The save stores the new price but does not turn the set back on.
        assertEquals(false, store.collection("courses_v2").document("set1").get().getResult().get("is_active"));
    }
}
