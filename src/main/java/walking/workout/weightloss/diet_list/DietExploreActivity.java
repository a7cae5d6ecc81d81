package walking.workout.weightloss.diet_list;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.diet.DietExploreFragment;

import running.workout.weightloss.R;

public class DietExploreActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain fragment_container for the transaction below.
        setContentView(R.layout.activity_diet_explore);

        DietExploreFragment firstFragment = new DietExploreFragment();

        // Add the fragment to the 'fragment_container' FrameLayout
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added only on first creation; when savedInstanceState is non-null it is restored.
        if (savedInstanceState == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.fragment_container, firstFragment);
            ft.commit();
        }
    }

}
