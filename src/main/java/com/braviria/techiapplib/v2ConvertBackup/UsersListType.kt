/*
 * Holds the full List<ImportUsersModel> type so Gson can parse the user JSON array.
 */
package com.braviria.techiapplib.v2ConvertBackup

import com.google.gson.reflect.TypeToken
import com.braviria.techiapplib.models.backup.ImportUsersModel

class UsersListType : TypeToken<List<ImportUsersModel>>() {
}
