/*
 * Works like the downloads list, but fills it from getQueued, uses its own layout and shows no
 * toast when the list is empty. onCreate sets the database and the shared list before
 * loadDownloads fills it, counts the video entries and binds or refreshes the adapter. Tapping an
 * entry opens the video player or the PDF viewer. Its action asks for confirmation, then removes
 * the record and the file and reloads one second later on the main thread. The adapter keeps the
 * same list instance, so reloads change it in place and notify the adapter.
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

class MyDownloadsTabActivity : BaseActivity() {

    private var database: AppDatabase? = null
    private var downloads: ArrayList<DownloadItem>? = null
    private var adapter: ItemListAdapter? = null
    private var downloadCount = 0

    private fun deleteDownload(id: String, path: String) {
        val downloadRepository = database?.downloadRepository()
        downloadRepository?.remove(id)
        // Only File.delete is used here, so a path naming a non-empty directory stays on disk
        // while its record is still removed above.
        File(path).delete()
        // Created on the main thread from the dialog click, so the post below runs loadDownloads
        // there and not on the timer's own thread.
        val handler = Handler()
        // Reload the list on the main thread after a short delay
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Ends the timer's thread after its one scheduled run.
                timer.cancel()
                handler.post(object : Runnable {
                    override fun run() {
                        loadDownloads()
                    }
                })
            }
        }, 1000L)
    }

    private fun loadDownloads() {
        // Cleared instead of replaced, so the adapter, which holds this instance, sees the new
        // contents.
        downloads?.clear()
        downloadCount = 0
        val downloadRepository = database?.downloadRepository()
        if (downloadRepository != null) {
            val downloadItems = downloadRepository.getQueued()
            if (downloadItems != null) {
                for (downloading in downloadItems) {
                    downloads?.add(downloading)
                    // All queued entries are listed, but only video entries add to the count.
                    if (downloading.isVideo) {
                        downloadCount++
                    }
                }
            }
        }
        if (downloads?.isEmpty() == true) {
            // No message is shown for an empty list here
        }
        setupAdapter()
        val textView = findViewById<View>(R.id.tvCountDownload) as TextView
        // Shows the video count over AppNavigator.retryDelay; for example, 2 queued videos and a
        // retryDelay of 4 give "2/4".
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
            // Joined with no separator; for example, "Intro" and "a.mp4" give "Introa.mp4".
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
        // Skips binding when called before onCreate has created the list.
        val items = downloads ?: return
        if (adapter == null) {
            adapter =
                ItemListAdapter(items, object : ItemListAdapter.ItemClickListener {
                    override fun onItemAction(downloadItem: DownloadItem?) {
                        val downloadId = downloadItem?.downloadId
                        if (downloadId != null) {
                            // The entry's uri becomes the path that is deleted on confirmation.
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
        // Every reload after the first reaches this line; the adapter already wraps the refilled
        // list.
        adapter?.notifyDataSetChanged()
    }

    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain tvCountDownload and listDownloads, since loadDownloads and
        // setupAdapter look them up by id and use them without null checks.
        setContentView(R.layout.activity_my_downloads_tab)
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
        // Cancel does nothing beyond the dialog's own dismissal on click.
        builder.setNegativeButton("Cancel", NoOpClickListener)
        val dialog = builder.create()
        dialog.show()
    }
}
