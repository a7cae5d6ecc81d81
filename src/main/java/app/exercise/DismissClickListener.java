/*
 * Dialog click handler, shared through one static instance, that dismisses the dialog whichever
 * button was pressed.
 */
package app.exercise;

import android.content.DialogInterface;

import walking.workout.weightloss.exercise_activity.ExerciseActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        int startIndex = ExerciseActivity.ZERO_INDEX;
        dialog.dismiss();
    }
}
