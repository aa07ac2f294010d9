/*
 * Fills the shared intro slide layout with the third slide's title and text strings; the other
 * slides reuse this layout.
 */
package com.braviria.techiapplib.introScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braviria.techiapplib.R;

/**
 * Intro slide three: a title and a short text.
 */
public class IntroPageThreeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_intro_slide, container, false);
        ((TextView) view.findViewById(R.id.intro_title)).setText(R.string.intro_three_title);
        ((TextView) view.findViewById(R.id.intro_text)).setText(R.string.intro_three_text);
        return view;
    }
}
