/*
 * Shows the splash layout with its logo blinking without end, and overrides selectLanguage from
 * SplashActivity2 so that it opens HomeAzad and closes the splash.
 */
package com.braviria.keytosucessapp

import android.content.Intent
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.braviria.azadLiveClasses.R
import com.braviria.techiapplib.SplashActivity2
import com.braviria.techiapplib.home.appWiseHome.HomeAzad

class SplashActivity : SplashActivity2() {

    private fun startBlinkAnimation() {
        // The repeat count and duration set here override whatever the blink resource declares, so
        // the loop never stops on its own.
        val blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink).apply {
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE  // Keeps blinking
            duration = 1800                   // 1 blink cycle = 1.8 seconds
        }
        // With the safe call, a layout lacking logo_image shows no animation.
        findViewById<ImageView>(R.id.logo_image)?.startAnimation(blinkAnimation)
    }


    override fun selectLanguage() {
        startActivity(Intent(this, HomeAzad::class.java))
        // finish drops the splash from the back stack, so Back from HomeAzad does not return here.
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before startBlinkAnimation, which looks up logo_image in this layout.
        setContentView(R.layout.activity_splash)

        // Start the blinking animation
        startBlinkAnimation()
    }

}
