/*
 * Plays one video in the YouTube player view and shows a live comment list for it, backed by
 * Firestore documents under comments/{videoId}. onCreate reads the video id from the intent and
 * builds the list and the player. loadCommentSettings then reads the per-video settings document
 * and decides whether to start CommentsViewModel and observeOperations. Their change events are
 * merged into commentList by insertCommentSorted, updateComment and removeComment, after which
 * refreshAdapter re-sorts and redraws. Admins also get two switches that write those settings
 * back, a live viewer count and long-press deletion; onResume and onPause add and remove the
 * user's document in the video_watching subcollection that the count reads.
 */
package com.braviria.techiapplib.course.user_home

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.StringRes
import com.braviria.techiapplib.models.CommentAdminPropModel
import com.braviria.techiapplib.models.LiveWatchingModel
import com.braviria.techiapplib.models.VideoCommentsModel
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.SessionPrefs

class YoutubePlayerActivityOldJSLib : BaseActivity() {

    /**
     * Created once by the first refreshAdapter call; later calls only notify it.
     */
    private var commentAdapter: CommentsAdapter? = null
    var viewModel: CommentsViewModel? = null
        private set
    /**
     * Holds the comments shown, kept newest first by refreshAdapter; after onCreate it changes
     * only through the merge helpers and is never reassigned.
     */
    lateinit var commentList: ArrayList<VideoCommentsModel>

    var videoId: String? = null
        private set
    /**
     * Set true when the user starts dragging the list and cleared as soon as a request is made, so
     * one drag triggers at most one observeOperations call.
     */
    var canLoadMore = false
    /**
     * Set once observeOperations receives the all_loaded event; after that the scroll listener
     * stops requesting more.
     */
    var isAllCommentsLoaded = false
    /**
     * Read from the IS_LIVE extra, defaulting to false when the extra or the extras bundle is
     * missing.
     */
    private var isLive = false
    /**
     * Handle for the viewer-count snapshot listener, kept so loadViewCount can replace it and
     * onDestroy can detach it.
     */
    private var viewCountRegistration: ListenerRegistration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_youtube_player)

        initViewModel()

        sharedPrefManager = SessionPrefs(applicationContext)

        commentList = arrayListOf()

        videoId = intent.extras?.getString("VIDEO_ID")
        isLive = intent?.extras?.getBoolean("IS_LIVE", false) ?: false

        // Only the intent extra is checked here; a missing or blank id ends the activity after a
        // toast, and none of the player or comment setup below runs.
        if (videoId.isNullOrBlank()) {

            showToast("No Valid Video Found")

            finish()
        } else {

            // The raw extra is normalized by AppUtils.extractVideoId before any Firestore path or
            // player call uses it, since both read videoId afterwards.
            videoId = AppUtils.extractVideoId(videoId!!)


            // Called with an empty list, this creates the adapter and attaches the layout manager
            // that the scroll listener below casts to LinearLayoutManager.
            refreshAdapter()

            setupYouTubePlayer()

            // Asynchronous: comment observation starts only from its success callback, not here.
            loadCommentSettings()

            // Admins see both switches, and toggling either one writes the whole settings document
            // through saveCommentSettings.
            if (AppUtils.isAdmin) {

                loadViewCount()

                findViewById<Switch>(ResourceIdsPrimary.switchCommentEnable).visibility =
                    View.VISIBLE
                findViewById<Switch>(ResourceIdsPrimary.switchCommentOnlyAdmin).visibility =
                    View.VISIBLE

                findViewById<Switch>(ResourceIdsPrimary.switchCommentOnlyAdmin).setOnCheckedChangeListener { _, _ ->
                    saveCommentSettings()
                }

                findViewById<Switch>(ResourceIdsPrimary.switchCommentEnable).setOnCheckedChangeListener { _, _ ->
                    saveCommentSettings()
                }
            } else {
                // Other users never see the switches, so settings can only change from an admin
                // session.
                findViewById<Switch>(ResourceIdsPrimary.switchCommentEnable).visibility =
                    View.GONE
                findViewById<Switch>(ResourceIdsPrimary.switchCommentOnlyAdmin).visibility =
                    View.GONE
            }
        }

        findViewById<RecyclerView>(ResourceIdsPrimary.recyclerViewComments).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Marks a user-driven scroll; layout passes call onScrolled without a drag and so
                // never request more.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    canLoadMore = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?

                val firstVisibleItemPosition =
                    linearLayoutManager!!.findFirstVisibleItemPosition()
                val visibleItemCount = linearLayoutManager.childCount
                val totalItemCount = linearLayoutManager.itemCount

                // Load the next page once the user has scrolled to the end of the list
                if (canLoadMore && firstVisibleItemPosition + visibleItemCount == totalItemCount) {

                    // The end test passes when the first visible index plus the child count equals
                    // the item count, e.g. 7 + 3 == 10; canLoadMore is cleared before the call so
                    // later scroll callbacks in the same drag do nothing.
                    if (!isAllCommentsLoaded) {
                        canLoadMore = false

                        observeOperations()
                    }
                }
            }
        })

        findViewById<TextView>(ResourceIdsPrimary.tvPostComment).setOnClickListener {

            // Blank input is ignored; the trimmed text is used only for this check and the comment
            // is stored as typed.
            if (!findViewById<EditText>(ResourceIdsPrimary.inputComment).text.toString().trim().isBlank()) {
                // The model is built from session values: login id, mobile number, the stored name
                // or "UN" when it is blank, the input text and whether the user is an admin.
                uploadComment(
                    VideoCommentsModel(
                        sharedPrefManager!!.userLoginId,
                        sharedPrefManager!!.userMobile!!,
                        if (sharedPrefManager!!.userName.isNullOrBlank()) {
                            "UN"
                        } else {
                            sharedPrefManager!!.userName!!
                        },
                        findViewById<EditText>(ResourceIdsPrimary.inputComment).text.toString(),
                        AppUtils.isAdmin
                    )
                )
                // The input is cleared right away, before the write finishes; success or failure
                // is reported only by toast.
                hideKeyboard()
                findViewById<EditText>(ResourceIdsPrimary.inputComment).setText("")
            }
        }

        // Shows the stored user name in the header text.
        findViewById<TextView>(ResourceIdsPrimary.tvNameLetter).text =
            sharedPrefManager!!.userName

        // For admins the count listener is set up again here; loadViewCount removes any earlier
        // registration first, so one listener remains.
        if (AppUtils.isAdmin) {
            loadViewCount()
        }
    }


    private fun initViewModel() {
        // Scoped to this activity, so the same CommentsViewModel instance is returned after a
        // configuration change such as the fullscreen rotation.
        viewModel = ViewModelProvider(this).get(CommentsViewModel::class.java)
    }

    private fun setupYouTubePlayer() {
        // Registering the player view as a lifecycle observer lets it follow the activity's
        // lifecycle events.
        lifecycle.addObserver(findViewById<YouTubePlayerView>(ResourceIdsPrimary.youtubePlayerView))

        findViewById<YouTubePlayerView?>(ResourceIdsPrimary.youtubePlayerView).addFullscreenListener(object :
            com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener {
            override fun onExitFullscreen() {

                // Reverses onEnterFullscreen(): every view hidden there is shown here and the orientation goes
                // back to portrait, so both methods must change together.
                setLightSystemUi()

                findViewById<RecyclerView?>(ResourceIdsPrimary.recyclerViewComments).visibility = View.VISIBLE
                findViewById<View?>(ResourceIdsPrimary.layoutAddComments).visibility =
                    View.VISIBLE
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

            }

            // Hides the system bars, the comment list and the input row, then forces sensor
            // landscape.
            override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {

                hideSystemUi()

                findViewById<RecyclerView?>(ResourceIdsPrimary.recyclerViewComments).visibility = View.GONE
                findViewById<View?>(ResourceIdsPrimary.layoutAddComments).visibility =
                    View.GONE
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

            }

        })

        findViewById<YouTubePlayerView?>(
            ResourceIdsPrimary.youtubePlayerView
        ).addYouTubePlayerListener(object : com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener() {

            // Runs once the player is ready; the video starts at second 0, and nothing loads if
            // videoId is null.
            override fun onReady(youTubePlayer: com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer) {
                videoId?.let { youTubePlayer.loadVideo(it, 0f) }
            }
        })
    }

    /**
     * Counts the documents in comments/{videoId}/video_watching in real time.
     */
    private fun loadViewCount() {

        // Removing the old registration first keeps a single listener when this runs more than
        // once, as it does for admins in onCreate.
        viewCountRegistration?.remove()
        viewCountRegistration = videoId?.let {
            firestore.collection("comments")
                .document(it).collection("video_watching")
        }?.addSnapshotListener(object : EventListener<QuerySnapshot> {
            // Every event resets the label to 0 first, so an error leaves 0 showing rather than
            // the last count.
            override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
                findViewById<TextView?>(ResourceIdsPrimary.tvViews).visibility = View.VISIBLE
                findViewById<TextView?>(ResourceIdsPrimary.tvViews).text = "0"
                if (error != null) {
                    return
                }
                if (value != null) {
                    findViewById<TextView?>(ResourceIdsPrimary.tvViews).text =
                        value.documents.size.toString()
                }
            }
        })
    }

    /**
     * Writes a document keyed by the user's mobile number, so repeated resumes overwrite the same
     * entry instead of adding viewers.
     */
    private fun addWatchingViewer() {

        videoId?.let {
            firestore.collection("comments")
                .document(it).collection("video_watching")
                .document(sharedPrefManager!!.userMobile!!)
                .set(
                    LiveWatchingModel(
                        sharedPrefManager!!.userMobile!!, true
                    )
                )
        }
    }

    /**
     * Deletes that same mobile-keyed document, which drops the user from the count on pause.
     */
    private fun removeWatchingViewer() {

        videoId?.let {
            firestore.collection("comments")
                .document(it).collection("video_watching")
                .document(sharedPrefManager!!.userMobile!!)
                .delete()
        }
    }

    /**
     * Reads the settings document comments/{videoId} once and picks one of four cases: no
     * document, admin, comments enabled, or comments disabled.
     */
    private fun loadCommentSettings() {
        firestore.collection("comments")
            .document(videoId!!)
            .get().addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot?> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
                    val commentAdminPropModel = documentSnapshot?.toObject(
                        CommentAdminPropModel::class.java
                    )
                    // For admins the switches already carry listeners from onCreate, so a changed
                    // isChecked value here also runs saveCommentSettings.
                    if (commentAdminPropModel != null) {
                        findViewById<Switch>(ResourceIdsPrimary.switchCommentEnable).isChecked =
                            commentAdminPropModel.commentEnabled
                        findViewById<Switch>(ResourceIdsPrimary.switchCommentOnlyAdmin).isChecked =
                            commentAdminPropModel.adminCommentOnly
                    }

                    // With no settings document, comments start with admin-only off, and the
                    // switches show the implied defaults of enabled and not admin-only.
                    if (commentAdminPropModel == null) {
                        viewModel?.init(videoId, false, sharedPrefManager!!.userLoginId)
                        observeOperations()
                        findViewById<Switch>(ResourceIdsPrimary.switchCommentEnable).isChecked = true
                        findViewById<Switch>(ResourceIdsPrimary.switchCommentOnlyAdmin).isChecked = false

                    } else if (AppUtils.isAdmin) {

                        // Admins observe comments and get the input row whatever commentEnabled
                        // says, passing the stored admin-only flag to the view model.
                        viewModel?.init(
                            videoId,
                            commentAdminPropModel.adminCommentOnly,
                            sharedPrefManager!!.userLoginId
                        )

                        observeOperations()

                        findViewById<View>(ResourceIdsPrimary.layoutAddComments).visibility =
                            View.VISIBLE

                        // These listeners replace the ones set in onCreate, since a switch holds a
                        // single checked-change listener.
                        findViewById<Switch>(ResourceIdsPrimary.switchCommentOnlyAdmin).setOnCheckedChangeListener { _, _ ->
                            saveCommentSettings()
                        }
                        findViewById<Switch>(ResourceIdsPrimary.switchCommentEnable).setOnCheckedChangeListener { _, _ ->
                            saveCommentSettings()
                        }
                    } else if (commentAdminPropModel!!.commentEnabled) {

                        // Non-admins observe only when comments are enabled, again passing the
                        // stored admin-only flag.
                        viewModel?.init(
                            videoId,
                            commentAdminPropModel.adminCommentOnly,
                            sharedPrefManager!!.userLoginId
                        )

                        observeOperations()
                    } else {
                        // Comments are disabled for a non-admin: no observation starts, the input
                        // row is hidden and the no-comment label is shown.
                        findViewById<View>(ResourceIdsPrimary.layoutAddComments).visibility =
                            View.GONE
                        findViewById<TextView>(ResourceIdsPrimary.tvNoComment).visibility =
                            View.VISIBLE
                    }
                    dismissProgress()
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                // A failed read shows the error and starts no observation, so the list stays
                // empty.
                override fun onFailure(e: Exception) {
                    showToast("Error :" + e.localizedMessage)
                    dismissProgress()
                }
            })
    }

    /**
     * Writes both switch states as one CommentAdminPropModel, replacing the whole settings
     * document; both switches feed this same write.
     */
    private fun saveCommentSettings() {

        showProgress()

        firestore.collection("comments")
            .document(videoId!!)
            .set(
                CommentAdminPropModel(
                    findViewById<Switch>(ResourceIdsPrimary.switchCommentEnable).isChecked,
                    findViewById<Switch>(ResourceIdsPrimary.switchCommentOnlyAdmin).isChecked
                )
            )
            .addOnSuccessListener(object : OnSuccessListener<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    Toast.makeText(
                        this@YoutubePlayerActivityOldJSLib,
                        "Your Data Saved Successfully",
                        Toast.LENGTH_SHORT
                    ).show()

                    dismissProgress()
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    Toast.makeText(
                        this@YoutubePlayerActivityOldJSLib,
                        "Fail" + e.localizedMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                    dismissProgress()
                }
            })
    }

    /**
     * Can run several times, from loadCommentSettings and from the scroll listener; removing this
     * activity's observers first leaves exactly one active observer.
     */
    private fun observeOperations() {
        showProgress()

        val comments = viewModel?.comments
        comments?.removeObservers(this)
        comments
            ?.observe(this) { operation ->

                if (operation.changeType == StringRes.added) {
                    insertCommentSorted(operation.comment)
                } else if (operation.changeType == StringRes.modified) {
                    updateComment(operation.comment)
                } else if (operation.changeType == StringRes.removed) {
                    removeComment(operation.comment)
                } else if (operation.changeType == StringRes.all_loaded) {
                    // The toast appears only when the list is longer than
                    // AppNavigator.defaultLimit, e.g. if that limit were 20, then 25 loaded
                    // comments show it and 12 do not.
                    if (commentList.size > AppNavigator.defaultLimit) {
                        showToast("Last Comment")
                    }
                    isAllCommentsLoaded = true
                }
                refreshAdapter()
            }
    }

    /**
     * Skips comments missing a name, timestamp or text, and those whose documentId is already
     * listed. A comment newer than the current head goes to the front and anything else is
     * appended, e.g. with the head at t5 a new t7 goes first, while t4 is appended and placed
     * later by the sort in refreshAdapter.
     */
    private fun insertCommentSorted(comment: VideoCommentsModel) {
        // 1️⃣ Validate required fields
        val userName = comment.userName
        val timeStamp = comment.addedDateTimeStamp

        if (userName.isNullOrEmpty()
            || timeStamp == null
            || comment.commentText.isNullOrEmpty()
        ) {
            return // Skip invalid data
        }

        // 2️⃣ Prevent duplicates
        if (containsComment(comment)) return

        // 3️⃣ Insert in correct position (descending)
        if (commentList.isEmpty()) {
            commentList.add(comment)
        } else {
            val newestTime = commentList[0].addedDateTimeStamp
            if (newestTime != null && timeStamp.compareTo(newestTime) > 0) {
                commentList.add(0, comment) // newest on top
            } else {
                commentList.add(comment) // append
            }
        }
    }

    /**
     * Linear scan by documentId; two comments with null ids count as duplicates.
     */
    private fun containsComment(new: VideoCommentsModel): Boolean {
        for (old in commentList) {
            if (old.documentId == new.documentId) {
                return true
            }
        }
        return false
    }

    /**
     * Replaces every entry with the same documentId; if none matched, the comment goes to the
     * front and refreshAdapter re-sorts it.
     */
    private fun updateComment(comment: VideoCommentsModel) {
        // 1️⃣ Validate required fields
        if (comment.userName.isNullOrEmpty() ||
            comment.addedDateTimeStamp == null ||
            comment.commentText.isNullOrEmpty()
        ) return

        // 2️⃣ Try to update existing item by docId
        var updated = false
        for (i in commentList.indices) {
            val old = commentList[i]
            if (old.documentId == comment.documentId) {
                commentList[i] = comment
                updated = true
            }
        }

        // 3️⃣ Not found → add as new comment if valid
        if (!updated && !containsComment(comment)) {
            commentList.add(0, comment)
        }
    }

    /**
     * Removes the first element equal to the given comment by the model's equals; nothing happens
     * if none is equal.
     */
    private fun removeComment(comment: VideoCommentsModel) {
        commentList.remove(comment)
    }


    private fun uploadComment(model: VideoCommentsModel) {

        videoId?.let {
            firestore.collection("comments")
                .document(it).collection("video_comments")
                .document()
                .set(model)
                .addOnSuccessListener(object : OnSuccessListener<Void?> {
                    override fun onSuccess(aVoid: Void?) {
                        Toast.makeText(
                            this@YoutubePlayerActivityOldJSLib,
                            "Your Commented Successfully",
                            Toast.LENGTH_SHORT
                        ).show()

                        dismissProgress()
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        Toast.makeText(
                            this@YoutubePlayerActivityOldJSLib,
                            "Commented Fail" + e.localizedMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })
        }
    }

    /**
     * A null id returns before any progress is shown; otherwise this deletes
     * comments/{videoId}/video_comments/{id}.
     */
    private fun deleteComment(q: String?) {
        if (q == null) return
        showProgress()

        videoId?.let {
            firestore.collection("comments")
                .document(it).collection("video_comments")
                .document(q)
                .delete()
                .addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(aVoid: Void?) {
                        Toast.makeText(
                            this@YoutubePlayerActivityOldJSLib,
                            "Commented Deleted Successfully",
                            Toast.LENGTH_SHORT
                        ).show()
                        dismissProgress()
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        Toast.makeText(
                            this@YoutubePlayerActivityOldJSLib,
                            "Commented Fail" + e.localizedMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                        dismissProgress()
                    }
                })
        }
    }

    /**
     * Sorts newest first, and null timestamps compare as smallest, so they end up last. The list
     * is rewritten in place with clear and addAll, keeping the same object that was passed to
     * CommentsAdapter.
     */
    private fun refreshAdapter() {
        val fsList = commentList.sortedWith(
            compareByDescending { it.addedDateTimeStamp }
        )

        commentList.clear()
        commentList.addAll(fsList)

        // Also ends any progress shown by observeOperations, since every observed change passes
        // through here.
        dismissProgress()

        // The first call builds the adapter, divider and layout manager; they are not added again,
        // so repeated refreshes do not stack dividers.
        if (commentAdapter == null) {

            val longClickListener: CommentsAdapter.CommentLongClickListener =
                object : CommentsAdapter.CommentLongClickListener {
                    override fun onCommentLongClick(commentsModel: VideoCommentsModel) {
                        // Only admins reach the delete dialog; others get a toast.
                        if (AppUtils.isAdmin) {
                            showDeleteDialog(commentsModel.documentId)
                        } else {
                            showToast("Not Admin")
                        }
                    }
                }

            commentAdapter = CommentsAdapter(
                commentList,
                longClickListener
            )

            val linearLayoutManager = LinearLayoutManager(applicationContext)
            val dividerItemDecoration = DividerItemDecoration(
                applicationContext,
                LinearLayoutManager.VERTICAL
            )
            findViewById<RecyclerView?>(ResourceIdsPrimary.recyclerViewComments).addItemDecoration(
                dividerItemDecoration
            )
            findViewById<RecyclerView?>(ResourceIdsPrimary.recyclerViewComments).layoutManager =
                linearLayoutManager
            findViewById<RecyclerView?>(ResourceIdsPrimary.recyclerViewComments).adapter =
                commentAdapter

        } else {
            commentAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Asks for confirmation before deleting; the positive button passes the document id to
     * deleteComment.
     */
    private fun showDeleteDialog(q: String?) {

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Delete This Comment")
        builder.setMessage("Are You Want To Sure Delete This Comment Data?")
        builder.setPositiveButton("Delete") { di, i ->
            deleteComment(q)
        }
        builder.setNegativeButton("Cancel", DismissClickListener)
        val alertDialog =
            builder.create()
        alertDialog.show()
    }


    /**
     * Pairs with onResume so the user counts as watching only while the activity is in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()

        removeWatchingViewer()
    }

    override fun onResume() {
        super.onResume()

        addWatchingViewer()
    }

    override fun onDestroy() {
        // Detaches the snapshot listener before the activity goes away, so later events stop
        // updating its views.
        viewCountRegistration?.remove()
        viewCountRegistration = null
        super.onDestroy()
    }

    /**
     * Does nothing; the dialog closes on its own when Cancel is pressed.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }
}
