/*
 * Lists the quiz sets the server returns for this app's package name and opens CatActivity for the
 * set the user taps. onCreate prepares an empty list, wires the back button and starts an
 * asynchronous Retrofit request. The callback refills the shared `sets` list and only then builds
 * the RecyclerView and its adapter, so nothing is listed until a successful response arrives. The
 * progress indicator is shown before the request and dismissed on failure, on an error body and on
 * success.
 */
package com.braviria.techiapplib.quizBraviRia.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.models.testModel.SetsDataTest
import com.braviria.techiapplib.models.testModel.TestSetsModel
import com.braviria.techiapplib.network.BaseUrlClient
import com.braviria.techiapplib.network.ApiService
import com.braviria.techiapplib.quiz.adapter.SetsAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuizHomeActivityNew : BaseActivity() {
    /**
     * Set to an empty list in onCreate before any fetch starts, and reached only through safe
     * calls.
     */
    private var sets: ArrayList<SetsDataTest>? = null

    /**
     * Assigned only in setupRecyclerView, and only when the fetched list is non-empty.
     */
    private lateinit var adapter: SetsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_home_new)
        sets = arrayListOf()
        setupBackButton()
        fetchSets()
    }

    private fun fetchSets() {
        showProgress()
        val retrofitInstance =
            BaseUrlClient.getRetrofit().create(ApiService::class.java)
        // The package name is the only argument, so the response depends on which app is running
        // this activity.
        retrofitInstance.getQuizSets(packageName)
            .enqueue(object : Callback<TestSetsModel> {
                override fun onFailure(call: Call<TestSetsModel>, t: Throwable) {
                    Log.e("Error ", t.message)
                    dismissProgress()
                }

                override fun onResponse(
                    call: Call<TestSetsModel>,
                    response: Response<TestSetsModel>
                ) {
                    val setsResponse = response.body()
                    // Success must be exactly true, so a null flag counts as failure; a missing
                    // body makes the toast read "Error : null".
                    if (setsResponse != null && setsResponse.success == true) {
                        // Clearing first means a response replaces the current contents instead of
                        // being appended to them.
                        sets?.clear()
                        sets?.addAll(setsResponse.data)
                        setupRecyclerView()
                    } else {
                        showToast("Error : ${response.body()?.msg}")
                    }
                    dismissProgress()
                }
            })
    }

    private fun setupBackButton() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }

    private fun setupRecyclerView() {
        sets?.let {
            // An empty result returns here, so the RecyclerView gets no layout manager or adapter.
            if (it.isEmpty()) return
            val llm = LinearLayoutManager(applicationContext)
            val rv: RecyclerView = findViewById(R.id.cat_list)
            rv.layoutManager = llm
            adapter = SetsAdapter(it, object : SetsAdapter.OnSetClickListener {
                override fun onSetClick(test: SetsDataTest) {
                    // The set id goes to CatActivity as a String under the "SetID" key.
                    startActivity(Intent(applicationContext, CatActivity::class.java).putExtra("SetID", test.id.toString()))
                }

            })
            rv.adapter = adapter
            dismissProgress()
        }
    }
}
