/*
 * Lists finished downloads from the app database, opens a tapped item in the video player or PDF
 * viewer, and deletes one after confirmation. refreshList refills the shared downloads list in
 * place and passes it to bindAdapter, which builds the adapter once per view and afterwards only
 * notifies it. Deletion removes the row and the file, then reloads a second later on the main
 * thread.
 */
package com.braviria.techiapplib

import android.content.DialogInterface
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
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.videoYoutubeBraviRia.ItemListAdapter
import java.io.File
import java.util.Timer
import java.util.TimerTask

class DownloadsFragment : Fragment() {
    /**
     * The adapter holds this same list instance, so reloads must clear and refill it rather than
     * replace it.
     */
    private var downloads: ArrayList<DownloadItem>? = null
    /**
     * Null means the next bindAdapter builds a fresh adapter and attaches it to the current
     * RecyclerView.
     */
    private var adapter: ItemListAdapter? = null
    private var database: AppDatabase? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_downloads,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        refreshList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        database = AppDatabase.getInstance(activity)
        downloads = ArrayList()
        // Each new view gets its own adapter and list.
        adapter = null
        refreshList()
    }

    private fun refreshList() {
        (activity as BaseActivity).showProgress()

        downloads?.clear()
        // getFinished supplies only completed downloads; a null result leaves the list empty.
        val request = database?.downloadRepository()?.getFinished()
        if (request != null) {
            downloads?.addAll(request)
        }
        if (!downloads.isNullOrEmpty()) {
        }
        bindAdapter()
        val tvCount = requireView().findViewById<TextView>(R.id.tvCountDownload)
        // The label reads the finished count, a slash, then AppNavigator.retryDelay; for example,
        // 3 items gives "3/" followed by that value.
        tvCount.text = (downloads?.size ?: 0).toString() + "/" + AppNavigator.retryDelay
        (activity as BaseActivity).dismissProgress()
    }

    private fun openDownload(item: DownloadItem) {
        val intent: Intent
        val key: String
        val value: String
        if (item.isVideo) {
            intent = Intent(
                context,
                ExoPlayerSingleVideoPlay::class.java
            )
            intent.putExtra("VIDEO_ID", item.downloadId)
            intent.putExtra("VIDEO_URI", item.uri)
            key = "VIDEO_TITLE"
            // The title extra is the title and file name joined with nothing between them.
            value = item.title + "" + item.fileName
        } else {
            intent = Intent(context, PDFViewActivity::class.java)
            key = "PDF_PATH"
            // PDFViewActivity looks the row up by its downloadId.
            value = item.downloadId
        }
        intent.putExtra(key, value)
        startActivity(intent)
    }

    private fun deleteOfflineFile(downloadId: String,filePath:String) {

        // The row goes first and the file second; File.delete returns false without throwing if
        // the file is already gone.
        database?.downloadRepository()?.remove(downloadId)
        File(filePath).delete()
        // Created on the thread that handles the dialog click, which is the main thread, so posts
        // from the timer thread run where views may be touched.
        val handler = Handler()
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // After the one-second delay, the refresh is skipped if the fragment was detached
                // or lost its view, since refreshList calls requireView.
                handler.post { if (isAdded && view != null) refreshList() }
                timer.cancel()
            }
        }, 1000)

    }

    private fun showDeleteConfirmation(downloadId: String,filePath:String) {
        val builder = activity?.let { AlertDialog.Builder(it) }
        builder?.setTitle("Delete This Offline Content")
        builder?.setMessage("Are You Want To Sure Delete This ?")
        builder?.setPositiveButton(
            "Delete"
        ) { dialog, which -> deleteOfflineFile(downloadId,filePath) }
        builder?.setNegativeButton("Cancel", NoOpClickListener)
        val alert = builder?.create()
        alert?.show()
    }

    private fun bindAdapter() {
        if (downloads == null) return
        if (adapter == null) {
            adapter = ItemListAdapter(downloads!!, object : ItemListAdapter.ItemClickListener {
                override fun onItemSelected(item: DownloadItem?) {
                    if (item != null) {
                        openDownload(item)
                    }
                }

                override fun onItemAction(item: DownloadItem?) {
                    if (item != null) {
                        // The item's uri is passed as the local path of the file to delete.
                        showDeleteConfirmation(item.downloadId,item.uri)
                    }
                }
            })
            val layoutManager: LinearLayoutManager = LinearLayoutManager(
                activity
            )
            val listDownloads =
                requireView().findViewById<RecyclerView>(R.id.listDownloads)
            listDownloads.layoutManager = layoutManager
            listDownloads.adapter = adapter
        } else {
            // The adapter already shows the refilled list, so only a redraw is needed.
            adapter?.notifyDataSetChanged()
        }
    }


    /**
     * Cancel needs no action because the dialog dismisses itself on any button press.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {}
    }
}
