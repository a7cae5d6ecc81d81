/*
 * Lists the diet plans of one diet, chosen by intent extras, and lets the user start following
 * that diet. onCreateView reads the extras and draws any plan JSON already cached in
 * SharedPreferences through displayPlans. It then calls loadWebview to fetch fresh JSON. A
 * download is drawn only when that diet's cache was empty, and when it parses it replaces the
 * cache, so newer data appears on the next visit. The start card's click records the diet in the
 * same preferences and calls loadCachedPlan, which hands the cached JSON to launchPlanIfPurchased.
 * Network failures while nothing is drawn lead to createNoConnectionDialog, whose Retry repeats
 * the request.
 */
package app.diet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.AppSettings;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.workout.weightloss.R;
import logging.ErrorLogger;
import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.diet_list.DietExploreActivity;

/**
 * The public fields are state shared by onCreateView, the asynchronous HTTP callbacks and the
 * click handlers. onCreateView assigns the views, prefs and apiClient before the first request
 * starts, and the callbacks read them later.
 */
public class DietExploreFragment extends Fragment {
    public RecyclerView recyclerView;
    public SharedPreferences prefs;
    public View rootView;
    /**
     * Rebuilt from scratch on each displayPlans call, so a redraw replaces the list instead of
     * appending to it.
     */
    public ArrayList<DietPlanItem> dietPlans;
    /**
     * displayPlans gives every plan a fresh list here, so each DietPlanItem keeps its own days.
     * After the loop this field holds the last plan's days.
     */
    public ArrayList<String> days;

    /**
     * Each default stays in force when the matching intent extra is missing. appName picks the
     * cache key and the appname query value. dietName becomes the heading and is passed to the
     * adapter. filter names the array under "plans" that displayPlans lists, and the code tests it
     * for "you" and "all". dietData holds extra JSON used only for the non-"you" list.
     */
    public String dietData = "", appName = "keto.weightloss.diet.plan", dietName = "Explore", filter = "all";
    /**
     * Null until onCreateView finds it in the layout.
     */
    public CardView startPlanCard = null;

    /**
     * Supplies the HTTP client and the extra query string appended to every request URL.
     */
    public AppSettings apiClient;
    /**
     * displayPlans hides it, and both failure callbacks treat a visible bar as "nothing drawn
     * yet". Its visibility therefore decides whether a failed request opens the retry dialog.
     */
    public ProgressBar progressBar;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Builds the screen in a fixed order: views and listeners first, then apiClient, then the
     * intent extras, and only then the cache draw and the request. The URL and the cache key both
     * depend on appName and apiClient. Each step sits in its own try, so a failing extra or branch
     * is only printed and rootView is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_diet_explore, container, false);
        progressBar = rootView.findViewById(R.id.dietExploreProgress);

        // Every cache entry, the followed diet and the subscription flags used in this class live
        // in this one private preferences file.
        prefs = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        recyclerView = rootView.findViewById(R.id.all_recycler_view);
        startPlanCard = rootView.findViewById(R.id.startPlanCard);
        // By the listener's signature, i1 is the new vertical scroll and i3 the old one. A larger
        // new value, such as 120 after 80, counts as scrolling down and hides the card. A smaller
        // one shows the card again, unless the diet in the intent is already currentDietPlan.
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                if (i1 > i3) {
                    //scroll down
                    try {
                        if (startPlanCard != null) {

                            startPlanCard.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (i1 < i3) {
                    //scroll up
                    try {
                        if (startPlanCard != null) {
                            // A diet already followed needs no start card.
                            if (prefs.getString("currentDietPlan", "").equals(getActivity().getIntent().getStringExtra("appName"))) {
                                startPlanCard.setVisibility(View.GONE);
                            } else {
                                startPlanCard.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // canScrollVertically(-1) is false only when the list cannot move further up, so reaching
        // the top hides the card whatever the other listener decided.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(-1)) {
                    //top of list
                    startPlanCard.setVisibility(View.GONE);
                }
            }
        });

        // There are three outcomes. With no diet recorded, the diet from the intent starts at
        // once. The same diet only gets a toast. A different diet needs confirmation first.
        startPlanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty string means no diet has been started, since "" is also the default
                // passed here.
                if (prefs.getString("currentDietPlan", "").equals("")) {
                    prefs.edit().putString("currentDietPlan", getActivity().getIntent().getStringExtra("appName")).apply();
                    prefs.edit().putString("dietNameSelected", getActivity().getIntent().getStringExtra("dietName")).apply();
                    // Both start paths write the same keys in the same order before calling
                    // loadCachedPlan: the current diet, its display name, dietNumberOfDays as -1
                    // and an empty dietClear. A change here should be matched in the dialog's OK
                    // handler.
                    PrefsUtil.putInt(prefs, "dietNumberOfDays", -1);
                    prefs.edit().putString("dietClear", "").apply();
                    // Must come after the currentDietPlan write, because loadCachedPlan picks its
                    // cache key from that value. If the cache is still empty it does nothing.
                    loadCachedPlan();
                    Toast.makeText(getActivity(), "Diet plan started", Toast.LENGTH_SHORT).show();
                } else {
                    // Compares with the intent's appName, the same test the scroll handler uses to
                    // keep the card hidden.
                    if (prefs.getString("currentDietPlan", "").equals(getActivity().getIntent().getStringExtra("appName"))) {
                        Toast.makeText(getActivity(), "Already following this diet plan.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only OK overwrites the followed diet. Cancel dismisses and leaves
                        // currentDietPlan as it was.
                        AlertDialog builder = new AlertDialog.Builder(getContext()).create();

                        builder.setTitle(getResources().getString(R.string.following_another_diet));
                        builder.setMessage(getResources().getString(R.string.you_may_lose_streak));
                        builder.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok_button),
                                (dialogInterface, i) -> {
                                    prefs.edit().putString("currentDietPlan", getActivity().getIntent().getStringExtra("appName")).apply();
                                    prefs.edit().putString("dietNameSelected", getActivity().getIntent().getStringExtra("dietName")).apply();
                                    PrefsUtil.putInt(prefs, "dietNumberOfDays", -1);
                                    prefs.edit().putString("dietClear", "").apply();
                                    loadCachedPlan();
                                    dialogInterface.dismiss();
                                });
                        builder.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.dismiss());
                        builder.create();
                        builder.show();
                    }

                }
            }
        });

        TextView heading = rootView.findViewById(R.id.mainSetTextViewHead);

        // If the host is not SecondActivity the cast throws, and the catch builds a fresh
        // AppSettings. A null queryBuilder on the host also gets a fresh one, so apiClient is set
        // on every path that continues normally.
        try {
            if (((SecondActivity) getActivity()).queryBuilder == null) {
                apiClient = new AppSettings(getActivity());
            } else {
                apiClient = ((SecondActivity) getActivity()).queryBuilder;
            }
        } catch (Exception e) {
            apiClient = new AppSettings(getActivity());
        }


        // Each extra is read on its own, so a missing one keeps the field's default; for example,
        // no youOrAll extra leaves filter as "all".
        try {
            if (getActivity().getIntent().getStringExtra("dietData") != null) {
                dietData = getActivity().getIntent().getStringExtra("dietData");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // appName drives the cache branch further down, so it must be settled before that
            // block runs.
            if (getActivity().getIntent().getStringExtra("appName") != null) {
                appName = getActivity().getIntent().getStringExtra("appName");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (getActivity().getIntent().getStringExtra("youOrAll") != null) {
                filter = getActivity().getIntent().getStringExtra("youOrAll");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (getActivity().getIntent().getStringExtra("dietName") != null) {
                dietName = getActivity().getIntent().getStringExtra("dietName");

            }
            // Runs even when the extra is absent, so the heading then reads the default "Explore".
            heading.setText(dietName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every branch builds the URL the same way: the g and f preferences (defaults m and
        // nonveg), then diet=app, apiClient's query string and appname. Branches differ only in
        // the script path and the preference key holding that diet's cached JSON; for example,
        // appName paleo.diet.app reads and later refreshes paleojsonval. These keys must match the
        // ones chosen by URL substring in loadWebview, createNoConnectionDialog and
        // loadCachedPlan. Otherwise a cache would be written under one key and read under another.
        try {

            if (appName != null && appName.equals("keto.weightloss.diet.plan")) {

                String x = "https://api.example/RIA/keto.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg");
                String url = x + "&diet=app";
                url += apiClient.getQueryParams();
                url += "&appname=" + "keto.weightloss.diet.plan";

                Log.d("ioexceptionff", url);
                String cachedValue = prefs.getString("ketojsonval", "");
                // A blank cache skips the immediate draw, leaving the progress bar up until the
                // download arrives.
                if (cachedValue != null && !cachedValue.trim().equals("")) {
                    displayPlans(cachedValue);
                }
                // Requested after the cached draw, so a saved list appears without waiting. The
                // response will not redraw over it.
                loadWebview(url, getActivity());
            } else if (appName != null && appName.equals("keto.vegetarian.diet.plan")) {
                String x = "https://api.example/RIA/dietPlansNew.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg");
                String url = x + "&diet=app";
                url += apiClient.getQueryParams();
                url += "&appname=" + "keto.vegetarian.diet.plan";
                Log.d("ioexceptionff", url);

                String cachedValue = prefs.getString("ketovegjsonval", "");
                if (cachedValue != null && !cachedValue.trim().equals("")) {
                    displayPlans(cachedValue);
                }
                loadWebview(url, getActivity());
            } else if (appName != null && appName.equals("paleo.diet.app")) {
                String x = "https://api.example/RIA/paleo.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg");
                String url = x + "&diet=app";
                url += apiClient.getQueryParams();
                url += "&appname=" + "paleo.diet.app";
                Log.d("ioexceptionff", url);

                String cachedValue = prefs.getString("paleojsonval", "");
                if (cachedValue != null && !cachedValue.trim().equals("")) {
                    displayPlans(cachedValue);
                }
                loadWebview(url, getActivity());
            } else if (appName != null && appName.equals("mediterranean.diet.weightloss")) {
                String x = "https://api.example/RIA/dietPlansNew.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg");
                String url = x + "&diet=app";
                url += apiClient.getQueryParams();
                url += "&appname=" + "mediterranean.diet.weightloss";
                Log.d("ioexceptionff", url);

                String cachedValue = prefs.getString("mediterraneanjsonval", "");
                if (cachedValue != null && !cachedValue.trim().equals("")) {
                    Log.d("loadWebview", "mediterraneanjsonval");
                    displayPlans(cachedValue);
                }
                loadWebview(url, getActivity());
            } else if (appName != null && appName.equals("low.carb.recipes.diet")) {
                String x = "https://api.example/RIA/lowcarb.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg");
                String url = x + "&diet=app";
                url += apiClient.getQueryParams();
                url += "&appname=" + "low.carb.recipes.diet";
                Log.d("ioexceptionff", url);

                String cachedValue = prefs.getString("lowcarbjsonval", "");
                if (cachedValue != null && !cachedValue.trim().equals("")) {
                    displayPlans(cachedValue);
                }
                loadWebview(url, getActivity());
            } else if (appName != null && appName.equals("diabetes.apps.sugar.tracker.log")) {
                String x = "https://api.example/RIA/diabetic.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg");
                String url = x + "&diet=app";
                url += apiClient.getQueryParams();
                url += "&appname=" + "diabetes.apps.sugar.tracker.log";
                Log.d("ioexceptionff", url);

                String cachedValue = prefs.getString("diabeticjsonval", "");
                if (cachedValue != null && !cachedValue.trim().equals("")) {
                    displayPlans(cachedValue);
                }
                loadWebview(url, getActivity());
            } else if (appName != null && appName.equals("dash.diet.meal.plan")) {
                String x = "https://api.example/RIA/dietPlansNew.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg");
                String url = x + "&diet=app";
                url += apiClient.getQueryParams();
                url += "&appname=" + "dash.diet.meal.plan";
                Log.d("ioexceptionff", url);

                String cachedValue = prefs.getString("dashjsonval", "");
                if (cachedValue != null && !cachedValue.trim().equals("")) {
                    displayPlans(cachedValue);
                }
                loadWebview(url, getActivity());
            } else if (appName != null && appName.equals("vegan.recipes.diet.plan")) {
                String x = "https://api.example/RIA/dietPlansNew.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg");
                String url = x + "&diet=app";
                url += apiClient.getQueryParams();
                url += "&appname=" + "vegan.recipes.diet.plan";
                Log.d("ioexceptionff", url);

                String cachedValue = prefs.getString("veganjsonval", "");
                if (cachedValue != null && !cachedValue.trim().equals("")) {
                    displayPlans(cachedValue);
                }
                loadWebview(url, getActivity());
            } else if (appName != null && appName.equals("recipes.low.fat.diet")) {
                String x = "https://api.example/RIA/dietPlansNew.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg");
                String url = x + "&diet=app";
                url += apiClient.getQueryParams();
                url += "&appname=" + "recipes.low.fat.diet";
                Log.d("ioexceptionff", url);

                String cachedValue = prefs.getString("lowfatjsonval", "");
                if (cachedValue != null && !cachedValue.trim().equals("")) {
                    displayPlans(cachedValue);
                }
                loadWebview(url, getActivity());
            } else if (appName != null && appName.equals("weightloss.women.diet.lose_weight")) {
                String x = "https://api.example/RIA/dietPlansNew.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg");
                String url = x + "&diet=app";
                url += apiClient.getQueryParams();
                url += "&appname=" + "weightloss.women.diet.lose_weight";
                Log.d("ioexceptionff", url);

                String cachedValue = prefs.getString("weightlossjsonval", "");
                if (cachedValue != null && !cachedValue.trim().equals("")) {
                    displayPlans(cachedValue);
                }
                loadWebview(url, getActivity());
            } else {
                String x = "https://api.example/RIA/dietPlansNew.php?g=" + prefs.getString("g", "m") +
                        "&f=" + prefs.getString("f", "nonveg");
                String url = x + "&diet=app";
                url += apiClient.getQueryParams();
                url += "&appname=" + appName;


                String cachedValue = prefs.getString(appName, "");
                if (cachedValue != null && !cachedValue.trim().equals("")) {
                    displayPlans(cachedValue);
                }
                loadWebview(url, getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned even if every try above failed, with whatever parts succeeded already wired up.
        return rootView;
    }


    /**
     * Starts an asynchronous GET when a connection is reported, otherwise opens the retry dialog.
     * The callbacks run after this method has returned: onSuccess parses, draws only when the
     * diet's cache is empty and stores the body, while onFailure may offer a retry. Exceptions
     * thrown while starting the request are printed and ignored.
     */
    public void loadWebview(final String url, Context context) {
        try {
            Log.d("loadWebview", "loadWebview : " + url);
            if (isNetworkAvailable(context)) {

                apiClient.httpClient.get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Display the download only when nothing was cached, then refresh the cache
                        try {
                            // Parsing comes first, so a body that is not a JSON object throws
                            // JSONException and skips both the draw and the cache write, keeping
                            // the previous cache. The stored value is loadValue's re-serialised
                            // text, not the raw bytes.
                            JSONObject loadValue = new JSONObject(new String(responseBody));
                            SharedPreferences.Editor editor = null;
                            // The diet is recovered from the URL by substring, and the first match
                            // wins. The appname parameter carries the name, so a URL ending in
                            // appname=dash.diet.meal.plan selects dashjsonval.
                            if (url.contains("keto.weightloss.diet.plan")) {
                                if (prefs.getString("ketojsonval", "").equals("")) {
                                    displayPlans(new String(responseBody));
                                }
                                // Written whether or not it was drawn, so the next visit's
                                // immediate draw uses this response.
                                editor = prefs.edit().putString("ketojsonval", loadValue + "");
                            } else if (url.contains("keto.vegetarian.diet.plan")) {
                                if (prefs.getString("ketovegjsonval", "").equals("")) {
                                    displayPlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("ketovegjsonval", loadValue + "");
                            } else if (url.contains("paleo.diet.app")) {
                                if (prefs.getString("paleojsonval", "").equals("")) {
                                    displayPlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("paleojsonval", loadValue + "");
                            } else if (url.contains("mediterranean.diet.weightloss")) {
                                if (prefs.getString("mediterraneanjsonval", "").equals("")) {
                                    displayPlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("mediterraneanjsonval", loadValue + "");
                            } else if (url.contains("low.carb.recipes.diet")) {
                                if (prefs.getString("lowcarbjsonval", "").equals("")) {
                                    displayPlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("lowcarbjsonval", loadValue + "");
                            } else if (url.contains("diabetes.apps.sugar.tracker.log")) {
                                if (prefs.getString("diabeticjsonval", "").equals("")) {
                                    displayPlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("diabeticjsonval", loadValue + "");
                            } else if (url.contains("dash.diet.meal.plan")) {
                                if (prefs.getString("dashjsonval", "").equals("")) {
                                    displayPlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("dashjsonval", loadValue + "");
                            } else if (url.contains("vegan.recipes.diet.plan")) {
                                if (prefs.getString("veganjsonval", "").equals("")) {
                                    displayPlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("veganjsonval", loadValue + "");
                            } else if (url.contains("weightloss.women.diet.lose_weight")) {
                                if (prefs.getString("weightlossjsonval", "").equals("")) {
                                    displayPlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("weightlossjsonval", loadValue + "");
                            } else if (url.contains("recipes.low.fat.diet")) {
                                if (prefs.getString("lowfatjsonval", "").equals("")) {
                                    displayPlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("lowfatjsonval", loadValue + "");
                            } else {
                                if (prefs.getString(appName, "").equals("")) {
                                    displayPlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString(appName, loadValue + "");
                            }
                            // Writes asynchronously. Any draw from this response has already
                            // happened above.
                            editor.apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // With nothing drawn yet, the failure offers the same retry as being offline.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // isAdded keeps a dialog from being built once the fragment has left its
                        // activity.
                        if (isAdded() && progressBar.getVisibility() == View.VISIBLE) {
                            createNoConnectionDialog(context, url).show();
                        }
                    }
                });

            } else {
                // Unlike the failure callback, this path shows the dialog whether or not cached
                // plans are already drawn.
                createNoConnectionDialog(context, url).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets imageTop from the "you" array. For each plan with more than one day it takes the first
     * day's image, or the fallback when that day has none. Each qualifying plan overwrites the
     * key, so the last one wins: with day counts 3, 1 and 2, the third plan's image remains. A
     * first day that is not a JSON object throws, ends the loop and keeps the earlier writes.
     */
    public void storeTopImage(String jsonString) {
        try {
            JSONObject plans = new JSONObject(jsonString).getJSONObject("plans");
            JSONArray youArray = plans.getJSONArray("you");
            int j;
            for (j = 0; j < youArray.length(); j++) {
                JSONObject object = youArray.getJSONObject(j);
                JSONArray dayXsJsonArray = object.getJSONArray("days");
                String defaultImageUrl = "https://media.example/wellness/Packs/w-keto-diet-p.png";
                if (dayXsJsonArray.length() > 1) {
                    JSONObject dayXJsonObject = dayXsJsonArray.getJSONObject(0);
                    if (dayXJsonObject.has("image")) {
                        defaultImageUrl = dayXJsonObject.getString("image");
                    }

                    prefs.edit().putString("imageTop", defaultImageUrl).apply();
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Any exception,
     * such as from a null context, also answers true, so the request is still attempted.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Builds a non-cancelable dialog whose Retry repeats loadWebview's work for the same URL:
     * check the connection, GET, draw only when the cache is empty, store the body. A failed or
     * offline retry opens a new dialog for the same URL, so retries chain until one succeeds or
     * the user cancels. Returns null when building the dialog throws.
     */
    public final AlertDialog createNoConnectionDialog(final Context context, final String url) {
        try {
            return new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(context.getString(R.string.no_connection))
                    .setMessage(context.getString(R.string.no_internet))
                    .setPositiveButton(context.getString(R.string.retry),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    try {
                                        // The check repeats on each press, so pressing Retry while
                                        // still offline yields another dialog rather than a
                                        // request.
                                        if (isNetworkAvailable(context)) {

                                            apiClient.httpClient.get(url, new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                    try {
                                                        // Mirrors loadWebview's success handler key for key,
                                                        // in the same branch order, so a diet or key changed
                                                        // there must be changed here too.
                                                        JSONObject loadValue = new JSONObject(new String(responseBody));
                                                        SharedPreferences.Editor editor = null;
                                                        if (url.contains("keto.weightloss.diet.plan")) {
                                                            if (prefs.getString("ketojsonval", "").equals("")) {
                                                                displayPlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("ketojsonval", loadValue + "");
                                                        } else if (url.contains("keto.vegetarian.diet.plan")) {
                                                            if (prefs.getString("ketovegjsonval", "").equals("")) {
                                                                displayPlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("ketovegjsonval", loadValue + "");
                                                        } else if (url.contains("paleo.diet.app")) {
                                                            if (prefs.getString("paleojsonval", "").equals("")) {
                                                                displayPlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("paleojsonval", loadValue + "");
                                                        } else if (url.contains("mediterranean.diet.weightloss")) {
                                                            if (prefs.getString("mediterraneanjsonval", "").equals("")) {
                                                                displayPlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("mediterraneanjsonval", loadValue + "");
                                                        } else if (url.contains("low.carb.recipes.diet")) {
                                                            if (prefs.getString("lowcarbjsonval", "").equals("")) {
                                                                displayPlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("lowcarbjsonval", loadValue + "");
                                                        } else if (url.contains("diabetes.apps.sugar.tracker.log")) {
                                                            if (prefs.getString("diabeticjsonval", "").equals("")) {
                                                                displayPlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("diabeticjsonval", loadValue + "");
                                                        } else if (url.contains("dash.diet.meal.plan")) {
                                                            if (prefs.getString("dashjsonval", "").equals("")) {
                                                                displayPlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("dashjsonval", loadValue + "");
                                                        } else if (url.contains("vegan.recipes.diet.plan")) {
                                                            if (prefs.getString("veganjsonval", "").equals("")) {
                                                                displayPlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("veganjsonval", loadValue + "");
                                                        } else if (url.contains("weightloss.women.diet.lose_weight")) {
                                                            if (prefs.getString("weightlossjsonval", "").equals("")) {
                                                                displayPlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("weightlossjsonval", loadValue + "");
                                                        } else if (url.contains("recipes.low.fat.diet")) {
                                                            if (prefs.getString("lowfatjsonval", "").equals("")) {
                                                                displayPlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("lowfatjsonval", loadValue + "");
                                                        } else {
                                                            if (prefs.getString(appName, "").equals("")) {
                                                                displayPlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString(appName, loadValue + "");
                                                        }
                                                        editor.apply();
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                    // A failed retry while nothing is drawn opens
                                                    // another dialog for the same URL.
                                                    if (isAdded() && progressBar.getVisibility() == View.VISIBLE) {
                                                        createNoConnectionDialog(context, url).show();
                                                    }
                                                }
                                            });

                                        } else {
                                            // Still offline, so a new dialog takes the place of
                                            // the one that closed with the button press.
                                            createNoConnectionDialog(context, url).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            })
                    .setNegativeButton(context.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                // Cancel sends no request. If nothing was drawn, the progress bar
                                // stays visible.
                                public void onClick(DialogInterface dialog, int i) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Parses the cached JSON's plans.you and keeps only the last plan's days, because daysList is
     * replaced on each pass. It saves them as dietPlanData in ArrayList's text form: plans with
     * days ["d1","d2"] then ["d3"] store "[d3]". An empty array leaves daysList null and nothing
     * is saved. Only when purchased, monthlySubscribed or sixMonthSubscribed is true does it then
     * open DietExploreActivity for the followed diet and finish this activity.
     */
    public void launchPlanIfPurchased(String jsonString) {

        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonString);
            JSONObject plans = obj.getJSONObject("plans");
            JSONArray youArray = plans.getJSONArray("you");
            ArrayList<String> daysList = null;
            for (int j = 0; j < youArray.length(); j++) {
                JSONObject object = youArray.getJSONObject(j);
                String name = object.getString("name");
                JSONArray daysJsonArray = object.getJSONArray("days");
                daysList = new ArrayList<>();
                int x;
                for (x = 0; x < daysJsonArray.length(); x++) {
                    daysList.add(daysJsonArray.getString(x));
                }
            }

            // dietPlanData is written in both branches; the flags only decide whether to navigate.
            if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false)) {
                if (daysList != null) {
                    prefs.edit().putString("dietPlanData", daysList.toString()).apply();
                }
                //moving on to the DietExploreActivity
                try {
                    Intent intent = new Intent(getActivity(), DietExploreActivity.class);
                    // Extras come from the preferences the start card just wrote, with defaults
                    // for a missing key, and youOrAll is fixed to "you".
                    intent.putExtra("appName", prefs.getString("currentDietPlan", "keto.weightloss.diet.plan"));
                    intent.putExtra("dietName", prefs.getString("dietNameSelected", "Explore"));
                    intent.putExtra("youOrAll", "you");
                    getActivity().startActivity(intent);
                    // Finishing removes this screen, so Back does not return to the list.
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (daysList != null) {
                    prefs.edit().putString("dietPlanData", daysList.toString()).apply();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the cache for currentDietPlan by substring and hands it to launchPlanIfPurchased. An
     * empty cache, as when the first download has not arrived, means nothing happens. Diets not
     * named in the chain use the appName field as the key, as onCreateView does.
     */
    public void loadCachedPlan() {
        if (prefs.getString("currentDietPlan", "").contains("keto.weightloss.diet.plan")) {
            if (!prefs.getString("ketojsonval", "").equals("")) {
                launchPlanIfPurchased(prefs.getString("ketojsonval", ""));
            }
        } else if (prefs.getString("currentDietPlan", "").contains("keto.vegetarian.diet.plan")) {
            if (!prefs.getString("ketovegjsonval", "").equals("")) {
                launchPlanIfPurchased(prefs.getString("ketovegjsonval", ""));
            }
        } else if (prefs.getString("currentDietPlan", "").contains("paleo.diet.app")) {
            if (!prefs.getString("paleojsonval", "").equals("")) {
                launchPlanIfPurchased(prefs.getString("paleojsonval", ""));
            }
        } else if (prefs.getString("currentDietPlan", "").contains("mediterranean.diet.weightloss")) {
            if (!prefs.getString("mediterraneanjsonval", "").equals("")) {
                launchPlanIfPurchased(prefs.getString("mediterraneanjsonval", ""));
            }
        } else if (prefs.getString("currentDietPlan", "").contains("low.carb.recipes.diet")) {
            if (!prefs.getString("lowcarbjsonval", "").equals("")) {
                launchPlanIfPurchased(prefs.getString("lowcarbjsonval", ""));
            }
        } else if (prefs.getString("currentDietPlan", "").contains("diabetes.apps.sugar.tracker.log")) {
            if (!prefs.getString("diabeticjsonval", "").equals("")) {
                launchPlanIfPurchased(prefs.getString("diabeticjsonval", ""));
            }
        } else if (prefs.getString("currentDietPlan", "").contains("dash.diet.meal.plan")) {
            if (!prefs.getString("dashjsonval", "").equals("")) {
                launchPlanIfPurchased(prefs.getString("dashjsonval", ""));
            }
        } else if (prefs.getString("currentDietPlan", "").contains("vegan.recipes.diet.plan")) {
            if (!prefs.getString("veganjsonval", "").equals("")) {
                launchPlanIfPurchased(prefs.getString("veganjsonval", ""));
            }
        } else if (prefs.getString("currentDietPlan", "").contains("weightloss.women.diet.lose_weight")) {
            if (!prefs.getString("weightlossjsonval", "").equals("")) {
                launchPlanIfPurchased(prefs.getString("weightlossjsonval", ""));
            }
        } else if (prefs.getString("currentDietPlan", "").contains("recipes.low.fat.diet")) {
            if (!prefs.getString("lowfatjsonval", "").equals("")) {
                launchPlanIfPurchased(prefs.getString("lowfatjsonval", ""));
            }
        } else {
            if (!prefs.getString(appName, "").equals("")) {
                launchPlanIfPurchased(prefs.getString(appName, ""));
            }
        }
    }

    /**
     * Draws the list for filter from one JSON string, taken from the cache or a download. The
     * progress bar is hidden first, so even unparsable input clears it. Each entry of
     * plans[filter] becomes a DietPlanItem built from its name, its days as strings and its cat
     * ("" when absent). Each successful call installs a new layout manager and adapter, replacing
     * what was shown. A parse error is logged through ErrorLogger and leaves the previous adapter
     * in place.
     */
    public void displayPlans(String jsonString) {
        try {
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject obj = new JSONObject(jsonString);
            JSONObject plans = obj.getJSONObject("plans");
            JSONArray single = new JSONArray();
            Log.d("jsonvaluesis", " "+plans);

            // A missing filter array throws here and jumps to the logging catch; the top-image
            // step at the end still runs.
            JSONArray youArray = plans.getJSONArray(filter);
            dietPlans = new ArrayList<DietPlanItem>();
            int i;

            for (i = 0; i < youArray.length(); i++) {
                JSONObject object = youArray.getJSONObject(i);
                String name = object.getString("name");
                JSONArray daysJsonArray = object.getJSONArray("days");
                // cat is optional, and plans without one get "".
                String youCat = "";
                try {
                    if (object.has("cat")) {
                        youCat = object.getString("cat");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject allObj = new JSONObject();
                    if (object.has("name")) {
                        allObj.put("name", object.getString("name"));
                    }
                    if (object.has("cat")) {
                        allObj.put("category", object.getString("cat"));
                    }
                    single.put(i, allObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                days = new ArrayList<>();
                try {
                    if (filter.equals("you")) {
                    } else {

                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                String youOrAll = object.getString("days");
                Log.d("youOrAll", daysJsonArray.length()+" is daysJsonArray.length()");
                int x;
                // Android's org.json getString turns any non-null element into text, so a day
                // stored as an object arrives as its JSON text.
                for (x = 0; x < daysJsonArray.length(); x++) {
                    days.add(daysJsonArray.getString(x));
                }

                // The item receives this plan's own days list, which later passes leave alone
                // because days is reassigned for each plan.
                dietPlans.add(new DietPlanItem(name, days, youCat));


            }

            // Without a view from onCreateView there is no list to fill, so parsing still runs but
            // nothing is drawn.
            if (rootView != null) {
                recyclerView.setHasFixedSize(true);
                // Keeps up to 20 off-screen item views for reuse by position without rebinding.
                recyclerView.setItemViewCacheSize(20);
                recyclerView.setDrawingCacheEnabled(true);

                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);

                if(filter.equals("you"))
                {
                    Log.d("youOrAll", dietPlans.size()+" is size");
                    // The "you" list gets an empty description, quote and goals list, so dietData
                    // plays no part in it.
                    recyclerView.setAdapter(new DietPlanAdapter(getActivity(), getActivity(), dietPlans, filter, dietName, appName, "", "", new ArrayList<>()));

                }else
                {
                    String description = "";
                    String quote = "";
                    ArrayList<String> goals1 = new ArrayList<>();
                    try{

                        if(dietData!=null && dietData!="") {
                            // dietData comes from the intent as a JSON object whose description,
                            // quote and goals keys are each optional. A missing key keeps the
                            // empty default. A parse error is printed, and the adapter gets
                            // whatever was read before it.
                            JSONObject json_data = new JSONObject(dietData);

                            if (json_data.has("description")) {
                                description = json_data.getString("description");
                            }
                            if (json_data.has("quote")) {
                                quote = json_data.getString("quote");
                                // Closes the gap after a dash, so "text - source" becomes "text
                                // -source".
                                if(quote.contains("- "))
                                {
                                    Log.d("quoteval", "yes");
                                    quote = quote.replace("- ", "-");
                                }
                            }
                            if (json_data.has("goals")) {

                                JSONArray goalRri = json_data.getJSONArray("goals");
                                // Goals keep their array order.
                                for (int n = 0; n < goalRri.length(); n++) {

                                    try {
                                        // Pulling items from the array
                                        goals1.add(n, goalRri.getString(n));

                                    } catch (JSONException g) {
                                        g.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    Log.d("youOrAlls", "youCategories size: "+ dietPlans.size() );

                    Log.d("youOrAlls", "youOrAll: "+ filter );
                    DietPlanAdapter adapter = new DietPlanAdapter(getActivity(), getActivity(), dietPlans, filter, dietName, appName,description, quote, goals1);
                    recyclerView.setAdapter(adapter);
                }



            }
        } catch (Exception e) {
            // The error goes to the log and to ErrorLogger under the same tag; the list keeps its
            // previous adapter.
            Log.d("fahsdkjfs", "error: " + e.getMessage());
            Log.d("ioexceptionff", e.getMessage());
            ErrorLogger.log(e, new StringBuilder().append("error: "), "fahsdkjfs");
        }
        try {
            // Only the "all" view refreshes imageTop, and storeTopImage always reads the "you"
            // array of that same JSON.
            if(filter.equals("all")) {
                storeTopImage(jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
