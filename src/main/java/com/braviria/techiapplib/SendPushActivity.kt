/*
 * Lets a user compose a push notification and send it through a Retrofit call, optionally tied to
 * a course, category and video picked from three cascading spinners. Turning on the course switch
 * loads courses from the Firestore collection courses_v2. Picking a course loads its categories,
 * and picking a category loads that category's videos; each step refills one of the three shared
 * lists and rebinds its spinner. Every non-empty list starts with a placeholder at index 0, so a
 * spinner position equals a list index and position 0 means nothing chosen. validateAndSend reads
 * the current spinner positions and switches to build the topic and fields it passes to
 * sendNotification.
 */
package com.braviria.techiapplib

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import android.widget.Toast
import com.google.android.material.textfield.TextInputEditText
import com.braviria.techiapplib.models.ResponseSendNotification
import com.braviria.techiapplib.models.backup.PdfCatModelForV3
import com.braviria.techiapplib.models.backup.VideoModelV3Import
import com.braviria.techiapplib.models.pdf.PdfSetModel
import com.braviria.techiapplib.network.ApiService
import com.braviria.techiapplib.network.BaseUrlClient
import com.braviria.techiapplib.util.AppNavigator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendPushActivity : BaseActivity() {

    /**
     * Course list behind the course spinner, filled by fetchCourseSets, with a placeholder at
     * index 0 whenever at least one course was fetched.
     */
    var courseSets: ArrayList<PdfSetModel> = ArrayList()
    /**
     * Categories of the currently chosen course, each with parentId set to that course's id so
     * loadVideos can build its Firestore path.
     */
    var categories: ArrayList<PdfCatModelForV3> = ArrayList()
    /**
     * Videos of the currently chosen category; cleared when a new course is picked so no video of
     * the old course stays selectable.
     */
    var videos: ArrayList<VideoModelV3Import> = ArrayList()

    /**
     * Queries courses_v2/{course id}/category ordered by order_by and, on a non-empty result,
     * rebuilds categories as the placeholder followed by the fetched items. When the query returns
     * no documents, categories and the category spinner keep their previous contents and only a
     * toast is shown. The progress indicator is dismissed on both success and failure.
     */
    fun loadCategories(courseSetModel: PdfSetModel) {
        showProgress()
        firestore
            .collection("courses_v2")
            .document(courseSetModel.id)
            .collection("category")
            .orderBy("order_by")
            .get()
            .addOnSuccessListener { value ->
                if (value != null && !value.isEmpty) {
                    val cateList = value.toObjects(PdfCatModelForV3::class.java)
                    if (categories == null) {
                        categories = ArrayList()
                    } else {
                        categories.clear()
                    }
                    if (!cateList.isEmpty()) {
                        showToast(
                            "${cateList.size} Category Found in $courseSetModel",
                            Toast.LENGTH_SHORT
                        )
                        // Index 0 is a placeholder entry shown before any selection
                        categories.add(PdfCatModelForV3("Select Course Category"))
                        for (item in cateList) {
                            // Records the owning course so loadVideos can reach
                            // courses_v2/{parentId}/category/{documentId}/video.
                            item.parentId = courseSetModel.id
                            this.categories.add(item)
                        }
                        setCategoryAdapter()
                    }
                } else {
                    showToast("No Data Found")
                }
                dismissProgress()
            }
            .addOnFailureListener { exception ->
                showToast("Error :${exception.localizedMessage}")
                dismissProgress()
            }
    }

    /**
     * Needs a category produced by loadCategories, since parentId is only set there. Unlike
     * loadCategories, an empty result still clears videos and rebinds the video spinner, leaving
     * it empty with no placeholder.
     */
    fun loadVideos(categoryItem: PdfCatModelForV3) {
        showProgress()
        Log.e("PArent_ID", categoryItem.parentId)
        Log.e("DOC_ID", categoryItem.documentId)
        firestore
            .collection("courses_v2")
            .document(categoryItem.parentId)
            .collection("category")
            .document(categoryItem.documentId)
            .collection("video")
            .orderBy("order_by")
            .get()
            .addOnSuccessListener { value ->
                if (value != null) {
                    val list = value.toObjects(VideoModelV3Import::class.java)
                    if (videos == null) {
                        videos = ArrayList()
                    } else {
                        videos.clear()
                    }
                    if (!list.isEmpty()) {
                        videos.add(VideoModelV3Import("Select Video"))
                        for (item in list) {
                            item.courseName = categoryItem.courseName
                            this.videos.add(item)
                        }
                    }
                    // A fresh adapter is bound even for an empty result, so the video spinner
                    // never keeps another category's videos.
                    setVideoAdapter()
                    showToast("${list.size} Videos in $categoryItem", Toast.LENGTH_SHORT)
                } else {
                    showToast("No Data Found")
                }
                dismissProgress()
            }
            .addOnFailureListener { exception ->
                showToast("Error :${exception.localizedMessage}")
                dismissProgress()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before setupListeners looks up its views; course data is not
        // fetched here but on the first switch-on.
        setContentView(ResourceIdsSecondary.activity_send_push)
        setupListeners()
    }

    /**
     * Loads all courses from courses_v2 ordered by order_by. Example: 5 courses fetched with 1
     * skipped gives the placeholder plus 4, so courseSets.size is 5 and the toast reports 5,
     * placeholder included.
     */
    private fun fetchCourseSets() {
        showProgress()

        firestore
            .collection("courses_v2")
            .orderBy("order_by")
            .get()
            .addOnSuccessListener { value ->
                if (value != null && !value.isEmpty) {
                    val list = value.toObjects(PdfSetModel::class.java)
                    if (courseSets == null) {
                        courseSets = ArrayList()
                    }
                    courseSets.clear()
                    if (!list.isEmpty()) {
                        courseSets.add(
                            PdfSetModel(
                                "Select Course"
                            )
                        )
                    }
                    for (item in list) {
                        // A course is left out of the list when both AppNavigator checks pass for it,
                        // so such a course cannot be chosen as a target.
                        if (AppNavigator.isUnlockedCourseId(item.id) && AppNavigator.hasCoursePurchases()) {
                            continue
                        }
                        courseSets.add(item)
                    }
                    showToast("${courseSets.size} Course Found", Toast.LENGTH_SHORT)
                    setCourseSetAdapter()
                } else {
                    showToast("No Data Found")
                }
                dismissProgress()
            }
            .addOnFailureListener { exception ->
                showToast("Error :${exception.localizedMessage}")
                dismissProgress()
            }
    }

    /**
     * Wires the back button, the send button, the course-notification switch and the course and
     * category spinners. The switch gates all course UI: turning it on shows the three spinners
     * and the paid-users switch and loads courses. Turning it off only hides them, and
     * validateAndSend then ignores their selections.
     */
    private fun setupListeners() {
        findViewById<ImageView>(ResourceIdsPrimary.ivBack)
            .setOnClickListener { finish() }

        findViewById<ImageView>(ResourceIdsPrimary.ivAdd)
            .visibility = View.GONE

        findViewById<Button>(ResourceIdsPrimary.btnSend)
            .setOnClickListener {
                validateAndSend()
            }

        findViewById<Switch>(ResourceIdsPrimary.switchCourseNotification).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseSet).visibility =
                if (isChecked) View.VISIBLE else View.GONE
            findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseCat).visibility =
                if (isChecked) View.VISIBLE else View.GONE
            findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseVideo).visibility =
                if (isChecked) View.VISIBLE else View.GONE
            findViewById<Switch>(ResourceIdsPrimary.switchPaidUsersOnly).visibility =
                if (isChecked) View.VISIBLE else View.GONE

            if (isChecked) {
                // Courses are queried only while the list is empty, so later toggles reuse what
                // was already fetched.
                if (courseSets.isNullOrEmpty()) {
                    fetchCourseSets()
                } else {
                    setCourseSetAdapter()
                }
            }
        }
        val courseSpinner = findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseSet)
        courseSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                selectedItemView: View,
                position: Int,
                id: Long
            ) {
                // Position 0 is the placeholder. A real course reveals the paid-users switch and
                // empties the video list so no video of the old course remains, then fetches that
                // course's categories.
                if (position > 0) {
                    findViewById<Switch>(ResourceIdsPrimary.switchPaidUsersOnly).visibility = View.VISIBLE
                    videos.clear()
                    setVideoAdapter()
                    loadCategories(courseSets[position])
                } else {
                    findViewById<Switch>(ResourceIdsPrimary.switchPaidUsersOnly).visibility = View.GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                findViewById<Switch>(ResourceIdsPrimary.switchPaidUsersOnly).visibility = View.GONE
            }
        }
        findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseCat).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    selectedItemView: View,
                    position: Int,
                    id: Long
                ) {
                    // The placeholder at position 0 loads nothing; any other position indexes
                    // categories directly because of that placeholder.
                    if (position > 0) {
                        loadVideos(categories[position])
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

    }

    /**
     * With the course switch on, a course must be chosen, and title and description are sent as
     * typed with no blank check. With it off, both title and description must be non-blank and the
     * default arguments are used.
     */
    private fun validateAndSend() {
        if (findViewById<Switch>(ResourceIdsPrimary.switchCourseNotification).isChecked) {
            if (findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseSet).selectedItemPosition <= 0) {
                showToast(
                    "Select Course Or Keep Course Notification Off"
                )
                return
            }
            // Course-specific topic only when the paid-users switch is shown and on
            val topic: String
            var courseTitle = ""
            // The most specific selection supplies courseTitle: video first, then category, then
            // course, each via toString(), which is also the text the spinner shows. Example: a
            // course at position 2 with id abc, no category or video, and the paid switch on gives
            // courseTitle courseSets[2].toString() and topic COURSE_abc.
            if (findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseVideo).selectedItemPosition > 0) {
                courseTitle = videos[findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseVideo).selectedItemPosition].toString()
                topic = if (findViewById<Switch>(ResourceIdsPrimary.switchPaidUsersOnly).visibility == View.VISIBLE && findViewById<Switch>(
                        ResourceIdsPrimary.switchPaidUsersOnly
                    ).isChecked
                ) {
                    "COURSE_${courseSets[findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseSet).selectedItemPosition].id}"
                } else {
                    "all_release"
                }
            } else if (findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseCat).selectedItemPosition > 0) {
                courseTitle = categories[findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseCat).selectedItemPosition].toString()
                topic = if (findViewById<Switch>(ResourceIdsPrimary.switchPaidUsersOnly).visibility == View.VISIBLE && findViewById<Switch>(
                        ResourceIdsPrimary.switchPaidUsersOnly
                    ).isChecked
                ) {
                    "COURSE_${courseSets[findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseSet).selectedItemPosition].id}"
                } else {
                    "all_release"
                }
            } else if (findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseSet).selectedItemPosition > 0) {
                courseTitle = courseSets[findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseSet).selectedItemPosition].toString()
                topic = if (findViewById<Switch>(ResourceIdsPrimary.switchPaidUsersOnly).visibility == View.VISIBLE && findViewById<Switch>(
                        ResourceIdsPrimary.switchPaidUsersOnly
                    ).isChecked
                ) {
                    "COURSE_${courseSets[findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseSet).selectedItemPosition].id}"
                } else {
                    "all_release"
                }
            } else {
                topic = "all_release"
            }
            // Each id falls back to an empty string when its spinner sits on the placeholder, so
            // unchosen levels are sent as empty strings.
            val courseSetId =
                if (findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseSet).selectedItemPosition > 0)
                    courseSets[findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseSet).selectedItemPosition].id
                else ""
            val courseCatId =
                if (findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseCat).selectedItemPosition > 0)
                    categories[findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseCat).selectedItemPosition].documentId
                else ""
            val videoUrl =
                if (findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseVideo).selectedItemPosition > 0)
                    videos[findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseVideo).selectedItemPosition].video_url
                else ""
            val videoType =
                if (findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseVideo).selectedItemPosition > 0)
                    videos[findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseVideo).selectedItemPosition].video_type
                else ""

            // isLive is false unless a real video is selected.
            val isLive =
                if (findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseVideo).selectedItemPosition <= 0)
                    false
                else
                    videos[findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseVideo).selectedItemPosition].is_live

            sendNotification(
                courseSetId,
                courseCatId,
                courseTitle,
                videoUrl,
                videoType,
                isLive,
                topic
            )
        } else if (findViewById<TextInputEditText>(ResourceIdsPrimary.inputPushTitle).text.toString()
                .isNullOrBlank().not() && findViewById<TextInputEditText>(ResourceIdsPrimary.inputPushDesc).text.toString().isNullOrBlank()
                .not()
        ) {
            // Title and description must both be non-blank on this path. The defaults send topic
            // "all_release" with empty course fields.
            sendNotification()
        } else {
            showToast("Error : Title Or Desc Are Blank")
        }

    }

    /**
     * Called with no arguments, this sends to topic "all_release", which every install
     * subscribes to, with empty ids. Note that the videoId
     * slot receives the video's video_url.
     */
    private fun sendNotification(
        courseSetId: String = "",
        courseCatId: String = "",
        courseTitle: String = "",
        videoId: String = "",
        videoType: String = "",
        isLive: Boolean = false,
        topic: String = "all_release"
    ) {
        // Echoes every value about to be sent in a toast before the request goes out.
        showToast(
            "Sending Notification Robot\n\n isLive : $isLive " +
                    " Topic :$topic Titlte :${findViewById<TextInputEditText>(ResourceIdsPrimary.inputPushTitle).text} Desc :${
                        findViewById<TextInputEditText>(
                            ResourceIdsPrimary.inputPushDesc
                        ).text
                    }" +
                    "\n\n CourseSetId : $courseSetId courseCatId : $courseCatId CourseTitle : $courseTitle videoId : $videoId "
        )

        // The keyboard is hidden and progress shown before the asynchronous call; both Retrofit
        // callbacks dismiss the progress.
        hideKeyboard()
        showProgress()

        // Builds the service from BaseUrlClient's Retrofit instance and passes the app's
        // packageName first, followed by the topic, the title and description as typed, and the
        // course fields.
        val apiService = BaseUrlClient.getRetrofit().create(ApiService::class.java)

        val call: Call<ResponseSendNotification> = apiService.sendCourseNotification(
            packageName,
            topic,
            findViewById<TextInputEditText>(ResourceIdsPrimary.inputPushTitle).text.toString(),
            findViewById<TextInputEditText>(ResourceIdsPrimary.inputPushDesc).text.toString(),
            courseSetId,
            courseCatId,
            courseTitle,
            videoId,
            videoType,
            isLive
        )
        // enqueue runs the request off the main thread; on Android, Retrofit delivers these
        // callbacks on the main thread, so they can update views.
        call.enqueue(object : Callback<ResponseSendNotification> {
            override fun onResponse(
                call: Call<ResponseSendNotification>,
                response: Response<ResponseSendNotification>
            ) {
                dismissProgress()
                // Success needs both an HTTP success code and a non-blank messageId in the body; a
                // successful response with a null body or a blank messageId falls through to the
                // FAIL toast.
                if (response.isSuccessful) {
                    val res = response.body()
                    if (res?.messageId.isNullOrBlank().not()) {
                        showToast("Notification Sending Success")
                        return
                    }
                }
                showToast("FAIL : Notification Sending Fail")
            }

            // Network or conversion errors end here, apart from the FAIL toast shown for a
            // response that arrived but did not qualify.
            override fun onFailure(call: Call<ResponseSendNotification>, t: Throwable) {
                dismissProgress()
                showToast("ERROR : Notification Sending Fail")
            }
        })
    }

    /**
     * Each adapter shows items through toString() and is built over the shared list itself, so
     * index i in the spinner is index i in courseSets.
     */
    private fun setCourseSetAdapter() {
        val adapter = ArrayAdapter(
            this@SendPushActivity,
            android.R.layout.simple_spinner_item,
            courseSets
        )
        findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseSet).adapter = adapter
    }

    /**
     * Same binding for categories; called only when at least one category was fetched.
     */
    private fun setCategoryAdapter() {
        val adapter = ArrayAdapter(
            this@SendPushActivity,
            android.R.layout.simple_spinner_item,
            categories
        )
        findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseCat).adapter = adapter
    }

    /**
     * Same binding for videos; called after every video query and when a course change empties the
     * list.
     */
    private fun setVideoAdapter() {
        val adapter = ArrayAdapter(
            this@SendPushActivity,
            android.R.layout.simple_spinner_item,
            videos
        )
        findViewById<Spinner>(ResourceIdsPrimary.spinnerCourseVideo).adapter = adapter
    }
}
