/*
 * Static helpers that open the app's screens and video players, and keep the user's course,
 * category and notes purchases in memory for access checks. Screens are reached either by an
 * explicit activity class or by an implicit action made of the package name plus a suffix such as
 * ".login" or ".splash", which the app's manifest must declare. The three purchase setters fill
 * static lists that hasCourseAccess, hasCategoryAccess, hasNotesAccess and subtractPurchasedPrice
 * read, so those checks give purchase-based answers only after the setters have run. Most launch
 * methods catch any exception and show a toast instead of crashing the caller.
 */
package com.braviria.techiapplib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.ForegroundServicePDF;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.chat.ChatActivity;
import com.braviria.techiapplib.chat.ChatAdminActivity;
import com.braviria.techiapplib.course.user_home.NewDOVideoPlayer;
import com.braviria.techiapplib.course.user_home.OldDOVideoPlayer;
import com.braviria.techiapplib.course.user_home.VimeoLivePlayerFinal;
import com.braviria.techiapplib.course.user_home.YoutubePlayerActivityExo;
import com.braviria.techiapplib.course.user_home.YoutubePlayerActivityOldJSLib;
import com.braviria.techiapplib.home.HomeNewActivity;
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase;
import com.braviria.techiapplib.models.testModel.QueDataTest;
import com.braviria.techiapplib.newOtpLogin.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppNavigator {
    public static int defaultLimit = 15;
    public static int maxLimit = 25;

    /**
     * Stay null until the matching setter first runs. After that the same list instance is cleared
     * and refilled, so a list obtained earlier from a getter sees later updates.
     */
    private static ArrayList<PaymentDetailsFirebase> coursePurchases;
    private static ArrayList<PaymentDetailsFirebase> categoryPurchases;
    private static ArrayList<PaymentDetailsFirebase> notesPurchases;

    /**
     * A value of 1 makes hasCourseAccess, hasCategoryAccess and hasNotesAccess return true without
     * looking at any purchase list.
     */
    public static  int  accessLevel = 0;
    public static String selectedCourseName = "";
    public static String selectedCourseId = "";
    public static String pendingValue;
    public static long retryDelay = 10;
    public static String selectedTitle="";
    public static String selectedUrl="";
    /**
     * When true, buildPlayerIntent sends server-hosted ("ServerDO") URLs to the implicit
     * ".adv_player" action instead of NewDOVideoPlayer.
     */
    public static boolean useAdvPlayer = false;
    public static HashMap<Integer,ArrayList<QueDataTest>> questionsByKey;

    public static void openLoginScreen(Activity currentActivity) {
        try {

            // An implicit action is resolved through the manifest. If nothing handles it,
            // startActivity throws, and the catch shows a toast.
            Intent in = new Intent(currentActivity.getPackageName() + ".login");
            in.putExtra("isFromOtherActivity", true);
            currentActivity.startActivity(in);
        } catch (Exception e) {
            Toast.makeText(currentActivity, StringRes.loginOpenError, Toast.LENGTH_SHORT).show();
        }

    }

    public static void openPayment(Activity currentActivity, PaymentDetailsFirebase m) {
        try {
            // The caller's object is modified before it is sent, so "+919876543210" travels as
            // "9876543210". A null mobile number throws here and ends in the error toast.
            m.setMobile_number(m.getMobile_number().replace("+91", ""));
            Intent in = new Intent(currentActivity.getPackageName() + ".payment");
            in.putExtra("PaymentDetailsNew", m);
            currentActivity.startActivity(in);
        } catch (Exception e) {
            Toast.makeText(currentActivity, currentActivity.getResources().getString(StringRes.screenOpenError), Toast.LENGTH_SHORT).show();
        }

    }

    public static void startPdfService(Context context, String dirpath, String pdfUrl
            , String filename, String title, String desc, String pdfId) {
        Intent serviceIntent = new Intent(context, ForegroundServicePDF.class);
        serviceIntent.putExtra("INPUT_URL", pdfUrl);
        serviceIntent.putExtra("INPUT_DIRPATH", dirpath);
        serviceIntent.putExtra("INPUT_FILENAME", filename);
        serviceIntent.putExtra("INPUT_TITLE", title);
        serviceIntent.putExtra("INPUT_SUBTITLE", desc);
        serviceIntent.putExtra("INPUT_PDF_ID", pdfId);
        // On Android 8 and later this starts the service as a foreground service, which must then
        // call startForeground promptly. The file details travel only as the INPUT_ extras above.
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    public static void restartApp(Activity currentActivity, Boolean deletePreviousData) {
        try {
            // Wiping the Room tables and app files before the restart means the splash screen
            // starts with no cached user data.
            if (deletePreviousData){
                AppDatabase.getInstance(currentActivity).clearAllTables();
                FileUtils.clearAppFiles();
            }
            Intent in = new Intent(currentActivity.getPackageName() + ".splash");
            // CLEAR_TASK together with NEW_TASK drops every activity in the task, so the splash
            // screen becomes the only one and Back cannot return to stale screens.
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            currentActivity.startActivity(in);
            currentActivity.finish();
        } catch (Exception e) {
            Toast.makeText(currentActivity, currentActivity.getResources().getString(StringRes.restartError), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For each category purchase whose course id matches courseId (ignoring case) and whose
     * category id is non-empty, that purchase's price is taken off. Example: price 1000 with
     * matching category purchases of 200 and 300 returns 500. With no category purchases, the
     * price comes back unchanged.
     */
    public static Double subtractPurchasedPrice(double price, String courseId) {

        if (AppNavigator.categoryPurchases != null && !AppNavigator.categoryPurchases.isEmpty())
            for (int i = 0; i < AppNavigator.categoryPurchases.size(); i++) {
                if (courseId.equalsIgnoreCase(AppNavigator.categoryPurchases.get(i).getCourse_id())
                        && !AppNavigator.categoryPurchases.get(i).getCategory_id().isEmpty())
                    price = price - AppNavigator.categoryPurchases.get(i).getPurchase_price();
            }

        return price;
    }

    public static ArrayList<PaymentDetailsFirebase> getCategoryPurchases() {
        return categoryPurchases;
    }

    public static ArrayList<PaymentDetailsFirebase> getCoursePurchases() {
        return coursePurchases;
    }

    public static ArrayList<PaymentDetailsFirebase> getNotesPurchases() {
        return notesPurchases;
    }

    /**
     * A case-sensitive substring match on any marker routes to VimeoLivePlayerFinal.
     * Whitespace and every marker occurrence are then stripped to leave the id. Example:
     * "vimeo/videos/ 123" becomes "vimeo/videos/123", then "/videos/123", then "123". Any other
     * URL is passed unchanged.
     */
    public static Intent buildSimpleVideoIntent(Context currentActivity, String urlIn) {
        Intent intent;
        if (urlIn.contains("vimeo") || urlIn.contains("exampleco") || urlIn.contains("cms") || urlIn.contains("live") || urlIn.contains("/videos/")) {
            intent = new Intent(currentActivity, VimeoLivePlayerFinal.class);
            urlIn = urlIn.trim().replaceAll("\\s+", "");
            urlIn = urlIn.replace("vimeo", "");
            urlIn = urlIn.replace("exampleco", "");
            urlIn = urlIn.replace("/videos/", "");
            urlIn = urlIn.replace("cms", "");
            urlIn = urlIn.replace("live", "");
        } else {
            if (currentActivity.getPackageName().equals("com.exampleco.clientbuild"))
                intent = new Intent(currentActivity, YoutubePlayerActivityOldJSLib.class);
            else
                intent = new Intent(currentActivity, YoutubePlayerActivityOldJSLib.class);
        }
        intent.putExtra("VIDEO_ID", urlIn);
        return intent;
    }

    public static Intent buildPlayerIntent(Context currentActivity, String urlIn, Boolean isLive, String coursename, String jwtToken, String videoTitle) {
        Intent intent;
        // The lower-case test already covers "ServerDO", so this branch matches the marker in any
        // letter case. It is checked first and wins over every other marker.
        if (urlIn.contains("ServerDO") || urlIn.toLowerCase().contains("serverdo")) {
            if (useAdvPlayer) {
                intent = new Intent(currentActivity.getPackageName() + ".adv_player");
            } else intent = new Intent(currentActivity, NewDOVideoPlayer.class);
        } else {
            // This branch must come before the marker test below, because a JWT URL that also
            // contains "live" or "vimeo" should still open OldDOVideoPlayer. jwtToken is only
            // checked for null here and is not put into the intent.
            if (jwtToken != null && urlIn.contains("jwt")) {
                intent = new Intent(currentActivity, OldDOVideoPlayer.class);
                // The markers are stripped and then whitespace is removed. Example: "jwt_abc live"
                // becomes "jwt_abc " then "abc " then "abc".
                urlIn = urlIn.replace("live", "");
                urlIn = urlIn.replace("jwt_", "");
                urlIn = urlIn.replace("JWT_", "");
                urlIn = urlIn.replace("Jwt_", "");
                urlIn = urlIn.replace("vimeo", "");
                urlIn = urlIn.replace("exampleco", "");
                urlIn = urlIn.replaceAll("\\s+", "");
            } else if (urlIn.contains("vimeo") || urlIn.contains("exampleco") || urlIn.contains("cms") || urlIn.contains("live") || urlIn.contains("/videos/")) {
                intent = new Intent(currentActivity, VimeoLivePlayerFinal.class);
                urlIn = urlIn.trim().replaceAll("\\s+", "");
                urlIn = urlIn.replace("vimeo", "");
                urlIn = urlIn.replace("exampleco", "");
                urlIn = urlIn.replace("/videos/", "");
                urlIn = urlIn.replace("cms", "");
                urlIn = urlIn.replace("live", "");
            } else {
                // isLive is unboxed here, so a null value throws. Live streams use the JS-library
                // player and recorded videos use the Exo player.
                if (isLive)
                    intent = new Intent(currentActivity, YoutubePlayerActivityOldJSLib.class);
                else
                    intent = new Intent(currentActivity, YoutubePlayerActivityExo.class);
            }
        }
        // Every branch passes the same four extras, and VIDEO_ID holds the URL with its markers
        // stripped.
        intent.putExtra("VIDEO_ID", urlIn);
        intent.putExtra("VIDEO_TITLE", videoTitle);
        intent.putExtra("IS_LIVE", isLive);
        intent.putExtra("COURSE_NAME", coursename);
        return intent;
    }

    public static Boolean hasCategoryPurchases() {
        return categoryPurchases != null && !categoryPurchases.isEmpty();
    }

    public static Boolean hasCoursePurchases() {
        return coursePurchases != null && !coursePurchases.isEmpty();
    }

    /**
     * categoryId must be non-null because equalsIgnoreCase is called on it. Any category purchase
     * that either matches the id or carries the fixed unlocked course id grants access.
     */
    public static Boolean hasCategoryAccess(String categoryId) {
        if (accessLevel == 1) return true;
        if (categoryPurchases != null && !categoryPurchases.isEmpty()) {
            for (int i = 0; i < categoryPurchases.size(); i++) {
                if (categoryId.equalsIgnoreCase(categoryPurchases.get(i).getCategory_id()) || isUnlockedCourseId(categoryPurchases.get(i).getCourse_id()))
                    return true;
            }
        }
        return false;
    }

    public static boolean isUnlockedCourseId(String course_id) {
        if (course_id.equals("IllWf5jxFPxGj3es5BxE")) {
            return true;
        } else return false;
    }

    /**
     * Reuses hasCourseAccess with the fixed id that isUnlockedCourseId recognises. Holding that
     * one course purchase therefore unlocks everything checked through it.
     */
    public static boolean hasGlobalCourseAccess() {
        return hasCourseAccess("IllWf5jxFPxGj3es5BxE");
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the result is false in
        // that case.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static Boolean hasNotesAccess(String notesId) {
        // hasGlobalCourseAccess repeats the accessLevel test and also grants access when a
        // purchase of the fixed unlocked course exists.
        if (accessLevel == 1 || hasGlobalCourseAccess()) return true;
        if (notesPurchases != null && !notesPurchases.isEmpty()) {
            for (int i = 0; i < notesPurchases.size(); i++) {
                if (notesId.equalsIgnoreCase(notesPurchases.get(i).getNotes_id()))
                    return true;
            }
        }
        return false;
    }

    public static Boolean hasCourseAccess(String courseId) {

        if (accessLevel == 1)
            return true;
        if (coursePurchases != null && !coursePurchases.isEmpty())
            for (int i = 0; i < coursePurchases.size(); i++) {
                // The fixed id is compared case-sensitively, while courseId is compared ignoring
                // case. A purchase with a null course id throws here.
                if (coursePurchases.get(i).getCourse_id().equals("IllWf5jxFPxGj3es5BxE"))
                    return true;
                else if (courseId.equalsIgnoreCase(coursePurchases.get(i).getCourse_id()))
                    return true;
            }
        return false;
    }

    public static void initAnalytics(Context application) {
    }
    public static void initCrashReporting(Context application) {
    }
    public static void initImageLoader(Context context) {
    }
    public static void initNotifications(Context context) {
    }

    public static void openYoutubeChannel(Context context) {
        String channelId = context.getString(StringRes.youtubeChannelId);
        // The vnd.youtube scheme opens the YouTube app. If no app handles it,
        // ActivityNotFoundException triggers the fallback to the web URL in a browser.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://www.youtube.com/channel/" + channelId));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/" + channelId));

        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        } catch (Exception e) {
            Toast.makeText(context, "Unable to Open Youtube Channel", Toast.LENGTH_SHORT).show();
        }

    }

    public static void setCategoryPurchases(final List<PaymentDetailsFirebase> categoryPurchases) {
        if (AppNavigator.categoryPurchases == null) {
            AppNavigator.categoryPurchases = new ArrayList<>();
        } else AppNavigator.categoryPurchases.clear();

        // A null argument leaves an empty list, not null, so hasCategoryPurchases then returns
        // false.
        if (categoryPurchases != null)
            AppNavigator.categoryPurchases.addAll(categoryPurchases);
        else AppNavigator.categoryPurchases.clear();

    }


    public static void setNotesPurchases(final List<PaymentDetailsFirebase> notesPurchases) {
        if (AppNavigator.notesPurchases == null)
            AppNavigator.notesPurchases = new ArrayList<>();
        else AppNavigator.notesPurchases.clear();

        if (notesPurchases != null) {
            for (int i = 0; i < notesPurchases.size(); i++) {
                // The caller's objects are changed in place: each notes title is copied into the
                // category title field before the same object is stored.
                notesPurchases.get(i).setCategory_title(notesPurchases.get(i).getNotes_title());
                AppNavigator.notesPurchases.add(notesPurchases.get(i));
            }
        }
        else AppNavigator.notesPurchases.clear();

    }

    public static void setCoursePurchases(final List<PaymentDetailsFirebase> coursePurchases) {
        if (AppNavigator.coursePurchases == null)
            AppNavigator.coursePurchases = new ArrayList<>();
        else AppNavigator.coursePurchases.clear();

        if (coursePurchases != null)
            AppNavigator.coursePurchases.addAll(coursePurchases);
        else
            AppNavigator.coursePurchases.clear();

    }

    public static void openAbout(Activity currentActivity) {
        try {
            currentActivity.startActivity(new Intent(currentActivity.getPackageName() + ".about"));

        } catch (Exception e) {
            Toast.makeText(currentActivity, currentActivity.getResources().getString(StringRes.screenOpenError), Toast.LENGTH_SHORT).show();
        }
    }

    public static void openChat(Context currentActivity, String selectedCourseId) {
        try {

            Intent chatIntent;
            // Admins get the admin chat screen and everyone else gets the user chat screen. Both
            // receive the course id as COURSE_ID.
            if (AppUtils.isAdmin)
                chatIntent = new Intent(currentActivity, ChatAdminActivity.class);
            else
                chatIntent = new Intent(currentActivity, ChatActivity.class);
            chatIntent.putExtra("COURSE_ID", selectedCourseId);
            currentActivity.startActivity(chatIntent);
        } catch (Exception e) {
            Toast.makeText(currentActivity, currentActivity.getResources().getString(StringRes.screenOpenError), Toast.LENGTH_SHORT).show();
        }
    }

    public static void goToHome(Activity currentActivity) {
        try {
            Intent intent = new Intent(currentActivity, HomeNewActivity.class);
            // As in restartApp, the flags leave the target as the only activity in a fresh task,
            // and finish() also closes the caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            currentActivity.startActivity(intent);
            currentActivity.finish();
        } catch (Exception e) {
            Toast.makeText(currentActivity, StringRes.restartError, Toast.LENGTH_SHORT).show();
        }
    }

    public static void goToLogin(Activity currentActivity) {
        try {
            Intent intent = new Intent(currentActivity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            currentActivity.startActivity(intent);
            currentActivity.finish();
        } catch (Exception e) {
            Toast.makeText(currentActivity, currentActivity.getResources().getString(StringRes.loginOpenError), Toast.LENGTH_SHORT).show();
        }
    }

}
