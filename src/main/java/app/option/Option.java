/*
 * Describes one named option: a non-empty key, a default value and a key updater that writes a
 * value into a digest. Two options are equal when their keys match, whatever their value or
 * updater. The key's bytes are encoded once on first use and reused for each later digest update.
 */
package app.option;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class Option {
    /**
     * Writes nothing, so options made by keyOnly or withValue leave the digest unchanged.
     */
    public static final KeyUpdater EMPTY_UPDATER = new KeyUpdater() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };
    /**
     * Filled lazily. If two threads race, each encodes the same key, so either resulting array
     * serves.
     */
    public volatile byte[] keyBytes;
    public final String key;
    public final Object value;
    public final KeyUpdater updater;

    public interface KeyUpdater {
        void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
    }

    private Option(String key, Object value, KeyUpdater keyUpdater) {
        // Glide's Preconditions throw if the key is empty or the updater is null.
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(keyUpdater);
    }

    public static Option create(String key, Object value, KeyUpdater keyUpdater) {
        return new Option(key, value, keyUpdater);
    }

    public static KeyUpdater emptyUpdater() {
        return EMPTY_UPDATER;
    }

    public static Option keyOnly(String key) {
        return new Option(key, null, emptyUpdater());
    }

    public static Option withValue(String key, Object value) {
        return new Option(key, value, emptyUpdater());
    }

    public Object getValue() {
        return this.value;
    }

    public final byte[] getKeyBytes() {
        if (this.keyBytes == null) {
            this.keyBytes = this.key.getBytes(Key.CHARSET);
        }
        return this.keyBytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Option) {
            return this.key.equals(((Option) obj).key);
        }
        return false;
    }

    /**
     * The updater writes the value passed here, not the default held in the value field.
     */
    public void updateDigest(Object value, MessageDigest messageDigest) {
        this.updater.update(getKeyBytes(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + this.key + '\'' + '}';
    }
}
