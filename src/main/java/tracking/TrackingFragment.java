/*
 * Builds the home tracking screen. onCreateView inflates the layout, fills the date, calorie,
 * water and step cards from the shared preferences file, and wires each card's click to an
 * analytics event plus a navigation. Water values come from stored preferences and are redrawn on
 * every onResume, and they reset when the stored day is earlier than today. Step counts come from
 * the fitness history client through loadStepCount, which runs at creation when permission already
 * exists, after a step card click, or after the permission screen returns OK; the
 * stepRequestPending flag decides whether a finished load also opens the step screen or a dialog.
 * For users without a purchase or subscription flag, an interstitial ad is preloaded and shown on
 * some taps of the plan view, paced by the adShowCounter preference.
 */
package tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.article.ArticleListFragment;

import app.diet.Const;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.plans.YouFragment;

import running.workout.weightloss.R;

import walking.workout.weightloss.StepCalculator;
import walking.workout.weightloss.settings.SettingsActivity;
import walking.workout.weightloss.water_tracking.WaterTracking;

public class TrackingFragment extends Fragment {
    /**
     * Request code passed to the permission request in the step card's click handler;
     * onActivityResult reloads steps only when a result arrives with this code and RESULT_OK.
     */
    private static final int RC_TRACK_REQUEST = 4097;

    /**
     * Both bars get a maximum of 4000 in onCreateView, so any stored or fetched value above that
     * draws a full bar while the text still shows the real number.
     */
    public ProgressBar stepTrackProgress,waterTrackProgress=null;
    public TextView walkCountText,calorieAmountText,todaysDateText,waterLevelText=null,settingsText;
    /**
     * Opened in onCreateView and read again in onResume, loadStepCount's callers and every click
     * handler, so those members all assume onCreateView has already run.
     */
    public SharedPreferences prefs;
    /**
     * True by default. It is replaced by the is_phone resource at view creation and on each
     * configuration change, and it chooses between the bottom navigation bar and the side
     * navigation menu when the plan screen opens.
     */
    public boolean isPhone;
    /**
     * Marks that the user tapped the step card. The success handler in loadStepCount clears it
     * once it opens the step screen or the install dialog, and while it is false a load only
     * updates the card.
     */
    public boolean stepRequestPending=false;
    public ImageView settingsImageOne,settingsImageTwo;
    /**
     * Read-only access to step count deltas and their aggregate; the same object is used for the
     * permission check at creation, the check on click and the permission request.
     */
    public FitnessOptions fitnessOptions;
    public View rootView;
    /**
     * Stays null until the load callback delivers an ad, and returns to null when loading fails;
     * each use in this class checks for null first.
     */
    public InterstitialAd interstitialAd = null;

    public TrackingFragment() {
        isPhone=true;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    )
    {
        // Inflated without attaching to the container, because the fragment host adds the returned
        // view itself.
        rootView=inflater.inflate(R.layout.fragment_tracking, container, false);

        // If the resource lookup throws, isPhone keeps the true value set in the constructor.
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Mode 0 is Context.MODE_PRIVATE.
        prefs= getContext().getSharedPreferences("prefs.xml",0);

        // An ad is loaded only when none of the three purchase flags is set; the same three flags
        // are checked again before an ad is shown.
        if (!prefs.getBoolean("purchased", false) && !prefs.getBoolean("monthlySubscribed", false) && !prefs.getBoolean("sixMonthSubscribed", false)) {

            // Load interstitial ads
            String interstitialAdId = getActivity().getResources().getString(R.string.interstitial_ad_id);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous, so interstitialAd is still null when onCreateView returns
            // and is filled in later by one of the callbacks.
            InterstitialAd.load(getActivity(), interstitialAdId, adRequest, new InterstitialAdLoadCallback()
            {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError)
                {
                    Log.d("showYouAds", adError.toString());
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad)
                {
                    // Stored on the outer fragment so the plan view click handler can show it
                    // later.
                    TrackingFragment.this.interstitialAd = ad;
                    Log.i("showYouAds", "onAdLoaded");
                }
            });
        }

        // Adding a data type here widens both the permission check and the consent screen, since
        // the same options object is used for both.
        final FitnessOptions.Builder builder=FitnessOptions.builder();
        builder.addDataType(DataType.TYPE_STEP_COUNT_DELTA,FitnessOptions.ACCESS_READ);
            builder.addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA,FitnessOptions.ACCESS_READ);
            fitnessOptions = builder.build();

        CardView stepTrackCard = null ;
        CardView waterRemainderCard = null ;
        CardView storiesCard = null;
        CardView settingsCard = null;

        RelativeLayout getTodaysMealCard=null;
        View planView = null;
        ImageView storiesImageView;
        TextView storiesText ,keepMovingText ;
        // A lookup returns null when the layout lacks that id. Later code either checks for null
        // or sits in its own try, so one missing view does not stop the rest of the setup.
        try {
            stepTrackCard = rootView.findViewById(R.id.stepTrackCardView);
            getTodaysMealCard=rootView.findViewById(R.id.todaysMeal);
            planView=rootView.findViewById(R.id.planView);
            waterRemainderCard=rootView.findViewById(R.id.waterRemainderCard);
            storiesCard=rootView.findViewById(R.id.storiesCard);
            settingsCard=rootView.findViewById(R.id.settingsCardView);
            todaysDateText=rootView.findViewById(R.id.todaysDate);
            storiesText=rootView.findViewById(R.id.StoriesText);
            keepMovingText=rootView.findViewById(R.id.keepMovingText);
            storiesImageView=rootView.findViewById(R.id.storiesImageView);
            settingsImageOne=rootView.findViewById(R.id.settingsImageOne);
            settingsImageTwo=rootView.findViewById(R.id.settingsImageTwo);
            settingsText=rootView.findViewById(R.id.settingsText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Combined with the medium date below, this gives text such as the weekday name, a
            // comma and a medium-style date, all in the default locale.
            SimpleDateFormat f = new SimpleDateFormat("EEEE", Locale.getDefault()); // day of the week
            Date d = Calendar.getInstance().getTime();
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            String date = f.format(d) + ", " + df.format(d);
            todaysDateText.setText(date);
            Log.d("afeeeeg", "day: " + date);
        }
        catch (Exception e) {
            Log.i("afeeeeg", "day error: "+e.getMessage());
        }

        try {
            stepTrackProgress=rootView.findViewById(R.id.stepTrackProgress);
            // Steps and water share the 4000 maximum, so both bars use the same scale.
            stepTrackProgress.setMax(4000);
            stepTrackProgress.setIndeterminate(false);
            stepTrackProgress.setProgress(0);

            waterTrackProgress=rootView.findViewById(R.id.waterTrackProgress);
            waterTrackProgress.setMax(4000);
            waterTrackProgress.setIndeterminate(false);
            waterTrackProgress.setProgress(0);


            walkCountText=rootView.findViewById(R.id.walkCountText);
            // getRobotoTypeface builds a new Typeface from the asset on each call. If that throws,
            // the catch below skips the remaining assignments in this block, so later fields such
            // as waterLevelText stay null.
            walkCountText.setTypeface(getRobotoTypeface(getContext()));

            TextView storiesBelowText = rootView.findViewById(R.id.storiesBelowText);
            storiesBelowText.setTypeface(getRobotoTypeface(getContext()));

            calorieAmountText=rootView.findViewById(R.id.calorieAmountText);
            calorieAmountText.setTypeface(getRobotoTypeface(getContext()));

            waterLevelText=rootView.findViewById(R.id.waterLevelText);
            waterLevelText.setTypeface(getRobotoTypeface(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The step card is hidden for two specific package names and shown for every other
            // package.
            if (getActivity().getPackageName().equals("jump.rope.workout.counter")) {
                stepTrackCard.setVisibility(View.GONE);
            }
            else if(getActivity().getPackageName().equals("cycling.tracker.weightloss")) {
                stepTrackCard.setVisibility(View.GONE);
            }
            else{
                stepTrackCard.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The calorie line is shown only when a non-empty total is stored; otherwise the view
        // keeps the visibility set in the layout.
        String calorieAmount = prefs.getString("totalCalorieAmount", "");
        if (calorieAmount != null && !calorieAmount.equals("")) {
            calorieAmountText.setVisibility(View.VISIBLE);
            calorieAmountText.setText(getResources().getString(R.string.total_calorie_amount) + " : " + calorieAmount);
        }

        // water reminder
        try {
            // Shows the stored total first; the day check below may overwrite it with zero.
            final int todaysTotalWaterIntake = prefs.getInt("todaysTotal", 0);
            waterTrackProgress.setProgress(todaysTotalWaterIntake);

            // Groups digits by thousands, so 2500 shows as 2,500 in a locale that uses commas.
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            String waterCountDisplay = formatter.format(todaysTotalWaterIntake);
            waterLevelText.setText(getResources().getString(R.string.water_track_text, waterCountDisplay));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


        // to change the value of water track to 0 when new day starts
        Date d = Calendar.getInstance().getTime();
        // Both days are formatted and parsed with this day-level pattern, so each parses to
        // midnight and the comparison ignores the time of day. A stored yesterday resets the
        // values, while a stored today or a later day does not.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        String currentDay = sdf.format(d);
        // Empty when no day has been stored, and then no reset check is made.
        String pastDay = prefs.getString("fCurrentDate", "");
        if(pastDay != null && !pastDay.equals(""))
        {
            try {
                Date dPastDay = sdf.parse(pastDay);
                Date dCurrentDay = sdf.parse(currentDay);
                // The displayed water values reset only when the stored day is strictly earlier
                // than today. The stored "todaysTotal" is zeroed too, so that onResume does not
                // show yesterday's total again; "fCurrentDate" is left to WaterTracking.
                if(dCurrentDay.getTime() > dPastDay.getTime())
                {
                    prefs.edit().putInt("todaysTotal", 0).apply();
                    Log.d("wefaraefw", "changing value, "+getResources().getString(R.string.water_track_text, "0"));
                    waterTrackProgress.setProgress(0);
                    waterLevelText.setText(getResources().getString(R.string.water_track_text, "0"));
                    Log.d("wefaraefw", "changed value, "+getResources().getString(R.string.water_track_text, "0"));

                }

            } catch (ParseException e) {
                Log.d("wefaraefw", "error "+e.getMessage());
                e.printStackTrace();
            }

        }


        try {
            // On a fresh fragment stepRequestPending is false here, so this load only fills the
            // step card and opens nothing.
            if (GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(getContext()), fitnessOptions)) {
                loadStepCount();
            } else {
                // Without permission the card shows the placeholder walk text until the user taps
                // it.
                walkCountText.setText(getContext().getResources().getString(R.string.walk_amount));
            }
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        //settings and stories card visibility
        try {
            // Falls back to "en" when no language is stored.
            String language = prefs.getString("lang", "en");

            // English users on any package other than the three listed get the image-only settings
            // card and the stories card. Everyone else gets the second image with text, and the
            // stories card is hidden.
            if (language.equals("en") && !getActivity().getPackageName().equals("jogging.workout.weightloss") && !getActivity().getPackageName().equals("running.workout.weightloss") && !getActivity().getPackageName().equals("cycling.tracker.weightloss")) {
                settingsImageOne.setVisibility(View.VISIBLE);
                settingsImageTwo.setVisibility(View.GONE);
                settingsText.setVisibility(View.GONE);

                if(storiesCard != null)
                    storiesCard.setVisibility(View.VISIBLE);
            }
            else {
                settingsImageOne.setVisibility(View.GONE);
                settingsImageTwo.setVisibility(View.VISIBLE);
                settingsText.setVisibility(View.VISIBLE);

                if(storiesCard != null)
                    storiesCard.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Logging and navigation sit in separate try blocks, so a failed analytics call does
            // not stop WaterTracking from opening.
            waterRemainderCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        Bundle params = new Bundle();
                        params.putString("language", prefs.getString("lang", "en"));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("WaterCardClicked", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Intent intent = new Intent(getActivity(), WaterTracking.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if(storiesCard != null){
                storiesCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {

                            Bundle params = new Bundle();
                            params.putString("language", prefs.getString("lang", "en"));
                            FirebaseAnalytics.getInstance(getActivity()).logEvent("StoriesHomeCardClicked", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            BottomNavigationView navView = getActivity().findViewById(R.id.nav_view);

                            Fragment fragment = new ArticleListFragment();
                            // Selecting articleItem keeps the bottom bar in step with the article
                            // list placed in fragment_container just below.
                            navView.setSelectedItemId(R.id.articleItem);

                            FragmentManager manager = getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = manager.beginTransaction();
                            ft.replace(R.id.fragment_container, fragment);
                            // commit schedules the replacement on the fragment manager rather than
                            // running it at once.
                            ft.commit();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if(settingsCard != null){
                settingsCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try{
                            Bundle params = new Bundle();
                            params.putString("language", prefs.getString("lang", "en"));
                            FirebaseAnalytics.getInstance(getActivity()).logEvent("SettingsCardClicked", params);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                        try{
                            Intent intent = new Intent(getActivity(), SettingsActivity.class);
                            getActivity().startActivity(intent);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            stepTrackCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        Bundle params = new Bundle();
                        params.putString("language", prefs.getString("lang", "en"));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("StepTrackCardClicked", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // Set before the permission branch, so the load that follows sees the
                        // user's request whether it starts here or later in onActivityResult.
                        stepRequestPending = true;
                        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(getContext()), fitnessOptions)) {
                            // The outcome comes back through onActivityResult with
                            // RC_TRACK_REQUEST.
                            GoogleSignIn.requestPermissions(TrackingFragment.this, RC_TRACK_REQUEST, GoogleSignIn.getLastSignedInAccount(getContext()), fitnessOptions);
                        } else {
                            loadStepCount();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(planView != null){
            try {
                planView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            Bundle params = new Bundle();
                            params.putString("language", prefs.getString("lang", "en"));
                            FirebaseAnalytics.getInstance(getActivity()).logEvent("TodayPlanInHomeClicked", params);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                        if (interstitialAd != null) {
                            // The callback is attached whenever an ad exists, including on taps
                            // where the ad is not shown.
                            interstitialAd.setFullScreenContentCallback(new AdCallback(TrackingFragment.this, "todayPlan"));
                        }

                        try {
                            // Worked example: starting from 0 with an ad loaded, showAds true and
                            // no purchase flag, taps one to three raise the counter to 1, 2 and 3
                            // and open the plan screen. The fourth tap sees 3 and shows the ad
                            // instead.
                            int adShowCounter = prefs.getInt("adShowCounter", 0);
                            if (adShowCounter >= 3 && interstitialAd != null &&
                                    prefs.getBoolean("showAds", false) && !prefs.getBoolean("purchased", false)
                                    && !prefs.getBoolean("monthlySubscribed",false)
                                    && !prefs.getBoolean("sixMonthSubscribed", false)) {
                                // Resetting to 1 rather than 0 means two ordinary taps (1 to 2, 2
                                // to 3) pass before the next ad becomes eligible.
                                Const.updateShowAdCounter(prefs, "adShowCounter", 1); // set back to 1 for next ad

                                // This branch does not switch to the plan screen itself; what
                                // follows the ad is left to the callback attached above.
                                interstitialAd.show(getActivity());

                                try {

                                    Bundle params = new Bundle();
                                    params.putString("language", prefs.getString("lang", "en"));
                                    FirebaseAnalytics.getInstance(getActivity()).logEvent("AdShownInYouHomeCardsClick", params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {

                                // The counter also grows when no ad is loaded or showAds is off.
                                // It can therefore sit above 3, and an ad then shows on the first
                                // tap after one becomes available.
                                adShowCounter++;
                                Const.updateShowAdCounter(prefs, "adShowCounter", adShowCounter);

                                try {
                                    // Phones change the bottom bar's selection, while other
                                    // layouts uncheck trackItem and check youItem in the side
                                    // menu; both paths then replace the container with
                                    // YouFragment.
                                    if (isPhone) {
                                        ((BottomNavigationView) getActivity().findViewById(R.id.nav_view)).setSelectedItemId(R.id.youItem);
                                    }
                                    else{
                                        NavigationView navigationView = getActivity().findViewById(R.id.navigation_view);
                                        navigationView.getMenu().findItem(R.id.trackItem).setChecked(false);
                                        navigationView.getMenu().findItem(R.id.youItem).setChecked(true);
                                    }
                                    FragmentManager manager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction ft =manager.beginTransaction();
                                    ft.replace(R.id.fragment_container, new YouFragment());
                                    ft.commit();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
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


        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        try {
            // Re-reads todaysTotal on every resume, so the water card shows whatever value is
            // stored when the user returns from WaterTracking or any other screen.
            final int todaysTotalWaterIntake = prefs.getInt("todaysTotal", 0);

            // Null checks cover views whose lookup failed in onCreateView.
            if(waterTrackProgress != null){
                waterTrackProgress.setProgress(todaysTotalWaterIntake);
            }

            DecimalFormat formatter = new DecimalFormat("#,###,###");
            String waterCountDisplay = formatter.format(todaysTotalWaterIntake);

            if(waterLevelText != null){
                waterLevelText.setText(getResources().getString(R.string.water_track_text, waterCountDisplay));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


        super.onResume();
    }


    /**
     * Reads today's step total from the fitness history client and shows it on the step card;
     * whether it then opens a screen depends on stepRequestPending. It must run after
     * onCreateView, because its callbacks write to the step views and read the flag.
     */
    public final void loadStepCount()
    {

        try {
            Calendar cal = Calendar.getInstance();
            Date now = new Date();
            cal.setTime(now);
            long endTime = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_WEEK, -6);
            long startTime = cal.getTimeInMillis();

            DateFormat.getDateInstance();

            DataReadRequest.Builder requestBuilder = new DataReadRequest.Builder();
            DataType dataType = DataType.TYPE_STEP_COUNT_DELTA;
            requestBuilder.aggregate(dataType, DataType.AGGREGATE_STEP_COUNT_DELTA);
            // The raw epoch values from the calendar, in milliseconds.
            requestBuilder.setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS);
            requestBuilder.bucketByTime(1, TimeUnit.DAYS);
            requestBuilder.build();

            HistoryClient historyClient = Fitness.getHistoryClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()));

            // readDailyTotal returns the current day's total for the given type.
            Task<DataSet> readTask = historyClient.readDailyTotal(dataType);
            // Running the callbacks on the main thread lets them update views directly.
            Executor executor = TaskExecutors.MAIN_THREAD;
            readTask.addOnSuccessListener(executor, new OnSuccessListener<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            DataSet dataSet = (DataSet) result;
                            try {
                                long total = 0;
                                // An empty set leaves the total at 0; otherwise only the first
                                // data point's steps field is read.
                                if (!dataSet.isEmpty() && !dataSet.getDataPoints().isEmpty()) {
                                    total = ((DataPoint) dataSet.getDataPoints().get(0))
                                            .getValue(Field.FIELD_STEPS)
                                            .asInt();
                                }
                                final int finalTotal = (int) total;

                                // ProgressBar clamps to its 4000 maximum, so 6,200 steps fill the
                                // bar while the text reads 6,200.
                                stepTrackProgress.setProgress(finalTotal);

                                DecimalFormat formatter = new DecimalFormat("#,###,###");
                                String yourFormattedString = formatter.format(finalTotal);

                                walkCountText.setText(getResources().getString(R.string.step_counter, yourFormattedString));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The card update above runs on every successful load; the two
                            // branches below act only after a tap on the step card.
                            if (dataSet.isEmpty()) {
                                // no step data: ask the user to install Google Fit

                                if (!stepRequestPending) {
                                    return;
                                }

                                try {
                                    // Cleared before the dialog is built, so a failure while
                                    // showing it does not leave the request pending.
                                    stepRequestPending = false;
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setMessage(getString(R.string.download_google_fit));
                                    // The listener receives this fragment, so its handling of the
                                    // OK button can reach the fragment.
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new FitnessDialogListener(TrackingFragment.this));
                                    alertDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            else {
                                if (!stepRequestPending) {
                                    return;
                                }

                                try {
                                    Intent intent = new Intent(getActivity(), StepCalculator.class);
                                    startActivity(intent);
                                    // Cleared only after startActivity returns, so a failed launch
                                    // leaves the flag set and the next successful load tries
                                    // again.
                                    stepRequestPending = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
            readTask.addOnFailureListener(executor, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Failures are only logged; the card keeps its previous text and
                            // stepRequestPending keeps its value.
                            Log.w("oneweekstepcount", "There was a problem getting the step count.", e);
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while setting up the read, rather than reported through the task,
            // end up here and are only logged.
            Log.i("oneweekstepcount", "fitness error " + e.getMessage());
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig ) {

        super.onConfigurationChanged( newConfig );
        try {
            // Re-read because a configuration change can select resources with different
            // qualifiers, which affects the navigation choice in the plan view click handler.
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public Typeface getRobotoTypeface(Context ctx){
        // Nothing is cached, so each call reads the font file again; createFromAsset throws if the
        // file is absent.
        return Typeface.createFromAsset(ctx.getAssets(),"onboarding/Roboto-Regular.ttf");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the step permission request reloads steps. Since the click set
        // stepRequestPending, that reload then opens the step screen or the install dialog. After
        // a declined request the flag stays set, so the next successful load in this fragment
        // instance acts on it.
        if(resultCode == Activity.RESULT_OK ){
            if (requestCode == RC_TRACK_REQUEST){
                try {
                    loadStepCount();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
