/*
 * Shows the walking workout packs by fetching a JSON catalogue from a web API, caching the raw
 * text in SharedPreferences and turning it into PlanGroup rows for a PackAdapter. onViewCreated
 * picks the path. Without a cached copy it hides the list and either downloads at once or, when
 * offline, shows a retry dialog. With a cache it shows the list at once and starts at most one
 * background refresh per calendar day. loadPacks stores each non-empty response but renders it
 * only when no cache existed before, so a refreshed catalogue appears the next time the view is
 * created. showPacks replaces the index references in the catalogue with entries from its lookup
 * arrays before building the rows.
 */
package app.cycling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.AppSettings;
import app.plans.PlanGroup;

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

import running.workout.weightloss.R;

public class WalkingPacksFragment extends Fragment {
    public Button downloadButton;
    public RecyclerView packsRecycler;
    public ProgressBar progressBar;
    /**
     * Set in onViewCreated; loadPacks and showPacks read it, so they must not run before that.
     */
    public SharedPreferences prefs=null;
    public AppSettings apiClient=null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try{
            // apiClient survives view recreation, so a client is only built when none exists yet.
            if(apiClient==null)
                apiClient=new AppSettings(getActivity());
        }
        catch(Exception e){
            apiClient=new AppSettings(getActivity());
        }

        // The catalogue cache, the language and the daily refresh stamp all live in this file.
        prefs =getActivity().getSharedPreferences(
                "prefs.xml", Context.MODE_PRIVATE);

        try {
            Bundle bundle = new Bundle();
            bundle.putString("language", prefs.getString("lang","en"));
            FirebaseAnalytics mFirebaseAnalytics=FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.logEvent("WalkingExplorePage", bundle);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        downloadButton = view.findViewById(R.id.downloadButton);
        packsRecycler = view.findViewById(R.id.workoutpacksRv);
        progressBar=view.findViewById(R.id.walkingProgressBar);



        // An absent or empty cache entry means nothing was ever downloaded, or the last parse
        // failed and showPacks removed it.
        if(prefs.getString("jsonval_walking.workout.weightloss","").equals("")) {
            downloadButton.setVisibility(View.VISIBLE);
            packsRecycler.setVisibility(View.GONE);


            final Context context = getActivity();

            try {
                // A null dialog from a failed build throws at show() and is only logged.
                if (isNetworkAvailable(context)) {
                    loadPacks();

                } else {
                    final AlertDialog alert = createNoConnectionDialog(context);
                    alert.show();
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        else{
            // The cached text is rendered before any refresh, so the list appears without waiting
            // for the network.
            showPacks(prefs.getString("jsonval_walking.workout.weightloss",""));


            // Refresh the cached packs once per day
            try {
                Date now = Calendar.getInstance().getTime();
                // The stamp is the formatted day in the default locale, so a locale change can
                // make the same day compare unequal and trigger one extra refresh.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String datetime = simpleDateFormat.format(now);
                if(!prefs.getString("WalkingSeed","").equals(datetime)){
                    // The stamp is written before the request, so a refresh that fails is not
                    // tried again until the day changes.
                    prefs.edit().putString("WalkingSeed",datetime).apply();
                    loadPacks();
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }

        }


        // The button is visible only while there is no cache; a tap swaps it for the progress bar,
        // and onFailure swaps them back.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                loadPacks();
            }
        });

    }

    /**
     * Starts an asynchronous GET for the catalogue in the saved language; the method returns at
     * once and the result arrives in the handler below.
     */
    public void loadPacks(){
        try{
            String url ="https://api.example/wellness/wellnessAPI.php?appname=walking.workout.weightloss&lang="+prefs.getString("lang","en")+"&shrink";

            // The handler is created on the calling thread, which is the main thread at each call
            // site here, so its callbacks can update views.
            apiClient.httpClient.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // An empty body is ignored: nothing is stored and the views stay as they
                        // are.
                        String jsonString=new String(response);
                        if(!jsonString.equals(""))
                        {
                            // Whether a cache existed is read before the write below; e.g. on the
                            // daily refresh noCache is false, so the new text is only saved and
                            // the visible list keeps the old data until the view is recreated.
                            boolean noCache = prefs.getString("jsonval_walking.workout.weightloss","").equals("");
                            prefs.edit().putString("jsonval_walking.workout.weightloss",""+jsonString).apply();
                            if(noCache)
                                showPacks(jsonString);



                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    try {
                        // With a cache on screen a failed request changes nothing; only the empty
                        // state brings back the download button.
                        if(prefs.getString("jsonval_walking.workout.weightloss","").equals("")) {
                            progressBar.setVisibility(View.GONE);
                            downloadButton.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
        catch(Exception e){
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
        return inflater.inflate(R.layout.fragment_walking_packs, container, false);
    }

    /**
     * Parses a catalogue string and installs a new PackAdapter. The expected shape is an object
     * whose plans.all is an array of packs, each with a name and a days array. Each day carries an
     * integer image index, and each exercise, held as JSON text, carries integer desc and title
     * indices into the optional top-level images, descriptions and titles arrays. Each index is
     * replaced by the entry it points to.
     */
    public void showPacks(String jStr){
        try{
            // Views are switched first, so an empty jStr returns with the list shown and the
            // button and progress bar hidden.
            downloadButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            packsRecycler.setVisibility(View.VISIBLE);
        }
        catch (Exception e){
            e.printStackTrace();
        }


        String jString=jStr;

        try {

            if(jString.equals(""))
                return;

            // A missing "plans" or "all" ends the method through the outer catch, which clears the
            // cache and shows the download button again.
            JSONObject jsonObject=new JSONObject(jString);
            JSONObject plans=jsonObject.getJSONObject("plans");
            JSONArray descriptions=null, titles=null,images=null;
            if(jsonObject.has("descriptions"))
                descriptions=jsonObject.getJSONArray("descriptions");
            if(jsonObject.has("titles"))
                titles=jsonObject.getJSONArray("titles");
            if(jsonObject.has("images"))
                images=jsonObject.getJSONArray("images");

            JSONArray categories=plans.getJSONArray("all");


            ArrayList<PlanGroup> packs=new ArrayList<>();
            ArrayList<String> developmentImages=new ArrayList<>();
            // A pack whose name or days are missing is skipped by the catch below and never
            // reaches packs.
            for(int i=0;i<categories.length();i++){
                try {
                    JSONObject pack = categories.getJSONObject(i);
                    String packName = pack.getString("name");
                    JSONArray packDays = pack.getJSONArray("days");

                    ArrayList<String> days = new ArrayList<>();

                    for (int j = 0; j < packDays.length(); j++) {
                        try {
                            if (packDays.get(j) == null)
                                continue;
                            JSONObject day = packDays.getJSONObject(j);

                            try {
                                // An image index past the end of images throws inside this try, so
                                // the day keeps its integer index and adds nothing to
                                // developmentImages.
                                if(images!=null){
                                    if(images.get(day.getInt("image"))!=null){
                                        day.put("image", images.get(day.getInt("image")));
                                        // add(i, …) inserts at index i, so after the loop index i
                                        // holds the last resolved image of pack i. The adapter
                                        // uses that entry as the pack's tile. Earlier packs that
                                        // resolved no image are first padded with null so that
                                        // index i exists.
                                        while(developmentImages.size()<i)
                                            developmentImages.add(null);
                                        developmentImages.add(i, day.getString("image"));
                                    }

                                }
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }

                            // A JSON error stops resolving this day's exercises, but the day is still kept
                            try {
                                JSONArray exercises = day.getJSONArray("exercises");

                                for (int k = 0; k < exercises.length(); k++) {
                                    if (exercises.get(k) == null)
                                        continue;

                                    JSONObject exercise = null;
                                    try {
                                        // Exercises are read as strings and parsed again, so
                                        // entries stored as JSON text and nested objects, whose
                                        // getString gives their JSON text, both work.
                                        exercise = new JSONObject(exercises.getString(k));
                                        if(descriptions!=null){
                                            if(descriptions.get(exercise.getInt("desc"))!=null)
                                                exercise.put("desc",  descriptions.get(exercise.getInt("desc")));
                                        }

                                    } catch(JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // If parsing failed, exercise is null, and when titles exist
                                    // getInt throws a NullPointerException that neither
                                    // JSONException catch handles, so the day-level catch drops
                                    // the whole day.
                                    try {
                                        if(titles !=null){
                                            if(titles.get(exercise.getInt("title"))!=null)
                                                exercise.put("title",  titles.get(exercise.getInt("title")));
                                        }
                                    }
                                    catch (JSONException e){
                                        e.printStackTrace();
                                    }

                                    // exercises is the array held by day, so this write changes
                                    // what day serializes below.
                                    exercises.put(k, exercise);
                                }
                            }
                            catch(JSONException e)
                            {
                                e.printStackTrace();
                            }

                            packDays.put(j, day);
                            // Each day is kept as its resolved JSON text; e.g. a day whose image
                            // is 2 is stored with the value of images[2] in place of the 2.
                            days.add(packDays.getString(j));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A pack whose days all failed is still added, with an empty list, and its row
                    // shows 0 days.
                    packs.add(new PlanGroup(packName, days));
                }
                catch(Exception e){
                    e.printStackTrace();
                }

            }

            // Rows keep a fixed size, and up to 20 off-screen row views are held for reuse.
            packsRecycler.setHasFixedSize(true);
            packsRecycler.setItemViewCacheSize(20);
            packsRecycler.setDrawingCacheEnabled(true);
            packsRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            packsRecycler.setLayoutManager(linearLayoutManager);

            // The same activity is passed as both context and activity; the app id string reaches
            // PackDaysListActivity through the click listener.
            PackAdapter packListAdapter = new PackAdapter( getActivity(),getActivity(), packs, developmentImages,"walking.workout.weightloss");

            packsRecycler.setAdapter(packListAdapter);



        } catch (Exception e) {

            Log.e("ewfegrg", "error: " + e);
            // Other exceptions, such as a null jStr, are only logged and leave the views as they
            // were set above.
            if (e instanceof JSONException) {
                prefs.edit().remove("jsonval_walking.workout.weightloss").apply();
                progressBar.setVisibility(View.GONE);
                packsRecycler.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
            }
        }

    }

    public boolean isNetworkAvailable(final Context context) {
        // Starts as true, so if the lookup throws, the method reports a connection and the caller
        // goes ahead with loadPacks, whose onFailure handles a real outage.
        boolean isConnected=true;
        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            isConnected = connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return isConnected;

    }


    /**
     * Builds the dialog but does not show it; returns null if building throws, and each caller
     * calls show() inside a try that then only logs.
     */
    public final AlertDialog createNoConnectionDialog(final Context context) {
        AlertDialog alertDialog=null;
        try {

            alertDialog = new AlertDialog.Builder(context)

                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        // Retry checks the network again and either downloads or builds and shows
                        // a fresh dialog, so an offline user can retry any number of times.
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (isNetworkAvailable(context)) {

                                    loadPacks();

                                } else {
                                    final AlertDialog alert = createNoConnectionDialog(context);
                                    alert.show();
                                }
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Cancel closes the hosting activity; if the context passed in is not
                            // an Activity, the ClassCastException is only logged.
                            try {
                                ((Activity) context).finish();
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }).create();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return alertDialog;
    }
}
