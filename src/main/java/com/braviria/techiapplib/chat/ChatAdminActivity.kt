/*
 * Lets an admin view and edit a course's chat settings (title, active, paid-only, admin-only),
 * which are stored in the Firestore "chat_v2" collection under the course id. onCreate inflates
 * the layout, then initFromIntent reads the course id and an optional parceled model. It fills the
 * form from that model at once and starts loadChat, whose async result replaces the model and
 * refills the form. chatCourse is the shared state: fillForm reads it, loadChat overwrites it, and
 * saveChat either builds it from the form or updates it in place before merging it into the
 * document.
 */
package com.braviria.techiapplib.chat

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.models.chat.ChatCourseModel
import java.util.Calendar

 class ChatAdminActivity : BaseActivity(){

    /**
     * The document id in "chat_v2". It is set only from the intent, and it is non-empty whenever
     * the click listeners exist.
     */
    var courseId : String?  = null
    /**
     * Null means no chat document is known yet, so saveChat builds a new model instead of updating
     * this one.
     */
    var chatCourse : ChatCourseModel? = null

    /**
     * Each switch flag is read with !!, so a model whose flags are null throws here instead of
     * leaving the switch unchanged.
     */
    private fun fillForm() {
        if (chatCourse != null){
            findViewById<EditText>(ResourceIdsPrimary.inputChatTitle).setText(chatCourse?.title)
            findViewById<Switch>(ResourceIdsPrimary.switchActive).isChecked =  chatCourse?.is_active!!
            findViewById<Switch>(ResourceIdsPrimary.switchIsOnlyPaid).isChecked = chatCourse?.is_paid!!
            findViewById<Switch>(ResourceIdsPrimary.switchIsOnlyAdmin).isChecked = chatCourse?.is_only_admin!!
        }else{
            showToast("Chat Not Activated For This Course , You Need To Activate It")
        }
    }

    private fun loadChat() {
        val chatCollection = firestore.collection("chat_v2")
        chatCollection.document(courseId !!).get().addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
            override fun onSuccess(taskSnapshot: DocumentSnapshot?) {
                // initializing model
                if (taskSnapshot != null){
                    try {
                        // Firestore's toObject returns null when the document does not exist, so a
                        // course without a chat reaches fillForm's "not activated" toast.
                        chatCourse = taskSnapshot.toObject(ChatCourseModel::class.java)
                        fillForm()
                    }catch (e : Exception ){
                        e.printStackTrace()
                    }
                }
            }
        } )
    }


    private fun initFromIntent() {
        courseId = intent.getStringExtra("COURSE_ID")
        // Returning early skips setupClickListeners, so a screen opened without an id has no
        // working buttons while it closes.
        if (courseId.isNullOrEmpty()){
            finish()
            showToast("FAIL : Chat Not Created Yet")
            return
        } else {
            // The parceled model only prefills the form quickly. The fetch started by loadChat
            // later overwrites chatCourse with the stored document and refills the form.
            chatCourse = intent.getParcelableExtra("CHAT_MODEL")
            loadChat()

            if (chatCourse != null){
                fillForm()
            }

        }


        setupClickListeners()
    }

    private fun setupClickListeners() {
        findViewById<Button>(ResourceIdsPrimary.buttonSave).setOnClickListener {
            saveChat()
        }
        findViewById<TextView>(ResourceIdsPrimary.textOpenChat).setOnClickListener {
            // ChatActivity receives only the course id, not the model.
            startActivity(Intent(this@ChatAdminActivity, ChatActivity::class.java).apply {
                putExtra("COURSE_ID", courseId)
            })
        }
    }


    private fun validateInput(): Boolean {
        val title: TextInputEditText = findViewById(ResourceIdsPrimary.inputChatTitle)

        // Only a fully empty title is rejected, so a title of spaces passes.
        if (title.text.toString().isEmpty()){
            showToast("Chat Title is Empty")
            return false
        }
        // An inactive chat only triggers a warning: validation still returns true and the save
        // goes ahead.
        if (!findViewById<Switch>(ResourceIdsPrimary.switchActive).isChecked){
            showToast("Warning : Chat Not Activated For Users!")
        }

        return  true

    }


     private fun saveChat() {
        if (validateInput()){
            showProgress()
            val chatCollection = firestore.collection("chat_v2")
            val docRef = chatCollection.document(courseId!!)

            // The new model takes form values by position: title, admin-only, paid-only, active.
            // updated_at is stamped only in the update branch below.
            if (chatCourse == null){
                chatCourse = ChatCourseModel(
                    findViewById<TextInputEditText>(ResourceIdsPrimary.inputChatTitle).text.toString() ,
                    findViewById<Switch>(ResourceIdsPrimary.switchIsOnlyAdmin).isChecked ,
                    findViewById<Switch>(ResourceIdsPrimary.switchIsOnlyPaid).isChecked ,
                    findViewById<Switch>(ResourceIdsPrimary.switchActive).isChecked
                )
            }else{
                chatCourse?.also {
                    it.title =  findViewById<TextInputEditText>(ResourceIdsPrimary.inputChatTitle).text.toString()
                    it.is_active = findViewById<Switch>(ResourceIdsPrimary.switchActive).isChecked
                    it.is_only_admin = findViewById<Switch>(ResourceIdsPrimary.switchIsOnlyAdmin).isChecked
                    it.is_paid = findViewById<Switch>(ResourceIdsPrimary.switchIsOnlyPaid).isChecked
                    it.updated_at = Calendar.getInstance().getTime()
                }
            }

            //merge data into the existing document
            docRef.set(chatCourse!!, SetOptions.merge())
                .addOnSuccessListener(object : OnSuccessListener<Void> {
                    // A successful merge closes the screen. On failure the activity stays open
                    // with the form intact so the admin can retry.
                    override fun onSuccess(result: Void?) {
                        showToast("Successfully Created Chat ")
                        dismissProgress()
                        finish()
                    }
                })
                .addOnFailureListener(object : OnFailureListener{
                    override fun onFailure(e: Exception) {
                        showToast("Fail To Create Chat : Please Try Again")
                        dismissProgress()
                    }
                })

        }
    }

     override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must run before initFromIntent, because fillForm and the listeners look
        // up views in this layout.
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activityChatAdmin)
        initFromIntent()
    }
}
