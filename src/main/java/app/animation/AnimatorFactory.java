/*
 * Static helpers nested in the interface wrap a given Animation in a new AlphaAnimator,
 * ScaleAnimator or StateHolder, one fresh object per call.
 */
package app.animation;

import app.delegate.AlphaAnimator;
import app.delegate.ScaleAnimator;
import app.delegate.StateHolder;

public interface AnimatorFactory {

    /**
     * Declared abstract so it holds only static helpers and cannot be instantiated directly.
     */
    abstract class AnimatorFactories {

        public static AlphaAnimator createAlphaAnimator(final AnimatorFactory factory, final Animation animation) {
            return new AlphaAnimator(animation);
        }

        public static ScaleAnimator createScaleAnimator(final AnimatorFactory factory, final Animation animation) {
            return new ScaleAnimator(animation);
        }

        public static StateHolder createSlideAnimator(final AnimatorFactory factory, final Animation animation) {
            return new StateHolder(animation);
        }
    }
}
