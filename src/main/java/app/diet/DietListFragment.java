/*
 * Shows a list of diet plans under a header row, as a single-column list or a two-column grid
 * depending on the is_phone resource. onViewCreated resolves the AppSettings HTTP client and
 * starts an interstitial ad load for users with no purchase flag. It then either downloads the
 * list JSON into the dietListJson preference, or, when a copy is already stored, builds the list
 * from it at once and refreshes the stored copy in the background at most once per calendar day.
 * Both paths turn each entry of home.diets into a DietItem and hand diets, types and positions to
 * setupList. The ad callback and setupList can finish in either order, and each puts the ad into
 * whichever adapter exists, so the adapter gets the ad either way.
 */
package app.diet;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.article.AppSettings;
import running.workout.weightloss.R;
import walking.workout.weightloss.SecondActivity;

/**
 * Keeps the parsed list, the adapters and the ad in fields so that the HTTP and ad callbacks,
 * which run after onViewCreated returns, can reach them.
 */
public class DietListFragment extends Fragment {

    /**
     * Parsed diet entries in the order of home.diets; each parse puts a new list here.
     */
    public ArrayList<DietItem> diets;
    public RecyclerView recyclerView;
    /**
     * Row kinds for the adapter, kept parallel to positions: the header comes first and each later
     * row is a diet card. For example, three diets give [featuredHead, dietCard, dietCard,
     * dietCard].
     */
    public ArrayList<String> types;
    /**
     * One entry per row: 0 for the header, then the diets index of each card, so three diets give
     * [0, 0, 1, 2].
     */
    public ArrayList<Integer> positions;
    public ProgressBar progressBar;
    public AppSettings api;
    /**
     * Only the adapter that matches isPhone when setupList runs is set; the other stays null, and
     * the ad callback checks for that before handing over a loaded ad.
     */
    public DietListAdapter linearAdapter = null;
    public DietListAdapter2 gridAdapter = null;
    /**
     * Null until a load succeeds and set back to null when a load fails; setupList passes whatever
     * value this has at that moment.
     */
    public InterstitialAd interstitialAd = null;
    /**
     * Starts as true, so if the resource lookup fails the single-column list is used.
     */
    public boolean isPhone = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_diet_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            // Must be read before any list is built, because setupList picks the layout manager
            // and adapter from this flag.
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays visible until a parse succeeds; neither the failure callbacks nor the background
        // refresh hide it.
        progressBar = view.findViewById(R.id.dietListProgress);

        // Uses the AppSettings of SecondActivity when getActivity() is one and its queryBuilder is
        // set. A failed cast or a null field falls back to a new instance, so api is never left
        // null here.
        try {
            api = ((SecondActivity) getActivity()).queryBuilder;
            if (api == null) {
                api = new AppSettings(getActivity());
            }
        } catch (Exception e) {
            api = new AppSettings(getActivity());
        }

        // Interstitial ads are only loaded for users without a purchase or subscription
        if (!getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("purchased", false) &&
                !getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false) &&
                !getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
            String ADS_UNIT_ID = getActivity().getResources().getString(R.string.interstitial_ad_id);

            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            // The load is asynchronous, so its callback can run before or after setupList has
            // created an adapter.
            InterstitialAd.load(getActivity(), ADS_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitial) {
                    // If the list already exists, its adapter was built before this ad loaded, so
                    // the ad is pushed into it here.
                    interstitialAd = interstitial;
                    if (linearAdapter != null)
                        linearAdapter.adManager = interstitialAd;
                    if (gridAdapter != null)
                        gridAdapter.interstitialAd = interstitialAd;
                }
            });
        }

        // Created fresh on each onViewCreated so rows from an earlier view are not carried into
        // the new one.
        types = new ArrayList<>();
        positions = new ArrayList<>();

        // The header is always the first row, and its positions entry is 0 as well.
        types.add("featuredHead");
        positions.add(0);
        // The request asks for English by default; the lang parameter is replaced below when the
        // saved language appears in dietPlanLangs.
        String url = "https://dietplans.example/diet-plan-console/get-diet-plans-api.php?page=home&type=home&appname=calorie.diet.plan.macro.calculator&lang=en";
        try {
            // This is a substring test on the stored string: with dietPlanLangs "en,fr,de" and
            // lang "fr" the URL ends in lang=fr, while lang "it" keeps lang=en.
            if (getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("dietPlanLangs", "en").contains(getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en"))) {
                url = url.replace("lang=en", "lang=" + getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // An empty dietListJson means no list has been stored yet; the else branch handles a
            // stored list.
            if (getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("dietListJson", "").equals("")) {
                // Nothing cached yet: fetch the list and show it once it arrives
                try {
                    Log.d("dietPlanLangs", "url: " + url);
                    // The request is asynchronous, so onViewCreated returns with the progress bar
                    // still showing, and the list is built later in onSuccess.
                    api.httpClient.get(url, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            try {
                                String s = new String(response);
                                // An empty body and an empty JSON array are ignored, which leaves
                                // nothing stored and no list shown.
                                if (!s.equals("")) {
                                    if (!s.equals("[]")) {
                                        // The stored copy was empty when the request started, so
                                        // this test only rejects a body identical to a copy
                                        // written in the meantime.
                                        if (!s.equals(getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("dietListJson", ""))) {
                                            try {
                                                diets = new ArrayList<>();
                                                // Parsed only to check the shape: a body without an
                                                // object home holding an array diets throws here, so
                                                // it is neither stored nor shown.
                                                new JSONObject(s).getJSONObject("home").getJSONArray("diets");

                                                // Checked again because the stored copy may have
                                                // been filled while the request was in flight; in
                                                // that case the body only replaces the stored copy
                                                // and the list is not built here.
                                                if (getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("dietListJson", "").equals("")) {
                                                    getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("dietListJson", s)
                                                            .apply();
                                                    // Read back from preferences; apply updates the
                                                    // in-memory values at once, so this returns the
                                                    // string just stored.
                                                    JSONObject jsonObject = new JSONObject(getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("dietListJson", ""));

                                                    JSONObject homeObj = jsonObject.getJSONObject("home");
                                                    JSONArray dietsArray = homeObj.getJSONArray("diets");
                                                    // Any missing key falls back to an empty string or
                                                    // an empty goals list, so an incomplete entry still
                                                    // produces a card.
                                                    for (int i = 0; i < dietsArray.length(); i++) {
                                                        ArrayList<String> goals = new ArrayList<>();

                                                        String dietname = "";
                                                        if (dietsArray.getJSONObject(i).has("name")) {
                                                            dietname = dietsArray.getJSONObject(i).getString("name");
                                                        }
                                                        String appId = "";
                                                        if (dietsArray.getJSONObject(i).has("app")) {
                                                            appId = dietsArray.getJSONObject(i).getString("app");
                                                        }
                                                        String imageLink = "";
                                                        if (dietsArray.getJSONObject(i).has("img")) {
                                                            imageLink = dietsArray.getJSONObject(i).getString("img");
                                                        }
                                                        String desc = "";
                                                        if (dietsArray.getJSONObject(i).has("desc")) {
                                                            desc = dietsArray.getJSONObject(i).getString("desc");
                                                        }
                                                        String description = "";
                                                        if (dietsArray.getJSONObject(i).has("description")) {
                                                            description = dietsArray.getJSONObject(i).getString("description");
                                                        }
                                                        String quote = "";
                                                        if (dietsArray.getJSONObject(i).has("quote")) {
                                                            quote = dietsArray.getJSONObject(i).getString("quote");
                                                        }

                                                        if (dietsArray.getJSONObject(i).has("goals")) {
                                                            JSONArray goalsArray = dietsArray.getJSONObject(i).getJSONArray("goals");
                                                            for (int j = 0; j < goalsArray.length(); j++) {
                                                                try {
                                                                    // Goals keep the order they have in the entry's
                                                                    // goals array.
                                                                    goals.add(j, goalsArray.getString(j));
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }

                                                        String featuredType = "";
                                                        try {
                                                            // nextInt(6) returns 0 to 5, one value per case, so
                                                            // each card gets one of six label strings chosen on
                                                            // its own, and the labels change every time the list
                                                            // is built.
                                                            Random r = new Random();
                                                            switch (r.nextInt(6)) {
                                                                case 0:
                                                                    featuredType = getContext().getResources().getString(R.string.featured_diet);
                                                                    break;
                                                                case 1:
                                                                    featuredType = getContext().getResources().getString(R.string.featured);
                                                                    break;
                                                                case 2:
                                                                    featuredType = getContext().getResources().getString(R.string.our_favorites);
                                                                    break;
                                                                case 3:
                                                                    featuredType = getContext().getResources().getString(R.string.try_something_new);
                                                                    break;
                                                                case 4:
                                                                    featuredType = getContext().getResources().getString(R.string.lets_diet);
                                                                    break;
                                                                case 5:
                                                                    featuredType = getContext().getResources().getString(R.string.diet_life);
                                                                    break;
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        // The entry's raw JSON goes into the item along with
                                                        // the extracted fields.
                                                        diets.add(new DietItem(dietname, appId, imageLink, desc, featuredType, description, quote, goals, dietsArray.getJSONObject(i).toString()));
                                                        types.add("dietCard");
                                                        // Appends the diets index i, so with the header on
                                                        // row 0, diet i is shown on row i + 1.
                                                        positions.add(i);
                                                    }

                                                    progressBar.setVisibility(View.GONE);
                                                    // Passes the fragment's own lists, so the adapter
                                                    // works with the same lists this method filled.
                                                    setupList(diets, view, types, positions);
                                                } else {
                                                    // A newer body for a copy that is already stored is
                                                    // saved for later views; the current list is left as
                                                    // it is.
                                                    getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("dietListJson", s)
                                                            .apply();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("artilceitem", "error in async: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A cached list exists: refresh the cache at most once a day, then show the cached list
                try {
                    Date c = Calendar.getInstance().getTime();
                    // The formatted date is used as a once-per-day key; it uses the default
                    // locale, so the month text follows the device language.
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String formattedDate = df.format(c);
                    // Example: if dietListSeed holds yesterday's date, it is overwritten with
                    // today's and one request is made, and later views on the same day skip the
                    // request.
                    if (!getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("dietListSeed", "").equals(formattedDate)) {
                        // The date is saved before the request is made, so a failed or rejected
                        // refresh is not tried again until the date changes.
                        getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("dietListSeed", formattedDate).apply();
                        try {
                            Log.d("dietPlanLangs", "url: " + url);
                            api.httpClient.get(url, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                    try {
                                        String s = new String(response);
                                        if (!s.equals("")) {
                                            if (!s.equals("[]")) {
                                                // Only a body that differs from the stored copy is
                                                // checked and stored.
                                                if (!s.equals(getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("dietListJson", ""))) {
                                                    try {
                                                        diets = new ArrayList<>();

                                                        new JSONObject(s).getJSONObject("home").getJSONArray("diets");
                                                        // The refresh only updates the stored copy; the list
                                                        // below is built from the copy that was stored when
                                                        // this method ran, so new entries show on a later
                                                        // onViewCreated.
                                                        getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("dietListJson", s)
                                                                .apply();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e("artilceitem", "error in async: " + e.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Log.d("dietitem", " content exists:  " + getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("dietListJson", ""));
                    try {
                        diets = new ArrayList<>();
                        // Runs for every view that finds a stored copy, right after any refresh
                        // request is started, so the list shows without waiting for the network.
                        JSONObject jsonObject = new JSONObject(getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("dietListJson", ""));

                        JSONObject homeObj = jsonObject.getJSONObject("home");
                        JSONArray dietsArray = homeObj.getJSONArray("diets");
                        // Maps each entry to a card in the same way as the download path.
                        for (int i = 0; i < dietsArray.length(); i++) {
                            ArrayList<String> goals = new ArrayList<>();

                            String dietname = "";
                            if (dietsArray.getJSONObject(i).has("name")) {
                                dietname = dietsArray.getJSONObject(i).getString("name");
                            }
                            String appId = "";
                            if (dietsArray.getJSONObject(i).has("app")) {
                                appId = dietsArray.getJSONObject(i).getString("app");
                            }
                            String imageLink = "";
                            if (dietsArray.getJSONObject(i).has("img")) {
                                imageLink = dietsArray.getJSONObject(i).getString("img");
                            }
                            String desc = "";
                            if (dietsArray.getJSONObject(i).has("desc")) {
                                desc = dietsArray.getJSONObject(i).getString("desc");
                            }
                            String description = "";
                            if (dietsArray.getJSONObject(i).has("description")) {
                                description = dietsArray.getJSONObject(i).getString("description");
                            }
                            String quote = "";
                            if (dietsArray.getJSONObject(i).has("quote")) {
                                quote = dietsArray.getJSONObject(i).getString("quote");
                            }

                            if (dietsArray.getJSONObject(i).has("goals")) {
                                JSONArray goalsArray = dietsArray.getJSONObject(i).getJSONArray("goals");
                                for (int j = 0; j < goalsArray.length(); j++) {
                                    try {
                                        goals.add(j, goalsArray.getString(j));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            String featuredType = "";
                            try {
                                Random r = new Random();
                                switch (r.nextInt(6)) {
                                    case 0:
                                        featuredType = getContext().getResources().getString(R.string.featured_diet);
                                        break;
                                    case 1:
                                        featuredType = getContext().getResources().getString(R.string.featured);
                                        break;
                                    case 2:
                                        featuredType = getContext().getResources().getString(R.string.our_favorites);
                                        break;
                                    case 3:
                                        featuredType = getContext().getResources().getString(R.string.try_something_new);
                                        break;
                                    case 4:
                                        featuredType = getContext().getResources().getString(R.string.lets_diet);
                                        break;
                                    case 5:
                                        featuredType = getContext().getResources().getString(R.string.diet_life);
                                        break;
                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                            Log.d("dietitem", "No: " + i + " - dietname " + dietname + " - appId " + appId);
                            // Adding at index i works the same as appending, because entries are
                            // added in order starting from 0.
                            diets.add(i, new DietItem(dietname, appId, imageLink, desc, featuredType, description, quote, goals, dietsArray.getJSONObject(i).toString()));
                            types.add("dietCard");
                            positions.add(i);
                        }

                        // The progress bar is hidden only after every entry has parsed.
                        progressBar.setVisibility(View.GONE);
                        setupList(diets, view, types, positions);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the RecyclerView and attaches one adapter chosen by isPhone. It runs once per
     * successful parse, and each call replaces the layout manager and the adapter.
     */
    public void setupList(ArrayList<DietItem> diets, View view, ArrayList<String> types, ArrayList<Integer> positions) {
        try {
            recyclerView = view.findViewById(R.id.dietListRv);
            // Tells RecyclerView that changes to the adapter's items don't change the view's own
            // size, so those changes don't trigger a full relayout.
            recyclerView.setHasFixedSize(true);
            // Keeps up to 20 off-screen rows bound, so scrolling back to them does not bind them
            // again.
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            RecyclerView.Adapter adapter;

            if (isPhone) {
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(llm);
                // The ad is passed as it is now; if it loads later, onAdLoaded sets it through
                // linearAdapter.
                adapter = new DietListAdapter(getActivity(), getActivity(), diets, api, types, positions, interstitialAd);
                linearAdapter = (DietListAdapter) adapter;
            } else {
                // Two columns: with the lookup below, row 0 takes both columns and each card takes
                // one, so cards pair up as rows 1 and 2, 3 and 4, and so on.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                // The header spans both columns
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });
                recyclerView.setLayoutManager(layoutManager);
                // As with the linear adapter, an ad that loads later reaches this adapter through
                // gridAdapter.
                adapter = new DietListAdapter2(getActivity(), getActivity(), diets, api, types, positions, interstitialAd);
                gridAdapter = (DietListAdapter2) adapter;
            }

            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
