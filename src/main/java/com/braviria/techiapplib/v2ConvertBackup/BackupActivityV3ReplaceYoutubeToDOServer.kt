/*
 * Migrates course videos hosted on YouTube to server-hosted URLs in a Firestore course tree, using
 * an admin screen with three buttons. At startup it builds a map from video id to server id out of
 * two raw JSON resources. The load button walks the configured course sets, then every category of
 * each set, and collects each video whose type is youtube. The generate button matches those
 * videos against the map and prints matched and unmatched lists as JSON. The replace button reads
 * a separate raw JSON list and writes each entry's server URL into its Firestore video document.
 */
package com.braviria.techiapplib.v2ConvertBackup

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.models.backup.CourseSetV3TransformModel
import com.braviria.techiapplib.models.backup.PdfCatModelForV3
import com.braviria.techiapplib.models.backup.VideoModelV3Import
import com.braviria.techiapplib.util.AppUtils
import org.json.JSONArray
import org.json.JSONObject

class BackupActivityV3ReplaceYoutubeToDOServer : BaseActivity() {


    /**
     * Stays null until loadServerIdMap runs, so getServerId returns null before then instead of
     * failing.
     */
    private var serverIdMap: HashMap<String, String>? = null


    /**
     * Filled by loadCategories; each category is stamped with its course name and parent course
     * document id, which loadVideos needs to build the video path.
     */
    lateinit var listDataVideoPdfCatModelV3: ArrayList<PdfCatModelForV3>
    /**
     * These lateinit lists are assigned in onCreate, so touching them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listDataVideo: ArrayList<VideoFirestoreItem>
    lateinit var listImportData: ArrayList<CourseSetV3TransformModel>


    /**
     * Builds the video-id to server-id map from raw resources result_0_gsnew and result_1_gsnew.
     * An exception from either file ends loading and is logged and shown, and entries read before
     * it stay in the map.
     */
    private fun loadServerIdMap() {
        try {
            // Reusing and clearing the map means a second load starts from empty instead of
            // merging with old entries.
            if (serverIdMap == null) {
                serverIdMap = HashMap()
            } else {
                serverIdMap?.clear()
            }
            val rawName = "result_"
            for (i in 0..1) {
                val resourceId =
                    resources.getIdentifier("${rawName}${i}_gsnew", "raw", packageName)
                val content = AppUtils.densityUtils.readRaw(applicationContext, resourceId)
                val jsonArray = JSONArray(content)
                for (index in 0 until jsonArray.length()) {
                    val videoJson = jsonArray.getJSONObject(index)
                    // JSONObject.get throws JSONException when a key is missing, which ends the
                    // whole load through the catch below.
                    val videoId = videoJson.get("video_id").toString().trim()
                    val outputDoServerVideo = videoJson.get("output_id").toString().trim()
                    // Entries with a blank id, a blank output, or an output of NotAvailable in any
                    // letter case are skipped.
                    if (videoId.isBlank() || outputDoServerVideo.isBlank() || outputDoServerVideo.equals(
                            ignoreCase = true, other = "NotAvailable"
                        )
                    ) {
                        //Invalid Input
                    } else {
                        //Check Duplicate
                        val isExist = getServerId(videoId.trim())
                        // The first mapping read wins: if result_0 maps X to A and result_1 maps X
                        // to B, X stays mapped to A and the second pair is only logged.
                        if (isExist.isNullOrEmpty()) {
                            serverIdMap!!.put(videoId.trim(), outputDoServerVideo.trim())
                        } else {
                            Log.e(
                                "Duplicate ITEM",
                                "Video ID ${videoId} " + " : DOServerID : ${outputDoServerVideo}"
                            )
                        }
                    }
                }
            }
        } catch (ec: Exception) {
            Log.e("ServerIdMap", "Failed to load server id map", ec)
            showToast("Error : Server id map not loaded " + ec.localizedMessage)
        }
    }

    private fun printVideoJson() {
        showToast("Size ${listDataVideo.size}")
        val validMigration = JSONArray()
        val invalidUrlArray = JSONArray()
        for (item in listDataVideo) {
            // Tries the extracted video id first and falls back to the full stored URL, so a map
            // key in either form still matches.
            var outputDoServerVideo = getServerId(item.youtubeVideoId)
            if (outputDoServerVideo.isNullOrEmpty()) {
                outputDoServerVideo = getServerId(item.youtubeUrl)
            }
            val jsonObjet = JSONObject()
            jsonObjet.put("video_title", item.title)
            jsonObjet.put("video_id_youtube", item.youtubeVideoId)
            jsonObjet.put("video_url_youtube_orginal", item.youtubeUrl)
            jsonObjet.put("courseDocId", item.courseDocumentId)
            jsonObjet.put("catDocId", item.catDocumentId)
            jsonObjet.put("videoDocId", item.documentId)
            // Videos with no server id go to the unmatched list without an output field; matched
            // ones gain output_do_server_video_url.
            if (outputDoServerVideo.isNullOrEmpty()) {
                invalidUrlArray.put(jsonObjet)
            } else {
                jsonObjet.put("output_do_server_video_url", outputDoServerVideo)
                validMigration.put(jsonObjet)
            }
        }

        // Kotlin's print writes both arrays to standard output rather than to a file.
        print(validMigration)
        print(invalidUrlArray)
    }

    /**
     * Returns null both when the map has not been built and when the id is absent.
     */
    private fun getServerId(id: String): String? {
        return serverIdMap?.get(id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.backupActivityLayout)

        listDataVideoPdfCatModelV3 = ArrayList()
        listDataVideo = ArrayList()

        // The course sets must exist before any button is pressed, because loadCategories indexes
        // them.
        initCourseSets()
        loadServerIdMap()
        showToast("Welcome")

        findViewById<Button>(ResourceIdsPrimary.btnLoadCategories).setOnClickListener {
            // Starts the chained load at the first course set; categories and then videos follow
            // automatically.
            loadCategories(0)
        }

        findViewById<Button>(ResourceIdsPrimary.btnHomeVideoBackup).also {
            it.text = "Genrate Json File"
            it.setOnClickListener {
                // The video list fills only after the load chain has finished, so this guards
                // against generating output before loading.
                if (listDataVideo.isEmpty()) {
                    showToast("Error : Video Data is Empty")
                } else {
                    printVideoJson()
                }
            }
        }

        findViewById<Button>(ResourceIdsPrimary.btnHomeBannerBackup).also {
            it.text = "Start Replace  Operation"
            it.setOnClickListener {
                // Independent of the loaded lists; it reads its input from the output_final raw
                // resource.
                replaceAllItems()
            }
        }

        findViewById<Button>(ResourceIdsPrimary.btnUserBackup).also {
            it.visibility = View.INVISIBLE
        }
        findViewById<Button>(ResourceIdsPrimary.btnPurchaseHistoryBAckup).also {
            it.visibility = View.INVISIBLE
        }
    }


    /**
     * Each entry pairs a display course name with the Firestore document id of that course under
     * courses_v2.
     */
    private fun initCourseSets() {
        listImportData = ArrayList()
        listImportData.add(CourseSetV3TransformModel("Dream Batch", "SET_12_Aug_2020_04_45_42"))
        listImportData.add(CourseSetV3TransformModel("Polity,Geo,His", "M6Np5I2Cxwj1305UUJ8J"))
        listImportData.add(CourseSetV3TransformModel("Bio Phys chem", "0PRbHsuuBaIh0yl1CoO0"))
        listImportData.add(CourseSetV3TransformModel("World Mapping", "ZjM1Mho0Oi3t7L3Bq5FO"))
    }


    private fun replaceAllItems() {
        val resources = resources.getIdentifier("output_final", "raw", packageName)
        val json = AppUtils.densityUtils.readRaw(applicationContext, resources)
        // The TypeToken gives Gson the array element type, so each JSON object becomes a
        // VideoBackupItem.
        val itemModelArray = Gson().fromJson<Array<VideoBackupItem>>(json,object :TypeToken<Array<VideoBackupItem>>(){}.type)

        Log.e("TotalItemToReplace"," Size ${itemModelArray.size}")
        // Each update is issued at once without waiting, so success and failure toasts can arrive
        // in any order.
        for ((b, c) in itemModelArray.withIndex()) {
            updateVideoUrl(b, c)
        }

    }

    /**
     * b is used only to label the toasts and logs for this item.
     */
    private fun updateVideoUrl(b: Int, c: VideoBackupItem) {
        Log.d("Data Document ", "${c.courseDocId} : ${c.catDocId} : ${c.videoDocId}")
        // A Firestore update fails rather than creating the document when the course, category or
        // video path does not exist.
        firestore
            .collection("courses_v2")
            .document(c.courseDocId)
            .collection("category")
            .document(c.catDocId)
            .collection("video")
            .document(c.videoDocId)
            .update("video_url", c.serverUrl, "video_type", "DO_SERVER_${c.youtubeUrl}")
            .addOnSuccessListener {
                showToast("Success On $b")
                Log.e("Sucess $b", "${c.youtubeUrl} : ${c.serverUrl}")
            }.addOnFailureListener {
                showToast("Failed On $b")
            }
    }

    /**
     * b must be a valid index into listImportData. Each call loads one course set and, on success,
     * calls itself with b + 1, so sets load strictly one after another.
     */
    fun loadCategories(b: Int) {
        val courseSet = listImportData[b]
        firestore
            .collection("courses_v2")
            .document(courseSet.documentId)
            .collection("category")
            .get()
            .addOnSuccessListener {
                var toastMessage = "No Data Found"
                // An empty or null snapshot adds nothing but still moves on to the next course
                // set.
                if (it != null && !it.isEmpty) {
                    val pdfCatModelIterator = it.toObjects(PdfCatModelForV3::class.java)
                    if (listDataVideoPdfCatModelV3 == null) {
                        listDataVideoPdfCatModelV3 = ArrayList()
                    }
                    pdfCatModelIterator.forEach { it ->
                        it.courseName = listImportData[b].courseName
                        it.parentId = listImportData[b].documentId
                        listDataVideoPdfCatModelV3.add(it)
                    }
                    toastMessage = "Category $b : ${listDataVideoPdfCatModelV3.size}"
                }
                showToast(toastMessage)
                // With four course sets, calls run for b = 0, 1, 2, 3, and the call for 3 starts
                // loadVideos(0).
                if (b + 1 < listImportData.size) {
                    loadCategories(b + 1)
                } else {
                    showToast("Category Finished ${listDataVideoPdfCatModelV3.size}")
                    loadVideos(0)
                }

                dismissProgress()
            }
            .addOnFailureListener {
                showToast("Error :" + it.localizedMessage)
                dismissProgress()
            }
    }


    /**
     * b must index an existing entry in listDataVideoPdfCatModelV3. Each call reads one category's
     * video subcollection and, on success, recurses with b + 1 until every collected category has
     * been read.
     */
    fun loadVideos(b: Int) {

        showProgress()
        Log.e("PArent_ID", listDataVideoPdfCatModelV3[b].parentId)
        Log.e("DOC_ID", listDataVideoPdfCatModelV3[b].documentId)
        firestore
            .collection("courses_v2")
            .document(listDataVideoPdfCatModelV3[b].parentId)
            .collection("category")
            .document(listDataVideoPdfCatModelV3[b].documentId)
            .collection("video")
            .get()
            .addOnSuccessListener {
                var toastMessage = "No Data Found"
                if (it != null) {
                    val videoIterator = it.toObjects(VideoModelV3Import::class.java)
                    if (listDataVideo == null) {
                        listDataVideo = ArrayList()
                    }
                    videoIterator.forEach { vmvi ->
                        if (vmvi.video_type == "youtube") {
                            // Every occurrence of each listed substring and every space is
                            // removed, so "/videos/abc 12" becomes "abc12".
                            val videoId =
                                vmvi.video_url.replace("/videos/", "").replace("live", "")
                                    .replace("vimeo", "")
                                    .replace("exampleapp", "").replace(" ", "")
                            vmvi.courseName = listDataVideoPdfCatModelV3[b].courseName
                            val item = VideoFirestoreItem(
                                vmvi.title,
                                vmvi.video_url,
                                videoId,
                                "",
                                vmvi.video_id,
                                "YoutubeToDoServer-it.video_url",
                                listDataVideoPdfCatModelV3[b].parentId,
                                listDataVideoPdfCatModelV3[b].documentId
                            )
                            listDataVideo.add(item)
                        }
                    }
                    toastMessage = "$b Video Found ${listDataVideo.size}"
                }
                showToast(toastMessage)
                // The generate button's output is complete only after this reaches the last
                // category.
                if (b + 1 < listDataVideoPdfCatModelV3.size) {
                    loadVideos(b + 1)
                } else {
                    showToast("Genrating Json ${listDataVideo.size} ")
                }


                dismissProgress()
            }
            .addOnFailureListener {
                showToast("Error :" + it.localizedMessage)
                dismissProgress()
            }
    }


}
