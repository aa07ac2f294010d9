package com.braviria.techiapplib.course

import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

class DownloadUrlContinuation(private val reference: StorageReference) :
    Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
    override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
        // Rethrows the upload's failure so the chained task fails with it; otherwise it asks for
        // the download URL, which is requested only after the upload task has completed.
        if (!task.isSuccessful) {
            val e = task.exception
            if (e != null) {
                    throw e
            }
        }
        return reference.downloadUrl
    }
}
