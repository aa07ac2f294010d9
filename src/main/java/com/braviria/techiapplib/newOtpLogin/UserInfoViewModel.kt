/*
 * Reads and writes user records in the Firestore collection users_v2 and reports results through
 * two LiveData fields. userInfoLiveData gets the user found by mobile number, or null on no match
 * or error, and callBackLiveData gets the outcome of adds and updates. Only a successful
 * fetchUserByMobile or addUser gives the update methods a document to address. Mobile numbers are
 * stored and queried with "+91" removed, so lookup and insert use the same form. Task listeners
 * added without an executor run on the main thread, which lets them assign LiveData values
 * directly.
 */
package com.braviria.techiapplib.newOtpLogin

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.techiapplib.models.newOtpLoginModel.CallBackModel
import com.braviria.techiapplib.models.newOtpLoginModel.UserInfo
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.AppNavigator

class UserInfoViewModel : ViewModel() {
    private val tag = "UserInfoViewModel"
    private val firestore: FirebaseFirestore = Firebase.firestore
    /**
     * Receives a success flag and message from addUser and updateUserDetails, and addUser's
     * success also carries the new document id.
     */
    val callBackLiveData: MutableLiveData<CallBackModel> = MutableLiveData()
    val userInfoLiveData: MutableLiveData<UserInfo> = MutableLiveData()
    /**
     * Empty until fetchUserByMobile finds a user or addUser adds one. updateUserId, updateDeviceId and
     * updateUserDetails address the document by this id.
     */
    private var userDocumentId = ""

    /**
     * Looks up the active user with the given mobile number and publishes it,
     * or publishes null when none is found.
     */
    fun fetchUserByMobile(mobileNumber: String) {
        // Both filters must match. "+91" is removed wherever it appears, so "+911234567890" is
        // queried as "1234567890".
        firestore.collection("users_v2")
            .whereEqualTo("mobile_number", mobileNumber.replace("+91", ""))
            .whereEqualTo("is_active", true)
            .get()
            .addOnSuccessListener { documents ->
                try {
                    if (documents != null && !documents.documents.isNullOrEmpty()) {
                        // Each matching document maps to a UserInfo, and only the first is used if
                        // several active users share the number.
                        val userList = documents.toObjects(UserInfo::class.java)
                        if (!userList.isNullOrEmpty()) {
                            val userInfo = userList[0]
                            if (userInfo != null) {
                                userDocumentId = userInfo.documentId ?: ""
                                userInfoLiveData.value = userInfo
                                // The id is stored before updateDeviceId and updateUserId run,
                                // because both address the document by it. user_id is written only
                                // when it is blank.
                                updateDeviceId()
                                if (userInfo.user_id.isNullOrBlank()) {
                                    updateUserId()
                                }
                                // Returning here skips the null publish below, which covers both
                                // empty results and failed conversion.
                                return@addOnSuccessListener
                            }
                        }
                    }
                    userInfoLiveData.value = null
                } catch (e: Exception) {
                    // A conversion exception also publishes null, so observers see one "not found"
                    // signal for errors and misses.
                    userInfoLiveData.value = null
                }
            }
            .addOnFailureListener {
                // A query failure is reported the same way as no match.
                userInfoLiveData.value = null
            }
    }


    /**
     * Writes the signed-in Firebase user's uid into user_id of the current document. The update is
     * not awaited and its result is not observed.
     */
    fun updateUserId() {
        val userInfoData = firestore.collection("users_v2").document(userDocumentId)
        val userId = FirebaseAuth.getInstance().currentUser?.uid!!
        userInfoData.update("user_id", userId)
    }


    fun addUser(firstName: String, lastName: String, email: String, mobileNumber: String) {
        // All whitespace is removed before counting, so "A B" counts as 2 and passes, while " a "
        // counts as 1 and is rejected.
        if (firstName.replace("\\s".toRegex(), "").trim().length <= 1) {
            callBackLiveData.value = CallBackModel(false, "Invalid Name : Name must be of 2 char")
            return
        }
        // A blank email is accepted. Only a non-blank one must pass AppUtils.isValidEmail.
        if (email.isNotBlank() && !AppUtils.isValidEmail(email)) {
            callBackLiveData.value = CallBackModel(false, "Invalid Email : Please Leave Empty if you don't have email id")
            return
        }

        // document() without a path creates a new generated id. That id is reported on success and
        // stored in userDocumentId.
        val userDocumentRef: DocumentReference = firestore.collection("users_v2").document()
        // The uid links the record to the Firebase account, and device_id takes
        // AppNavigator.pendingValue as updateDeviceId does.
        val userInfoData = UserInfo(
            first_name = firstName,
            last_name = lastName,
            email = email,
            mobile_number = mobileNumber.replace("+91", ""),
            user_id = FirebaseAuth.getInstance().currentUser?.uid!!,
            device_id = AppNavigator.pendingValue
        )
        userDocumentRef.set(userInfoData)
            .addOnSuccessListener {
                // Storing the id here lets later updateUserDetails and updateDeviceId calls reach
                // the document just written.
                userDocumentId = userDocumentRef.id
                callBackLiveData.value = CallBackModel(true, "Data Added Successfully", userDocumentRef.id)
                Log.d(tag, "User added in firebase")
            }

            .addOnFailureListener { e ->
                callBackLiveData.value = CallBackModel(false, "Error : ${e.message}")
                Log.w(tag, "Error adding document", e)
            }
    }


    /**
     * Overwrites device_id of the current document with AppNavigator.pendingValue. It is called
     * after each successful lookup and reports no result.
     */
    fun updateDeviceId() {
        val userInfoData = firestore.collection("users_v2").document(userDocumentId)
        userInfoData.update(
            "device_id", AppNavigator.pendingValue
        )
    }

    /**
     * Runs the same name and email checks as addUser, then changes only the name and email fields,
     * leaving mobile_number, user_id and device_id as they were.
     */
    fun updateUserDetails(firstName: String, lastName: String, email: String) {
        if (firstName.replace("\\s".toRegex(), "").trim().length <= 1) {
            callBackLiveData.value = CallBackModel(false, "Invalid Name : Name must be of 2 char")
            return
        }
        if (email.isNotBlank() && !AppUtils.isValidEmail(email)) {
            callBackLiveData.value = CallBackModel(false, "Invalid Email : Please Leave Empty if you don't have email id")
            return
        }

        val user_info: MutableMap<String, Any> = HashMap()
        user_info["first_name"] = (firstName)
        user_info["last_name"] = (lastName)
        user_info["email"] = (email)

        firestore.collection("users_v2")
            .document(userDocumentId)
            .update("first_name", firstName,"last_name",lastName,"email",email)
            .addOnSuccessListener(OnSuccessListener<Void?> {
                callBackLiveData.value = CallBackModel(true, "Data Added Successfully")
                Log.d(tag, "User added in firebase")
            })
            .addOnFailureListener { e ->
                callBackLiveData.value = CallBackModel(false, "Error : ${e.message}")
                Log.w(tag, "Error adding document", e)
            }
    }

}
