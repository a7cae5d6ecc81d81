/*
 * Hosts a VideoHomeFragment as the screen's content, swapped into the layout's fragment_container
 * during onCreate.
 */
package walking.workout.weightloss.video_home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import webview.VideoHomeFragment;

import running.workout.weightloss.R;

public class VideoHomeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_home);

        // A fresh fragment replaces the container's contents on each onCreate, including a
        // fragment restored after recreation.
        Fragment fragment = new VideoHomeFragment();
        FragmentManager mFragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }
}
