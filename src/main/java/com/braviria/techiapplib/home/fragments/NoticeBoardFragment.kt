/*
 * Shows notices, first from the local AppDatabase and then, when a network is available, from the
 * remote API, which also replaces the stored copy. setupData runs on each view creation: an
 * AsyncTask reads the table off the main thread, and fetchNotices enqueues a Retrofit call. Both
 * results are written into noticeList on the main thread, and updateAdapter binds that same list
 * to NoticeBoardAdapter. Database deletes and inserts go through one single-thread executor, so
 * they run in the order they are queued. On resume the host activity is asked to refresh its badge
 * or inbox indicator.
 */
package com.braviria.techiapplib.home.fragments

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.AppDatabase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.home.HomeNewActivity
import com.braviria.techiapplib.home.HomeNewActivityLiveClasses
import com.braviria.techiapplib.network.BaseUrlClient
import com.braviria.techiapplib.network.ApiService
import com.braviria.techiapplib.noticeboard.Notice
import com.braviria.techiapplib.noticeboard.NoticeBoardAdapter
import com.braviria.techiapplib.noticeboard.NoticeBoardDetailActivity
import com.braviria.techiapplib.noticeboard.NoticeBoardResponse
import com.braviria.techiapplib.util.AppNavigator
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NoticeBoardFragment : Fragment() {
    private var adapter: NoticeBoardAdapter? = null
    /**
     * This is the list handed to the adapter when the adapter is first built.
     */
    private var noticeList: MutableList<Notice>? = null
    private var database: AppDatabase? = null
    /**
     * With a single thread, the delete queued by clearNotices always finishes before the insert
     * queued after it by the same response.
     */
    private val executor: Executor = Executors.newFixedThreadPool(1)

    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both loads are asynchronous, so their results arrive after this method has returned the
        // inflated view.
        setupData()
        return inflater.inflate(ResourceIdsSecondary.fragmentNoticeBoard, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Host activities of other types get no refresh.
        when(activity){
            is HomeNewActivityLiveClasses->{
                (activity as HomeNewActivityLiveClasses).updateBadgeVisibility()
            }
            is HomeNewActivity->{
                (activity as HomeNewActivity).updateInboxVisibility()
            }
        }
    }

    private fun setupData() {
        database = AppDatabase.getInstance(context)
        noticeList = ArrayList()
        loadNoticesFromDb()

        // When offline, only the notices already stored in the database are shown.
        if(AppNavigator.isNetworkConnected(context)){
            fetchNotices()
        }
    }

    private fun loadNoticesFromDb() {
        // doInBackground runs on a worker thread and onPostExecute on the main thread, so
        // noticeList is only touched on the main thread.
        object : AsyncTask<Void?, Void?, Boolean>() {
            private var list: List<Notice> = emptyList()

            override fun doInBackground(vararg voids: Void?): Boolean {
                val dao = database!!.noticeDao()
                // For an empty table the query for all rows is skipped and list stays empty.
                val total = dao.count()
                Log.e("Alex T","C  "+total)
                // Returns true for an empty table.
                if (total <= 0) {
                    return true // nothing stored locally yet
                }
                list = dao.getAll()
                return false
            }

            override fun onPostExecute(needsFetch: Boolean) {
                super.onPostExecute(needsFetch)
                // noticeList is filled in place on the main thread, as fetchNotices fills it, and
                // only while no fetched notices are in it; it is the same instance that is passed
                // to the adapter.
                if (noticeList!!.isEmpty()) noticeList!!.addAll(list)
                // The progress of a running fetch is shown and dismissed by fetchNotices itself.
                // Nothing is bound while noticeList is still empty.
                updateAdapter() // show DB data first
            }
        }.execute()
    }

    private fun updateAdapter() {
        // An empty list, or a fragment whose view is gone, leaves the current adapter unchanged.
        if (noticeList.isNullOrEmpty() || view == null) return
        // The first call with data sets the layout manager and the adapter, and later calls only
        // notify it of changes.
        if(adapter==null){
            requireView().findViewById<RecyclerView>(ResourceIdsPrimary.recyclerViewNotice).layoutManager = LinearLayoutManager(context);
            adapter= NoticeBoardAdapter(noticeList, context,object :
                NoticeBoardAdapter.OnItemClickListener{
                override fun onItemClick(notice: Notice) {
                    val intent = Intent(activity, NoticeBoardDetailActivity::class.java)
                    // Only the notice id is passed to the detail screen.
                    intent.putExtra(
                        "NoticeId", notice.id
                    )
                    startActivity(intent)
                }

            })
            requireView().findViewById<RecyclerView>(ResourceIdsPrimary.recyclerViewNotice).adapter = adapter;
        }
        else{
            adapter?.notifyDataSetChanged()
        }

    }

    fun fetchNotices() {
        (activity as BaseActivity).showProgress()
        val apiService: ApiService = BaseUrlClient.getRetrofit().create(ApiService::class.java)
        apiService.getNotice("API_KEY_PLACEHOLDER",context?.packageName).enqueue(object : Callback<NoticeBoardResponse> {
            override fun onFailure(call: Call<NoticeBoardResponse>, t: Throwable) {
                Log.e("Error", "addaad")
                (activity as? BaseActivity)?.dismissProgress()
            }
            override fun onResponse(call: Call<NoticeBoardResponse?>, response: Response<NoticeBoardResponse?>) {
                (activity as? BaseActivity)?.dismissProgress()
                val body = response.body()
                // Only a 200 status with a body, success set and a non-empty data list replaces
                // anything; every other reply leaves both the list and the table as they were.
                if (response.code() == 200 && body != null) {
                    if (body.success) {
                        val notices = body.data
                        if (notices?.isNotEmpty() == true) {
                            // For example, with 3 notices stored and 5 fetched, the delete runs
                            // first and the table ends up holding just the 5.
                            clearNotices()
                            // Refilling in place keeps the instance the adapter holds, so
                            // notifyDataSetChanged shows the new items.
                            noticeList!!.clear()
                            noticeList!!.addAll(notices)
                            // toTypedArray copies the list into a new array, so the queued insert
                            // does not depend on later changes to noticeList.
                            noticeList?.toTypedArray()?.let { insertNotices(it) }
                            updateAdapter()
                        }
                    }
                }
            }
        })
    }

    private fun insertNotices(notices: Array<Notice>) {
        executor.execute {
            // The spread operator passes the array's elements as the vararg of insertAll.
            database!!.noticeDao().insertAll(*notices)
        }
    }

    private fun clearNotices() {
        // Without a database nothing is queued, but setupData assigns it before any fetch starts.
        if (database == null) return
        executor.execute {
            database!!.noticeDao().deleteAll()
        }
    }
}
