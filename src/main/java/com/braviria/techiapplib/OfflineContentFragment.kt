/*
 * Lists the repository's paused items as offline content and opens a tapped item in a video player
 * or PDF viewer. After a confirmation dialog it deletes an item's database row and file.
 * reloadList refills the shared downloads list, and setUpAdapter either creates the
 * ItemListAdapter around it or notifies it. The list reloads in onViewCreated, on every onResume,
 * and one second after a delete. The host activity must be a BaseActivity for the progress
 * indicator.
 */
package com.braviria.techiapplib

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.course.PDFViewActivity
import com.braviria.techiapplib.course.user_home.ExoPlayerSingleVideoPlay
import com.braviria.techiapplib.videoYoutubeBraviRia.ItemListAdapter
import java.io.File
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class OfflineContentFragment: Fragment(){
    /**
     * The same list instance the adapter holds, so reloadList changes it in place.
     */
    private var downloads: ArrayList<DownloadItem>? = null
    private var adapter: ItemListAdapter? = null
    private var database: AppDatabase? = null


    /**
     * contentId is the item's downloadId and filePath its uri, both passed from the item action.
     */
    private fun deleteOfflineContent(contentId:String, filePath:String){
        database?.downloadRepository()?.remove(contentId)
        File(filePath).delete()
        val handler = Handler()
        // Reload the list shortly after the entry has been removed
        val timer = Timer()
        timer.schedule(object : TimerTask(){
            override fun run() {
                // The delayed reload checks view and activity because the fragment may be gone
                // after the one-second wait.
                handler.post(Runnable { if (view != null && activity != null) reloadList() })
                timer.cancel()
            }
        },1000)
    }

    /**
     * Requires an attached view and a BaseActivity host. A null paused list leaves downloads
     * empty, and an empty adapter is still set up.
     */
    private fun reloadList(){
        requireView().findViewById<TextView>(R.id.tvCountDownload).visibility=View.GONE
        (activity as BaseActivity).showProgress()
        downloads?.clear()
        database?.downloadRepository()?.paused?.let {
            downloads?.addAll(it)
        }
        if(!downloads.isNullOrEmpty()){
        }
        setUpAdapter()
        (activity as BaseActivity).dismissProgress()
    }

    private fun openContent(d: DownloadItem){
        lateinit var intent: Intent
        var key=""
        var value=""
        // Video gets id, uri and a title built as title + fileName. Anything else opens as a PDF
        // by downloadId.
        if(d.isVideo){
            intent= Intent(getContext(), ExoPlayerSingleVideoPlay::class.java)
            intent.putExtra("VIDEO_ID",d.downloadId)
            intent.putExtra("VIDEO_URI",d.uri)
            key="VIDEO_TITLE"
            // No separator is added: title Intro and fileName part1.mp4 give Intropart1.mp4.
            value=d.title+d.fileName
        }else{
            intent= Intent(getContext(), PDFViewActivity::class.java)
            key="PDF_PATH"
            value=d.downloadId
        }
        // Exactly one of VIDEO_TITLE or PDF_PATH is added, chosen by the branch above.
        intent.putExtra(key,value)
        startActivity(intent)
    }

    private fun setUpAdapter(){
        val downloads = this.downloads ?: return
        if (this.adapter == null) {
            this.adapter = ItemListAdapter(downloads,object : ItemListAdapter.ItemClickListener{
                // The dialog opens only when both downloadId and uri are non-null.
                override fun onItemAction(downloadContentModel: DownloadItem?) {
                    downloadContentModel?.downloadId?.let {
                        downloadContentModel?.uri?.let { it1 ->
                            showDeleteDialog(it,
                                it1
                            )
                        }
                    }
                }

                override fun onItemSelected(downloadContentModel: DownloadItem?) {
                    downloadContentModel?.let { openContent(it) }
                }

            })
            // The layout manager is set only when the adapter is first created; later reloads just
            // notify.
            var mLayoutManager = LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(R.id.listDownloads).layoutManager = mLayoutManager
            requireView().findViewById<RecyclerView>(R.id.listDownloads).adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    private fun showDeleteDialog(contentId:String, filePath:String){
        // Without an attached activity no dialog is shown. Delete runs deleteOfflineContent, and
        // Cancel uses the do-nothing OfflineCancelListener.
        val builder = this.activity?.let { AlertDialog.Builder(it) }
        builder?.setTitle("Delete This Offline Content")
        builder?.setMessage("Are You Want To Sure Delete This ?")
        builder?.setPositiveButton("Delete") { _, _ ->
            deleteOfflineContent(contentId,filePath)
        }
        builder?.setNegativeButton("Cancel", OfflineCancelListener)
        val alertDialog = builder?.create()
        alertDialog?.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.act_upload_media, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so together with onViewCreated the list loads twice when first
        // shown.
        reloadList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        database = AppDatabase.getInstance((activity))
        downloads = ArrayList()

        // A null adapter makes the first reload build a new one for this view.
        adapter = null
        reloadList()
    }
}
