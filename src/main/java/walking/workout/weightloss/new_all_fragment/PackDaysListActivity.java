/*
 * Builds a list of workout days for one category from a JSON string passed in the launching
 * intent. Each day becomes a Workout that holds its parsed Exercise list and the sum of the
 * exercise durations. Purchase flags in SharedPreferences decide which days are locked. The days
 * fill a horizontal RecyclerView through SubsetAdapter, and a header card shows the day picked by
 * the stored "dateClicked" value taken modulo the day count, with its title, time, image, lock
 * icon and a click listener. The same prefs, packs and categoryPosition fields are shared by
 * onCreate and setupSubSetList, and onCreate fills them before it calls setupSubSetList.
 */
package walking.workout.weightloss.new_all_fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.cycling.PackClickListener;

import app.plans.Exercise;
import app.plans.SubsetAdapter;
import app.plans.Workout;

import running.workout.weightloss.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackDaysListActivity extends AppCompatActivity {

    public RecyclerView subSetRecycler;
    public String categoryName, daysData;
    public SharedPreferences prefs;
    public ArrayList<Workout> packs = null;
    public ImageView workoutImage, purchaseImage;
    public CardView workoutCard;
    public TextView dayCountText, timeText, totalTimeText;
    public int categoryPosition = 0;
    public String appId = "walking.workout.weightloss";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_days_list);

        // Mode 0 is MODE_PRIVATE. This same file supplies the purchase flags and "dateClicked"
        // read below.
        prefs = getSharedPreferences("prefs.xml", 0);

        daysData = getIntent().getStringExtra("daysdata");
        categoryName = getIntent().getStringExtra("categoryname");
        // getStringExtra returns null when the extra is absent, so this can replace the default
        // package name with null before appId is handed to SubsetAdapter.
        appId = getIntent().getStringExtra("currentAppId");
        categoryPosition = getIntent().getIntExtra("categoryPosition", 0);

        dayCountText = findViewById(R.id.workOutDayCountText);
        timeText = findViewById(R.id.workoutTimeTextView);
        totalTimeText = findViewById(R.id.dayWalkTotalTime);
        workoutImage = findViewById(R.id.workoutImageView);
        purchaseImage = findViewById(R.id.MainPurchaseImageView);
        workoutCard = findViewById(R.id.workoutCardView);
        subSetRecycler = findViewById(R.id.subSetRecyclerView);

        TextView currentWorkoutName = findViewById(R.id.currentPackTextView);

        try {
            currentWorkoutName.setText(categoryName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With missing or empty data the method returns here: packs stays null and neither the
            // list nor the header card is filled.
            if (daysData == null || daysData.equals("")){
                return;
            }
            packs = new ArrayList<>();
            JSONArray daysArray = new JSONArray(daysData);
            for (int i = 0; i < daysArray.length(); i++) {
                try {
                    // Each element is parsed from its text, so it works either as a nested JSON
                    // object or as a string that holds JSON object text. If a day fails here or
                    // has no "exercises" array, the catch at the end of the loop skips it, and the
                    // later days move up one position in packs.
                    JSONObject packageObject = new JSONObject(daysArray.get(i).toString());
                    JSONArray exerciseJsonArray = packageObject.getJSONArray("exercises");
                    ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
                    long duration = 0;
                    // Parsing stops at the first exercise that fails
                    try {
                        for (int j = 0; j < exerciseJsonArray.length(); j++) {
                            JSONObject exerciseObject = new JSONObject(exerciseJsonArray.get(j).toString());
                            String exerciseTitle = "";
                            if (exerciseObject.has("title")) {
                                exerciseTitle = exerciseObject.getString("title");
                            }
                            long exerciseDuraion = 0;
                            if (exerciseObject.has("duration")) {
                                // exerciseDuraion is this exercise's own length, while duration
                                // adds up the whole day. For example, exercises of 30, 45 and 75
                                // give the day a total of 150.
                                exerciseDuraion = exerciseObject.getLong("duration");
                                try {
                                    duration += exerciseObject.getLong("duration");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            String exerciseVideo = "";
                            if (exerciseObject.has("video")) {
                                exerciseVideo = exerciseObject.getString("video");
                            }
                            String exercideDesc = "";
                            if (exerciseObject.has("desc")) {
                                exercideDesc = exerciseObject.getString("desc");
                            }
                            // An absent loop value defaults to 0 for the exercise.
                            int loop = 0;
                            if (exerciseObject.has("loop")) {
                                loop = exerciseObject.getInt("loop");
                            }
                            exerciseArrayList.add(new Exercise(exerciseTitle, exerciseDuraion, exerciseVideo, false, exercideDesc, loop));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean purchased = false;
                    try {
                        // Any one of the three flags unlocks every day. An exception here is
                        // rethrown to the per-day catch, so that day is dropped.
                        purchased = prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false);
                    }
                    catch (Exception e){
                        throw e;
                    }
                    String _id = "";
                    try {
                        if (packageObject.has("_id")) {
                            _id = packageObject.getString("_id");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean isHero = false;
                    try {
                        if (packageObject.has("isHero")) {
                            isHero = packageObject.getBoolean("isHero");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean listed = false;
                    try {
                        if (packageObject.has("listed")) {
                            listed = packageObject.getBoolean("listed");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String desc = "";
                    try {
                        if (packageObject.has("desc")) {
                            // get(...).toString() accepts any JSON type, so a numeric desc becomes
                            // its text form.
                            desc = packageObject.get("desc").toString().trim();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String image = "";
                    try {
                        if (packageObject.has("image")) {
                            image = packageObject.get("image").toString().trim();
                        } else {
                            // Days without an "image" key get this fixed default URL.
                            image = "https://media.example/wellness/Packs/run-but2.png";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String title = "";
                    try {
                        if (packageObject.has("title")) {
                            title = packageObject.get("title").toString().trim();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int loop = 0;
                    try {
                        if (packageObject.has("loop")) {
                            loop = packageObject.getInt("loop");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Days after the first two are locked without a purchase or subscription
                    if (i >= 2 && !purchased) {
                        // The lock test uses the JSON index i, not the day's position in packs.
                        // Without a purchase, indexes 0 and 1 get "false" and index 2 onward gets
                        // "true". The flag is stored as a string and compared with "true" further
                        // down.
                        packs.add(new Workout(_id, isHero, listed, desc, image, title, "true", exerciseArrayList, loop, duration));
                    } else {
                        packs.add(new Workout(_id, isHero, listed, desc, image, title, "false", exerciseArrayList, loop, duration));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The size can be 0 if every day failed to parse.
            Log.d("afwegghoi", "newfragment refresh: " + packs.size());

            try {
                if (packs != null) {
                    // setupSubSetList takes a modulo by data.size(), so an empty list throws
                    // ArithmeticException there, and this catch absorbs it.
                    setupSubSetList(packs, categoryName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (packs == null) return;
            Log.d("afwegghoi", "afdhj workOutImageData: " + packs.size());
            // The stored click is wrapped onto the day count. For example, dateClicked 7 with 3
            // days picks index 1. A negative stored value gives a negative remainder, such as -4 %
            // 3 = -1, which the next check resets to 0. An empty list throws here, the outer catch
            // ends the method, and the header stays unset.
            int newPos = prefs.getInt("dateClicked", 0) % packs.size();
            if (newPos < 0) {
                newPos = 0;
            }
            dayCountText.setText(packs.get(newPos).title);
            try {
                // durationSeconds is read as seconds. 150 shows "2 min 30 sec" and 120 shows "2 min".
                if ((int) (packs.get(newPos).durationSeconds % 60) == 0) {
                    timeText.setText((int) (packs.get(newPos).durationSeconds / 60) + " min");
                } else {
                    timeText.setText((int) (packs.get(newPos).durationSeconds / 60) + " min " + (int) ((packs.get(newPos).durationSeconds) % 60) + " sec");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            totalTimeText.setText(categoryName);
            // tile_default is shown until the image from the day's URL has loaded. No callback is
            // passed.
            Picasso.get().load(packs.get(newPos).imageUrl).placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.tile_default, null)).into(workoutImage, null);

            // INVISIBLE, unlike GONE, keeps the lock icon's space in the layout, so the card's
            // layout does not shift between locked and unlocked days.
            if (packs.get(newPos).premium.equals("true")) {
                purchaseImage.setVisibility(View.VISIBLE);
            } else {
                purchaseImage.setVisibility(View.INVISIBLE);
            }
            // The listener gets the header day's index within packs together with the category
            // name.
            workoutCard.setOnClickListener(new PackClickListener(this, categoryName, newPos));

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Sets up a horizontal, fixed-size list with a 20-item view cache and binds a SubsetAdapter
     * built from the days, category name, categoryPosition, the literal "all" and appId. The
     * caller must pass a non-empty list, because the modulo below divides by data.size().
     */
    public void setupSubSetList(ArrayList<Workout> data, String listName) {
        subSetRecycler.setHasFixedSize(true);
        subSetRecycler.setItemViewCacheSize(20);
        subSetRecycler.setDrawingCacheEnabled(true);
        subSetRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        subSetRecycler.setLayoutManager(layoutManager);
        String youAllWorkOut = prefs.getString("youorallworkout", "");
        // An empty list makes this modulo throw, so the adapter is never set.
        int position = prefs.getInt("dateClicked", 0) % data.size();
        Log.d("aewfaewhj", "youorallWorkout: " + youAllWorkOut);
        Log.d("aewfaewhj", "catName: " + listName);
        Log.d("aewfaewhj", "workOutImageData: " + data.size());
        SubsetAdapter popularAdapter = new SubsetAdapter(this, listName
                , categoryPosition, data, "all", appId);
        subSetRecycler.setAdapter(popularAdapter);
    }
}
