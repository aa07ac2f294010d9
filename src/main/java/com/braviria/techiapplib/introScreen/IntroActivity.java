/*
 * Runs a three-slide intro on the AppIntro library and sends the user to the login screen through
 * AppNavigator when either Done or Skip is pressed.
 */
package com.braviria.techiapplib.introScreen;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro;
import com.braviria.techiapplib.util.AppNavigator;

public class IntroActivity extends AppIntro {

    public void completeIntro() {
        AppNavigator.goToLogin(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides appear in the order they are added.
        addSlide(new IntroPageOneFragment());
        addSlide(new IntroPageTwoFragment());
        addSlide(new IntroPageThreeFragment());

        // parseColor reads the string as #AARRGGBB, so the first pair sets the bar's alpha.
        setBarColor(Color.parseColor("#80000000"));
        setSkipButtonEnabled(true);

        setProgressBarVisibility(true);

    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        // The library's own handling runs before completeIntro navigates away.
        super.onDonePressed(currentFragment);
        completeIntro();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        completeIntro();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
