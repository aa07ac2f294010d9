/*
 * Lets an admin create, edit or delete one home banner document in the Firestore collection
 * "home_banner_v2". An existing banner arrives as a parcelable extra, fills the fields, and
 * supplies the id used for both saving and deleting. The title is edited as HTML in a separate
 * editor activity (request code 1) and kept raw in description, while the picked image (request
 * code 2) is kept in imageUri. On save, a banner with a stored image URL and no newly picked image
 * goes straight to validateAndSave. Otherwise the picked image is compressed and uploaded to
 * Firebase Storage, its download URL is resolved, and then the fields are validated and written
 * with set.
 */
package com.braviria.techiapplib.admin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast
import com.bumptech.glide.Glide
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

class AdminHomeBannerActivity : BaseActivity() {



    /**
     * Set only by the picker result; a non-null value makes the save button take the upload path.
     */
    private var imageUri: Uri? = null
    /**
     * Raw HTML of the title, seeded from the banner and replaced by the editor result; the save
     * button does nothing while this is blank after trimming.
     */
    private var description = ""
    /**
     * Null when the screen is creating a new banner.
     */
    private var banner :HomeBannerModel? = null

    private lateinit var firebaseStorage: FirebaseStorage
    private lateinit var storageRef: StorageReference

    /**
     * Does nothing when there is no banner or it has no id; on success it closes the screen, on
     * failure it stays open.
     */
    private fun deleteBanner(){
        banner?.let {banner->
            banner.id?.let {id->
                showProgress()


                FirebaseFirestore.getInstance()
                    .collection("home_banner_v2")
                    .document(id)
                    .delete()
                    .addOnSuccessListener { unit ->
                        Toast.makeText(
                            this,

                            " Deleted Successfully",
                            Toast.LENGTH_SHORT
                        ).show()

                        dismissProgress()
                        finish()
                    }
                    .addOnFailureListener { e ->
                        Toast.makeText(this, "Fail" + e.localizedMessage, Toast.LENGTH_SHORT)
                            .show()

                        dismissProgress()
                    }
            }
        }


    }
    private fun populateFields(){
        if (banner == null)return
        // Assumes a banner that is present carries a non-null title; the raw HTML is kept here
        // while the field below shows it rendered.
        description = banner!!.title!!
        findViewById<EditText>(R.id.inputOffer).setText(banner?.sticker)
        findViewById<EditText>(R.id.banner_title_et).setText(Html.fromHtml(banner?.title))
        findViewById<EditText>(R.id.inputIndex).setText(banner?.order_by.toString())
        Glide.with(applicationContext).load(banner?.image_url).into(findViewById<ImageView>(R.id.banner_iv))
    }
    /**
     * The write uses set, so it replaces the whole document stored under that id; success closes
     * the screen, failure leaves it open so the admin can retry.
     */
    private fun saveBanner(b: HomeBannerModel) {
        showProgress()

        b.id?.let {id->
            FirebaseFirestore.getInstance()
                .collection("home_banner_v2")
                .document(id)
                .set(b)
                .addOnSuccessListener { unit ->
                    Toast.makeText(
                        this,

                        "Your Set Data Saved Successfully",
                        Toast.LENGTH_SHORT
                    ).show()

                    dismissProgress()
                    finish()
                }
                .addOnFailureListener { e ->
                    Toast.makeText(this, "Fail" + e.localizedMessage, Toast.LENGTH_SHORT).show()

                    dismissProgress()
                }
        }

    }

    /**
     * Blank title or image URL stops with a toast and no write; otherwise builds the model and
     * hands it to saveBanner.
     */
    private fun validateAndSave(
        id: String,
        title: String,
        sticker: String,
        imageUrl: String,
        orderBy: String
    ) {

try {
    if (title.isBlank()) {
        showToast("title is blank")
        return
    }
    if (imageUrl.isBlank()) {
        showToast("Image URL is blank")
        return
    }
    // For example "3" becomes 3, while "3a" or an empty field shows the toast and returns without
    // saving.
    var orderByInt = try {
        orderBy.toInt()
    }catch (ex:NumberFormatException){
        showToast("Order By Must Be a Valid Number")
        return
 }

    // The enabled flag comes from the switch at save time, not from the loaded banner.
    val activityEnabled = findViewById<Switch>(R.id.switchEnable).isChecked
    val banner = HomeBannerModel(id, title, sticker, imageUrl,activityEnabled,orderByInt)


    saveBanner(banner)
}catch (ex:NumberFormatException){
    ex.printStackTrace()
}

    }

    fun openImagePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // Request code 2 routes the result to the image branch of onActivityResult.
        startActivityForResult(intent, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Editor result: only a non-blank HTML string replaces the title, so clearing or
        // cancelling keeps the previous one.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            val html = data?.getStringExtra("HTML_TXT")
            if (html!=null && !html.isBlank()) {
                description = html
                findViewById<TextInputEditText>(R.id.banner_title_et).setText(Html.fromHtml(html))
            }

        }
        else if (requestCode == 2 && data!=null) {
            // A picked image only replaces imageUri and the preview; nothing is uploaded until
            // save.
            data.data?.let {
                imageUri = it
                Glide.with(applicationContext)
                    .load(imageUri)
                    .into(findViewById<ImageView>(R.id.banner_iv))
            }

        }
    }

    /**
     * element is the banner id, or null for a new banner; without a selected image it only shows a
     * toast. For a new banner the file name becomes "CAT_" plus the current time formatted as
     * dd_MMM_yyyy_hh_mm_ss.
     */
    private  fun uploadImage(element: String?) {
        imageUri?.let { uri ->
            // An existing banner keeps its id as the file name
            val fileName = element?.takeIf { !it.isBlank() }
                ?: "CAT_" + DateUtils.helper.currentDateTime("dd_MMM_yyyy_hh_mm_ss")

            showProgress()

            // Uploading again under the same id writes to the same object path.
            val ref = storageRef.child("study_material/images/home_images_banner/${fileName}")

            ref.putBytes(
                AppUtils.compressImage(
                    imageUri!!, applicationContext, 1200,
                    100
                )
            )
                .continueWithTask(DownloadUrlContinuation(ref))
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // The task result is the download URL produced by DownloadUrlContinuation.
                        val doenloadUrl: Uri? = task.result
                        showToast("Uploading Success" + doenloadUrl)


                        val title = description
                        val sticker =
                            findViewById<TextInputEditText>(R.id.inputOffer)!!.text.toString()!!
                        val imageUrl = doenloadUrl.toString()!!
                        val orderBy = findViewById<TextInputEditText>(R.id.inputIndex).text.toString()

                        // Dismissed before the save, which shows progress again for the
                        // Firestore write.
                        dismissProgress()
                        // fileName doubles as the document id, so a new banner's Firestore id
                        // matches its storage file name.
                        validateAndSave(fileName, title, sticker, imageUrl,orderBy)

                    } else {
                        showToast("Uploading Failed" + task.exception)
                        dismissProgress()
                    }


                }
                .addOnFailureListener {
                    showToast(
                        "Uploading Failed" + it
                    )
                }


        } ?: showToast("Select IMAGE TO Upload")


    }

    /**
     * Whitespace-only HTML counts as no description.
     */
    private fun hasDescription(): Boolean {
        return description.trim().isNotEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.admin_activity_home_banner)
        // Absent extra leaves banner null, which means a new banner.
        banner = intent.getParcelableExtra<HomeBannerModel>("Home_Banner")
        if (!AppUtils.isAdmin) {
            finish()
        }




        firebaseStorage = FirebaseStorage.getInstance()
        storageRef = firebaseStorage.reference
        findViewById<Button>(R.id.admin_validate_home_banner_btn).setOnClickListener {

            if (hasDescription()) {

                // Keeps the stored image URL when the admin picked no new image.
                if (imageUri == null && banner?.image_url!=null && !banner?.image_url.isNullOrEmpty()){


                    // Assumes an existing banner that has an image URL also has an id.
                    val id = banner!!.id!!.toString()
                    val title = description
                    val sticker =
                        findViewById<TextInputEditText>(R.id.inputOffer)!!.text.toString()!!
                    val imageUrl = banner!!.image_url!!
                    val orderBy = findViewById<TextInputEditText>(R.id.inputIndex).text.toString()

                    validateAndSave(id, title, sticker, imageUrl,orderBy)

                }
                else{
                    // Upload path, taken for a newly picked image or a banner without a stored
                    // URL.
                    uploadImage(banner?.id)
                }
            }
        }

        findViewById<ImageView>(R.id.delete_banner_fab).setOnClickListener {
            deleteBanner()
        }
        findViewById<ImageView>(R.id.banner_iv).setOnClickListener { openImagePicker() }

        findViewById<EditText>(R.id.banner_title_et).setOnClickListener {
            // The editor receives the current raw HTML and answers under request code 1.
            val intent = Intent(applicationContext, BraviRiaHtmlEditorActivity::class.java)
            intent.putExtra("HTML_TXT", description)

            startActivityForResult(intent, 1)
        }

        // Fields are filled after the listeners are attached, using the banner read above.
        populateFields()
    }
}
