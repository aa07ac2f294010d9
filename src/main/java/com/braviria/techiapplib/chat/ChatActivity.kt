/*
 * Shows one course's chat from the Firestore document "chat_v2/<COURSE_ID>" and posts new messages
 * to its "chat_messages" subcollection. The course id comes from the intent, and the activity
 * finishes at once without one. The course document decides whether a non-admin may enter, and it
 * supplies the admin-only flag to ChatViewModel.init. After that the activity observes
 * ChatViewModel's message events and applies each one to a local list shared with
 * ChatMessageAdapter. A scroll listener re-observes when the user drags to the end of the list,
 * until an end_of_list event arrives.
 */
package com.braviria.techiapplib.chat

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.models.chat.ChatCourseModel
import com.braviria.techiapplib.models.chat.ChatTextModel
import com.braviria.techiapplib.util.AppUtils

class ChatActivity : BaseActivity() {
    var courseId: String? = null
        private set
    private var adapter: ChatMessageAdapter? = null
    private var messages: ArrayList<ChatTextModel> = ArrayList<ChatTextModel>()
    private var staleDays: Long = 7 * 2
    /**
     * Set only by a user drag, so scrolling done from code cannot trigger the re-observe in
     * onScrolled.
     */
    var autoScroll = false
    /**
     * Once an end_of_list event sets this, onScrolled returns early from then on and never
     * re-observes again.
     */
    var loadingMore = false
    var viewModel: ChatViewModel? = null
        private set
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        initViewModel()
        initFromIntent()
    }

    private fun initFromIntent() {
        courseId = intent.getStringExtra("COURSE_ID")
        // Without a course id, no views are set up and nothing is loaded.
        if (courseId.isNullOrEmpty()) {
            finish()
            showToast("FAIL : Chat Not Created Yet")
            return
        }
        messages = ArrayList<ChatTextModel>()
        setupViews()
        loadChatCourse()
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.tvNameLetter)
            .setText(sharedPrefManager.userName)
        findViewById<TextView>(R.id.tvSend)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    sendMessage()
                }
            })
        findViewById<RecyclerView>(R.id.recyclerViewChat)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        autoScroll = true
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (loadingMore) return

                    val layoutManager: LinearLayoutManager =
                        recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition =
                        layoutManager.findFirstVisibleItemPosition()
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount =
                        layoutManager.itemCount

                    // After a user drag reaches the end of the list, observe again to load further messages
                    if ((autoScroll) && ((firstVisibleItemPosition + visibleItemCount)
                                == totalItemCount)
                    ) {
                        // A negative dy means content moved down, and it resets the flag so one
                        // drag triggers at most one re-observe.
                        if (dy < 0) {
                            autoScroll = false
                            observeViewModel()
                        }
                    }
                }
            })
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(ChatViewModel::class.java)
    }

    private fun loadChatCourse() {
        firestore
            .collection("chat_v2")
            .document(courseId!!)
            .get()
            .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
                    try {
                        if (documentSnapshot != null) {
                            val chatCourseModel =
                                documentSnapshot.toObject(ChatCourseModel::class.java)
                            if (chatCourseModel != null) {
                                // init runs before the activity check, so the view model is set up
                                // even for an inactive chat.
                                viewModel?.init(
                                    courseId,
                                    chatCourseModel.is_only_admin,
                                    sharedPrefManager.userLoginId
                                )
                                // An inactive chat closes for normal users, while admins go on and
                                // only see a warning.
                                if (!chatCourseModel.is_active && !AppUtils.isAdmin) {
                                    showToast("Chat Not Activated")
                                    finish()
                                    return
                                }
                                observeViewModel()
                                if (!chatCourseModel.is_active) {
                                    showToast("Chat Not Activated For Users , It is Only Visible To Admin")
                                }
                            }
                        } else {
                            // A null snapshot, or an exception while mapping it, closes the
                            // screen; a document that maps to null does nothing.
                            finish()
                            showToast("Chat Not Activated!!")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        finish()
                        showToast("Chat Not Activated!!")
                    }
                }
            })
    }

    private fun observeViewModel() {
        // Each call registers a new observer on viewModel.messages with this activity as owner,
        // and the scroll listener can call it many times.
        if (viewModel?.messages != null)
            viewModel?.let {
                viewModel!!.messages?.observe(this,
                object : Observer<ChatMessageEvent> {
                    override fun onChanged(event: ChatMessageEvent) {
                        // Event kinds are told apart by comparing string resource ids, not text;
                        // an unknown kind only dismisses progress and rebinds.
                        if (event.type == R.string.added) {
                            insertMessage(event.chatTextModel)
                        } else if (event.type == R.string.modified) {
                            updateMessage(event.chatTextModel)
                        } else if (event.type == R.string.removed) {
                            removeMessage(event.chatTextModel)
                        } else if (event.type == R.string.end_of_list) {
                            // Nothing more to page in
                            loadingMore = true
                        }
                        dismissProgress()
                        // The adapter is created on the first event, so an empty chat with no
                        // events never gets an adapter.
                        bindMessageList()
                    }
                })
            }
    }

    private fun bindMessageList() {
        if (adapter == null) {
            // The list is passed by reference, so insertMessage, updateMessage and removeMessage
            // change what the adapter shows, and notifyDataSetChanged redraws it.
            adapter = ChatMessageAdapter(messages, NoOpMessageListener)
            val linearLayoutManager: RecyclerView.LayoutManager?
            linearLayoutManager = LinearLayoutManager(applicationContext)
            // With a reverse layout, index 0 is drawn at the bottom, so the newest message, kept
            // at index 0 by insertMessage, appears last like a normal chat.
            linearLayoutManager.setReverseLayout(true)
            linearLayoutManager.setStackFromEnd(true)
            linearLayoutManager.setRecycleChildrenOnDetach(true)

            val itemDecor =
                DividerItemDecoration(applicationContext, LinearLayoutManager.VERTICAL)
            findViewById<RecyclerView>(R.id.recyclerViewChat).addItemDecoration(itemDecor)
            findViewById<RecyclerView>(R.id.recyclerViewChat)
                .layoutManager = linearLayoutManager
            findViewById<RecyclerView>(R.id.recyclerViewChat).adapter = adapter
            findViewById<RecyclerView>(R.id.recyclerViewChat).scrollToPosition(0)
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun validateInput(): Boolean {
        val chatText: String = (findViewById<EditText>(R.id.inputComment)).text.toString()
        // Only an empty string is rejected; text made only of spaces passes.
        if (chatText.isEmpty()) {
            showToast("Chat Text is Empty!")
            return false
        }
        return true
    }

    private fun sendMessage() {
        if (!validateInput()) return
        showProgress()
        val chatText: String = (findViewById<EditText>(R.id.inputComment)).text.toString()
        // Admins post under the shared id "admin" and name "Admin", and their real login id is
        // kept in adminId.
        val uId = if (AppUtils.isAdmin) "admin" else sharedPrefManager.userLoginId
        val userName = if (AppUtils.isAdmin) "Admin" else sharedPrefManager.userName
        val chatTextModel =
            ChatTextModel(chatText, uId, userName, AppUtils.isAdmin)
        if (AppUtils.isAdmin) {
            chatTextModel.adminId = sharedPrefManager.userLoginId
        }
        // document() with no path makes a new auto-id document; the input is cleared only on
        // success, so the text stays for a retry after a failure.
        firestore
            .collection("chat_v2")
            .document(courseId!!).collection("chat_messages").document()
            .set(chatTextModel)
            .addOnSuccessListener(object : OnSuccessListener<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    dismissProgress()
                    (findViewById<EditText>(R.id.inputComment)).setText("")
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    dismissProgress()
                    showToast("Fail : Please Try Again")
                }
            })
    }

    private fun insertMessage(model: ChatTextModel) {
        // Events with no sender name, timestamp or text are dropped before they reach the list.
        if (model.sender_name.isNullOrEmpty() || model.created_at == null) return

        if (model.text.isNullOrEmpty()) return

        if (isDuplicate(model)) return

        // The new message is compared only with the head of the list. If the head is at 10:00 and
        // the new one at 10:05, compareTo is below 0 and it goes to index 0. A message at 09:00 is
        // appended at the end as an older one.
        if (messages.size > 0 && messages.get(0).created_at != null) {
            if ((messages.get(0).created_at!!).compareTo(model.created_at) < 0) {
                messages.add(0, model)
                return
            }
        }
        messages.add(model)
    }

    private fun isDuplicate(model: ChatTextModel): Boolean {
        for (message in messages) {
            // Identity is the documentId, so two models whose documentIds are both null count as
            // duplicates.
            if ((message.documentId == model.documentId)) return true
        }
        return false
    }

    private fun removeMessage(model: ChatTextModel) {
        // Removal uses ChatTextModel's equals, while insert and update match by documentId.
        messages.remove(model)
    }

    private fun updateMessage(model: ChatTextModel) {
        if (model.sender_name.isNullOrEmpty() || model.created_at == null) return

        if (model.text.isNullOrEmpty()) return

        var found = false
        // Every entry with a matching documentId is replaced, not only the first.
        for (i in 0..<messages.size) {
            val oldModel = messages[i]
            if (oldModel.documentId == model.documentId) {
                messages[i] = model
                found = true
            }
        }
        // When no entry matched, isDuplicate uses the same documentId test and is also false, so
        // the model goes to the head without any timestamp check.
        if (found || isDuplicate(model)) return

        messages.add(0, model)
    }
}
