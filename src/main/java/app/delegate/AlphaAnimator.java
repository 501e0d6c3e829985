/*
 * Only holds the adapter it was built for; no animation logic lives here.
 */
package app.delegate;

import app.animation.Animation;

/** The alpha item animation of one list adapter. */
public class AlphaAnimator {
    public final Animation source;

    public AlphaAnimator(Animation source) {
        this.source = source;
    }
}
