/*
 * Copies every record from payment_details_v2 into one of three purchase-history collections,
 * choosing the target from the record's course_type. Before each write, the record's validity is
 * overwritten using the current date. One button press runs loadPurchases, which calls
 * savePurchase once per matching record. Each write creates a new auto-ID document, so running the
 * split twice stores each purchase twice. successCount tallies the successful writes.
 */
package com.braviria.techiapplib.v2ConvertBackup

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase
import com.braviria.techiapplib.util.DateUtils
import java.util.Date

class BackupActivityPurchaseSplit : BaseActivity() {

    /**
     * Counts successful writes for the life of this activity instance. It is never reset, so a
     * second press continues from the previous total.
     */
    var successCount = 0

    private fun loadPurchases() {
        showToast("Loading Purchase Data.....")
        showProgress()
        firestore.collection("payment_details_v2")
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(documents: QuerySnapshot?) {
                    try {
                        if (documents != null && !documents.isEmpty) {
                            val list = documents.toObjects(PaymentDetailsFirebase::class.java)
                            showToast("Found ${list.size} Purchase Data")
                            Log.e("TotalPurchase", list.size.toString())
                            list.forEach { purchase ->
                                purchase.validity = DateUtils.helper.addDays(360, Date())
                                // All matches ignore case; for example, "Course" goes to the
                                // course collection and "Notes/PDF" goes to the notes one.
                                if(purchase.course_type.equals("course", true)) {
                                    savePurchase(purchase, "purchase_course_history_v2")
                                } else if(purchase.course_type.equals("category", true)) {
                                    savePurchase(purchase, "purchase_category_history_v2")
                                } else if(purchase.course_type.equals("notes/pdf", true) || purchase.course_type.equals("notes", true) || purchase.course_type.startsWith("notes", true)) {
                                    savePurchase(purchase, "purchase_notes_history_v2")
                                }
                            }
                        }
                    } catch (e: Exception) {
                        showToast("Fail Catch Purchase Data")
                    }
                }
            }).addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    showToast("Fail Purchase Data")
                }
            })
    }

    /**
     * document() with no path generates a new ID, so this never overwrites an existing document.
     * Each call shows progress and dismisses it from whichever callback fires.
     */
    private fun savePurchase(paymentDetailsFirebase: PaymentDetailsFirebase, collection: String) {
        showProgress()
        firestore.collection(collection)
                .document()
                .set(paymentDetailsFirebase)
                .addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(avoid: Void?) {
                        successCount++
                        showToast("Success Tran $successCount")
                        dismissProgress()
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        showToast("Fail Tran")
                        dismissProgress()
                    }
                })
    }

    /**
     * Reuses the activity_backup layout, hides three of its buttons, and relabels btnUserBackup as
     * the single trigger for the split.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_backup)
        findViewById<Button>(ResourceIdsPrimary.btnCourseBackup).visibility = View.GONE
        findViewById<Button>(ResourceIdsPrimary.btnHomeBannerBackup).visibility = View.GONE
        findViewById<Button>(ResourceIdsPrimary.btnPurchaseHistoryBAckup).visibility = View.GONE
        findViewById<Button>(ResourceIdsPrimary.btnUserBackup).text = "Split Purchase Info And Upload"
        findViewById<Button>(ResourceIdsPrimary.btnUserBackup).setOnClickListener {
            loadPurchases()
        }
    }
}
