/*
 * Plays a course video streamed from Vimeo, lets the user download it in a chosen quality, and
 * shows a live Firestore comment thread under the player. onCreate first asks resolveLocalPath
 * whether a finished download exists on disk; if one does, it hands off to the offline player and
 * finishes. Otherwise fetchVideoDetails builds the quality variants, assignQualityLabels relabels
 * them, and setupPlayer picks a default URL and starts ExoPlayer. The player is released in onStop
 * and rebuilt in onResume from selectedUrl, savedPosition and playbackSpeedLabel, so those fields
 * carry playback state across stops. Comments arrive as change operations from CommentsViewModel
 * and are merged into listData, which refreshCommentList re-sorts newest first for the one adapter
 * that shares it.
 */
package com.braviria.techiapplib.course.user_home

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.crowdfire.cfalertdialog.CFAlertDialog
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.braviria.techiapplib.AppDatabase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ForegroundServiceVideo
import com.braviria.techiapplib.R
import com.braviria.techiapplib.StringRes
import com.braviria.techiapplib.models.CommentAdminPropModel
import com.braviria.techiapplib.models.VideoCommentsModel
import com.braviria.techiapplib.models.VideoModel
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.ConnectivityChecker
import com.braviria.techiapplib.util.FileUtils
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.Func
import com.vimeo.networking.Configuration
import com.vimeo.networking.VimeoClient
import com.vimeo.networking.callbacks.ModelCallback
import com.vimeo.networking.model.Video
import com.vimeo.networking.model.error.VimeoError
import java.io.File
import java.util.ArrayList

/**
 * Holds all playback, download and comment state in fields. Only videoId, position, speed and
 * quality are written to the saved-state bundle.
 */
class VimeoLivePlayerFinal : BaseActivity() {
    /**
     * Built in onCreate with one concurrent download. This class looks entries up by the tag
     * videoId, then removes and deletes them.
     */
    private var downloadManager: Fetch? = null
    private var database: AppDatabase? = null
    /**
     * Player position in milliseconds, captured in onStop and applied by onResume after the player
     * is rebuilt.
     */
    private var savedPosition: Long = 0L
    private var videoModels: ArrayList<VideoModel>? = null
    /**
     * Height number of the current quality without the trailing P. It is matched against labels as
     * "${selectedQuality}P", so 360 preselects the "360P" entry in both quality dialogs.
     */
    private var selectedQuality: Int = 360
    /**
     * Kept in the same form as the speed dialog labels. Callers strip the x and parse, so "1.75x"
     * becomes 1.75f.
     */
    private var playbackSpeedLabel = "1x"
    var videoId: String? = null
        private set
    private var courseName: String? = ""
    private var videoTitle: String = ""

    /**
     * Empty until setupPlayer picks a default. onResume uses an empty value to tell the first
     * start apart from a resume after onStop.
     */
    private var selectedUrl: String = ""

    private fun setupComments() {
    }

    /**
     * AlertDialog closes itself after a button click, so the Cancel button of the delete dialog
     * needs no extra action.
     */
    object NoOpClickListener: DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) { /* no-op */ }
    }

    /**
     * Closes the dialog it is attached to. It is used for the Cancel button of the download
     * quality dialog.
     */
    class DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) { di?.dismiss() }
    }

    /**
     * Adapts a Kotlin lambda to the single-choice callback and forwards only the chosen index.
     */
    class SelectIndexListener(private val onSelect: (Int) -> Unit) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, which: Int) { onSelect(which) }
    }

    /**
     * Passes the download job to ForegroundServiceVideo as intent extras; the file name is the
     * video id passed by downloadVideo.
     */
    fun startDownloadService(url: String, dirPath: String, fileName: String, title: String?, subtitle: String?) {
        var intentPredic = Intent(this, ForegroundServiceVideo::class.java)
        intentPredic.putExtra("INPUT_URL", url)
        intentPredic.putExtra("INPUT_DIRPATH", dirPath)
        intentPredic.putExtra("INPUT_FILENAME", fileName)
        intentPredic.putExtra("INPUT_TITLE", title)
        // The subtitle extra is filled from courseName, or an empty string when it is null.
        intentPredic.putExtra("INPUT_SUBTITLE", courseName ?:"")
        intentPredic.putExtra("INPUT_VIDEOID", videoId)
        // ContextCompat.startForegroundService falls back to startService before API 26. Hiding
        // the download button afterwards stops a second tap on this screen from starting the same
        // download again.
        ContextCompat.startForegroundService(this, intentPredic)
        findViewById<TextView>(R.id.tvDownloads).visibility = View.GONE
    }
    /**
     * Checks if the current video has a download record (status 0 or 2),
     * hides the download button if so, and aligns Fetch state with the DB.
     */
    private fun checkDownloadStatus(): Boolean {
        // Starts false and is set when the database holds a matching queued record. An empty queue
        // or a null database returns false.
        var isDownloaded = false
        // A record counts when its downloadId equals videoId and its totalBytes field holds 0 or
        // 2.
        database?.downloadDao()?.queued?.forEach { data ->
            if (data.downloadId == videoId && (data.totalBytes == 0 || data.totalBytes == 2)) {
                isDownloaded = true
            }
        }

        if (isDownloaded) {
            findViewById<TextView>(R.id.tvDownloads).visibility = View.GONE
            // If Fetch reports the download as invalid, clean up.
            downloadManager?.getDownloadsByTag(videoId!!, object : Func<List<Download>> {
                override fun call(result: List<Download>) {
                    if (result.isEmpty()) return
                    val downloads = result
                    // Only the first result's status is checked. A cancelled, failed, removed or
                    // deleted entry drops the DB record, shows the button again, and removes and
                    // deletes every Fetch download with this tag.
                    if (downloads[0].status == Status.CANCELLED
                        || downloads[0].status == Status.FAILED
                        || downloads[0].status == Status.REMOVED
                        || downloads[0].status == Status.DELETED
                    ) {
                        isDownloaded = false
                        database?.downloadDao()!!.remove(videoId!!)
                        findViewById<TextView>(R.id.tvDownloads).visibility = View.VISIBLE
                        downloads.forEach {
                            downloadManager?.remove(it.id); downloadManager?.delete(it.id)
                        }
                    }
                }
            })
        }
        return isDownloaded
    }

    /** Returns a local file path if previously downloaded and available on disk; otherwise empty. */
    private fun resolveLocalPath(id : String): String {
        // Set only when a finished record has downloadId equal to videoId. Without one, an
        // existing file is not returned and is deleted below.
        var isDbExist = false
        // Only the downloadId field is matched here, not id.
        database?.downloadDao()?.finished?.forEach { data -> if (data.downloadId == videoId) {isDbExist=true} }
        // The file is looked up as "<id>.mp4" inside this directory, so id abc maps to abc.mp4.
        val movieDir: String = FileUtils.helper.getOrCreateDir("DOWNLOADS_VIDEO/")
        val file = File("$movieDir/${id}.mp4")
        // Both branches turn the file into a path string. toPath requires API 26, so older devices
        // use absolutePath.
        var localPath = if(file.exists()) (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) file.toPath()
            .toString() else file.absolutePath) else ""
        // When checkDownloadStatus finds a matching queued record, the path is blanked even if a
        // file exists.
        if(!checkDownloadStatus()) {
            // With no file and no finished record, every Fetch entry tagged with videoId is
            // removed and deleted.
            if(localPath.isEmpty() && !isDbExist) {
                Log.e("MSCONGIF","Removing")
                videoId?.let { tag ->
                    downloadManager?.getDownloadsByTag(tag, object : Func<List<Download>> {
                        override fun call(result: List<Download>) {
                            result.forEach {
                                downloadManager?.remove(it.id)
                                downloadManager?.delete(it.id)
                            }
                        }
                    })
                }
            }
        } else   localPath = ""
        // A file on disk without a finished record is deleted. As a result, a path is returned
        // only when the file exists, no matching queued record is found and a finished record is
        // present.
        if(localPath.isNotEmpty() && !isDbExist) {
            file.delete()
            localPath = ""
        }
        return localPath
    }

    /** Opens the in-app offline player for a local file. */
    private fun playLocalVideo(path: String) {
        // A blank path is ignored. Otherwise the offline player gets the id and file path, and
        // this activity finishes so Back does not return to the streaming screen.
        if (path.isNotBlank()) {
            val i = Intent(this, ExoPlayerSingleVideoPlay::class.java)
            i.putExtra("VIDEO_ID", videoId)
            i.putExtra("VIDEO_URI", path)
            startActivity(i)
            finish()
        }
    }

    /** Starts downloading the selected quality into the app's video download directory. */
    private fun downloadVideo(id: String, url: String, title: String?, subtitle: String?) {
        startDownloadService(url, FileUtils.helper.getOrCreateDir("DOWNLOADS_VIDEO/"), id, title, subtitle)
    }

    /**
     * The video id is stored every time. Position, speed and quality are stored as strings, and
     * only once playback has moved past 0 ms.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("SAVE_VIDEO_ID", videoId)
        player?.let {
            if (it.currentPosition > 0) {
                outState.putString("SAVE_VIDEO_POS", it.currentPosition.toString())
                outState.putString("SAVE_VIDEO_SPEED", playbackSpeedLabel)
                outState.putString("SAVE_VIDEO_QUALITY", selectedQuality.toString())
            }
        }
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        // Only pauses; the player keeps its prepared media until onStop releases it.
        player?.playWhenReady = false
    }

    /**
     * Null before the first build and after every onStop. Every access uses ?. or let, so calls
     * made while it is null do nothing.
     */
    private var player: SimpleExoPlayer? = null
    override fun onResume() {
        super.onResume()
        // The player is rebuilt only after onStop released it. On the first resume selectedUrl is
        // still empty, and fetchVideoDetails builds the player instead.
        if (selectedUrl.isNotEmpty() && player == null && videoId!=null) {
            // setupPlayer starts selectedUrl at 0 ms, so the seek right after it is what restores
            // the saved position.
            setupPlayer(selectedUrl)
            player?.seekTo(savedPosition)
            // The label loses its x before parsing, so "1.5x" becomes 1.5f.
            setPlaybackSpeed(playbackSpeedLabel.replace("x", "").toFloat())
            player?.playWhenReady = true
        }
    }

    override fun onStop() {
        super.onStop()
        // The position is read before release, because a released player can no longer report it.
        savedPosition = player?.currentPosition ?: 0L
        player?.stop()
        player?.release()
        player = null
    }

    /** Creates the player; without a URL it first picks a default quality and wires the player controls. */
    private fun setupPlayer(url: String?) {
        // Only the empty-url call from fetchVideoDetails picks the default quality and wires the
        // buttons. The resume path skips this step because the listeners are still attached to the
        // views.
        if (url.isNullOrEmpty()) {
            // The first model whose sizeQuality is 144, 240, 360, 480 or 720 wins. Labels are
            // already rewritten by assignQualityLabels, so a sizeQuality 240 model labelled 360P
            // sets selectedQuality to 360.
            videoModels?.forEach {
                // The title is built once, from courseName and the first model's title.
                if (videoTitle.isBlank()) videoTitle = courseName + " " + it.title
                when (it.sizeQuality) {
                    144, 240, 360, 480, 720 -> {
                        if (selectedUrl.isEmpty()) {
                            selectedUrl = it.url
                            selectedQuality = it.quality.replace("P", "").toInt()
                        }
                    }
                }
            }
            findViewById<ImageView>(R.id.ivVideoQuality).setOnClickListener { showVideoQualityDialog() }
            findViewById<ImageButton>(R.id.exo_exit_full_screen).visibility = View.GONE
            findViewById<ImageButton>(R.id.exo_enter_full_screen).setOnClickListener { enterFullScreen() }
            findViewById<ImageButton>(R.id.btnPlaySpeed).setOnClickListener { showPlaySpeedDialog() }
            findViewById<ImageButton>(R.id.exo_exit_full_screen).setOnClickListener { exitFullScreen() }
            findViewById<PlayerView>(R.id.youtubeVideoPlayerVimeo).setOnClickListener { handleOrientationChange(true) }
            findViewById<ImageButton>(R.id.exo_enter_full_screen).visibility = View.VISIBLE
        }
        // Callers reach this with player null: onResume checks for it, and fetchVideoDetails runs
        // once from onCreate.
        player = SimpleExoPlayer.Builder(this).build()
        findViewById<PlayerView>(R.id.youtubeVideoPlayerVimeo).player = player
        val resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_FIT
        findViewById<PlayerView>(R.id.youtubeVideoPlayerVimeo).resizeMode = resizeMode

        // REPEAT_MODE_ALL loops the single prepared source, so the video restarts when it ends.
        player?.setRepeatMode(Player.REPEAT_MODE_ALL)
        findViewById<PlayerView>(R.id.youtubeVideoPlayerVimeo).resizeMode = resizeMode
        // Plays selectedUrl from 0 ms, not the url argument. Playback starts only if some model
        // carries that URL.
        playVideoUrl(selectedUrl, 0)
        updateTitle()
    }

    private fun updateTitle() {
        // Longer newline runs are replaced first, so a gap becomes one separator. For example,
        // "A\n\nB" gives "A|B", and five newlines in a row give "||".
        videoTitle = videoTitle.replace("\n\n\n\n", "|")
            .replace("\n\n\n", "|")
            .replace("\n\n", "|")
            .replace("\n", "|")
        findViewById<TextView>(R.id.tvVideoTitle).text = videoTitle
    }

    /** Applies the selected playback speed (1x...2x). */
    private fun setPlaybackSpeed(speed: Float) {
        (player?.setPlaybackParameters(PlaybackParameters(speed)))
    }

    private fun showPlaySpeedDialog() {
        val options = arrayOf("1x", "1.25x", "1.5x", "1.75x", "2x")
        // Preselects the option equal to the current label. A label not in the list leaves index
        // 0.
        var selectedIndex = 0
        options.forEachIndexed { index, label ->
            if (label == playbackSpeedLabel) {
                selectedIndex = index
            }
        }
        CFAlertDialog.Builder(this)
            .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
            .setTitle("Select Play Speed")
            .setSingleChoiceItems(options, selectedIndex) { dialogInterface, i ->
                dialogInterface?.dismiss()
                // Tapping the speed that is already selected changes nothing.
                if (selectedIndex != i) {
                    playbackSpeedLabel = options[i]
                    setPlaybackSpeed(options[i].replace("x", "").toFloat())
                }
                // The return value is ignored here; the call only hides the action bar again when
                // the device is in landscape.
                handleOrientationChange(true)
            }
            .show()
    }

    /** Returns whether the device is in landscape; if so and [playPause] is set, hides the action bar. */
    private fun handleOrientationChange(playPause: Boolean): Boolean {
        // Reads the current resource configuration, so the answer follows the orientation actually
        // in effect, not the one requested.
        return if (resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            if (playPause) {
                supportActionBar?.hide()
            }
            true
        } else {
            false
        }

    }

    /** Enters fullscreen landscape mode, hides the keyboard, action bar, comments list and comment input. */
    private fun enterFullScreen() {
        hideKeyboard()
        supportActionBar?.hide()
        findViewById<RecyclerView>(R.id.recyclerViewComments).visibility = View.GONE
        // SENSOR_LANDSCAPE allows either landscape direction, depending on how the device is held.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        findViewById<ImageButton>(R.id.exo_enter_full_screen).visibility = View.GONE
        findViewById<ImageButton>(R.id.exo_exit_full_screen).visibility = View.VISIBLE
        findViewById<View>(R.id.layoutAddComments).visibility = View.GONE
        // A guideline at 1f gives the player the full height of the layout.
        findViewById<Guideline>(R.id.guidelinePlayer).setGuidelinePercent(1f)
    }

    /** Exits fullscreen, restores portrait, shows the action bar and comments. */
    private fun exitFullScreen() {
        supportActionBar?.show()
        findViewById<RecyclerView>(R.id.recyclerViewComments).visibility = View.VISIBLE
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        findViewById<ImageButton>(R.id.exo_enter_full_screen).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.exo_exit_full_screen).visibility = View.GONE
        findViewById<View>(R.id.layoutAddComments).visibility = View.VISIBLE
        // 0.35f restores the split, with the comments area below the player.
        findViewById<Guideline>(R.id.guidelinePlayer).setGuidelinePercent(0.35f)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_alpha_test)
        // Runs one download at a time and resumes automatically when the network returns.
        val fetchConfiguration: FetchConfiguration = FetchConfiguration.Builder(this)
            .setDownloadConcurrentLimit(1)
            .enableRetryOnNetworkGain(true)
            .enableLogging(false)
            .build()
        downloadManager = Fetch.getInstance(fetchConfiguration)
        database = AppDatabase.getInstance(this)

        // The Vimeo client is configured here, before fetchVideoDetails calls getInstance at the
        // end of onCreate.
        VimeoClient.initialize(Configuration.Builder("YOUR_VIMEO_ACCESS_TOKEN").setCacheDirectory(cacheDir).enableCertPinning(false).setBaseUrl("https://api.vimeo.com/").build());

        initViewModel()

        initConnectivityChecker(ConnectivityChecker(applicationContext))

        // listData must exist before refreshCommentList wraps it in the adapter.
        listData = ArrayList()
        videoId = intent.extras?.getString("VIDEO_ID")
        courseName = intent.extras?.getString("COURSE_NAME")
        if(courseName!=null )
            // Every character other than ASCII letters and digits becomes a space, so "Kotlin-101:
            // Intro" becomes "Kotlin 101  Intro".
            courseName=Regex("[^a-zA-Z0-9]").replace(courseName!!," ")
        val isLive = intent?.extras?.getBoolean("IS_LIVE", false)!!
        if (videoId.isNullOrBlank()) {
            showToast("No Valid Video Found")
            finish()
        } else {
            // Prefer local file if present; else stream from URI
            val local = resolveLocalPath(videoId!!)
            // resolveLocalPath also runs checkDownloadStatus, which may prune Fetch entries, DB
            // records and the downloaded file before anything else happens.
            if(local.isNotBlank()) {
                playLocalVideo(local)
                // Returning here skips comments, listeners and the Vimeo fetch, because the
                // activity is already finishing.
                return
            }
            // Starts empty and is filled by fetchVideoDetails. It has to exist by then, because
            // that code adds entries with ?. and would drop them on null.
            videoModels = arrayListOf()
            // Called with an empty list so the adapter, layout manager and divider are attached
            // before any comment arrives.
            refreshCommentList()
            setupComments()
            loadCommentSettings()
            // Only admins see the two setting switches. Either toggle writes both values together.
            if(AppUtils.isAdmin) {
                findViewById<Switch>(R.id.switchCommentEnable).visibility = View.VISIBLE
                findViewById<Switch>(R.id.switchCommentOnlyAdmin).visibility = View.VISIBLE
                findViewById<Switch>(R.id.switchCommentOnlyAdmin).setOnCheckedChangeListener { _, _ -> onCommentSwitchChanged() }
                findViewById<Switch>(R.id.switchCommentEnable).setOnCheckedChangeListener { _, _ -> onCommentSwitchChanged() }
            } else {
                findViewById<Switch>(R.id.switchCommentEnable).visibility = View.GONE
                findViewById<Switch>(R.id.switchCommentOnlyAdmin).visibility = View.GONE
            }
        }

        // Loads further comments when a user drag brings the list to its last row.
        val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // If scroll state is touch scroll then set userScrolled var is true
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) userScrolled = true
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Here get the child count, item count and visible items
                // from layout manager
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val firstVisibleItem: Int =
                    linearLayoutManager!!.findFirstVisibleItemPosition()
                val visibleItemCount = linearLayoutManager.childCount
                val totalItemCount = linearLayoutManager.itemCount

                // Now check if userScrolled is true and also check if
                // the item is end then update recycler view and set
                // userScrolled to false
                if (userScrolled && firstVisibleItem + visibleItemCount == totalItemCount && !commentsExhausted) {
                    // Reached after a drag once the last row is visible; for example, first
                    // visible 10 plus 10 visible equals 20 total. Clearing the flag means the next
                    // page needs another drag.
                    userScrolled = false
                    observeCommentOperations()
                }
            }
        }

        // Setting ScrollListener to recyclerview
        findViewById<RecyclerView>(R.id.recyclerViewComments).addOnScrollListener(scrollListener)

        findViewById<TextView>(R.id.tvSendComment).setOnClickListener {
            // Blank input is ignored. On send, the text is posted, the keyboard closed and the
            // field cleared without waiting for the write to finish.
            if(findViewById<EditText>(R.id.inputComment).text.toString().isNotBlank()) {
                // "UN" is sent as the name when the stored user name is blank. The admin flag
                // travels with the comment.
                postComment(VideoCommentsModel(sharedPrefManager.userLoginId, sharedPrefManager.userMobile, if (sharedPrefManager.userName.isNullOrBlank()) "UN" else sharedPrefManager.userName, findViewById<EditText>(R.id.inputComment).text.toString(), AppUtils.isAdmin))
                hideKeyboard()
                findViewById<EditText>(R.id.inputComment).setText("")
            }
        }
        findViewById<TextView>(R.id.tvNameLetter).text = sharedPrefManager.userName
        // Opens the quality picker only while the number of stored downloads is below
        // AppNavigator.retryDelay; at or above it, only a toast appears.
        findViewById<TextView>(R.id.tvDownloads).setOnClickListener {
            val downloadCount = database?.downloadDao()?.count!!
            if (downloadCount >= AppNavigator.retryDelay) {
                showToast("You Have Reached Current Download Limit\nYou Can Only Download ${AppNavigator.retryDelay} Videos")
            } else {
                showDownloadQualityDialog()
            }
        }

        val isAdmin = AppUtils.isAdmin

        // Loads the quality variants asynchronously; the player appears only once its callback has
        // run.
        fetchVideoDetails()
        // Runs again so the download button reflects any record for this video.
        checkDownloadStatus()
    }
    /**
     * The adapter holds this same list object, so refreshCommentList rewrites it in place rather
     * than replacing it.
     */
    lateinit var listData : ArrayList<VideoCommentsModel>
    private var commentAdapter: CommentsAdapter? = null
    var commentViewModel:CommentsViewModel?=null
        private set
    /**
     * Set by a drag and cleared when a new page load is triggered.
     */
    var userScrolled=false
    /**
     * Set once the view model reports lastPage. From then on, reaching the end of the list loads
     * nothing more.
     */
    var commentsExhausted = false
    private fun initViewModel() {
        commentViewModel = ViewModelProvider(this)[CommentsViewModel::class.java]
    }

    private fun removeCommentFromList(comment: VideoCommentsModel) {
        // Uses List.remove, so the match depends on VideoCommentsModel's equality, not on
        // documentId.
        listData.remove(comment)
    }

    private fun insertCommentSorted(comment: VideoCommentsModel) {
        // Comments missing a user name, timestamp or text are dropped.
        if(comment.userName.isNullOrEmpty() || comment.addedDateTimeStamp==null || comment.commentText.isNullOrEmpty()) {
            return
        }

        // Prevent duplicates
        if(isDuplicateComment(comment)){
            return
        }

        // A comment newer than the current head goes first; otherwise it goes to the end.
        // refreshCommentList re-sorts afterwards, so this placement is only a first step.
        if (listData.isNotEmpty() && listData[0].addedDateTimeStamp != null && listData[0].addedDateTimeStamp!! < comment.addedDateTimeStamp!!) {
            listData.add(0, comment)
        } else {
            listData.add(comment)
        }
    }
    /**
     * Check if the comment is already inside the list
     * @param comment The model to look for
     * @return true if a comment with same documentId exists
     */
    private fun isDuplicateComment(comment: VideoCommentsModel): Boolean {
        return listData.any { it.documentId == comment.documentId }
    }
    /**
     * Applies a modified comment: incomplete comments are ignored, matches by documentId are
     * replaced, and unknown ones are added.
     */
    private fun upsertComment(comment: VideoCommentsModel) {
        if(comment.userName.isNullOrEmpty() || comment.addedDateTimeStamp==null || comment.commentText.isNullOrEmpty()) {
            return
        }
        var isExist = false
        // Every entry with the same documentId is replaced, not only the first.
        for (i in listData.indices) {
            val c = listData[i]
            if (c.documentId == comment.documentId) {
                listData[i] = comment
                isExist = true
            }
        }
        // With no match, the comment is added at the front, and refreshCommentList then sorts it
        // into place.
        if(!isExist && !isDuplicateComment(comment))
            listData.add(0, comment)
    }
    /**
     * Newest first: the arguments are swapped into compareValues, which also places comments with
     * a null timestamp after all dated ones.
     */
    internal class CommentDateComparator<T> : java.util.Comparator<T> {
        override fun compare(paramT1: T, paramT2: T): Int {
            return compareValues(
                (paramT2 as VideoCommentsModel).addedDateTimeStamp,
                (paramT1 as VideoCommentsModel).addedDateTimeStamp
                // Newest first
            )
        }
    }
    private fun refreshCommentList() {
            // sortedWith is stable, so comments with equal timestamps keep their relative order.
            val sorted = listData.sortedWith(CommentDateComparator())
            // clear and addAll keep the list object that the adapter holds.
            listData.clear()
            listData.addAll(sorted)
            // Every refresh closes the progress indicator that observeCommentOperations showed.
            dismissProgress()
            // The first call builds the adapter, layout manager and divider. Later calls only
            // notify, so no further divider decorations are stacked on the RecyclerView.
            if(commentAdapter == null) {
                commentAdapter = CommentsAdapter(listData, object : CommentsAdapter.CommentLongClickListener {
                    override fun onCommentLongClick(comment: VideoCommentsModel) {
                        // Only admins get the delete dialog on a long press; everyone else sees a
                        // toast.
                        if (AppUtils.isAdmin) showDeleteCommentDialog(comment.documentId)
                        else showToast("Not Admin")
                    }
                })
                val layoutManager = LinearLayoutManager(applicationContext)
                val dividerItemDecoration = DividerItemDecoration(
                    applicationContext,
                    DividerItemDecoration.VERTICAL
                )
                findViewById<RecyclerView>(R.id.recyclerViewComments).addItemDecoration(dividerItemDecoration)
                findViewById<RecyclerView>(R.id.recyclerViewComments).layoutManager = layoutManager
                findViewById<RecyclerView>(R.id.recyclerViewComments).adapter = commentAdapter
            } else commentAdapter?.notifyDataSetChanged()
    }
    /**
     * Show confirmation dialog to delete a comment
     * @param commentId Firestore document id of the comment
     */
    private fun showDeleteCommentDialog(commentId: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Delete This Comment")
        builder.setMessage("Are You Want To Sure Delete This Comment Data?")
        // The delete runs only after confirmation; the local list is not changed here.
        builder.setPositiveButton("Delete", DialogInterface.OnClickListener { _, _ ->
            deleteCommentRemote(commentId)
        })
        builder.setNegativeButton("Cancel", NoOpClickListener)
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }

    private fun deleteCommentRemote(commentId: String) {
        // Each result listener closes the progress. The delete targets
        // comments/{videoId}/video_comments/{commentId}.
        showProgress()
        videoId?.let { id ->
            firestore.collection("comments").document(id).collection("video_comments").document(commentId).delete()
                .addOnSuccessListener {
                    Toast.makeText(this, "Commented Deleted Successfully", Toast.LENGTH_SHORT).show()
                    dismissProgress()
                }
                .addOnFailureListener { command ->
                    Toast.makeText(this, "Commented Fail" + command.localizedMessage, Toast.LENGTH_SHORT).show()
                    dismissProgress()
                }
        }
    }

    private fun postComment(comment: VideoCommentsModel) {
        // document() without an id creates a new generated id, so every post adds a new comment
        // under comments/{videoId}/video_comments.
        videoId?.let { id ->
            firestore.collection("comments").document(id).collection("video_comments").document().set(comment)
                .addOnSuccessListener {
                    Toast.makeText(this, "Your Commented Successfully", Toast.LENGTH_SHORT).show()
                    dismissProgress()
                }
                .addOnFailureListener { command ->
                    Toast.makeText(this, "Commented Fail" + command.localizedMessage, Toast.LENGTH_SHORT).show()
                }
        }
    }

    /** Saves the comment switches of this video to Firestore and reloads the settings. */
    private fun onCommentSwitchChanged() {
        showProgress()
        // Both switch values are written together as one CommentAdminPropModel to the video's
        // settings document, replacing what was there.
        firestore.collection("comments").document(videoId!!)
            .set(CommentAdminPropModel(findViewById<Switch>(R.id.switchCommentEnable).isChecked, findViewById<Switch>(R.id.switchCommentOnlyAdmin).isChecked))
            .addOnSuccessListener {
                Toast.makeText(this, "Your Data Saved Successfully", Toast.LENGTH_SHORT).show()
                dismissProgress()
                // Reloading re-initialises the view model with the new admin-only flag and starts
                // observing again.
                loadCommentSettings()
            }
            .addOnFailureListener { command ->
                Toast.makeText(this, "Fail" + command.localizedMessage, Toast.LENGTH_SHORT).show()
                dismissProgress()
            }
    }

    /** Reads the comment settings of this video and starts loading comments accordingly. */
    private fun loadCommentSettings() {
        // Reads comments/{videoId}; onCreate reaches this call only in the branch where videoId is
        // not blank.
        firestore.collection("comments").document(videoId!!).get()
            .addOnSuccessListener { snapshot ->
                val model = snapshot.toObject(CommentAdminPropModel::class.java)
                if (model != null) {
                    // Listeners are detached before isChecked is set, so restoring saved state
                    // does not fire onCommentSwitchChanged and write it back. The admin branch
                    // attaches them again.
                    findViewById<Switch>(R.id.switchCommentEnable).setOnCheckedChangeListener(null)
                    findViewById<Switch>(R.id.switchCommentOnlyAdmin).setOnCheckedChangeListener(null)
                    findViewById<Switch>(R.id.switchCommentEnable).isChecked = model.commentEnabled
                    findViewById<Switch>(R.id.switchCommentOnlyAdmin).isChecked = model.adminCommentOnly
                }
                // With no settings document yet, comments load as enabled and open to everyone,
                // and the switches show those defaults.
                if (model == null) {
                    commentViewModel?.init(videoId, false, sharedPrefManager.userLoginId)
                    observeCommentOperations()
                    findViewById<Switch>(R.id.switchCommentEnable).isChecked = true
                    findViewById<Switch>(R.id.switchCommentOnlyAdmin).isChecked = false
                } else if (AppUtils.isAdmin) {
                    // Admins load comments whatever commentEnabled says, keep the input visible,
                    // and get the switch listeners back.
                    commentViewModel?.init(videoId, model.adminCommentOnly, sharedPrefManager.userLoginId)
                    observeCommentOperations()
                    findViewById<View>(R.id.layoutAddComments).visibility = View.VISIBLE
                    findViewById<Switch>(R.id.switchCommentOnlyAdmin).setOnCheckedChangeListener { _, _ -> onCommentSwitchChanged() }
                    findViewById<Switch>(R.id.switchCommentEnable).setOnCheckedChangeListener { _, _ -> onCommentSwitchChanged() }
                } else if (model.commentEnabled) {
                    // Non-admins load comments only when they are enabled, honouring the
                    // admin-only flag.
                    commentViewModel?.init(videoId, model.adminCommentOnly, sharedPrefManager.userLoginId)
                    observeCommentOperations()
                } else {
                    // Non-admins with comments disabled get no load, no input, and the
                    // empty-comments notice.
                    findViewById<View>(R.id.layoutAddComments).visibility = View.GONE
                    findViewById<TextView>(R.id.tvNoComment).visibility = View.VISIBLE
                }
                dismissProgress()
            }
            .addOnFailureListener {
                showToast("Error :" + it.localizedMessage)
                dismissProgress()
            }
    }


    /**
     * Observe comment operations (add/update/remove).
     * Incoming operations are processed one-by-one.
     */
    private fun observeCommentOperations() {
        // The progress indicator stays up until the first operation arrives and refreshCommentList
        // dismisses it.
        showProgress()
        // Each operation is dispatched by changeType: added inserts, modified upserts and removed
        // deletes from listData.
        commentViewModel?.getComments()?.observe(this, { operation ->
            when (operation.changeType) {
                StringRes.added -> insertCommentSorted(operation.comment)
                StringRes.modified -> upsertComment(operation.comment)
                StringRes.removed -> removeCommentFromList(operation.comment)
                // lastPage stops further paging. "Last Comment" is shown only when more than one
                // page is already in the list.
                StringRes.lastPage -> {
                    if(listData.size > AppNavigator.defaultLimit)
                        showToast("Last Comment")
                    commentsExhausted = true
                }
                else -> {}
            }
            // The list is re-sorted and the adapter notified after every operation, including
            // lastPage and unknown types.
            refreshCommentList()
        })
    }


    /**
     * Used while building variants to skip a height that is already present; returns false while
     * the list is null.
     */
    private fun containsSizeQuality(quality: Int): Boolean {
        val models = videoModels ?: return false
        for (videoModel in models) {
            if (quality == videoModel.sizeQuality) {
                return true
            }
        }
        return false
    }

    private fun showDownloadQualityDialog() {
            // Labels are copied from videoModels in order, so dialog index i is model i.
            val options = Array(videoModels!!.size) { "" }
            var selectedIndex = 0
            videoModels?.forEachIndexed { i, videoModel ->
                options[i]=videoModel.quality
                if(videoModel.quality.lowercase() == "${selectedQuality}P".lowercase())
                    selectedIndex = i
            }

            CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Select Download Quality")
                .setSingleChoiceItems(options, selectedIndex,SelectIndexListener {
                    // The chosen index is only remembered; nothing happens until Download is
                    // pressed.
                    selectedIndex = it
                })
                .addButton("Download", -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE,
                    CFAlertDialog.CFAlertActionAlignment.END
                ) { dialog, which ->
                    selectedQuality = options[selectedIndex].replace("P","").toInt()
                    // selectedQuality was just parsed from the label, so "480P" becomes 480. Each
                    // model whose label equals the chosen one starts a download of its URL, using
                    // its title and videoId as the file name.
                    videoModels?.forEach {
                        if(it.quality == options[selectedIndex]) {
                            showToast("Downloading Start\n See it in Notification")
                            downloadVideo(videoId!!,it.url,it.title, it.subTitle)
                        }
                    }
                    dialog?.dismiss()
                    // Hides the action bar again if the device is in landscape.
                    handleOrientationChange(true)
                }
                .addButton("Cancel", -1, -1, CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                    CFAlertDialog.CFAlertActionAlignment.END,DismissDialogListener()
                )
                .show()
    }

    private fun showVideoQualityDialog() {
        // Get Quality Options
        val options = Array(videoModels!!.size) { "" }
        var selectedIndex = 0
        videoModels?.forEachIndexed { i, videoModel ->
            options[i]=videoModel.quality
            if(videoModel.quality.lowercase() == "${selectedQuality}P".lowercase())
                selectedIndex = i
        }

        CFAlertDialog.Builder(this)
            .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
            .setTitle("Select Video Quality")
            .setSingleChoiceItems(options, selectedIndex) { dialogInterface, i ->
                dialogInterface?.dismiss()
                // Choosing the current entry only closes the dialog.
                if (selectedIndex != i) {
                    selectedQuality = options[i].replace("P","").toInt()
                    // Playback restarts on the new URL from the current position. For example, at
                    // 42000 ms a switch from 360P to 480P resumes at 42000 ms.
                    videoModels?.forEach {if(it.quality == options[i]) {selectedUrl = it.url; playVideoUrl(it.url, player?.currentPosition)}}
                }
                handleOrientationChange(true)
            }
            .show()
    }

    private fun startPlayback(videoModel: VideoModel, position: Long?) {
        // HTTP requests carry a user agent built from the app name.
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(this, getString(R.string.app_name))
        )

        // Use ProgressiveMediaSource for standard media (mp4, mkv, etc.)
        val videoSource = ProgressiveMediaSource
            .Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(videoModel.url))

        // Preparing a new source replaces whatever was playing, which the quality switch relies
        // on.
        player?.prepare(videoSource)
        player?.playWhenReady = true
        findViewById<PlayerView>(R.id.youtubeVideoPlayerVimeo).useController = true
        // A null or 0 position leaves playback at the start.
        if (position != null && position > 0) {
            player?.seekTo(position)
        }
    }

    /**
     * Looks the URL up among the models to start playback; a URL no model carries starts nothing.
     */
    private fun playVideoUrl(url: String, startPositionMs: Long?) {
        videoModels?.forEach {
            if(it.url == url) {
                startPlayback(it, startPositionMs)
            }
        }
    }

    // Assign Descriptive Quality Labels
    private fun assignQualityLabels() {
        // Rewrites labels by sizeQuality after the list is built; sizes not listed keep their
        // "<height>P" label. For example, a 360 entry shows as 480P, and the extra 244 entry added
        // for low heights shows as 240P.
        videoModels?.forEach {
            when (it.sizeQuality) {
                240 -> it.quality = "360P"
                244 -> it.quality = "240P"
                360 -> it.quality = "480P"
                480 -> it.quality = "540P"
                540 -> it.quality = "720P"
            }
        }
    }

    /**
     * Requests videos/{videoId} and turns the returned download links into VideoModel entries, one
     * per height, before building the player.
     */
    private fun fetchVideoDetails(){
        showProgress()
        VimeoClient.getInstance().fetchNetworkContent(
            "videos/${videoId}",
            object :
                ModelCallback<Video?>(
                    Video::class.java
                ) {
                override fun success(video: Video?) {
                    // Each non-null download entry adds one model, unless its height is already
                    // present or is 720 or 718.
                    video?.download?.forEach {
                        if(it!=null && !containsSizeQuality(it.height) && it.height!=720 && it.height!=718) {
                            var model = VideoModel(it.link,"${it.height}P", it.height,1)
                            model.title = video.name
                            model.subTitle = video.description
                            videoModels?.add(model)
                            // A height of 244 or less also adds a second model with the same link,
                            // label 240P and sizeQuality 244. After assignQualityLabels, a 240
                            // entry reads 360P while its twin still reads 240P.
                            if(it.height<=244) {
                                model = VideoModel(it.link,"240P", 244, 1)
                                model.title = video.name; model.subTitle = video.description
                                videoModels?.add(model)
                            }
                        }
                    }
                    // Labels must be rewritten before setupPlayer, because the default quality is
                    // parsed from them.
                    assignQualityLabels()
                    setupPlayer("")
                    // If the response arrives after the activity stopped, the new player is
                    // released at once. onResume rebuilds it later, because selectedUrl is now
                    // set.
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        player?.release()
                        player = null
                    }
                    dismissProgress()
                }
                override fun failure(error: VimeoError?) {
                    // On failure no models are added and no player is built; only a toast and the
                    // closed progress indicator remain.
                    showToast("Error")
                    dismissProgress()
                }
            })
    }
}
