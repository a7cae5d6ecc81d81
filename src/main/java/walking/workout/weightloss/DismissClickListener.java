/*
 * Closes the activity's splash dialog when its close image is tapped; any exception from the
 * cancel is only printed.
 */
package walking.workout.weightloss;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final SplashResponseCallback parent;

    public DismissClickListener(SplashResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        try {
            parent.parent.activity.dialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
