// Replaces StoriesProgressView (com.github.shts:StoriesProgressView, not served here): a row of
// timed progress segments, one per story, with the members the app calls under their public names.
package jp.shts.android.storiesprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private final List<Segment> segments = new ArrayList<>();
    private long storyDuration = 2000L;
    private StoriesListener storiesListener;
    private ValueAnimator animator;
    private int current = -1;
    private boolean complete;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds one empty segment per story. */
    public void setStoriesCount(int storiesCount) {
        stopAnimator();
        removeAllViews();
        segments.clear();
        int gap = Math.round(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < storiesCount; i++) {
            Segment segment = new Segment(getContext());
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            params.leftMargin = i == 0 ? 0 : gap;
            segments.add(segment);
            addView(segment, params);
        }
        current = -1;
        complete = false;
    }

    /** Time one story takes to fill, in milliseconds; used by the stories started after. */
    public void setStoryDuration(long duration) {
        storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    /** Shows the stories before {@code from} as done and plays story {@code from}. */
    public void startStories(int from) {
        if (from < 0 || from >= segments.size()) return;
        stopAnimator();
        for (int i = 0; i < segments.size(); i++) {
            segments.get(i).setProgress(i < from ? 1f : 0f);
        }
        complete = false;
        play(from);
    }

    public void pause() {
        if (animator != null) animator.pause();
    }

    public void resume() {
        if (animator != null && animator.isPaused()) animator.resume();
    }

    /** Finishes the current story at once and goes on to the next one (or completes). */
    public void skip() {
        if (current < 0 || complete) return;
        stopAnimator();
        finished(current);
    }

    /** Clears the current story and plays the previous one; on the first story it restarts it. */
    public void reverse() {
        if (current < 0 || complete) return;
        stopAnimator();
        segments.get(current).setProgress(0f);
        if (current == 0) {
            play(0);
            return;
        }
        segments.get(current - 1).setProgress(0f);
        play(current - 1);
        if (storiesListener != null) storiesListener.onPrev();
    }

    /** Stops the running animation; no listener is called afterwards. */
    public void destroy() {
        stopAnimator();
    }

    private void play(int index) {
        current = index;
        final Segment segment = segments.get(index);
        final ValueAnimator next = ValueAnimator.ofFloat(0f, 1f);
        next.setDuration(storyDuration);
        next.setInterpolator(new LinearInterpolator());
        next.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                segment.setProgress((Float) animation.getAnimatedValue());
            }
        });
        next.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator != next) return;
                animator = null;
                finished(current);
            }
        });
        animator = next;
        next.start();
    }

    private void finished(int index) {
        segments.get(index).setProgress(1f);
        if (index + 1 < segments.size()) {
            play(index + 1);
            if (storiesListener != null) storiesListener.onNext();
        } else {
            complete = true;
            if (storiesListener != null) storiesListener.onComplete();
        }
    }

    private void stopAnimator() {
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.removeAllUpdateListeners();
            running.removeAllListeners();
            running.cancel();
        }
    }

    /** One story's bar: a translucent track with the played part drawn over it. */
    private static final class Segment extends android.view.View {
        private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float progress;

        Segment(Context context) {
            super(context);
            track.setColor(0x8CFFFFFF);
            fill.setColor(0xFFFFFFFF);
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), track);
            canvas.drawRect(0, 0, getWidth() * progress, getHeight(), fill);
        }
    }
}
