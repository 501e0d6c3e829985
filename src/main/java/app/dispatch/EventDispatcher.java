/*
 * Base for event dispatchers; post forwards to postWithCallback with a null callback, so
 * implementations must accept null.
 */
package app.dispatch;

import androidx.core.app.ActivityOptionsCompat;

public abstract class EventDispatcher {

    public abstract void postWithCallback(final Object event, final ActivityOptionsCompat callback);

    public void post(final Object event) {
        postWithCallback(event, null);
    }

    public abstract void cancel();
}
