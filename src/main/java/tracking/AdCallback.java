/*
 * Both ways an interstitial ad can end, dismissed or failed to show, lead to showYouTab. That
 * method marks the You item in whichever navigation the layout has (chosen by fragment.isPhone)
 * and replaces fragment_container with a new YouFragment.
 */
package tracking;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import app.plans.YouFragment;

import running.workout.weightloss.R;

/**
 * Interstitial callback of TrackingFragment's plan card: once the
 * ad is closed, or cannot be shown, it switches to the You tab as the card's non-ad branch does.
 */
public class AdCallback extends FullScreenContentCallback {
    public final TrackingFragment fragment;
    public final String tag;

    public AdCallback(TrackingFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when the user closes the ad.
        showYouTab();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        // After logging the error under the given tag, it still navigates, so a failed ad leads to
        // the same screen as a closed one.
        Log.d(tag, adError.toString());
        showYouTab();
    }

    public void showYouTab() {
        try {
            // Selecting the bottom navigation item is enough on phones; the side NavigationView
            // needs trackItem unchecked and youItem checked by hand.
            if (fragment.isPhone) {
                ((BottomNavigationView) fragment.getActivity().findViewById(R.id.nav_view)).setSelectedItemId(R.id.youItem);
            } else {
                NavigationView navigationView = fragment.getActivity().findViewById(R.id.navigation_view);
                navigationView.getMenu().findItem(R.id.trackItem).setChecked(false);
                navigationView.getMenu().findItem(R.id.youItem).setChecked(true);
            }
            FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // replace removes whatever fragment the container currently holds.
            ft.replace(R.id.fragment_container, new YouFragment());
            ft.commit();
        } catch (Exception e) {
            // If the fragment has been detached by the time the ad ends, getActivity returns null
            // and the exception lands here, so no navigation happens.
            e.printStackTrace();
        }
    }
}
