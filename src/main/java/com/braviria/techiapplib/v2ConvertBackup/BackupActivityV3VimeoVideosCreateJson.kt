/*
 * Builds a JSON listing of YouTube videos stored in Firestore, starting from the fixed course sets
 * set up in initCourseSets. A click on the load-categories button starts a chain of queries:
 * loadCategories reads each course set's category subcollection, one after another, then hands off
 * to loadVideos, which reads each category's video subcollection the same way. Each step fires the
 * next request from its success callback, so only one query is in flight at a time. The three
 * lists are shared state, filled in this order. printYoutubeJson runs once the last video query
 * returns, or when its button is pressed.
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
import com.braviria.techiapplib.models.backup.CourseSetV3TransformModel
import com.braviria.techiapplib.models.backup.PdfCatModelForV3
import com.braviria.techiapplib.models.backup.VideoModelV3Import
import org.json.JSONArray
import org.json.JSONObject

class BackupActivityV3VimeoVideosCreateJson : BaseActivity() {
    /**
     * Fixed course sets, each a display name plus its document id under courses_v2; list order
     * sets the order in which loadCategories visits them.
     */
    lateinit var courseSets: ArrayList<CourseSetV3TransformModel>
    /**
     * Categories collected from every course set, each tagged with its course name and parent
     * course document id, which loadVideos needs to build its query path.
     */
    lateinit var pdfCategories: ArrayList<PdfCatModelForV3>
    /**
     * Videos collected from every category, each tagged with its course name; printYoutubeJson
     * reads it.
     */
    lateinit var videos: ArrayList<VideoModelV3Import>

    // Prints the YouTube entries of the loaded videos as a JSON array.
    private fun printYoutubeJson() {
        showToast("Size " + videos.size)
        val jArray = JSONArray()
        for (vid in videos) {
            if (vid.video_type == "youtube") {
                val youtubeUrl =
                    "https://www.youtube.com/watch?v=" + vid.video_url.replace("/videos/", "")
                        .replace("live", "").replace("vimeo", "").replace("contoso", "")
                        .replace(" ", "")
                val jObject = JSONObject()
                jObject.put("course_name", vid.courseName)
                // The "video_id" key holds the full watch URL, not the bare id.
                jObject.put("video_id", youtubeUrl)
                jObject.put("video_type", vid.video_type)
                jObject.put("video_title", vid.title)
                jArray.put(jObject)
            }
        }
        // Writes to standard output, so the JSON appears only in the process's stdout, not on
        // screen.
        print(jArray)
    }

    private fun initCourseSets() {
        courseSets = ArrayList()
        courseSets.add(CourseSetV3TransformModel("Dream Batch", "SET_12_Aug_2020_04_45_42"))
        courseSets.add(CourseSetV3TransformModel("Polity,Geo,His", "M6Np5I2Cxwj1305UUJ8J"))
        courseSets.add(CourseSetV3TransformModel("Bio Phys chem", "0PRbHsuuBaIh0yl1CoO0"))
        courseSets.add(CourseSetV3TransformModel("World Mapping", "ZjM1Mho0Oi3t7L3Bq5FO"))
    }

    /**
     * Queries category i of courseSets[i] and, on success, recurses with i + 1, so one call with 0
     * walks every set in order; i must be a valid index, and a failure stops the chain at that
     * set.
     */
    fun loadCategories(i: Int) {
        firestore.collection("courses_v2").document(courseSets[i].documentId).collection("category").get()
            .addOnSuccessListener(OnSuccessListener<QuerySnapshot?> { queryDocumentSnapshots ->
                var msg = "No Data Found"
                // An empty result keeps "No Data Found" as the toast but still moves on to the
                // next set.
                if (queryDocumentSnapshots != null && !queryDocumentSnapshots.isEmpty) {
                    val iterator = queryDocumentSnapshots.toObjects(
                        PdfCatModelForV3::class.java
                    ).iterator()
                    if (pdfCategories == null) {
                        pdfCategories = ArrayList()
                    }
                    while (iterator.hasNext()) {
                        val pdfCategory = iterator.next()
                        pdfCategory.courseName = courseSets[i].courseName
                        pdfCategory.parentId = courseSets[i].documentId
                        // Appends to the shared list; nothing in this class clears it between
                        // runs.
                        pdfCategories.add(pdfCategory)
                    }
                    msg = "Category " + i + " : " + pdfCategories.size
                }
                showToast(msg)
                // With four sets, calls run for indexes 0 to 3, and only after index 3 does the
                // chain move on to videos.
                if (i + 1 < courseSets.size) {
                    loadCategories(i + 1)
                } else {
                    showToast("Category Finished " + pdfCategories.size)
                    // loadVideos(0) reads pdfCategories[0], so it is started only when at least
                    // one category was found.
                    if (pdfCategories.isNotEmpty()) {
                        loadVideos(0)
                    }
                }
                dismissProgress()
            }).addOnFailureListener(
                OnFailureListener { e: Exception ->
                    showToast("Error :" + e.localizedMessage)
                    dismissProgress()
                })
    }

    /**
     * Walks pdfCategories from index i to the end, one query per category, using each entry's
     * parentId and documentId as the path; i must be within the list.
     */
    fun loadVideos(i: Int) {
        showProgress()
        Log.e("PArent_ID", pdfCategories[i].parentId)
        Log.e("DOC_ID", pdfCategories[i].documentId)
        firestore.collection("courses_v2").document(pdfCategories[i].parentId).collection("category")
            .document(pdfCategories[i].documentId).collection("video").get()
            .addOnSuccessListener(OnSuccessListener<QuerySnapshot?> { queryDocumentSnapshots ->
                var msg = "No Data Found"
                // Only a null snapshot keeps "No Data Found"; an empty one still reports the
                // running total.
                if (queryDocumentSnapshots != null) {
                    val Iterator: Iterator<*> = queryDocumentSnapshots.toObjects(
                        VideoModelV3Import::class.java
                    ).iterator()
                    if (videos == null) {
                        videos = ArrayList()
                    }
                    while (Iterator.hasNext()) {
                        val videoImport = Iterator.next() as VideoModelV3Import
                        videoImport.courseName = pdfCategories[i].courseName
                        videos.add(videoImport)
                    }
                    msg = "$i Video Found ${videos.size}"
                }
                showToast(msg)
                // After the last category returns, the collected videos are printed without a
                // button press.
                if (i + 1 < pdfCategories.size) {
                    loadVideos(i + 1)
                } else {
                    showToast("Genrating Json " + videos.size + " ")
                    printYoutubeJson()
                }
                dismissProgress()
            }).addOnFailureListener(
                OnFailureListener { e: Exception ->
                    showToast("Error :" + e.localizedMessage)
                    dismissProgress()
                })
    }

    protected override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(ResourceIdsSecondary.activityBackup)
        // The lists are created here, before any button can start a load, so later appends never
        // hit an uninitialised lateinit property.
        pdfCategories = ArrayList()
        videos = ArrayList()
        initCourseSets()
        showToast("Welcome")
        findViewById<Button>(ResourceIdsPrimary.btnLoadCategories).setOnClickListener {
            loadCategories(
                0
            )
        }
        // This button is reused to print the JSON from whatever videos were already loaded.
        findViewById<Button>(ResourceIdsPrimary.btnHomeVideoBackup).text = "Genrate Json File"
        findViewById<Button>(ResourceIdsPrimary.btnHomeVideoBackup).setOnClickListener {
            if (videos.isEmpty()) {
                showToast("Error : Video Data is Empty")
            } else {
                printYoutubeJson()
            }
        }
        // The other backup buttons in the shared layout are hidden, since this screen only uses
        // two.
        findViewById<View>(ResourceIdsPrimary.btnUserBackup).visibility = View.INVISIBLE
        findViewById<View>(ResourceIdsPrimary.btnHomeBannerBackup).visibility = View.INVISIBLE
        findViewById<View>(ResourceIdsPrimary.btnPurchaseHistoryBAckup).visibility = View.INVISIBLE
    }
}
