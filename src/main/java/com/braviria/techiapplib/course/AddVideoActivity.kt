/*
 * Lets an admin create, edit or delete one video document stored in Firestore at
 * courses_v2/{setId}/category/{categoryId}/video. onCreate reads the course and category ids and
 * an optional VideoModel from the launching Intent. A model with a video_id fills the form and
 * enables deletion. Saving starts at the button and goes through validateAndSave, which checks the
 * inputs and builds or updates the held model. It then reaches saveVideo, which writes the model
 * and then either sends a push notification through ApiService or finishes. The video, setId and
 * categoryId fields are filled in onCreate and read by every later Firestore call.
 */
package com.braviria.techiapplib.course

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.models.ResponseSendNotification
import com.braviria.techiapplib.models.pdf.VideoModel
import com.braviria.techiapplib.network.BaseUrlClient
import com.braviria.techiapplib.network.ApiService
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.DateUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddVideoActivity : BaseActivity() {
    /**
     * Holds the model passed in for editing, or the one built on first save; shared by
     * populateFields, validateAndSave and deleteVideo.
     */
    private var video: VideoModel? = null
    private lateinit var storage: FirebaseStorage
    private lateinit var storageRef: StorageReference
    private var pickedUri: Uri? = null
    /**
     * Path segments for the Firestore document; set from the Intent in onCreate before any read or
     * write.
     */
    private var setId = ""
    private var categoryId = ""

    private fun deleteVideo() {
        // Without a loaded model or its id nothing happens. On success the activity closes; on
        // failure it stays open with the error so the user can retry.
        video?.video_id?.let { videoId ->
            showProgress()
            firestore.collection("courses_v2").document(setId).collection("category").document(categoryId)
                .collection("video").document(videoId).delete()
                .addOnSuccessListener {
                    Toast.makeText(
                        this@AddVideoActivity,
                        "Your Video Saved Successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                    dismissProgress()
                    finish()
                }
                .addOnFailureListener {
                    Toast.makeText(
                        this@AddVideoActivity,
                        "Fail" + it.localizedMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                    dismissProgress()
                }
        }
    }

    private fun saveVideo(model: VideoModel) {
        showProgress()
        (if (model.video_id.isNullOrEmpty())
            firestore.collection("courses_v2").document(setId).collection("category").document(categoryId)
                .collection("video").document().set(model)
                .addOnSuccessListener {
                    Toast.makeText(
                        this@AddVideoActivity,
                        "Your Video Saved Successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                    dismissProgress()
                    // The switch is read when the write completes, not when Save was pressed; when
                    // it is on, sendNewVideoNotification takes over and finishes the activity
                    // itself.
                    val sendNotification = findViewById<Switch>(R.id.switchNotification)
                    if (sendNotification.isChecked) {
                        sendNewVideoNotification()
                    } else {
                        finish()
                    }
                }
        else
            firestore.collection("courses_v2").document(setId).collection("category").document(categoryId)
                .collection("video").document(model.video_id ?: "")
                .set(model)
                .addOnSuccessListener {
                    Toast.makeText(
                        this@AddVideoActivity,
                        "Your Video Saved Successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                    dismissProgress()
                    val sendNotification = findViewById<Switch>(R.id.switchNotification)
                    if (sendNotification.isChecked) {
                        sendNewVideoNotification()
                    } else {
                        finish()
                    }
                })
            .addOnFailureListener {
                Toast.makeText(this@AddVideoActivity, "Fail" + it.localizedMessage, Toast.LENGTH_SHORT)
                    .show()
                dismissProgress()
            }
    }

    private fun sendNewVideoNotification() {
        showProgress()
        // Sends the package name, course id, a fixed title, the typed message, the video URL and
        // the live flag as "1" or "0". The activity finishes after either callback, so a failed
        // notification never keeps the screen open once the video is saved.
        BaseUrlClient.getRetrofit().create(ApiService::class.java).sendNotification(
            packageName,
            setId,
            "New Video",
            findViewById<TextInputEditText>(R.id.inputNotificationText).text.toString(),
            findViewById<TextInputEditText>(R.id.inputVideoURL).text.toString(),
            if (findViewById<Switch>(R.id.switchLive)
                    .isChecked
            ) "1" else "0"
        ).enqueue(object : Callback<ResponseSendNotification> {
            override fun onResponse(
                call: Call<ResponseSendNotification>,
                response: Response<ResponseSendNotification>,
            ) {
                dismissProgress()
                showToast(
                    if (response.isSuccessful) {
                        val notification = response.body()
                        // A successful HTTP status still counts as failure when the body is null
                        // or its messageId is blank, e.g. a 200 reply with messageId "" shows the
                        // FAIL toast.
                        if (notification?.messageId.isNullOrBlank()) {
                            "FAIL : Notification Sending Fail"
                        } else {
                            "Notification Sending Success"
                        }
                    } else {
                        "FAIL : Notification Sending Fail"
                    }
                )
                finish()
            }

            override fun onFailure(call: Call<ResponseSendNotification>, throwable: Throwable) {
                dismissProgress()
                showToast("ERROR : Notification Sending Fail")
                finish()
            }
        })
    }

    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Delete This Video")
        builder.setMessage("Are You Want To Sure Delete This Video Data?")

        // Deletion runs only on this confirmation; Cancel just dismisses the dialog.
        builder.setPositiveButton("Delete") { dialog, which ->
            deleteVideo()
        }
        builder.setNegativeButton("Cancel") { dialog, which -> }
        val dialog: Dialog = builder.create()
        dialog.show()
    }

    fun populateFields() {
        findViewById<EditText>(R.id.inputVideoTitle).setText(video?.title)
        findViewById<EditText>(R.id.inputVideoDesc).setText(video?.description)
        findViewById<EditText>(R.id.inputVideoURL).setText(video?.video_url)
        // switchFree shows the inverse of is_paid, so a paid video shows the switch off;
        // validateAndSave maps it back the same way for new models.
        findViewById<Switch>(R.id.switchFree).isChecked = !video?.is_paid!!
        findViewById<Switch>(R.id.switchEnable).isChecked = video?.is_active!!
        findViewById<Switch>(R.id.switchLive).isChecked = video?.is_live!!
        findViewById<EditText>(R.id.inputOrderBy).setText(video?.order_by.toString())
    }

    fun setupSaveButton() {
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            // A missing video or video_id is passed as an empty id.
            validateAndSave(video?.video_id ?: "")
        }
    }

    /**
     * Returns early with a toast on the first failing check, in this order: title, description,
     * then notification text when notifications are on. The URL may be blank.
     */
    fun validateAndSave(videoId: String) {
        // Get input values
        val title = findViewById<TextInputEditText>(R.id.inputVideoTitle).text.toString()
        val description = findViewById<TextInputEditText>(R.id.inputVideoDesc).text.toString()
        val url = findViewById<TextInputEditText>(R.id.inputVideoURL).text.toString()
        // Generate ID if needed
        val finalVideoId = videoId.takeIf { it.isNotBlank() }
            ?: "VIDEO_${DateUtils.currentDateTime("dd-MMM-yyyy-hh-mm-ss")}"
        // Validate required fields
        when {
            title.isBlank() -> {
                showToast("Fill The Title")
                return
            }

            description.isBlank() -> {
                showToast("Fill The Video Desc")
                return
            }
        }
        val sendNotification = findViewById<Switch>(R.id.switchNotification)
        // The message is trimmed, so whitespace alone counts as empty.
        if (sendNotification.isChecked) {
            val msg = findViewById<TextInputEditText>(R.id.inputNotificationText).text.toString().trim()
            if (msg.isBlank()) {
                showToast("Fill The Notification Message Or Disable Notification")
                return
            }

        }

        // Update or create the video model
        try {
            // An existing model keeps its is_live and is_paid values; only title, description,
            // URL, order and active flag are copied from the form.
            video?.apply {
                this.title = title
                this.description = description
                video_url = url
                // toInt() throws NumberFormatException for blank or non-numeric input such as ""
                // or "1a", which is caught below. On an existing model the title, description and
                // URL have already been assigned by then and stay changed in memory.
                order_by = findViewById<TextInputEditText>(R.id.inputOrderBy).text.toString().toInt()
                is_active = findViewById<Switch>(R.id.switchEnable).isChecked
            } ?: run {
                // A new model has no video_id, so saveVideo creates a new document.
                video = VideoModel(
                    title = title,
                    description = description,
                    video_url = url,
                    order_by = findViewById<TextInputEditText>(R.id.inputOrderBy).text.toString().toInt(),
                    is_live = findViewById<Switch>(R.id.switchLive).isChecked,
                    is_active = findViewById<Switch>(R.id.switchEnable).isChecked,
                    is_paid = !findViewById<Switch>(R.id.switchFree).isChecked,
                )
            }
            // Sits inside the try so that a parse failure above skips the Firestore write
            // entirely.
            saveVideo(video!!)
        } catch (e: NumberFormatException) {
            showToast("Order By Must Be a Valid Number")
            return
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 2) {
            val uri = intent?.data
            // A result without data leaves any earlier pickedUri in place.
            if (uri != null) {
                pickedUri = uri
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_video)
        if (!AppUtils.isAdmin) {
            finish()
        }
        storage = FirebaseStorage.getInstance()
        storageRef = storage.reference
        setupSaveButton()
        // The write path needs both ids; the blank check below closes the screen when either is
        // empty.
        setId = intent?.getStringExtra("SET_ID")!!
        categoryId = intent?.getStringExtra("CAT_ID")!!
        // The free/paid switch can be changed only when IS_PAID is true; a missing extra defaults
        // to true.
        findViewById<Switch>(R.id.switchFree).isEnabled = intent?.getBooleanExtra("IS_PAID", true)!!
        if (setId.isBlank() || categoryId.isBlank()) {
            showToast("Unable to get Data")
            finish()
        }
        video = intent?.getParcelableExtra("VIDEO_MODEL")
        // Only a model that already has a Firestore id counts as editing; a model without one
        // keeps an empty form and a hidden delete icon.
        if (video?.video_id != null) {
            populateFields()
            findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
                showDeleteDialog()
            }
        } else {
            findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
        }
        // The notification text field is shown only while notifications are switched on.
        findViewById<Switch>(R.id.switchNotification).setOnCheckedChangeListener { button, b ->
            findViewById<TextInputEditText>(R.id.inputNotificationText).visibility =
                if (b) View.VISIBLE else View.GONE
        }
    }
}
