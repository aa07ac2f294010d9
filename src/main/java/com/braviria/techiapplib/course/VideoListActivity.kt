/*
 * Shows the videos of one category, read from courses_v2/{SET_ID}/category/{CAT_ID}/video sorted
 * by order_by. onCreate needs both the SET_ID and CAT_ID extras and closes the screen if either is
 * blank. Otherwise loadVideos shows progress, runs the query, refills listData in place and lets
 * setupAdapter create or refresh the adapter. Tapping a video opens a one-entry admin dialog that
 * starts AddVideoActivity with the model and both ids. onResume reloads the list so edits appear
 * on return.
 */
package com.braviria.techiapplib.course

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.models.pdf.VideoModel
import com.braviria.techiapplib.util.AppUtils

class VideoListActivity : BaseActivity() {

    /**
     * Shared with the adapter by reference and refilled in place by loadVideos.
     */
    lateinit var listData: ArrayList<VideoModel>
    private var adapter: VideoAdapter? = null
    /**
     * An empty string marks a missing id: onCreate substitutes "" for an absent extra, so the
     * blank check catches it.
     */
    var setId: String = ""
    var catId: String = ""

    private fun initViews() {
        // The add button is shown only to admins.
        findViewById<ImageView>(ResourceIdsPrimary.ivAdd).visibility =
            if (AppUtils.isAdmin) View.VISIBLE else View.GONE
        findViewById<ImageView>(ResourceIdsPrimary.ivBack).setOnClickListener {

            super.onBackPressed()
        }
        findViewById<ImageView>(ResourceIdsPrimary.ivAdd).setOnClickListener {
            val intent = Intent(
                this, AddVideoActivity::class.java
            )
            // Sends on the same two ids this screen used for its query.
            intent.putExtra("CAT_ID",  catId)
            intent.putExtra("SET_ID",  setId)
            this@VideoListActivity.startActivity(intent)
        }
    }

    private fun setupAdapter() {

        // The adapter is built and attached once; after that, reloads only notify it of the
        // changed listData.
        if (adapter == null) {
            adapter = VideoAdapter(
                listData,object :
                    VideoAdapter.VideoClickListener {
                    override fun onVideoClick(model: VideoModel) {
                        showAdminOptions(model)
                    }

                }
            )
            var layoutManager = LinearLayoutManager(applicationContext)
            findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_pdf_set).layoutManager = layoutManager
            findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_pdf_set).adapter =
                adapter

        } else {
            adapter?.notifyDataSetChanged()
        }

    }


    fun loadVideos() {
        // Progress is shown here rather than in onCreate, so every call, including the one from
        // onResume, shows it and later dismisses it.
        showProgress()
        firestore.collection("courses_v2")
            .document(setId)
            .collection("category")
            .document(catId)
            .collection("video")
            .orderBy("order_by")
            .get().addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(documents: QuerySnapshot?) {
                    // An empty but non-null result still clears listData and refreshes the
                    // adapter, so the list can become empty. The toast then reads "Data Found 0".
                    if (documents != null) {
                            var list = documents.toObjects(
                                VideoModel::class.java)
                            if (listData == null) {
                                listData = ArrayList()
                            } else {
                                listData.clear()
                            }
                            listData.addAll(list)
                        // The toast gives the row count of the query just received, for example
                        // "Data Found 3".
                        showToast("Data Found "+ list.size)
                        setupAdapter()
                    } else {
                        showToast("No Data Found")
                    }
                    // Progress is dismissed here and also in the failure listener, so each
                    // loadVideos call closes its own indicator.
                    dismissProgress()
                }

            }).addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: Exception) {
                    showToast("Error :" + exception.localizedMessage)
                    dismissProgress()
                }

            })


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_pdf_set)
        listData = ArrayList()
        initViews()
         // These are read after initViews, which is fine because the add button's click handler
         // reads setId and catId only when it is tapped.
         setId = intent.getStringExtra("SET_ID")
            ?: ""
         catId = intent.getStringExtra("CAT_ID")
            ?: ""
        // finish() and loadVideos are alternatives here, so onCreate never queries with a blank
        // id.
        if (setId.isBlank() || catId.isBlank() ) {
            showToast("Unable to get Data")
            finish()
        }else{
            loadVideos()
        }



    }

    private fun showAdminOptions(q:VideoModel) {
        // With a single entry, which is 0 whenever an item is chosen.
        val options = arrayOf<String>("Edit")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Choose Admin Option")
        builder.setItems(options, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                when(which){
                    0 -> {
                        openEditVideo(q)
                    }

                }

            }

        })
        builder.create()
        builder.show()

    }

    /**
     * Sends the model as VIDEO_MODEL along with both ids; VideoModel must be Serializable or
     * Parcelable to be put in the Intent.
     */
    fun openEditVideo(pdfModel: VideoModel) {
        val intent = Intent(this, AddVideoActivity::class.java)
        intent.putExtra("VIDEO_MODEL",pdfModel)
        intent.putExtra("CAT_ID",  catId)
        intent.putExtra("SET_ID",  setId)
        startActivity(intent)
    }



    /**
     * onResume also runs right after onCreate, so the first display queries twice. Returning from
     * AddVideoActivity reloads the list.
     */
    override fun onResume() {
        super.onResume()
        loadVideos()

    }

}
