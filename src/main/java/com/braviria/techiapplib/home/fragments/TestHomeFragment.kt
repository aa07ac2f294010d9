/*
 * Fetches the course list over Retrofit and shows it as a two-column grid; tapping a course opens
 * HomeActivityTest with its courseId. All state lives in the companion object, so every instance
 * of this fragment shares it, and it survives the creation of new instances. onCreateView inflates
 * once and runs loadCourses. loadCourses checks that a course is selected and that the device is
 * online, then fetchCourses shows progress and calls the API. A non-empty response becomes the
 * course list and showCourseList builds the grid. onDetach clears the shared view and adapter so
 * that the next attach starts over.
 */
package com.braviria.techiapplib.home.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.models.testModel.DataItemCourse
import com.braviria.techiapplib.models.testModel.ResponseCourse
import com.braviria.techiapplib.network.BaseUrlClient
import com.braviria.techiapplib.network.ApiService
import com.braviria.techiapplib.f0.adapter.CourseAdapter
import com.braviria.techiapplib.testBraviRia.activity.HomeActivityTest
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.GridSpacingDecoration
import com.braviria.techiapplib.util.SessionPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TestHomeFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The helper sits in the companion, so each new instance overwrites the shared value.
        helper = SessionPrefs(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs only while the shared view or adapter is missing; after a successful load, later
        // instances return the same view.
        if (rootView == null || adapter == null) {
            rootView = inflater.inflate(R.layout.fragment_test_home, container, false)
            loadCourses()
        }

        return rootView
    }

    private fun loadCourses() {
        // With no selected course, nothing loads and the shared courses list keeps its earlier
        // value.
        if (AppNavigator.selectedCourseName.isNullOrBlank()) return
        // The list is reset to empty before the request, so a failed load leaves no old courses.
        courses = ArrayList()
        if (AppNavigator.isNetworkConnected(context)) {
            fetchCourses()
        } else {
            // Offline, only a toast appears; loading is retried on a later onCreateView while the
            // adapter is still null.
            Toast.makeText(context, "Internet Error", Toast.LENGTH_SHORT).show()
        }
    }

    private fun fetchCourses() {
        (activity as BaseActivity).showProgress()
        val retrofit = BaseUrlClient.getRetrofit()
        val service = retrofit.create(ApiService::class.java)
        service.getCourse("YOUR_API_KEY")
            .enqueue(object : Callback<ResponseCourse?> {
                override fun onResponse(call: Call<ResponseCourse?>, response: Response<ResponseCourse?>) {
                    // Responses that arrive after the fragment is detached skip all UI work.
                    if (!isAdded) return
                    // Only HTTP 200 with a body counts as success; any other code, even another
                    // 2xx, goes to the error toast.
                    if (response.code() == 200 && response.body() != null) {
                        val responseCourse: ResponseCourse? = response.body()
                        // Three cases reach the same error toast: null data, an empty list and a
                        // non-200 response.
                        responseCourse!!.data?.run {
                            if (this.isNotEmpty()) {
                                // The response's own list replaces the shared courses.
                                courses = this
                                showCourseList()
                            }else{
                                Toast.makeText(context, getString(R.string.error_loading_courses), Toast.LENGTH_SHORT).show()
                            }
                        }?: run {
                            Toast.makeText(context, getString(R.string.error_loading_courses), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.error_loading_courses), Toast.LENGTH_SHORT).show()
                    }
                    (activity as BaseActivity).dismissProgress()
                }

                override fun onFailure(call: Call<ResponseCourse?>, t: Throwable) {
                    (activity as? BaseActivity)?.dismissProgress()
                }
            })
    }

    private fun showCourseList() {
        // Guards against being called before any course data exists.
        if (courses.isNullOrEmpty()) return

        adapter = CourseAdapter(
            courses,
            object : CourseAdapter.OnCourseClickListener {
                override fun onCourseClick(course: DataItemCourse?) {
                    activity?.let {
                        val intent = Intent(activity, HomeActivityTest::class.java)
                        // The click assumes the adapter passes a non-null course.
                        intent.putExtra("courseId", course!!.id)
                        startActivity(intent)
                    }
                }
            })

        requireView().findViewById<RecyclerView>(R.id.recycler_view_course).apply {
            isNestedScrollingEnabled = false
            // The layout manager is also kept in the companion, shared like the rest of the state.
            courseLayoutManager = GridLayoutManager(this@TestHomeFragment.context, 2)
            layoutManager = courseLayoutManager
            addItemDecoration(GridSpacingDecoration(2, AppUtils.dpToPx(10), true))
            itemAnimator = DefaultItemAnimator()
            // The class name is needed here, since inside apply a bare adapter would be the
            // RecyclerView's own property.
            adapter = TestHomeFragment.adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the view and adapter makes the next onCreateView inflate and fetch again, while
        // courses and the layout manager stay.
        rootView = null
        adapter = null
    }

    companion object {
        /**
         * Companion fields are shared by all instances of this fragment, unlike instance fields.
         */
        private lateinit var helper: SessionPrefs
        private var rootView: View? = null
        private var adapter: CourseAdapter? = null
        private var courseLayoutManager: GridLayoutManager? = null
        private var courses: ArrayList<DataItemCourse>? = null
    }
}
