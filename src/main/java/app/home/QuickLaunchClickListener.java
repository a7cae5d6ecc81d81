/*
 * Runs the action of one quick-launch card, chosen by the position the adapter passed in: 0 opens
 * water tracking, 1 shows the all-packs list inside the host activity, and 2 opens settings. Any
 * other index does nothing, and any exception is printed instead of being thrown.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.cycling.AllPacksFragment;

import running.workout.weightloss.R;

import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.settings.SettingsActivity;
import walking.workout.weightloss.water_tracking.WaterTracking;

public class QuickLaunchClickListener implements View.OnClickListener {
    public final int index;
    public final QuickLaunchAdapter adapter;

    public QuickLaunchClickListener(QuickLaunchAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        try {
            if (index == 0) {
                Intent intent = new Intent(adapter.context, WaterTracking.class);
                adapter.context.startActivity(intent);
            } else if (index == 1) {
                // Position 1 needs the adapter's context to be the host activity, since both the
                // bottom bar and the fragment manager come from it; a failed cast lands in the
                // catch below.
                BottomNavigationView navigationView = ((SecondActivity) adapter.context).findViewById(R.id.nav_view);
                AllPacksFragment fragment = new AllPacksFragment();
                // The bottom bar is moved to the all-packs item before the fragment swap, so its
                // highlight matches the fragment placed in the container.
                navigationView.setSelectedItemId(R.id.allItem);
                FragmentManager fragmentManager = ((SecondActivity) adapter.context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
            }  else if (index == 2) {
                Intent intent = new Intent(adapter.context, SettingsActivity.class);
                adapter.context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
