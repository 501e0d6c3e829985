/*
 * Only holds the adapter it was built for; no animation logic lives here.
 */
package app.delegate;

import app.animation.Animation;

/** The scale item animation of one list adapter. */
public class ScaleAnimator {
    public final Animation source;

    public ScaleAnimator(Animation source) {
        this.source = source;
    }
}
