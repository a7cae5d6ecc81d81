/*
 * Dialog click handler with two behaviours chosen by its constructor. For a DeepLinkHandler (kind
 * 0), it dismisses the dialog and starts the monthly purchase from the handler's prefs. For an
 * ExerciseActivity, it opens the system screen that grants "display over other apps" for this
 * package.
 */
package app.plans;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Objects;

import walking.workout.weightloss.BillingManager;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;

public final class OverlayPermissionListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public OverlayPermissionListener(DeepLinkHandler deepLinkHandler) {
        this.kind = 0;
        this.target = deepLinkHandler;
    }

    public OverlayPermissionListener(ExerciseActivity exerciseMain) {
        this.kind = 1;
        this.target = exerciseMain;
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
        billingManager.purchase(context, deepLinkHandler.prefs.getString("monthly_premiumId", "monthly_premium_ios4"), "monthly");

                break;

    // Any kind other than 0 treats target as an ExerciseActivity.
    default: {
        int defaultValue = ExerciseActivity.ZERO_INDEX;
        Objects.requireNonNull((ExerciseActivity) target);

        dialogInterface.dismiss();
        // Request code 7 identifies this return in the activity's onActivityResult. If no settings
        // screen can handle the intent, the exception is printed and the dialog stays dismissed.
        try {
            ((ExerciseActivity) target).startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + ((ExerciseActivity) target).getPackageName())), 7);
        } catch (Exception e) {
            e.printStackTrace();

        }
        break;
    } }
    }
}
