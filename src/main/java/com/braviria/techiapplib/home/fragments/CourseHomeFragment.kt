/*
 * Loads the course list from the Firestore collection "courses_v2" ordered by "order_by", filters
 * it, and shows it through a PdfSetAdapter whose callbacks lead to payment, chat or a course
 * screen. For the package "com.example.coachapp" it also runs a free-trial flow. It looks up
 * "trial_history_v2" by mobile number, then by device value. If both lookups come back empty, it
 * shows a start button. That button writes a trial record, stamps "trial_started_at" on the user
 * document and sets the access level to 1. The flag refreshOnResume is raised after a purchase
 * starts, so the next onResume reloads the list.
 */
package com.braviria.techiapplib.home.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iwgang.countdownview.CountdownView
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.course.CourseHomeActivity
import com.braviria.techiapplib.course.PdfSetAdapter
import com.braviria.techiapplib.course.user_home.LiveClassCatActivity
import com.braviria.techiapplib.models.TrialModel
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase
import com.braviria.techiapplib.models.pdf.PdfSetModel
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.DateUtils
import com.braviria.techiapplib.util.SessionPrefs
import java.util.Date

class CourseHomeFragment : Fragment() {
    lateinit var listData: ArrayList<PdfSetModel>
    private var adapter: PdfSetAdapter? = null
    lateinit var sharedPrefManager: SessionPrefs
    private val firestore = Firebase.firestore

    /**
     * True only between starting a purchase and the next load, so onResume reloads at most once
     * per purchase attempt.
     */
    private var refreshOnResume = false

    private fun loadCourses() {
        // Cleared at the start of each load so that later resumes do not fetch again until another
        // purchase sets it.
        refreshOnResume = false
        (activity as BaseActivity).showProgress()
        firestore.collection("courses_v2")
            .orderBy("order_by")
            .get().addOnSuccessListener {
                if (it != null && !it.isEmpty) {
                    val modelClasses = it.toObjects(PdfSetModel::class.java)
                    // listData is normally created in onCreate. This guard still keeps clear()
                    // from failing if a load runs before that.
                    if (!::listData.isInitialized)
                        listData = ArrayList()
                    // The adapter holds this same list instance, so it is cleared and refilled in
                    // place rather than replaced. That lets notifyDataSetChanged in setupList show
                    // the new rows.
                    listData.clear()
                    for (i in modelClasses) {
                        // The combo course is hidden once a root course has been bought
                        if(AppNavigator.isUnlockedCourseId(i.id)){
                            // A course is skipped only when all three hold: its id is unlocked,
                            // the user has any course purchase, and is_active is true. An unlocked
                            // but inactive course stays in the list.
                            if(AppNavigator.hasCoursePurchases() && i.is_active){
                                continue
                            }
                        }
                        listData.add(i)
                    }
                    setupList()
                } else {
                    (activity as? BaseActivity)?.showToast("No Data Found")
                }
                (activity as? BaseActivity)?.dismissProgress()
            }.addOnFailureListener {
                (activity as? BaseActivity)?.showToast("Error :" + it.localizedMessage)
                (activity as? BaseActivity)?.dismissProgress()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listData = ArrayList()
        sharedPrefManager = SessionPrefs(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_course_home, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reloads only when a purchase was started from this screen, so ordinary resumes do not query
     * Firestore again.
     */
    override fun onResume() {
        super.onResume()
        if(refreshOnResume){
            loadCourses()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is new here, so the old adapter is dropped. setupList then builds a fresh
        // adapter and attaches it to the new RecyclerView instead of only notifying the old one.
        adapter = null
        loadCourses()

        // The trial checks run only for this package name. Other builds never show the start-trial
        // button from here.
        if((activity as BaseActivity).packageName == "com.example.coachapp"){
            checkMobileTrialHistory()
        }

        // Show the time left of the one-day free trial
        if(AppNavigator.accessLevel == 1) {
            val helperDate = DateUtils
            val userInfo = AppUtils.currentUser
            // The trial ends one day after the stored start time. For example, a start at 10:00:00
            // ends at 10:00:00 the next day. Checked at 09:00:00 that day, diff is 3,600,000 ms
            // and the countdown starts at one hour.
            val trialEndDate = helperDate.addDays(1, helperDate.parseDate(userInfo?.trial_started_at, "dd/MM/yyyy HH:mm:ss"))
            val currentDate = Date()
            val diff = trialEndDate.time - currentDate.time
            // A trial that has already ended gives a zero or negative diff, and the label and
            // countdown stay hidden.
            if (diff > 0 ) {
                requireView().findViewById<TextView>(R.id.tvFreeTrailFix)!!.visibility = View.VISIBLE
                requireView().findViewById<CountdownView>(R.id.counterTrial)!!.visibility = View.VISIBLE
                requireView().findViewById<CountdownView>(R.id.counterTrial)!!.start(diff)
            }
        }
    }

    /**
     * Creates the adapter and layout manager on the first call and only refreshes the rows on
     * later calls. It then toggles the empty-state text to match listData.
     */
    private fun setupList() {
        if (adapter == null) {
            adapter = PdfSetAdapter(listData, R.layout.item_pdf_set, object : PdfSetAdapter.PdfSetClickListener {
                override fun onBuyClick(dataNews: PdfSetModel?) {
                    if (dataNews != null) {
                        // For the "com.example.tutorapp" package, buying goes to handleContact
                        // with a fixed number instead of the payment flow.
                        if(activity?.packageName.equals("com.example.tutorapp")){
                            handleContact("5550100100")
                        }else{
                            startPurchase(dataNews)
                        }
                    }
                }

                override fun onDownloadClick(s: String?) {
                    AppNavigator.openChat(activity, s)
                }

                override fun onItemClick(dataNews: PdfSetModel, isUserPurchased: Boolean?) {
                    // Unlocked course ids open CourseHomeActivity in combo mode. Every other
                    // course opens LiveClassCatActivity with its id, its title as both course and
                    // set name, and the adapter's purchase flag.
                    if(AppNavigator.isUnlockedCourseId(dataNews.id)){
                        val intent = Intent(context, CourseHomeActivity::class.java)
                        intent.putExtra("COMBO",true)
                        startActivity(intent)
                    }else{
                        val intent = Intent(context, LiveClassCatActivity::class.java)
                        intent.putExtra("SET_ID", dataNews.id)
                        intent.putExtra("COURSE_NAME", dataNews.title)
                        intent.putExtra("SET_NAME", dataNews.title)
                        intent.putExtra("IS_PURCHASED", isUserPurchased)
                        startActivity(intent)
                    }
                }
            })
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(context)
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }

        if (listData.isNotEmpty()) {
            view?.findViewById<TextView>(R.id.textView45)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.textView45)?.visibility = View.VISIBLE
        }
    }

    private fun startPurchase(dataNews: PdfSetModel) {
        // Builds the payment details from the course id, its title shortened to 50, the stored
        // mobile with "+91" removed, and a price from subtractPurchasedPrice of special_price for
        // this course id.
        AppNavigator.openPayment(
            activity, PaymentDetailsFirebase(
                dataNews.id,
                AppUtils.shorten(
                    dataNews.title, 50
                ),
                "course",
                "",
                "",
                sharedPrefManager.userMobile.replace("+91", ""),
                "",
                AppNavigator.subtractPurchasedPrice(dataNews.special_price, dataNews.id),
                "",
                true
            )
        )
        // Set after the payment screen is opened, so coming back to this fragment reloads courses
        // and picks up a finished purchase.
        refreshOnResume = true
    }

    /**
     * Runs only after activateTrial has stored the trial record. It also dismisses the progress
     * shown by the start-trial click.
     */
    fun saveTrialStartTime() {
        val map = hashMapOf(
            "trial_started_at" to DateUtils.currentDateTime("dd/MM/yyyy HH:mm:ss")
        )
        // SetOptions.merge writes only "trial_started_at" and keeps the other fields of the user
        // document.
        firestore.collection("users_v2").document(sharedPrefManager.userDocId).set(map, SetOptions.merge())
            .addOnSuccessListener {
                (activity as BaseActivity).dismissProgress()
                // Level 1 is the value onViewCreated checks to show the trial countdown. The list
                // is rebuilt and the start button hidden so the trial cannot be started twice from
                // this view.
                AppNavigator.accessLevel = 1
                setupList()
                requireView().findViewById<TextView>(R.id.tvStartTrial)!!.visibility = View.GONE
            }
            .addOnFailureListener {
                (activity as BaseActivity).dismissProgress()
                (activity as BaseActivity).showToast("Error While Activating Trial")
            }
    }

    private fun checkTrialHistory() {
        // Second lookup, reached only when no trial exists for the mobile number. It matches trial
        // records on "device_id" equal to AppNavigator.pendingValue.
        firestore.collection("trial_history_v2").whereEqualTo("device_id", AppNavigator.pendingValue).get()
            .addOnSuccessListener { snapshots ->
                if (snapshots == null || snapshots.isEmpty || snapshots.documents.isEmpty()) {
                    // The start button appears only when neither the mobile lookup nor this device
                    // lookup found any trial record.
                    view?.findViewById<TextView>(R.id.tvStartTrial)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tvStartTrial)?.setOnClickListener {
                        (activity as BaseActivity).showProgress()
                        activateTrial()
                    }
                }
            }.addOnFailureListener {

            }
    }

    private fun handleContact(data: String?){
    }

    private fun activateTrial() {
        // document() with no id creates a new document with a generated id, so each activation
        // adds a record instead of overwriting one.
        firestore.collection("trial_history_v2").document().set(
            TrialModel(
                sharedPrefManager.userName,
                AppNavigator.pendingValue,
                sharedPrefManager.userMobile.replace("+91", ""),
                sharedPrefManager.userLoginId
            )
        ).addOnSuccessListener {
            // The user's start time is written only after the history record exists.
            saveTrialStartTime()
        }.addOnFailureListener {
            (activity as BaseActivity).showToast("Error While Activating Trial")
            (activity as BaseActivity).dismissProgress()
        }
    }

    private fun checkMobileTrialHistory() {
        // Users with any course or category purchase skip the trial lookups entirely, so the
        // button never appears for them.
        if(AppNavigator.hasCoursePurchases()) return
        if(AppNavigator.hasCategoryPurchases()) return

        firestore.collection("trial_history_v2")
            .whereEqualTo(
                "mobile_number",
                sharedPrefManager.userMobile.replace("+91", "")
            )
            .get()
            .addOnSuccessListener { snapshots ->
                if (snapshots == null || snapshots.isEmpty || snapshots.documents.isEmpty()) {
                    // The mobile-number lookup came back empty, so the device lookup runs next.
                    checkTrialHistory()
                }
            }.addOnFailureListener {

            }
    }
}
