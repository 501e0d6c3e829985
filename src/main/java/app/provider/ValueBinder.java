/*
 * Sets the contract for writing a possibly null value into an Encoder, along with the
 * TypeDescriptor that describes that value.
 */
package app.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.types.TypeDescriptor;
import encoding.Encoder;

public interface ValueBinder {
    @NonNull
    TypeDescriptor getProvider();

    void bind(@NonNull Encoder raw, @Nullable Object typed);
}
