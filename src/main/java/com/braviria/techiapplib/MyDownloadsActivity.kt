/*
 * Lists the entries that the download repository reports through getDownloading in a RecyclerView.
 * Tapping an entry opens it in the video player or the PDF viewer, and its action deletes it after
 * the user confirms. onCreate sets the database and the shared list, then loadDownloads refills
 * that list, counts the video entries into a header and hands the list to setupAdapter. Deleting
 * removes the record and the files on disk, then a timer posts a reload back to the main thread
 * one second later. The adapter is built once around the same list instance, so every later reload
 * only changes that list in place and notifies the adapter.
 */
package com.braviria.techiapplib

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.course.PDFViewActivity
import com.braviria.techiapplib.course.user_home.ExoPlayerSingleVideoPlay
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.videoYoutubeBraviRia.ItemListAdapter
import java.io.File
import java.util.Timer
import java.util.TimerTask

class MyDownloadsActivity : BaseActivity() {

    private var database: AppDatabase? = null
    /**
     * The single list the adapter is bound to; loadDownloads clears and refills this instance
     * instead of replacing it.
     */
    private var downloads: ArrayList<DownloadItem>? = null
    private var adapter: ItemListAdapter? = null
    /**
     * Number of video entries from the last load; non-video entries are listed but not counted.
     */
    private var downloadCount = 0

    private fun deleteDownload(id: String, path: String) {
        val downloadRepository = database?.downloadRepository()
        downloadRepository?.remove(id)
        deleteRecursively(File(path))
        // Handler() binds to the calling thread's looper; deleteDownload runs from the dialog
        // click on the main thread, so the post below moves the reload from the timer's thread
        // back to where views may be touched.
        val handler = Handler()
        // Reload the list on the main thread after a short delay
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Cancelling here ends the timer's thread after this single run.
                timer.cancel()
                handler.post(object : Runnable {
                    override fun run() {
                        loadDownloads()
                    }
                })
            }
        }, 1000L)
    }

    // Deletes a plain file, or everything inside a directory (the directory itself is kept)
    private fun deleteRecursively(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) {
            // list() yields child names only, so each name is resolved against its parent before
            // recursing.
            for (child in fileOrDirectory.list()) {
                val childFile = File(fileOrDirectory, child)
                deleteRecursively(childFile)
                // This runs after the recursion, so a child directory has been emptied before its
                // own delete is tried.
                childFile.delete()
            }
        } else fileOrDirectory.delete()
    }

    private fun loadDownloads() {
        downloads?.clear()
        downloadCount = 0
        val downloadRepository = database?.downloadRepository()
        if (downloadRepository != null) {
            val downloadItems = downloadRepository.getDownloading()
            if (downloadItems != null) {
                for (downloading in downloadItems) {
                    downloads?.add(downloading)
                    if (downloading.isVideo) {
                        downloadCount++
                    }
                }
            }
        }
        // Checked before setupAdapter so the toast reflects this load's result.
        val isEmpty = downloads.isNullOrEmpty()
        setupAdapter()
        if (isEmpty) {
            showToast( "No Downloaded Content Found!")
        }
        val textView = findViewById<View>(R.id.tvCountDownload) as TextView
        // Shows the video count over AppNavigator.retryDelay; for example, 3 video entries and a
        // retryDelay of 5 give "3/5".
        textView.text = "" + downloadCount + "/" + AppNavigator.retryDelay
    }

    private fun openDownload(downloadItem: DownloadItem) {
        var intent: Intent
        val extraValue: String
        val extraKey: String
        if (downloadItem.isVideo) {
            intent = Intent(applicationContext, ExoPlayerSingleVideoPlay::class.java)
            intent.putExtra("VIDEO_ID", downloadItem.downloadId)
            intent.putExtra("VIDEO_URI", downloadItem.uri)
            // Title and file name are joined with no separator; for example, "Intro" and
            // "part1.mp4" give "Intropart1.mp4".
            extraValue = downloadItem.title + downloadItem.fileName
            extraKey = "VIDEO_TITLE"
        } else {
            intent = Intent(this, PDFViewActivity::class.java)
            // The PDF viewer receives downloadId under PDF_PATH, not uri.
            extraValue = downloadItem.downloadId
            extraKey = "PDF_PATH"
        }
        intent.putExtra(extraKey, extraValue)
        startActivity(intent)
    }

    private fun setupAdapter() {
        // Returns without binding anything if called before onCreate assigns the list.
        val items = downloads ?: return
        if (adapter == null) {
            adapter =
                ItemListAdapter(items, object : ItemListAdapter.ItemClickListener {
                    override fun onItemAction(downloadItem: DownloadItem?) {
                        val downloadId = downloadItem?.downloadId
                        if (downloadId != null) {
                            // The entry's uri is passed as the path that deleteDownload removes
                            // from disk.
                            showDeleteDialog(downloadId, downloadItem.uri)
                        }
                    }

                    override fun onItemSelected(downloadItem: DownloadItem?) {
                        if (downloadItem != null) {
                            openDownload(downloadItem)
                        }
                    }
                })
            val linearLayoutManager = LinearLayoutManager(applicationContext)
            val recyclerView = findViewById<RecyclerView>(R.id.listDownloads)
            recyclerView.layoutManager = linearLayoutManager
            val recyclerView2 = findViewById<RecyclerView>(R.id.listDownloads)
            recyclerView2.adapter = adapter
            return
        }
        // Every reload after the first reaches this line; the adapter already holds the refilled
        // list, so a full refresh is enough.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Cancel needs no work of its own, because the dialog dismisses itself when a button is
     * clicked.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_downloads)
        // The database and the list must be set before loadDownloads; with either one null, the
        // load finds no repository or setupAdapter returns early.
        database = AppDatabase.getInstance(this)
        downloads = ArrayList()
        loadDownloads()
    }

    private fun showDeleteDialog(downloadId: String, path: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Delete This Offline Content")
        builder.setMessage("Are You Want To Sure Delete This ?")
        builder.setPositiveButton("Delete",
            DialogInterface.OnClickListener { dialogInterface, i ->
                deleteDownload(downloadId, path)
            })
        builder.setNegativeButton("Cancel", NoOpClickListener)
        val dialog = builder.create()
        dialog.show()
    }
}
