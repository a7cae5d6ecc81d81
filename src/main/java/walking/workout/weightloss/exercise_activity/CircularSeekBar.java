/*
 * Draws a full ring and, over it, an arc that starts at the top and sweeps clockwise by the share
 * progress/max of a full turn. setMax and setProgress store the value and call invalidate, so the
 * next onDraw uses it. Writing the public fields directly does not redraw the view.
 */
package walking.workout.weightloss.exercise_activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The player's circular progress view (the custom view activity_exercise_new names): a ring with
 * an arc for the elapsed part of the current exercise. Only the members ExerciseActivity and
 * ExerciseTimer call.
 */
public class CircularSeekBar extends View {
    public int max = 100;
    public long progress = 0;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8 dp to pixels, so the ring keeps the same on-screen thickness at every
        // density. For example, a density of 2.0 gives 16 px.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Only the progress arc has round caps, so its ends look rounded over the flat ring.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    public long getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the bounds are inset by half the stroke width to
        // keep it inside the view. With a 200 px wide view, no padding and a 16 px stroke, the
        // oval spans 8 to 192.
        float inset = ringPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, ringPaint);
        // When max is zero or below, the arc is skipped, which avoids dividing by zero; only the
        // ring is drawn.
        if (max > 0) {
            // Progress is clamped to the range 0..max before the division. With max 120, a
            // progress of 30 gives 90°, and a progress of 150 gives a full 360°.
            float sweep = 360f * Math.max(0, Math.min(progress, max)) / max;
            // An angle of -90° is twelve o'clock. With useCenter false, only the curve is stroked,
            // with no wedge back to the centre.
            canvas.drawArc(bounds, -90f, sweep, false, progressPaint);
        }
    }
}
