/*
 * Runs a splash screen: on creation it fetches the app and downloads config, restores the session
 * from Firebase Auth and, for logged-in users, syncs the session and loads purchases. A route is
 * picked from prefs and run after a 2000 ms Timer, posted back to the main thread through a
 * Handler: login, the subclass's selectLanguage, or the intro screen. The timer is kept so
 * onDestroy can cancel a pending move. Subclasses must provide selectLanguage.
 */
package com.braviria.techiapplib

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.messaging.FirebaseMessaging
import com.braviria.techiapplib.introScreen.IntroActivity
import com.braviria.techiapplib.newOtpLogin.LoginActivity
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.LanguageHelper
import com.braviria.techiapplib.util.SessionPrefs
import java.util.Timer
import java.util.TimerTask

abstract class SplashActivity2 : BaseActivity() {

    private lateinit var languageHelper: LanguageHelper

    private var languageOptions: Array<CharSequence> = arrayOf(
        " English ",
        " हिंदी "
    )

    private val delayMillis = 2000L

    private var splashTimer: Timer? = null

    /**
     * Returns true only when prefs say logged in and the Firebase user has a phone number;
     * otherwise it logs out and restarts when prefs claimed a login.
     */
    fun restoreSession(): Boolean {
        if (sharedPrefManager.isLoggedIn) {
            val currentUser = FirebaseAuth.getInstance().currentUser
            // reload() returns a Task that is not awaited, so the check below reads whatever user
            // state is cached at that moment.
            currentUser?.reload()
            val firebaseUser = FirebaseAuth.getInstance().currentUser
            if (firebaseUser != null && firebaseUser.phoneNumber != null) {
                sharedPrefManager.isLoggedIn = true
                sharedPrefManager.userMobile = firebaseUser.phoneNumber
                return true
            } else {
                sharedPrefManager.logout()
                AppNavigator.restartApp(this, true)
                return false
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefManager = SessionPrefs(applicationContext)
        languageHelper = LanguageHelper(applicationContext)
        // Fetched unconditionally here, in addition to the conditional fetch in
        // BaseActivity.onCreate.
        loadAppConfig()
        restoreSession()
        // Runs after restoreSession, which may already have logged the user out, so isLoggedIn
        // reflects the Firebase check.
        if (sharedPrefManager.isFirstTime && sharedPrefManager.isLoggedIn && !sharedPrefManager.isStuckOnUserInfo) {
            sharedPrefManager.setCartJson("english")
        }
        // The route is picked now from the current prefs, but the screen change only happens after
        // the delay.
        scheduleNavigation()
        if(sharedPrefManager.isLoggedIn){
            syncUserSession()
            loadAllPurchases()
        }
        loadDownloadsConfig()
        subscribeToAllReleases()
    }

    private fun scheduleNavigation() {
        val timer: Timer
        val task: TimerTask
        // isStuckOnUserInfo takes priority over a login and goes back to login; logged-in users
        // get isFirstTime cleared and selectLanguage; everyone else sees the intro on first
        // launch, otherwise login.
        when {
            (sharedPrefManager.isStuckOnUserInfo) -> {
                val handler = Handler()
                timer = Timer()
                task = object : TimerTask() {
                    override fun run() {
                        // The TimerTask runs on the timer's background thread; posting to this
                        // Handler, created on the main thread in onCreate, moves the screen change
                        // onto the main thread.
                        handler.post {
                            goToLogin()
                        }
                    }
                }
            }

            (sharedPrefManager.isLoggedIn) -> {
                val handler = Handler()
                timer = Timer()
                task = object : TimerTask() {
                    override fun run() {
                        handler.post {
                            sharedPrefManager.isFirstTime = false
                            selectLanguage()
                        }
                    }
                }
            }

            else -> {
                val handler = Handler()
                timer = Timer()
                task = object : TimerTask() {
                    override fun run() {
                        handler.post {
                            if (sharedPrefManager.isFirstTime) {
                                dismissProgress()
                                val mainActivity = Intent(applicationContext, IntroActivity::class.java)
                                startActivity(mainActivity)
                                finish()
                            } else {
                                goToLogin()
                            }
                        }
                    }
                }
            }
        }
        // Kept so that onDestroy can cancel navigation that has not fired yet.
        splashTimer = timer
        timer.schedule(task, delayMillis)
    }

    private fun loadDownloadsConfig(){
        firestore.collection("app_details_v2").document("downloads_config").get()
            .addOnSuccessListener(DownloadLimitSuccessListener)
            .addOnFailureListener(DownloadLimitFailureListener)
    }

    object DownloadLimitSuccessListener: OnSuccessListener<DocumentSnapshot> {
        override fun onSuccess(snapshot: DocumentSnapshot) {
            // Reset first, so an inactive or missing is_active flag leaves the value at 0.
            AppNavigator.retryDelay = 0
            if(snapshot.getBoolean("is_active") != true) return
            // Integer numbers in Firestore are read back as Long, which is why the value is cast
            // to Long.
            AppNavigator.retryDelay = snapshot.get("download_limit") as Long
        }
    }

    object DownloadLimitFailureListener: OnFailureListener {
        override fun onFailure(exception: Exception) {
            // A failed fetch gives the same 0 as an inactive config.
            AppNavigator.retryDelay = 0
        }
    }

    private fun goToLogin() {
        dismissProgress()
        val nextScreen = Intent(this, LoginActivity::class.java)
        startActivity(nextScreen)
        finish()
    }

    abstract fun selectLanguage()

    private fun subscribeToAllReleases() {
        // Called on every splash creation; the returned Task is not observed, so a failed
        // subscription goes unnoticed here.
        FirebaseMessaging.getInstance().subscribeToTopic("all_release")
    }

    override fun onDestroy() {
        // Cancelling stops a navigation that has not fired yet from starting a new screen after
        // this one is gone.
        splashTimer?.cancel()
        splashTimer = null
        super.onDestroy()
    }

}
