package com.braviria.techiapplib.admin

import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.h0

// Rethrows the upload failure, otherwise resolves the download URL of the uploaded file
internal class DownloadUrlContinuation(private val storageRef: StorageReference) :
    Continuation<h0.b_2, Task<Uri>> {
    /**
     * Throwing makes the chained task fail with the upload's own exception, so the completion
     * listener reports that error.
     */
    override fun then(task: Task<h0.b_2?>): Task<Uri> {
        if (!task.r()) {
            val e = task.exception
            if (e != null) {
                throw e
            }
        }
        return storageRef.downloadUrl
    }
}
