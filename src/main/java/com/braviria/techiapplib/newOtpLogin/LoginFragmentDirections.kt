/*
 * Builds the navigation action from the login screen to the OTP screen, packing the mobile number
 * into the argument bundle.
 */
package com.braviria.techiapplib.newOtpLogin

import android.os.Bundle
import androidx.navigation.NavDirections
import com.braviria.techiapplib.R

class LoginFragmentDirections private constructor() {
  private data class ActionLoginFragmentToOTPFragment(
    public val mobileNumber: String,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_loginFragment_to_OTPFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // OTPFragment reads this value back as navArgs.mobileNumber, so this key must match that
        // argument name.
        result.putString("mobileNumber", this.mobileNumber)
        return result
      }
  }

  public companion object {
    public fun actionToOtpFragment(mobileNumber: String): NavDirections =
        ActionLoginFragmentToOTPFragment(mobileNumber)

  }
}
