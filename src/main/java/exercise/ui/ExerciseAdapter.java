/*
 * Shows a pack's exercises as RecyclerView rows, followed by an optional repeat row and, for short
 * lists, blank filler rows. getItemCount and onBindViewHolder must agree on this layout: positions
 * below the exercise count are exercises, the next position is the repeat row when repeatCount is
 * positive, and the rest are hidden. Each exercise's expanded flag is the shared state: rows read
 * it when bound, and the click listeners flip it through toggleDescription, which also updates the
 * open row in place. onCreateViewHolder builds the holders and ties each row's YouTube player to
 * the given lifecycle.
 */
package exercise.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import kotlin.text.StringsKt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import running.workout.weightloss.R;

import kotlin.jvm.internal.Intrinsics;

import walking.workout.weightloss.pack_activity.PackActivity;

import app.plans.Exercise;

public final class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder> {
    public final PackActivity activity;
    public final Lifecycle lifecycle;
    /**
     * Any positive value adds one repeat row after the exercises and is shown as its count.
     */
    public final int repeatCount;
    /**
     * Bound by position and never copied; the expanded flag on each item is changed in place by
     * toggleDescription.
     */
    public final List<Exercise> exercises;

    // Short lists are padded up to seven rows; the padding rows are hidden when bound.
    @Override
    public final int getItemCount() {
        // The extra one is the repeat row, so 3 exercises with repeatCount 2 give 4.
        int itemCount = this.exercises.size() + (this.repeatCount > 0 ? 1 : 0);
        // Counts from 2 to 6 are raised to 7, so the 4 above becomes 7; 0, 1 and anything from 7
        // up are returned as they are.
        return (itemCount >= 7 || itemCount <= 1) ? itemCount : itemCount + (7 - itemCount);
    }

    @Override
    public final void onBindViewHolder(ExerciseViewHolder holder, int position) {
        String str;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Filler rows set the root to INVISIBLE and holders are recycled, so every bind first
        // makes the row visible again.
        holder.rootView.setVisibility(View.VISIBLE);
        if (position < this.exercises.size()) {
            Exercise exercise = this.exercises.get(position);
            TextView durationView = holder.durationView;
            if (durationView != null) {
                PackActivity packActivity = this.activity;
                Object[] objArr = new Object[1];
                // Minutes rounded up to one decimal; a zero fraction is dropped.
                BigDecimal scale = new BigDecimal(String.valueOf(((double) exercise.durationSeconds) / 60.0d)).setScale(1, RoundingMode.UP);
                if (!(scale == null || (str = scale.toString()) == null)) {
                    // Splitting on '.' gives whole and tenth parts: 90 seconds is 1.5 and stays
                    // "1.5", 100 seconds is 1.666… and rounds up to "1.7", and 120 seconds gives
                    // "2.0", which becomes "2" on the next lines.
                    String[] strArr = (String[]) StringsKt.split(str, new char[]{'.'}, false, 0).toArray(new String[0]);
                    // The scale of one always leaves exactly one digit after the point, so index 1
                    // exists.
                    if (Integer.parseInt(strArr[1]) == 0) {
                        str = strArr[0];
                    }
                } else {
                    str = null;
                }
                objArr[0] = str;
                durationView.setText(packActivity.getString(R.string.minutes_short_hand, objArr));
            }
            TextView textView = holder.titleView;
            if (textView != null) {
                textView.setText(exercise.title);
            }
            YouTubePlayerView youTubePlayerView = holder.playerView;
            if (youTubePlayerView != null) {
                // The inline player only shows while the exercise is expanded; the description
                // below also needs text to be shown.
                youTubePlayerView.setVisibility(exercise.expanded ? View.VISIBLE : View.GONE);
            }
            TextView descriptionView = holder.descriptionView;
            if (descriptionView != null) {
                descriptionView.setVisibility(exercise.expanded && exercise.description != null ? View.VISIBLE : View.GONE);
                descriptionView.setText(exercise.description);
            }
            YouTubePlayerView youTubePlayerView2 = holder.playerView;
            if (youTubePlayerView2 != null) {
                // The listener sends this exercise's video to FullScreenVideoActivity when the
                // player goes full screen.
                youTubePlayerView2.addFullScreenListener(new FullScreenListener(this, holder, exercise));
            }
            ImageView imageView = holder.expandIcon;
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without video
            // line up.
            int iconVisibility = View.INVISIBLE;
            String str2 = exercise.videoUrl;
            if (str2 != null) {
                String str3 = str2.toLowerCase();
                Intrinsics.checkNotNullExpressionValue(str3, "this as java.lang.String).toLowerCase()");
                // A video counts as present unless the link is null, the text "null" in any letter
                // case, or empty.
                if (!Intrinsics.areEqual(str3, "null") && !Intrinsics.areEqual(exercise.videoUrl, "")) {
                    iconVisibility = View.VISIBLE;
                }
            }
            if (imageView != null) {
                imageView.setVisibility(iconVisibility);
                // The rotation matches what toggleDescription animates to, so a rebound row shows
                // the same arrow as before scrolling.
                imageView.setRotation(exercise.expanded && exercise.description != null ? 180.0f : 0.0f);
            }
            View view = holder.topBarView;
            if (view != null) {
                // Both listeners hold the same exercise and holder; the constructor chosen sets
                // which click rules apply.
                view.setOnClickListener(new ExerciseClickListener(exercise, this, holder));
            }
            TextView textView2 = holder.descriptionView;
            if (textView2 != null) {
                textView2.setOnClickListener(new ExerciseClickListener(this, exercise, holder));
                return;
            }
            return;
        }
        // Only the position right after the last exercise can be the repeat row, and only when
        // repeatCount is positive.
        if (position == this.exercises.size() && this.repeatCount > 0) {
            YouTubePlayerView youTubePlayerView3 = holder.playerView;
            if (youTubePlayerView3 != null) {
                youTubePlayerView3.setVisibility(View.GONE);
            }
            TextView textView3 = holder.titleView;
            if (textView3 != null) {
                textView3.setText(this.activity.getString(R.string.repeat_the_pack));
            }
            TextView textView4 = holder.durationView;
            if (textView4 != null) {
                // The plural form is chosen from repeatCount, which is also the formatted number.
                textView4.setText(this.activity.getResources().getQuantityString(R.plurals.times, this.repeatCount, new Object[]{Integer.valueOf(this.repeatCount)}));
            }
            ImageView imageView2 = holder.expandIcon;
            if (imageView2 != null) {
                imageView2.setVisibility(View.INVISIBLE);
            }
            TextView textView5 = holder.descriptionView;
            if (textView5 != null) {
                textView5.setVisibility(View.GONE);
            }
        } else {
            // Filler rows stay in the layout as empty space, which is what pads short lists to
            // seven rows.
            holder.rootView.setVisibility(View.INVISIBLE);
            YouTubePlayerView youTubePlayerView4 = holder.playerView;
            if (youTubePlayerView4 != null) {
                youTubePlayerView4.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final ExerciseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated without attaching; RecyclerView attaches the row itself.
        View rootView = this.activity.getLayoutInflater().inflate(R.layout.exercise_item_layout, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(rootView, "rootView");
        ExerciseViewHolder holder = new ExerciseViewHolder(rootView);
        Lifecycle lifecycle = this.lifecycle;
        YouTubePlayerView youTubePlayerView = holder.playerView;
        // The layout must contain the player view, otherwise this throws before the holder is
        // used.
        Intrinsics.checkNotNull(youTubePlayerView);
        // Registered once per holder, so the player gets the lifecycle's events for as long as the
        // holder exists.
        lifecycle.addObserver(youTubePlayerView);
        return holder;
    }

    public ExerciseAdapter(PackActivity packActivity, List<Exercise> list, Lifecycle lifecycle, int repeatCount) {
        this.activity = packActivity;
        this.exercises = list;
        this.lifecycle = lifecycle;
        this.repeatCount = repeatCount;
    }

    /**
     * Called from ExerciseClickListener; flips the flag and updates only this holder instead of
     * rebinding the row.
     */
    public final void toggleDescription(Exercise exercise, ExerciseViewHolder holder) {
        ViewPropertyAnimator animator = null;
        ViewPropertyAnimator baseAnimator;
        // The flag is flipped even when no description exists, so the player's visibility still
        // follows it at the next bind.
        exercise.expanded = !exercise.expanded;
        if (!exercise.expanded) {
            TextView textView = holder.descriptionView;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            ImageView imageView2 = holder.expandIcon;
            if (!(imageView2 == null || (baseAnimator = imageView2.animate()) == null)) {
                animator = baseAnimator.rotation(0.0f);
            }
        } else if (exercise.description != null) {
            TextView textView2 = holder.descriptionView;
            if (textView2 != null) {
                textView2.setVisibility(View.VISIBLE);
            }
            TextView textView3 = holder.descriptionView;
            if (textView3 != null) {
                textView3.setText(exercise.description);
            }
            ImageView imageView3 = holder.expandIcon;
            if (!(imageView3 == null || (baseAnimator = imageView3.animate()) == null)) {
                animator = baseAnimator.rotation(180.0f);
            }
        }
        // An animator exists only when the icon view was found and a branch chose a rotation.
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Looks up the row's child views once; any of them may be null when the layout lacks that id,
     * which is why the adapter checks each before use.
     */
    public static final class ExerciseViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public TextView descriptionView;
        public ImageView expandIcon;
        public TextView durationView;
        public YouTubePlayerView playerView;
        public View topBarView;
        public TextView titleView;

        public ExerciseViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.expandIcon = (ImageView) view.findViewById(R.id.expandCollapseIconImageView);
            this.titleView = (TextView) view.findViewById(R.id.titleTextView);
            this.durationView = (TextView) view.findViewById(R.id.durationTextView);
            this.topBarView = view.findViewById(R.id.topBarLayout);
            this.playerView = (YouTubePlayerView) view.findViewById(R.id.youtube_player_view);
            this.descriptionView = (TextView) view.findViewById(R.id.descriptionTextView);
        }

        /**
         * Two holders are equal exactly when they wrap the same root view, matching hashCode.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ExerciseViewHolder)) {
                return false;
            }
            return Intrinsics.areEqual(this.rootView, ((ExerciseViewHolder) obj).rootView);
        }

        @Override
        public final int hashCode() {
            return this.rootView.hashCode();
        }

        @Override
        public final String toString() {
            return "ExerciseViewHolder(rootView=" + this.rootView + ')';
        }
    }
}
