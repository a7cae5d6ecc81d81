/*
 * Builds a scrolling list of home sections and keeps the data behind it cached in shared
 * preferences. onViewCreated picks the sections from whatever cached JSON it finds. It renders
 * that cache at once through parsePlans, parseStories and loadSupplementaryDiet. It then starts a
 * background fetch when a cache is empty or was last refreshed on another calendar day. Each fetch
 * callback parses its response only when no cache existed, so a fresh download normally appears on
 * the next view creation, and then it overwrites the cache. Plan data flows from parsePlans to
 * parseWorkoutPacks to HomeAdapter.refresh, and the fragment also loads an interstitial ad for
 * users without purchase flags and manages a floating assistant button that reacts to scrolling.
 */
package app.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.AppSettings;
import app.plans.Exercise;
import app.plans.PlanGroup;
import app.plans.Workout;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.workout.weightloss.R;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.pack_activity.PackActivity;

/**
 * All state sits in public fields that the view setup, the parsers and the asynchronous network
 * callbacks share. Most of them are first set in onViewCreated.
 */
public class YourFragment extends Fragment {
    /**
     * Opened in onViewCreated and read by every method below, so none of them can run before the
     * view has been created.
     */
    public SharedPreferences prefs = null;
    /**
     * Supplies the shared HTTP client and the query parameters used by the fetch methods. Its
     * context also gives the package name inside the main-data callback.
     */
    public AppSettings apiClient = null;
    /**
     * Created once the view exists. Until then the parse methods skip their adapter updates, which
     * is why each of them checks for null first.
     */
    public HomeAdapter hAdapter = null;
    /**
     * Rebuilt by parseWorkoutPacks on each call. It holds the packs of the selected plan group in
     * display order, and the launch-link path indexes into it.
     */
    public ArrayList<Workout> arrList = null;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Section keys in display order. headingSpan is a parallel list that receives one 0 for every
     * key added, so both lists keep equal length. Both are passed to the adapter at construction
     * and again with refreshes.
     */
    public ArrayList<String> heading;
    public ArrayList<Integer> headingSpan;

    /**
     * Stays null until the load callback succeeds, and is set back to null when loading fails. The
     * adapter gets its own reference when an ad arrives.
     */
    public InterstitialAd interstitialAd = null;
    /**
     * Launch link read from the activity intent. parseWorkoutPacks clears it after acting on it,
     * so the link opens a pack only once.
     */
    public String messageData="";

    /**
     * Shown only while the showAssistant preference is true. The scroll listener hides it and
     * brings it back.
     */
    public ImageView assistantImage;
    /**
     * Runs after onCreateView has inflated the layout, and the order of its steps matters. The
     * heading list must be complete before the adapter is built, because nothing changes it
     * afterwards for this view. The adapter must exist before the cached-data parsers run, so that
     * their refreshes reach it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            // Keeps a client that already exists when the view is re-created. If the check throws,
            // a fresh client is built anyway.
            if(apiClient==null){
                apiClient = new AppSettings(getActivity());
            }
        }catch (Exception e){apiClient = new AppSettings(getActivity());}

        try {
            if(getActivity()!=null){
                Intent i = getActivity().getIntent();
                // getStringExtra returns null when the extra is absent, so messageData can become
                // null here.
                if(i!=null) messageData=i.getStringExtra("firebaseLink");
            }
            Log.d("messageData", "from new you fragment: "+messageData);
        }catch (Exception ex){ex.printStackTrace();}

        prefs = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        progressBar = view.findViewById(R.id.youProgressBar);

        assistantImage = view.findViewById(R.id.assistantImageView);
        try {
            // The flag defaults to false, so the button stays hidden until something stores true.
            if(prefs.getBoolean("showAssistant",false)){
                assistantImage.setVisibility(View.VISIBLE);
            }else{
                assistantImage.setVisibility(View.GONE);
            }
        }catch (Exception e){e.printStackTrace();}

        assistantImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // With a connection, the assistant opens in MainActivity, tagged by the
                    // fromCardView extra. Without one, a retry dialog appears whose retry button
                    // repeats this same check.
                    if (isNetworkAvailable(getActivity())) {
                        try {
                            Intent i = new Intent(getActivity(), MainActivity.class);
                            i.putExtra("fromCardView","fromRemyAssistant");
                            startActivity(i);
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                    }else{
                        createNoConnectionDialog(getActivity()).show();
                    }
                }catch (Exception ignore){ignore.printStackTrace();}
            }
        });

        //adUnits start
        if(!prefs.getBoolean("purchased",false) && !prefs.getBoolean("monthlySubscribed",false) && !prefs.getBoolean("sixMonthSubscribed",false)){
            // Ads are requested only when none of the three purchase flags is set. For a buyer, no
            // load starts here.
            String ADMOB_AD_UNIT_ID_INTERSTITIAL = getActivity().getResources().getString(R.string.interstitial_ad_id);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest request = builder.build();
            // The load finishes after this method has moved on, so the adapter constructor below
            // sees the field as it is at that moment. The callback then fills both the field and
            // the adapter when the ad arrives.
            InterstitialAd.load(
                    getActivity(),
                    ADMOB_AD_UNIT_ID_INTERSTITIAL,
                    request,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("showYouAds", loadAdError.toString());
                            // Clearing the field means a failed load leaves no earlier ad in
                            // place.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(
                                @NonNull InterstitialAd interstitialAd1) {
                            interstitialAd = interstitialAd1;
                            // The adapter was built with whatever the field held then, so it is
                            // given the loaded ad directly.
                            if(hAdapter!=null)hAdapter.interstitialAd = interstitialAd1;
                            Log.i("showYouAds", "onAdLoaded");
                        }
                    });
        }

        //adUnits end

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Full screen size in pixels, passed to the adapter constructor as width and height.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        heading = new ArrayList<>();
        headingSpan = new ArrayList<>();

        // The head layout is always the first section. The others follow in the order their
        // conditions are tested.
        heading.add("yourHeadLayout");
        headingSpan.add(0);

        // A non-empty plan cache under the package-named key adds two sections, the main workout
        // card and the subset portion. This test uses the package key even when currentAppId later
        // selects a different key for parsing.
        if(!prefs.getString("jsonval_"+getActivity().getPackageName(),"").equals("")){
            heading.add("mainWorkoutCard");
            headingSpan.add(0);
        }

        if(!prefs.getString("jsonval_"+getActivity().getPackageName(),"").equals("")){
            heading.add("subSetPortion");
            headingSpan.add(0);
        }

        // Sections backed by downloaded data appear only once their cache is non-empty. On a first
        // launch they are missing until the view is created again after the fetch has stored data.
        if(!prefs.getString("ketoCoachStories","").equals("")){
            heading.add("LearnStories");
            headingSpan.add(0);
        }

        if(!prefs.getString("homeWorkoutsjsonval","").equals("")){
            heading.add("otherWorkouts");
            headingSpan.add(0);
        }

        // home data plans start
        if(prefs.getString("homeWorkoutsjsonval","").equals("")) {
            fetchHomeWorkouts();
        }else {
            try {
                // The date is formatted as day-month-year text in the default locale and compared
                // with the stored seed, so this key refreshes at most once per calendar day. The
                // seed is written before the request starts, so a failed request is not retried
                // until the date changes. A change of device locale also changes the text and so
                // triggers a refresh.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat s = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String formattedDate = s.format(c);
                String dataseedTxt = prefs.getString("HomeWorkoutSeed", "");
                if (!dataseedTxt.equals(formattedDate)) {
                    prefs.edit().putString("HomeWorkoutSeed", formattedDate).apply();
                    fetchHomeWorkouts();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(!prefs.getString("supplementaryDietjsonval","").equals("")){
            heading.add("supplementaryDiet");
            headingSpan.add(0);
        }

        // The test is a substring search in one comma-separated string, so a value passes whenever
        // it occurs anywhere in that text, for example en or zh-CN. The default en always passes.
        if(("ar,de,es,nl,fr,th,it,ro,en,pl,ko,tr,ru,zh-CN,pt,fi,hr,ja,id,vi").contains(prefs.getString("lang","en"))){
            heading.add("freeVideo");
            headingSpan.add(0);
        }

        // The wellness video section has no condition and is always present.
        heading.add("wellnessVideo");
        headingSpan.add(0);

        // The carnival section is added only when the stored language is exactly en.
        if(prefs.getString("lang","en").equals("en")) {
            heading.add("carnival");
            headingSpan.add(0);
        }

        // home data plans end

        try {
            recyclerView = view.findViewById(R.id.yourRecyclerView);
            // Fixed size tells RecyclerView that adapter changes do not alter the list's own size.
            // Up to 20 off-screen item views are kept ready for reuse.
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);

            // The adapter is assigned before any parse call below, so their refreshes reach it. It
            // receives the current ad, which may still be null at this point.
            hAdapter = new HomeAdapter(getActivity(),getActivity(),apiClient, heading, headingSpan, width, height, interstitialAd);
            recyclerView.setAdapter(hAdapter);

            // Reacts only when a fling starts settling. While more content lies below, a visible
            // button slides out and a hidden one comes back if the preference allows. At the
            // bottom, a visible button is hidden at once.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        if (recyclerView.canScrollVertically(1)) {
                            int currentVisibility = assistantImage.getVisibility();
                            try {
                                if(currentVisibility==View.VISIBLE) {
                                    // A view animation only moves what is drawn, so the view is
                                    // set to GONE after a 180 ms delay, removing it once the slide
                                    // has played.
                                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
                                    assistantImage.startAnimation(animation);
                                    // Hide the assistant button after the slide-out animation
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                assistantImage.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 180);
                                }else{
                                    // A hidden button returns only if the preference still asks
                                    // for it, so turning the preference off keeps it away.
                                    if(prefs.getBoolean("showAssistant",false)){
                                        assistantImage.setVisibility(View.VISIBLE);
                                    }
                                }
                            }catch (Exception e){e.printStackTrace();}
                        } else {
                            // At the end of the list, a hidden button stays hidden and a visible
                            // one is removed without animation.
                            if(assistantImage.getVisibility()!=View.VISIBLE) return;
                            try {
                                assistantImage.setVisibility(View.GONE);
                            } catch (Exception ignore) {ignore.printStackTrace();}
                        }
                    }
                }
            });

        }catch (Exception e){e.printStackTrace();}

        // With no currentAppId, the package-named cache is parsed. Otherwise the key is built from
        // currentAppId; for example, abc reads jsonval_abc. In both cases the plan section comes
        // from the youorallworkout preference, which defaults to you.
        if (prefs.getString("currentAppId", "").equals("")) {
            if (!prefs.getString("jsonval_" + getActivity().getPackageName(), "").equals("")) {
                parsePlans(prefs.getString("jsonval_" + getActivity().getPackageName(), ""), prefs.getString("youorallworkout","you"));
            }
        } else {
            if (!prefs.getString("jsonval_" + prefs.getString("currentAppId", getActivity().getPackageName()), "").equals("")) {
                parsePlans(prefs.getString("jsonval_" + prefs.getString("currentAppId", getActivity().getPackageName()), ""), prefs.getString("youorallworkout","you"));
            }
        }
        // This fetch decision looks at the plain jsonval key, while the fetch callback tests and
        // writes the package-named key as well. One response rewrites both.
        if(prefs.getString("jsonval","").equals("")) {
            fetchMainData();
        }else {
            try {
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat s = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String formattedDate = s.format(c);
                String dataseedTxt = prefs.getString("MainDataSeed", "");
                if (!dataseedTxt.equals(formattedDate)) {
                    prefs.edit().putString("MainDataSeed", formattedDate).apply();
                    fetchMainData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Cached stories are shown first. The network copy replaces the cache at most once a
            // day, and because a cache already exists, it is shown only on a later view creation.
            if(!prefs.getString("ketoCoachStories","").equals("")){
                parseStories(prefs.getString("ketoCoachStories",""));
            }
            if(!prefs.getString("ketoCoachStories","").equals("")){
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat s = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String formattedDate = s.format(c);
                String dataseedTxt = prefs.getString("StoriesSeed", "");
                if (!dataseedTxt.equals(formattedDate)) {
                    prefs.edit().putString("StoriesSeed", formattedDate).apply();
                    fetchStories();
                }
            } else {
                fetchStories();
            }
        }catch (Exception e){e.printStackTrace();}

        try {
            // Same cache-first, once-a-day refresh pattern as the stories, using SupplementSeed as
            // the date key.
            if(!prefs.getString("supplementaryDietjsonval","").equals("")){
                loadSupplementaryDiet(prefs.getString("supplementaryDietjsonval",""));
            }
            if(!prefs.getString("supplementaryDietjsonval","").equals("")){
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat s = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String formattedDate = s.format(c);
                String dataseedTxt = prefs.getString("SupplementSeed", "");
                if (!dataseedTxt.equals(formattedDate)) {
                    prefs.edit().putString("SupplementSeed", formattedDate).apply();
                    fetchSupplementaryData();
                }
            } else {
                fetchSupplementaryData();
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Expects an object with home.stories holding an array. Each entry becomes a StoryItem, in
     * array order, with missing fields as empty strings. Only a complete list reaches the adapter:
     * any parse error, even in one entry, ends the method silently and leaves the shown stories
     * unchanged. Empty input does nothing.
     */
    public void parseStories(String planData){
        try {
            if(!planData.equals("")){
                JSONObject j= new JSONObject(planData);
                if (j.has("home")) {
                    JSONObject knowledgeObj = j.getJSONObject("home");
                    if (knowledgeObj.has("stories")) {
                        JSONArray storiesArray = knowledgeObj.getJSONArray("stories");
                        ArrayList<StoryItem> storyItemArr = new ArrayList<>();
                        for(int i=0;i<storiesArray.length();i++){
                            String id= "";
                            String name= "";
                            String iconUrl= "";
                            String cornerImageUrl= "";
                            String borderColor= "";
                            if((storiesArray.getJSONObject(i).has("id"))){
                                id=storiesArray.getJSONObject(i).getString("id");
                            }
                            if((storiesArray.getJSONObject(i).has("name"))){
                                name=storiesArray.getJSONObject(i).getString("name");
                            }
                            if((storiesArray.getJSONObject(i).has("iconUrl"))){
                                iconUrl=storiesArray.getJSONObject(i).getString("iconUrl");
                            }
                            if((storiesArray.getJSONObject(i).has("cornerImageUrl"))){
                                cornerImageUrl=storiesArray.getJSONObject(i).getString("cornerImageUrl");
                            }
                            if((storiesArray.getJSONObject(i).has("borderColor"))){
                                borderColor=storiesArray.getJSONObject(i).getString("borderColor");
                            }
                            StoryItem storyItem = new StoryItem(id, name, iconUrl, cornerImageUrl, borderColor);
                            // Inserting at position i is an append here, since i equals the list
                            // size on each pass.
                            storyItemArr.add(i,storyItem);
                        }
                        if(hAdapter!=null)hAdapter.refreshStories(storyItemArr, heading, headingSpan);
                    }
                }
            }
        }catch (Exception ignore){}
    }

    /**
     * Turns the selected group's day strings into Workout packs with their exercises, refreshes
     * the adapter, and opens the chosen pack for a pending todaysWorkout link. Each string must be
     * the JSON text of an object. A pack without an exercises array throws and ends the whole
     * method, so none of the packs reach the adapter.
     */
    public void parseWorkoutPacks(ArrayList<String> packArr, String workoutName){
        try {
            arrList = new ArrayList<>();
            // A JSONArray built from the string list holds one string per day. Each string is
            // parsed again as an object below.
            JSONArray jArray = new JSONArray(packArr);
            for(int i = 0; i< jArray.length(); i++){
                // courses
                JSONObject categoryObject = new JSONObject(jArray.get(i).toString());
                JSONArray exerciseArr = categoryObject.getJSONArray("exercises");

                boolean itemHero=false;
                boolean itemListed=false;
                String itemId="";
                String itemDesc="";
                String itemImage="";
                String itemTitle="";
                int count=0;
                ArrayList<Exercise> arrExercises = new ArrayList<>();
                // Sum of all exercise durations in the pack; for example, durations 30 and 45 give
                // 75, in whatever unit the feed uses.
                long customTotalTime=0;
                // An error in any exercise stops reading the rest of this pack's exercises but
                // keeps those already read. The pack is still built.
                try {
                    for (int exe = 0; exe < exerciseArr.length(); exe++) {
                        JSONObject exeObj = new JSONObject(exerciseArr.get(exe).toString());

                        String exercise_name;
                        if (exeObj.has("title")) {
                            exercise_name = exeObj.getString("title");
                        } else {
                            exercise_name = "";
                        }
                        long duration = 0;
                        int setsCount = 0;
                        if (exeObj.has("duration")) {
                            duration = exeObj.getLong("duration");
                            try {
                                customTotalTime += exeObj.getLong("duration");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        String urlVideoSmall;
                        if (exeObj.has("video")) {
                            urlVideoSmall = exeObj.getString("video");
                        } else {
                            urlVideoSmall = "";
                        }
                        String descOfTitle;
                        if (exeObj.has("desc")) {
                            descOfTitle = exeObj.getString("desc");
                        } else {
                            descOfTitle = "";
                        }
                        if (exeObj.has("loop")) {
                            // loop gives the number of sets; without it the exercise gets 0.
                            setsCount = exeObj.getInt("loop");
                        }
                        Exercise item = new Exercise(exercise_name, duration, urlVideoSmall, false, descOfTitle, setsCount);
                        arrExercises.add(item);
                    }
                }catch (Exception ignore){ignore.printStackTrace();}

                // Any one of the three purchase flags counts as premium access, and then no pack
                // is marked premium.
                boolean prime = false;

                // premium check starts
                if(prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed",false) || prefs.getBoolean("sixMonthSubscribed",false)){
                    prime=true;
                }
                // premium check ends

                // id starts
                try {
                    if((categoryObject.has("_id"))){
                        itemId=categoryObject.getString("_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // id ends

                // isHero starts
                try {
                    if((categoryObject.has("isHero"))){
                        itemHero=categoryObject.getBoolean("isHero");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // isHero ends

                // listed starts
                try {
                    if((categoryObject.has("listed"))){
                        itemListed=categoryObject.getBoolean("listed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // listed ends

                // desc starts
                try {
                    if((categoryObject.has("desc"))){
                        // get(...).toString() also accepts non-string values, and trim removes
                        // surrounding whitespace.
                        itemDesc=categoryObject.get("desc").toString().trim();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // desc ends

                // image starts
                try {
                    if((categoryObject.has("image"))){
                        itemImage=categoryObject.get("image").toString().trim();
                    } else {
                        // A pack without an image gets a fixed default picture.
                        itemImage = "https://media.example/wellness/Packs/run-but2.png";
                        itemImage= itemImage.trim();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // image ends

                // title starts
                try {
                    if((categoryObject.has("title"))){
                        itemTitle=categoryObject.get("title").toString().trim();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // title ends

                // count starts
                try {
                    if((categoryObject.has("loop"))){
                        count=categoryObject.getInt("loop");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // count ends

                // packs after the first two are premium for non-subscribers
                if(i>=2 && !prime){
                    Workout workface = new Workout(itemId, itemHero, itemListed, itemDesc, itemImage, itemTitle, "true", arrExercises, count, customTotalTime);
                    arrList.add(workface);
                }else {
                    Workout workface = new Workout(itemId, itemHero, itemListed, itemDesc, itemImage, itemTitle, "false", arrExercises, count, customTotalTime);
                    arrList.add(workface);
                }
            }
            Log.d("afwegghoi", "newfragment refresh: "+arrList.size());
            // The adapter receives the new packs together with the group's name.
            if(hAdapter!=null)hAdapter.refresh(arrList, heading, headingSpan, workoutName);
            // fetch messageData start

            String sectionWorkoutPrefName = "";
            Log.d("messageData", "inside parse");
            // A launch link containing todaysWorkout opens a pack directly. The link is first
            // cleared in both the field and the intent, so a later parse or a re-created view does
            // not open it again.
            if(!messageData.equals("") && messageData.contains("todaysWorkout")) {
                try {
                    messageData = "";
                    getActivity().getIntent().putExtra("firebaseLink",messageData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The pack is chosen by wrapping the stored day number; for example, dateClicked
                // 10 with 7 packs selects index 3. Java's remainder keeps the sign of a negative
                // day, so that case falls back to the first pack. An empty pack list makes the
                // remainder throw, and the outer catch skips the launch.
                int spos = prefs.getInt("dateClicked", 0) % arrList.size();
                if(spos<0) spos=0;
                Log.d("messageData", "dayNo: "+spos);
                Workout w = arrList.get(spos);
                Intent i = new Intent(getContext(), PackActivity.class);
                i.putExtra("noOfDaysVal", spos);
                i.putExtra("pack_extra", w);
                // pack_name is always the empty string set above.
                i.putExtra("pack_name", sectionWorkoutPrefName);
                i.putExtra("itemPremium", arrList.get(spos).premium);
                getActivity().startActivity(i);
            }
            // fetch messageData end
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects an object with plans, which maps section names to arrays of groups. Optional
     * descriptions, titles and images arrays hold the values that days and exercises point to by
     * number. The method resolves those numbers, turns each resolved day back into text, groups
     * the days as PlanGroups and hands the chosen group to parseWorkoutPacks. The progress bar is
     * hidden first, so it goes away even when the data is empty or malformed.
     */
    public void parsePlans(String planData, String workout){
        try {
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                // Empty data returns here, after the progress bar is hidden, and changes nothing
                // else.
                if(planData.equals("")) return;
                JSONObject fetchedJson = new JSONObject(planData);
                JSONObject plans = fetchedJson.getJSONObject("plans");
                JSONArray descArr;
                if(fetchedJson.has("descriptions")){
                    descArr = fetchedJson.getJSONArray("descriptions");
                }else {
                    descArr = null;
                }
                JSONArray titlesArr;
                if(fetchedJson.has("titles")){
                    titlesArr = fetchedJson.getJSONArray("titles");
                }else {
                    titlesArr = null;
                }
                JSONArray imagesArr;
                if(fetchedJson.has("images")){
                    imagesArr = fetchedJson.getJSONArray("images");
                }else {
                    imagesArr = null;
                }

                // workout selects the section, such as you. A missing section throws and the whole
                // parse is dropped.
                JSONArray youArray = plans.getJSONArray(workout);

                ArrayList<PlanGroup> planGrpArrList = new ArrayList<>();
                for (int yCategoryPos = 0; yCategoryPos < youArray.length(); yCategoryPos++) {
                    try {
                        // A group without a name or days is skipped by the catch below while the
                        // other groups still load. That shifts the positions of later groups in
                        // the list.
                        JSONObject categoryObject = youArray.getJSONObject(yCategoryPos);
                        String category = categoryObject.getString("name");
                        //getdays
                        JSONArray getDaysArr = categoryObject.getJSONArray("days");
                        ArrayList<String> getdayArray = new ArrayList<>();
                        for (int i = 0; i < getDaysArr.length(); i++) {
                            try {
                                if (getDaysArr.get(i) == null) continue;

                                JSONObject getDaysObj = getDaysArr.getJSONObject(i);
                                // image, desc and title hold indexes into the shared arrays
                                if(imagesArr!=null) {
                                    try {
                                        if (imagesArr.get(getDaysObj.getInt("image")) != null)
                                            getDaysObj.put("image",imagesArr.get(getDaysObj.getInt("image")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    JSONArray exectuesArr = getDaysObj.getJSONArray("exercises");
                                    for (int j = 0; j < exectuesArr.length(); j++) {
                                        if (exectuesArr.get(j) == null) continue;
                                        JSONObject jTemp = null;
                                        try {
                                            // Each exercise is parsed from its text form, and its
                                            // desc and title numbers are replaced the same way as
                                            // the day image.
                                            jTemp = new JSONObject(exectuesArr.getString(j));
                                            if(descArr!=null) if (descArr.get(jTemp.getInt("desc")) != null)
                                                jTemp.put("desc", descArr.get(jTemp.getInt("desc")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if(titlesArr!=null) {
                                            try {
                                                if (titlesArr.get(jTemp.getInt("title")) != null)
                                                    jTemp.put("title", titlesArr.get(jTemp.getInt("title")));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The resolved exercise and day are written back, so the
                                        // text taken from the day includes the substituted values.
                                        exectuesArr.put(j, jTemp);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                getDaysArr.put(i, getDaysObj);
                                // getString returns the day object as JSON text. This string list
                                // is what PlanGroup stores and what parseWorkoutPacks parses
                                // again.
                                getdayArray.add(getDaysArr.getString(i));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        planGrpArrList.add(new PlanGroup(category, getdayArray));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.d("afwegghoi", "newfragment categoryPosition: " + prefs.getInt("categoryPosition", -3));
                // Reading the first group throws when no group loaded, and the outer catch then
                // ends the parse without touching the adapter.
                Log.d("afwegghoi", "newfragment getdays size: " + planGrpArrList.get(0).items.size());
                ArrayList<String> arrList; String workoutName;
                // A negative categoryPosition, including the default of -3 when nothing is stored,
                // selects the first group. Otherwise the stored number is an index, so 2 picks the
                // third group; a number past the end throws and is caught.
                if (prefs.getInt("categoryPosition", -3) < 0) {
                    arrList = planGrpArrList.get(0).items;
                    workoutName = planGrpArrList.get(0).name;
                } else {
                    arrList = planGrpArrList.get(prefs.getInt("categoryPosition", 0)).items;
                    workoutName = planGrpArrList.get(prefs.getInt("categoryPosition", 0)).name;
                }

                // sendToParse
                parseWorkoutPacks(arrList, workoutName);
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception ignore){ignore.printStackTrace();}
    }

    /**
     * Requests the home stories with the settings' query parameters appended. The response is
     * shown at once only when no stories were cached. Any successful body becomes the new cache,
     * and a failed request is ignored, so the old cache stays.
     */
    public void fetchStories(){
        try {

            String urlRequest = "https://api.example/story-console/get-stories-api.php?page=home&type=home"+apiClient.getQueryParams();

            Log.d("thepremiumval", "success here: "+urlRequest);

            apiClient.httpClient.get(urlRequest, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // The body is decoded with the platform default charset.
                        String planData = new String(response);
                        if(prefs.getString("ketoCoachStories","").equals("")) {
                            parseStories(planData);
                        }
                        prefs.edit().putString("ketoCoachStories", planData).apply();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Builds the plan request from the application id, the stored language, an optional course id
     * and a shrink flag. Each contains check adds a part only when its text is not yet in the URL.
     * With lang fr and a course id set, the query reads
     * appname=<id>&lang=fr&appname=<course>&shrink.
     */
    public void fetchMainData(){

        try {

            String urlRequest = "https://data.example/api/wellnessAPI.php?appname=";

            if(!urlRequest.contains(getResources().getString(R.string.application_id))){
                urlRequest = urlRequest + getResources().getString(R.string.application_id);
            }

            // lang starts
            if(!urlRequest.contains("&lang")){
                urlRequest = urlRequest + "&lang="+prefs.getString("lang","en");
            }
            // lang ends

            // currentCourseId starts
            if(!prefs.getString("currentCourseId","").equals("")){
                // The course id is sent as a second appname value alongside the application id.
                if(!urlRequest.contains("&appname="+prefs.getString("currentCourseId",""))){
                    urlRequest = urlRequest + "&appname="+prefs.getString("currentCourseId","");
                }
            }
            // currentCourseId ends

            // shrink starts
            if(!urlRequest.contains("&shrink")){
                urlRequest = urlRequest+"&shrink";
            }
            // shrink ends

            apiClient.httpClient.get(urlRequest, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String planData = new String(response);
                        if(!planData.equals("")) {

                            // The response is parsed only when nothing was cached. If a cache
                            // exists, onViewCreated has already shown it, and the new data is
                            // shown on a later view creation. Both cache keys are then
                            // overwritten. The fragment may be detached by the time the answer
                            // comes, so the package name is taken from the settings' context.
                            if(prefs.getString("jsonval_"+apiClient.context.getPackageName(),"").equals("")) {
                                parsePlans(planData,"you");
                            }

                            // Both keys receive the same body, so the plain key that drives this
                            // fetch and the package key that decides the plan sections stay in
                            // step.
                            prefs.edit().putString("jsonval",""+planData).apply();
                            prefs.edit().putString("jsonval_"+apiClient.context.getPackageName(),""+planData).apply();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Failures are neither reported nor retried. The seed date already written holds
                // the next attempt until the date changes.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }
            });
        }catch (Exception e){e.printStackTrace();}


    }

    /**
     * Downloads the combined home plans for the stored language and stores a non-empty body under
     * homeWorkoutsjsonval. Nothing in this class parses it; its presence makes onViewCreated add
     * the otherWorkouts section next time.
     */
    public void fetchHomeWorkouts(){
        try {
            // Reads the language from the same preference file again. getActivity() is null once
            // the fragment is detached, and the resulting exception is caught by the surrounding
            // try.
            String lang = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang","en");

            String urlRequest = "https://api.example/walking-running-jogging-cycling/get-plans-combined-api.php?type=home&page=you&lang="+lang;

            apiClient.httpClient.get(urlRequest, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String planData = new String(response);
                        if(!planData.equals("")) {
                            prefs.edit().putString("homeWorkoutsjsonval", "" + planData).apply();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Expects a JSON array of day objects and shows the meals of one day. The day is the stored
     * dateClicked wrapped by the array length, so day 9 with 7 entries shows entry 2. Breakfast,
     * lunch and dinner, where present, become SupplementItems in that order, with missing fields
     * left empty. An empty array changes nothing.
     */
    public void loadSupplementaryDiet(String planData){
        try {
            JSONArray planDataArray = new JSONArray(planData);
            JSONObject dayObj;
            if(planDataArray.length()>0){
                dayObj = planDataArray.getJSONObject(prefs.getInt("dateClicked", 0) % planDataArray.length());
                String supplName = "";
                String supplQuantity = "";
                String supplDesc = "";
                String supplImage = "";
                String supplCode= "";

                ArrayList<SupplementItem> supplementItemArr = new ArrayList<>();

                if(dayObj.has("breakfast")){

                    if(dayObj.getJSONObject("breakfast").has("name")){
                        supplName= dayObj.getJSONObject("breakfast").getString("name");
                    }
                    if(dayObj.getJSONObject("breakfast").has("quantity")){
                        supplQuantity= dayObj.getJSONObject("breakfast").getString("quantity");
                    }
                    if(dayObj.getJSONObject("breakfast").has("desc")){
                        supplDesc= dayObj.getJSONObject("breakfast").getString("desc");
                    }
                    if(dayObj.getJSONObject("breakfast").has("image")){
                        supplImage= dayObj.getJSONObject("breakfast").getString("image");
                    }
                    if(dayObj.getJSONObject("breakfast").has("code")){
                        supplCode= dayObj.getJSONObject("breakfast").getString("code");
                    }
                    // The list is still empty here, so inserting at 0 and appending give the same
                    // result.
                    supplementItemArr.add(0,new SupplementItem("breakfast",supplName,supplQuantity,supplDesc,supplImage,supplCode));
                }
                if(dayObj.has("lunch")){
                    // The fields are reset so that a key missing from lunch does not carry over
                    // breakfast's value.
                    supplName = ""; supplQuantity = ""; supplDesc = ""; supplImage = ""; supplCode = "";
                    if(dayObj.getJSONObject("lunch").has("name")){
                        supplName= dayObj.getJSONObject("lunch").getString("name");
                    }
                    if(dayObj.getJSONObject("lunch").has("quantity")){
                        supplQuantity= dayObj.getJSONObject("lunch").getString("quantity");
                    }
                    if(dayObj.getJSONObject("lunch").has("desc")){
                        supplDesc= dayObj.getJSONObject("lunch").getString("desc");
                    }
                    if(dayObj.getJSONObject("lunch").has("image")){
                        supplImage= dayObj.getJSONObject("lunch").getString("image");
                    }
                    if(dayObj.getJSONObject("lunch").has("code")){
                        supplCode= dayObj.getJSONObject("lunch").getString("code");
                    }
                    supplementItemArr.add(new SupplementItem("lunch",supplName,supplQuantity,supplDesc,supplImage,supplCode));
                }
                if(dayObj.has("dinner")){
                    // Reset again so that dinner inherits nothing from lunch.
                    supplName = ""; supplQuantity = ""; supplDesc = ""; supplImage = ""; supplCode = "";
                    if(dayObj.getJSONObject("dinner").has("name")){
                        supplName= dayObj.getJSONObject("dinner").getString("name");
                    }
                    if(dayObj.getJSONObject("dinner").has("quantity")){
                        supplQuantity= dayObj.getJSONObject("dinner").getString("quantity");
                    }
                    if(dayObj.getJSONObject("dinner").has("desc")){
                        supplDesc= dayObj.getJSONObject("dinner").getString("desc");
                    }
                    if(dayObj.getJSONObject("dinner").has("image")){
                        supplImage= dayObj.getJSONObject("dinner").getString("image");
                    }
                    if(dayObj.getJSONObject("dinner").has("code")){
                        supplCode= dayObj.getJSONObject("dinner").getString("code");
                    }
                    supplementItemArr.add(new SupplementItem("dinner",supplName,supplQuantity,supplDesc,supplImage,supplCode));
                }

                String title = "";
                if(dayObj.has("data")){
                    // The short title is used only while the day number has not wrapped. With 7
                    // entries, day 5 shows its title, while day 9 shows entry 2's meals with an
                    // empty title.
                    if(dayObj.getJSONObject("data").has("short_text") && prefs.getInt("dateClicked", 0)<planDataArray.length()) title = dayObj.getJSONObject("data").getString("short_text");
                }

                if (hAdapter != null) {
                    try {
                        // The adapter fields are set directly and the whole list is redrawn, with
                        // no refresh method involved.
                        hAdapter.supplementItems = supplementItemArr;
                        hAdapter.heading = heading;
                        hAdapter.supplementTitle = title;
                        hAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Requests the supplementary data with the settings' query parameters. It shows the data only
     * if nothing was cached, then stores any non-empty body as the cache.
     */
    public void fetchSupplementaryData(){
        try {

            // The language in this request is fixed to en, whatever the lang preference holds.
            String urlRequest = "https://api.example/csv-to-api/data-api.php?lang=en"+apiClient.getQueryParams();

            Log.d("supdatas", "url: "+urlRequest);

            apiClient.httpClient.get(urlRequest, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String planData = new String(response);
                        if(!planData.equals("")) {
                            if(prefs.getString("supplementaryDietjsonval","").equals("")) {
                                loadSupplementaryDiet(planData);
                            }
                            prefs.edit().putString("supplementaryDietjsonval",""+planData).apply();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_new_your, container, false);
        return v;
    }

    /**
     * Asks ConnectivityManager for the active network; having no active network counts as offline.
     * If the lookup throws, the method reports true, so the caller goes ahead as if connected.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception ignore) {ignore.printStackTrace();}

        return true;
    }

    /**
     * Builds a dialog without showing it; back presses and outside taps cannot dismiss it. Retry
     * checks the network again and either opens the assistant screen as the button does or builds
     * and shows a fresh dialog, while Cancel only dismisses. The method returns null when building
     * fails, and the caller's show then throws inside its own try block.
     */
    public final AlertDialog createNoConnectionDialog(Context context) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try{
                                if (isNetworkAvailable(context)) {
                                    try {
                                        Intent in = new Intent(getActivity(), MainActivity.class);
                                        in.putExtra("fromCardView","fromRemyAssistant");
                                        startActivity(in);
                                    } catch (Exception ignore) {
                                        ignore.printStackTrace();
                                    }
                                }else{
                                    // Pressing a dialog button closes the current dialog, so each
                                    // failed retry needs a new one.
                                    createNoConnectionDialog(context).show();
                                }
                            }catch (Exception ignore){ignore.printStackTrace();}
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try{dialogInterface.dismiss();}catch (Exception ignore){ignore.printStackTrace();}
                        }
                    })
                    .create();
        }catch (Exception e){e.printStackTrace();}
        return alertDialog;
    }
}
