package app.option;

import android.content.Context;

import app.resource.Resource;

/**
 * Being a Key, every transformation also contributes to disk cache keys.
 */
public interface Transformation extends Key {
    Resource transform(Context context, Resource resource, int i, int i2);
}
