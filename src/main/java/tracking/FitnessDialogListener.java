package tracking;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK of TrackingFragment's "download Google Fit" dialog: opens the
 * Google Fit page of the Play Store.
 */
public class FitnessDialogListener implements DialogInterface.OnClickListener {
    public final TrackingFragment fragment;

    public FitnessDialogListener(TrackingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.fitness")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
