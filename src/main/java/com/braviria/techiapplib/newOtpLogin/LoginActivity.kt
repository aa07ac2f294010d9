package com.braviria.techiapplib.newOtpLogin

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.util.FileUtils
import com.braviria.techiapplib.util.SessionPrefs
import java.util.concurrent.TimeUnit

/**
 * Hosts the phone OTP login fragments and runs Firebase phone auth. The fragment currently on
 * screen decides what happens after each callback.
 */
class LoginActivity : BaseActivity() {
    private val logTag = "Login"
    /**
     * Empty until onCodeSent fills it; verifyCode builds no credential while it is blank.
     */
    private var verificationId: String = ""

    /**
     * Must be assigned by createVerificationCallbacks before any send or resend, or reading this
     * lateinit property throws.
     */
    lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks

    /**
     * Null until the first code is sent; resendVerificationCode builds no request while it is
     * null.
     */
    private var resendToken: PhoneAuthProvider.ForceResendingToken? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_login)
        sharedPrefManager = SessionPrefs(
            applicationContext
        )

        FileUtils.helper.clearAppFiles()
    }

    fun sendVerificationCode(phoneNumber: String) {
        // Only a number whose trimmed length is exactly 10 is sent; anything else returns before
        // progress is shown.
        if (phoneNumber.isBlank() || phoneNumber.trim().length != 10) {
            return
        }
        showProgress()
        // The entry is sent with +91 in front, so a 10-digit entry d becomes +91d.
        val options = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
            .setPhoneNumber("+91" + phoneNumber) // Phone number to verify
            .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
            .setActivity(this) // Activity (for callback binding)
            .setCallbacks(callbacks) // OnVerificationStateChangedCallbacks
            .build()
        // The result arrives later through callbacks, and progress stays shown until one of them
        // dismisses it.
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    fun createVerificationCallbacks() {
        // The same callbacks serve the first send and every resend, so results are routed by
        // whichever fragment is current.
        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            override fun onVerificationFailed(e: FirebaseException) {

                if (e is FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                } else if (e is FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                }

                // Every failure type ends the same way: the message is shown if there is one, and
                // progress is dismissed.
                val message = e.message
                if (message != null) showToast(message)
                dismissProgress()
            }

            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                Log.d(logTag, "onCodeSent:$verificationId")

                // Save verification ID and resending token so we can use them later
                this@LoginActivity.verificationId = verificationId
                resendToken = token


                // On the login screen a sent code moves on to OTP entry. On the OTP screen the
                // send was a resend, so the timer restarts.
                val fragment = findCurrentFragment()
                if (fragment is LoginFragment) {
                    fragment.navigateToOtp()
                } else if (fragment is OTPFragment) {
                    fragment.startResendTimer()
                }

                dismissProgress()
            }

            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                // Sign in with the credential
                Log.d(logTag, "onVerificationCompleted:$credential")
                signInWithCredential(credential)
            }
        }
    }

    fun resendVerificationCode(phoneNumber: String) {
        if (phoneNumber.isBlank() || phoneNumber.trim().length != 10) {
            return
        }
        // A resend needs the token saved in onCodeSent; without it no options are built.
        val optionsBuilder = resendToken?.let {
            PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                .setPhoneNumber("+91" + phoneNumber) // Phone number to verify
                .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                .setActivity(this) // Activity (for callback binding)
                .setCallbacks(callbacks) // OnVerificationStateChangedCallbacks
                .setForceResendingToken(it) // Force resending token
                .build()
        }
        if (optionsBuilder != null) {
            showProgress()
            PhoneAuthProvider.verifyPhoneNumber(optionsBuilder)
        }
    }

    fun verifyCode(code: String) {
        // A credential needs both the id from onCodeSent and the entered code.
        if (verificationId.isBlank() || code.isBlank()) {
            return
        }

        val credential = PhoneAuthProvider.getCredential(verificationId, code)
        signInWithCredential(credential)
    }

    private fun signInWithCredential(credential: PhoneAuthCredential) {
        showProgress()
        val auth = FirebaseAuth.getInstance()
        // Binding the listener to this activity removes it when the activity stops.
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    Log.d(logTag, "signInWithCredential:success")
                    val user = task.result?.user

                    val auth_phone_number = user?.phoneNumber

                    // The session is stored only when both the uid and the phone number are
                    // present.
                    if (user != null && auth_phone_number != null) {
                        sharedPrefManager.setUserLoginId(user.uid)
                        sharedPrefManager.setUserMobile(auth_phone_number)
                        sharedPrefManager.setLoggedIn(true)
                    }
                    dismissProgress()

                    val fragment = findCurrentFragment()

                    // The OTP screen loads the user's profile; if the login screen is still
                    // current, the user is looked up by phone number instead.
                    if (fragment is OTPFragment) {
                        if (user != null && user.uid != null) {
                            fragment.loadUserInfo()
                        }
                    } else if (fragment is LoginFragment) {
                        if (user != null && user.uid != null) {
                            fragment.checkUserByMobile(user.phoneNumber!!)
                        }
                    }
                } else {
                    // Sign in failed, display a message and update the UI
                    Log.w(logTag, "signInWithCredential:failure", task.exception)
                    // An invalid code gets its own toast before the generic exception message.
                    if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        // The verification code entered was invalid
                        showToast("Invalid OTP!")
                    }
                    showToast(task.exception?.localizedMessage.orEmpty())
                    dismissProgress()

                }
            }
    }

    private fun findCurrentFragment(): Fragment? {
        return try {
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            // The first child of the nav host is taken as the fragment on screen; any failure,
            // such as an empty list, yields null.
            navHostFragment?.childFragmentManager?.fragments?.get(0)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
