/*
 * Returns the screen to the fragment the owning activity currently holds once a full-screen ad is
 * over. The fragment is read through the owner each time a callback fires, not captured when this
 * callback is built, so whichever fragment the activity has selected by then is the one shown.
 */
package walking.workout.weightloss;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import running.workout.weightloss.R;

/**
 * Callback for NavItemSelectListener. Dismissal and a failed show run the same transaction, placing
 * currentFragment in fragment_container, so either path ends with that fragment. A click only logs.
 */
public class AdFragmentListenerF extends FullScreenContentCallback {
    /**
     * Set once by the constructor; every callback dereferences its activity, so it must not be
     * null when the ad events arrive.
     */
    public final SecondActivity.NavItemSelectListener owner;

    @Override
    public void onAdClicked() {
        Log.d("showads", "ads Dismiss selectedFragment: " + owner.activity.currentFragment);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        FragmentManager fragmentManager = owner.activity.getSupportFragmentManager();
        FragmentTransaction backStackTransaction = fragmentManager.beginTransaction();
        // replace drops whatever fragment sits in the container; nothing is added to the back
        // stack, so Back does not return to it.
        backStackTransaction.replace(R.id.fragment_container, owner.activity.currentFragment);
        backStackTransaction.commit();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        FragmentManager fragmentManager = owner.activity.getSupportFragmentManager();
        FragmentTransaction backStackTransaction = fragmentManager.beginTransaction();
        backStackTransaction.replace(R.id.fragment_container, owner.activity.currentFragment);
        backStackTransaction.commit();
    }

    public AdFragmentListenerF(SecondActivity.NavItemSelectListener navitemselectlistener) {
        super();
        owner = navitemselectlistener;
    }
    }
