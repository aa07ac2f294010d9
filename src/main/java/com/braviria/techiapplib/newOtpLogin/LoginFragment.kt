/*
 * Phone-number step of the OTP login, driven by its host LoginActivity. Once the view exists, it
 * has the activity build its verification callbacks. The verify button checks for a 10-digit
 * number before asking the activity to send the code. The activity then calls navigateToOtp when
 * the code is sent, or checkUserByMobile after an instant sign-in. That check observes the view
 * model's user LiveData and either opens the user info form, marking the session as stuck there,
 * or clears the mark and restarts the app.
 */
package com.braviria.techiapplib.newOtpLogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.models.newOtpLoginModel.UserInfo
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.SessionPrefs

class LoginFragment : Fragment() {
    /**
     * Created only in checkUserByMobile; reading it before that call would throw.
     */
    private lateinit var userInfoViewModel: UserInfoViewModel
    lateinit var sharedPrefManager: SessionPrefs
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefManager = SessionPrefs(context)
        // A session left on the unfinished profile form skips this screen; handleUserStatus is
        // what sets the flag.
        if (sharedPrefManager.isStuckOnUserInfo) {
            navigateToHome()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_new_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity is LoginActivity) {
            // Must run before any send: sendVerificationCode passes the lateinit callbacks, which
            // would otherwise still be uninitialized.
            activity.createVerificationCallbacks()
        }

        requireView().findViewById<Button>(R.id.btnVerify)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val inputMobile = requireView().findViewById<TextInputEditText>(R.id.inputMobile)
                    val mobileNumber = inputMobile.text.toString()
                    // The activity repeats this check but returns silently, so this toast is the
                    // only feedback; trim only strips the ends, so "98765 43210" has length 11 and
                    // is rejected.
                    if (mobileNumber.isBlank() || mobileNumber.trim().length != 10) {
                        Toast.makeText(
                            getContext(),
                            "Enter 10 digit mobile number",
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                    val activity = activity
                    if (activity is LoginActivity) {
                        activity.sendVerificationCode(mobileNumber)
                    } else {
                        Toast.makeText(
                            getContext(), "Please Try Again!",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }

    fun navigateToOtp() {

        // Reads the field as it is now, untrimmed, and passes it as the OTP screen's argument.
        val inputMobile = requireView().findViewById<TextInputEditText>(R.id.inputMobile)
        val mobileNumber = inputMobile.text.toString()

        val action = LoginFragmentDirections.actionToOtpFragment(mobileNumber)
        findNavController().navigate(action)
    }

    fun checkUserByMobile(mobileNumber: String) {
        val activity = activity
        if (activity is BaseActivity) {
            activity.showProgress()
        }
        // Scoped to this fragment, so later calls get the same instance.
        userInfoViewModel = ViewModelProviders.of(this).get(
            UserInfoViewModel::class.java
        )

        userInfoViewModel.userInfoLiveData.observe(this, object : Observer<UserInfo?> {
            override fun onChanged(userInfo: UserInfo?) {
                val ba = activity
                if (ba is BaseActivity) {
                    ba.dismissProgress()
                }
                userInfo?.let { sharedPrefManager.setUserDocId(it.documentId) }
                // No active record (null), or a blank mobile_number on it, means the profile is
                // missing or incomplete, so the user info form is needed.
                handleUserStatus(userInfo == null || userInfo.mobile_number.isBlank())
            }
        })

        // Called after observe so the fetched result reaches the observer above.
        userInfoViewModel.fetchUserByMobile(mobileNumber)
    }

    /**
     * True sends the user to the form and sets the flag so onCreate returns there on the next
     * launch; false clears it and restarts the app.
     */
    private fun handleUserStatus(gotoUserInfo: Boolean) {
        if (gotoUserInfo) {
            navigateToHome()
            sharedPrefManager.setStuckOnUserInfo(true)
        } else {
            sharedPrefManager.setStuckOnUserInfo(false)
            AppNavigator.restartApp(activity, false)
        }
    }

    /**
     * Goes to the user info destination, not a home screen.
     */
    private fun navigateToHome() {
        findNavController().navigate(R.id.userInfoFragment)
    }
}
