/*
 * Shows a list of workout packs downloaded from a web API and cached as one JSON string in
 * SharedPreferences. When the view is created with nothing cached, it shows a download button and
 * fetches at once if a network is up, or else offers a retry dialog. When a cache exists, it shows
 * that cache and refetches at most once per calendar day. loadPacks stores each non-empty response
 * but displays it only when nothing was cached before, so a refreshed cache is shown the next time
 * the view is created. showPacks parses the payload, replaces index fields with values from shared
 * lookup arrays, and hands the result to PackAdapter; a parse failure clears the cache and brings
 * back the download button.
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

import app.plans.PlanGroup;
import running.workout.weightloss.R;
import app.article.AppSettings;

public class RunningPacksFragment extends Fragment {

    public Button downloadButton;
public RecyclerView packsRecyclerView;
public ProgressBar progressBar;
    /**
     * Null until onViewCreated runs, and loadPacks and showPacks both read it, so neither may be
     * called before the view exists.
     */
    public SharedPreferences prefs=null;
/**
 * Kept on the fragment instance, so a recreated view reuses the same client; loadPacks issues its
 * request through its httpClient.
 */
public AppSettings apiClient=null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            if (apiClient == null) {
                apiClient = new AppSettings(getActivity());
            }
        }catch (Exception e){
            apiClient = new AppSettings(getActivity());
        }
       // The "lang" entry read from here, defaulting to "en", feeds both the analytics event and
       // the request URL.
       prefs =   getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        try {
            // An analytics failure is only logged, so it never blocks the rest of view setup.
            Bundle params = new Bundle();
            params.putString("language", prefs.getString("lang", "en"));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("RunningExplorePage", params);
        }catch (Exception e){
            e.printStackTrace();
        }
       downloadButton = view.findViewById(R.id.downloadButton);
            packsRecyclerView = view.findViewById(R.id.workoutpacksRv);
        progressBar = view.findViewById(R.id.runningProgressBar);
        // An empty string under this key means no cached response; loadPacks writes the key and
        // showPacks removes it when parsing fails.
        if(prefs.getString("jsonval_running.workout.weightloss", "").equals("")) {
            // The progress bar is not touched here, so until a response arrives the user sees only
            // the download button.
            downloadButton.setVisibility(View.VISIBLE);
            packsRecyclerView.setVisibility(View.GONE);
            FragmentActivity activity = getActivity();
            try {
                if (isNetworkAvailable(activity))
                    loadPacks();
                else {
                    // The dialog's retry button repeats this same check, and its cancel button
                    // closes the activity.
                    createNoConnectionDialog(activity).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            showPacks(prefs.getString("jsonval_running.workout.weightloss", ""));
            try {
                Date date = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                // The day string uses the default locale's month names, so a locale change alters
                // the string and also triggers a refetch.
                String strDate = sdf.format(date);
                // refresh the cached packs once per day
                if (!prefs.getString("RunningSeed", "").equals(strDate)) {
                    // The date is saved before the request finishes, so a failed refresh is not
                    // retried until the day changes.
                    prefs.edit().putString("RunningSeed",strDate).apply();
                    loadPacks();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // onFailure undoes this toggle when nothing is cached, so a failed manual download brings
        // the button back.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
              loadPacks();
            }

        });
    }
    /**
     * Sends an asynchronous GET; both callbacks run later, after this method has returned.
     */
    public void loadPacks() {
        try {
            String url = "https://api.example" +
                    "/RIA/wellnessAPI.php?appname=running.workout.weightloss" +
                    "&lang=" + prefs.getString("lang", "en") +"&shrink";

            apiClient.httpClient.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Decodes the bytes with the platform default charset.
                        String response = new String(responseBody);
                        if (!response.equals("")) {
                            // Read before the write below so it reflects the state before this
                            // response; with an older cache already on screen, the list is not
                            // rebuilt now.
                            boolean noCache = prefs.getString("jsonval_running.workout.weightloss", "").equals("");
                            prefs.edit().putString("jsonval_running.workout.weightloss", "" + response).apply();
                            if (noCache)
                            showPacks(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Failures leave the cached response as it was. With nothing cached, the download
                // button is shown again.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    try {
                        if (prefs.getString("jsonval_running.workout.weightloss", "").equals("")) {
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
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_running_packs
                , container, false);
        return view;
    }
    /**
     * Expects an object whose "plans" object holds an "all" array of packs, each with a "name" and
     * a "days" array; top-level "descriptions", "titles" and "images" arrays are optional lookup
     * tables.
     */
    public void showPacks(String mainWalkData){
        Log.d("ewafaer", "mainWalkData: " + mainWalkData);
        try {
          // Views are switched before parsing. If the data is not valid, they are switched back to
          // the download button and the cached response is cleared.
          downloadButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            packsRecyclerView.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // On empty input this returns after the views were already switched, leaving an empty
            // list showing.
            if(mainWalkData.equals(""))
                return;
            JSONObject jsonObject = new JSONObject(mainWalkData);
            // A missing "plans" or "all" throws JSONException, which reaches the outer catch and
            // clears the cache.
            JSONObject plans =  jsonObject.getJSONObject("plans");
            JSONArray descriptions=null;
            if(jsonObject.has("descriptions")) {
               descriptions = jsonObject.getJSONArray("descriptions");
            }
            JSONArray titles=null;
            if(jsonObject.has("titles")) {
                titles = jsonObject.getJSONArray("titles");
            }
            JSONArray images=null;
            if(jsonObject.has("images")) {
                images = jsonObject.getJSONArray("images");
                Log.d("ewafaer", "imagesArray: "+images.length());

            }
            JSONArray packsList =  plans.getJSONArray("all");
            ArrayList<PlanGroup> plansGroups = new ArrayList<>();
            ArrayList<String> imagesList = new ArrayList<>();

            // Each pack has its own try, so a malformed pack is skipped and the rest still load; a
            // skipped pack adds nothing to plansGroups, but imagesList stays keyed by the raw
            // index i.
            for (int i = 0; i < packsList.length(); i++) {
                ArrayList<String> groupItems= new ArrayList<>();
                try {
                    JSONObject monthPlay = packsList.getJSONObject(i);
                    String name = monthPlay.getString("name");
                    JSONArray groups = monthPlay.getJSONArray("days");
                    for (int j = 0; j < groups.length(); j++) {
                        try {
                            // A JSON null entry comes back as JSONObject.NULL rather than Java
                            // null, so it passes this check, getJSONObject then throws, and the
                            // catch skips only that day.
                            if(groups.get(j)!=null) {
                                JSONObject groupObject= groups.getJSONObject(j);
                                // image, desc and title hold indexes into the shared arrays; replace them with the values
                                if(images!=null) {
                                    try {
                                        // An image index outside the array throws here; the catch
                                        // logs it, leaves the field as a number, and adds nothing
                                        // to imagesList.
                                        if (images.get(groupObject.getInt("image")) != null) {
                                            groupObject.put("image", images.get(groupObject.getInt("image")));
                                            // The image is inserted at position i, the pack index,
                                            // instead of appended. Earlier packs that resolved no
                                            // image are first padded with null so that index i
                                            // exists.
                                            while (imagesList.size() < i)
                                                imagesList.add(null);
                                            // Trace: pack 0 with days whose images are a then b
                                            // gives [a] then add(0, b) gives [b, a]; if pack 1 had
                                            // no image and pack 2 resolves c, size 2 is not below
                                            // 2, so add(2, c) gives [b, a, c].
                                            imagesList.add(i, groupObject.getString("image"));
                                        }
                                    }
                                    catch (Exception e){
                                        Log.d("ewafaer", "error: "+e.getMessage());
                                        e.printStackTrace();
                                    }

                                }
                                try {
                                    JSONArray groupItemsJson = groupObject.getJSONArray("exercises");
                                    for (int k = 0; k < groupItemsJson.length(); k++) {
                                        if(groupItemsJson.get(k)!=null) {
                                            JSONObject itemObject=null;
                                            try{
                                               // Each exercise is re-parsed from its text into a
                                               // new object; if that fails, itemObject stays null
                                               // and the title step's exception is caught and
                                               // logged.
                                               itemObject= new JSONObject(groupItemsJson.getString(k));
                                                  if(descriptions!=null) {
                                                      if (descriptions.get(itemObject.getInt("desc")) != null) {
                                                          itemObject.put("desc", descriptions.get(itemObject.getInt("desc")));
                                                      }
                                                }
                                            }
                                            catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            if(titles!=null) {
                                                try {
                                                    if (titles.get(itemObject.getInt("title")) != null) {
                                                        itemObject.put("title", titles.get(itemObject.getInt("title")));
                                                    }
                                                }
                                                catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                            // Writing the resolved exercise back makes groupObject
                                            // carry resolved titles and descriptions when it is
                                            // serialised below.
                                            groupItemsJson.put(k,itemObject);
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                groups.put(j,groupObject);
                                // Each day reaches PlanGroup as JSON text with its image, titles
                                // and descriptions already substituted.
                                groupItems.add(groups.getString(j));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // A pack whose days all failed is still added, with an empty item list.
                    plansGroups.add(new PlanGroup(name, groupItems));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            packsRecyclerView.setHasFixedSize(true);
            packsRecyclerView.setItemViewCacheSize(20);
            // enable cache
            packsRecyclerView.setDrawingCacheEnabled(true);
            packsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            packsRecyclerView.setLayoutManager(linearLayoutManager);
            // adapter
            PackAdapter adapter = new PackAdapter(getActivity(), getActivity(), plansGroups, imagesList, "running.workout.weightloss");
            packsRecyclerView.setAdapter(adapter);

        } catch (Exception e) {
            Log.d("ewfegrg", "error: "+e.getMessage());
            // Only a JSONException clears the cache and restores the download button; any other
            // exception leaves the views as switched at the start.
            if (e instanceof JSONException) {
                prefs.edit().remove("jsonval_running.workout.weightloss").apply();
                progressBar.setVisibility(View.GONE);
                packsRecyclerView.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Returns true when the check itself throws, so the caller attempts a download anyway.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }
    /**
     * The dialog cannot be dismissed by tapping outside it; retry re-checks the network and may
     * open a fresh dialog, cancel casts the context to Activity and finishes it, and null is
     * returned if building fails.
     */
    public final AlertDialog createNoConnectionDialog(final Context context) {
        AlertDialog errorDialog = null;
        try {
            errorDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (isNetworkAvailable(context))
                                    loadPacks();
                                else {
                                    createNoConnectionDialog(context).show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ((Activity) context).finish();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorDialog;
    }
}
