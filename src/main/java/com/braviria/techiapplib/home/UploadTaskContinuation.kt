/*
 * Chains an upload into a request for the uploaded object's download URL. If the upload failed and
 * carries an exception, that exception is rethrown, which fails the chained task; otherwise the
 * reference's downloadUrl task is returned as the result.
 */
package com.braviria.techiapplib.home

import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

// File: UploadTaskContinuation.kt
// Helper class for upload task continuation
internal class UploadTaskContinuation(private val storageRef: StorageReference) : Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
    override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
        if (!task.isSuccessful) {
            task.exception?.let { throw it }
        }
        return storageRef.downloadUrl
    }
}
