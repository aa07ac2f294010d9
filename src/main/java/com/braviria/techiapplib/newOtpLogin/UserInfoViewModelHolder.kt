package com.braviria.techiapplib.newOtpLogin

/**
 * Shared [UserInfoViewModel] instance; it must be assigned before it is read.
 */
lateinit var userInfoViewModel: UserInfoViewModel
