package animation;

import ob.l_2;

/**
 * A base class for animators.
 *
 * When {@link #update(float)} is invoked, the animator can update its internal state or invoke a callback.
 *
 * Reports its state through {@link #isFinished()}.
 */
public abstract class Animator {
    /**
     * delta is the time since the previous call. IntervalAnimator adds it to both pending and
     * elapsed.
     */
    public abstract void update(float delta);

    public abstract boolean isFinished();

    /**
     * Callback that implementations invoke when they fire.
     */
    public yb.a_2<l_2> listener;
}
