/*
 * Process-wide holder for one course screen's root view, grid layout manager, course list, adapter
 * and session prefs, with no synchronization.
 */
package com.braviria.techiapplib.home.fragments

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.braviria.techiapplib.f0.adapter.CourseAdapter
import com.braviria.techiapplib.models.testModel.DataItemCourse
import com.braviria.techiapplib.util.SessionPrefs

internal object CourseState {

    var rootView: View? = null
    /**
     * Reading this before it is assigned throws, unlike the nullable fields beside it.
     */
    lateinit var mLayoutManager: GridLayoutManager
    var courses: ArrayList<DataItemCourse>? = null
    var adapter: CourseAdapter? = null
    var helper: SessionPrefs? = null
}
