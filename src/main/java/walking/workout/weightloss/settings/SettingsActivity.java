/*
 * Shows a SettingsFragment inside the settingsLayout view of its layout, added by a fragment
 * transaction in onCreate.
 */
package walking.workout.weightloss.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.plans.SettingsFragment;

import running.workout.weightloss.R;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // A failure building or committing the fragment is only logged and leaves the bare layout.
        // Each onCreate replaces any restored fragment with a new one.
        try {
            Fragment fragment = new SettingsFragment();
            FragmentManager mFragmentManager = getSupportFragmentManager();

            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.replace(R.id.settingsLayout, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
