/*
 * Creates or deletes paths under the app's internal files directory, reached through
 * AppController.getInstance(), so the Application must already exist. clearAppFiles empties that
 * directory by calling deleteRecursively on each entry, which removes an entry's children
 * depth-first before the entry itself.
 */
package com.braviria.techiapplib.util

import java.io.File

class FileUtils {

    companion object helper {
        @JvmStatic
        fun clearAppFiles() {
            val dirFile = File(AppController.getInstance().filesDir, "")
            val dirFiles = dirFile.listFiles()
            if (dirFile.isDirectory && dirFiles != null && dirFiles.isNotEmpty()) {
                for (file in dirFiles) {
                    deleteRecursively(file)
                }
            } else {
                dirFile.delete()
            }
        }

        fun deleteRecursively(mFile: File) {
            val mFiles = mFile.listFiles()
            if (mFile.isDirectory && mFiles != null && mFiles.isNotEmpty()) {
                for (file in mFiles) {
                    deleteRecursively(file)
                }
            }
            // Runs after the children are gone, because a non-empty directory cannot be deleted;
            // the result is ignored.
            mFile.delete()
        }

        fun getOrCreateDir(directory: String): String {
            val dir = File(AppController.getInstance().filesDir, directory)
            if (!dir.exists()) dir.mkdirs()
            return dir.path
        }
    }
}
