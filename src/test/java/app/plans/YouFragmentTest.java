package app.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.SecondActivity;

@RunWith(RobolectricTestRunner.class)
public class YouFragmentTest {

    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    @Test
    public void planCardDownloadsThePlansAndSetsUpTheYouList() throws Exception {
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)).setup().get();
        second.onBackPressed();
        ShadowLooper.idleMainLooper();
        SharedPreferences prefs = second.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        String cacheKey = "jsonval_" + second.getPackageName();
        prefs.edit().putString(cacheKey, "").commit();

        second.homeFragment.rootView.findViewById(R.id.planView).performClick();
        ShadowLooper.idleMainLooper();
        YouFragment you = (YouFragment) second.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView youList = you.rootView.findViewById(R.id.you_recycler_view);
        Host.waitFor(() -> youList.getLayoutManager() != null);
        assertTrue(youList.getLayoutManager() instanceof LinearLayoutManager);
        String served = new String(Files.readAllBytes(Paths.get("stubs/server/data/plans/walking.workout.weightloss.en.json")), StandardCharsets.UTF_8);
        assertEquals(JsonParser.parseString(served), JsonParser.parseString(prefs.getString(cacheKey, "")));
    }
}
