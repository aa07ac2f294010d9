/*
 * Seeds the Firestore data the payment screens read: gateway settings, paid courses, categories
 * and notes, purchase history, and coupons. It also gives the tests helpers to drive
 * PaymentActivity and to read back what it wrote. Purchases and content go through the store
 * object, while coupons are written by an HTTP PATCH to the backend's Firestore REST path and read
 * back from backend records. Dates come from the current clock, so validity and trial times are
 * relative to when the test runs.
 */
package com.braviria.techiapplib.payment;

import android.content.Intent;


import com.braviria.AppHost;
import com.braviria.keytosucessapp.PaymentActivity;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What the payment and access tests share: the gateway settings, paid content, purchases and coupons. */
public abstract class PaymentHost extends AppHost {

    /**
     * The course id whose purchase opens every course and note set, and whose category purchases
     * open every category.
     */
    protected static final String UNLOCK_ALL = "IllWf5jxFPxGj3es5BxE";
    /**
     * Milliseconds in a day; because it is a long, day arithmetic stays in long even when
     * multiplied by an int.
     */
    protected static final long DAY = 86_400_000L;

    /** app_details_v2/razorpay_details as the owner fills it in. */
    protected void gateway(boolean active) {
        // Written under the fixed app_details_v2/razorpay_details path; is_active is the only
        // field the tests vary.
        Map<String, Object> razorpay = new HashMap<>();
        razorpay.put("key_id", "rzp_test_key");
        razorpay.put("key_secret", "secret");
        razorpay.put("header", "Basic cnpwX3Rlc3Rfa2V5OnNlY3JldA==");
        razorpay.put("is_active", active);
        store.collection("app_details_v2").document("razorpay_details").set(razorpay);
    }

    /**
     * price and special_price are stored as given; the access price test starts from
     * special_price.
     */
    protected void paidCourse(String id, String title, double price, double specialPrice) {
        Map<String, Object> course = new HashMap<>();
        course.put("title", title);
        course.put("image_url", "");
        course.put("is_paid", true);
        course.put("is_active", true);
        course.put("price", price);
        course.put("special_price", specialPrice);
        course.put("order_by", 1);
        store.collection("courses_v2").document(id).set(course);
    }

    protected void paidCategory(String setId, String catId, String title, double specialPrice) {
        Map<String, Object> cat = new HashMap<>();
        cat.put("title", title);
        cat.put("is_paid", true);
        cat.put("is_active", true);
        // The full price is set to twice the special price, so 299 gives 598; only the special
        // price is charged.
        cat.put("price", specialPrice * 2);
        cat.put("special_price", specialPrice);
        cat.put("order_by", 1);
        store.collection("courses_v2").document(setId).collection("category").document(catId).set(cat);
    }

    /** A purchase record as PaymentActivity writes it, with the fields a test varies. */
    protected void purchase(String collection, String mobile, String courseId, String categoryId,
                            double price, boolean active, Date validity) {
        // document() with no id makes a new auto-id document on each call, so repeated purchases
        // never overwrite one another.
        store.collection(collection).document().set(record(mobile, courseId, categoryId, price, active, validity));
    }

    protected void notesPurchase(String mobile, String notesId, Date validity) {
        // A notes purchase reuses the common record with empty course and category ids and a fixed
        // price of 199, and adds notes_id.
        Map<String, Object> bought = record(mobile, "", "", 199, true, validity);
        bought.put("notes_id", notesId);
        store.collection("purchase_notes_history_v2").document().set(bought);
    }

    private static Map<String, Object> record(String mobile, String courseId, String categoryId,
                                              double price, boolean active, Date validity) {
        // validity is stored as a Date, so expiry is judged against the clock at the moment the
        // app reads it.
        Map<String, Object> bought = new HashMap<>();
        bought.put("mobile_number", mobile);
        bought.put("course_id", courseId);
        bought.put("category_id", categoryId);
        bought.put("purchase_price", price);
        bought.put("payment_source", "Rozar Pay");
        bought.put("transaction_id", "pay_seeded");
        bought.put("is_active", active);
        bought.put("validity", validity);
        return bought;
    }

    protected static Date inDays(int days) {
        // DAY is long, so the product is long: inDays(-1) is one day ago and inDays(100) is 100
        // days ahead.
        return new Date(System.currentTimeMillis() + days * DAY);
    }

    /** trial_started_at as the app writes it, the given hours ago. */
    protected static String hoursAgo(int hours) {
        // Uses the fixed pattern dd/MM/yyyy HH:mm:ss with the default locale; 3_600_000L keeps the
        // product in long, so hoursAgo(25) is 90,000,000 ms before now.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - hours * 3_600_000L));
    }

    protected List<DocumentSnapshot> stored(String collection) {
        // Reads getResult() straight away, which a Firebase Task allows only once it has
        // completed.
        return store.collection(collection).get().getResult().getDocuments();
    }

    /** Opens the payment screen the app asked for, and lets the gateway, the order and the checkout answer. */
    protected ActivityController<PaymentActivity> pay(Intent payment) throws InterruptedException {
        ActivityController<PaymentActivity> screen = start(PaymentActivity.class, payment);
        // Waits 1.5 seconds of real time for the gateway settings, the order request and the
        // checkout to answer before the caller asserts.
        waitReal(1500);
        return screen;
    }

    protected JsonArray orders() {
        // Holds each order the app asked the backend to create, so the tests take the last element
        // as the latest.
        return backend.records("orders").getAsJsonArray();
    }

    /** A coupon document in the Firestore REST stand-in, written as its admin panel would (PATCH). */
    protected void coupon(String code, String setIdValue, boolean enabled, boolean used) throws Exception {
        // The body is Firestore REST JSON with every value typed. setIdValue goes in raw, so
        // callers pass a typed value such as {"integerValue":"7"} or {"stringValue":"course-5"}.
        // used_date, used_by_mobile and used_app_id start empty.
        String body = "{\"fields\":{\"coupon_code\":{\"stringValue\":\"" + code + "\"},"
                + "\"enabled\":{\"booleanValue\":" + enabled + "},\"setId\":" + setIdValue + ","
                + "\"used\":{\"booleanValue\":" + used + "},\"used_date\":{\"stringValue\":\"\"},"
                + "\"used_by_mobile\":{\"stringValue\":\"\"},\"used_app_id\":{\"stringValue\":\"\"}}}";
        // The code is also the document id, which is how couponNow finds it again.
        Request request = new Request.Builder()
                .url(backend.baseUrl() + "v1/projects/p/databases/(default)/documents/coupon_code_test/" + code)
                .patch(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Any non-2xx reply fails the test at once, before a dialog can report a misleading
            // refusal.
            if (!response.isSuccessful()) throw new AssertionError("coupon not stored: " + response.code());
        }
    }

    protected JsonObject couponNow(String code) {
        // Returns the coupon's current fields, looked up by its code.
        return backend.records("firestore/coupon_code_test").getAsJsonObject().getAsJsonObject(code);
    }
}
