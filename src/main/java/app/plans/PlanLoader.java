/*
 * Loads workout plans for one tab, either from a JSON copy cached in "prefs.xml" or from a web
 * API, and can show them in a RecyclerView. fetchPlans first extends apiUrl with app id, language,
 * course id and shrink parameters. With a cached copy, it parses that copy at once and fires a
 * request whose response only refreshes the cache. Without one, it shows a connectivity-based
 * snackbar, waits for the response, stores it, parses it and then binds the list. parsePlans fills
 * the shared plans field, which setupRecycler and fetchPlans' return value both read, so parsing
 * must happen before binding.
 */
package app.plans;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.future.ResponseFuture;

import java.util.ArrayList;

import app.cycling.PackAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.workout.weightloss.R;

public class PlanLoader {
    /**
     * parsePlans replaces this list whenever it reaches the tab array. It stays null until then,
     * and setupRecycler passes whatever it holds to the adapter.
     */
    public ArrayList<PlanGroup> plans;
    /**
     * parsePlans rebuilds this for each plan, so after a parse it holds the days of the last plan.
     */
    public ArrayList<String> dayNames;
    public RecyclerView recyclerView;
    public SharedPreferences prefs;

    /**
     * fetchPlans appends query parameters to this string. Each append is guarded by contains, so
     * repeated calls on the same instance do not add the same parameter twice.
     */
    public String apiUrl = "https://plans.example/RIA/wellnessAPI.php?appname=";


    /**
     * Returns plans as they stand when the call ends. With a cache, that is the freshly parsed
     * list. Without one, the request is still pending, so the result is whatever an earlier parse
     * left, which is null on a new instance.
     */
    public ArrayList<PlanGroup> fetchPlans(Context context, String tabKey, View view, boolean isOnCreate) {
        prefs = context.getSharedPreferences("prefs.xml",0);

        // The cache key includes the package name. An empty value means nothing is cached and
        // sends control to the network branch below.
        String jsonVal = prefs.getString("jsonval_" + context.getPackageName(),"");

        // For example, with application_id "walk", no stored lang and no course id, the first call
        // leaves the query ending in appname=walk&lang=en&shrink.
        if(!apiUrl.contains(context.getResources().getString(R.string.application_id)))apiUrl = apiUrl + context.getResources().getString(R.string.application_id);

        // Because of the contains guard, the language placed in the URL on the first call stays
        // for the life of this instance.
        if(!apiUrl.contains("&lang"))apiUrl = apiUrl + "&lang="+ prefs.getString("lang", "en");

        // A second appname pair is added only when a course id is stored and that exact pair is
        // not already in the URL.
        if (!prefs.getString("currentCourseId", "").equals("") && !apiUrl.contains("&appname=" + prefs.getString("currentCourseId", ""))) {
            apiUrl = apiUrl + "&appname=" + prefs.getString("currentCourseId", "");
        }

        if(!apiUrl.contains("&shrink"))apiUrl = apiUrl + "&shrink";

            Log.d("appdataupdate", "the url is: " + apiUrl);

        // With cached JSON, the plans come from the cache immediately. The network response below
        // only rewrites the stored copy for the next call and is not parsed here.
        if (jsonVal != null && !jsonVal.trim().equals("")) {
            try {
                parsePlans(jsonVal, tabKey);

                // Refresh the cached plan data in the background
                LoadBuilder<Builders.Any.B> builder = Ion.with(context);
                Builders.Any.B requestBuilder = builder.load(apiUrl);
                ResponseFuture<JsonObject> future = requestBuilder.asJsonObject();

                FutureCallback<JsonObject> callback = new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception error, JsonObject response) {
                        if (error != null) {
                            Log.d("appdataupdate", "updated error");

                            Log.d("", "" + error.getMessage());
                        }
                        if (response != null) {
                            // The response is saved under both the plain "jsonval" key and the
                            // package-scoped key; fetchPlans reads back only the package-scoped
                            // one.
                            prefs.edit().putString("jsonval", "" + response).apply();
                            try {
                                prefs.edit().putString("jsonval_" + context.getPackageName(), "" + response).apply();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                };
                future.setCallback(callback);



                // The list is bound only when isOnCreate is true. Otherwise the call just parses
                // into plans and refreshes the cache.
                if(isOnCreate)setupRecycler(view, context, tabKey);

            } catch (Exception e) {
                Log.d("appdataupdate", "updated");

                e.printStackTrace();
            }
        } else {
            try {
                ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                String textVal;
                NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // wifiDown is true when no wifi info exists or when wifi is not in the CONNECTED
                // state.
                boolean wifiDown = wifiInfo == null || wifiInfo.getState() != NetworkInfo.State.CONNECTED;
                // Chooses the snackbar text. If mobile info exists but neither mobile nor wifi is
                // connected, a fixed English warning is used. If there is no mobile info and wifi
                // is down, please_connect_to_internet is used. Every other case gets
                // downloading_content; for example, wifi connected with mobile disconnected.
                if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                    if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED &&
                            wifiDown) {
                        Log.d("appdataupdate", "not showing error");
                        textVal = "Please check your internet connection!";
                    } else {
                        textVal = context.getResources().getString(R.string.downloading_content);
                    }
                } else if (wifiDown) {
                    Log.d("appdataupdate", "not showing error");
                    textVal = context.getResources().getString(R.string.please_connect_to_internet);
                } else {
                    textVal = context.getResources().getString(R.string.downloading_content);
                }

                // The snackbar is indefinite, so it stays on screen until the request callback
                // dismisses it.
                final Snackbar snackbar = Snackbar.make(view, textVal, Snackbar.LENGTH_INDEFINITE);
                snackbar.show();


                LoadBuilder<Builders.Any.B> builder = Ion.with(context);
                Builders.Any.B requestBuilder = builder.load(apiUrl);
                ResponseFuture<JsonObject> future = requestBuilder.asJsonObject();

                FutureCallback<JsonObject> callback = new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception error, JsonObject response) {
                        // Dismissing before checking the outcome removes the snackbar on both
                        // success and error.
                        snackbar.dismiss();
                        if (error != null) {
                            Log.d("exceptionresult", "" + error.getMessage());
                            Log.d("appdataupdate", "updated error");

                        }
                        if (response != null) {
                            Log.d("exceptionresult", "not showing error");

                            prefs.edit().putString("jsonval", "" + response).apply();
                            try {
                                prefs.edit().putString("jsonval_" + context.getPackageName(), "" + response).apply();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Parsing before setupRecycler fills plans for the adapter. This is
                            // the only path on which a call without a cache shows data.
                            parsePlans("" + response, tabKey);
                            if(isOnCreate)setupRecycler(view, context, tabKey);
                        }
                    }
                };
                future.setCallback(callback);

            } catch (Exception e) {
                Log.d("appdataupdate", "updated error is " + e);

                e.printStackTrace();
            }
        }

        return plans;
    }

    /**
     * Only the trimmed keys "you" and "all" map to a view. Any other key returns without touching
     * recyclerView. The list shows the plans last parsed, as pack cards.
     */
    public void setupRecycler(View view, Context context, String tabKey) {
        if (tabKey.trim().equals("you")) {
            recyclerView = view.findViewById(R.id.you_recycler_view);
        }
        else if (tabKey.trim().equals("all")) {
            recyclerView = view.findViewById(R.id.all_recycler_view);
        }
        else return;
        LinearLayoutManager linearLayoutManager = null;

        // A fixed size and a cache of 20 item views keep more rows ready while scrolling; the
        // drawing-cache calls apply to the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        // Each call creates a new adapter over the current plans and an empty second list. The
        // cast requires context to be an Activity, otherwise it throws ClassCastException.
        recyclerView.setAdapter(new PackAdapter(context, (Activity) context, plans, new ArrayList<>(), context.getString(R.string.application_id)));

    }


    /**
     * Expects a top-level "plans" object keyed by tab, plus optional "descriptions", "titles" and
     * "images" arrays that other fields point into by index. Each plan becomes a PlanGroup holding
     * its name and its days as JSON strings, with those indexes replaced by values. For example,
     * with images ["a.png","b.png"], a day {"image":1} becomes {"image":"b.png"}.
     */
    public void parsePlans(String response, String tabKey) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            JSONObject plansJson = jsonObject.getJSONObject("plans");

            JSONArray descriptions = null;
            // A missing array stays null, and the matching index fields are then left as plain
            // numbers.
            if (jsonObject.has("descriptions")) descriptions = jsonObject.getJSONArray("descriptions");
            else Log.d("wefawgh", "descriptions is null");

            JSONArray titles = null;
            if (jsonObject.has("titles")) titles = jsonObject.getJSONArray("titles");
            else Log.d("wefawgh", "titls is null");

            JSONArray images = null;
            if (jsonObject.has("images"))
                images = jsonObject.getJSONArray("images");
            else Log.d("wefawgh", "images not is null");

            // If tabKey is missing, this throws and the outer catch handles it, so plans keeps its
            // previous list.
            JSONArray tabData = plansJson.getJSONArray(tabKey);
            // A fresh list is made on each parse, so plans from an earlier tab are not mixed in.
            plans = new ArrayList<>();

            for (int i = 0; i < tabData.length(); i++) {
                // Each plan has its own try, so a plan missing "name" or "days" is skipped while
                // the others still load.
                try {
                    JSONObject planJson = tabData.getJSONObject(i);
                    String planName = planJson.getString("name");
                    JSONArray daysJson = planJson.getJSONArray("days");
                    dayNames = new ArrayList<>();

                    for (int j = 0; j < daysJson.length(); j++) {
                        try {
                            if (daysJson.get(j) != null) {
                                JSONObject dayJson = daysJson.getJSONObject(j);

                                // Replace image, description and title indexes with their values
                                try {
                                    // An image index that is out of range or not an int throws
                                    // JSONException. The catch just below handles it, and the
                                    // day's image field is left unchanged.
                                    if (images != null && images.get(dayJson.getInt("image")) != null) {
                                        dayJson.put("image", images.get(dayJson.getInt("image")));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    JSONArray exercises = dayJson.getJSONArray("exercises");
                                    for (int k = 0; k < exercises.length(); k++) {
                                        try {
                                            if (exercises.get(k) != null) {
                                                JSONObject jsonObject1 = null;
                                                try {
                                                    // Each exercise is parsed again from its string form
                                                    // into a separate object, so the resolved copy only
                                                    // takes effect when exercises.put writes it back.
                                                    jsonObject1 = new JSONObject(exercises.getString(k));
                                                    if (descriptions != null && descriptions.get(jsonObject1.getInt("desc")) != null) {
                                                        jsonObject1.put("desc", descriptions.get(jsonObject1.getInt("desc")));
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                                try {
                                                    if (titles != null && titles.get(jsonObject1.getInt("title")) != null) {
                                                        jsonObject1.put("title", titles.get(jsonObject1.getInt("title")));

                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // Writes the resolved exercise back into the day's
                                                // array, which is part of dayJson.
                                                exercises.put(k, jsonObject1);

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // A JSONException on exercise k ends the loop, so
                                            // later exercises in that day keep their raw indexes.
                                            break;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                daysJson.put(j, dayJson);

                                // getString on an object element returns its JSON text. Each entry
                                // in dayNames is therefore the whole resolved day JSON, not a
                                // name.
                                dayNames.add(daysJson.getString(j));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    plans.add(new PlanGroup(planName, dayNames));

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        } catch (Exception e) {
            Log.d("ioexception", e.getMessage());

            e.printStackTrace();
        }
    }

}
