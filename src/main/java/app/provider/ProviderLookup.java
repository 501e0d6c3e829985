/*
 * Provides static lookups of a ValueProvider for a Kotlin class through SerializerLookupKt.
 */
package app.provider;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import kotlin.reflect.KClass;

public abstract class ProviderLookup {

    @NonNull
    @CheckResult
    public static ValueProvider findProvider(@NonNull KClass kClass){
        // Marked non-null, this uses the failing variant of the lookup.
        return SerializerLookupKt.serializerOrFail(kClass);
    }

    @CheckResult
    public static ValueProvider findSharedProvider(@NonNull KClass kClass){
        // Unlike findProvider, this may return null.
        return SerializerLookupKt.serializerOrNull(kClass);
    }
}
