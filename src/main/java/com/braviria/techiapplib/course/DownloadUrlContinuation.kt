package com.braviria.techiapplib.course

import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.h0

internal class DownloadUrlContinuation(private val reference: StorageReference) :
    Continuation<h0.b_2, Task<Uri>> {
    override fun then(task: Task<h0.b_2>): Task<Uri> {
        // Rethrows the upload's failure so the chained task fails with it; otherwise it asks for
        // the download URL.
        if (!task.isSuccessful) {
            val e = task.exception
            if (e != null) {
                    throw e
            }
        }
        return reference.downloadUrl
    }
}
