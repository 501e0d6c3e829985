// Stand-in for Play services (not served): Play services are missing on this device.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        // Unlike the library, this does not keep errorCode as a field.
        super("Play services are not available: " + errorCode);
    }
}
