/*
 * Wraps one private SharedPreferences file that holds the user's session fields, cart JSON, cached
 * home-screen lists and paused quiz state. A single Editor is created in the constructor and
 * reused by every setter. Most setters use apply(), which writes to disk asynchronously;
 * setLoggedIn uses commit(), which writes before returning. A paused quiz is stored under two
 * keys: the quiz id maps to "p:<position>" and "QUIZ_REMAINING_TIME_<id>" maps to the remaining
 * time as a string. saveQuizState writes both keys, and getPriority and getQuizRemainingTime read
 * them back.
 */
package com.braviria.techiapplib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;

public class SessionPrefs {
    Context context;
    SharedPreferences prefs;

    /**
     * The editor is shared across calls, so an edit staged by one setter is applied together with
     * the next setter's apply or commit.
     */
    SharedPreferences.Editor editor;

    public SessionPrefs(Context context) {
        this.context = context;
        String preferencesName = "shoppingoutlet";
        prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    private void removeQuizTime(String key) {
        editor.remove("QUIZ_REMAINING_TIME_" + key);
        editor.apply();

    }

    private void saveQuizTime(String key, long duration) {
        final String value = String.valueOf(duration);
        editor.putString("QUIZ_REMAINING_TIME_" + key, value);
        editor.apply();
    }

    public void markFlag(String key) {
        editor.putString(key, "yes");
        editor.apply();
    }

    public void setUserDocId(String defaultUserDocId) {

        editor.putString("UserDocIdFirebase", defaultUserDocId);
        editor.apply();
    }

    public void setUserEmail(String emalId) {
        // Null or blank input is ignored, so the previously stored email stays in place.
        // setUserName below behaves the same way.
        if (emalId != null && !emalId.trim().isEmpty()) {
            editor.putString("UserEMAIL", emalId);
            editor.apply();
        }

    }

    public void setUserLoginId(String userid) {

        editor.putString("UserIDLogin", userid);
        editor.apply();
    }

    public void setUserMobile(String mobileNumber) {

        editor.putString("UserMobile", mobileNumber);
        editor.apply();
    }

    public void setUserName(String userName) {

        if (userName != null && !userName.trim().isEmpty()) {
            editor.putString("UserName", userName);
            editor.apply();
        }
    }

    public void setFirstTime(Boolean firstTime) {
        editor.putBoolean("IsFirstTime", firstTime);
        editor.apply();
    }

    public String getCartJson() {
        return prefs.getString("CART_JSONDATA", "");
    }

    public String getOfflineSliders() {
        return prefs.getString("OfflineHomeSliders", null);
    }

    public String getOfflineBanners() {
        return prefs.getString("OfflineHomeBannersList", null);

    }

    public String getOfflineVideos() {
        return prefs.getString("OfflineHomeVideosList", null);

    }

    public long getQuizRemainingTime(String quizId) {
        // When no time is saved this returns 0. A stored value that is not a number throws
        // NumberFormatException.
        return Long.parseLong(prefs.getString("QUIZ_REMAINING_TIME_"+quizId, "0"));
    }

    public String getUserDocId() {
        return prefs.getString("UserDocIdFirebase", "");
    }

    public String getUserEmail() {
        return prefs.getString("UserEMAIL", "");
    }

    public String getUserLoginId() {
        return prefs.getString("UserIDLogin", "");
    }

    public String getUserMobile() {
        return prefs.getString("UserMobile", null);
    }

    public String getUserName() {

        return prefs.getString("UserName", null);
    }


    public String getUserPhotoUrl() {
        return prefs.getString("UserPhotoUrl", null);
    }

    public boolean isFirstTime() {

        return prefs.getBoolean("IsFirstTime", true);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("IsLogin", false);
    }

    /**
     * Reads the "p:<position>" value that saveQuizState writes. For example, "p:4" returns 4. A
     * missing key, a different prefix, a value without ':' (out-of-bounds access on the split
     * array) or a value that is not a string (ClassCastException) all yield -1.
     */
    public int getPriority(String key) {
        try {
            if (prefs.contains(key)) {
                String s = prefs.getString(key, "CART_JSONDATA");
                String temp[] = s.split(":");
                if (temp[0].equalsIgnoreCase("p") && temp[1] != null) {
                    return Integer.parseInt(temp[1]);
                } else
                    return -1;
            } else return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public boolean isStuckOnUserInfo() {
        return prefs.getBoolean("IsStuckOnUserInfo", false);
    }

    public Boolean hasKey(String key) {
        return prefs.contains(key);
    }

    /**
     * Clearing the editor removes every key in this file, including the cart, the offline lists
     * and all saved quiz progress, in addition to signing out of Firebase.
     */
    public void logout() {
        FirebaseAuth.getInstance().signOut();
        editor.clear();
        editor.apply();
        editor.apply();
    }

    public void setLoggedIn(Boolean flag) {
        editor.putBoolean("IsLogin", flag);
        editor.commit();
    }

    public void setStuckOnUserInfo(Boolean stuckOnUserInfo) {
        editor.putBoolean("IsStuckOnUserInfo", stuckOnUserInfo);
        editor.apply();
    }

    public void setCartJson(String jsonFromCart) {
        editor.putString("CART_JSONDATA", jsonFromCart);
        editor.apply();
    }

    public void setOfflineSliders(String previousSliders) {
        editor.putString("OfflineHomeSliders", previousSliders);
        editor.apply();
    }

    public void setOfflineBanners(String previousBanners) {
        editor.putString("OfflineHomeBannersList", previousBanners);
        editor.apply();
    }

    public void setOfflineVideos(String previousVideos) {
        editor.putString("OfflineHomeVideosList", previousVideos);
        editor.apply();
    }

    /**
     * Pausing stores both the position and the time. Finishing (pause false) removes both keys, so
     * getPriority then returns -1 and getQuizRemainingTime returns 0. A null pause throws on
     * unboxing.
     */
    public void saveQuizState(String quizId, Boolean pause, int pos, long time) {
        if (pause) {
            editor.putString(quizId, "p:" + pos);
            editor.apply();
                try {
                    saveQuizTime(quizId, time);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

        } else {
            editor.remove(quizId);
            editor.apply();
            removeQuizTime(quizId);
        }
    }

    /**
     * The last fetched "our selections" banners (data_selections_banner), kept apart from the home
     * banners so neither screen shows the other's list offline.
     */
    public String getOfflineSelections() {
        return prefs.getString("OfflineSelectionsBannersList", null);
    }

    public void setOfflineSelections(String previousSelections) {
        editor.putString("OfflineSelectionsBannersList", previousSelections);
        editor.apply();
    }
}
