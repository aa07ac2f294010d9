/*
 * Holds the one required navigation argument for the OTP screen, a mobile number, and rebuilds it
 * from a Bundle. Equality and hash depend only on that number, so two instances with the same
 * number compare equal.
 */
package com.braviria.techiapplib.newOtpLogin

import android.os.Bundle
import androidx.navigation.NavArgs

class OtpFragmentArgs(
    public val mobileNumber: String
) : NavArgs {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtpFragmentArgs) return false
        if (this.mobileNumber != other.mobileNumber) return false
        return true
    }

    public override fun hashCode(): Int {
        return this.mobileNumber.hashCode()
    }

    public override fun toString(): String {
        return "OTPFragmentArgs(mobileNumber=$mobileNumber)"
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): OtpFragmentArgs {
            // Points the Bundle at this class's loader before any value is read from it.
            bundle.setClassLoader(OtpFragmentArgs::class.java.classLoader)
            val __mobileNumber : String
            // A key that is absent and a key that holds null both throw IllegalArgumentException,
            // so no instance exists without a number.
            if (bundle.containsKey("mobileNumber")) {
                __mobileNumber = bundle.getString("mobileNumber") ?:
                        throw IllegalArgumentException("Argument \"mobileNumber\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"mobileNumber\" is missing and does not have an android:defaultValue")
            }
            return OtpFragmentArgs(__mobileNumber)
        }
    }
}
