/*
 * Holds the full List<ImportCourseSetModel> type so Gson can parse notes JSON arrays.
 */
package com.braviria.techiapplib.v2ConvertBackup

import com.google.gson.reflect.TypeToken
import com.braviria.techiapplib.models.backup.ImportCourseSetModel

class NotesListType : TypeToken<List<ImportCourseSetModel>>() {
}
