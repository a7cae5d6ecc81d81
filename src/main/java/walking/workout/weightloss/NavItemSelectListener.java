package walking.workout.weightloss;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.article.ArticleListFragment;
import app.cycling.AllPacksFragment;
import app.diet.DietListFragment;
import app.home.YourFragment;
import app.plans.SettingsFragment;

import running.workout.weightloss.R;

/**
 * Keeps the owning activity; phones set this as the bottom navigation listener. Each tab shows a
 * new fragment instance and stores it in the activity's field, as the tablet navigation does.
 */
public class NavItemSelectListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final SecondActivity activity;

    public NavItemSelectListener(SecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.trackItem) {
            activity.trackFragment = new SettingsFragment();
            activity.currentFragment = activity.trackFragment;
        } else if (itemId == R.id.youItem) {
            activity.youFragment = new YourFragment();
            activity.currentFragment = activity.youFragment;
        } else if (itemId == R.id.articleItem) {
            // Articles are only offered in English.
            if (!activity.prefs.getString("lang", "en").equals("en")) return true;
            activity.articleFragment = new ArticleListFragment();
            activity.currentFragment = activity.articleFragment;
        } else if (itemId == R.id.dietListFragment) {
            activity.dietFragment = new DietListFragment();
            activity.currentFragment = activity.dietFragment;
        } else if (itemId == R.id.allItem) {
            activity.allFragment = new AllPacksFragment();
            activity.currentFragment = activity.allFragment;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, activity.currentFragment);
        transaction.commit();
        if (itemId == R.id.articleItem) {
            Bundle bundle = new Bundle();
            bundle.putString("result", "Activity");
            activity.getSupportFragmentManager().setFragmentResult("requestKey", bundle);
        }
        return true;
    }
}
