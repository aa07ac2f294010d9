/*
 * Runs the admin's user look-up on AdminUserManagmentActivity. The student goes into users_v2 and
 * the purchases into purchase_course_history_v2, both keyed by mobile number. A search with a
 * valid number then fills the name, the email and a list of only that number's purchases.
 * Malformed or unknown numbers get a toast instead. The add-student screen is reached from
 * HomeGeneralUnifox's drawer.
 */
package com.braviria.techiapplib.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.home.activityHome.bannersHome.HomeGeneralUnifox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** An admin looks a user up by mobile number and sees the courses the user bought. */
public class AdminUsersTest extends AdminScreens {

    @Test
    public void adminLooksUpAUsersCoursePurchases() {
        user(true);
        Map<String, Object> student = new HashMap<>();
        student.put("first_name", "Ravi");
        student.put("last_name", "Kumar");
        student.put("email", "ravi@example.com");
        student.put("mobile_number", "9123456780");
        // document() without an id makes a generated id, so the screen must find the student by
        // mobile_number and not by document id.
        store.collection("users_v2").document().set(student);
        purchase("9123456780", "SSC CGL 2025");
        purchase("9123456780", "Bank PO Prelims");
        // Another number's purchase must be left out, which is why the list holds 2 rows and not
        // 3.
        purchase("9000000001", "Someone else's course");

        AdminUserManagmentActivity screen = fromDrawer(home(), R.id.nav_user_management, AdminUserManagmentActivity.class);
        type(screen, R.id.inputMobile, "9123456780");
        screen.findViewById(R.id.search_user_btn).performClick();
        idle();
        assertEquals("Name: Ravi", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Email: ravi@example.com", ((TextView) screen.findViewById(R.id.tvEmail)).getText().toString());
        RecyclerView rows = rows(screen, R.id.recyclerViewUserDetails);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("SSC CGL 2025", ((TextView) row(rows, 0).findViewById(R.id.title)).getText().toString());
        // The toast text includes a trailing space, and assertEquals compares it exactly.
        assertEquals("2 Purchased Course Found ", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts purchases within one test and gives each document the id purchase-1, purchase-2 and
     * so on, in call order.
     */
    private int purchases;

    /**
     * Ids compare as strings, so call order decides list order only up to purchase-9; purchase-10
     * would sort before purchase-2.
     */
    private void purchase(String mobile, String title) {
        Map<String, Object> bought = new HashMap<>();
        bought.put("course_title", title);
        bought.put("course_type", "course");
        bought.put("mobile_number", mobile);
        bought.put("is_active", true);
        bought.put("purchase_price", 499.0);
        // Firestore lists a query's documents by id.
        store.collection("purchase_course_history_v2").document("purchase-" + ++purchases).set(bought);
    }

    @Test
    public void unknownOrShortNumbersFindNobody() {
        user(true);
        home();
        AdminUserManagmentActivity screen = start(AdminUserManagmentActivity.class, new Intent()).get();
        // Five digits are rejected as malformed before any look-up.
        type(screen, R.id.inputMobile, "91234");
        screen.findViewById(R.id.search_user_btn).performClick();
        idle();
        assertEquals("Enter a valid 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.inputMobile, "9111111111");
        screen.findViewById(R.id.search_user_btn).performClick();
        idle();
        // A well-formed number with no user gives this toast and leaves the name field hidden.
        assertEquals("No User Found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.tvName).getVisibility());
    }

    @Test
    public void addStudentScreenOpensFromTheDrawer() {
        user(true);
        HomeGeneralUnifox home = start(HomeGeneralUnifox.class, new Intent()).get();
        // Same wait as home(), for this Home's own admin look-up, before its drawer is used.
        idle(500);
        startedScreens();
        assertFalse(fromDrawer(home, R.id.nav_permission, AddStudentToCourse.class).isFinishing());
    }
}
