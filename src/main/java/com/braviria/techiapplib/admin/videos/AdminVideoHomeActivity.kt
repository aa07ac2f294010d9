/*
 * Edits one video document in Firestore, in "data_demo_videos" or "home_videos_v2" depending on
 * the IS_DEMO extra. A VideoModel passed as "Home_Banner" fills in the form. The title comes back
 * as HTML from an editor activity (request 1), and a new thumbnail is chosen with the document
 * picker (request 2). The upload button either saves straight away with the existing thumb_url or
 * first uploads the picked image to Firebase Storage. Both paths then go through validateInputs to
 * saveVideo. The callbacks share video, imageUri, htmlText and isDemo, and these decide which path
 * runs and which collection is written.
 */
package com.braviria.techiapplib.admin.videos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.htmlEdiotr.BraviRiaHtmlEditorActivity
import com.braviria.techiapplib.models.pdf.VideoModel
import com.braviria.techiapplib.util.DateUtils
import com.braviria.techiapplib.util.AppUtils

class AdminVideoHomeActivity : BaseActivity() {

    /**
     * Null when a new video is being created. It is set once in onCreate from the "Home_Banner"
     * extra.
     */
    private var video: VideoModel? = null
    private lateinit var storage: FirebaseStorage
    private lateinit var storageRef: StorageReference
    /**
     * Chooses the collection for both save and delete, so a demo video is never written to or
     * deleted from the home collection.
     */
    private var isDemo = false

    private fun deleteVideo() {
        // A new video has no id yet, so delete does nothing.
        if (video?.video_id == null) {
            return
        }
        showProgress()
        // Deletes the document named by the loaded model's video_id, not by the id currently typed
        // in the form.
        FirebaseFirestore.getInstance().collection(if (isDemo) "data_demo_videos" else "home_videos_v2").document(video?.video_id!!)
            .delete()
            .addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(result: Void?) {
                    Toast.makeText(this@AdminVideoHomeActivity, " Deleted Successfully", Toast.LENGTH_SHORT).show()
                    dismissProgress()
                    finish()
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: Exception) {
                    Toast.makeText(this@AdminVideoHomeActivity, "Fail" + exception.localizedMessage, Toast.LENGTH_SHORT).show()
                    dismissProgress()
                }
            })


    }

    private fun populateFields() {
        // The prefill needs a loaded model with a non-null title, video_id and is_live, because
        // each is read with !!.
        video?.let {

            // htmlText keeps the raw HTML for saving and for the editor, while the title field
            // shows the rendered text.
            htmlText = video?.title!!
            findViewById<TextInputEditText>(R.id.inputOffer).setText(video?.sticker)
            findViewById<TextInputEditText>(R.id.et_div_title).setText(Html.fromHtml(video?.title))
            // Shown as text and turned back into an Int with toInt when saving, so "3" round-trips
            // as 3.
            findViewById<TextInputEditText>(R.id.inputIndex).setText(video?.order_by.toString())
            findViewById<TextInputEditText>(R.id.inputVideoId).setText(video?.video_id!!)
            findViewById<Switch>(R.id.switchLive).isChecked = video?.is_live!!
            val requestManager = Glide.with(applicationContext)
            // Only the stored URL is shown here and imageUri stays null, so the upload button can
            // save with the existing thumb_url without uploading again.
            requestManager.load(video?.thumb_url).into(findViewById<ImageView>(R.id.iv_div_image))

        }
    }

    /**
     * Set only by the picker result. Once it is non-null, the next save uploads this image as a
     * new thumbnail.
     */
    private var imageUri: Uri? = null

    // Reports the first blank required field; otherwise saves the video under its video id.
    private fun validateInputs(
        cat_id: String,
        htmlText: String,
        video_id: String,
        sticker: String,
        thumbUrl: String,
        order_by: String
    ) {
        // Title, image URL and video id are checked in that order, and only the first blank one is
        // reported. cat_id and sticker are not checked; an order that is not a number ends in the
        // catch, and nothing is saved.
        try {
            val message: String
            if (htmlText.isBlank()) {
                message = "title is blank"
            } else if (thumbUrl.isBlank()) {
                message = "Image URL is blank"
            } else if (video_id.isBlank()) {
                message = "Video Id is blank"
            } else {
                // order_by.toInt() runs before saveVideo is called, so "3a" throws into the catch
                // below and nothing is written. copy changes only title, sticker, thumb_url,
                // is_live and order_by, and the other fields come from the loaded model or the
                // VideoModel defaults.
                return saveVideo(video_id, (video ?: VideoModel(video_url = video_id)).copy(title = htmlText, sticker = sticker, thumb_url = thumbUrl, is_live = findViewById<Switch>(R.id.switchLive).isChecked, order_by = order_by.toInt()))
            }
            // Reached only when one of the three checked fields is blank.
            showToast(message)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            showToast("Order is not a number")
        }
    }

    // The document id is the video id, which delete and the lists read back as video_id. A new
    // video also plays from video_url, which the home tab reads; an edited one keeps its own.
    private fun saveVideo(videoId: String, model: VideoModel) {
        showProgress()
        // set replaces the whole document with this id. If the video id in the form was changed, a
        // separate document is written.
        FirebaseFirestore.getInstance().collection(if (isDemo) "data_demo_videos" else "home_videos_v2").document(videoId)
            .set(model)
            .addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(result: Void?) {
                    Toast.makeText(this@AdminVideoHomeActivity, "Your Set Data Saved Successfully", Toast.LENGTH_SHORT).show()
                    dismissProgress()
                    finish()
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: Exception) {
                    Toast.makeText(this@AdminVideoHomeActivity, "Fail" + exception.localizedMessage, Toast.LENGTH_SHORT).show()
                    dismissProgress()
                }
            })
    }

    /**
     * element is the storage file name. A loaded video passes its video_id, and a new one passes
     * null.
     */
    private fun uploadThumbnail(element: String?) {
        if (imageUri == null) {
            showToast("Select IMAGE TO Upload")
            return
        }
        // A new video gets "CAT_" plus the current time in this pattern as its file name.
        var thumb: String = "CAT_" + DateUtils.helper.currentDateTime("dd_MMM_yyyy_hh_mm_ss")
        if (!element.isNullOrBlank()) {
            // A loaded video reuses its video_id as the name, so uploading again writes to the
            // same storage path.
            thumb = element
        }
        showProgress()
        val riversRef: StorageReference = storageRef.child("study_material/images/home_images_videos/" + thumb)
        val uploadTask: UploadTask = riversRef.putBytes(AppUtils.compressImage(imageUri!!, applicationContext, 1200, 100))

        // A failed upload rethrows its exception, so urlTask fails with it. A successful upload
        // chains to fetching the download URL.
        val urlTask = uploadTask.continueWithTask { task ->
            if (!task.isSuccessful) {
                task.exception?.let {
                    throw it
                }
            }
            riversRef.downloadUrl
        }
        urlTask.addOnCompleteListener(object : OnCompleteListener<Uri> {
            override fun onComplete(task: Task<Uri>) {
                if (task.isSuccessful) {
                    var downloadUri: Uri? = task.result
                    showToast("Uploading Success" + downloadUri)

                    // The download URL becomes thumb_url, and the title comes from htmlText rather
                    // than the field's rendered text.
                    validateInputs(
                        thumb,
                        htmlText,
                        findViewById<TextInputEditText>(R.id.inputVideoId).text.toString(),
                        findViewById<TextInputEditText>(R.id.inputOffer).text.toString(),
                        downloadUri.toString(),
                        findViewById<TextInputEditText>(R.id.inputIndex).text.toString(),
                    )
                } else {
                    showToast("Uploading Failed" + task.exception)
                }
                // Runs for success and failure alike, because onComplete fires for both.
                dismissProgress()
            }
        })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: Exception) {
                    showToast("Uploading Failed" + exception)
                }
            })
    }

    private var htmlText: String = ""

    /**
     * Text that is only whitespace counts as empty, and the upload button then does nothing.
     */
    private fun hasHtmlText(): Boolean {
        return htmlText.trim().isNotEmpty()
    }

    fun pickImage() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // Request code 2 is handled as the picker in onActivityResult, and 1 is the HTML editor.
        startActivityForResult(intent, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A canceled or blank editor result leaves the previous title and htmlText unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val resultText = intent?.getStringExtra("HTML_TXT")
            if (!resultText.isNullOrBlank()) {
                this.htmlText = resultText.toString()
                findViewById<TextInputEditText>(R.id.et_div_title).setText(Html.fromHtml(resultText))
            }
        } else if (requestCode == 2) {
            if (intent == null) {
                return
            }
            // The picked image comes back as a URI in the result intent.
            if (intent.data != null) {
                imageUri = intent.data
                val requestManager = Glide.with(applicationContext)
                requestManager.load(imageUri)
                    .into(findViewById<ImageView>(R.id.iv_div_image))
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.admin_layout_video_home)
        // When the extra is missing, this defaults to false, which means "home_videos_v2".
        isDemo = intent.getBooleanExtra("IS_DEMO", false)
        this.video = intent.getParcelableExtra<VideoModel>("Home_Banner")

        // finish does not stop onCreate, so the listeners below are still set before the activity
        // closes.
        if (!AppUtils.isAdmin) {
            finish()
        }
        storage = FirebaseStorage.getInstance()
        storageRef = storage.reference

        findViewById<View>(R.id.btn_div_upload).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no picked image and an existing thumb_url, the video is saved directly with
                // that URL. Otherwise the image is uploaded, and a new video with no picked image
                // stops at the "Select IMAGE TO Upload" toast.
                if (hasHtmlText()) {
                    if (imageUri == null) {
                        if (!video?.thumb_url.isNullOrEmpty()) {
                            validateInputs(
                                video?.video_id!!,
                                htmlText,
                                findViewById<TextInputEditText>(R.id.inputVideoId).text.toString(),
                                findViewById<TextInputEditText>(R.id.inputOffer).text.toString(),
                                video?.thumb_url!!,
                                findViewById<TextInputEditText>(R.id.inputIndex).text.toString(),
                            )
                            return
                        }
                    }

                    // A null id, as for a new video, makes uploadThumbnail name the file with the
                    // timestamp.
                    uploadThumbnail(video?.video_id)
                }
            }
        })

        findViewById<View>(R.id.btn_div_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                deleteVideo()
            }
        })

        findViewById<ImageView>(R.id.iv_div_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pickImage()
            }
        })



        // Opens the editor with the current raw HTML. The edited text comes back through request
        // code 1.
        findViewById<TextInputEditText>(R.id.et_div_title).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mIntent: Intent = Intent(applicationContext, BraviRiaHtmlEditorActivity::class.java)
                mIntent.putExtra("HTML_TXT", htmlText)
                startActivityForResult(mIntent, 1)
            }
        })

        // Runs after the listeners are set, and only fills the form when a video was passed in.
        populateFields()
    }

}
