/*
 * Extends ValueBinder and redeclares getProvider with the same non-null return.
 */
package app.provider;

import androidx.annotation.NonNull;

import app.types.TypeDescriptor;

public interface ValueProvider extends app.provider.ValueBinder {

    @NonNull
    @Override
    TypeDescriptor getProvider();
}
