/*
 * Lets an admin create, edit or delete a PDF set document in the Firestore collection courses_v2,
 * along with an uploaded thumbnail image. onCreate reads an optional PdfSetModel from the intent
 * extra MODEL_SET. When a model is present, the form is filled and the delete icon is shown;
 * otherwise the screen starts empty for a new set. The title is edited in a separate HTML editor
 * screen (request code 1) and kept as raw HTML in title, while the thumbnail is picked with the
 * document picker (request code 2) and kept in pdfUri. The save button runs uploadThumbnail when a
 * new image was picked, then buildAndSave to validate, then saveSet to write, and the screen
 * closes on success.
 */
package com.braviria.techiapplib.course

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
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
import com.braviria.techiapplib.models.pdf.PdfSetModel
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.DateUtils

class AddPDFSetActivity : BaseActivity() {

    /**
     * The set being edited, or null when creating; its id and image_url are reused on save, so an
     * edit overwrites the same document.
     */
    private var model: PdfSetModel? = null
    private lateinit var storageRef: StorageReference
    private lateinit var storage: FirebaseStorage
    /**
     * Content URI of the picked thumbnail image, despite the name; it stays null until the picker
     * returns, and a non-null value makes the save upload a fresh image.
     */
    private var pdfUri: Uri? = null
    /**
     * Raw HTML of the title as returned by the editor; buildAndSave checks this value, not the
     * rendered text shown in inputTitle.
     */
    private var title: String = ""

    /**
     * Deletes the Firestore document named by the model's id and does nothing when there is no
     * model or no id. On success the screen closes; on failure it stays open and shows the error.
     */
    private fun deleteSet() {
        model?.let {
            it.id?.let {id->
                showProgress()
                FirebaseFirestore.getInstance().collection("courses_v2")
                    .document(id).delete().addOnSuccessListener(object : OnSuccessListener<Void> {
                        override fun onSuccess(aVoid: Void?) {
                            Toast.makeText(
                                this@AddPDFSetActivity,
                                "Your PDF Delete Successfully",
                                Toast.LENGTH_SHORT
                            ).show()
                            dismissProgress()
                            finish()
                        }
                    }).addOnFailureListener(object : OnFailureListener {
                        override fun onFailure(e: Exception) {
                            Toast.makeText(
                                this@AddPDFSetActivity,
                                "Fail" + e.localizedMessage,
                                Toast.LENGTH_SHORT
                            ).show()
                            dismissProgress()
                        }

                    })
            }
        }
    }

    private fun populateFields() {
        findViewById<TextInputEditText>(R.id.inputTitle).setText(
            Html.fromHtml(
                model?.title
            )
        )
        // Copying the stored title here is what lets an unchanged title pass the blank check in
        // buildAndSave.
        title = model?.title!!
        findViewById<Switch>(R.id.switchPaid).apply {
            // Listeners are already attached, so changing this switch also runs the visibility
            // listener; the explicit visibility set further down covers the case where the state
            // does not change.
            isChecked = model?.is_paid!!
        }
        findViewById<Switch>(R.id.switchEnable).isChecked = model?.is_active!!
        findViewById<TextInputEditText>(R.id.inputMRP).setText(
            model?.price.toString()
        )
        findViewById<TextInputEditText>(R.id.inputPriceDiscount).setText(
            model?.special_price.toString()
        )
        findViewById<TextInputEditText>(R.id.inputOrderBy).setText(
            model?.order_by.toString()
        )

        var visible = if(model?.is_paid!!) View.VISIBLE else View.GONE
        findViewById<View>(R.id.inputMRP).visibility = visible
        findViewById<View>(R.id.inputPriceDiscount).visibility = visible

    }

    private fun saveSet(newSet: PdfSetModel) {
        showProgress()
        // set replaces the whole document at newSet.id, so the same call serves both a new set and
        // an edit.
        FirebaseFirestore.getInstance().collection("courses_v2").document(newSet.id).set(newSet)
            .addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(p0: Void?) {
                    Toast.makeText(
                        this@AddPDFSetActivity,
                        "Your Set Data Saved Successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                    dismissProgress()
                    finish()
                }
            }).addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: java.lang.Exception) {
                    Toast.makeText(
                        this@AddPDFSetActivity,
                        "Fail" + e.localizedMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                    dismissProgress()
                }

            })
    }

    /**
     * Deletion only runs after the user confirms; Cancel uses the shared no-op listener, and the
     * dialog closes either way.
     */
    private fun confirmDelete() {
        val builder =
            AlertDialog.Builder(this)
        builder.setTitle("Delete This PDF")
        builder.setMessage("Are You Want To Sure Delete This PDF Data?")
        builder.setPositiveButton(
            "Delete"
        ) { dialogInterface, i -> deleteSet() }
        builder.setNegativeButton(
            "Cancel", NoOpClickListener
        )
        val dialog: AlertDialog = builder.create()
        dialog.show()

    }

    fun setupListeners() {
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            confirmDelete()
        }
        findViewById<Switch>(R.id.switchPaid).setOnCheckedChangeListener { _, isChecked ->
            val visibility = if (isChecked) View.VISIBLE else View.GONE
            findViewById<View>(R.id.inputMRP).visibility = visibility
            findViewById<View>(R.id.inputPriceDiscount).visibility = visibility
        }
        findViewById<Button>(R.id.choose_image).setOnClickListener {
            pickImage()
        }
        // There are three cases. An edit with no new image keeps the stored image_url and id. An
        // edit with a new image uploads it under the existing id. A new set must upload an image,
        // and its id comes from the upload file name.
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            model?.let {
                if (pdfUri == null) {
                    buildAndSave(it.image_url,it.id)
                } else {
                    uploadThumbnail(it.id)
                }
            }?:kotlin.run {
                uploadThumbnail(null)
            }
        }

    }

    fun pickImage() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*" // Set to "image/*" for all image types
        // Request code 2 is what onActivityResult matches to store the picked URI.
        startActivityForResult(intent, 2)
    }

    /**
     * pdfUrl becomes the image URL and pdfId the document id of the saved model.
     */
    fun buildAndSave(pdfUrl: String, pdfId: String) {
        val isPaid = findViewById<Switch>(R.id.switchPaid).isChecked
        // An unpaid set skips the price inputs and saves 0.0 for both prices, whatever the hidden
        // inputs contain.
        var mrpText = "0"
        var discountText = "0"

        // Validate price fields if the course is paid
        if (isPaid) {
            mrpText = findViewById<TextInputEditText>(R.id.inputMRP).text.toString()
            discountText = findViewById<TextInputEditText>(R.id.inputPriceDiscount).text.toString()

            // For example, a paid set with MRP 499 and an empty discount stops here with a toast,
            // and nothing is saved.
            if (mrpText.isBlank() || discountText.isBlank()) {
                showToast("Price Of Paid Course Not To Be Blank")
                return
            }
        }

        // Ensure that the title is not blank
        if (title.isBlank()) {
            showToast("title is blank")
            return
        }

        // Any invalid number, including the prices, is reported as an order-by error
        try {
            // Parse price and special price
            val mrp = mrpText.toDouble()
            val price = discountText.toDouble()

            // Get the is_active state
            val isActive = findViewById<Switch>(R.id.switchEnable).isChecked

            // An order value of "abc" or an empty field throws here and ends in the toast below;
            // so does a price such as "4.9.9".
            val orderBy =
                findViewById<TextInputEditText>(R.id.inputOrderBy).text.toString().toInt()

            // Build the model
            val model = PdfSetModel(
                title,
                pdfUrl,
                pdfId,
                mrp,
                price,
                isPaid,
                isActive,
                orderBy
            )
            saveSet(model)
        } catch (e: NumberFormatException) {
            showToast("Order By Must Be a Valid Number")
        }
    }


    /**
     * element is the existing set id or null. Reusing it as the file name makes a re-upload
     * replace the same storage object and keeps the document id stable, while a new set gets SET_
     * followed by the current date and time.
     */
    fun uploadThumbnail(element: String?) {
        pdfUri?.let {
            var fileName = "SET_" + DateUtils.helper.currentDateTime("dd_MMM_yyyy_hh_mm_ss")
            if (!element.isNullOrBlank()) {
                fileName = element
            }
            showProgress()
            val photoRef =
                storageRef.child("study_material/images/set_thumb/" + fileName)
            // The picked image is compressed by AppUtils.compressImage before upload, then
            // DownloadUrlContinuation turns the upload into a Task<Uri>; only a successful result
            // reaches buildAndSave.
            photoRef.putBytes(
                AppUtils.compressImage(
                    it,
                    applicationContext,
                    400,
                    90
                )
            ).continueWithTask(DownloadUrlContinuation(photoRef)).addOnCompleteListener { task: Task<Uri> ->
                if (task.isSuccessful) {
                    val downloadUri = task.result
                    dismissProgress()
                    showToast("Uploading Success$downloadUri")
                    // The file name doubles as the document id passed to buildAndSave.
                    buildAndSave("$downloadUri",fileName)
                } else {
                    showToast("Uploading Failed" + task.exception)
                    dismissProgress()
                }
            }

        }?:kotlin.run {
            // Reached when no image has been picked, which means a new set cannot be saved without
            // one.
            showToast("Select PDF TO Upload")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An editor result only counts when the user confirmed and returned non-blank HTML; the
        // raw HTML goes to title and its rendered form to the input.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            data?.getStringExtra("HTML_TXT")?.let {
                if (!it.isBlank()) {
                    title = it
                    findViewById<TextInputEditText>(R.id.inputTitle).setText(
                        Html.fromHtml(
                            it
                        )
                    )
                }
            }
        } else if (requestCode == 2 && data != null) {
            // This branch checks only that data is present, not resultCode; a returned URI
            // replaces any earlier pick.
            data.data?.let {uri ->
                pdfUri = uri
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_pdf_set)
        // finish() does not return from onCreate, so the rest of the setup still runs for this
        // instance.
        if (!AppUtils.isAdmin) {
            finish()
        }
        model = intent.getParcelableExtra("MODEL_SET")
        storage = FirebaseStorage.getInstance()
        storageRef = storage.reference
        // Listeners are attached before populateFields, so the paid switch listener is live when
        // the stored state is applied.
        setupListeners()
        model?.let {
            findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE

            populateFields()

        } ?: kotlin.run {
            findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE

        }


        // Tapping the title opens the HTML editor seeded with the current raw title, using request
        // code 1.
        findViewById<TextInputEditText>(R.id.inputTitle).setOnClickListener {
            val intent =
                Intent(applicationContext, BraviRiaHtmlEditorActivity::class.java)
            intent.putExtra("HTML_TXT", title)
            startActivityForResult(intent, 1)
        }
    }
}
