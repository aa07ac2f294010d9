/*
 * Plays a YouTube video inside the app with ExoPlayer and shows a live comment thread under it.
 * onCreate either hands the id to an external player screen or restores saved state, loads the
 * comment settings from Firestore and starts YouTubeExtractor. Extraction fills videoList with one
 * stream per height, setupPlayer picks one URL and playVideoByUrl prepares the player. Comment
 * changes from CommentsViewModel are merged into listData, which the adapter shares, and
 * displayComments re-sorts that list and refreshes the adapter. onStop releases the player,
 * onResume rebuilds it from selectedUrl, and onSaveInstanceState stores the id, position, speed
 * and height that onCreate reads back.
 */
package com.braviria.techiapplib.course.user_home

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.huber.youtubeExtractor.VideoMeta
import at.huber.youtubeExtractor.YouTubeExtractor
import at.huber.youtubeExtractor.YtFile

import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.firebase.firestore.DocumentSnapshot
import com.lorririx.sheetselection.SheetSelection
import com.lorririx.sheetselection.SheetSelectionItem
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.models.CommentAdminPropModel
import com.braviria.techiapplib.models.VideoCommentsModel
import com.braviria.techiapplib.models.VideoModel
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.SessionPrefs

import java.util.Comparator
import java.util.Locale

class YoutubePlayerActivityExo : BaseActivity() {
    /**
     * Starts as the raw intent extra and is replaced by AppUtils.resolveVideoId, so the resolved
     * value is the Firestore document key and the id in the watch link.
     */
    var videoId: String? = null
    private var commentAdapter: CommentsAdapter? = null
    /**
     * The same list instance is handed to CommentsAdapter, so every change made here shows on the
     * screen after notifyDataSetChanged; displayComments refills it in place rather than replacing
     * it, which keeps that link.
     */
    lateinit var listData: ArrayList<VideoCommentsModel>
    var viewModel: CommentsViewModel? = null
    /**
     * Set only when the user starts a drag and cleared when a page is requested, so scroll
     * callbacks caused by layout changes alone never request more comments.
     */
    var userScrolled = false
    /**
     * Becomes true once a last_item change arrives, and stays true, which stops any further paging
     * from the scroll listener.
     */
    var allCommentsLoaded = false
    private var player: SimpleExoPlayer? = null
    /**
     * Height in pixels of the current stream, such as 360 or 720; it is also the quality saved and
     * restored as a string.
     */
    private var videoHeight = 360
    /**
     * Kept as a string so it can match the keys of the speed sheet, such as "0.25" or "1"; it is
     * converted to a float only when applied.
     */
    private var playbackSpeed = "1"
    /**
     * Stays empty until setupPlayer picks a stream, so onResume treats a non-empty value as proof
     * that extraction already finished.
     */
    private var selectedUrl = ""
    /**
     * Playback position in milliseconds, taken when the player is released in onStop or read back
     * from saved state.
     */
    private var savedPosition: Long = 0
    /**
     * Holds at most one stream per distinct height of 144 or more, in the order the extractor
     * returned them.
     */
    private var videoList: ArrayList<VideoModel>? = null
    /**
     * Receives the URL of the last audio-only stream seen during extraction.
     */
    var fallbackUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Live videos skip the layout and the comments entirely and go straight to the external
        // player.
        val isLive = intent.extras?.getBoolean("IS_LIVE", false)
        if (isLive!!) {
            videoId = intent.extras?.getString("VIDEO_ID")
            openExternalPlayer()
            return
        }

        // The layout must be set before any findViewById call below and before the extraction
        // callback touches the player view.
        setContentView(R.layout.activity_play_youtube)
        videoList = ArrayList()
        initViewModel()
        sharedPrefManager = SessionPrefs(applicationContext)

        listData = ArrayList()
        videoId = intent.extras?.getString("VIDEO_ID")

        // Defaults are reset first so that saved state, when present, can override them value by
        // value.
        savedPosition = 0
        videoHeight = 360
        playbackSpeed = "1"
        selectedUrl = ""



        // Each value was stored as a string by onSaveInstanceState, and position, speed and
        // quality exist only when the position was above zero; for example "45000" becomes 45000L.
        if (savedInstanceState != null) {
            videoId = savedInstanceState.getString("SAVE_VIDEO_ID")
            if (savedInstanceState.getString("SAVE_VIDEO_POS") != null) {
                savedPosition =
                    savedInstanceState.getString("SAVE_VIDEO_POS")!!.toLong()
            }
            if (savedInstanceState.getString("SAVE_VIDEO_SPEED") != null) {
                playbackSpeed =
                    savedInstanceState.getString("SAVE_VIDEO_SPEED")!!
            }
            if (savedInstanceState.getString("SAVE_VIDEO_QUALITY") != null) {
                videoHeight =
                    savedInstanceState.getString("SAVE_VIDEO_QUALITY")!!.toInt()
            }
        }


        // A missing or blank id shows a message and closes the screen before any Firestore or
        // extractor call is made.
        if (videoId.isNullOrBlank()) {
            showToast("No Valid Video Found")
            finish()
            return
        } else {
            videoId = AppUtils.resolveVideoId(videoId!!)
            // The first call on the still empty list attaches the adapter, layout manager and
            // divider, so comments that arrive later only trigger a refresh.
            displayComments()

                setupEmptyHook()

            // Asynchronous: whether comments load, and with which admin-only flag, is decided in
            // its Firestore callback.
            loadCommentSettings()
            // Only admins can see the two switches that control commenting for this video.
            if (AppUtils.isAdmin) {
                findViewById<Switch>(R.id.switchCommentEnable).visibility = View.VISIBLE
                findViewById<Switch>(R.id.switchCommentOnlyAdmin).visibility = View.VISIBLE
            } else {
                findViewById<Switch>(R.id.switchCommentEnable).visibility = View.GONE
                findViewById<Switch>(R.id.switchCommentOnlyAdmin).visibility = View.GONE
            }
        }
        // Pages in further comments when a user drag reaches the bottom of the comment list.
        val onScrollChangeListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val firstVisibleItem = linearLayoutManager!!.findFirstVisibleItemPosition()
                val visibleItemCount = linearLayoutManager.childCount
                val totalItemCount = linearLayoutManager.itemCount
                // The last item is visible when the first visible position plus the visible count
                // equals the total; for example 12 + 8 == 20 requests more.
                if (userScrolled && firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (!allCommentsLoaded) {
                        userScrolled = false
                        // userScrolled is cleared first, so only a new drag can trigger the next
                        // request.
                        observeCommentOperations()
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerViewComments).addOnScrollListener(onScrollChangeListener)
        findViewById<TextView>(R.id.send_comment).setOnClickListener { v: View? ->
            val commentText = findViewById<EditText>(R.id.inputComment).text.toString()
            // The trim predicate removes spaces and control characters, so text made only of those
            // posts nothing.
            if (!commentText.trim { it <= ' ' }.isBlank()) {
                postComment(
                    VideoCommentsModel(
                        sharedPrefManager.userLoginId,
                        sharedPrefManager.userMobile,
                        if (sharedPrefManager.userName.isNullOrBlank()) "UN" else sharedPrefManager.userName,
                        findViewById<EditText>(R.id.inputComment).text.toString(),
                        AppUtils.isAdmin
                    )
                )
                // The input is cleared as soon as the write is started, before its success or
                // failure is known.
                hideKeyboard()
                findViewById<EditText>(R.id.inputComment).setText("")
            }
        }

        findViewById<TextView>(R.id.tvNameLetter).text = sharedPrefManager.userName
        // The watch link is built from the resolved id.
        val youtubeLink = "https://www.youtube.com/watch?v=$videoId"
        // Extraction is asynchronous, and the player is created only inside its completion
        // callback.
        extractVideoUrls(youtubeLink)


    }


    /**
     * ViewModelProvider ties the model to this activity, so it outlives configuration changes such
     * as rotation.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(CommentsViewModel::class.java)
    }

    private fun setupEmptyHook() {
    }

    /**
     * Shows progress, collects playable streams from the extractor, then builds the player and
     * restores the saved position and speed.
     */
    private fun extractVideoUrls(youtubeLink: String) {
        try {
            showProgress()
            object : YouTubeExtractor(this@YoutubePlayerActivityExo) {
                override fun onExtractionComplete(sparseArray: SparseArray<YtFile>?, vMeta: VideoMeta?) {
                    // A null result means extraction failed, so playback moves to the external
                    // player, which also finishes this activity.
                    if (sparseArray == null) {
                        openExternalPlayer()
                        return
                    }
                    var index = 0
                    val size = sparseArray.size()
                    while (index < size) {
                        val tag = sparseArray.keyAt(index)
                        val ytFile = sparseArray.valueAt(index)
                        // Only the first stream found for each height is kept; for example two 720
                        // streams yield one 720P entry. Heights below 144, including the negative
                        // height of audio-only streams, are skipped.
                        if (ytFile.format.height >= 144
                            && !containsVideoHeight(ytFile.format.height)
                            && videoList != null
                        ) {
                            videoList?.add(
                                VideoModel(
                                    ytFile.url,
                                    ytFile.format.height.toString() + "P",
                                    ytFile.format.height
                                )
                            )
                        }
                        // audio-only streams have no height
                        if (ytFile.format.height < 0 && ytFile.format.audioBitrate > 0) {
                            fallbackUrl = ytFile.url
                        }
                        ++index
                    }
                    // An empty argument makes setupPlayer choose the stream and wire the controls.
                    setupPlayer("")
                    // setupPlayer starts at zero, so a restored position is applied afterwards by
                    // seeking.
                    if (savedPosition > 0) {
                        player?.seekTo(savedPosition)
                    }
                    // The default speed of "1" needs no change, so parameters are applied only for
                    // other values.
                    if (playbackSpeed != "1") {
                        applyPlaybackSpeed(playbackSpeed.toFloat())
                    }
                    dismissProgress()

                    }
                }.extract(youtubeLink, true, false)
            } catch (e: Exception) {
                // Any exception thrown while starting the extractor also sends playback to the
                // external player.
                openExternalPlayer()

        }
    }





    /**
     * A linear scan over videoList; it returns false when the list is null.
     */
    private fun containsVideoHeight(height: Int): Boolean {
        if (videoList != null) {
            for (model in videoList!!) {
                if (model.sizeQuality == height) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * An empty urlIn means first setup, where a stream is chosen and the controls are wired; a
     * non-empty one, passed from onResume, skips both and reuses selectedUrl. urlIn itself is
     * never played, since playback always uses selectedUrl.
     */
    private fun setupPlayer(urlIn: String) {

            if (urlIn.isEmpty()) {
                // With no usable stream at all, playback is handed to the external player.
                if (videoList.isNullOrEmpty()) {
                    openExternalPlayer()
                }

                if (videoList != null) {
                    // A restored quality is honored only when a position was saved; otherwise 0 is
                    // used, which matches no height, so the first standard entry wins.
                    val restoredHeight = if (savedPosition > 0) videoHeight else 0
                    for (model in videoList!!) {
                        // selectedUrl is taken from the first entry in videoList order with a
                        // standard height, unless a restored quality matches a later entry. For
                        // example, a list of 144, 360 and 720 gives 144 and videoHeight 144. The
                        // isEmpty check keeps a choice made earlier.
                        if (model.sizeQuality == 144 || model.sizeQuality == 240 || model.sizeQuality == 360 || model.sizeQuality == 480 || model.sizeQuality == 720) {
                            if (selectedUrl.isEmpty() || model.sizeQuality == restoredHeight) {
                                selectedUrl = model.url
                                videoHeight = model.sizeQuality
                            }
                        }
                    }
                }

                findViewById<ImageButton>(R.id.exo_quality).setOnClickListener {
                    showVideoQualityBottomSheet()
                }
                findViewById<ImageButton>(R.id.exo_speed).setOnClickListener {
                    showVideoSpeedOptions()
                }
                // The exit button stays hidden until full screen is entered.
                findViewById<ImageButton>(R.id.exo_exit_full_screen).visibility = View.GONE
                findViewById<ImageButton>(R.id.exo_enter_full_screen).setOnClickListener {
                    onEnterFullScreenClick()
                }
                findViewById<ImageButton>(R.id.exo_exit_full_screen).setOnClickListener {
                    onExitFullScreenClick()
                }
                // Tapping the player re-hides the system bars while the device is in landscape.
                findViewById<PlayerView>(R.id.youtubeVideoPlayer).setOnClickListener {
                    checkLandscape(true)
                }
                findViewById<ImageButton>(R.id.exo_enter_full_screen).visibility = View.VISIBLE
            }

            // A new player is built on every call; onStop releases the previous one and sets it to
            // null first.
            player = SimpleExoPlayer.Builder(this).build()
            findViewById<PlayerView>(R.id.youtubeVideoPlayer).setPlayer(player)
            findViewById<PlayerView>(R.id.youtubeVideoPlayer)
                .setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)

            player?.setRepeatMode(Player.REPEAT_MODE_ALL)

            // The later FIT mode is the one in effect, since it overrides the FILL set above.
            findViewById<PlayerView>(R.id.youtubeVideoPlayer)
                .setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)

        // A hint of 0 means no seek here; callers that restore a position seek afterwards.
        playVideoByUrl(selectedUrl, 0L)

        }

        /**
         * Plays only when url equals the url of an entry in videoList; any other url leaves the
         * player unchanged. A null or non-positive positionHint starts from the beginning.
         */
        private fun playVideoByUrl(url: String, positionHint: Long?) {

    videoList?.forEach {

        if (it.url == url) {
            val uri = Uri.parse(it.url)
            // The data source's user agent is built from the app name string.
            val factory =
                DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)))
            val audioSource: MediaSource =
                ProgressiveMediaSource.Factory(factory).createMediaSource(uri)
            player?.setMediaSource(audioSource)
            player?.prepare()
            // Playback starts automatically once preparation finishes.
            player?.setPlayWhenReady(true)
            findViewById<PlayerView>(R.id.youtubeVideoPlayer).setUseController(true)
            if (positionHint != null && positionHint > 0) {
                player?.seekTo(positionHint)
            }

        }

    }
    }


    /**
     * A speed of 1.5, for example, plays 50% faster, and 0.25 plays at a quarter of normal speed.
     */
    private fun applyPlaybackSpeed(speed: Float) {
        player?.setPlaybackParameters(PlaybackParameters(speed))
    }







    /**
     * Full screen hides the keyboard, system bars, comment list and comment input, forces a
     * sensor-based landscape orientation, and moves the guideline to 1.0 so it spans the whole
     * layout.
     */
    private fun onEnterFullScreenClick() {

        hideKeyboard()
        hideSystemUi()
        findViewById<RecyclerView>(R.id.recyclerViewComments).visibility = View.GONE
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        findViewById<ImageButton>(R.id.exo_enter_full_screen).visibility = View.GONE
        findViewById<ImageButton>(R.id.exo_exit_full_screen).visibility = View.VISIBLE
        findViewById<View>(R.id.layoutAddComments).visibility = View.GONE
        findViewById<androidx.constraintlayout.widget.Guideline>(R.id.guideline1)
            .setGuidelinePercent(1.0f)
    }

    /**
     * Reverses onEnterFullScreenClick: it restores the light system UI, shows the comment list and
     * input again, forces portrait and moves the guideline back to 0.35.
     */
    private fun onExitFullScreenClick() {
        setLightSystemUi()
        findViewById<RecyclerView>(R.id.recyclerViewComments).visibility = View.VISIBLE
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        findViewById<ImageButton>(R.id.exo_enter_full_screen).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.exo_exit_full_screen).visibility = View.GONE

        findViewById<View>(R.id.layoutAddComments).visibility = View.VISIBLE
        findViewById<androidx.constraintlayout.widget.Guideline>(R.id.guideline1)
            .setGuidelinePercent(0.35f)


    }

    /**
     * Every entry with the same documentId is replaced in place. When none matches, the item goes
     * to the top of the list. commentsCopy refers to the same list object as listData.
     */
    private fun upsertComment(item: VideoCommentsModel) {
        var replaced = false
        val commentsCopy = listData
        for (index in commentsCopy.indices) {
            val current = commentsCopy[index]
            if (current.documentId == item.documentId) {
                listData[index] = item
                replaced = true
            }
        }
        if (!replaced && !isDuplicateComment(item)) {
            listData.add(0, item)
        }
    }

    /**
     * Two comments count as duplicates when their documentIds are equal.
     */
    private fun isDuplicateComment(candidate: VideoCommentsModel): Boolean {
        return listData.any { it.documentId == candidate.documentId }
    }

    /**
     * Comments missing a user name, timestamp or text are dropped, and so are duplicates. A
     * comment newer than the current head goes to the top, and any other comment is appended; for
     * example, with a head of 100, a comment at 150 goes first and one at 90 goes last.
     * displayComments then restores the full order.
     */
    private fun addCommentSorted(item: VideoCommentsModel) {
        if (item.userName.isNullOrEmpty() || item.addedDateTimeStamp == null || item.commentText.isNullOrEmpty()) {
            return
        }
        if (isDuplicateComment(item)) {
            return
        }
        if (listData.isNotEmpty()) {
            val firstTimestamp = listData[0].addedDateTimeStamp
            if (firstTimestamp != null && firstTimestamp < item.addedDateTimeStamp!!) {
                listData.add(0, item)
                return
            }
        }
        listData.add(item)
    }

    /**
     * Returns true only in landscape and, if asked, hides the system bars there.
     */
    private fun checkLandscape(systemUIWhenLandscape: Boolean): Boolean {
        val currentOrientation = resources.configuration.orientation
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (systemUIWhenLandscape) hideSystemUi()
            return true
        }
        return false
    }



    /**
     * Confirming calls deleteComment with the comment's document id; Cancel does nothing.
     */
    private fun showDeleteDialog(id: String) {

        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("Delete This Comment")
        dialog.setMessage("Are You Want To Sure Delete This Comment Data?")
        dialog.setPositiveButton(
            "Delete"
        ) { _: DialogInterface?, _: Int -> deleteComment(id) }
        dialog.setNegativeButton(
            "Cancel"
        ) { _: DialogInterface?, _: Int -> }

        dialog.create().show()

    }

    /**
     * Lists only the standard heights, with the stream URL as key and a label such as "720P" as
     * value. The entry whose label matches videoHeight is preselected, or the first one if none
     * matches.
     */
    private fun showVideoQualityBottomSheet() {
        val items = ArrayList<SheetSelectionItem>()
        videoList?.forEach {
            when (it.sizeQuality) {
                144, 240, 360, 480, 720 -> {
                    items.add(SheetSelectionItem(it.url.toString(), it.quality))
                }
            }
        }
        var selected = 0

        items.indices.forEach {
            if (items[it].value.lowercase(Locale.getDefault()) == (videoHeight.toString() + "P").lowercase(Locale.getDefault())) {
                selected = it
            }
        }

        SheetSelection.Builder(this)
            .title("Select Video Quality")
            .items(items)
            .selectedPosition(selected)
            .showDraggedIndicator(true)
            .searchEnabled(false)
            .onItemClickListener { item, position ->
                if (selected != position) {
                    // The height is parsed back from the label, so "720P" gives 720; playback then
                    // resumes at the current position on the new stream.
                    videoHeight = item.value.replace("P", "").toInt()
                    selectedUrl = item.key
                    playVideoByUrl(item.key, player?.currentPosition)
                }
                checkLandscape(true)
            }
            .show()
    }

    /**
     * Offers eight fixed speeds, each keyed by the same string form that playbackSpeed stores.
     */
    private fun showVideoSpeedOptions() {
        val items = kotlin.collections.ArrayList<SheetSelectionItem>()
        items.addAll(
            listOf(
                SheetSelectionItem("0.25", "0.25x"),
                SheetSelectionItem("0.5", "0.5x"),
                SheetSelectionItem("0.75", "0.75x"),
                SheetSelectionItem("1", "1x"),
                SheetSelectionItem("1.25", "1.25x"),
                SheetSelectionItem("1.5", "1.5x"),
                SheetSelectionItem("1.75", "1.75x"),
                SheetSelectionItem("2", "2x"),
            )
        )
        // Index 3 is the "1" entry, used when playbackSpeed matches no key.
        var selected = 3

        items.indices.forEach {
            if (items[it].key == playbackSpeed) {
                selected = it
            }
        }

        SheetSelection.Builder(this)
            .title("Select Video Playback Speed")
            .items(items)
            .selectedPosition(selected)
            .showDraggedIndicator(true)
            .searchEnabled(false)
            .onItemClickListener { item, position ->
                if (selected != position) {
                    // The key is stored as the new playbackSpeed string and also applied as a
                    // float.
                    playbackSpeed = item.key
                    applyPlaybackSpeed(item.key.toFloat())
                }
                checkLandscape(true)
            }
            .show()



    }

    /**
     * Hands the current videoId to the simple video screen and finishes this one, so the user does
     * not return to this screen with the back button.
     */
    private fun openExternalPlayer() {
        startActivity(
                AppNavigator.buildSimpleVideoIntent(
                applicationContext,
                videoId
            )
        )
        finish()
    }

    /**
     * Writes both switch states with set, replacing the settings document at comments/{videoId};
     * it runs on every toggle once the admin listeners are attached.
     */
    private fun saveCommentSettings() {
        showProgress()
        firestore.collection("comments").document(videoId!!).set(
            CommentAdminPropModel(
                findViewById<Switch>(R.id.switchCommentEnable).isChecked,
                findViewById<Switch>(R.id.switchCommentOnlyAdmin).isChecked
            )
        )
            .addOnSuccessListener {

                Toast.makeText(this@YoutubePlayerActivityExo, "Your Data Saved Successfully", Toast.LENGTH_SHORT).show()
                dismissProgress()
            }.addOnFailureListener {

                Toast.makeText(
                    this@YoutubePlayerActivityExo,
                    "Fail" + it.localizedMessage,
                    Toast.LENGTH_SHORT
                ).show()
                dismissProgress()
            }

    }

    /**
     * Reads the settings document once. With no document, all comments load with the admin-only
     * flag false. For an admin, comments load with the stored flag and the switches become live.
     * For other users, comments load only when commenting is enabled; otherwise the input is
     * hidden and a no-comment label is shown.
     */
    private fun loadCommentSettings() {
        firestore.collection("comments").document(videoId!!).get()
            .addOnSuccessListener { documentSnapshot: DocumentSnapshot ->
                val commentSettings =
                    documentSnapshot.toObject(CommentAdminPropModel::class.java)
                if (commentSettings != null) {
                    // These assignments run before any change listener is attached, so restoring
                    // the stored state does not trigger a save.
                    findViewById<Switch>(R.id.switchCommentEnable).isChecked =
                        commentSettings.commentEnabled
                    findViewById<Switch>(R.id.switchCommentOnlyAdmin).isChecked =
                        commentSettings.adminCommentOnly
                }
                if (commentSettings == null) {
                    viewModel?.init(
                        videoId,
                        false,
                        sharedPrefManager.userLoginId
                    )
                    observeCommentOperations()
                    // With no document, the switches show the defaults of enabled and not
                    // admin-only, and no change listeners are attached in this branch.
                    findViewById<Switch>(R.id.switchCommentEnable).isChecked = true
                    findViewById<Switch>(R.id.switchCommentOnlyAdmin).isChecked = false
                } else if (AppUtils.isAdmin) {
                    viewModel?.init(
                        videoId,
                        commentSettings.adminCommentOnly,
                        sharedPrefManager.userLoginId
                    )
                    observeCommentOperations()
                    findViewById<View>(R.id.layoutAddComments).visibility = View.VISIBLE
                    // The listeners are attached only after the stored state is shown, so only a
                    // toggle by the user writes the settings.
                    findViewById<Switch>(R.id.switchCommentOnlyAdmin).setOnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
                        saveCommentSettings()
                    }
                    findViewById<Switch>(R.id.switchCommentEnable).setOnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
                        saveCommentSettings()
                    }
                } else {
                    if (commentSettings.commentEnabled) {
                        viewModel?.init(
                            videoId,
                            commentSettings.adminCommentOnly,
                            sharedPrefManager.userLoginId
                        )
                        observeCommentOperations()
                    } else {
                        findViewById<View>(R.id.layoutAddComments).visibility = View.GONE
                        findViewById<TextView>(R.id.tvNoComment).visibility = View.VISIBLE
                    }
                }
                dismissProgress()
            }
            .addOnFailureListener { e: Exception ->
                showToast("Error :" + e.localizedMessage)
                dismissProgress()
            }

    }

    /**
     * Shows progress and observes comment changes, dispatching on the string resource id of each
     * change type; displayComments runs after each change to re-sort and refresh the list.
     */
    private fun observeCommentOperations() {
        showProgress()
        viewModel?.getComments()?.observe(this, Observer { commentChange ->
            if (commentChange.changeType == R.string.added) {
                addCommentSorted(commentChange.comment)
            } else if (commentChange.changeType == R.string.modified) {
                upsertComment(commentChange.comment)
            } else if (commentChange.changeType == R.string.removed) {
                removeComment(commentChange.comment)
            } else if (commentChange.changeType == R.string.last_item) {
                // The "Last Comment" message appears only when more than AppNavigator.defaultLimit
                // comments are loaded, that is, once paging went past the first page.
                if (listData.size > AppNavigator.defaultLimit) {
                    showToast("Last Comment")
                }
                allCommentsLoaded = true
            }
            displayComments()
        })
    }



    /**
     * Adds a document with a generated id under comments/{videoId}/video_comments; nothing is
     * added to listData here.
     */
    private fun postComment(chatComment: VideoCommentsModel) {

        if (videoId != null) {
            firestore.collection("comments").document(videoId!!).collection("video_comments")
                .document().set(chatComment)
                .addOnSuccessListener { aVoid: Void? ->
                    Toast.makeText(
                        this@YoutubePlayerActivityExo,
                        "Your Commented Successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                    dismissProgress()
                }
                .addOnFailureListener { e: Exception ->
                    Toast.makeText(
                        this@YoutubePlayerActivityExo,
                        "Commented Fail" + e.localizedMessage,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
        }

    }

    /**
     * List.remove uses VideoCommentsModel equality rather than documentId, and removes the first
     * equal element.
     */
    private fun removeComment(chatComment: VideoCommentsModel) {
        listData.remove(chatComment)
    }

    /**
     * Deletes the comment document by its id; listData is not changed here.
     */
    private fun deleteComment(key: String) {
        showProgress()
        if (videoId != null) {
            firestore.collection("comments").document(videoId!!).collection("video_comments")
                .document(key)
                .delete()
                .addOnSuccessListener { aVoid: Void? ->
                    Toast.makeText(
                        this@YoutubePlayerActivityExo,
                        "Commented Deleted Successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                    dismissProgress()
                }
                .addOnFailureListener { e: Exception? ->
                    Toast.makeText(
                        this@YoutubePlayerActivityExo,
                        "Commented Fail" + e!!.localizedMessage,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    dismissProgress()
                }
        }

    }

    /**
     * Sorts the comments newest first and refills the same list object, so the adapter's reference
     * stays valid. The first call creates the adapter and layout; later calls only notify it. A
     * long press opens the delete dialog for admins and shows "Not Admin" to everyone else.
     */
    private fun displayComments() {

        val dateComparator = CommentDateComparator<Any?>()
        // sortedWith is stable, so comments with equal timestamps keep their relative order.
        val sortedComments = listData.sortedWith(dateComparator)
        listData.clear()
        listData.addAll(sortedComments)

        dismissProgress()
        if (commentAdapter == null) {
            commentAdapter = CommentsAdapter(listData,object : CommentsAdapter.CommentLongClickListener {
                override fun onCommentLongClick(item: VideoCommentsModel) {

                    if (AppUtils.isAdmin){
                        showDeleteDialog(item.documentId)
                    }else{
                        showToast("Not Admin")
                    }

                }
            })
            val layoutManager: RecyclerView.LayoutManager =
                LinearLayoutManager(applicationContext)
            val itemDecorator =
                DividerItemDecoration(applicationContext, DividerItemDecoration.VERTICAL)
            findViewById<RecyclerView>(R.id.recyclerViewComments).addItemDecoration(itemDecorator)
            findViewById<RecyclerView>(R.id.recyclerViewComments).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.recyclerViewComments).adapter = commentAdapter
        } else {
            commentAdapter?.notifyDataSetChanged()
        }
    }

    // newest comments first
    private class CommentDateComparator<T> : Comparator<Any?> {
        /**
         * The arguments are swapped to give descending order; for example 200 and 100 compare as
         * compareValues(100, 200), which is -1, so 200 comes first. compareValues treats null as
         * smallest, so comments with a null timestamp sort last.
         */
        override fun compare(model1: Any?, model2: Any?): Int {
            return compareValues(
                (model2 as VideoCommentsModel).addedDateTimeStamp,
                (model1 as VideoCommentsModel).addedDateTimeStamp
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // The position is taken before release, and player is set to null so that onResume
        // rebuilds it.
        savedPosition = player?.currentPosition ?: 0
        player?.stop()
        player?.release()
        player = null
    }

    override fun onPause() {
        super.onPause()
        // Pausing only stops playback; the player keeps its media and position until onStop.
        player?.setPlayWhenReady(false)
    }

    override fun onResume() {
        super.onResume()
        // The player is rebuilt only when no player exists and a stream has already been
        // selected.
        if (player == null && videoId != null && selectedUrl.isNotEmpty()) {
            // Passing the already selected URL skips stream selection, then the saved position and
            // speed are restored on the new player.
            setupPlayer(selectedUrl)
            player?.seekTo(savedPosition)
            applyPlaybackSpeed(playbackSpeed.toFloat())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("SAVE_VIDEO_ID", videoId)
        // Once the player has been released, the position kept by onStop is used instead.
        // Position, speed and quality are saved only when the position is above zero, so a video
        // still at 0 is restored with the defaults.
        val position = player?.currentPosition ?: savedPosition
        if (position > 0) {
            outState.putString("SAVE_VIDEO_POS", position.toString())
            outState.putString("SAVE_VIDEO_SPEED", playbackSpeed)
            outState.putString("SAVE_VIDEO_QUALITY", videoHeight.toString())
        }
        super.onSaveInstanceState(outState)
    }
}
