package app.nav;

import androidx.lifecycle.ViewModelStore;

/**
 * Gives the ViewModelStore stored under a string key.
 */
public interface StoreProvider {
    ViewModelStore getStore(String key);
}
