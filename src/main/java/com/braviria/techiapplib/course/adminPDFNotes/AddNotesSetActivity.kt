/*
 * Lets an admin create, edit or delete a notes set stored in the Firestore collection "notes_v2",
 * with a thumbnail image kept in Firebase Storage. onCreate reads an optional PdfSetModel from the
 * intent, and when one is present it fills the form from it and shows the delete icon. Saving
 * either reuses the existing image URL and id, or first compresses and uploads a picked image and
 * then writes the model under the same name used for the stored file. The description holds raw
 * HTML that is edited in a separate editor activity and comes back through onActivityResult, while
 * the title field shows only its rendered form.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.app.Activity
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
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.htmlEdiotr.BraviRiaHtmlEditorActivity
import com.braviria.techiapplib.models.pdf.PdfSetModel
import com.braviria.techiapplib.util.DateUtils
import com.braviria.techiapplib.util.AppUtils

class AddNotesSetActivity : BaseActivity() {

    /**
     * Raw HTML of the set text; the title field shows it rendered, and this raw value is what gets
     * saved and passed back to the editor.
     */
    private var description="";
    /**
     * Set being edited, or null when creating a new one; it decides whether Save can skip the
     * upload and whether delete is offered.
     */
    private var model:PdfSetModel?=null
    /**
     * Image chosen by the picker; while it is null, an existing set keeps its stored image_url.
     */
    private var imageUri: Uri?=null
    private lateinit var storage: FirebaseStorage
    private lateinit var storageRef:StorageReference


    /**
     * Does nothing when there is no id. On success it closes the activity; on failure it dismisses
     * the progress and the screen stays open.
     */
    private fun deleteFromFirestore(){
        model?.id?.let {
            showProgress()
            FirebaseFirestore.getInstance().collection("notes_v2").document(it).delete().addOnSuccessListener {
                Toast.makeText(this, "Your PDF Delete Successfully" , Toast.LENGTH_SHORT).show()
                dismissProgress()
                finish()

            }.addOnFailureListener {
                Toast.makeText(this, "Fail" + it.localizedMessage , Toast.LENGTH_SHORT).show()
                dismissProgress()

            }
        }
    }

    private fun populateFields() {
        findViewById<TextInputEditText>(ResourceIdsPrimary.inputTitle).setText(Html.fromHtml(model?.title))
        // Keeps the unrendered HTML so a later save or editor round trip keeps the markup; the !!
        // here and below assume title, is_paid and is_active are set and throw otherwise.
        description = model?.title!!
        findViewById<Switch>(ResourceIdsPrimary.switchPaid).isChecked = model?.is_paid!!
        findViewById<Switch>(ResourceIdsPrimary.switchEnable).isChecked = model?.is_active!!

        findViewById<TextInputEditText>(ResourceIdsPrimary.inputMRP).setText(model?.price.toString())
        findViewById<TextInputEditText>(ResourceIdsPrimary.inputPriceDiscount).setText(model?.special_price.toString())
        findViewById<TextInputEditText>(ResourceIdsPrimary.inputOrderBy).setText(model?.order_by.toString())

        // Sets visibility directly because the switch listener only fires when isChecked actually
        // changes, which an unpaid set does not cause.
        if (model?.is_paid!!) {
            findViewById<TextInputEditText>(ResourceIdsPrimary.inputMRP).visibility = View.VISIBLE
            findViewById<TextInputEditText>(ResourceIdsPrimary.inputPriceDiscount).visibility = View.VISIBLE

        } else{
            findViewById<TextInputEditText>(ResourceIdsPrimary.inputMRP).visibility = View.GONE
            findViewById<TextInputEditText>(ResourceIdsPrimary.inputPriceDiscount).visibility = View.GONE
        }



    }

    private fun saveToFirestore(model: PdfSetModel) {
        showProgress()
        // set() replaces the whole document at model.id, so editing an existing set overwrites it
        // instead of merging fields.
        FirebaseFirestore.getInstance().collection("notes_v2").document(model.id).set(model).addOnSuccessListener {
            Toast.makeText(this, "Your Set Data Saved Successfully" , Toast.LENGTH_SHORT).show()
            dismissProgress()
            finish()

        }.addOnFailureListener {
            Toast.makeText(this, "Fail" + it.localizedMessage , Toast.LENGTH_SHORT).show()
            dismissProgress()

        }
    }

    private fun showDeleteConfirmDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Delete This PDF")
        builder.setMessage("Are You Want To Sure Delete This PDF Data?")
        // Deletion runs only from the positive button; Cancel just closes the dialog.
        builder.setPositiveButton("Delete") { dialogInterface, i -> deleteFromFirestore()}
            builder.setNegativeButton("Cancel") { dialogInterface, i -> }
        val dialog = builder.create()
        dialog.show()
    }

    fun setListeners() {

        findViewById<ImageView>(ResourceIdsPrimary.ivDelete).setOnClickListener {
            showDeleteConfirmDialog();
        }

        // Price inputs are shown only for paid sets; when the switch is off, savePdfSet ignores
        // them and saves 0 for both.
        findViewById<Switch>(ResourceIdsPrimary.switchPaid).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<TextInputEditText>(ResourceIdsPrimary.inputMRP).visibility = View.VISIBLE
                findViewById<TextInputEditText>(ResourceIdsPrimary.inputPriceDiscount).visibility = View.VISIBLE

            } else{
                findViewById<TextInputEditText>(ResourceIdsPrimary.inputMRP).visibility = View.GONE
                findViewById<TextInputEditText>(ResourceIdsPrimary.inputPriceDiscount).visibility = View.GONE
            }
        }

        findViewById<Button>(ResourceIdsPrimary.btnSelectImage).setOnClickListener { openImagePicker() }

        findViewById<Button>(ResourceIdsPrimary.btnSave).setOnClickListener {

            // An existing set with no newly picked image keeps its image URL and id. Otherwise the
            // image is uploaded first, and for a new set with no image uploadThumbnail only shows
            // a toast.
            if(model!=null&&imageUri==null){
                savePdfSet(model!!.image_url,model!!.id)
            }else{
                uploadThumbnail(model?.id)} }

    }
    fun openImagePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // Request code 2 is matched in onActivityResult to store the picked image.
        startActivityForResult(intent, 2)
    }

    fun savePdfSet(pdfUrl:String,pdfId:String) {

        // Defaults for free sets, which are later parsed to 0.0.
        var price="0"
        var special_price ="0"
        val isPaid = findViewById<Switch>(ResourceIdsPrimary.switchPaid).isChecked

        if (isPaid) {
            price = findViewById<TextInputEditText>(ResourceIdsPrimary.inputMRP).text.toString()
            special_price =
                findViewById<TextInputEditText>(ResourceIdsPrimary.inputPriceDiscount).text.toString()
            // A blank price on a paid set stops the save before any Firestore write.
            if(price.isNullOrBlank()||special_price.isNullOrBlank()){
                showToast("Price Of Paid Course Not To Be Blank");
                return
            }
        }


        if (title.isBlank()) {
            showToast("title is blank");
        } else if (description.isBlank()) {
            showToast("Desc is blank");
        }else{
            try {

                val model = PdfSetModel(
                    description!!,
                    pdfUrl!!,

                    pdfId!!,
                    price.toDouble(),
                    special_price.toDouble(),
                    findViewById<Switch>(ResourceIdsPrimary.switchPaid).isChecked,
                    findViewById<Switch>(ResourceIdsPrimary.switchEnable).isChecked,
                    findViewById<TextInputEditText>(ResourceIdsPrimary.inputOrderBy).text.toString().toInt()
                );
                saveToFirestore(model)
            } catch (e: NumberFormatException) {
                showToast("Order By Must Be a Valid Number")
            }
        }
    }


    fun uploadThumbnail(element: String?) {
        if (imageUri != null) {
            // An existing set reuses its id so the new thumbnail replaces the old file. A new set
            // gets "SET_" plus a formatted timestamp, and that name also becomes the Firestore
            // document id.
            val ref = if (element.isNullOrBlank()) {
                "SET_"+DateUtils.helper.currentDateTime("dd_MMM_yyyy_hh_mm_ss") } else element;

            showProgress();
            val fref = storageRef.child("study_material/images/set_thumb/$ref")
            // The picked image is compressed through AppUtils.imageCompressor with 400 and 90 and
            // uploaded as bytes, not as the raw file.
            var bytes= AppUtils.imageCompressor.compress(imageUri!!,applicationContext,400,90)
            val storageReference = fref.putBytes(bytes)

            // Once the upload has finished, fetch the download URL of the stored thumbnail
            val task: Task<Uri> = storageReference.continueWithTask(Continuation<UploadTask.TaskSnapshot, Task<Uri>> { task ->
                if (!task.isSuccessful) {
                    // Rethrowing makes the chained task fail, so the completion listener sees the
                    // upload error instead of requesting a URL for a file that was never stored.
                    task.exception?.let { throw it }
                }
                fref.downloadUrl

            }).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val downloadUri = task.result
                    showToast("Uploading Success" + downloadUri)
                    dismissProgress();
                    // The set is written only once the download URL exists, so a failed upload
                    // leaves Firestore unchanged.
                    savePdfSet(downloadUri.toString(),ref)

                } else {
                    showToast("Uploading Failed" + task.exception)
                    dismissProgress();
                }
            }

        } else {
            showToast("Select PDF TO Upload")
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        // Code 1 is the HTML editor started from the title field; a blank result keeps the
        // previous description.
        if (requestCode==1 && resultCode==Activity.RESULT_OK){
            var txt = result?.getStringExtra("HTML_TXT");
            if(!txt.isNullOrBlank()){
                description=txt
                findViewById<TextInputEditText>(ResourceIdsPrimary.inputTitle).setText(Html.fromHtml(txt))
            }

        }else if (requestCode==2&& result!=null){
            var uri = result.data;
            if(uri !=null){
                imageUri=uri
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_add_notes_set)
        // Users who are not admins get the screen closed.
        if(!AppUtils.isAdmin){
            finish()
        }

        model = intent.getParcelableExtra<PdfSetModel>("MODEL_SET");

        storage =FirebaseStorage.getInstance()
        storageRef =storage.reference


        // Listeners are attached before populateFields, so setting the paid switch there can also
        // fire its listener.
        setListeners()
        if(model!=null){
            findViewById<ImageView>(ResourceIdsPrimary.ivDelete).visibility = View.VISIBLE
            populateFields()
        }else{
            findViewById<ImageView>(ResourceIdsPrimary.ivDelete).visibility = View.GONE
        }
        // Tapping the title opens the HTML editor with the current raw HTML instead of letting the
        // user type into the field.
        this.findViewById<TextInputEditText>(ResourceIdsPrimary.inputTitle).setOnClickListener {
            var intent01 =Intent(this.applicationContext, BraviRiaHtmlEditorActivity::class.java);
            intent01.putExtra("HTML_TXT",description)
            startActivityForResult(intent01,1);

        }
    }


}
