package app.option;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

/**
 * Applies its transformations in order, each receiving the previous output. Equality, hashing and
 * the disk cache key all follow that order.
 */
public class MultiTransformation implements Transformation {
    public final Collection transformations;

    @SafeVarargs
    public MultiTransformation(Transformation... transformationArr) {
        // An empty list is rejected here, so transform always runs at least one transformation.
        if (transformationArr.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        } else {
            // Arrays.asList wraps the array without copying it, so later writes to the array show
            // through here.
            this.transformations = Arrays.asList(transformationArr);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MultiTransformation) {
            return this.transformations.equals(((MultiTransformation) obj).transformations);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.transformations.hashCode();
    }

    @Override
    public Resource transform(Context context, Resource resource, int i, int i2) {
        Resource resource2 = resource;
        for (Transformation transform : (Collection<Transformation>) this.transformations) {
            Resource transform2 = transform.transform(context, resource2, i, i2);
            // Intermediate results that are neither the input nor the next result are no longer needed
            if (!(resource2 == null || resource2.equals(resource) || resource2.equals(transform2))) {
                resource2.recycle();
            }
            resource2 = transform2;
        }
        return resource2;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Each transformation adds its key in list order, so reordering them changes the resulting
        // cache key.
        for (Transformation updateDiskCacheKey : (Collection<Transformation>) this.transformations) {
            updateDiskCacheKey.updateDiskCacheKey(messageDigest);
        }
    }

    public MultiTransformation(Collection<? extends Transformation> collection) {
        if (!collection.isEmpty()) {
            // The collection is kept as given, not copied, so a caller's later changes alter
            // equality and the cache key.
            this.transformations = collection;
            return;
        }
        throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
    }
}
