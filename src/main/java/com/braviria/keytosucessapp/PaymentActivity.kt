/*
 * Runs a Razorpay checkout for the purchase passed in the launching intent, and records the
 * purchase in Firestore once it is paid. At startup the activity reads the Razorpay settings from
 * Firestore. It then creates an order through the Retrofit ApiService, opens the Checkout screen
 * with the returned order id and amount, and receives the outcome through the
 * PaymentResultListener callbacks. Two nullable fields hold the state these steps share:
 * paymentDetails is filled in onCreate and updated after payment, and razorPayModel supplies the
 * auth header and key id. A successful payment is saved under a history collection chosen by
 * course type, and then the activity finishes.
 */
package com.braviria.keytosucessapp

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import com.razorpay.R
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase
import com.braviria.techiapplib.models.rozarPay.FirebaseRazorPayModel
import com.braviria.techiapplib.models.rozarPay.ReciveOrderRozarPay
import com.braviria.techiapplib.models.rozarPay.SendOrderReq
import com.braviria.techiapplib.network.RazorpayClient
import com.braviria.techiapplib.network.ApiService
import com.braviria.techiapplib.util.DateUtils
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentActivity : BaseActivity(), PaymentResultListener {

    private val logTag = PaymentActivity::class.toString()
    /**
     * Purchase being paid for. It is read from the intent extra, then given a validity date,
     * transaction id and payment source before it is saved.
     */
    private var paymentDetails: PaymentDetailsFirebase? = null
    /**
     * Razorpay settings read from Firestore. They must pass isRazorPayValid before any order is
     * created.
     */
    private var razorPayModel: FirebaseRazorPayModel? = null

    /**
     * Creates an order for the purchase, then passes the order's id and amount to startPayment. A
     * failed call, an unsuccessful response or a missing id only shows a toast and leaves the
     * activity open.
     */
    private fun createOrder() {
        showProgress()
        val authToken = razorPayModel?.header
        val retrofit = RazorpayClient.getRazorpayRetrofit(authToken).create(ApiService::class.java)
        // The order amount is in the smallest currency unit, so a price of 499 is sent as 49900.
        val amount = paymentDetails!!.purchase_price.toInt() * 100
        val randomNumber = (1..10000).random()
        val currentDateTime: String = DateUtils.helper.currentDateTime("dd_mm_yyyy_hh_mm_ss")
        // The receipt id joins the formatted current time with a number from 1 to 10000 inclusive,
        // so two orders made in the same second are unlikely to share one.
        val receiptId = "REC_" + currentDateTime + randomNumber
        val sendOrderReq = SendOrderReq(amount, "INR", receiptId)
        retrofit.createOrder(sendOrderReq).enqueue(object : Callback<ReciveOrderRozarPay> {
            override fun onFailure(call: Call<ReciveOrderRozarPay>, t: Throwable) {
                dismissProgress()
                showToast("Failure : Unable To Create Order Id")
            }

            override fun onResponse(
                call: Call<ReciveOrderRozarPay>,
                response: Response<ReciveOrderRozarPay>,
            ) {
                dismissProgress()
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.id != null) {
                        startPayment(body.id!!, body.amount!!)
                        return
                    }
                }
                showToast("Unable To Create Order Id")
            }
        })
    }

    /**
     * Loads the Razorpay settings document and creates an order only when the settings are valid.
     * An invalid document or a failed read ends the activity.
     */
    private fun fetchRazorPayDetails() {
        showProgress()
        firestore.collection("app_details_v2").document("razorpay_details").get()
            .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot) {
                    dismissProgress()
                    razorPayModel =
                        documentSnapshot.toObject(FirebaseRazorPayModel::class.java)
                    if (isRazorPayValid()) {
                        createOrder()
                    } else {
                        showToast("Payment Not Activated")
                        finish()
                    }
                }

            }).addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    dismissProgress()
                    showToast("Payment Not Activated")
                    finish()
                }
            })
    }

    /**
     * Checks the purchase price again before checkout. With no payment details it silently does
     * nothing, and a zero or negative price closes the activity.
     */
    private fun startPayment(orderId: String, amount: String) {
        val it1 = paymentDetails ?: return
        if (it1.purchase_price == null || it1.purchase_price <= 0) {
            finish()
            showToast("Invalid Payment Details")
            return
        }
        openCheckout(orderId, amount)
    }


    /**
     * Stamps the purchase as valid for one year from now and writes it as a new document with a
     * generated id in the given collection. Nothing is written unless a user mobile number is
     * stored.
     */
    private fun savePurchase(collectionPath: String) {
        showProgress()
        val calendar = Calendar.getInstance()
        calendar.time
        calendar.add(Calendar.YEAR, 1)
        val oneYearLater = calendar.time
        paymentDetails?.validity = oneYearLater

        if (sharedPrefManager.getUserMobile() != null) {
            var future: Task<Void>? = null
            if (paymentDetails != null) {
                future = firestore
                    .collection(collectionPath)
                    .document()
                    .set(paymentDetails!!)
            }

            // On success the matching purchase list is reloaded and the activity closes after 2000
            // ms. The Timer runs off the main thread, so the close is posted back through a
            // Handler created here on the main thread.
            if (future != null) {
                future.addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(result: Void?) {
                        if (collectionPath == "purchase_course_history_v2") {
                            loadCoursePurchases()
                        } else if (collectionPath == "purchase_category_history_v2") {
                            loadCategoryPurchases()
                        } else if (collectionPath == "purchase_notes_history_v2") {
                            loadNotesPurchases()
                        }
                        val handler = Handler()
                        Timer().schedule(object : TimerTask() {
                            override fun run() {
                                handler.post(object : Runnable {
                                    override fun run() {
                                        dismissProgress()
                                        finish()
                                    }
                                })
                            }
                        }, 2000)
                    }
                })?.addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        // A failed write calls savePurchase again with the same path, which shows
                        // the progress indicator again and attempts a fresh document.
                        savePurchase(collectionPath)
                        dismissProgress()
                    }
                })
            }
        }
    }

    /**
     * Opens the Razorpay Checkout with the order id and the amount returned by the order call,
     * prefilling the user's email and mobile number. The result arrives later in onPaymentSuccess
     * or onPaymentError.
     */
    private fun openCheckout(orderId: String, amount: String) {
        val checkout = Checkout()
        checkout.setKeyID(razorPayModel?.key_id)
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.app_name))
            options.put("description", paymentDetails?.category_title + paymentDetails?.course_title)
            options.put("currency", "INR")
            options.put("amount", amount)
            options.put("order_id", orderId)
            val prefill = JSONObject()
            prefill.put("email", sharedPrefManager.getUserEmail())
            prefill.put("contact", sharedPrefManager.getUserMobile())
            options.put("prefill", prefill)
            checkout.open(this, options)
        } catch (e: Exception) {
            Toast.makeText(this, "Error in payment: " + e.message, Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }

    /**
     * The settings count as valid only when they are active and the header, key id and key secret
     * are all non-empty.
     */
    private fun isRazorPayValid(): Boolean {
        val razorPayModel = this.razorPayModel ?: return false
        if (razorPayModel.is_active!! && razorPayModel.header.isNullOrEmpty()
                .not() && razorPayModel.key_id.isNullOrEmpty()
                .not() && razorPayModel.key_secret.isNullOrEmpty().not()
        ) {
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetch is asynchronous and its listener runs on the main thread after onCreate
        // returns, so paymentDetails is already set when createOrder reads it.
        fetchRazorPayDetails()
        paymentDetails = intent.getParcelableExtra("PaymentDetailsNew")
    }

    /**
     * Any payment failure shows a toast and closes the activity without saving anything.
     */
    override fun onPaymentError(code: Int, description: String?) {
        try {
            showToast("Payment Failed")
        } catch (e: Exception) {
            showToast("Payment Internal Error")
            Log.e(logTag, "Exception in onPaymentSuccess", e)
        }
        finish()
    }

    override fun onPaymentSuccess(paymentId: String?) {
        try {
            Toast.makeText(this, "Payment Successful " + paymentId, Toast.LENGTH_LONG).show()
            paymentDetails?.transaction_id = paymentId ?: "RozarPay No ID"
            paymentDetails?.payment_source = "Rozar Pay"
            // Defaults to the course history. course_type is matched case-insensitively, so
            // "Notes" selects the notes history, and any other or missing type keeps the course
            // path.
            var paymentHistoryPath = "purchase_course_history_v2"
            when (paymentDetails?.course_type?.lowercase()) {
                "category" -> {
                    paymentHistoryPath = "purchase_category_history_v2"
                }

                "notes" -> {
                    paymentHistoryPath = "purchase_notes_history_v2"
                }
            }
            savePurchase(paymentHistoryPath)
        } catch (e: Exception) {
            showToast("Payment Internal Error")
            finish()
        }
    }
}
