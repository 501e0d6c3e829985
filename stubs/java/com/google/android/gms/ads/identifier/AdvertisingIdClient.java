// Stand-in for Play services' advertising id (a service, not served): as on a device without Play
// services, no advertising id can be had.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException {
        // This always throws, while the library returns an Info where Play services work.
        throw new GooglePlayServicesNotAvailableException(1);
    }

    public static final class Info {
        private Info() {
        }

        /** None is made here: getAdvertisingIdInfo always throws. */
        public String getId() {
            return null;
        }
    }
}
