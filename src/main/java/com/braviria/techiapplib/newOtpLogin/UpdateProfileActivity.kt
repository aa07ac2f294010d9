/*
 * Shows and edits the user's profile. On start it fetches the record by the stored mobile number
 * and fills the header and form from it. Edited first name, last name and email go back through
 * the view model kept in UserInfoViewModelHolder, which observeViewModel assigns before anything
 * reads it.
 */
package com.braviria.techiapplib.newOtpLogin

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R

class UpdateProfileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_profile)
        showProgress()
        observeViewModel()
        // Must follow observeViewModel, because that call assigns the holder this line reads.
        UserInfoViewModelHolder.userInfoViewModel.fetchUserByMobile(sharedPrefManager.getUserMobile())

        findViewById<LinearLayout>(R.id.llSaveProfile).setOnClickListener {
            saveProfile()
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    private fun observeViewModel() {
        UserInfoViewModelHolder.userInfoViewModel  = ViewModelProviders.of(this)[UserInfoViewModel::class.java]

        // Save results and fetch results both dismiss the spinner; a failed save shows the view
        // model's own message.
        UserInfoViewModelHolder.userInfoViewModel.callBackLiveData.observe(this) {
            dismissProgress()
            if (it.isSuccess) {
                this.showToast("Data Save Successfully")
            } else {
                this.showToast(it.msg)
            }
        }
        UserInfoViewModelHolder.userInfoViewModel.userInfoLiveData.observe(this, Observer {
            dismissProgress()
            // Only a record with a non-blank mobile number fills the form; otherwise the fields
            // stay as they are.
            if (it != null && it.mobile_number.isNotBlank()) {
                findViewById<TextView>(R.id.tvUserName).text = "${it.first_name} ${it.last_name}"
                findViewById<TextView>(R.id.tvMobileNumber).text = it.mobile_number
                findViewById<EditText>(R.id.et_first_name).setText(it.first_name)
                findViewById<EditText>(R.id.et_last_name).setText(it.last_name)
                findViewById<EditText>(R.id.et_email).setText(it.email)
                findViewById<EditText>(R.id.et_mobile_number).setText(it.mobile_number)

            } else {
                this.showToast("Invalid Data")
            }
        })
    }


    private fun saveProfile() {
        hideKeyboard()
        // The mobile number field is not sent; only the names and email reach updateUserDetails.
        UserInfoViewModelHolder.userInfoViewModel.updateUserDetails(
            findViewById<EditText>(R.id.et_first_name).text.toString(),
            findViewById<EditText>(R.id.et_last_name).text.toString(),
            findViewById<EditText>(R.id.et_email).text.toString()
        )
    }
}
