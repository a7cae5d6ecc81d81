/*
 * Handles a tap on one pack card by logging an analytics event tagged with the saved language,
 * then opening PackDaysListActivity for the pack at the stored position. The two steps sit in
 * separate try blocks, so a failed analytics call does not stop the navigation.
 */
package app.cycling;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import walking.workout.weightloss.new_all_fragment.PackDaysListActivity;

public class PackClickListener2 implements View.OnClickListener {

    public final PackAdapter adapter;
    public final int position;


    public PackClickListener2(PackAdapter adapter, int position) {



        this.adapter = adapter;

        this.position = position;


    }



    @Override
    public void onClick(View v) {

        try {
            Bundle bundle = new Bundle();
            // Falls back to "en" when no language is stored.
            bundle.putString("language", adapter.prefs.getString("lang","en"));
            FirebaseAnalytics mFirebaseAnalytics=FirebaseAnalytics.getInstance(adapter.context);
            mFirebaseAnalytics.logEvent("ExplorePageCardClicked", bundle);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        try {

            Intent exercises = new Intent(adapter.context, PackDaysListActivity.class);
            // The days go across as the toString text of the group's items list, not as structured
            // extras.
            exercises.putExtra("daysdata", ""+adapter.categories.get(position).items.toString());
            exercises.putExtra("categoryname", adapter.categories.get(position).name);
            exercises.putExtra("categoryPosition", position);
            exercises.putExtra("currentAppId", adapter.appId);

            adapter.context.startActivity(exercises);
        }
        catch(Exception e){
            e.printStackTrace();

        }

    }
}
