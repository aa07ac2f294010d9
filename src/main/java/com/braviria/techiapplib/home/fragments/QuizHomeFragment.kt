/*
 * Loads quiz sets from a Retrofit API call keyed by the app's package name and lists them; tapping
 * a set opens CatActivity with that set's id. The view, adapter and set list live in
 * HomeFragmentState rather than in fields. onCreate resets all three, and onDetach clears the view
 * and adapter. onCreateView inflates and fetches only while the view or adapter is missing and the
 * device is connected. A successful response refills the set list and showCategoryList builds the
 * adapter. The progress indicator shown before the call is dismissed on each callback path.
 */
package com.braviria.techiapplib.home.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.models.testModel.SetsDataTest
import com.braviria.techiapplib.models.testModel.TestSetsModel
import com.braviria.techiapplib.network.BaseUrlClient
import com.braviria.techiapplib.network.ApiService
import com.braviria.techiapplib.quiz.adapter.SetsAdapter
import com.braviria.techiapplib.quizBraviRia.activity.CatActivity
import com.braviria.techiapplib.util.AppNavigator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuizHomeFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resetting here makes a new fragment instance inflate and fetch instead of reusing an
        // earlier instance's view; the empty list is later refilled in place.
        HomeFragmentState.setView(null)
        HomeFragmentState.setAdapter(null)
        HomeFragmentState.setSetsData(ArrayList())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Once an adapter exists, later view creations return the stored view without a new
        // request.
        if (HomeFragmentState.getView() == null || HomeFragmentState.getAdapter() == null) {
            HomeFragmentState.setView(inflater.inflate(R.layout.fragment_quiz_home, container, false))

            // When offline, the empty view is returned with no request and no message.
            if (AppNavigator.isNetworkConnected(context)) {
                fetchQuizSets()
            }
        }

        return HomeFragmentState.getView()
    }

    private fun fetchQuizSets() {
        // With no selected course, no request is made and no progress is shown, even though the
        // request itself does not send the course name.
        if (AppNavigator.selectedCourseName.isNullOrBlank()) return
        // The host activity must be a BaseActivity; the cast fails otherwise.
        val baseActivity = activity as BaseActivity
        baseActivity.showProgress()
        val retrofit = BaseUrlClient.getRetrofit()
        val service = retrofit.create(ApiService::class.java)
        service.getQuizSets(activity?.packageName)
            .enqueue(object : Callback<TestSetsModel?> {
                override fun onResponse(call: Call<TestSetsModel?>, response: Response<TestSetsModel?>) {
                    // A response that arrives after the fragment is removed or its view is gone
                    // only dismisses progress and skips all UI work, which keeps requireView below
                    // from throwing.
                    if (!isAdded || view == null) {
                        if (!baseActivity.isFinishing) baseActivity.dismissProgress()
                        return
                    }
                    val responseCourse = response.body()
                    if (responseCourse != null && responseCourse.success == true) {
                        // The list is refilled in place because the adapter built in
                        // showCategoryList holds this same instance.
                        HomeFragmentState.getSetsData()?.clear()
                        HomeFragmentState.getSetsData()?.addAll(responseCourse.data)
                        showCategoryList()
                    } else {
                        // For a response without success, the toast shows the server's msg text.
                        Toast.makeText(context, "Error : " + response.body()?.msg, Toast.LENGTH_SHORT).show()
                    }
                    (activity as BaseActivity).dismissProgress()
                }
                override fun onFailure(call: Call<TestSetsModel?>, t: Throwable) {
                    Log.e("Error ", t.message)
                    if (!baseActivity.isFinishing) baseActivity.dismissProgress()
                }
            }
        )
    }

    private fun showCategoryList() {
        // An empty result builds no adapter; progress is still dismissed by onResponse.
        if (HomeFragmentState.getSetsData().isNullOrEmpty()) return
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_cat_list).layoutManager = layoutManager
        HomeFragmentState.setAdapter(SetsAdapter(
            HomeFragmentState.getSetsData(),
            object : SetsAdapter.OnSetClickListener {
                override fun onSetClick(setDataTest: SetsDataTest) {
                    val intent = Intent(context, CatActivity::class.java)
                    // The set id is passed as a string under "SetID".
                    intent.putExtra("SetID", setDataTest.id.toString())
                    startActivity(intent)
                }
            }
        ))

        requireView().findViewById<RecyclerView>(R.id.recycler_view_cat_list)
            .adapter = HomeFragmentState.getAdapter()
        (activity as BaseActivity).dismissProgress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // The fetched set list is kept here; only onCreate replaces it.
        HomeFragmentState.setView(null)
        HomeFragmentState.setAdapter(null)
    }
}
