/*
 * Supplies one preferences DataStore per delegate instance, created on first property read through
 * double-checked locking so that concurrent readers share a single store.
 */
package app.datastore

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import androidx.datastore.core.DataMigration as Migration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler as DataStoreStorage
import androidx.datastore.preferences.core.PreferenceDataStoreFactory as DataStoreFactory
import androidx.datastore.preferences.core.Preferences

class PreferenceDataStoreDelegate(private val name: String, private val serializer: DataStoreStorage<Preferences>?, private val produceMigrations: (Context) -> List<Migration<Preferences>>, private val scope: CoroutineScope) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    /**
     * Volatile makes a store written inside the lock visible to threads on the unlocked fast path.
     */
    @Volatile
    private var store: DataStore<Preferences>? = null
    private val lock = Any()

    fun getDataStore(context: Context, property: KProperty<*>): DataStore<Preferences> {
        return store ?: synchronized(lock) {
            // Checked again under the lock, because another thread may have created the store
            // after the first read.
            if (store == null) {
                // The application context is used so the store does not hold a shorter-lived
                // context; migrations and the file location both receive it.
                val applicationContext = context.applicationContext
                store = DataStoreFactory.create(serializer, produceMigrations(applicationContext), scope) { DataStoreFiles.file(applicationContext, name) }
            }
            store!!
        }
    }

    /**
     * The passed context matters only on the first read; later reads return the cached store.
     */
    override fun getValue(thisRef: Context, property: KProperty<*>) = getDataStore(thisRef, property)
}
