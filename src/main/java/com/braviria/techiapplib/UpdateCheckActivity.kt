/*
 * Base activity that, on creation, checks Firestore for a newer app version and for whether the
 * stored mobile number belongs to an active admin. The update check shows a non-cancelable dialog
 * and records its mandatory flag in mandatoryUpdate, so onResume repeats the check once a
 * mandatory update has been offered. The admin check reports its result through AppUtils.isAdmin
 * and the subclass's setActive. Subclasses can use homeOperations once onCreate has run.
 */
package com.braviria.techiapplib

import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.tasks.OnFailureListener
import com.braviria.techiapplib.models.AppUpdateFirebaseModel
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.SessionPrefs

abstract class UpdateCheckActivity : BaseActivity() {

    /**
     * Set by each dialog built; once a mandatory offer sets it true, only a later non-mandatory
     * dialog clears it.
     */
    private var mandatoryUpdate = false
    protected lateinit var homeOperations: BraviRiaNavigator

    abstract fun onHomeReady()

    abstract fun setActive(active: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefManager = SessionPrefs(this.getApplicationContext())
        homeOperations = BraviRiaNavigator(this.getApplicationContext())

        checkAppUpdate()
        checkAdminActive()
    }

    private fun checkAdminActive() {
        // Both flags start false, so a missing phone number, an empty result or a slow query all
        // leave the user inactive.
        AppUtils.isAdmin = false;
        setActive(false)
        val phoneNumber = sharedPrefManager.getUserMobile()
        if (phoneNumber != null) {
            // Stored numbers are matched without the +91 prefix, so a saved +91 number is compared
            // by its remaining digits.
            firestore.collection("admin_v2").whereEqualTo("mobile_number", phoneNumber.replace("+91", ""))
                    .get()
                    .addOnSuccessListener { queryDocumentSnapshots ->
                        for (document in queryDocumentSnapshots) {
                            Log.d("SSSSSKKKK", document.getId() + " => " + document.getData())
                        }
                        try {
                            if (queryDocumentSnapshots.getDocuments() != null && !queryDocumentSnapshots.getDocuments().isEmpty()) {
                                // Only the first match counts; a missing or non-Boolean is_active
                                // throws on the cast, and the catch sets the user inactive.
                                AppUtils.isAdmin = queryDocumentSnapshots.getDocuments().get(0).get("is_active") as Boolean
                                setActive(queryDocumentSnapshots.getDocuments().get(0).get("is_active") as Boolean)
                            }
                        } catch (e: Exception) {
                            AppUtils.isAdmin = false;
                            setActive(false)

                        }
                    }
                    .addOnFailureListener { e ->
                        AppUtils.isAdmin = false;
                        setActive(false)

                    }
        }

    }

    override fun onResume() {
        super.onResume()
        // A pending mandatory update is checked again whenever the screen returns
        if (mandatoryUpdate) checkAppUpdate()
        loadAllPurchases()
        if (sharedPrefManager.isLoggedIn()) {
            syncUserSession()
        }
    }

    private fun checkAppUpdate() {
        val docRef = firestore.collection("app_info").document("app_update")
        docRef.get().addOnSuccessListener { documentSnapshot ->
            if (documentSnapshot != null) {
                val model = documentSnapshot.toObject(AppUpdateFirebaseModel::class.java)
                val msg = model?.msg
                val title = model?.title
                // For example, installed version 10 against current_ver 12 shows the dialog; a
                // blank title or message, or an installed version of 12, shows nothing.
                if (model != null && !msg.isNullOrBlank() && !title.isNullOrBlank()
                    && AppUtils.currentVersionCode(applicationContext) < model.current_ver
                ) {
                    // The update is mandatory only when current_ver equals minimum_ver, such as 12
                    // and 12; with a minimum_ver of 8, the user may decline.
                    buildUpdateDialog(
                        title,
                        msg,
                        model.current_ver == model.minimum_ver
                    )
                }
            }
        }.addOnFailureListener(UpdateErrorIgnorer)
    }

    private fun buildUpdateDialog(title: String, message: String, mandatory: Boolean) {
        // Recorded before showing so that onResume knows to re-check after the user leaves, for
        // example through rateApp.
        mandatoryUpdate = mandatory
        val builder = if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(this, R.style.DialogTheme)
        } else {
            AlertDialog.Builder(this)
        }
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons do.
        builder.setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.yes) { dialog, which -> homeOperations.rateApp() }
            .setNegativeButton(android.R.string.no) { dialog, which ->
                // A mandatory update cannot be dismissed, so the dialog is shown again
                if (mandatory) {
                    buildUpdateDialog(
                        title,
                        message,
                        mandatory
                    )
                }
            }
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show()
    }

    /**
     * Failed update lookups are dropped silently, leaving no dialog and mandatoryUpdate unchanged.
     */
    internal object UpdateErrorIgnorer : OnFailureListener {
        override fun onFailure(exception: Exception) {}
    }
}
