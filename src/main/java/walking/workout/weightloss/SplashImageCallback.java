/*
 * Picasso callback for the splash image: after a successful load it shows the prepared dialog, but
 * only while the you item is selected or checked in either navigation view and the activity is not
 * paused; a failed load only logs, so the splash stays hidden.
 */
package walking.workout.weightloss;

import android.util.Log;

import com.squareup.picasso.Callback;

import running.workout.weightloss.R;

public class SplashImageCallback implements Callback {
    public final SplashResponseCallback holder;

    public SplashImageCallback(SplashResponseCallback responseCallback) {
        holder = responseCallback;
    }

    @Override
    public void onSuccess() {
        try {
            Log.e("splash_url", "resourse ready");
            if (holder.parent.activity.bottomNav.getSelectedItemId() == R.id.youItem || holder.parent.activity.navView.getMenu().findItem(R.id.youItem).isChecked()) {
                if (!holder.parent.activity.paused)
                    holder.parent.activity.dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception e) {
        Log.e("splash_url", "resourse failed");
    }
}
