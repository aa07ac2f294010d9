/*
 * Shows the settings screen, loaded from a preference XML into a fragment: account name and phone
 * summaries, a login/logout entry and a language list. The activity stores a SessionPrefs in a
 * static field that the nested fragment and the static logout dialog read, so it must be set
 * before the fragment uses it. Changing the language saves the choice through the session prefs
 * and restarts the app. Confirming logout calls logout on the session and restarts the app as
 * well.
 */
package com.braviria.techiapplib.commonActivityBraviRia;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AlertDialog;

import com.braviria.techiapplib.ResourceIdTripleHolder;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.ThemeRes;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.SessionPrefs;

public class SettingsActivity extends DelegatingPreferenceActivity {

    /**
     * Static so the static nested fragment and showLogoutDialog can reach it without an instance;
     * it outlives the activity and is shared with any later instance.
     */
    static SessionPrefs sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, which already creates a restored fragment.
        sessionManager =new SessionPrefs(getApplicationContext());
        super.onCreate(savedInstanceState);
        // replace installs a fresh fragment in the content area on every create, including after
        // rotation, and removes any restored one.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The keys looked up below must exist in this resource; findPreference returns null
            // otherwise, and the following calls on the result would throw.
            addPreferencesFromResource(ThemeRes.themeId);

            // Read once at creation, so the summaries do not refresh if the login state changes
            // while the screen is open.
            Boolean isLoggedIn=sessionManager.isLoggedIn();

            Preference account_name = (Preference) findPreference("account_name");
            if (isLoggedIn)
            account_name.setSummary(sessionManager.getUserName());
            else account_name.setSummary(StringRes.notLoggedIn);

            Preference account_phone =  findPreference("account_email");
             if(isLoggedIn)
            account_phone.setSummary(sessionManager.getUserMobile());
             else
            account_phone.setSummary(getResources().getString(StringRes.notLoggedIn));

            Preference Loggout = (Preference) findPreference("login_logout");
            // Only the logged-out case changes titles and summaries; the same click handler below
            // is attached in both states.
            if (!isLoggedIn) {
                account_phone.setTitle(getResources().getString(StringRes.loginTitle));
                Loggout.setSummary(StringRes.loginSummary);
            }
            Loggout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // getActivity supplies the host activity, which serves both as the dialog
                    // context and as the activity to restart after logout.
                    showLogoutDialog(getActivity());
                    return true;
                }
            });

            ListPreference languagePreference = (ListPreference) findPreference("language");
            // Compared case-insensitively with "hindi", and any other value selects index 0. It
            // must be non-null, because equalsIgnoreCase is called on it.
            String currentLanguage = sessionManager.getCartJson();
            if (currentLanguage.equalsIgnoreCase("hindi")) {
                // Index 1 matches Hindi only while the list's entries keep that order.
                languagePreference.setValueIndex(1);
            } else {
                languagePreference.setValueIndex(0);
            }
              languagePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                  @Override
                  public boolean onPreferenceChange(Preference preference, Object o) {
                      // The new value is matched against the Devanagari label, and anything else
                      // is stored as english. The app then restarts so the new language takes
                      // effect.
                      if (o.toString().equalsIgnoreCase("हिंदी"))
                          sessionManager.setCartJson("hindi");
                      else sessionManager.setCartJson("english");
                      AppNavigator.restartApp(getActivity(),false);
                      // Returning true accepts the change, so the ListPreference stores the new
                      // value as well.
                      return true;
                  }
              });

    }
    }

    /**
     * Being static, this can run without a SettingsActivity instance, so it creates SessionPrefs
     * from the given activity when the shared field is still null.
     */
    public static void showLogoutDialog(final Activity activity) {
        if (sessionManager==null)
        sessionManager = new SessionPrefs(activity);
        AlertDialog.Builder builder;
        // The themed builder is used only from API 21; earlier versions get the default dialog
        // theme.
        if (Build.VERSION.SDK_INT >= 21)
            builder = new AlertDialog.Builder(activity, ResourceIdTripleHolder.dialogTheme);
        else
            builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringRes.logout);
        builder.setMessage(StringRes.logoutMessage);
        builder.setPositiveButton(StringRes.logout, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // logout runs on the session before restartApp is called.
                sessionManager.logout();
                AppNavigator.restartApp(activity,true);

            }
        });
        // Cancel does nothing beyond the dialog's default dismissal.
        builder.setNegativeButton(StringRes.cancel,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.show();

    }

}
