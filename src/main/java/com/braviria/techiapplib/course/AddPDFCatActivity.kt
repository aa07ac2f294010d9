package com.braviria.techiapplib.course

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.htmlEdiotr.BraviRiaHtmlEditorActivity
import com.braviria.techiapplib.models.pdf.PdfCatModel
import com.braviria.techiapplib.models.testModel.SetsDataTest
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.DateUtils

/**
 * Activity for adding or editing a PDF category.
 *
 * This activity:
 * - Allows users to create or edit a PDF category.
 * - Uploads a thumbnail image for the PDF category.
 * - Saves category details and associates them with a specific set ID.
 * - Provides options for deleting a category.
 *
 * It extends [BaseActivity].
 *
 * Dependencies:
 * - [FirebaseFirestore] for storing category data.
 * - [FirebaseStorage] for uploading thumbnails.
 * - [AppUtils] for image processing.
 * - [DateUtils] for generating timestamps.
 */
class AddPDFCatActivity : BaseActivity() {

    /** Firebase Storage instance for uploading thumbnails. */
    private lateinit var storage: FirebaseStorage

    /** Reference to the Firebase storage bucket. */
    private lateinit var storageRef: StorageReference

    /** URI of the selected thumbnail image. */
    private var selectedFileUri: Uri? = null

    /** Model representing the PDF category being edited (if applicable). */
    private var pdfCatModel: PdfCatModel? = null

    /** List of test sets available for selection. */
    lateinit var setDataList: ArrayList<SetsDataTest>

    /** Selected set ID from the spinner. */
    private var selectedSetId = 0

    /** The test set ID to which the category belongs. */
    private var setId: String = ""

    /** HTML content of the category title. */
    private var htmlText = ""

    /**
     * Called when the activity is first created.
     *
     * This method:
     * - Sets up the content view.
     * - Initializes Firebase Storage.
     * - Sets up UI listeners.
     * - Loads PDF category details if editing an existing entry.
     *
     * @param savedInstanceState A Bundle containing the activity's previously saved state, or null if none exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_pdf_category)

        if (!AppUtils.isAdmin) {
            finish()
        }
        setDataList = ArrayList()

        // Initialize Firebase Storage
        storage = FirebaseStorage.getInstance()
        storageRef = storage.reference

        // Set up event listeners
        setupListeners()

        // Load category data if editing an existing entry
        pdfCatModel = intent.getParcelableExtra<PdfCatModel>("MODEL_CAT")
        // SET_ID must be in the intent: a missing extra throws, and a blank one shows a toast.
        setId = intent.getStringExtra("SET_ID")!!
        if (setId.isBlank()) {
            showToast("Unable to get Data")
            finish()
        }

        // Show delete button if editing an existing category
        val isShowDeleteButton = pdfCatModel != null
        if (isShowDeleteButton) populateFields()
        findViewById<ImageView>(R.id.ivDelete).visibility = if (isShowDeleteButton) View.VISIBLE else View.GONE
        // Handle title field click
        findViewById<TextInputEditText>(R.id.etTitleCat).setOnClickListener {
            val intent = Intent(applicationContext, BraviRiaHtmlEditorActivity::class.java)
            intent.putExtra("HTML_TXT", htmlText)
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(intent, 1)
        }
    }

    /**
     * Handles the result of activities launched for results.
     *
     * @param requestCode The request code identifying the operation.
     * @param resultCode The result returned from the activity.
     * @param data The intent containing any returned data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // Handle results from the HTML editor activity
            requestCode == 1 && resultCode == RESULT_OK -> {
                val htmlTxt = data?.getStringExtra("HTML_TXT")

                // A blank result from the editor is ignored, so the earlier title stays.
                if (!htmlTxt.isNullOrBlank()) {
                    this.htmlText = htmlTxt
                    findViewById<TextInputEditText>(R.id.etTitleCat).setText(Html.fromHtml(htmlText))
                }
            }
            // Handle results from the file picker activity
            requestCode == 2 -> {
                // A null intent or URI leaves any earlier selection in place.
                data?.let {
                    val fileUri = it.data
                    if (fileUri != null) {
                        selectedFileUri = fileUri
                    }
                }
            }
        }
    }

    /**
     * Populates the UI fields with the existing category data.
     */
    private fun populateFields() {
        findViewById<TextInputEditText>(R.id.etTitleCat).setText(Html.fromHtml(pdfCatModel?.title))
        // htmlText keeps the raw HTML while the field shows rendered text. Saves always use
        // htmlText, never the field's text. title must be non-null here.
        htmlText = pdfCatModel?.title!!

        // is_active must be non-null on an edited model.
        findViewById<Switch>(R.id.switchEnable).isChecked = pdfCatModel?.is_active!!
        findViewById<TextInputEditText>(R.id.inputOrderBy).setText(pdfCatModel?.order_by.toString())
    }

    /**
     * Sets up UI listeners for various actions.
     */
    fun setupListeners() {
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            showDeleteDialog()
        }
        findViewById<Button>(R.id.btnBrowseThumbnail).setOnClickListener {
            openFilePicker()
        }

        findViewById<Button>(R.id.btnSaveCatData).setOnClickListener {
            // A new category always goes through the upload, which refuses to continue without a
            // picked image. An edit with no new image keeps the stored image_url.
            if (pdfCatModel == null) {
                uploadThumbnail(null)
            } else if (selectedFileUri == null) {
                saveCategory(
                    pdfCatModel!!.image_url,
                    pdfCatModel!!.documentId
                )
            } else uploadThumbnail(pdfCatModel?.documentId)
        }

        val setListDropDown = findViewById<Spinner>(R.id.spinnerTest)
        setListDropDown.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                if (setDataList.isNotEmpty()) {
                    // Position 0 stands for "no set" and gives 0. Other positions index
                    // setDataList directly, so list index i must match spinner row i.
                    selectedSetId = if (position == 0) {
                        0
                    } else {
                        setDataList[position].id
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                selectedSetId = 0
            }
        }
    }

    /**
     * Opens a file picker to select an image for the category thumbnail.
     */
    fun openFilePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // Request code 2 is matched in onActivityResult.
        startActivityForResult(intent, 2)
    }

    /**
     * Uploads the selected thumbnail image to Firebase Storage and then saves the category.
     *
     * @param uid The UID of the existing category (if applicable), used as the thumbnail name.
     */
    fun uploadThumbnail(uid: String?) {
        if (selectedFileUri != null) {
            // When editing, the thumbnail goes under the category's documentId, so a new image
            // overwrites the old one at the same path. New categories get a name built from the
            // current time.
            val fileName = if (uid.isNullOrBlank()) {
                "CAT_" + DateUtils.currentDateTime("dd_MMM_yyyy_hh_mm_ss")
            } else uid
            showProgress()
            val pdfStorageRef = storageRef.child("study_material/images/cat_thumb/$fileName")
            // The picked image is read, scaled and compressed into bytes before upload; the raw
            // file is never sent.
            val uploadTask =
                pdfStorageRef.putBytes(
                    AppUtils.getScaledCompressedResource(
                        selectedFileUri!!,
                        applicationContext,
                        400,
                        90
                    )
                )
            // The continuation passes an upload failure on to the listener; on success,
            // task.result is the file's download URL, not the upload snapshot.
            uploadTask.continueWithTask(DownloadUrlContinuation(pdfStorageRef))
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val uri = task.result
                        showToast("Uploading Success$uri")
                        saveCategory(uri.toString(), fileName)
                    } else {
                        showToast("Uploading Failed" + task.exception)
                    }
                    dismissProgress()
                }
        } else {
            showToast("Select PDF TO Upload")
        }
    }

    /**
     * Saves the category details to Firestore.
     *
     * @param downloadableUrl The URL of the uploaded thumbnail image.
     * @param docUid The document UID or thumbnail name (not used when saving).
     */
    private fun saveCategory(downloadableUrl: String?, docUid: String?) {
        val msg = when {
            // A blank title stops the save before any order value is read.
            htmlText.isBlank() -> "Text is Empty"

            else -> {
                try {
                    if (pdfCatModel != null) {
                        pdfCatModel?.title = htmlText
                        pdfCatModel?.image_url = downloadableUrl
                        pdfCatModel?.is_active = findViewById<Switch>(R.id.switchEnable).isChecked
                        // toInt() throws on empty or non-numeric text, and the catch below turns
                        // that into a message. When editing, title and image_url are already
                        // changed on the model by then.
                        pdfCatModel?.order_by = findViewById<TextInputEditText>(R.id.inputOrderBy).text.toString().toInt()
                    } else {
                        pdfCatModel = PdfCatModel(
                            title = htmlText,
                            image_url = downloadableUrl,
                            is_active = findViewById<Switch>(R.id.switchEnable).isChecked,
                            order_by = findViewById<TextInputEditText>(R.id.inputOrderBy).text.toString().toInt()
                        )
                    }
                    pdfCatModel?.let { saveModel(it) }
                    // Skips the toast below; saveModel reports success or failure itself.
                    return
                }
                catch (e : NumberFormatException) {
                    "Order By Must Be a Valid Number"
                }
            }
        }
        showToast(msg)
    }

    /**
     * Saves the PDF category model to Firestore.
     *
     * @param model The [PdfCatModel] to be saved.
     */
    private fun saveModel(model: PdfCatModel) {
        showProgress()
        // With no documentId, document() makes a new random id. Otherwise set() replaces the whole
        // existing document.
        val task =
            if (model.documentId.isNullOrEmpty()) FirebaseFirestore.getInstance()
                .collection("courses_v2").document(setId)
                .collection("category").document()
                .set(model)
            else FirebaseFirestore.getInstance().collection("courses_v2").document(setId)
                .collection("category").document(model.documentId)
                .set(model)
        task.addOnSuccessListener(OnSuccessListener {
            Toast.makeText(
                this,
                "Your Set Data Saved Successfully",
                Toast.LENGTH_SHORT
            ).show()
            dismissProgress()
            // Closes only after a successful write. On failure the screen stays open so the save
            // can be tried again.
            finish()
        })
            .addOnFailureListener { e -> Toast.makeText(this, "Fail" + e.localizedMessage, Toast.LENGTH_SHORT).show()
                dismissProgress()
            }
    }

    /**
     * Displays a confirmation dialog before deleting a category.
     */
    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Delete This PDF")
        builder.setMessage("Are You Want To Sure Delete This PDF Data?")
        builder.setPositiveButton("Delete") { _, _ -> deletePdf() }

        builder.setNegativeButton("Cancel", NoOpCancelListener)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Deletes the category from Firestore.
     */
    private fun deletePdf() {
        // Without a documentId there is nothing stored to delete, so nothing happens.
        if (pdfCatModel?.documentId != null) {
            showProgress()
            FirebaseFirestore.getInstance().collection("courses_v2").document(setId)
                .collection("category").document(pdfCatModel?.documentId!!)
                .delete()
                .addOnSuccessListener {
                    Toast.makeText(
                        this,
                        "Your PDF Delete Successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                    dismissProgress()
                    finish()
                }
                .addOnFailureListener { e ->
                    Toast.makeText(
                        this,
                        "Fail" + e.localizedMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                    dismissProgress()
                }
        }
    }
}
