/*
 * Runs the OTP step: it shows the number passed in by navigation, checks that the typed code is
 * six characters, hands the code to the hosting LoginActivity, and runs a 60-second countdown
 * before the resend link turns active. loadUserInfo fetches the profile by the stored mobile
 * number and saves the name and document id. It then lets handleUserStatus choose between the
 * profile form and an app restart.
 */
package com.braviria.techiapplib.newOtpLogin

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.mukesh.OtpView
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.SessionPrefs

class OTPFragment : Fragment() {
    private val navArgs: OtpFragmentArgs by navArgs()
    private lateinit var userInfoViewModel: UserInfoViewModel
    private lateinit var sharedPrefManager: SessionPrefs
    private var resendTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefManager = SessionPrefs(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_otp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Called here because startResendTimer finds the resend link through requireView(), which
        // throws before the view exists.
        startResendTimer()
    }

    private fun setupViews() {
        // substring(6) drops the first six characters, so 0123456789 shows as 6789; a number
        // shorter than six characters throws.
        requireView().findViewById<TextView>(R.id.tvFixOTPSubject).text =
            String.format(getString(R.string.otp_auto_detect), navArgs.mobileNumber.substring(6))

        requireView().findViewById<OtpView>(R.id.inputOTPView).setPadding(8, 0, 8, 0)
        requireView().findViewById<Button>(R.id.btnVerifyOTP).setOnClickListener {
            if (activity is LoginActivity) {
                val otpView = requireView().findViewById<OtpView>(R.id.inputOTPView)
                val otp = otpView.text.toString()
                // Only six characters after trimming pass, so " 12345 " trims to five and shows
                // Invalid OTP; the untrimmed text is what verifyCode receives.
                if (otp.isNotBlank() && otp.trim().length == 6) {
                    (activity as LoginActivity).verifyCode(otp)
                } else {
                    (activity as BaseActivity).showToast("Invalid OTP")
                }
            }
        }

        requireView().findViewById<OtpView>(R.id.inputOTPView)
            .setOtpCompletionListener {
                // Reuses the button's click handler, so an auto-completed code goes through the
                // same checks.
                requireView().findViewById<Button>(R.id.btnVerifyOTP).callOnClick()
            }

        requireView().findViewById<TextView>(R.id.tvResendOTP).setOnClickListener {
            (activity as LoginActivity).resendVerificationCode(navArgs.mobileNumber)
        }
    }

    fun startResendTimer() {
        // A resend replaces the running countdown, so only one timer writes the link.
        resendTimer?.cancel()
        val resendTextView = requireView().findViewById<TextView>(R.id.tvResendOTP)
        resendTextView.text = String.format(getString(R.string.resend_otp_timer), 60)

        // Counts 60000 ms down in 1000 ms steps; integer division shows whole seconds, so 59400 ms
        // left displays as 59.
        resendTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                resendTextView.text =
                    String.format(getString(R.string.resend_otp_timer), millisUntilFinished / 1000)
            }

            override fun onFinish() {
                resendTextView.text = getString(R.string.resend_otp)
                // The link is enabled and turns orange when the countdown ends; the colour is
                // skipped if the fragment has lost its context.
                resendTextView.isEnabled = true
                context?.let {
                    resendTextView.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.orangeLight
                        )
                    )
                }
            }
        }.start()
    }

    // A user without a stored mobile number still has to fill in the profile form
    private fun handleUserStatus(isNewUser: Boolean) {
        // New users get the stuck-on-profile flag set and go to the profile form; known users get
        // it cleared and the app restarts.
        if (isNewUser) {
            sharedPrefManager.setStuckOnUserInfo(true)
            findNavController().navigate(R.id.action_OTPFragment_to_userInfoFragment)
        } else {
            sharedPrefManager.setStuckOnUserInfo(false)
            AppNavigator.restartApp(activity, false)
        }
    }

    fun loadUserInfo() {
        if (activity is BaseActivity) {
            (activity as BaseActivity).showProgress()
        }
        userInfoViewModel = ViewModelProviders.of(this)[UserInfoViewModel::class.java]
        userInfoViewModel.userInfoLiveData.observe(this) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).dismissProgress()
            }
            // The name is stored only when a first name exists, e.g. Ana and Ruiz are stored as
            // "Ana Ruiz".
            if (it?.first_name != null) {
                sharedPrefManager.setUserDocId(it.documentId)
                sharedPrefManager.setUserName("${it.first_name} ${it.last_name}")
            }
            // A missing record or a blank mobile number counts as a new user, even if a name was
            // stored just above.
            val isNewUser = it == null || it.mobile_number.isBlank()
            handleUserStatus(isNewUser)
        }
        val mobileNumber = sharedPrefManager.getUserMobile()
        userInfoViewModel.fetchUserByMobile(mobileNumber)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown so its callbacks stop writing to the old view and calling getString
        // once the view is gone.
        resendTimer?.cancel()
    }
}
