/*
 * Admin screen that creates, edits or deletes one PDF note record in Firestore at
 * notes_v2/{set}/category/{category}/pdf_data/{id}, with the PDF file itself kept in Firebase
 * Storage. onCreate reads the set and category ids and an optional PdfModel from the intent; a
 * model with a pdfId switches the screen to edit mode and offers delete. On save, a newly picked
 * file goes through uploadPdfFile, which uploads it, fetches its download URL and then calls
 * createAndSavePdf. An edit without a new file calls createAndSavePdf directly with the stored
 * URL. createAndSavePdf turns the form into a PdfModel for savePdfData, and pdfUri is the shared
 * state that onActivityResult sets and the save path reads.
 */
package com.braviria.techiapplib.course.adminPDFNotes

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
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.models.pdf.PdfModel
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.DateUtils

class AddNotesActivity : BaseActivity() {
    private var setId: String? = ""
    private var categoryId: String? = ""
    private var pdfModel: PdfModel? = null
    private var pdfUri: Uri? = null
    private lateinit var storage : FirebaseStorage
    private lateinit var storageRef : StorageReference
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activityAddNotes)
        // Screens opened by non-admin users are closed.
        if(!AppUtils.isAdmin){
            finish()
        }
        storage = FirebaseStorage.getInstance()
        storageRef = storage.reference

        setupClickListeners()
        setId = intent.getStringExtra("SET_ID")
        categoryId = intent.getStringExtra("CAT_ID")
        // IS_PAID defaults to true when the extra is absent; it decides whether the free switch
        // can be toggled, not whether it is checked.
        val addRecord = intent.getBooleanExtra("IS_PAID",true)
        findViewById<Switch>(ResourceIdsPrimary.switchFree).isEnabled = addRecord
        // Both ids are required because savePdfData and deletePdfData build the Firestore path
        // from them.
        if(setId.isNullOrBlank() || categoryId.isNullOrBlank()){
            showToast("Unable to get Data")
            finish()
        }
        pdfModel=intent.getParcelableExtra("PDF_MODEL")
        // Only a model that already has a pdfId counts as an existing record, so only then are the
        // fields filled and delete shown.
        if(pdfModel!=null && pdfModel!!.pdfId!=null){
            populateFields()
            findViewById<ImageView>(ResourceIdsPrimary.ivDelete).visibility= View.VISIBLE
            findViewById<ImageView>(ResourceIdsPrimary.ivDelete).setOnClickListener {
                showDeleteConfirmDialog()
            }
        }
        else{
            findViewById<ImageView>(ResourceIdsPrimary.ivDelete).visibility= View.GONE
        }
    }
    private fun populateFields() {
        findViewById<TextInputEditText>(ResourceIdsPrimary.inputPdfTitle).setText(pdfModel?.title)
        findViewById<TextInputEditText>(ResourceIdsPrimary.inputPdfSubTitle).setText(pdfModel?.description)
        // The free switch shows the inverse of is_paid; both is_paid and is_active must be
        // non-null here.
        findViewById<Switch>(ResourceIdsPrimary.switchFree).isChecked = !pdfModel?.is_paid!!
        findViewById<Switch>(ResourceIdsPrimary.switchEnable).isChecked = pdfModel?.is_active!!
        // The number is shown as text and parsed back with toInt in createAndSavePdf.
        findViewById<TextInputEditText>(ResourceIdsPrimary.inputOrderBy).setText(pdfModel?.order_by.toString())
    }
    private fun setupClickListeners() {
        findViewById<Button>(ResourceIdsPrimary.btnSelectPdf).setOnClickListener {
            pickPdfFile()
        }
        findViewById<Button>(ResourceIdsPrimary.btnSavePdf).setOnClickListener {
          // Three cases: an edit with no new file keeps the stored URL and id, an edit with a new
          // file uploads it under the pdfId as its file name, and a new record passes an empty
          // name so uploadPdfFile generates one.
          if(pdfModel!=null){
              if(pdfUri==null){
                  createAndSavePdf(pdfModel!!.pdf_url,pdfModel!!.pdfId)
              }
              else uploadPdfFile(pdfModel?.pdfId)
          }
            else uploadPdfFile("")
        }
    }
    private fun showDeleteConfirmDialog() {
        val builder = AlertDialog.Builder(this@AddNotesActivity)
        builder.setTitle("Delete This PDF")
        builder.setMessage("Are You Want To Sure Delete This PDF Data?")
        builder.setPositiveButton("Delete") { _, _ ->
            deletePdfData()
        }
        builder.setNegativeButton("Cancel") { _, _ ->
            // Nothing to do here; the dialog closes itself
        }
        val dialog = builder.create()
        dialog.show()
    }
    private fun deletePdfData() {
        // Delete needs an existing record id; otherwise nothing happens.
        if(pdfModel==null ||pdfModel!!.pdfId==null){
            return
        }
        showProgress()
        // Only the Firestore document is removed here; the file in Storage is left as it is.
        setId?.let { set ->
            categoryId?.let { category ->
                firestore.collection("notes_v2").
                document(set).collection("category").document(category).collection("pdf_data")
                    .document(pdfModel!!.pdfId!!).delete()
                    .addOnSuccessListener {
                        Toast.makeText(this@AddNotesActivity,"Your PDF Delete Successfully",
                            Toast.LENGTH_SHORT).show()
                        dismissProgress()
                        finish()
                    }
                    .addOnFailureListener {
                        Toast.makeText(this@AddNotesActivity,"Fail${it.localizedMessage}",
                            Toast.LENGTH_SHORT).show()
                        dismissProgress()
                    }
            }
        }
    }
    private fun savePdfData(model: PdfModel){
        showProgress()
        // set() replaces any document with the same id, so an edit overwrites the whole record;
        // model.pdfId must be non-null.
        setId?.let { set ->
            categoryId?.let { category ->
                firestore.collection("notes_v2").
                document(set).collection("category").document(category).collection("pdf_data")
                    .document(model.pdfId!!).set(model)
                    .addOnSuccessListener {
                        Toast.makeText(this@AddNotesActivity,"Your PDF Saved Successfully",
                            Toast.LENGTH_SHORT).show()
                        dismissProgress()
                        finish()
                    }
                    .addOnFailureListener {
                        Toast.makeText(this@AddNotesActivity,"Fail${it.localizedMessage}",
                            Toast.LENGTH_SHORT).show()
                        dismissProgress()
                    }
            }
        }
    }
    private fun uploadPdfFile(element: String?) {
        if (pdfUri != null) {
            // A blank or null name becomes setId plus a timestamp, e.g. set "S1" gives
            // "S1_<dd_MMM_yyyy_hh_mm_ss>.pdf".
            val pdf = element?.takeIf { it.isNotBlank() }  ?:
            "${setId}_${DateUtils.helper.currentDateTime("dd_MMM_yyyy_hh_mm_ss")}.pdf"
            showProgress()
            // Uploading again under an existing name writes to the same path as the earlier file.
            val pdfRef: StorageReference = storageRef.child("study_material/pdf/${setId}/${pdf}")
            val uploadTask = pdfRef.putFile(pdfUri!!)
            // Rethrowing the upload error makes the chained task fail, so the download URL is
            // requested only after a successful upload.
            uploadTask.continueWithTask(Continuation<UploadTask.TaskSnapshot, Task<Uri>> { task ->
                if (!task.isSuccessful) {
                    task.exception?.let {
                        throw it
                    }
                }
                return@Continuation pdfRef.downloadUrl
            }).addOnCompleteListener(OnCompleteListener<Uri> {
                if(it.isSuccessful){
                    val downloadUri = it.result
                    showToast("Uploading Success${downloadUri}")
                    // The storage file name is passed on as the record id, so a new record's
                    // Firestore id ends in ".pdf".
                    createAndSavePdf(downloadUri.toString(),pdf)
                }
                else showToast("Uploading Failed${it.exception}")
                dismissProgress()
            })
        }
        else{
            showToast("Select PDF TO Upload")
        }
    }
    fun pickPdfFile() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/pdf"
        }
        // Request code 2 is the one onActivityResult checks for.
        startActivityForResult(intent, 2)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PDF Selection
        if (requestCode == 2 && data != null) {
            data.data?.let { uri ->
                pdfUri = uri
            }
        }
    }
    fun createAndSavePdf(pdfUrl: String,pdfId:String?) {
        val title = findViewById<TextInputEditText>(ResourceIdsPrimary.inputPdfTitle).text.toString()
        val description = findViewById<TextInputEditText>(ResourceIdsPrimary.inputPdfSubTitle).text.toString()
        // The "PDF_" timestamp id is used only when no non-blank id is passed in.
        val dataId = pdfId?.takeIf { it.isNotBlank() }  ?:
        "PDF_${DateUtils.helper.currentDateTime("dd-MMM-yyyy-hh-mm-ss")}"
        // A blank title or description makes this return without saving or showing a message.
        if (title.isNotBlank() && description.isNotBlank() ) {
            try {
                val isActive = findViewById<Switch>(ResourceIdsPrimary.switchEnable).isChecked
                // A checked free switch means not paid, mirroring populateFields.
                val isPaid = !findViewById<Switch>(ResourceIdsPrimary.switchFree).isChecked
                // Empty or non-numeric text such as "" or "3a" throws NumberFormatException, which
                // is caught below so nothing is saved.
                val orderBy = findViewById<TextInputEditText>(ResourceIdsPrimary.inputOrderBy)
                    .text.toString().toInt()
                savePdfData(PdfModel(title, description, pdfUrl, isActive, isPaid, orderBy).apply { this.pdfId = dataId })
            } catch (e: NumberFormatException) {
                showToast("Order By Must Be a Valid Number")
            }
        }
    }
}
