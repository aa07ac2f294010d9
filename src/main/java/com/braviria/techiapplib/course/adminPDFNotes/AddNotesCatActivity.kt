/*
 * Lets an admin create, edit or delete a notes category stored in Firestore under
 * notes_v2/{setId}/category, with an optional compressed thumbnail uploaded to Firebase Storage.
 * onCreate reads the category being edited and the set id from the intent, fills the form when
 * editing, and fetches test sets over Retrofit to fill a spinner that begins with a "No Test
 * Series Link" entry of id 0. The title text is edited in a separate HTML editor activity (request
 * code 1) and the image is chosen with the document picker (request code 2). Both results come
 * back through onActivityResult into htmlText and pdfUri. Saving goes through uploadThumbnail when
 * a new image was picked, then validateCategory, which writes the document keyed by the category's
 * document id or by the new thumbnail's file name.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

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
import com.braviria.techiapplib.models.pdf.PdfCatModel
import com.braviria.techiapplib.models.testModel.SetsDataTest
import com.braviria.techiapplib.models.testModel.TestSetsModel
import com.braviria.techiapplib.network.BaseUrlClient
import com.braviria.techiapplib.network.ApiService
import com.braviria.techiapplib.util.DateUtils
import com.braviria.techiapplib.util.AppUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddNotesCatActivity : BaseActivity() {

    private lateinit var storage: FirebaseStorage
    private lateinit var storageRef: StorageReference
    /**
     * Holds the picked image, despite its name; null means no new image was chosen, so an edit
     * then keeps the stored image_url.
     */
    private var pdfUri: Uri? = null
    /**
     * Category being edited, taken from the "MODEL_CAT" extra; null means a new category, which
     * hides the delete icon and makes saving generate a new key.
     */
    private var pdfCat: PdfCatModel? = null

    lateinit var setDataList: ArrayList<SetsDataTest>
    /**
     * Id of the linked test set, kept in step with the spinner; 0 means no link.
     */
    private var selectedTestId: Int = 0
    private var setId: String = ""
    /**
     * Raw HTML of the category title; the details field shows it rendered, but this string is what
     * gets saved, and a blank value blocks saving.
     */
    private var htmlText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_pdf_cat)
        findViewById<TextView>(R.id.textView3).visibility = View.GONE
        findViewById<Spinner>(R.id.spinnerTest).visibility = View.GONE
        // finish() does not return from onCreate, so the steps below still run before the activity
        // closes.
        if(!AppUtils.isAdmin){
            finish()
        }

        setDataList = arrayListOf()
        storage = FirebaseStorage.getInstance()
        storageRef = storage.reference

        setupListeners()

        pdfCat = intent.getParcelableExtra("MODEL_CAT")
        // The !! throws if the "SET_ID" extra is missing; setId is the parent document for both
        // saving and deleting.
        setId = intent.getStringExtra("SET_ID")!!
        if (setId.isBlank()) {
            showToast("Unable to get Data")
            finish()
        }
        // The spinner selection for an edited category is applied inside the response callback,
        // once the list has arrived.
        loadTestSets()

        if (pdfCat != null) {
            fillForm()
            findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
        } else findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE

        // Opens the HTML editor with the current htmlText; the edited text returns under request
        // code 1.
        findViewById<TextInputEditText>(R.id.et_add_details).setOnClickListener {
            val intent = Intent(applicationContext, BraviRiaHtmlEditorActivity::class.java)
            intent.putExtra("HTML_TXT", htmlText)
            @Suppress("DEPRECATION")
            startActivityForResult(intent, 1)
        }
    }

    private fun fillForm() {
        // Html.fromHtml renders the title for display only; the !! on title and is_active throws
        // if the stored category lacks them.
        findViewById<TextInputEditText>(R.id.et_add_details).setText(Html.fromHtml(pdfCat?.title))
        htmlText = pdfCat?.title!!
        findViewById<Switch>(R.id.switchEnable).isChecked = pdfCat?.is_active!!
        findViewById<TextInputEditText>(R.id.inputOrderBy).setText(pdfCat?.order_by.toString())
    }

    private fun loadTestSets() {
        showProgress()
        val apiInterface = BaseUrlClient.getRetrofit().create(ApiService::class.java)
        apiInterface.getAllSets(packageName).enqueue(object : Callback<TestSetsModel> {
            override fun onResponse(call: Call<TestSetsModel>, response: Response<TestSetsModel>) {
                // Counts as success only with HTTP 200 and a success flag that is present and
                // true.
                if (response.code() == 200 && response.body()?.success != null && response.body()?.success!!) {
                    if (!response.body()?.data.isNullOrEmpty()) {
                        setDataList = response.body()?.data!!
                        // This entry is put at index 0 so that position 0 means no linked test;
                        // for example, sets with ids 5 and 9 become [0, 5, 9], and picking
                        // position 2 gives selectedTestId 9.
                        val noTestSeries = SetsDataTest()
                        noTestSeries.name = "No Test Series Link"
                        noTestSeries.id = 0
                        noTestSeries.price = "0"
                        setDataList.add(0, noTestSeries)
                        refreshTestSpinner()
                        // When editing, selects the position whose id matches the stored
                        // testSetId, and the spinner listener then updates selectedTestId; a
                        // stored 0 matches the entry at index 0.
                        pdfCat?.let {
                            for (index in setDataList.indices) {
                                if (setDataList[index].id == it.testSetId) {
                                    findViewById<Spinner>(R.id.spinnerTest).setSelection(index)
                                }
                            }
                        }
                    } else showToast("Unable To Load Set Test Data From Server")
                } else showToast("Unable To Load Set Test Data From Server")
                // Progress is dismissed after either branch; onFailure dismisses it without
                // showing any message.
                dismissProgress()
            }

            override fun onFailure(call: Call<TestSetsModel>, t: Throwable) {
                dismissProgress()
            }

        })
    }


    private fun refreshTestSpinner() {
        if (setDataList.isNotEmpty()) {
            // ArrayAdapter shows each SetsDataTest through its toString().
            val arrayAdapter = ArrayAdapter(
                this, android.R.layout.simple_spinner_item, setDataList
            )
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val sp: Spinner = findViewById(R.id.spinnerTest)
            sp.adapter = arrayAdapter
        } else {
            showToast("No Test Data Found!")
        }
    }

    private fun deleteCategory() {
        // Runs only for a category that already has a Firestore document; otherwise the delete
        // does nothing.
        if (pdfCat != null && pdfCat?.documentId != null) {
            val docID = pdfCat!!.documentId
            showProgress()
            // Uses the same path as validateCategory, so it removes the document that a save
            // wrote; the thumbnail in Storage is left as it is.
            FirebaseFirestore.getInstance().collection("notes_v2").document(setId).collection("category").document(docID!!).delete()
                .addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(unused: Void?) {
                        Toast.makeText(
                            this@AddNotesCatActivity,
                            "Your PDF Delete Successfully",
                            Toast.LENGTH_SHORT
                        ).show()
                        dismissProgress()
                        // The screen closes only on success; after a failure it stays open so the
                        // user can retry.
                        finish()
                    }
                }).addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        Toast.makeText(
                            this@AddNotesCatActivity,
                            "Fail" + e.localizedMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                        dismissProgress()
                    }
                })
        }
    }

    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Delete This PDF")
        builder.setMessage("Are You Want To Sure Delete This PDF Data?")
        builder.setPositiveButton("Delete") { _: DialogInterface?, _: Int ->
            deleteCategory()
        }
        // Cancel uses a listener that does nothing, so the dialog simply closes.
        builder.setNegativeButton("Cancel", NoOpDialogClickListener)
        val alert = builder.create()
        alert.show()
    }

    /**
     * Opens the system document picker limited to images; the chosen uri returns under request
     * code 2.
     */
    fun pickImage() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        @Suppress("DEPRECATION")
        startActivityForResult(intent, 2)
    }

    /**
     * key serves as both the Storage file name and the Firestore document id; when it is null or
     * blank, a name is built from "CAT_" plus the current date-time, so an edit overwrites the
     * same file and document.
     */
    fun uploadThumbnail(key: String?) {
        if (pdfUri != null) {
            var fileName = "CAT_" + DateUtils.helper.currentDateTime("dd_MMM_yyyy_HH_mm_ss")
            if (!key.isNullOrBlank()) {
                fileName = key
            }
            showProgress()
            val catImageRef =
                storageRef.child("study_material/images/cat_thumb/$fileName")
            // The image is compressed by AppUtils.compress into bytes, and those bytes are
            // uploaded rather than the file itself.
            val data =
                AppUtils.compress(pdfUri!!, applicationContext, 400, 90)
            val uploadTask = catImageRef.putBytes(data)
            // The continuation turns the finished upload into the download URL task, and a
            // successful result becomes the saved image URL.
            uploadTask.continueWithTask(DownloadUrlContinuation(catImageRef))
                .addOnCompleteListener(object : OnCompleteListener<Uri> {
                    override fun onComplete(task: Task<Uri>) {
                        if (task.isSuccessful) {
                            val downloadUri = task.result
                            showToast("Uploading Success$downloadUri")
                            // The Firestore write starts only after the upload succeeds; if
                            // validateCategory then rejects the form, the uploaded image stays in
                            // Storage without a document.
                            validateCategory("$downloadUri", fileName)
                        } else showToast("Uploading Failed" + task.exception)
                        // Progress is dismissed on completion whether or not the upload succeeded;
                        // the failure listener only shows a toast.
                        dismissProgress()
                    }
                }).addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(exception: Exception) {
                        showToast("Uploading Failed$exception")
                    }
                })
        } else showToast("Select PDF TO Upload")
    }

    /**
     * Both new and edited categories are saved here; key must be non-null because of the !! below,
     * and thumbUrl may be null if the edited category had no image.
     */
    private fun validateCategory(thumbUrl: String?, key: String?) {
        if (htmlText.isBlank()) {
            showToast("Text is Empty!")
            return
        }
        try {
            // parseInt throws NumberFormatException for empty or non-numeric input, which is
            // caught below before any write; for example, "12" gives 12 and "" shows the toast.
            val orderBy = Integer.parseInt(findViewById<TextInputEditText>(R.id.inputOrderBy).text.toString())
            // The category is saved under its key: its document id, or the new thumbnail's name.
            firestore.collection("notes_v2").document(setId).collection("category").document(key!!)
                .set(PdfCatModel(htmlText, thumbUrl, order_by = orderBy, is_active = findViewById<Switch>(R.id.switchEnable).isChecked, testSetId = selectedTestId))
                .addOnSuccessListener { showToast("Your Set Data Saved Successfully"); finish() }
                .addOnFailureListener { showToast("Fail" + it.localizedMessage) }
        } catch (e: NumberFormatException) {
            showToast("Order By Must Be a Valid Number")
            return
        }
    }


    fun setupListeners() {
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            showDeleteDialog()
        }
        findViewById<Button>(R.id.btn_pick_file).setOnClickListener { pickImage() }
        findViewById<Button>(R.id.btn_upload_data).setOnClickListener {
            // An edit with no new image saves directly with the stored URL and id, and an edit
            // with a new image uploads under the document id. A new category must upload an image
            // first, or it only gets the "Select PDF" toast.
            if (pdfCat != null) {
                if (pdfUri == null) {
                    validateCategory(
                        pdfCat!!.image_url,
                        pdfCat!!.documentId
                    )
                } else uploadThumbnail(pdfCat?.documentId)
            } else uploadThumbnail(null)
        }
        findViewById<Spinner>(R.id.spinnerTest).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // Position 0 maps to 0, meaning no link; every other position takes that set's
                    // id.
                    if (setDataList.isNotEmpty()) selectedTestId =
                        if (position == 0) 0 else setDataList[position].id
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    selectedTestId = 0
                }
            }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1 is the HTML editor; a blank or missing result leaves the previous text
        // unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            val newHtmlText = data?.getStringExtra("HTML_TXT")
            if (!newHtmlText.isNullOrBlank()) {
                htmlText = newHtmlText
                findViewById<TextInputEditText>(R.id.et_add_details).setText(Html.fromHtml(htmlText))
            }
        } else if (requestCode == 2) {
            if (data != null) {
                val uri = data.data
                if (uri != null) {
                    pdfUri = uri
                }
            }
        }
    }
}
