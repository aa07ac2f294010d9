/*
 * Launches the app's own course, feedback and settings screens and outside actions from one
 * Context: the store page, a plain-text share, web links, mail and the dialer. Each public method
 * except createCourseIntent builds an Intent and passes it to context.startActivity;
 * createCourseIntent only returns its Intent, for startCourse or a caller to start. The package
 * name read in the constructor goes into the store and share links, and string resources supply
 * the web, mail and phone targets.
 */
package com.braviria.techiapplib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.braviria.techiapplib.commonActivityBraviRia.FeedbackActivity;
import com.braviria.techiapplib.commonActivityBraviRia.SettingsActivity;
import com.braviria.techiapplib.testBraviRia.activity.CourseActivity;
import com.braviria.techiapplib.util.SessionPrefs;

public class BraviRiaNavigator {

    private Context context;
    private SessionPrefs sessionPrefs;
    private String packageName;

    /**
     * Each field is set only while it is still null, and on a new object all three are, so all get
     * filled. SessionPrefs and the package name both come from the passed context.
     */
    public BraviRiaNavigator(Context context1) {
        if (context == null)
            context = context1;
        if (sessionPrefs == null)
            sessionPrefs = new SessionPrefs(context);
        if (packageName == null)
            packageName = context.getPackageName();
    }

    /**
     * Returns the Intent without starting it, so a caller can add extras or start it in another
     * way; startCourse starts it unchanged.
     */
    public Intent createCourseIntent() {
        Intent i = new Intent(context, CourseActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a Context that
        // is not an Activity, and this class may hold such a context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    public void openFeedback() {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openSettings() {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startCourse() {
        context.startActivity(createCourseIntent());
    }

    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store page from the back stack once the user leaves it, and
        // MULTIPLE_TASK with NEW_DOCUMENT open it as a task of its own.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void shareApp() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The text is built from the app_name string and the package name, so sharing always links
        // to this app's own store page.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download " + context.getResources().getString(R.string.app_name) + " From Playstore: https://play.google.com/store/apps/details?id=" + packageName);
        sharingIntent.setType("text/plain");
        context.startActivity(sharingIntent);

    }

    /**
     * Opens the web page whose address the string resource holds (privacy policy, more apps, the
     * social pages of the drawer), in whatever app handles it.
     */
    public void openLink(int urlResId) {
        // The address is read from resources on every call, so switching resource sets, such as
        // another locale, can change the page opened.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(urlResId)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openPrivacyPolicy() {
        openLink(R.string.privacy_policy_url);
    }

    public void openMoreApps() {
        openLink(R.string.more_apps_url);
    }

    /**
     * Writes a mail to the support address, with the app's name as the subject.
     */
    public void contactUs() {
        // ACTION_SENDTO with a mailto: URI is offered only to apps that handle that scheme, which
        // keeps share targets such as messengers out of the list.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.contact_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the dialer with the support number filled in; the user places the call.
     */
    public void callSupport() {
        // ACTION_DIAL opens the dialer without placing the call, so the app needs no call
        // permission here.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.support_phone)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
