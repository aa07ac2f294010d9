/*
 * Plays one video from a URI passed in the intent extras in an ExoPlayer view, with a speed picker
 * and a full-screen toggle. onCreate reads VIDEO_ID, VIDEO_URI and VIDEO_TITLE, lets saved state
 * replace the id, URI, position and speed, then builds the player and applies the speed. The
 * fields playbackPosition and playSpeed carry state across the player's lifecycle: onStop records
 * the position and releases the player, and onResume rebuilds the player from those fields.
 * Orientation changes and the two full-screen buttons both go through showFullScreenLayout and
 * showPortraitLayout, which swap the button visibility and move the guideline.
 */
package com.braviria.techiapplib.course.user_home

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import com.crowdfire.cfalertdialog.CFAlertDialog
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.util.AppUtils

class ExoPlayerSingleVideoPlay : BaseActivity() {
    private var videoId: String? = null
    private var videoUri: String? = null
    private var videoTitle: String? = null
    private var player: SimpleExoPlayer? = null
    private var playbackPosition: Long = 0
    /**
     * Kept as a label such as "1.5x". Every use strips the "x" and parses a Float, and the dialog
     * preselects a speed only when this string equals one of its labels exactly.
     */
    private var playSpeed = "1x"


    private fun setPlaybackSpeed(playbackSpeed: Float) {
        player?.setPlaybackParameters(
            PlaybackParameters(playbackSpeed)
        )
    }

    /**
     * In landscape this returns true and, when showSystemUI is true (the default), hides the
     * system UI again. In portrait it returns false and changes nothing. Callers here ignore the
     * result and use it only to re-hide the bars after the dialog or a tap on the player.
     */
    private fun checkLandscape(showSystemUI: Boolean = true):Boolean {
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            if(showSystemUI){
                hideSystemUi()
            }
            return true
        }
        return false
    }

    private fun showFullScreenLayout() {
        hideKeyboard()
        hideSystemUi()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        findViewById<ImageButton>(R.id.exo_enter_full_screen)?.visibility =
            View.GONE
        findViewById<ImageButton>(R.id.exo_exit_full_screen)?.visibility =
            View.VISIBLE
        // A guideline percent of 1f puts the guideline at the full height of the layout, while the
        // portrait layout uses 0.35f.
        findViewById<Guideline?>(R.id.screenguideline)?.setGuidelinePercent(1f)
    }

    private fun showPortraitLayout() {


        setLightSystemUi()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        findViewById<ImageButton>(R.id.exo_enter_full_screen)?.visibility =
            View.VISIBLE
        findViewById<ImageButton>(R.id.exo_exit_full_screen)?.visibility =
            View.GONE
        findViewById<Guideline?>(R.id.screenguideline)?.setGuidelinePercent(0.35f)
    }


    private fun initViews() {


    }

    /**
     * A null or zero seekPos skips the seek. A fresh start passes playbackPosition 0 and plays
     * from the beginning, while a restored value of 12000 seeks to 12000 ms.
     */
    private fun initializePlayer(seekPos: Long? = 0) {
        player = SimpleExoPlayer.Builder(this).build()
        findViewById<PlayerView>(R.id.youtubeVideoPlayer).setPlayer(player)
        findViewById<PlayerView>(R.id.youtubeVideoPlayer).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT


        // REPEAT_MODE_ALL restarts the single item when it ends instead of stopping.
        player?.setRepeatMode(Player.REPEAT_MODE_ALL)
        findViewById<PlayerView>(R.id.youtubeVideoPlayer).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)))

        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(videoUri))

        player?.prepare(mediaSource!!)

        player?.setPlayWhenReady(true)

        findViewById<PlayerView>(R.id.youtubeVideoPlayer).setUseController(true)
        if (seekPos != null && seekPos > 0) {
            player?.seekTo(seekPos)
        }

    }

    /**
     * The longest runs are replaced first so that "A\n\nB" becomes "A|B" and not "A||B". A run of
     * five newlines still yields "||", because four become "|" and the fifth becomes another "|".
     */
    private fun formatVideoTitle() {
        if (videoTitle != null) {
            // Collapse runs of line breaks into a single separator
            videoTitle = videoTitle?.replace("\n\n\n\n", "|")
            videoTitle = videoTitle?.replace("\n\n\n", "|")
            videoTitle = videoTitle?.replace("\n\n", "|")
            videoTitle = videoTitle?.replace("\n", "|")
            findViewById<TextView>(R.id.tvVideoTitle).text = videoTitle.toString()
        }
    }

    private fun showSpeedDialog() {
        val speed = arrayOf("1x", "1.25x", "1.5x", "1.75x", "2x")
        var i = 0
        // The loop keeps the index of the label that matches playSpeed. For "1.5x", cur ends at 2.
        // If no label matches, cur stays 3, which preselects "1.75x".
        var cur :Int= 3
        while(i<speed.size){
            if(speed[i] == playSpeed){
              cur  = i

            }
            i++

        }
        val builder = CFAlertDialog.Builder(this)
        builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
        builder.setTitle("Select Play Speed")
        builder.setSingleChoiceItems(
            speed, cur,
            object: DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int)  {
                    dialog?.dismiss()
                    // Picking the already selected speed only dismisses the dialog. For example,
                    // "1.25x" loses its "x" and becomes 1.25f.
                    if (cur != which) {
                        playSpeed = speed[which]
                        setPlaybackSpeed(speed[which].replace("x", "").toFloat())
                    }
                    checkLandscape()
                }
            }
        )
        builder.show()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showFullScreenLayout()
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showPortraitLayout()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_video)

        videoId = intent.extras?.getString("VIDEO_ID")
        videoUri = intent.extras?.getString("VIDEO_URI")
        videoTitle = intent.extras?.getString("VIDEO_TITLE")



        // This check uses only the intent's id, before any saved state is read, so a blank
        // VIDEO_ID ends the activity even on a restore.
        if (videoId.isNullOrBlank()) {
            showToast("No Valid Video Found")
            finish()
            return
        } else {

            // Saved values replace the intent's id and URI. Position and speed are stored as
            // strings, so the position is parsed back with toLong.
            if (savedInstanceState != null) {
                videoId = savedInstanceState.getString("SAVE_VIDEO_ID")
                videoUri = savedInstanceState.getString("SAVE_VIDEO_URI")

                if (savedInstanceState.getString("SAVE_VIDEO_POS") != null) {
                    playbackPosition = savedInstanceState.getString("SAVE_VIDEO_POS")!!.toLong()
                }
                if (savedInstanceState.getString("SAVE_VIDEO_SPEED") != null) {
                    playSpeed = savedInstanceState.getString("SAVE_VIDEO_SPEED")!!
                }

            }
            videoId = AppUtils.compressVideoId(videoId!!)
            initViews()

        }
        findViewById<ImageButton>(R.id.exo_quality).visibility = View.GONE

        findViewById<ImageButton>(R.id.exo_speed_button).setOnClickListener {
            showSpeedDialog()
        }


        findViewById<ImageButton>(R.id.exo_exit_full_screen).visibility = View.GONE
        findViewById<ImageButton>(R.id.exo_enter_full_screen).setOnClickListener {
            showFullScreenLayout()
        }


        findViewById<ImageButton>(R.id.exo_exit_full_screen).setOnClickListener {
            showPortraitLayout()
        }

        findViewById<PlayerView>(R.id.youtubeVideoPlayer).setOnClickListener {
            checkLandscape()
        }
        findViewById<ImageButton>(R.id.exo_enter_full_screen).visibility = View.VISIBLE

        formatVideoTitle()
        // The player must exist before the speed is applied, because setPlaybackSpeed acts only
        // through player?.
        initializePlayer(playbackPosition)
        setPlaybackSpeed(playSpeed.replace("x", "").toFloat())
    }

    override fun onPause() {
        super.onPause()
        // The player is paused but not released. If the activity resumes without stopping, player
        // is still non-null, so onResume does not rebuild it.
        player?.setPlayWhenReady(false)
    }


    override fun onResume() {
        super.onResume()
        // This branch runs only after onStop has released the player and recorded a positive
        // position. The player is rebuilt from 0, then seeks to the saved position and gets the
        // saved speed again.
        if (playbackPosition > 0 && player == null && videoUri != null) {
            initializePlayer()
            player?.seekTo(playbackPosition)
            setPlaybackSpeed(playSpeed.replace("x", "").toFloat())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("SAVE_VIDEO_ID", videoId)
        outState.putString("SAVE_VIDEO_URI", videoUri)
        // Position and speed are written only when player?.currentPosition is positive. Otherwise a restore
        // keeps playbackPosition at 0 and playSpeed at "1x".
        if (player?.currentPosition != null && player?.currentPosition!! > 0) {
            outState.putString("SAVE_VIDEO_POS", player?.currentPosition.toString())
            outState.putString("SAVE_VIDEO_SPEED", playSpeed)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        // The position is read before release. Nulling player is what lets onResume see that a
        // rebuild is needed.
        playbackPosition = player?.currentPosition ?: 0
        player?.stop()
        player?.release()
        player = null
    }

}
