/*
 * Runs a fixed sequence of transformations as one, passing each one's output resource to the next
 * and returning the last result. The chain also acts as a cache key. Equality and hash come from
 * the held collection, and each member writes to the disk cache digest in turn, so the same
 * members in another order give another key. Both constructors reject an empty set of members.
 */
package app.option;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation implements Transformation {
    public final Collection transformations;

    @SafeVarargs
    public MultiTransformation(Transformation... transformations) {
        if (transformations.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        } else {
            // Arrays.asList wraps the given array rather than copying it.
            this.transformations = Arrays.asList(transformations);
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
    public Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        // Example with members A and B on input R: A yields R1, and R is kept because it is the
        // input. B yields R2, and R1 is recycled because it is neither R nor R2. R2 is returned.
        Resource previous = resource;
        for (Transformation transformation : (Collection<Transformation>) this.transformations) {
            Resource transformed = transformation.transform(context, previous, outWidth, outHeight);
            // Intermediate results that are neither the input nor the next result are no longer needed
            if (!(previous == null || previous.equals(resource) || previous.equals(transformed))) {
                previous.recycle();
            }
            previous = transformed;
        }
        return previous;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (Transformation transformation : (Collection<Transformation>) this.transformations) {
            transformation.updateDiskCacheKey(messageDigest);
        }
    }

    public MultiTransformation(Collection<? extends Transformation> transformations) {
        if (!transformations.isEmpty()) {
            // The collection passed in is stored itself, not copied.
            this.transformations = transformations;
            return;
        }
        throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
    }
}
