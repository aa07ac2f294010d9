/*
 * Fetches the category documents of two fixed course sets from Firestore, then the videos under
 * each category, and writes a comments document for every video with commenting turned off.
 * Control passes through a chain of async callbacks: fetchCategories walks listImportData by
 * index, its last step starts fetchVideos, and that walks the gathered categories and ends by
 * calling disableVideoComments. The three lists are activity state shared by these callbacks.
 * Nothing ever clears them, so each further run appends to them.
 */
package com.braviria.techiapplib.v2ConvertBackup

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.models.backup.CourseSetV3TransformModel
import com.braviria.techiapplib.models.backup.PdfCatModelForV3
import com.braviria.techiapplib.models.backup.VideoModelV3Import
import org.json.JSONArray

class BackupActivityV3AllCommentDisable :BaseActivity() {
    /**
     * Categories from all course sets in one list. Each item is tagged with its course's name and
     * document id so that fetchVideos can build the nested path back to it.
     */
    lateinit var listDataVideoPdfCatModelV3: ArrayList<PdfCatModelForV3>
    lateinit var listImportData : ArrayList<CourseSetV3TransformModel>
    lateinit var listDataVideo : ArrayList<VideoModelV3Import>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.backupLayout)
        listDataVideoPdfCatModelV3 = ArrayList()
        listDataVideo = ArrayList()
        // Must run before any click, because fetchCategories reads listImportData by index.
        loadCourseSets()
        showToast("Welcome")
        findViewById<Button>(ResourceIdsPrimary.btnFetchCategories).setOnClickListener {
            // Starts the whole chain at the first course set. Each success callback moves on to
            // the next index.
            fetchCategories(0)
        }

        findViewById<Button>(ResourceIdsPrimary.btnHomeVideoBackup).apply {
            text = "Modify All Comment Disable"
            setOnClickListener {
                // The video list only fills once the fetch chain has reached fetchVideos, so
                // before that this button only shows an error.
                if(listDataVideo.isEmpty()){
                    showToast("Error : Video Data is Empty")
                }else{
                    disableVideoComments()
                }
            }
        }
        findViewById<Button>(ResourceIdsPrimary.btnUserBackup).visibility = View.INVISIBLE
        findViewById<Button>(ResourceIdsPrimary.btnHomeBannerBackup).visibility = View.INVISIBLE
        findViewById<Button>(ResourceIdsPrimary.btnPurchaseHistoryBAckup).visibility = View.INVISIBLE

}
    private fun loadCourseSets(){
        listImportData = ArrayList()
        listImportData.add(CourseSetV3TransformModel("Airthmetic","dNVlSU1AcbUtiLSRB7Ie"))
        listImportData.add(CourseSetV3TransformModel("Advance","fbckoTkpmDVV53syrsg9"))


    }
    /**
     * Recurses through the success callback, so course sets load one after another and never at
     * the same time. An empty result still moves on to the next index. A failure ends the chain,
     * so no later course set or video fetch runs.
     */
    fun fetchCategories(index:Int) {
        firestore.collection("courses_v2").document(listImportData.get(index).documentId)
            .collection("category")
            .get()
            .addOnSuccessListener {
                if (it != null && !it.isEmpty) {
                    val items: MutableList<PdfCatModelForV3> =
                        it.toObjects(PdfCatModelForV3::class.java)
                    if (listDataVideoPdfCatModelV3 == null) {
                        listDataVideoPdfCatModelV3 = ArrayList()
                    }
                    items.forEach { item ->
                        item.courseName = listImportData.get(index).courseName
                        item.parentId = listImportData.get(index).documentId
                        listDataVideoPdfCatModelV3.add(item)
                    }
                    showToast("Category ${index} : ${listDataVideoPdfCatModelV3.size}")
                } else {
                    showToast("No Data Found")
                }
                // With the two course sets, index 0 goes on to 1. At index 1, 2 < 2 is false, so
                // category loading ends and video fetching starts at 0.
                if((index+1)< listImportData.size) {
                    fetchCategories(index+1)
                } else{
                    showToast("Category Finished ${listDataVideoPdfCatModelV3.size}")
                    fetchVideos(0)
                }

                dismissProgress()
            }
            .addOnFailureListener {
                showToast("Error :${it.localizedMessage}")
                dismissProgress()
            }
    }

    /**
     * Requires index to be a valid position in listDataVideoPdfCatModelV3. The parent and category
     * ids stored by fetchCategories form the path courses_v2/parent/category/doc/video.
     */
    fun fetchVideos(index: Int) {
        showProgress()
        Log.e("PArent_ID", listDataVideoPdfCatModelV3.get(index).parentId)
        Log.e("DOC_ID", listDataVideoPdfCatModelV3.get(index).documentId)

        firestore.collection("courses_v2").document(listDataVideoPdfCatModelV3.get(index).parentId)
            .collection("category").document(listDataVideoPdfCatModelV3.get(index).documentId)
            .collection("video")
            .get()
            .addOnSuccessListener {
                // An empty snapshot gives an empty list, so that category adds nothing but the
                // chain still advances.
                if (it != null) {
                    val items: MutableList<VideoModelV3Import> =
                        it.toObjects(VideoModelV3Import::class.java)
                    if (listDataVideo == null) {
                        listDataVideo = ArrayList()
                    }
                    items.forEach { item ->
                        item.courseName = listDataVideoPdfCatModelV3.get(index).courseName
                        listDataVideo.add(item)
                    }
                    showToast("$index Video Found ${listDataVideo.size}")
                } else {
                    showToast("No Data Found")
                }
                // After the last category, the comment writes start automatically, without a
                // button press.
                if((index+1)< listDataVideoPdfCatModelV3.size) {
                    fetchVideos(index+1)
                } else{
                    showToast("Genrating Json ${listDataVideo.size} ")

                    disableVideoComments()
                }

                dismissProgress()
            }
            .addOnFailureListener {
                showToast("Error :${it.localizedMessage}")
                dismissProgress()
            }
    }
    /**
     * Starts one Firestore write per video and does not wait for any of them. Each result arrives
     * on its own as a toast.
     */
    private fun disableVideoComments(){
        showToast("Size ${listDataVideo.size}")
        val jsonArray = JSONArray()


        // This covers every video gathered so far, including ones left from earlier runs. A
        // repeated video id only rewrites the same values.
        listDataVideo.forEach { vmvi ->

            // Strip the URL down to the bare video id, used as the comment document key
            updateCommentSettings(vmvi.video_url
                .replace("/videos/","")
                .replace("live","")
                .replace("vimeo","")
                .replace("braviria","")
                .replace(" ","")
            )

        }

        System.out.print(jsonArray)


    }
    /**
     * Overwrites the whole document at comments/videoId with both flags false. For example, a
     * video_url of "/videos/12345" is reduced to the id "12345" and writes comments/12345.
     */
    private fun updateCommentSettings(videoId:String) {

        val commentSettings = hashMapOf(
            "adminCommentOnly" to false,
            "commentEnabled" to false
        )

        firestore.collection("comments")
            .document(videoId)
            .set(commentSettings)
            .addOnSuccessListener {
               showToast("Success On $videoId")
                Log.e("Sucess $videoId","test")
            }
            .addOnFailureListener{
                showToast("Failed On ${it.message}")

            }


    }

}
