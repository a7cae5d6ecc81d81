/*
 * Forwards a dialog button click to the stories activity's onDialogClick with the title captured
 * at construction; the dialog and the button index are not used.
 */
package app.home;

import android.content.DialogInterface;

import walking.workout.weightloss.new_you_fragment.PraveenaStoriesActivity;

public final class StoryTitleClickListener implements DialogInterface.OnClickListener {
    public final PraveenaStoriesActivity activity;
    public final String title;

    public StoryTitleClickListener(PraveenaStoriesActivity activity, String str) {
        this.activity = activity;
        this.title = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.onDialogClick(this.title);
    }
}
