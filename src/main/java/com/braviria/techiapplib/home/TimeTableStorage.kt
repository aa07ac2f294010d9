/*
 * Process-wide state shared with TimeTableActivity: the Storage handles that onCreate sets for
 * admins, the picked PDF URI that uploadPdf reads, and the Fetch downloader that each onCreate
 * replaces. Reading storage or storageRef before they are assigned throws.
 */
package com.braviria.techiapplib.home

import android.net.Uri
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.tonyodev.fetch2.Fetch

object TimeTableStorage {
    private val firestore: FirebaseFirestore = Firebase.firestore
    lateinit var storage: FirebaseStorage
    lateinit var storageRef: StorageReference
    var pdfUri: Uri? = null
    var downloader:Fetch?=null
}
