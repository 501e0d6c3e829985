package app.nav;

import androidx.lifecycle.t0_2;

/**
 * Gives the t0_2 stored under a string key.
 */
public interface StoreProvider {
    t0_2 getStore(String key);
}
