/*
 * Handles a tap on a home-screen workout card: it logs an analytics event, then reads the cached
 * home-workouts JSON from the adapter's shared preferences and picks the section that matches
 * workoutType (walking, jogging, running or cycling). From that section it reads the first plan,
 * picks one day from it using the stored "dateClicked" counter, builds that day's Exercise list
 * and one Workout, and starts PackActivity with the Workout as an extra. The adapter supplies both
 * the preferences and the context; the listener itself keeps only the adapter and the card's type.
 * All four branches follow the same path, plans[0] to days[dayIndex] to exercises. Nested try
 * blocks catch and print most failures, so a missing or malformed piece usually ends the click
 * quietly without opening any screen.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.plans.Exercise;
import app.plans.Workout;
import logging.ErrorLogger;
import walking.workout.weightloss.pack_activity.PackActivity;

/**
 * One listener per card: each instance pairs the adapter that owns the card with the numeric type
 * that chooses which JSON section a click opens.
 */
public class WorkoutCardClickListener implements View.OnClickListener {

    /**
     * Source of the shared preferences (language, cached workouts JSON, purchase flags, click
     * counter) and of the context used both for analytics and for starting the activity.
     */
    public final WorkoutAdapter host;
    /**
     * Chooses the JSON section: 0 is "walking", 5 is "jogging", 1 is "running" and 2 is "cycling".
     * Any other value still parses the cached JSON but matches no branch, so nothing opens.
     */
    public final int workoutType;

    /**
     * Only stores both arguments; no preference is read until a click, so values changed after
     * construction are seen at click time.
     */
    public WorkoutCardClickListener(WorkoutAdapter host, int workoutType) {
        this.host = host;
        this.workoutType = workoutType;
    }

    /**
     * Runs two independent steps in order: analytics first, then parsing and navigation. Each has
     * its own try, so neither step can stop the other from running.
     */
    @Override
    public void onClick(View clickedView) {

        // Analytics sits in its own try so that any exception from getInstance or logEvent is
        // printed and the navigation below still runs.
        try{
            // The "lang" preference defaults to "en" when unset and is sent as the event's
            // "language" parameter.
            String ln = host.prefs.getString("lang", "en");
            Bundle bundle = new Bundle();
            bundle.putString("language", ln);
            FirebaseAnalytics.getInstance(host.context).logEvent("OtherWorkoutCardYou", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception not caught by the inner blocks, such as a JSONException from a malformed
        // cached string or from a section that isn't an object, ends here and goes to ErrorLogger
        // instead of crashing the click handler.
        try {
            Log.d("clickedworkout", "top");
            // An absent key and a stored empty string both read as "" and skip all parsing, so a
            // card clicked before the home workouts have been cached does nothing.
            if (!host.prefs.getString("homeWorkoutsjsonval", "").equals("")) {
                Log.d("clickedworkout", "not empty");
                // Throws JSONException when the cached text isn't a JSON object; that skips every
                // branch and reaches the outer catch.
                JSONObject workoutObject = new JSONObject(host.prefs.getString("homeWorkoutsjsonval", ""));
                // Walking branch. The three other branches repeat this structure with a different
                // section key.
                if (workoutType == 0) {
                    // The has checks before each getJSONObject or getJSONArray turn a missing key
                    // into a quiet return instead of a JSONException.
                    if (!workoutObject.has("walking"))
                        return;
                    JSONObject workout = workoutObject.getJSONObject("walking");
                    Log.d("clickedworkout", "walking json: " + workout);
                    if (!workout.has("plans"))
                        return;
                    // Both "plans" and the "days" inside each plan must be arrays; if either is
                    // some other type, the read throws.
                    JSONArray plans = workout.getJSONArray("plans");
                    ArrayList<Workout> workoutPlan = new ArrayList<>();
                    // The user counts as premium if any one of the three purchase or subscription
                    // flags is set; each defaults to false.
                    boolean isPremium2 = host.prefs.getBoolean("purchased", false) || host.prefs.getBoolean("monthlySubscribed", false) || host.prefs.getBoolean("sixMonthSubscribed", false);
                    // Math.min caps the loop at one pass, so only the first plan is read and i is
                    // 0 inside it. With an empty plans array the loop never runs and nothing
                    // opens.
                    for (int i = 0; i < Math.min(plans.length(), 1); i++) {
                        // Two nested catches both swallow anything thrown for this plan. A failure
                        // here is only printed; it never reaches ErrorLogger.
                        try {
                            // A new list is made for each plan, so it holds only the chosen day's
                            // exercises.
                            ArrayList<Exercise> exercises = new ArrayList<Exercise>();
                            try {
                                if (plans.getJSONObject(i).has("name")) {
                                    String name = plans.getJSONObject(i).getString("name");
                                }
                                if (plans.getJSONObject(i).has("days")) {
                                    JSONArray days = plans.getJSONObject(i).getJSONArray("days");
                                    // The stored click counter picks the day of the plan
                                    int dayIndex = host.prefs.getInt("dateClicked", 0) % days.length();
                                    // With the index above, a counter of 7 and 3 days gives 7 % 3
                                    // = 1, the second day. An empty days array divides by zero,
                                    // and a negative counter gives a negative remainder (-1 % 3 =
                                    // -1), which makes getJSONObject throw. Both are caught by the
                                    // plan-level catch, so nothing opens.
                                    JSONObject day = days.getJSONObject(dayIndex);
                                    // Day-level repeat count, 0 when absent. A value that isn't an
                                    // integer is printed and left at 0 instead of dropping the
                                    // day.
                                    int loop = 0;
                                    try {
                                        if (days.getJSONObject(dayIndex).has("loop"))
                                            loop = days.getJSONObject(dayIndex).getInt("loop");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A day without "exercises" builds no Workout, so the click
                                    // opens nothing.
                                    if (days.getJSONObject(dayIndex).has("exercises")) {
                                        JSONArray exerciseVal = days.getJSONObject(dayIndex).getJSONArray("exercises");
                                        // Running total of every exercise's "duration" in this
                                        // day; it becomes the Workout's overall duration.
                                        // Exercises without the key add nothing to it.
                                        long duration = 0;
                                        // Each exercise has its own try, so a bad entry is skipped
                                        // and never added while the others still load.
                                        for (int j = 0; j < exerciseVal.length(); j++) {
                                            try {
                                                String title, desc, video;
                                                // Missing text fields default to "", so the Exercise
                                                // gets empty strings rather than nulls from these
                                                // reads.
                                                if (exerciseVal.getJSONObject(j).has("title"))
                                                    title = exerciseVal.getJSONObject(j).getString("title");
                                                else
                                                    title = "";
                                                if (exerciseVal.getJSONObject(j).has("desc"))
                                                    desc = exerciseVal.getJSONObject(j).getString("desc");
                                                else
                                                    desc = "";
                                                if (exerciseVal.getJSONObject(j).has("_id")) {
                                                    String _id = exerciseVal.getJSONObject(j).getString("_id");
                                                }
                                                if (exerciseVal.getJSONObject(j).has("video"))
                                                    video = exerciseVal.getJSONObject(j).getString("video");
                                                else
                                                    video = "";

                                                // d is this exercise's own duration, 0 when absent.
                                                // For example, durations 30, 45 and one missing give
                                                // d values of 30, 45 and 0, and a day total of 75.
                                                long d = 0;
                                                if (exerciseVal.getJSONObject(j).has("duration")) {
                                                    d = exerciseVal.getJSONObject(j).getLong("duration");
                                                    try {
                                                        // Runs only after the same getLong above has
                                                        // succeeded, so the total gains exactly d.
                                                        duration += exerciseVal.getJSONObject(j).getLong("duration");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // Per-exercise repeat count, 0 when absent. Unlike
                                                // the day-level count it has no own try, so a
                                                // non-integer value drops this whole exercise.
                                                int loop2 = 0;
                                                if (exerciseVal.getJSONObject(j).has("loop")) {
                                                    loop2 = exerciseVal.getJSONObject(j).getInt("loop");
                                                }
                                                // Added only after every field read for this entry
                                                // has succeeded, so the list follows the JSON order
                                                // minus any entries that failed.
                                                exercises.add(new Exercise(title, d, video, false, desc, loop2));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Each metadata field below has its own try with a
                                        // fallback, so a bad field is printed and defaulted and
                                        // never drops the Workout.
                                        String plan_id;
                                        try {
                                            if (day.has("_id"))
                                                plan_id = day.getString("_id");
                                            else
                                                plan_id = "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            plan_id = "";
                                        }

                                        // Stays false when the key is absent or its value can't be
                                        // read as a boolean.
                                        boolean isHero = false;
                                        try {
                                            if (day.has("isHero"))
                                                isHero = day.getBoolean("isHero");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        boolean listed = false;
                                        try {
                                            if (day.has("listed"))
                                                listed = day.getBoolean("listed");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Read with get and toString, then trimmed, so a number or
                                        // other non-string value still yields text without
                                        // surrounding whitespace.
                                        String desc;
                                        try {
                                            if (day.has("desc"))
                                                desc = day.get("desc").toString().trim();
                                            else
                                                desc = "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            desc = "";
                                        }
                                        String image;
                                        // A missing "image" key gets a fixed default image
                                        // address, while a read failure gets "". The two fallbacks
                                        // differ.
                                        try {
                                            if (day.has("image"))
                                                image = day.get("image").toString().trim();
                                            else
                                                image = "http://media.example/wellness/Packs/run-but2.png";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            image = "";
                                        }
                                        // Like desc, the title comes from toString and is trimmed;
                                        // it defaults to "" when the key is absent or unreadable.
                                        String title;
                                        try {
                                            if (day.has("title"))
                                                title = day.get("title").toString().trim();
                                            else
                                                title = "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            title = "";
                                        }

                                        // Debug output of the chosen day's trimmed title.
                                        Log.d("aefwe", "title: " + title);
                                        // The premium flag is passed as the string "true" or
                                        // "false". Because the loop stops after one plan, i is 0
                                        // here, so the else path runs and the Workout is marked
                                        // "false" whatever the purchase flags say.
                                        if (i >= 2 && !isPremium2)
                                            workoutPlan.add(new Workout(plan_id, isHero, listed, desc, image, title, "true", exercises, loop, duration));
                                        else
                                            workoutPlan.add(new Workout(plan_id, isHero, listed, desc, image, title, "false", exercises, loop, duration));

                                        // workoutPlan holds just the one Workout added above, so
                                        // any counter modulo 1 is 0 and dateClick is 0. The check
                                        // below maps any negative remainder to 0.
                                        int dateClick = host.prefs.getInt("dateClicked", 0) % workoutPlan.size();
                                        if (dateClick < 0) {
                                            dateClick = 0;
                                        }
                                        // Index 0, the Workout built for the day chosen by the
                                        // counter.
                                        Workout extra = workoutPlan.get(dateClick);
                                        // Started from the adapter's context, and inside the loop,
                                        // so one activity is launched for the single plan
                                        // processed.
                                        Intent returnIntent = new Intent(host.context, PackActivity.class);
                                        // noOfDaysVal carries dateClick, which is 0 here, not the
                                        // day index used to pick the day above.
                                        returnIntent.putExtra("noOfDaysVal", dateClick);
                                        returnIntent.putExtra("pack_extra", extra);
                                        returnIntent.putExtra("pack_name", "");
                                        // itemPremium repeats the Workout's own premium string as
                                        // a plain extra, so the receiver can read it without
                                        // unpacking pack_extra.
                                        returnIntent.putExtra("itemPremium", workoutPlan.get(dateClick).getPremium());
                                        host.context.startActivity(returnIntent);
                                    }
                                }
                            } catch (Exception e) {
                                // Catches the divide by zero, out-of-range index and type errors
                                // from this plan's days. They are printed only, so the user sees
                                // no screen and no ErrorLogger entry.
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (workoutType == 5) {
                    if (!workoutObject.has("jogging"))
                        return;
                    JSONObject workout = workoutObject.getJSONObject("jogging");
                    // Logs the jogging section under the shared "clickedworkout" tag; the text
                    // label is the same in every branch.
                    Log.d("clickedworkout", "walking json: " + workout);
                    if (!workout.has("plans"))
                        return;
                    JSONArray plans = workout.getJSONArray("plans");
                    ArrayList<Workout> workoutPlan = new ArrayList<>();
                    // The premium check is repeated per branch and reads the same three flags.
                    boolean isPremium2 = host.prefs.getBoolean("purchased", false) || host.prefs.getBoolean("monthlySubscribed", false) || host.prefs.getBoolean("sixMonthSubscribed", false);
                    // Here too only the first plan is processed, and i stays 0.
                    for (int i = 0; i < Math.min(plans.length(), 1); i++) {
                        try {
                            ArrayList<Exercise> exercises = new ArrayList<Exercise>();
                            try {
                                if (plans.getJSONObject(i).has("name")) {
                                    String name = plans.getJSONObject(i).getString("name");
                                }
                                if (plans.getJSONObject(i).has("days")) {
                                    JSONArray days = plans.getJSONObject(i).getJSONArray("days");
                                    // Picks the day the same way, counter modulo day count. For
                                    // example, a counter of 4 with 4 days gives day 0, so the
                                    // choice wraps around.
                                    int dayIndex = host.prefs.getInt("dateClicked", 0) % days.length();
                                    JSONObject day = days.getJSONObject(dayIndex);
                                    // A non-integer day "loop" is caught as any Exception here and
                                    // leaves the count at 0.
                                    int loop = 0;
                                    try {
                                        if (days.getJSONObject(dayIndex).has("loop"))
                                            loop = days.getJSONObject(dayIndex).getInt("loop");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (days.getJSONObject(dayIndex).has("exercises")) {
                                        JSONArray exerciseVal = days.getJSONObject(dayIndex).getJSONArray("exercises");
                                        // Total of the "duration" values in this day; exercises
                                        // without the key contribute 0.
                                        long duration = 0;
                                        for (int j = 0; j < exerciseVal.length(); j++) {
                                            try {
                                                String title, desc, video;
                                                if (exerciseVal.getJSONObject(j).has("title"))
                                                    title = exerciseVal.getJSONObject(j).getString("title");
                                                else
                                                    title = "";
                                                if (exerciseVal.getJSONObject(j).has("desc"))
                                                    desc = exerciseVal.getJSONObject(j).getString("desc");
                                                else
                                                    desc = "";
                                                if (exerciseVal.getJSONObject(j).has("_id")) {
                                                    String _id = exerciseVal.getJSONObject(j).getString("_id");
                                                }
                                                if (exerciseVal.getJSONObject(j).has("video"))
                                                    video = exerciseVal.getJSONObject(j).getString("video");
                                                else
                                                    video = "";

                                                long d = 0;
                                                if (exerciseVal.getJSONObject(j).has("duration")) {
                                                    d = exerciseVal.getJSONObject(j).getLong("duration");
                                                    try {
                                                        duration += exerciseVal.getJSONObject(j).getLong("duration");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                int loop2 = 0;
                                                if (exerciseVal.getJSONObject(j).has("loop")) {
                                                    loop2 = exerciseVal.getJSONObject(j).getInt("loop");
                                                }
                                                // Only exercises whose reads all succeeded reach the
                                                // list, in JSON order.
                                                exercises.add(new Exercise(title, d, video, false, desc, loop2));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // Day metadata is read with the same per-field fallbacks
                                        // as in the walking branch.
                                        String plan_id;
                                        try {
                                            if (day.has("_id"))
                                                plan_id = day.getString("_id");
                                            else
                                                plan_id = "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            plan_id = "";
                                        }

                                        boolean isHero = false;
                                        try {
                                            if (day.has("isHero"))
                                                isHero = day.getBoolean("isHero");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        boolean listed = false;
                                        try {
                                            if (day.has("listed"))
                                                listed = day.getBoolean("listed");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        String desc;
                                        try {
                                            if (day.has("desc"))
                                                desc = day.get("desc").toString().trim();
                                            else
                                                desc = "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            desc = "";
                                        }
                                        String image;
                                        try {
                                            if (day.has("image"))
                                                image = day.get("image").toString().trim();
                                            else
                                                image = "https://media.example/wellness/Packs/run-but2.png";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            image = "";
                                        }
                                        String title;
                                        try {
                                            if (day.has("title"))
                                                title = day.get("title").toString().trim();
                                            else
                                                title = "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            title = "";
                                        }

                                        // i is 0 here, so this branch also builds the Workout with
                                        // premium "false".
                                        if (i >= 2 && !isPremium2)
                                            workoutPlan.add(new Workout(plan_id, isHero, listed, desc, image, title, "true", exercises, loop, duration));
                                        else
                                            workoutPlan.add(new Workout(plan_id, isHero, listed, desc, image, title, "false", exercises, loop, duration));

                                        // One Workout in the list, so dateClick is 0 and the extra
                                        // is the Workout just built.
                                        int dateClick = host.prefs.getInt("dateClicked", 0) % workoutPlan.size();
                                        if (dateClick < 0) {
                                            dateClick = 0;
                                        }
                                        Workout extra = workoutPlan.get(dateClick);
                                        Intent returnIntent = new Intent(host.context, PackActivity.class);
                                        returnIntent.putExtra("noOfDaysVal", dateClick);
                                        returnIntent.putExtra("pack_extra", extra);
                                        returnIntent.putExtra("pack_name", "");
                                        returnIntent.putExtra("itemPremium", workoutPlan.get(dateClick).getPremium());
                                        // Launches PackActivity with the jogging day; this is the
                                        // only navigation for type 5.
                                        host.context.startActivity(returnIntent);
                                    }
                                }
                            } catch (Exception e) {
                                // Errors from the jogging plan's days are printed only; the click
                                // ends with no screen.
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (workoutType == 1) {
                    if (!workoutObject.has("running"))
                        return;
                    JSONObject workout = workoutObject.getJSONObject("running");
                    // The section is logged under the shared tag before its "plans" key is
                    // checked.
                    Log.d("clickedworkout", "walking json: " + workout);
                    if (!workout.has("plans"))
                        return;
                    JSONArray plans = workout.getJSONArray("plans");
                    ArrayList<Workout> workoutPlan = new ArrayList<>();
                    boolean isPremium2 = host.prefs.getBoolean("purchased", false) || host.prefs.getBoolean("monthlySubscribed", false) || host.prefs.getBoolean("sixMonthSubscribed", false);
                    // Capped at the first plan, as in the other branches.
                    for (int i = 0; i < Math.min(plans.length(), 1); i++) {
                        try {
                            ArrayList<Exercise> exercises = new ArrayList<Exercise>();
                            try {
                                if (plans.getJSONObject(i).has("name")) {
                                    String name = plans.getJSONObject(i).getString("name");
                                }
                                if (plans.getJSONObject(i).has("days")) {
                                    JSONArray days = plans.getJSONObject(i).getJSONArray("days");
                                    // A counter of 10 with 3 days gives day 1. An empty days array
                                    // throws ArithmeticException, which the plan-level catch
                                    // handles.
                                    int dayIndex = host.prefs.getInt("dateClicked", 0) % days.length();
                                    JSONObject day = days.getJSONObject(dayIndex);
                                    int loop = 0;
                                    try {
                                        if (days.getJSONObject(dayIndex).has("loop"))
                                            loop = days.getJSONObject(dayIndex).getInt("loop");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (days.getJSONObject(dayIndex).has("exercises")) {
                                        JSONArray exerciseVal = days.getJSONObject(dayIndex).getJSONArray("exercises");
                                        // Sums exercise durations for the Workout, 0 when no
                                        // exercise has one.
                                        long duration = 0;
                                        for (int j = 0; j < exerciseVal.length(); j++) {
                                            try {
                                                String title, desc, video;
                                                if (exerciseVal.getJSONObject(j).has("title"))
                                                    title = exerciseVal.getJSONObject(j).getString("title");
                                                else
                                                    title = "";
                                                if (exerciseVal.getJSONObject(j).has("desc"))
                                                    desc = exerciseVal.getJSONObject(j).getString("desc");
                                                else
                                                    desc = "";
                                                if (exerciseVal.getJSONObject(j).has("_id")) {
                                                    String _id = exerciseVal.getJSONObject(j).getString("_id");
                                                }
                                                if (exerciseVal.getJSONObject(j).has("video"))
                                                    video = exerciseVal.getJSONObject(j).getString("video");
                                                else
                                                    video = "";

                                                long d = 0;
                                                if (exerciseVal.getJSONObject(j).has("duration")) {
                                                    d = exerciseVal.getJSONObject(j).getLong("duration");
                                                    try {
                                                        duration += exerciseVal.getJSONObject(j).getLong("duration");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                int loop2 = 0;
                                                if (exerciseVal.getJSONObject(j).has("loop")) {
                                                    // A non-integer exercise "loop" throws and skips the
                                                    // exercise through the catch below.
                                                    loop2 = exerciseVal.getJSONObject(j).getInt("loop");
                                                }
                                                exercises.add(new Exercise(title, d, video, false, desc, loop2));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // The day's _id becomes the Workout's plan_id, "" when
                                        // absent or unreadable.
                                        String plan_id;
                                        try {
                                            if (day.has("_id"))
                                                plan_id = day.getString("_id");
                                            else
                                                plan_id = "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            plan_id = "";
                                        }

                                        boolean isHero = false;
                                        try {
                                            if (day.has("isHero"))
                                                isHero = day.getBoolean("isHero");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        boolean listed = false;
                                        try {
                                            if (day.has("listed"))
                                                listed = day.getBoolean("listed");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        String desc;
                                        try {
                                            if (day.has("desc"))
                                                desc = day.get("desc").toString().trim();
                                            else
                                                desc = "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            desc = "";
                                        }
                                        String image;
                                        try {
                                            // A missing key uses the fixed default image; a failed
                                            // read gives "".
                                            if (day.has("image"))
                                                image = day.get("image").toString().trim();
                                            else
                                                image = "https://media.example/wellness/Packs/run-but2.png";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            image = "";
                                        }
                                        String title;
                                        try {
                                            if (day.has("title"))
                                                title = day.get("title").toString().trim();
                                            else
                                                title = "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            title = "";
                                        }

                                        // Built with premium "false", since i is 0 on the only
                                        // pass.
                                        if (i >= 2 && !isPremium2)
                                            workoutPlan.add(new Workout(plan_id, isHero, listed, desc, image, title, "true", exercises, loop, duration));
                                        else
                                            workoutPlan.add(new Workout(plan_id, isHero, listed, desc, image, title, "false", exercises, loop, duration));

                                        // Always index 0 for the single Workout, whatever the
                                        // counter's value.
                                        int dateClick = host.prefs.getInt("dateClicked", 0) % workoutPlan.size();
                                        if (dateClick < 0) {
                                            dateClick = 0;
                                        }
                                        Workout extra = workoutPlan.get(dateClick);
                                        Intent returnIntent = new Intent(host.context, PackActivity.class);
                                        returnIntent.putExtra("noOfDaysVal", dateClick);
                                        returnIntent.putExtra("pack_extra", extra);
                                        returnIntent.putExtra("pack_name", "");
                                        returnIntent.putExtra("itemPremium", workoutPlan.get(dateClick).getPremium());
                                        // Opens PackActivity with the running day.
                                        host.context.startActivity(returnIntent);
                                    }
                                }
                            } catch (Exception e) {
                                // Running-branch plan errors are printed only, and nothing opens.
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (workoutType == 2) {
                    if (!workoutObject.has("cycling"))
                        return;
                    JSONObject workout = workoutObject.getJSONObject("cycling");
                    Log.d("clickedworkout", "walking json: " + workout);
                    if (!workout.has("plans"))
                        return;
                    JSONArray plans = workout.getJSONArray("plans");
                    ArrayList<Workout> workoutPlan = new ArrayList<>();
                    // Any of the three flags makes the user premium, as in the other branches.
                    boolean isPremium2 = host.prefs.getBoolean("purchased", false) || host.prefs.getBoolean("monthlySubscribed", false) || host.prefs.getBoolean("sixMonthSubscribed", false);
                    for (int i = 0; i < Math.min(plans.length(), 1); i++) {
                        try {
                            ArrayList<Exercise> exercises = new ArrayList<Exercise>();
                            try {
                                if (plans.getJSONObject(i).has("name")) {
                                    String name = plans.getJSONObject(i).getString("name");
                                }
                                if (plans.getJSONObject(i).has("days")) {
                                    JSONArray days = plans.getJSONObject(i).getJSONArray("days");
                                    // Day choice wraps with the counter: a counter of 5 with 2
                                    // days gives 5 % 2 = 1, the second day.
                                    int dayIndex = host.prefs.getInt("dateClicked", 0) % days.length();
                                    JSONObject day = days.getJSONObject(dayIndex);
                                    int loop = 0;
                                    try {
                                        if (days.getJSONObject(dayIndex).has("loop"))
                                            loop = days.getJSONObject(dayIndex).getInt("loop");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (days.getJSONObject(dayIndex).has("exercises")) {
                                        JSONArray exerciseVal = days.getJSONObject(dayIndex).getJSONArray("exercises");
                                        // The day total counts only exercises whose duration read
                                        // succeeded.
                                        long duration = 0;
                                        for (int j = 0; j < exerciseVal.length(); j++) {
                                            try {
                                                String title, desc, video;
                                                if (exerciseVal.getJSONObject(j).has("title"))
                                                    title = exerciseVal.getJSONObject(j).getString("title");
                                                else
                                                    title = "";
                                                if (exerciseVal.getJSONObject(j).has("desc"))
                                                    desc = exerciseVal.getJSONObject(j).getString("desc");
                                                else
                                                    desc = "";
                                                if (exerciseVal.getJSONObject(j).has("_id")) {
                                                    String _id = exerciseVal.getJSONObject(j).getString("_id");
                                                }
                                                if (exerciseVal.getJSONObject(j).has("video"))
                                                    video = exerciseVal.getJSONObject(j).getString("video");
                                                else
                                                    video = "";

                                                long d = 0;
                                                if (exerciseVal.getJSONObject(j).has("duration")) {
                                                    d = exerciseVal.getJSONObject(j).getLong("duration");
                                                    try {
                                                        duration += exerciseVal.getJSONObject(j).getLong("duration");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                int loop2 = 0;
                                                if (exerciseVal.getJSONObject(j).has("loop")) {
                                                    loop2 = exerciseVal.getJSONObject(j).getInt("loop");
                                                }
                                                // Each exercise that read cleanly is appended in
                                                // order.
                                                exercises.add(new Exercise(title, d, video, false, desc, loop2));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // The day's metadata fields fall back independently:
                                        // plan_id, description and title to "", the flags to
                                        // false, and the image to the default or "".
                                        String plan_id;
                                        try {
                                            if (day.has("_id"))
                                                plan_id = day.getString("_id");
                                            else
                                                plan_id = "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            plan_id = "";
                                        }

                                        boolean isHero = false;
                                        try {
                                            if (day.has("isHero"))
                                                isHero = day.getBoolean("isHero");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        boolean listed = false;
                                        try {
                                            if (day.has("listed"))
                                                listed = day.getBoolean("listed");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        String desc;
                                        try {
                                            if (day.has("desc"))
                                                desc = day.get("desc").toString().trim();
                                            else
                                                desc = "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            desc = "";
                                        }
                                        String image;
                                        try {
                                            if (day.has("image"))
                                                image = day.get("image").toString().trim();
                                            else
                                                image = "https://media.example/wellness/Packs/run-but2.png";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            image = "";
                                        }
                                        String title;
                                        try {
                                            if (day.has("title"))
                                                title = day.get("title").toString().trim();
                                            else
                                                title = "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            title = "";
                                        }

                                        // i is 0, so the cycling Workout is also marked premium
                                        // "false".
                                        if (i >= 2 && !isPremium2)
                                            workoutPlan.add(new Workout(plan_id, isHero, listed, desc, image, title, "true", exercises, loop, duration));
                                        else
                                            workoutPlan.add(new Workout(plan_id, isHero, listed, desc, image, title, "false", exercises, loop, duration));

                                        // The list has exactly one entry, so dateClick is 0.
                                        int dateClick = host.prefs.getInt("dateClicked", 0) % workoutPlan.size();
                                        if (dateClick < 0) {
                                            dateClick = 0;
                                        }
                                        Workout extra = workoutPlan.get(dateClick);
                                        Intent returnIntent = new Intent(host.context, PackActivity.class);
                                        returnIntent.putExtra("noOfDaysVal", dateClick);
                                        returnIntent.putExtra("pack_extra", extra);
                                        returnIntent.putExtra("pack_name", "");
                                        returnIntent.putExtra("itemPremium", workoutPlan.get(dateClick).getPremium());
                                        // Launches PackActivity with the cycling day.
                                        host.context.startActivity(returnIntent);
                                    }
                                }
                            } catch (Exception e) {
                                // Cycling plan errors are printed only; the user sees no screen.
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Last-resort handler for anything the inner catches let through, such as malformed
            // cached JSON or a section or "plans" value of the wrong type. It reports to
            // ErrorLogger under the "clickedworkout" tag and ends the click without opening a
            // screen.
            ErrorLogger.log(e, new StringBuilder("error: "), "clickedworkout");
        }
    }
}
