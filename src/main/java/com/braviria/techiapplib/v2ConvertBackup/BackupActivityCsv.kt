/*
 * Loads every document in the users_info Firestore collection into usersList, then for each user's
 * mobile number queries the active purchase records under
 * purchase_history/<mobile>/course_purchase and appends them to purchaseList. Both steps start
 * from buttons, and the purchase button refuses to run until usersList has entries, so users must
 * be fetched first. The per-user queries run asynchronously and finish in any order. A delayed
 * task logs the collected purchases as JSON after a fixed wait, so it shows only what arrived
 * within that window.
 */
package com.braviria.techiapplib.v2ConvertBackup

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Button
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.google.gson.Gson
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.models.backup.CourseCatListModelV1
import com.braviria.techiapplib.models.backup.CourseListModelV1
import com.braviria.techiapplib.models.backup.CoursePDFModelV1
import com.braviria.techiapplib.models.backup.CourseVideoModelV1
import com.braviria.techiapplib.models.backup.PurchaseListModelV1
import com.braviria.techiapplib.models.backup.UsersListModelV1

class BackupActivityCsv : BaseActivity() {
    lateinit var courseList: ArrayList<CourseListModelV1>
    lateinit var courseCatList: ArrayList<CourseCatListModelV1>
    lateinit var coursePdfList: ArrayList<CoursePDFModelV1>
    lateinit var courseVideoList: ArrayList<CourseVideoModelV1>
    lateinit var usersList: ArrayList<UsersListModelV1>
    lateinit var usersBackupList: ArrayList<UsersListModelV1>
    lateinit var purchaseList: ArrayList<PurchaseListModelV1>


    /**
     * Serialises the whole purchaseList to one JSON array and writes it at error level, so the
     * entire collected list appears in a single log entry.
     */
    private fun logPurchases() {
        val gson = Gson()
        Log.e("Testing_COURSE", gson.toJson(purchaseList))
    }

    private fun logUsers() {
        val gson = Gson()
        Log.e("Testing", gson.toJson(usersList))
    }

    /**
     * Each successful query appends to purchaseList without clearing it, so repeated calls
     * accumulate results and the caller must clear the list first. A null mobile issues no query.
     */
    private fun fetchPurchasesForMobile(mobile: String?) {
        showProgress()
        if (mobile != null) {
            firestore.collection("purchase_history")
                .document(mobile)
                .collection("course_purchase")
                .whereEqualTo("active", true)
                .get()
                .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot?> {
                    override fun onSuccess(queryDocumentSnapshots: QuerySnapshot?) {
                        try {
                            // A null or empty snapshot adds nothing, so a user with no active
                            // purchases contributes no rows.
                            if (queryDocumentSnapshots != null && !queryDocumentSnapshots.isEmpty()) {
                                val purchaseItemList = queryDocumentSnapshots.toObjects(PurchaseListModelV1::class.java)
                                purchaseItemList.forEach {
                                    // Removes every "+91" occurrence so stored numbers have no
                                    // prefix; for example, "+911234567890" becomes "1234567890".
                                    it.mobileNumber = mobile.replace("+91", "")
                                }
                                // The purchases are added after they are tagged, so every appended
                                // record carries the mobile number it was queried under.
                                purchaseList.addAll(purchaseItemList)
                                Log.e("Purchase Enroll ", "Size " + purchaseList.size)
                            }
                        } catch (e: Exception) {

                        }
                        dismissProgress()
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        showToast("fail")
                        dismissProgress()
                    }
                })
        }
    }

    /**
     * Reads the whole users_info collection with no filter and replaces the contents of usersList,
     * so a repeated press does not duplicate users.
     */
    private fun fetchUsers() {
        showProgress()
        firestore.collection("users_info")
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot?> {
                override fun onSuccess(queryDocumentSnapshots: QuerySnapshot?) {
                    if (queryDocumentSnapshots != null) {
                        val usersInfoList = queryDocumentSnapshots.toObjects(UsersListModelV1::class.java)
                        if (usersList == null) {
                            usersList = ArrayList()
                        } else {
                            usersList.clear()
                        }
                        usersList.addAll(usersInfoList)
                        // The toast reports the count even when it is zero. Logging is skipped for
                        // an empty list.
                        showToast("Users Data Found " + usersList.size)
                        if (usersList.isNotEmpty()) {
                            logUsers()
                        }
                    } else {
                        showToast("No Data Found")
                    }
                    dismissProgress()
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    showToast("Error :" + e.localizedMessage)
                    dismissProgress()
                }
            })
    }

    /**
     * All lists are created before the click listeners are attached, so the handlers never touch
     * an uninitialised lateinit property.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_backup_csv)
        courseList = ArrayList()
        courseCatList = ArrayList()
        coursePdfList = ArrayList()
        courseVideoList = ArrayList()
        usersList = ArrayList()
        usersBackupList = ArrayList()
        purchaseList = ArrayList()
        findViewById<Button>(ResourceIdsPrimary.btnUserBackup).setOnClickListener {
            fetchUsers()
        }
        findViewById<Button>(ResourceIdsPrimary.btnPurchaseHistoryBAckup).setOnClickListener {
            // Purchase queries are keyed by each user's mobile number, so they cannot run until
            // fetchUsers has filled usersList.
            if (usersList.isEmpty()) {
                showToast("Fetch User List First")
            } else {
                // The list is cleared before the new queries start, so results from an earlier
                // press are not mixed with this run.
                purchaseList.clear()
                // One query is issued per user and all of them are in flight at once, each
                // appending to purchaseList when it succeeds.
                usersList.forEach {
                    fetchPurchasesForMobile(it.mobile_number)
                }
                // Log the collected purchases once the per-user queries have had time to complete
                Handler(Looper.getMainLooper()).postDelayed({
                    purchaseList.forEach {
                        logPurchases()
                    }
                }, 80000L)
            }
        }
    }
}
