/*
 * Lets an admin look up a user by a 10-digit mobile number in "users_v2" and list that number's
 * purchases from "purchase_course_history_v2". A search click checks the length of the input and
 * calls searchUser, which first clears the old details. It then shows the name and email of the
 * first matching user and calls loadPurchases with the same number. The purchases list is shared
 * with an adapter that is created once, so every later load changes that list in place and
 * notifies the adapter.
 */
package com.braviria.techiapplib.admin

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.models.newOtpLoginModel.UserInfo
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase
import com.braviria.techiapplib.util.AppUtils

class AdminUserManagmentActivity : BaseActivity() {

    private val users = ArrayList<UserInfo>()
    /**
     * Created on the first initRecyclerView call and reused afterwards.
     */
    private  var adapter : PaymentDetailsAdapter?=null
    /**
     * The same instance is handed to the adapter, so it must be cleared and refilled rather than
     * reassigned.
     */
    val purchases:ArrayList<PaymentDetailsFirebase> = ArrayList<PaymentDetailsFirebase>()
    /**
     * Number of the last user found; cleared at the start of each search.
     */
    var userId = ""



    /**
     * Clears the list and refreshes the view before the query, so the previous user's rows
     * disappear at once.
     */
    private fun loadPurchases(id:String){

        this.showProgress()
        purchases.clear()
        initRecyclerView()
        firestore
            .collection("purchase_course_history_v2")
            .whereEqualTo("mobile_number", id)
            .get()
            .addOnSuccessListener { querySnapshot->
                if (querySnapshot!=null){
                    // Each matching document becomes one row; for example three purchase documents
                    // give the toast "3 Purchased Course Found".
                    val purchased =querySnapshot.toObjects(PaymentDetailsFirebase::class.java)
                    purchases.clear()
                    purchases.addAll(purchased!!)

                    if (purchases.isNotEmpty()){
                        showToast("${purchases.size} Purchased Course Found ")
                        initRecyclerView()
                    }else{
                        showToast("This User Not Purchased Any Course")
                    }


                }else{
                    showToast("This User Not Purchased Any Course")
                }
                this.dismissProgress()
            }
            .addOnFailureListener {
                showToast("Error :"+it.localizedMessage)
                this.dismissProgress()
            }
    }

    /**
     * Progress is shown here and again in loadPurchases, and each of them dismisses it when its
     * own query ends.
     */
    private fun searchUser(b:String){
        this.showProgress()
        clearUserDetails()
        firestore
            .collection("users_v2")
            .whereEqualTo("mobile_number", b)
            .get()
            .addOnSuccessListener { documentSnapshot->

                val user = documentSnapshot?.documents?.firstOrNull()?.toObject(UserInfo::class.java)
              // No matching document gives null and is reported as no user.
              if ( user != null){
                  findViewById<TextView>(R.id.tvName).visibility = View.VISIBLE
                  userId=b
                  findViewById<TextView>(R.id.tvName).text = "Name: "+user.first_name
                  // A missing or empty email leaves the row hidden by clearUserDetails.
                  if (!user.email.isNullOrEmpty()){
                      findViewById<TextView>(R.id.tvEmail).visibility = View.VISIBLE
                      findViewById<TextView>(R.id.tvEmail).text = "Email: "+user.email
                  }
                    // Purchases are read by the same mobile number.
                    loadPurchases(b)

                }else{
                  showToast("No User Found")
              }

                this.dismissProgress()
            }
            .addOnFailureListener {
                showToast("Error :"+it.localizedMessage)
                this.dismissProgress()
            }
    }

    private fun clearUserDetails(){
        findViewById<TextView>(R.id.tvName).visibility = View.GONE
        findViewById<TextView>(R.id.tvEmail).visibility = View.GONE
        userId = ""
    }

    /**
     * The first call attaches the layout manager and adapter; later calls only notify the adapter
     * of changed data.
     */
    private fun initRecyclerView(){
        if (adapter==null){
            adapter = PaymentDetailsAdapter(purchases,EmptyItemClickListener)
            val layoutManager = LinearLayoutManager(applicationContext)
            findViewById<RecyclerView>(R.id.recyclerViewUserDetails).layoutManager =layoutManager

            findViewById<RecyclerView>(R.id.recyclerViewUserDetails).adapter = adapter

        }
        else {
            adapter!!.notifyDataSetChanged()
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.admin_activity_user_managment)
        if (!AppUtils.isAdmin) {
            finish()
            // Returning stops a non-admin from getting any listeners.
            return
        }
        clearUserDetails()
        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.ivAdd).visibility = View.GONE
        findViewById<Button>(R.id.search_user_btn).setOnClickListener {
            // Only 10-digit input is accepted; it is matched as stored, without "+91".
            if (findViewById<TextInputEditText>(R.id.inputMobile).text.toString().trim().length == 10){
                searchUser(findViewById<TextInputEditText>(R.id.inputMobile).text.toString().trim())
            }else{
                showToast("Enter a valid 10 digit mobile number")
            }
        }


    }

}
