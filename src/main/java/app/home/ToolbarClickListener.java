/*
 * Handles a toolbar click for one of two screens, picked by the constructor used: on the stories
 * screen it steps the progress bar back to the previous story, and on the pack screen it opens the
 * device's default music app.
 */
package app.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import walking.workout.weightloss.new_you_fragment.PraveenaStoriesActivity;
import walking.workout.weightloss.pack_activity.PackActivity;

public final class ToolbarClickListener implements View.OnClickListener {
    /**
     * 0 for the stories screen and 1 for the pack screen; onClick treats every value but 0 as the
     * pack case.
     */
    public final int type;
    public final Object target;

    public ToolbarClickListener(PraveenaStoriesActivity praveenaStoriesActivity) {
        this.type = 0;
        this.target = praveenaStoriesActivity;
    }

    public ToolbarClickListener(PackActivity packActivity) {
        this.type = 1;
        this.target = packActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PraveenaStoriesActivity praveenaStoriesActivity = (PraveenaStoriesActivity) this.target;
                StoriesProgressView storiesProgressView = praveenaStoriesActivity.storiesView;
                // Go back to the previous story
                if (storiesProgressView != null) {
                    storiesProgressView.reverse();
                }
                return;
            default:
                PackActivity packActivity = (PackActivity) this.target;
                try {
                    // makeMainSelectorActivity builds a MAIN launch intent whose selector matches
                    // apps in the APP_MUSIC category; if none is installed, startActivity throws
                    // and the catch only logs it.
                    packActivity.startActivity(Intent.makeMainSelectorActivity("android.intent.action.MAIN", "android.intent.category.APP_MUSIC"));
                    return;
                } catch (Exception e) {
                    Log.d("onclickerror", "music button " + e.getMessage());
                    e.printStackTrace();
                    return;
                }
        }
    }
}
