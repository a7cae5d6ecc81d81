/*
 * Fires the inherited listener at a fixed interval by adding each update's delta to pending and
 * firing for the whole intervals it holds. Firing can be capped by a repeat count or by a running
 * elapsed total. Callers call update every frame and poll isFinished, which reads the same
 * repeatCount and elapsed fields that update advances.
 */
package animation;

import java.util.Iterator;

import app.range.c_2;

import pb.q_2;

/**
 * Interval Animator. This class calls the {@link #listener} at regular intervals.
 */
public final class IntervalAnimator extends Animator {

    public float interval;
    public float pending;
    public long durationLimit;

    public float elapsed;
    public int maxRepeats = -1;
    public int repeatCount = 0;

    public IntervalAnimator(){}

    @Override
    public boolean isFinished() {
        boolean flag;
        if (durationLimit > 0) {
            flag = elapsed >= durationLimit;
        } else {
            flag = 1 <= maxRepeats && repeatCount >= maxRepeats;
        }
        return flag;
    }

    @Override
    public void update(float delta) {
        pending += delta;
        if (pending < interval) {
            // nop
        } else {
            boolean finished = false;
            if (durationLimit != 0) {
                finished = elapsed >= durationLimit;
            }
            if (!finished) {
                // (int) (pending / interval) is the number of whole intervals accumulated; for
                // example, pending 2.5 with interval 1.0 gives 2.
                c_2 intRange = new c_2(1, (int) (pending / interval));
                Iterator iterator = intRange.iterator();
                while (iterator.hasNext()) {
                    ((q_2) iterator).a();
                    boolean limitReached = false;
                    // Once repeatCount reaches a positive maxRepeats, later iterations neither
                    // count nor call the listener.
                    if (1 <= maxRepeats && repeatCount >= maxRepeats) {
                        limitReached = true;
                    }
                    if (!limitReached) {
                        repeatCount++;
                        if (listener != null) {
                            listener.b();
                        }
                    }
                }
                // With pending 2.5 and interval 1.0, 0.5 carries into the next update, so
                // fractional time is kept.
                pending = pending % interval; // retain the modulus
            }
        }
        // Runs on every call, fired or not, and scales delta by 1000, so durationLimit is compared
        // in those scaled units.
        elapsed += delta * 1000;
    }
}
