/*
 * Click handler for an exercise row, where the constructor called picks the behaviour: both take
 * the same three objects, in a different order. Variant 0 is set on the row's top bar and variant
 * 1 on its description text. Both end in ExerciseAdapter.toggleDescription, and only when the
 * default locale's language is English.
 */
package exercise.ui;

import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

import app.plans.Exercise;

import kotlin.jvm.internal.Intrinsics;

public final class ExerciseClickListener implements View.OnClickListener {
    /**
     * 0 for the top bar, 1 for the description; any other value would take the default branch.
     */
    public final int variant;
    public final ExerciseAdapter adapter;
    public final Exercise exercise;
    public final ExerciseAdapter.ExerciseViewHolder holder;

    public ExerciseClickListener(Exercise exercise, ExerciseAdapter exerciseAdapter, ExerciseAdapter.ExerciseViewHolder exerciseViewHolder) {
        this.variant = 0;
        this.exercise = exercise;
        this.adapter = exerciseAdapter;
        this.holder = exerciseViewHolder;
    }

    public ExerciseClickListener(ExerciseAdapter exerciseAdapter, Exercise exercise, ExerciseAdapter.ExerciseViewHolder exerciseViewHolder) {
        this.variant = 1;
        this.adapter = exerciseAdapter;
        this.exercise = exercise;
        this.holder = exerciseViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0: {
                Exercise exercise = this.exercise;
                ExerciseAdapter adapter = this.adapter;
                ExerciseAdapter.ExerciseViewHolder holder = this.holder;
                Intrinsics.checkNotNullParameter(exercise, "$exercise");
                Intrinsics.checkNotNullParameter(adapter, "");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // The top bar only reacts for exercises with a usable video link, the same test
                // that shows the expand icon when the row is bound.
                String str2 = exercise.videoUrl;
                if (str2 != null) {
                    String str = str2.toLowerCase();
                    Intrinsics.checkNotNullExpressionValue(str, "this as java.lang.String).toLowerCase()");
                    if (!Intrinsics.areEqual(str, "null") && !Intrinsics.areEqual(exercise.videoUrl, "")) {
                        // Locale.getLanguage returns the language code alone, so any English
                        // locale matches regardless of region.
                        if (Intrinsics.areEqual(Locale.getDefault().getLanguage(), "en")) {
                            adapter.toggleDescription(exercise, holder);
                        } else {
                            // In other languages a click on a video row hides the expand icon
                            // instead of opening it.
                            ImageView imageView = holder.expandIcon;
                            if (imageView != null) {
                                imageView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                ExerciseAdapter adapter = this.adapter;
                Exercise exercise = this.exercise;
                ExerciseAdapter.ExerciseViewHolder holder = this.holder;
                Intrinsics.checkNotNullParameter(adapter, "");
                Intrinsics.checkNotNullParameter(exercise, "$exercise");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // The description click needs no video check, since the description is only
                // visible after an earlier expand.
                if (Intrinsics.areEqual(Locale.getDefault().getLanguage(), "en")) {
                    adapter.toggleDescription(exercise, holder);
                    return;
                }
                return;
            }
        }
    }
}
