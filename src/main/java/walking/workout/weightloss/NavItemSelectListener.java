package walking.workout.weightloss;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Keeps the owning activity; phones set this as the bottom navigation listener. It runs the
 * activity's tab switch, the one the tablet navigation uses.
 */
public class NavItemSelectListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final SecondActivity activity;

    public NavItemSelectListener(SecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        return activity.tabListener.onNavigationItemSelected(menuItem);
    }
}
