/*
 * Parses a stored preference map from a stream, turning a protobuf parse failure into the
 * DataStore corruption exception so callers treat the data as corrupt.
 */
package app.datastore

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import androidx.datastore.core.CorruptionException as PreferencesException
import androidx.datastore.preferences.PreferencesProto

class PreferenceSerializer {
    companion object {
        @Throws(PreferencesException::class)
        fun readFrom(input: InputStream): PreferencesProto.PreferenceMap {
            return try {
                PreferencesProto.PreferenceMap.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                // The original parse exception is kept as the cause.
                throw PreferencesException("Unable to parse preferences proto.", exception)
            }
        }
    }
}
