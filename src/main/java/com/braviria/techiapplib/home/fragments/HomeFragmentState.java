/*
 * Keeps a sets list, a SetsAdapter and a View in static fields so they outlive any one fragment
 * instance and can be read back later in the same process. Each getter returns what its setter
 * last stored, or null before any call; nothing is copied or synchronised.
 */
package com.braviria.techiapplib.home.fragments;

import android.view.View;

import com.braviria.techiapplib.quiz.adapter.SetsAdapter;
import com.braviria.techiapplib.models.testModel.SetsDataTest;

import java.util.ArrayList;

public final class HomeFragmentState {
    private static ArrayList<SetsDataTest> setsData;
    private static SetsAdapter adapter;
    private static View view;

    public static final ArrayList<SetsDataTest> getSetsData() {
        return setsData;
    }

    public static final SetsAdapter getAdapter() {
        return adapter;
    }

    public static final View getView() {
        return view;
    }

    public static final void setSetsData(ArrayList<SetsDataTest> set) {
        setsData = set;
    }

    public static final void setAdapter(SetsAdapter setAdapter) {
        adapter = setAdapter;
    }

    public static final void setView(View V) {
        view = V;
    }
}
