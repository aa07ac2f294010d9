/*
 * Provides a shared base for the app's screens: on creation it marks the window secure, builds the
 * session prefs and, while AppNavigator.selectedCourseName is null or blank, fetches the
 * url_config document into AppNavigator. Three parallel loaders query Firestore for the logged-in
 * user's active purchases by mobile number, keep only those whose validity is still in the future,
 * tag each with its kind and store the list, or null on empty or error, in AppNavigator.
 * syncUserSession checks the user document against this device's ID and sets
 * AppNavigator.accessLevel from the trial start, logging out and restarting on a mismatch.
 * sharedPrefManager is assigned in onCreate, so the loaders and syncUserSession must run after it
 * or the lateinit read throws. The other members wrap toasts, a reusable progress dialog, the
 * keyboard, system UI flags and connectivity observing.
 */
package com.braviria.techiapplib

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.techiapplib.models.newOtpLoginModel.UserInfo
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.ConnectivityChecker
import com.braviria.techiapplib.util.DateUtils
import com.braviria.techiapplib.util.SessionPrefs

abstract class BaseActivity : AppCompatActivity() {

    lateinit var sharedPrefManager: SessionPrefs
    /**
     * Created on the first showProgress and reused afterwards, so repeated calls share one dialog
     * instance.
     */
    private var progressDialog: ProgressDialog? = null
    val firestore: FirebaseFirestore = Firebase.firestore

    /**
     * Read fresh from Settings.Secure.ANDROID_ID on every access; syncUserSession compares it with
     * the user document's device_id, and onResume copies it into AppNavigator.pendingValue.
     */
    @get:SuppressLint("HardwareIds")
    protected val deviceId: String
        get() = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

    fun showToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        try {
            // Any failure while building or showing the toast is caught here, so it never
            // propagates to the caller.
            Toast.makeText(this, message, duration).show()
        } catch (e: Exception) {
            // Swallow exception
        }
    }

    // Debug messages are intentionally not shown
    fun showDebugToast(message: String, duration: Int = Toast.LENGTH_LONG) {
    }

    /**
     * Starts three independent asynchronous queries that may finish in any order; each one writes
     * only its own list in AppNavigator.
     */
    fun loadAllPurchases() {
        loadCoursePurchases()
        loadCategoryPurchases()
        loadNotesPurchases()
    }

    protected fun loadCoursePurchases() {
        // Returns without touching AppNavigator when logged out or when no mobile is stored, so
        // whatever list was set earlier stays in place.
        if(!sharedPrefManager.isLoggedIn) return
        val mobile = sharedPrefManager.userMobile ?: return
        // The stored mobile has "+91" stripped before matching, so "+91" followed by ten digits
        // matches a document holding just those ten digits; only documents with is_active true are
        // fetched.
        firestore.collection("purchase_course_history_v2")
            .whereEqualTo("mobile_number", mobile.replace("+91", ""))
            .whereEqualTo("is_active", true).get()
            .addOnSuccessListener { snapshots ->
                try {
                    // No active documents and all-expired purchases both leave an empty list (the
                    // setter turns null into an empty list).
                    if (snapshots != null && !snapshots.isEmpty) {
                        val coursePurchasesTemp = ArrayList<PaymentDetailsFirebase>()
                        // Each document is mapped to PaymentDetailsFirebase; one whose validity is
                        // not in the future is dropped even though its is_active flag is true.
                        snapshots.toObjects(PaymentDetailsFirebase::class.java)
                            .forEach { firebasePaymentInit ->
                                // Filter expired purchases
                                if(DateUtils.helper.isFutureDate(firebasePaymentInit.validity)){
                                    // Tags the item with its source, because course, category and
                                    // notes purchases all share the same model type.
                                    firebasePaymentInit.course_type = "course"
                                    coursePurchasesTemp.add(firebasePaymentInit)
                                }
                            }
                        // Handed over only after the whole list is built; the setter copies it.
                        AppNavigator.setCoursePurchases(coursePurchasesTemp)
                    } else {
                        AppNavigator.setCoursePurchases(null)
                    }
                } catch (e: Exception) {
                    // Any mapping or date-check error resets the list instead of leaving a partly
                    // built or stale one.
                    showToast("ex")
                    AppNavigator.setCoursePurchases(null)
                }
            }
            .addOnFailureListener {
                // A failed query also resets the list, the same as an empty result.
                showToast("fail")
                AppNavigator.setCoursePurchases(null)
            }
    }

    /**
     * Same flow as loadCoursePurchases, run against the category history collection and tagging
     * each kept item "category".
     */
    protected fun loadCategoryPurchases() {
        if(!sharedPrefManager.isLoggedIn) return
        val mobile = sharedPrefManager.userMobile ?: return
        firestore.collection("purchase_category_history_v2")
            .whereEqualTo("mobile_number", mobile.replace("+91", ""))
            .whereEqualTo("is_active", true).get()
            .addOnSuccessListener { snapshots ->
                try {
                    if (snapshots != null && !snapshots.isEmpty) {
                        val categoryPurchasesTemp = ArrayList<PaymentDetailsFirebase>()
                        snapshots.toObjects(PaymentDetailsFirebase::class.java)
                            .forEach { firebasePaymentInit ->
                                // Filter expired purchases
                                if(DateUtils.helper.isFutureDate(firebasePaymentInit.validity)){
                                    firebasePaymentInit.course_type = "category"
                                    categoryPurchasesTemp.add(firebasePaymentInit)
                                }
                            }
                        AppNavigator.setCategoryPurchases(categoryPurchasesTemp)
                    } else {
                        AppNavigator.setCategoryPurchases(null)
                    }
                } catch (e: Exception) {
                    showToast("ex")
                    AppNavigator.setCategoryPurchases(null)
                }
            }
            .addOnFailureListener {
                showToast("fail")
                AppNavigator.setCategoryPurchases(null)
            }
    }

    /**
     * Same flow as loadCoursePurchases, run against the notes history collection and tagging each
     * kept item "notes".
     */
    protected fun loadNotesPurchases() {
        if(!sharedPrefManager.isLoggedIn) return
        val mobile = sharedPrefManager.userMobile ?: return
        firestore.collection("purchase_notes_history_v2")
            .whereEqualTo("mobile_number", mobile.replace("+91", ""))
            .whereEqualTo("is_active", true).get()
            .addOnSuccessListener { snapshots ->
                try {
                    if (snapshots != null && !snapshots.isEmpty) {
                        val notesPurchasesTemp = ArrayList<PaymentDetailsFirebase>()
                        snapshots.toObjects(PaymentDetailsFirebase::class.java)
                            .forEach { firebasePaymentInit ->
                                // Filter expired purchases
                                if(DateUtils.helper.isFutureDate(firebasePaymentInit.validity)){
                                    firebasePaymentInit.course_type = "notes"
                                    notesPurchasesTemp.add(firebasePaymentInit)
                                }
                            }
                        AppNavigator.setNotesPurchases(notesPurchasesTemp)
                    } else {
                        AppNavigator.setNotesPurchases(null)
                    }
                } catch (e: Exception) {
                    showToast("ex")
                    AppNavigator.setNotesPurchases(null)
                }
            }
            .addOnFailureListener {
                showToast("fail")
                AppNavigator.setNotesPurchases(null)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE makes the system treat the window content as secure, keeping it out of
        // screenshots and off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        sharedPrefManager = SessionPrefs(applicationContext)
        // ConfigFailureListener sets the name to an empty string, so after a failed fetch the next
        // screen created retries it.
        if(AppNavigator.selectedCourseName.isNullOrBlank()){
            loadAppConfig()
        }
    }

    override fun onResume() {
        super.onResume()
        // Written only while pendingValue is null or blank, so later resumes keep the value
        // already stored.
        if(AppNavigator.pendingValue.isNullOrBlank()) {
            AppNavigator.pendingValue = deviceId
        }
    }

    fun syncUserSession() {
        val userID = sharedPrefManager.userDocId
        // A blank document ID shows a toast and logs out, but unlike the checks below it does not
        // restart the app.
        if(userID.isBlank()){
            showToast("Session Timeout!")
            sharedPrefManager.logout()
            return
        }
        // Without a signed-in Firebase user, nothing is checked or changed.
        val currentUser = FirebaseAuth.getInstance().currentUser ?: return
        if(currentUser.uid == null) return
        val users = firestore.collection("users_v2")
        users.document(sharedPrefManager.userDocId).get().addOnSuccessListener { snapshot ->
            val user: UserInfo? = snapshot.toObject(UserInfo::class.java)
            // A missing user document or a device_id that differs from this device's ANDROID_ID is
            // handled the same way: logout and restart.
            if(user != null && user.device_id == deviceId){
                AppUtils.currentUser = user
                sharedPrefManager.userName = user.first_name + " " + user.last_name
                sharedPrefManager.userEmail = user.email
                val trialStartedDateTime = user.trial_started_at
                // accessLevel is 0 when no trial was started, 1 while the trial end is still
                // ahead, and -1 once it has passed.
                if(trialStartedDateTime.isNullOrBlank()){
                    AppNavigator.accessLevel = 0
                }else{
                    // Trial stays active while its end is still ahead of now
                    val trialEnd = DateUtils.helper.addDays(1,
                        DateUtils.helper.parseDate(trialStartedDateTime, "dd/MM/yyyy HH:mm:ss"))
                    // Now is formatted and re-parsed with the same pattern, so both sides compare
                    // at whole-second precision; the test is strict, so an end equal to now, to
                    // the second, already gives -1.
                    val now = DateUtils.helper.parseDate(
                        DateUtils.helper.currentDateTime("dd/MM/yyyy HH:mm:ss"), "dd/MM/yyyy HH:mm:ss")
                    if(trialEnd > now!!){
                        AppNavigator.accessLevel = 1
                    }else{
                        AppNavigator.accessLevel = -1
                    }
                }
            }else{
                showToast("You Logged in on another device")
                sharedPrefManager.logout()
                AppNavigator.restartApp(this, true)
            }
        }.addOnFailureListener {
            // A failed read of the user document also logs out and restarts, just like a device
            // mismatch.
            showToast("Login Failure!")
            sharedPrefManager.logout()
            AppNavigator.restartApp(this, true)
        }
    }

    /**
     * Results are handled by the shared listener objects below, which write straight into
     * AppNavigator whichever activity started the fetch.
     */
    protected fun loadAppConfig(){
        firestore.collection("app_details_v2").document("url_config").get()
            .addOnSuccessListener(ConfigSuccessListener)
            .addOnFailureListener(ConfigFailureListener)
    }

    /**
     * Declared as objects, these listeners capture no activity instance.
     */
    object ConfigSuccessListener: OnSuccessListener<DocumentSnapshot>{
        override fun onSuccess(snapshot: DocumentSnapshot) {
            // getString returns null when the document or the key is missing; a null
            // selectedCourseName makes the next BaseActivity.onCreate fetch again.
            AppNavigator.selectedCourseName = snapshot.getString("old_test_quiz_panel_url")
            AppNavigator.selectedCourseId = snapshot.getString("old_vimeo_bucket")
            AppNavigator.selectedTitle = snapshot.getString("jwt_bucket")
            AppNavigator.selectedUrl = snapshot.getString("do_new_bucket")
        }
    }

    object ConfigFailureListener: OnFailureListener {
        override fun onFailure(exception: Exception) {
            // Only the name is reset, while the other three fields keep their earlier values; the
            // blank name triggers a new fetch on the next onCreate.
            AppNavigator.selectedCourseName = ""
        }
    }

    fun hideKeyboard() {
        try {
            // Returns early for a finishing activity; when no view has focus, the decor view's
            // window token is used instead.
            if(isFinishing) return

            val window = window ?: return
            var view = window.currentFocus
            if(view == null){
                view = window.decorView
            }
            if(view == null) return

            with(applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
                // isActive is false when no view is currently active in the input method, so there
                // is nothing to hide.
                if(!isActive) return
                hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (error: Throwable) {
            // Any error, including non-Exception throwables, is printed and not rethrown.
            error.printStackTrace()
        }
    }

    protected fun hideSystemUi() {
        // Lays content out behind the status and navigation bars and hides both;
        // SYSTEM_UI_FLAG_IMMERSIVE keeps them hidden until the user swipes from an edge.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    fun showProgress() {
        try {
            // All settings are reapplied on every call; the dialog cannot be cancelled by the
            // user, so it stays up until dismissProgress runs.
            if(progressDialog == null) progressDialog = ProgressDialog(this, R.style.style)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.isIndeterminate = true
            progressDialog!!.show()
        } catch (e: Exception) {
            // Swallow exception if any
        }
    }

    protected fun setLightSystemUi() {
            // Lays content out behind the system bars like hideSystemUi does, but without hiding
            // either bar.
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    fun dismissProgress() {
        try {
            // Does nothing if no dialog was ever created; errors thrown while dismissing are
            // ignored.
            progressDialog?.dismiss()
        } catch (e: Exception) {
            // Swallow exception if any
        }
    }

    /**
     * Shows the "no internet" toast each time the checker reports no connected network, for as
     * long as this screen is started.
     */
    fun initConnectivityChecker(checker: ConnectivityChecker) {
        // A null value is ignored; only an explicit false shows the toast.
        checker.observe(this) { connected ->
            if (connected == false) showToast(getString(R.string.no_internet))
        }
    }
}
