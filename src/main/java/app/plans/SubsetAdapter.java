/*
 * Binds Workout entries to cards: each shows the title, a formatted duration and an image loaded
 * through Picasso, plus a purchase icon for premium entries or a tick for finished days. Finished
 * days come from a JSON array under "finishedData" in the "prefs.xml" preferences opened in the
 * constructor. Each bind attaches a SubsetClickListener, which reads this adapter's public fields
 * and writes to the same preferences to start a plan.
 */
package app.plans;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONArray;

import running.workout.weightloss.R;

public class SubsetAdapter extends RecyclerView.Adapter {
    public Context context;
    public int categoryPosition = 0;
    public ArrayList<Workout> items;
    public String categoryName;
    public SharedPreferences preferences;
    public int inflateCount = 0;
    public String currentAppId = "";
    public String workoutType;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // Only the first holder this adapter creates gets the subset_end layout, whatever position
        // it is later bound to; later holders get subset, since the count only grows here.
        if (inflateCount++ == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.subset_end, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.subset, parent, false);
        }
        return new SubsetViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        SubsetViewHolder viewHolder = (SubsetViewHolder) holder;

        // A failure here is printed and leaves the timer text as it was.
        try {
            // durationSeconds: 120 shows "2 min" and 90 shows "1 min 30 sec".
            if (((int) (items.get(position).durationSeconds % 60L)) == 0) {
                viewHolder.timerText.setText((int) (items.get(position).durationSeconds / 60) + " min");
            } else {
                viewHolder.timerText.setText((int) (items.get(position).durationSeconds / 60) + " min " + (int) (items.get(position).durationSeconds % 60) + " sec");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.nameText.setText(items.get(position).title);
        try {
            // tile_default shows until the image arrives; an exception while loading is only
            // printed.
            RequestCreator requestCreator = Picasso.get().load(items.get(position).imageUrl);
            requestCreator.placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default, null));
            requestCreator.into(viewHolder.image, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items.get(position).premium.trim().equals("true")) {
            viewHolder.purchaseImage.setVisibility(View.VISIBLE);
            viewHolder.tickImage.setVisibility(View.GONE);
        } else {
            viewHolder.purchaseImage.setVisibility(View.GONE);
            // An empty or absent "finishedData" skips parsing, so no tick is turned on.
            String currentData = preferences.getString("finishedData", "");
            if (!currentData.equals("")) {
                try {
                    JSONArray jsonArray = new JSONArray(preferences.getString("finishedData", ""));
                    // Each entry whose finishCatName matches ticks the positions below its
                    // finishDay: finishDay 3 ticks cards 0, 1 and 2. A malformed entry ends the
                    // loop, and ticks already set stay.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        Log.d("finishedData", "finishCatName: " + jsonArray.getJSONObject(j).getString("finishCatName") + " ,categoryName: " + categoryName);

                        if (workoutType.equals("you")) {
                            // For "you" plans the stored "categoryName" is compared, falling back
                            // to this adapter's name only when that key is absent.
                            if (jsonArray.getJSONObject(j).getString("finishCatName").equals(preferences.getString("categoryName", categoryName))) {
                                if (position < jsonArray.getJSONObject(j).getInt("finishDay")) {
                                    viewHolder.tickImage.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (jsonArray.getJSONObject(j).getString("finishCatName").equals(categoryName)) {

                                if (position < jsonArray.getJSONObject(j).getInt("finishDay")) {
                                    viewHolder.tickImage.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // The listener keeps the position from this bind.
        viewHolder.cardView.setOnClickListener(new SubsetClickListener(this, viewHolder, position));


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * categoryPosition and currentAppId are held for the click listener, which saves them when a
     * plan starts.
     */
    public SubsetAdapter(Context context, String cN, int categoryPosition, ArrayList<Workout> workouts, String workoutType2, String currentAppId) {
        this.context = context;
        categoryName = cN;
        items = workouts;
        this.categoryPosition = categoryPosition;
        workoutType = workoutType2;
        this.currentAppId = currentAppId;

        preferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }
}
