/*
 * Shared dialog click handler with two behaviours chosen by its constructor. For a DeepLinkHandler
 * (kind 0), it dismisses the dialog and starts the six-month purchase using the handler's
 * purchaser, context and prefs. For an ExerciseActivity (kind 1), it tears down a running session
 * and then finishes the activity.
 */
package app.plans;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;

import java.util.Objects;

import walking.workout.weightloss.BillingManager;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;

public final class ExerciseStopListener implements DialogInterface.OnClickListener {

    /**
     * kind tells onClick how to cast target; the two always come from the same constructor.
     */
    public final int kind;
    public final Object target;

    public ExerciseStopListener(DeepLinkHandler deepLinkHandler) {
        this.kind = 0;
        this.target = deepLinkHandler;
    }

    public ExerciseStopListener(ExerciseActivity exerciseActivity) {
        this.kind = 1;
        this.target = exerciseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
    case 0:
        DeepLinkHandler deepLinkHandler = (DeepLinkHandler) this.target;
        Objects.requireNonNull(deepLinkHandler);
        dialogInterface.dismiss();
        BillingManager billingManager = deepLinkHandler.purchaser;
        Context context = deepLinkHandler.context;
        billingManager.purchase(context, deepLinkHandler.prefs.getString("six_month_premiumId", "6month_premium_ios4"), "6month");

                break;

    // Any kind other than 0 treats target as an ExerciseActivity.
    default: {
        int startIndex = ExerciseActivity.ZERO_INDEX;
        Objects.requireNonNull((ExerciseActivity) target);

        dialogInterface.dismiss();
        try {
            // The timer and the foreground service are stopped only when prefs mark the session as
            // playing.
            if (((ExerciseActivity) target).prefs.getBoolean("isPlaying", false)) {

                dialogInterface.dismiss();
                // Each cleanup step has its own try, so a failure cancelling the timer still lets
                // the service stop.
                try {
                    CountDownTimer countDownTimer = ((ExerciseActivity) target).tickTimer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (((ExerciseActivity) target).serviceRunning) {
                        ((ExerciseActivity) target).stopForegroundService();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } catch (NullPointerException e2) {
            ((ExerciseActivity) target).stopForegroundService();
        } catch (Exception e3) {
            ((ExerciseActivity) target).stopForegroundService();
            e3.printStackTrace();
        }
        // The pause is wrapped separately so that finish() below is always reached.
        try {
            ((ExerciseActivity) target).workoutSound.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "Yes" leaves the session; onDestroy releases the rest.
        ((ExerciseActivity) target).finish();
        break;
    } }
    }
}
