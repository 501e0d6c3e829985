/*
 * Only resolves the path, through the DataStore helper under the context's files folder; no store
 * is opened and no file is created.
 */
package app.datastore

import android.content.Context
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File

/** Where a preferences store of a given name keeps its file. */
object DataStoreFiles {
    fun file(context: Context, name: String): File = context.preferencesDataStoreFile(name)
}
