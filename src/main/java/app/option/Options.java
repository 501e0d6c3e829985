/*
 * Holds the values chosen for options and serves as a cache key. Equality, hash and the disk
 * digest all come from the option-to-value map, and an option without an entry reads as its
 * default.
 */
package app.option;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    public final SimpleArrayMap values = new CachedHashCodeArrayMap();

    public static void updateKey(Option option, Object value, MessageDigest messageDigest) {
        option.updateDigest(value, messageDigest);
    }

    public Object get(Option option) {
        // containsKey is checked first so that an option explicitly set to null returns null
        // instead of its default.
        return this.values.containsKey(option) ? this.values.get(option) : option.getValue();
    }

    public void putAll(Options options) {
        // Entries from the other set replace ones here that have the same option.
        this.values.putAll(options.values);
    }

    public Options put(Option option, Object value) {
        this.values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + this.values + '}';
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Each entry asks its own option to write the stored value.
        for (int i = 0; i < this.values.size(); i++) {
            updateKey((Option) this.values.keyAt(i), this.values.valueAt(i), messageDigest);
        }
    }
}
