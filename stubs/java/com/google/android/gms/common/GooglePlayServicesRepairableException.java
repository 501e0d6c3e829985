// Stand-in for Play services (not served): Play services are present but need a repair.
package com.google.android.gms.common;

/**
 * This lacks the library's status code and repair intent.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
