/*
 * Publishes an update record, starts the app through the splash, then checks the prompt against
 * the installed version code 1. A newer current_ver brings a prompt, and its yes button opens the
 * app's store page. When minimum_ver is above 1, declining brings the prompt back. Equal versions
 * show no prompt.
 */
package com.braviria.techiapplib.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The update prompt of the Homes: app_info/app_update against the installed version code (1). */
public class UpdatePromptTest extends HomeScreens {

    /**
     * Both versions are stored as ints. For example, published(2, 1) means a newer build exists
     * while version 1 is still allowed.
     */
    private void published(int currentVer, int minimumVer) {
        Map<String, Object> update = new HashMap<>();
        update.put("title", "New version");
        update.put("msg", "Please update the app");
        update.put("current_ver", currentVer);
        update.put("minimum_ver", minimumVer);
        store.collection("app_info").document("app_update").set(update);
    }

    /** The last update prompt shown (the progress dialogs of the screens are not prompts). */
    private AlertDialog prompt() {
        AlertDialog last = null;
        // getShownDialogs lists every dialog shown so far, dismissed ones included, so the last
        // match is the latest prompt. The check is against the appcompat AlertDialog class. If no
        // such dialog was shown, the result is null.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) last = (AlertDialog) dialog;
        }
        return last;
    }

    @Test
    public void newerVersionIsOfferedAndYesOpensTheStore() throws Exception {
        published(2, 1);
        startApp();
        AlertDialog dialog = prompt();
        assertTrue(dialog.isShowing());
        assertEquals("Please update the app", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Yes must open the market URI for this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void optionalUpdateCanBeDeclined() throws Exception {
        published(2, 1);
        startApp();
        AlertDialog dialog = prompt();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The same dialog is still the last prompt, now hidden, so declining an optional update
        // shows no new one.
        assertEquals(dialog, prompt());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mandatoryUpdateComesBackWhenDeclined() throws Exception {
        published(2, 2);
        startApp();
        AlertDialog first = prompt();
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining while minimum_ver 2 is above the installed 1 must show a new dialog, not reuse
        // the old one.
        assertNotSame(first, prompt());
        assertTrue(prompt().isShowing());
    }

    @Test
    public void currentVersionGetsNoPrompt() throws Exception {
        published(1, 1);
        startApp();
        assertNull(prompt());
    }
}
