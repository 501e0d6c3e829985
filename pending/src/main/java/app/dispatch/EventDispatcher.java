package app.dispatch;

import callback.Callback2;

public abstract class EventDispatcher {

    public abstract void postWithCallback(final Object event, final Callback2 callback);

    /**
     * Passes a null callback, so implementations must accept one.
     */
    public void post(final Object event) {
        postWithCallback(event, null);
    }

    public abstract void cancel();
}
