/*
 * Collects first name, last name and email for a new user and saves them with the stored mobile
 * number through addUser. A successful save clears the stuck-on-profile flag, stores the name and
 * document id, and restarts the app. The fetched-record observer instead saves an existing record
 * again when one arrives.
 */
package com.braviria.techiapplib.newOtpLogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.SessionPrefs

class UserInfoFragment : Fragment() {
    private lateinit var userInfoViewModel: UserInfoViewModel
    private lateinit var sharedPrefManager: SessionPrefs
    /**
     * Set by submitUserInfo and read by the save callback; it stays empty if a save comes from the
     * fetched-record observer without a submit.
     */
    private var fullName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefManager = SessionPrefs(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_user_info, container, false)
        // Observers use viewLifecycleOwner, so they end with the view and are registered again
        // whenever the view is recreated.
        observeViewModel()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            // The spinner shown here is dismissed by the save callback.
            if (activity is BaseActivity) {
                (activity as BaseActivity).showProgress()
            }
            submitUserInfo()
        }
    }

    private fun observeViewModel() {
        userInfoViewModel = ViewModelProviders.of(this)[UserInfoViewModel::class.java]

        userInfoViewModel.callBackLiveData.observe(viewLifecycleOwner) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).showToast(it.msg)
                (activity as BaseActivity).dismissProgress()
            }
            // A failed save only shows the message and leaves the user on the form.
            if (it.isSuccess) {
                sharedPrefManager.setStuckOnUserInfo(false)
                sharedPrefManager.setUserName(fullName)
                sharedPrefManager.setUserDocId(it.userFirebaseDocId)
                AppNavigator.restartApp(activity, false)
            }
        }

        userInfoViewModel.userInfoLiveData.observe(viewLifecycleOwner) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).dismissProgress()
            }
            // A fetched record with a mobile number is saved again under the session's mobile
            // number, and its save callback then restarts the app.
            if (it != null && it.mobile_number.isNotBlank()) {
                if (activity is BaseActivity) {
                    (activity as BaseActivity).showProgress()
                }
                userInfoViewModel.addUser(
                    it.first_name,
                    it.last_name,
                    it.email,
                    sharedPrefManager.getUserMobile()
                )
            } else {
                if (activity is BaseActivity) {
                    (activity as BaseActivity).showToast("Invalid Data")
                }
            }
        }
    }

    private fun submitUserInfo() {
        val firstName = requireView().findViewById<TextInputEditText>(R.id.inputFirstName).text.toString()
        // Inputs are neither trimmed nor checked; first name Ana and last name Ruiz give fullName
        // "Ana Ruiz".
        fullName = "$firstName ${requireView().findViewById<TextInputEditText>(R.id.inputLastName).text}"
        userInfoViewModel.addUser(
            requireView().findViewById<TextInputEditText>(R.id.inputFirstName).text.toString(),
            requireView().findViewById<TextInputEditText>(R.id.inputLastName).text.toString(),
            requireView().findViewById<TextInputEditText>(R.id.inputEmail).text.toString(),
            sharedPrefManager.getUserMobile()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
