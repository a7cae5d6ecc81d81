// Replaces WaveLoadingView (me.itangqi.waveloadingview:library, not served here): a round
// container filled to the progress percentage, its water top a moving wave, with the members the
// app calls under their public names.
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class WaveLoadingView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();

    /** Water height as a fraction of the container, eased towards the progress value. */
    private float level;
    /** Horizontal shift of the wave, one wave length = 1. */
    private float waveShift;
    private ValueAnimator levelAnimator;
    private ValueAnimator waveAnimator;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0xFF4FC3F7);
        backPaint.setColor(0x1F4FC3F7);
        borderPaint.setColor(0xFF0288D1);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Sets the water level, 0 to 100 percent; the level rises or falls to it. */
    public void setProgressValue(int progress) {
        float target = Math.max(0, Math.min(100, progress)) / 100f;
        if (levelAnimator != null) levelAnimator.cancel();
        levelAnimator = ValueAnimator.ofFloat(level, target);
        levelAnimator.setDuration(1000);
        levelAnimator.setInterpolator(new DecelerateInterpolator());
        levelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                level = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        levelAnimator.start();
    }

    /** Starts the wave moving (again, if it was already). */
    public void startAnimation() {
        if (waveAnimator != null) waveAnimator.cancel();
        waveAnimator = ValueAnimator.ofFloat(0f, 1f);
        waveAnimator.setDuration(1000);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveShift = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        waveAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (waveAnimator != null) waveAnimator.cancel();
        if (levelAnimator != null) levelAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - borderPaint.getStrokeWidth();
        float left = cx - radius;
        float right = cx + radius;
        float bottom = cy + radius;

        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawCircle(cx, cy, radius, backPaint);

        // The wave's top line, one wave length across the container, shifted by waveShift.
        float waterTop = bottom - 2 * radius * level;
        float amplitude = level <= 0f || level >= 1f ? 0f : radius * 0.06f;
        float waveLength = 2 * radius;
        wavePath.reset();
        wavePath.moveTo(left, bottom);
        for (float x = left; x <= right + 1; x += 2) {
            double angle = 2 * Math.PI * ((x - left) / waveLength + waveShift);
            wavePath.lineTo(x, waterTop + amplitude * (float) Math.sin(angle));
        }
        wavePath.lineTo(right, bottom);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        canvas.drawCircle(cx, cy, radius, borderPaint);
    }
}
