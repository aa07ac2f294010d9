/*
 * Edits or creates a banner document in the Firestore collection data_selections_banner, with its
 * image kept in Firebase Storage. The banner arrives as the Home_Banner extra, and populateFields
 * copies it into the form. The title's raw HTML lives in htmlText, filled from the model or from
 * the HTML editor's result. On submit the stored image URL is reused when no new image was picked.
 * Otherwise uploadImage sends the picked image, UploadContinuation turns the upload into a
 * download URL, and validateAndSave checks the fields before saveBanner writes the document and
 * closes the screen.
 */
package com.braviria.techiapplib.admin.selections

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.htmlEdiotr.BraviRiaHtmlEditorActivity
import com.braviria.techiapplib.models.admin.HomeBannerModel
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.DateUtils

class AdminSelectionsBannerActivity : BaseActivity() {

    /**
     * Null when opened without the extra; then every submit goes through uploadImage with a
     * timestamp-based name as the id.
     */
    private var banner: HomeBannerModel? = null
    /**
     * Set only by the picker result (request code 2); non-null means the next submit uploads a new
     * image.
     */
    private var selectedImageUri: Uri? = null

    private lateinit var storage: FirebaseStorage
    private lateinit var storageRef: StorageReference
    /**
     * Raw HTML of the title; et_title shows only its rendered form, so this field, not the view
     * text, is what gets saved and sent back to the editor.
     */
    private var htmlText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.admin_selection_banner_view)

        banner = intent.getParcelableExtra("Home_Banner")
        if (!AppUtils.isAdmin) {
            finish()
        }

        storage = FirebaseStorage.getInstance()
        storageRef = storage.reference



        findViewById<Button>(R.id.btnSubmit).setOnClickListener {

            // Submit does nothing without a title, and a new banner has none until the editor
            // returns one.
            if (hasHtmlText()) {
                // Example: a banner with id b1, a stored image URL and no new pick saves straight
                // to document b1 with the old URL. Picking an image instead uploads it under the
                // name b1. An existing image with a null id throws here.
                if (selectedImageUri == null && banner?.image_url?.isNotEmpty() == true) {
                    validateAndSave(
                        banner?.id!!,
                        htmlText,
                        findViewById<TextInputEditText>(R.id.inputOffer).text.toString(),
                        banner?.image_url!!,
                        findViewById<TextInputEditText>(R.id.inputIndex).text.toString()
                    )
                } else {
                    uploadImage(banner?.id)
                }

            }

        }

        findViewById<ImageView>(R.id.iv_delete_set).setOnClickListener {
            deleteBanner()
        }
        findViewById<ImageView>(R.id.iv_selection_header).setOnClickListener {
            openImagePicker()
        }
        findViewById<TextInputEditText>(R.id.et_title).setOnClickListener {
            val intent = Intent(applicationContext, BraviRiaHtmlEditorActivity::class.java)
            intent.putExtra("HTML_TXT", htmlText)
            // Request code 1 routes the editor's reply to the HTML branch of onActivityResult.
            startActivityForResult(intent, 1)
        }


        populateFields()
    }

    private fun hasHtmlText() = htmlText.trim().isNotEmpty()

    private fun deleteBanner() {
        // Acts only for a loaded banner with an id; the activity closes after a successful delete,
        // while a failure keeps it open and shows the error.
        banner?.let { selected ->
            selected.id?.let {
                showProgress()


                FirebaseFirestore.getInstance().collection("data_selections_banner")
                .document(it).delete().addOnSuccessListener(object : OnSuccessListener<Void> {
                        override fun onSuccess(result: Void?) {
                            Toast.makeText(
                                this@AdminSelectionsBannerActivity,
                                " Deleted Successfully", Toast.LENGTH_SHORT
                            ).show()
                            dismissProgress()
                            finish()
                        }

                    }).addOnFailureListener(object : OnFailureListener {
                        override fun onFailure(exception: Exception) {
                            Toast.makeText(
                                this@AdminSelectionsBannerActivity,
                                "Fail" + exception.localizedMessage, Toast.LENGTH_SHORT
                            ).show()
                            dismissProgress()
                        }

                    })
            }
        }
    }

    private fun populateFields() {

        banner?.let {
            // The title must be non-null here; the raw HTML goes to htmlText while et_title shows
            // the text rendered by Html.fromHtml.
            htmlText = it.title!!
            findViewById<TextInputEditText>(R.id.inputOffer).setText(it.sticker)
            findViewById<TextInputEditText>(R.id.et_title).setText(Html.fromHtml(it.title))
            findViewById<TextInputEditText>(R.id.inputIndex).setText(it.order_by.toString())
            Glide.with(applicationContext).load(it.image_url).into(findViewById<ImageView>(R.id.iv_selection_header))

        }
    }

    private fun saveBanner(banner: HomeBannerModel) {
        showProgress()
        val thisUid = banner.id

        // Both callers reach here through validateAndSave with a non-null id. set() without merge
        // replaces the whole document under that key, so re-saving overwrites every field.
        if (thisUid != null) {
            FirebaseFirestore.getInstance().collection("data_selections_banner")
                .document(thisUid).set(banner).addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(result: Void?) {
                        Toast.makeText(
                            this@AdminSelectionsBannerActivity,
                            "Your Set Data Saved Successfully", Toast.LENGTH_SHORT
                        ).show()
                        dismissProgress()
                        finish()
                    }

                }).addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(exception: Exception) {
                        Toast.makeText(
                            this@AdminSelectionsBannerActivity,
                            "Fail" + exception.localizedMessage, Toast.LENGTH_SHORT
                        ).show()
                        dismissProgress()
                    }

                })
        }
    }

    private fun validateAndSave(
        id: String, htmlText: String, sticker: String, image_url: String,order_by:String
    ) {
        // Checks run in order and only the first failure is reported: a blank title, then a blank
        // image URL, then a non-numeric order.
        var errorMessage = ""
        try {
            when {
                htmlText.isBlank() -> {
                    errorMessage = "title is blank"
                }
                image_url.isBlank() -> {
                    errorMessage = "Image URL is blank"
                }

                else -> {
                    try {
                        // The enable switch is read at save time, not when the form was populated.
                        val isSelected = findViewById<Switch>(R.id.switchEnable).isChecked
                        // Example: order text "3" becomes 3 and the banner is saved; "3a" throws
                        // NumberFormatException here and shows the order message instead.
                        val orderBy = order_by.toInt()
                        saveBanner(HomeBannerModel(id, htmlText, sticker, image_url,isSelected,orderBy))
                        // Returning skips the toast below; saveBanner reports its own outcome.
                        return
                    } catch (e: NumberFormatException) {
                        errorMessage = "Order By Must Be a Valid Number"
                    }
                }
            }
            showToast(errorMessage)
        } catch (ne: NumberFormatException) {
            ne.printStackTrace()
        }
    }

    fun openImagePicker() {
        // Opens the system document picker, limited to openable images; its result comes back with
        // request code 2.
        val intent2 = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }
        startActivityForResult(intent2, 2)
    }

    private fun uploadImage(element: String?) {
        // Without a picked image nothing is uploaded, and the elvis branch at the end only shows a
        // toast.
        selectedImageUri?.let { uri ->

            // Create a storage reference from our app
            var imageName = "CAT_" + DateUtils.helper.currentDateTime("dd_MMM_yyyy_hh_mm_ss")
            // A non-blank banner id replaces the timestamp name, so re-uploading for an existing
            // banner writes over the same storage object.
            if (!element.isNullOrBlank())
                imageName = element

            showProgress()
            val fileRef = storageRef.child(
                "study_material/images/home_images_banner/$imageName"
            )

            // The picked image is compressed through AppUtils.compressImage and uploaded as a byte
            // array rather than streamed from the URI.
            val uploadTask =
                fileRef.putBytes(AppUtils.compressImage(uri, applicationContext,1200,100))

            // Chains the upload to a download URL lookup; a failed upload fails urlTask with the
            // upload's exception.
            val urlTask = uploadTask.continueWithTask(UploadContinuation(fileRef))

            urlTask.addOnCompleteListener(object : OnCompleteListener<Uri> {
                override fun onComplete(task: Task<Uri>) {
                    if (task.isSuccessful) {
                        val downloadUri = task.result
                        showToast("Uploading Success" + downloadUri)
                        // imageName becomes the document id, so a new banner's Firestore key
                        // matches its storage file name.
                        validateAndSave(
                            imageName,
                            htmlText,
                            findViewById<TextInputEditText>(R.id.inputOffer).text.toString(),
                            downloadUri.toString(),
                            findViewById<TextInputEditText>(R.id.inputIndex).text.toString()
                        )

                    } else {
                        // Handle failures
                        showToast("Uploading Failed" + task.exception)
                    }
                    // Runs after either outcome, since the completion listener fires for success
                    // and failure alike.
                    dismissProgress()
                }

            }).addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: java.lang.Exception) {
                    // Handle failures
                    showToast("Uploading Failed" + exception)
                }

            })
        } ?: showToast("Select IMAGE TO Upload")
    }

    @Suppress("deprecation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The editor result is taken only on RESULT_OK with non-blank text; otherwise the previous
        // title is kept.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            val htmlText = data?.getStringExtra("HTML_TXT")
            if (!htmlText.isNullOrBlank()) {
                this.htmlText = htmlText
                findViewById<TextInputEditText>(R.id.et_title).setText(Html.fromHtml(htmlText))
            }
        }
        when (requestCode) {
            // The picked URI is only stored and previewed here; the upload waits for the next
            // submit.
            2 -> if (data != null) {
                data.data?.let {
                    selectedImageUri = it
                    Glide.with(applicationContext).load(it).into(
                        findViewById<ImageView>(
                            R.id.iv_selection_header
                        )
                    )
                }
            }
        }
    }

}
