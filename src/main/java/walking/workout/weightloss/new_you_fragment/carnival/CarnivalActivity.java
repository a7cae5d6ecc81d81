/*
 * Hosts a CarnivalFragment as the whole screen: onCreate inflates the activity layout, then swaps
 * a new fragment into that layout's fragment_container view.
 */
package walking.workout.weightloss.new_you_fragment.carnival;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import zenrevo.CarnivalFragment;

import running.workout.weightloss.R;

public class CarnivalActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carnival);

        // A new fragment is built on every onCreate, including recreation after a configuration
        // change, and replace discards whatever the container held before.
        Fragment fragment = new CarnivalFragment();
        FragmentManager mFragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }
}
