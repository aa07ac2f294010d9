/*
 * Turns a finished Storage upload into the task that fetches the uploaded file's download URL, for
 * use with continueWithTask.
 */
package com.braviria.techiapplib.admin.selections

import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

internal class UploadContinuation(private val storageRef: StorageReference) :
        Continuation<UploadTask.TaskSnapshot, Task<Uri>> {

        override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
            // Rethrowing makes the chained task fail with the upload's own exception.
            if (!task.isSuccessful) {
                task.exception?.let {
                    throw it
                }
            }

            // Continue with the task to get the download URL
            return storageRef.downloadUrl
        }
}
