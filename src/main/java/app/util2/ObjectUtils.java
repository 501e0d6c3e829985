/*
 * Static helpers for null-aware equality, hashing, non-null checks and a string fallback, mostly
 * forwarding to java.util.Objects.
 */
package app.util2;

import java.util.Objects;

public class ObjectUtils
{
    private ObjectUtils() {}

    public static boolean objectsEqual(Object objectA, Object objectB)
    {
        return Objects.equals(objectA, objectB);
    }

    public static int hashObjects(Object... objects)
    {
        // The varargs array goes through as Objects.hash's own array, so the result is
        // Arrays.hashCode of the elements.
        return Objects.hash(objects);
    }

    public static Object requireNonNull(Object obj)
    {
        // Calling getClass on null throws NullPointerException, which serves as the check, with no
        // message attached.
        obj.getClass();
        return obj;
    }

    public static Object requireNonNullWithMessage(Object obj, String message)
    {
        if (obj == null)
        {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public static String toStringOrDefault(Object obj, String defaultValue)
    {
        return obj != null ? obj.toString() : defaultValue;
    }
}
