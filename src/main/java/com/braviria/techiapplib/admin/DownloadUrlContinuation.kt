/*
 * Serves as the continueWithTask step after putBytes, so the chained task yields the uploaded
 * file's download URL instead of the upload snapshot.
 */
package com.braviria.techiapplib.admin

import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

// Rethrows the upload failure, otherwise resolves the download URL of the uploaded file
internal class DownloadUrlContinuation(private val storageRef: StorageReference) :
    Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
    override fun then(task: Task<UploadTask.TaskSnapshot?>): Task<Uri> {
        if (!task.isSuccessful) {
            val e = task.exception
            if (e != null) {
                // Throwing here fails the chained task with the same exception, which the caller
                // sees as an unsuccessful task.
                throw e
            }
        }
        return storageRef.downloadUrl
    }
}
