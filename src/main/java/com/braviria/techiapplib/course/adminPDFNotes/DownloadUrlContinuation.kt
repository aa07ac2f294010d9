/*
 * Turns a finished Firebase Storage upload into a task for the file's download URL, rethrowing the
 * upload's exception so that a failed upload also fails the chained task.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.net.Uri

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

internal class DownloadUrlContinuation(private val ref: StorageReference) : Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
    override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
        if (!task.isSuccessful) {
            val e = task.exception;
            if(e != null) {
                throw e
            }
        }
        return ref.downloadUrl;
    }
}
