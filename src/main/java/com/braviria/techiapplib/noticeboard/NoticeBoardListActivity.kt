/*
 * Shows a list of notices, first from the local database and then, when the network is up,
 * refreshed from the server API. init loads stored rows on a background AsyncTask and, if
 * connected, starts a Retrofit request. A non-empty server response replaces the in-memory list
 * and queues a delete-all followed by an insert on a single-thread executor. One list is shared by
 * both loads and by the adapter, which is created on the first non-empty update and only notified
 * afterwards. Tapping an item opens NoticeBoardDetailActivity with that notice's id.
 */
package com.braviria.techiapplib.noticeboard

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.AppDatabase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.network.BaseUrlClient
import com.braviria.techiapplib.network.ApiService
import com.braviria.techiapplib.util.AppNavigator
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class NoticeBoardListActivity : BaseActivity() {
    /**
     * One list is handed to the adapter and is cleared and refilled in place, so the adapter keeps
     * seeing the same instance.
     */
    private var notices: MutableList<Notice>? = null
    private var adapter: NoticeBoardAdapter? = null
    private var database: AppDatabase? = null

    companion object {
        /**
         * A single thread, shared by all instances, runs the tasks in submission order, so
         * deleteAllNotices completes before insertNotices writes.
         */
        private val executor: Executor = Executors.newFixedThreadPool(1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_notice_board_list)
        init()
    }


    private fun init() {
       database = AppDatabase.getInstance(applicationContext)

        val btnBack = findViewById<ImageView>(ResourceIdsPrimary.back)
        btnBack.setOnClickListener { finish() }

        // The list must exist before either load starts, since both callbacks write to it.
        notices = java.util.ArrayList()
            // The database load and the network fetch run at the same time, and either may finish
            // first.
            loadNoticesFromDatabase()
         if(AppNavigator.isNetworkConnected(applicationContext)) {
          fetchNotices()
         }
    }



fun fetchNotices(){
    showProgress()
    val retrofit: Retrofit = BaseUrlClient.getRetrofit()
    val braviRiaApi = retrofit.create(ApiService::class.java)

    // The request carries this app's package name.
    val call = braviRiaApi.getNotice("YOUR_API_KEY", applicationContext.packageName)
    // enqueue runs the request off the main thread, and on Android its callbacks arrive on the
    // main thread, so views and the list can be touched directly.
    call.enqueue(object : Callback<NoticeBoardResponse?> {
        override fun onResponse(
            call: Call<NoticeBoardResponse?>,
            response: Response<NoticeBoardResponse?>,
        ) {
            dismissProgress()
            val responsobject = response.body()

            // Only an HTTP 200 with a body, success true and non-empty data changes anything.
            // Otherwise the notices loaded from the database stay on screen.
            if (response.code() == 200 && responsobject != null) {
                if (responsobject.success!!) {
                    val data = responsobject.data
                        // The delete is queued before the insert on the same single-thread
                        // executor, so old rows are removed before the new ones are written.
                        if (data != null && !data.isEmpty()) {
                            //deletes all notices and then add data from api to local db
                            deleteAllNotices()

                            //Existing data to refresh it from server
                            notices!!.clear()
                            notices!!.addAll(data)

                            if(notices!=null){
                                // An array copy is passed, so later changes to the list do not
                                // alter the set of rows being written.
                                insertNotices(notices!!.toTypedArray())
                            }
                           updateAdapter()
                        }
                }
            }
        }

        override fun onFailure(call: Call<NoticeBoardResponse?>, t: Throwable) {
            Log.e("Error", "addaad")
            // A failure only hides the progress, and the list keeps whatever the database load
            // produced.
            dismissProgress()
        }
    })
}


    private  fun loadNoticesFromDatabase() {
        //Getting the notices from the database

        object : AsyncTask<Void?, Void?, Boolean>() {
            /**
             * Filled on the background thread and read in onPostExecute on the main thread.
             */
            private var rows: List<Notice>? = null

            override fun doInBackground(vararg voids: Void?): Boolean {
               val dao = database!!.noticeBoardDao()
               val count = dao.count()
               Log.e("Sam K", "C  $count")
                // Returns true for an empty table. Rows are read on the background thread
                // only when they exist.
                return  if(count <= 0){
                    true
                } else{
                    rows = database!!.noticeBoardDao().all
                    false
                }
            }

            override fun onPostExecute(databaseEmpty: Boolean?) {
                super.onPostExecute(databaseEmpty)

                // Database rows are added only while the list is still empty, so a server response
                // that arrived first is neither overwritten nor duplicated.
                if (rows != null && notices!!.isEmpty()) {
                    notices!!.addAll(rows!!)
                }
                // The progress of a running fetch is shown and dismissed by fetchNotices itself.
                updateAdapter()
            }
        }.execute()
    }
    /**
     * With an empty list nothing is shown and no adapter is created. The first non-empty call sets
     * up the RecyclerView once, and later calls only refresh it.
     */
    private fun updateAdapter() {
        //binding listener and recycle view
        if (notices == null) {
           return
        }
        if (notices!!.isNotEmpty()) {
            if (adapter == null) {
                val linearLayoutManager = LinearLayoutManager(applicationContext)
                val noticeList: RecyclerView = findViewById<RecyclerView>(ResourceIdsPrimary.cat_list)
                // Set LayoutManager on Recycler View
                noticeList.setLayoutManager(linearLayoutManager)
                adapter = NoticeBoardAdapter(notices, applicationContext,object : NoticeBoardAdapter.OnItemClickListener {
                                     override fun onItemClick(obj: Notice) {
                                         val intent = Intent(
                                             this@NoticeBoardListActivity,
                                             NoticeBoardDetailActivity::class.java
                                         )
                                         // The detail screen receives only the notice id, under
                                         // the key NoticeId.
                                         intent.putExtra("NoticeId", obj.id)
                                         startActivity(intent)
                                     }
                                 })
                // Attach the adapter to the recyclerview to populate items
                (findViewById<View>(ResourceIdsPrimary.cat_list) as RecyclerView).adapter =
                    adapter
            } else {
                adapter!!.notifyDataSetChanged()
            }
        }
    }



    /**
     * Runs insertAll on the shared executor, so the write happens off the main thread and after
     * any delete queued before it.
     */
    private fun insertNotices(notices: Array<Notice>) {
        val myRunnable = Runnable {
            //Inserting the notices in the database
            database!!.noticeBoardDao().insertAll(*notices)
        }
         executor.execute(myRunnable)
    }

    /**
     * Does nothing when no database was obtained. Otherwise it queues deleteAll on the same
     * executor, ahead of any insert submitted later.
     */
    private fun deleteAllNotices() {
        if (database == null) {
            return
        }
        val myRunnable = Runnable {
            //Removing all notices from the database
            database!!.noticeBoardDao().deleteAll()
        }
        executor.execute(myRunnable)


    }
}
