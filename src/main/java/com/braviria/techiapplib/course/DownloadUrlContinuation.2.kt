package com.braviria.techiapplib.course

import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

class DownloadUrlContinuation(private val storageRef: StorageReference) :
    Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
    override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
        // Rethrowing makes the chained task fail with the upload's own exception.
        if (!task.isSuccessful) {
            task.exception?.let { throw it }
        }
        // The URL is requested only after the upload task has completed.
        return storageRef.downloadUrl
    }
}
