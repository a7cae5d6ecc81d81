/*
 * Shows the jogging workout packs, built from a JSON response that is cached in the "prefs.xml"
 * shared preferences. With a cache, onViewCreated parses it at once and starts at most one refresh
 * per day string. With no cache, it starts a download, or shows a retry dialog when offline.
 * fetchPlansFromServer stores any non-empty response but calls parseWorkoutPlans only when nothing
 * was cached before, so a refresh is shown the next time the view is built. parseWorkoutPlans
 * swaps index references for entries from the shared image, description and title tables, then
 * builds PlanGroup items for a PackAdapter.
 */
package app.cycling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.article.AppSettings;
import app.plans.PlanGroup;
import running.workout.weightloss.R;

public class JoggingPacksFragment extends Fragment {

    /**
     * Set in onViewCreated and read by every later method, so fetchPlansFromServer and
     * parseWorkoutPlans must not run before it is set.
     */
    public SharedPreferences prefs = null;
    /**
     * Supplies the httpClient that fetchPlansFromServer uses.
     */
    public AppSettings dataManager = null;
    public RecyclerView packsRecyclerView;
    public Button downloadButton;
    public ProgressBar progressBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        try {
            if (dataManager == null) {
                dataManager = new AppSettings(getActivity());
            }
        } catch (Exception e) {
            dataManager = new AppSettings(getActivity());
        }
        prefs = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        try {
            // Log analytics event
            Bundle bundle = new Bundle();
            // Language code, "en" by default; the plans request sends the same value as its lang
            // parameter.
            String lang = prefs.getString("lang", "en");
            bundle.putString("language", lang);
            FirebaseAnalytics.getInstance(getActivity()).logEvent("JoggingExplorePage", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        downloadButton = view.findViewById(R.id.downloadButton);
        packsRecyclerView = view.findViewById(R.id.workoutpacksRv);
        progressBar = view.findViewById(R.id.joggingProgressBar);

        // An empty or missing cached response means no plans are stored yet. The list stays hidden
        // and the download button shows until data arrives.
        if (prefs.getString("jsonval_jogging.workout.weightloss", "").equals("")) {
            //loading is not complete
            downloadButton.setVisibility(View.VISIBLE);
            packsRecyclerView.setVisibility(View.GONE);
            FragmentActivity activity = getActivity();
            try {
                // When offline at start, a dialog is shown. Its retry button checks the network
                // again and its cancel button closes the activity.
                if (hasNetwork(activity)) {
                    fetchPlansFromServer();
                } else {
                    buildNoConnectionDialog(activity).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Cached data is shown at once. A refresh started below overwrites the cache but is
            // not displayed now, because onSuccess parses only when the cache was empty.
            parseWorkoutPlans(prefs.getString("jsonval_jogging.workout.weightloss", ""));
            try {
                Date date = Calendar.getInstance().getTime();
                // The refresh key is the day formatted as dd-MMM-yyyy in the device locale. When
                // it differs from JoggingSeed (empty on first run), the new value is stored before
                // the fetch starts, so later views on the same day skip the request even if that
                // fetch fails.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String currentDate = simpleDateFormat.format(date);

                if (!prefs.getString("JoggingSeed", "").equals(currentDate)) {
                    prefs.edit().putString("JoggingSeed", currentDate).apply();
                    fetchPlansFromServer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is hidden again by parseWorkoutPlans, which runs when a
                // non-empty response arrives, or by a failed request while nothing is cached.
                progressBar.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                fetchPlansFromServer();
            }
        });
    }

    //--------------------Plan retrieving from server-------------
    public void fetchPlansFromServer() {
        try {
            // The request names the jogging app and the user's language; the response is the JSON
            // that parseWorkoutPlans reads.
            String link = "https://api.example/RIA/wellnessAPI.php?appname=jogging.workout.weightloss&lang=" + prefs.getString("lang", "en") + "&shrink";
            // The handler runs later and asynchronously, so the view it updates may have changed
            // by then; any exception inside it is caught and printed.
            dataManager.httpClient.get(link, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        // Decoded with the platform default charset.
                        String result = new String(bytes);
                        if (!result.equals("")) {
                            // Read before the write below, so it records whether anything was
                            // cached when this response arrived.
                            boolean noCache = prefs.getString("jsonval_jogging.workout.weightloss", "").equals("");
                            prefs.edit().putString("jsonval_jogging.workout.weightloss", "" + result).apply();
                            if (noCache) {
                                //loading is not complete
                                parseWorkoutPlans(result);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    try {
                        // A failure brings the download button back only when the cache is empty;
                        // with cached plans on screen the UI is left as it is.
                        if (prefs.getString("jsonval_jogging.workout.weightloss", "").equals("")) {
                            progressBar.setVisibility(View.GONE);
                            downloadButton.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_jogging_packs, container, false);
    }

    /**
     * Rebuilds the list from the full response JSON. The top-level "descriptions", "titles" and
     * "images" arrays are optional lookup tables. A day's "image" and an exercise's "desc" and
     * "title" hold integer indices into them and are replaced in place by the values found. Each
     * plan becomes a PlanGroup of its name and its days, with each day kept as its resolved JSON
     * text.
     */
    public void parseWorkoutPlans(String mainWalkData) {
        Log.d("ewafaer", "mainWalkData: " + mainWalkData);
        try {
            // Shows the list as soon as data is handed in; a JSONException below switches the
            // views back.
            downloadButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            packsRecyclerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A missing "plans" or "plans.all" throws to the outer catch, which clears the cache and
            // shows the download button again.
            if (!mainWalkData.equals("")) {
                JSONObject jsonObject = new JSONObject(mainWalkData);
                JSONObject plansObject = jsonObject.getJSONObject("plans");
                JSONArray descriptionsArray;
                // Each lookup table is optional; when a table is absent, the index fields that
                // refer to it stay numbers.
                if (jsonObject.has("descriptions")) {
                    descriptionsArray = jsonObject.getJSONArray("descriptions");
                } else {
                    descriptionsArray = null;
                }
                JSONArray titlesArray;
                if (jsonObject.has("titles")) {
                    titlesArray = jsonObject.getJSONArray("titles");
                } else {
                    titlesArray = null;
                }
                JSONArray imagesArray;
                if (jsonObject.has("images")) {
                    imagesArray = jsonObject.getJSONArray("images");
                    Log.d("ewafaer", "imagesArray: " + imagesArray.length());
                } else {
                    imagesArray = null;
                }
                JSONArray plansArray = plansObject.getJSONArray("all");
                ArrayList<PlanGroup> packs = new ArrayList<>();
                // One image string per plan index, filled from the plans' days; it is passed to
                // PackAdapter along with packs.
                ArrayList<String> categoryImageData = new ArrayList<>();
                // Each plan is parsed inside its own try, so a broken plan is skipped and the
                // other plans still appear.
                for (int i = 0; i < plansArray.length(); i++) {
                    try {
                        JSONObject plan = plansArray.getJSONObject(i);
                        String planName = plan.getString("name");
                        JSONArray days = plan.getJSONArray("days");
                        ArrayList<String> daysNameList = new ArrayList<>();
                        for (int j = 0; j < days.length(); j++) {
                            try {
                                if (days.get(j) != null) {
                                    JSONObject jsonObject1 = days.getJSONObject(j);
                                    try {
                                        // Example: a day with "image": 2 and an images table of
                                        // length 5 gets images[2] put back under "image". An index
                                        // of 5 or more throws, is logged, and leaves the number in
                                        // place.
                                        if (imagesArray != null && imagesArray.get(jsonObject1.getInt("image")) != null) {
                                            jsonObject1.put("image", imagesArray.get(jsonObject1.getInt("image")));
                                            // add(i, …) inserts at plan index i and shifts later
                                            // entries. Earlier plans that resolved no image are
                                            // first padded with null so that index i exists.
                                            while (categoryImageData.size() < i)
                                                categoryImageData.add(null);
                                            // Each day of plan i that finds an image inserts at
                                            // index i, so the last such day ends up at i and the
                                            // earlier ones move up behind it.
                                            categoryImageData.add(i, jsonObject1.getString("image"));
                                        }
                                    } catch (Exception e) {
                                        Log.d("ewafaer", "error: " + e.getMessage());
                                        e.printStackTrace();
                                    }

                                    // A failure while resolving exercises still keeps the day
                                    try {
                                        JSONArray exercises = jsonObject1.getJSONArray("exercises");
                                        for (int k = 0; k < exercises.length(); k++) {
                                            if (exercises.get(k) != null) {
                                                JSONObject ex = null;
                                                try {
                                                    // The exercise is parsed again from its string form,
                                                    // and the new object is written back at index k
                                                    // below; if parsing fails, ex stays null.
                                                    ex = new JSONObject(exercises.getString(k));
                                                    if (descriptionsArray != null && descriptionsArray.get(ex.getInt("desc")) != null) {
                                                        ex.put("desc", descriptionsArray.get(ex.getInt("desc")));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                // The title lookup has its own try, so a failed
                                                // description lookup does not stop it.
                                                if (titlesArray != null) {
                                                    try {
                                                        if (titlesArray.get(ex.getInt("title")) != null) {
                                                            ex.put("title", titlesArray.get(ex.getInt("title")));
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // Writes the resolved exercise back into the day's
                                                // exercises array, which jsonObject1 still
                                                // references.
                                                exercises.put(k, ex);
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    days.put(j, jsonObject1);
                                    // The day goes into its PlanGroup as JSON text, with its image
                                    // and exercises already resolved.
                                    daysNameList.add(days.getString(j));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        PlanGroup walkPack = new PlanGroup(planName, daysNameList);
                        packs.add(walkPack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                // setHasFixedSize tells RecyclerView that changes to the items do not change the
                // list's own size. Up to 20 off-screen item views are kept so they can be reused
                // without rebinding.
                packsRecyclerView.setHasFixedSize(true);
                packsRecyclerView.setItemViewCacheSize(20);
                packsRecyclerView.setDrawingCacheEnabled(true);
                packsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                packsRecyclerView.setLayoutManager(mLayoutManager);
                // The app id passed here is the same jogging package name used in the cache key
                // and the request.
                PackAdapter packAdapter = new PackAdapter(getActivity(), getActivity(), packs, categoryImageData, "jogging.workout.weightloss");
                packsRecyclerView.setAdapter(packAdapter);

            }
        } catch (Exception e) {
            Log.d("ewfegrg", "error: " + e.getMessage());
            e.printStackTrace();
            // Only malformed JSON clears the cache, so the next time the view is built it
            // downloads again. Other errors leave the cached data in place.
            if (e instanceof JSONException) {
                prefs.edit().remove("jsonval_jogging.workout.weightloss").apply();
                progressBar.setVisibility(View.GONE);
                packsRecyclerView.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Reports whether an active network is connected. If the lookup itself throws, it returns true
     * so that a fetch is still attempted.
     */
    public boolean hasNetwork(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds a dialog that cannot be dismissed by tapping outside or pressing back. Retry checks
     * the network again, then either fetches or builds and shows a new dialog. Cancel casts the
     * context to Activity and finishes it.
     */
    public final AlertDialog buildNoConnectionDialog(final Context context) {

        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        if (hasNetwork(context)) {
                                            fetchPlansFromServer();
                                        } else {
                                            buildNoConnectionDialog(context).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            })
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        ((Activity) context).finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }
}
