/*
 * Shows a list of cycling workout packs built from a JSON response that is cached in
 * SharedPreferences, downloading it over HTTP when nothing is cached and refreshing it at most
 * once per calendar day. onViewCreated reads the cache and picks a path: with no cache it shows
 * the download button and fetches or asks for a connection; with a cache it renders it at once and
 * may start a background refresh. fetchPacks stores each non-empty response, but renders it only
 * when there was no cache before, so a refreshed cache appears the next time the view is created.
 * showPacks turns the JSON into PlanGroup objects and a PackAdapter, and restoreDownloadButton
 * resets the UI on every failure path. The fields prefs, apiClient and the three views are set in
 * onViewCreated and must exist before fetchPacks or showPacks run.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import app.actionbar.DebugLogger;
import app.plans.PlanGroup;
import logging.ErrorLogger;
import running.workout.weightloss.R;

public class CyclingExploreFragment extends Fragment {

    public SharedPreferences prefs = null;
    public AppSettings apiClient = null;

    public ProgressBar progressBar;
    public Button downloadButton;
    public RecyclerView packsList;

    /**
     * Runs after onCreateView, so the layout's views can be looked up here; it decides between the
     * download path and the cached path.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        try {
            // apiClient is created only once per fragment instance, and if the first construction
            // throws, a second attempt is made in the catch.
            if (this.apiClient == null)
                this.apiClient = new AppSettings(this.getActivity());
        } catch (Exception e1) {
            this.apiClient = new AppSettings(this.getActivity());
        }

        // prefs must be assigned before any fetch, because fetchPacks reads the language and the
        // cache key from it.
        prefs = this.getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        //firebase analytics
        try {
            // Analytics errors are caught and printed so that a logging failure never stops the
            // screen from being set up.
            Bundle bundle = new Bundle();
            bundle.putString("language",prefs.getString("lang", "en"));
            FirebaseAnalytics.getInstance(this.getActivity()).logEvent("CyclingExplorePage", bundle);
        }catch(Exception e1){e1.printStackTrace();}

        downloadButton = (Button)view.findViewById(R.id.downloadButton);
        packsList = (RecyclerView)view.findViewById(R.id.workoutpacksRv);
        progressBar = (ProgressBar)view.findViewById(R.id.cyclingProgressBar);

        // An empty string under the cache key is treated as nothing cached, which is the only case
        // that shows the download button.
        if (prefs.getString("jsonval_cycling.tracker.weightloss","").equals("")){
            downloadButton.setVisibility(View.VISIBLE);
            packsList.setVisibility(View.GONE);

            // The activity is captured once so that the connectivity check and the no-connection
            // dialog use the same context.
            final FragmentActivity fContext = this.getActivity();
            try {
                if (isNetworkAvailable(fContext)) {
                    //Internet available..proceed
                    fetchPacks();
                } else {
                    //Internet Not Available...
                    buildNoConnectionDialog(fContext).show();
                }
            }catch(Exception e1){
                e1.printStackTrace();
            }
        } else{
            // The cached JSON is rendered immediately, with no network wait, whether or not a
            // refresh follows.
            showPacks(prefs.getString("jsonval_cycling.tracker.weightloss",""));

            try {
                final Date currentTime = Calendar.getInstance().getTime();
                // The pattern gives a day-month-year string in the device locale, so the stored
                // value changes once per calendar day and the comparison below triggers at most
                // one refresh a day.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                final String dateString = sdf.format(currentTime);
                if (!prefs.getString("CyclingSeed","").equals(dateString)){
                    // The day is recorded before fetching, so a failed refresh is not retried
                    // until the next day or a manual download.
                    prefs.edit().putString("CyclingSeed", dateString).apply();

                    fetchPacks();
                }
            } catch (Exception e1) {e1.printStackTrace();}
        }

        // The progress bar shown here is hidden again by showPacks or when the fetch fails.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            // Shows the spinner and hides the button before fetching; either showPacks or
            // restoreDownloadButton later hides the spinner again.
            public void onClick(@NonNull View v) {
                progressBar.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                fetchPacks();
            }
        });
    }

    /**
     * Fetches packs for the current language. On a non-empty success body, it renders the packs
     * only if nothing was cached yet, then stores the body as the new cache. On failure or an empty
     * body, the progress bar is hidden and, if nothing is cached, the download button is shown.
     */
    public void fetchPacks(){
        try {
            // The request URL carries the language stored in prefs, defaulting to "en", so packs
            // match the chosen language.
            final String fetchCode = "https://api.example/wellnessAPI.php?appname=cycling.tracker.weightloss"+"&lang="+prefs.getString("lang", "en")+"&shrink";
            this.apiClient.httpClient.get(fetchCode, new AsyncHttpResponseHandler() {
                public void onSuccess(int i, @NonNull Header[] headers, byte[] bytes) {
                    try {
                        // The body is decoded with the platform default charset.
                        final String jsl = new String(bytes);

                        if (!jsl.equals("")){
                            // The cache state must be read before the put below, because after
                            // storing the body the key is never empty and noCache would always be
                            // false.
                            boolean noCache = prefs.getString("jsonval_cycling.tracker.weightloss","").equals("");
                            prefs.edit().putString("jsonval_cycling.tracker.weightloss", "" + jsl).apply();
                            if (noCache){
                                // When a cache already existed, the new body is only stored; the
                                // list on screen keeps the older data until showPacks runs again.
                                showPacks(jsl);
                            }
                        } else {
                            // An empty body is handled like a failure, so the spinner is hidden
                            // and, with no cache, the button comes back.
                            restoreDownloadButton();
                        }
                    } catch (Exception e1) {e1.printStackTrace();}
                }

                public void onFailure(int i,@NonNull Header[] headers, byte[] bytes, Throwable throwable) {
                    restoreDownloadButton();
                }
            });
        } catch (Exception e1) {e1.printStackTrace();}
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shared by the empty-body, network-failure and parse-failure paths; the button is shown only
     * when the cache is empty, so a cached list is never hidden behind it.
     */
    private void restoreDownloadButton() {
        try {
            progressBar.setVisibility(View.GONE);
            if (prefs.getString("jsonval_cycling.tracker.weightloss","").equals(""))
                downloadButton.setVisibility(View.VISIBLE);
        } catch (Exception e1) {e1.printStackTrace();}
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    @Nullable public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cycling_packs, container, false);
    }

    /**
     * Expects an object with "plans" holding an "all" array of plans, each with "name" and a
     * "days" array; day "image" and exercise "desc" and "title" fields are integer indexes into
     * optional top-level "images", "descriptions" and "titles" arrays, which are swapped for the
     * referenced values before the days are handed to the adapter.
     */
    public void showPacks(String mainWalkData){
        //loading packs
        DebugLogger.log("mainWalkData: ", mainWalkData, "ewafaer");
        try {
            // Visibility is switched first, so the list shows even if parsing later fails; the
            // JSONException branch below hides it again.
            downloadButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            packsList.setVisibility(View.VISIBLE);
        }catch(Exception e){e.printStackTrace();}
        try {
            // An empty string renders nothing: the list becomes visible but no adapter is set.
            if (!mainWalkData.equals("")) {
                final JSONObject jsonProgramDetail = new JSONObject(mainWalkData);
                final JSONObject plansObj = jsonProgramDetail.getJSONObject("plans");

                final JSONArray descArray;
                final JSONArray imagesArray;
                final JSONArray titlesArray;
                if (jsonProgramDetail.has("descriptions"))
                    descArray = jsonProgramDetail.getJSONArray("descriptions");
                else descArray = null;
                if (jsonProgramDetail.has("titles"))
                    titlesArray = jsonProgramDetail.getJSONArray("titles");
                else titlesArray = null;

                if (jsonProgramDetail.has("images")) {
                    imagesArray = jsonProgramDetail.getJSONArray("images");
                    Log.d("ewafaer", "imagesArray: "+imagesArray.length());
                } else imagesArray = null;

                final JSONArray plansArray = plansObj.getJSONArray("all");
                final ArrayList<PlanGroup> groups = new ArrayList<>();

                final ArrayList<String> imageNames = new ArrayList<>();

                // One PlanGroup per plan; an exception in a plan drops that plan, and j still
                // advances so later plans keep their indexes.
                int j = 0;
                while (j < plansArray.length()) {
                    try {
                        final JSONObject day1 = plansArray.getJSONObject(j);

                        final String title = day1.getString("name");
                        final JSONArray dayArray = day1.getJSONArray("days");

                        final ArrayList<String> days = new ArrayList<>();

                        for (int i = 0; i < dayArray.length(); i++) {
                            try {
                                if (dayArray.get(i) != null) {
                                    final JSONObject dayObj = dayArray.getJSONObject(i);
                                    if (imagesArray != null) {
                                        try {
                                            // An index outside "images" throws here and is caught,
                                            // leaving that day's image as the integer and adding
                                            // no name.
                                            if (imagesArray.get(dayObj.getInt("image")) != null) {
                                                dayObj.put("image", imagesArray.get(dayObj.getInt("image")));
                                                // Inserts at plan index j, shifting entries already
                                                // at or after j. Earlier plans that resolved no
                                                // image are first padded with null so that index j
                                                // exists.
                                                while (imageNames.size() < j)
                                                    imageNames.add(null);
                                                // Several days of one plan each insert at j, so the
                                                // last one ends at index j: for plan 0 with images
                                                // "a" then "b", the list goes from [a] to [b, a].
                                                imageNames.add(j, dayObj.getString("image"));
                                            }
                                        } catch (Exception e) {
                                            Log.d("ewafaer", "error: " + e.getMessage());
                                            e.printStackTrace();
                                        }
                                    }

                                    try {
                                        final JSONArray exArry = dayObj.getJSONArray("exercises");
                                        for (int m = 0; m < exArry.length(); m++) {
                                            JSONObject exCon = null;
                                            if (exArry.get(m) != null) {
                                                try {
                                                    // Each exercise is parsed again from its string
                                                    // form; if that fails exCon stays null, and the
                                                    // title lookup below throws and is caught.
                                                    exCon = new JSONObject(exArry.getString(m));
                                                    if (descArray != null)
                                                        if (descArray.get(exCon.getInt("desc")) != null)
                                                            exCon.put("desc", descArray.get(exCon.getInt("desc")));
                                                } catch (Exception exd) {
                                                    exd.printStackTrace();
                                                }
                                                if (titlesArray != null)
                                                    try {
                                                        if (titlesArray.get(exCon.getInt("title")) != null)
                                                            exCon.put("title", titlesArray.get(exCon.getInt("title")));
                                                    } catch (Exception exd) {
                                                        exd.printStackTrace();
                                                    }

                                                // The resolved exercise is written back into the
                                                // day, so the day string built below carries the
                                                // text instead of the indexes.
                                                exArry.put(m, exCon);
                                            }
                                        }
                                    } catch (Exception exex) {
                                        exex.printStackTrace();
                                    }
                                    dayArray.put(i, dayObj);
                                    // Days are passed to PlanGroup as JSON strings of the resolved
                                    // day objects, and a day that threw is skipped without
                                    // stopping the plan.
                                    days.add(dayArray.getString(i));
                                }
                            } catch (Exception de) {
                                de.printStackTrace();
                            }
                        }

                        // A plan is added even when some or all of its days failed, in which case
                        // its day list is shorter or empty.
                        groups.add(new PlanGroup(title, days));
                    } catch (Exception pe) {
                        pe.printStackTrace();
                    }

                    j++;
                }

                packsList.setHasFixedSize(true);
                packsList.setItemViewCacheSize(20);
                packsList.setDrawingCacheEnabled(true);
                packsList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
                packsList.setLayoutManager(layoutManager);

                // groups and imageNames are both indexed by plan position, and the adapter
                // receives both together with the app identifier.
                PackAdapter packAdapter = new PackAdapter(this.getActivity(), this.getActivity(), groups, imageNames, "cycling.tracker.weightloss");
                packsList.setAdapter(packAdapter);
            }
        } catch (Exception e){
            // Bad JSON or a missing "plans"/"all" lands here: no adapter is set, the cached
            // response is cleared and the download button is shown again.
            ErrorLogger.log(e, new StringBuilder("error: "), "ewfegrg");
            // Only a JSONException clears the cache and restores the button; any other exception
            // is only logged and leaves the view as it is.
            if (e instanceof JSONException) {
                prefs.edit().remove("jsonval_cycling.tracker.weightloss").apply();
                packsList.setVisibility(View.GONE);
                restoreDownloadButton();
            }
        }
    }

    /**
     * Returns true only for a connected active network, but returns true if the lookup itself
     * throws, so a fetch is still attempted then.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch(Exception e){
            e.printStackTrace();
        }

        return true;
    }

    /**
     * The dialog cannot be dismissed by tapping outside; Retry checks the network again and either
     * fetches or opens a fresh dialog, and Cancel finishes the context, which must be an Activity.
     * If building throws, null is returned, and the caller's show() then throws into its own
     * catch.
     */
    public final AlertDialog buildNoConnectionDialog(final Context context) {
        AlertDialog alertDialog = null;
        try {

            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if(isNetworkAvailable(context)){
                                    //Internet available..proceed
                                    fetchPacks();
                                }else{
                                    //Internet Not Available...
                                    buildNoConnectionDialog(context).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ((Activity) context).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();

        } catch (Exception e) { e.printStackTrace();}
        return alertDialog;
    }
}
