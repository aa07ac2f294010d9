/*
 * Lets an admin create, edit or delete one PDF record in a course set and category. onCreate reads
 * SET_ID, CAT_ID, IS_PAID and an optional PDF_MODEL from the intent, and when a model is passed it
 * fills the form and shows the delete icon. openPdfPicker and onActivityResult store the chosen
 * file in pdfUri. The save button then either uploads that file and passes its download URL to
 * savePdfRecord, or resaves the existing URL. savePdfRecord checks the form and hands a PdfModel
 * to savePdfModel, which writes it to Firestore and closes the screen on success.
 */
package com.braviria.techiapplib.course

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.models.pdf.PdfModel
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.DateUtils

    class AddPDFActivity : BaseActivity() {
    /**
     * Assigned in onCreate before the click listeners can fire, so uploadPdfFile can use
     * storageRef directly.
     */
    private lateinit var storage:FirebaseStorage
    private lateinit var storageRef: StorageReference
    /**
     * Only onActivityResult sets this; null means no new file was picked, so saving reuses the
     * stored URL when editing or asks for a file when creating.
     */
    private var pdfUri:Uri?=null
    /**
     * Null when creating; when editing, its pdfId serves as both the Storage file name and the
     * Firestore document id.
     */
    private var pdf_model:PdfModel?=null
    /**
     * set_id and cat_id are path segments for every Firestore write and delete, and set_id also
     * names the Storage folder; onCreate finishes when either is blank.
     */
    private var set_id:String= ""
    private var cat_id:String= ""

        // Rethrows a failed upload, otherwise resolves the uploaded file's download URL
        private class DownloadUrlContinuation(private val ref: StorageReference) :
            Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
            /**
             * A failed upload's exception is thrown here, so the chained task fails and onComplete
             * takes its failure branch; on success the returned downloadUrl task supplies the Uri
             * that onComplete reads.
             */
            override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
                if (!task.isSuccessful) {
                    task.exception?.let { throw it }
                }
                return ref.downloadUrl
            }
        }

        /**
         * Used for Cancel; the dialog closes on its own after the click, so nothing else is
         * needed.
         */
        private class NoOpClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // No-op
            }
        }

        /**
         * Does nothing when pdf_model or its pdfId is null; on failure the screen stays open so
         * the user can retry.
         */
        private fun deletePdfData() {
            pdf_model?.let {
                val pdfId = it.pdfId
                pdfId?.let { pid ->
                    showProgress()
                    // This removes only the Firestore document at
                    // courses_v2/{set_id}/category/{cat_id}/pdf/{pid}; no Storage call is
                    // made here.
                    firestore.collection("courses_v2")
                        .document(set_id)
                        .collection("category")
                        .document(cat_id)
                        .collection("pdf")
                        .document(pid)
                        .delete()
                        .addOnSuccessListener(
                            object : OnSuccessListener<Void> {
                                override fun onSuccess(result: Void?) {
                                    Toast
                                        .makeText(
                                            this@AddPDFActivity,
                                            "Your PDF Delete Successfully",
                                            Toast.LENGTH_SHORT,
                                        ).show()
                                    dismissProgress()
                                    finish()
                                }
                            },
                        ).addOnFailureListener(
                            object : OnFailureListener {
                                override fun onFailure(e: Exception) {
                                    Toast
                                        .makeText(
                                            this@AddPDFActivity,
                                            "Fail" + e.localizedMessage,
                                            Toast.LENGTH_SHORT,
                                        ).show()
                                    dismissProgress()
                                }
                            },
                        )
                }
            }
        }

        /**
         * Called only when pdf_model and its pdfId are non-null; is_paid and is_active must also
         * be non-null, since !! throws otherwise.
         */
        private fun populateFields() {
            val etTitle = findViewById<TextInputEditText>(R.id.inputPdfTitle)
            etTitle.setText(pdf_model?.title)

            val etSubtitle = findViewById<TextInputEditText>(R.id.inputPdfSubTitle)
            etSubtitle.setText(pdf_model?.description)

            val swFree = findViewById<Switch>(R.id.switchFree)
            // The switch shows the inverse of is_paid, so a paid PDF (is_paid true) leaves
            // switchFree off; savePdfRecord inverts it back.
            swFree.isChecked = !pdf_model?.is_paid!!

            val swActive = findViewById<Switch>(R.id.switchEnable)
            swActive.isChecked = pdf_model?.is_active!!

            val etOrderBy = findViewById<TextInputEditText>(R.id.inputOrderBy)
            // Written as text and parsed back with toInt in savePdfRecord.
            etOrderBy.setText(pdf_model?.order_by.toString())
        }

        private fun setupClickListeners() {
            findViewById<Button>(R.id.st_m_select).setOnClickListener {
                openPdfPicker()
            }

            // Three cases: editing with no new file resaves model.pdf_url under the same id;
            // editing with a new file uploads it under the existing pdfId; creating uploads under
            // a generated name.
            findViewById<Button>(R.id.st_m_save).setOnClickListener {
                val model = pdf_model
                if (model != null) {
                    if (pdfUri == null) {
                        val url = model.pdf_url
                        val pdfId = model.pdfId
                        savePdfRecord(url, pdfId)
                    } else {
                        uploadPdfFile(model.pdfId)
                    }
                } else {
                    // A blank element makes uploadPdfFile build a timestamped file name.
                    uploadPdfFile("")
                }
            }
        }

        private fun savePdfModel(model: PdfModel) {
            showProgress()
            // Never null on the shown paths, because savePdfRecord always sets pdfId through apply
            // before calling this.
            val pdfId = model.pdfId!!

            // set replaces the whole document, so saving with an existing id overwrites the
            // earlier record instead of adding one.
            firestore.collection("courses_v2")
                .document(set_id)
                .collection("category")
                .document(cat_id)
                .collection("pdf")
                .document(pdfId)
                .set(model)
                .addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(result: Void?) {
                        Toast.makeText(this@AddPDFActivity, "Your PDF Saved Successfully", Toast.LENGTH_SHORT).show()
                        dismissProgress()
                        finish()
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        Toast.makeText(this@AddPDFActivity, "Fail" + e.localizedMessage, Toast.LENGTH_SHORT).show()
                        dismissProgress()
                    }
                })
        }

    /**
     * Reachable only from the delete icon, which onCreate wires up only in edit mode.
     */
    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Delete This PDF")
        builder.setMessage("Are You Want To Sure Delete This PDF Data?")

        // Positive button: Delete
        builder.setPositiveButton("Delete") { _, _ ->
            deletePdfData()
        }

        // Negative button: Cancel
        builder.setNegativeButton("Cancel", NoOpClickListener())

        // Create and show dialog
        val dialog = builder.create()
        dialog.show()
    }
        private fun uploadPdfFile(element: String?) {

            // For a set_id of S1 a new file is named S1_ followed by the dd_MMM_yyyy_hh_mm_ss time
            // and .pdf; when editing, element is the existing pdfId, so the upload replaces the
            // file at that same Storage path.
            pdfUri?.let { uri ->
                val pdf_name = if (element.isNullOrBlank()) set_id+"_"+DateUtils.currentDateTime("dd_MMM_yyyy_hh_mm_ss")+".pdf" else element
                showProgress()
                val ref = storageRef.child("study_material/pdf/$set_id/$pdf_name")
                ref.putFile(uri)
                    .continueWithTask(DownloadUrlContinuation(ref))
                    .addOnCompleteListener(object :OnCompleteListener<Uri>  {
                        override fun onComplete(task: Task<Uri>) {
                            if (task.isSuccessful) {
                                val downloadUrl: Uri? = task.result
                                showToast("Uploading Success" + downloadUrl)
                                // Passing pdf_name as the record id keeps the Storage file name
                                // and the Firestore document id the same.
                                savePdfRecord(downloadUrl.toString(),pdf_name)
                            } else {
                                showToast("Uploading Failed" + task.exception)
                            }
                            // Runs in both branches; savePdfModel shows its own progress again for
                            // the Firestore write.
                            dismissProgress()

                        }
                    })
            }?: run{
                // Reached when no file has been picked since the screen opened.
                showToast("Select PDF TO Upload")
            }
        }

        fun openPdfPicker() {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "application/pdf"
            // Request code 2 must match the check in onActivityResult.
            startActivityForResult(intent, 2)
        }

        fun savePdfRecord(url: String, pdf_name: String?) {
            val title = String.format("%s", findViewById<TextInputEditText>(R.id.inputPdfTitle).text)
            val subtitle = String.format("%s", findViewById<TextInputEditText>(R.id.inputPdfSubTitle).text)
            // Falls back to PDF_ plus a dd-MMM-yyyy-hh-mm-ss timestamp when no name is given, for
            // example when resaving a model that has no pdfId.
            val data_id =
                if (pdf_name.isNullOrBlank()) ("PDF_" + DateUtils.currentDateTime("dd-MMM-yyyy-hh-mm-ss")) else pdf_name

            // With a blank title or subtitle nothing is saved and no message is shown.
            if (!title.isBlank() && !subtitle.isBlank()) {
                try {
                    val isActive = findViewById<Switch>(R.id.switchEnable).isChecked
                    val isPaid =
                        !findViewById<Switch>(R.id.switchFree).isChecked // Switch ON = NOT Paid (free)
                    // Empty or non-integer text such as 1.5 throws NumberFormatException, which
                    // the catch below turns into a toast without saving.
                    val orderBy = String.format("%s", findViewById<TextInputEditText>(R.id.inputOrderBy).text).toInt()

                    savePdfModel(
                        PdfModel(
                            title,
                            subtitle,
                            url,
                            isActive,
                            isPaid,
                            orderBy
                        ).apply { pdfId = data_id }
                    )
                } catch (e: NumberFormatException) {
                    showToast("Order By Must Be a Valid Number")
                }
            }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // resultCode is not checked; a cancelled pick normally returns no data and leaves
            // pdfUri unchanged, while a later pick replaces it.
            if (requestCode == 2 && data != null) {
                data.getData()?.let { uri ->
                    pdfUri = uri
                }
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_add_p_d_f)
            // finish only schedules closing; the rest of onCreate still runs.
            if (!AppUtils.isAdmin) {
                this.finish()
            }

            // Initialize Firebase
            storage = FirebaseStorage.getInstance()
            storageRef = storage.getReference()

            // Set up click listeners
            setupClickListeners()

            // Get intent data
            set_id = intent.getStringExtra("SET_ID")!!
            cat_id = intent.getStringExtra("CAT_ID")!!
            // Defaults to true; passing false disables switchFree so the paid state can't be
            // changed here.
            val isEnablePaidSwitch = intent.getBooleanExtra("IS_PAID", true)
            findViewById<Switch>(R.id.switchFree).isEnabled = isEnablePaidSwitch

            // Validate required data
            if (set_id.isBlank() || cat_id.isBlank()) {
                showToast("Unable to get Data")
                finish()
            }

            // Handle existing PDF model
            pdf_model = intent.getParcelableExtra<PdfModel?>("PDF_MODEL")
            // Edit mode needs both a model and its pdfId; otherwise the form starts empty and the
            // delete icon is hidden.
            if (pdf_model != null && pdf_model?.pdfId != null) {
                populateFields()
                val ivDelete = findViewById<ImageView>(R.id.ivDelete)
                ivDelete.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
                    showDeleteDialog()
                }
            } else {
                val ivDelete = findViewById<ImageView>(R.id.ivDelete)
                ivDelete.visibility = View.GONE
            }
        }
    }
