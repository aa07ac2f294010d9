package com.braviria.techiapplib.newOtpLogin

/**
 * Shared [UserInfoViewModel] instance; it must be assigned before it is read.
 */
object UserInfoViewModelHolder {
    lateinit var userInfoViewModel: UserInfoViewModel
}
