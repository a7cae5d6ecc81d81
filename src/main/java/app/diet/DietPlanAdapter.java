/*
 * Shows a vertical list of at most six diet plan rows. Binding a row sets its texts, builds a
 * horizontal strip of meal cards from the plan's JSON items through loadItems, fills a goals list
 * from the quotes and loads a header image named in preferences. Confirming the start dialog
 * clears that plan's cached JSON and stored days, records the started plan, then calls
 * loadSavedPlan, which passes any cached JSON to parseYourPlans to store the days and, for paying
 * users, open DietExploreActivity. State outside the views lives in prefs.xml and in fields that
 * each bind or loadItems call overwrites.
 */
package app.diet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import running.workout.weightloss.R;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.diet_list.DietExploreActivity;

public class DietPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to start activities and to check isFinishing before showing the dialog or the premium
     * screen; parseYourPlans also finishes it after opening DietExploreActivity for paying users.
     */
    public Activity activity;
    /**
     * Supplies the inflater, resources, the prefs.xml file and the package name that loadItems
     * compares to choose which nutrient field to read.
     */
    public Context context;
    /**
     * One entry per row, each with a title and its meal items as JSON object strings; getItemCount
     * shows only the first six.
     */
    public ArrayList<DietPlanItem> planItems;
    /**
     * Display name of the diet: stored as categoryName when a plan is started, handed to each
     * DietCardAdapter, and mapped by the more card's switch to an appName key.
     */
    public String planName;
    /**
     * Both nested recycler fields are reassigned on every bind, so they point at the views of the
     * row bound last, not at any particular position.
     */
    public RecyclerView subSetRecycler;
    public RecyclerView goalsRecycler;
    /**
     * Shown in every row: mainTitle goes into quotesText and description into descriptionText.
     */
    public String mainTitle = "";
    public String description = "";
    /**
     * Backs the goals list of every row; the same list is handed to a new GoalAdapter on each
     * bind.
     */
    public ArrayList<String> quotes;
    /**
     * This is the row view inflated most recently. onBindViewHolder looks up both nested recyclers
     * in the holder it is binding.
     */
    public View itemView;

    /**
     * Counts the holders created so far. Holders of the position 0 view type get mainset_top.
     * Every other one gets dietmainset.
     */
    public int inflatedCount = 0;
    /**
     * prefs.xml holds the subscription flags, the header image URL, the current plan key and the
     * cached plan JSON strings; loadItems and loadSavedPlan read it, so it has to be opened before
     * either runs, which the constructor does.
     */
    public SharedPreferences prefs;

    /**
     * appName is kept as planKey and mainTxt as mainTitle; prefs is opened here so that the click
     * handlers and helpers can read flags even before any holder has been created.
     */
    public DietPlanAdapter(Context context, Activity activity,
                           ArrayList<DietPlanItem> planItems, String planName,
                           String heading, String appName, String dietDesc, String mainTxt, ArrayList<String> quotes) {
        this.context = context;
        this.planItems = planItems;
        this.activity = activity;
        this.planName = planName;
        this.heading = heading;
        this.planKey = appName;
        this.description = dietDesc;
        this.mainTitle = mainTxt;
        this.quotes = quotes;
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

    }

    /**
     * Set into headingText of every row.
     */
    public String heading;
    /**
     * planKey is matched by substring to choose which cached JSON preference the start dialog
     * blanks.
     */
    public String planKey;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only holders for position 0 use the top layout
        inflatedCount++;
        if (viewType == 0){
            itemView = LayoutInflater.from(context).inflate(R.layout.mainset_top,
                    parent,
                    false);
        }else {
            itemView = LayoutInflater.from(context).inflate(R.layout.dietmainset,
                    parent,
                    false);
        }


        // The holder resolves its views by id once; both layouts must contain mainsetRootView,
        // because rootLayout is used just below with no null check and outside any try.
        DietSetViewHolder holder = new DietSetViewHolder(itemView);


        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        boolean startPlan = prefs.getBoolean("startPlan", false);

        String categoryName = prefs.getString("categoryName", "");

        if (categoryName != null) {
            categoryName.trim().equals("");
        }

        // Makes rootLayout span the full width of the list and take the height of its content,
        // whatever size the XML gave it.
        LinearLayout.LayoutParams withMatchParent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.rootLayout.setLayoutParams(withMatchParent);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Caps the rows at six: with 9 plans only positions 0 to 5 appear, with 3 plans all three
        // do, and an empty list shows nothing, so onBindViewHolder never runs against an empty
        // planItems.
        return Math.min(planItems.size(), 6);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets type 0; every other position shares type 1, so those holders are
        // recycled among themselves but never into the first row.
        return position == 0 ? 0 : 1;
    }



    /**
     * Both lists are rebuilt by each loadItems call and meals is handed to the row's
     * DietCardAdapter right after; a later call assigns new lists rather than clearing these, so a
     * row bound earlier keeps the list it was given.
     */
    public ArrayList<String> images;
    public ArrayList<DietData> meals;
    /**
     * Fills one row: the three text setters run outside any try, so both layouts must provide
     * those TextViews, while the card strip, goals list, header image and listeners are each set
     * in their own try, so a missing view or a bad item in one section is logged and the rest of
     * the row still binds.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((DietSetViewHolder)holder).titleText.setText(planItems.get(position).title);
        ((DietSetViewHolder)holder).descriptionText.setText(description);
        ((DietSetViewHolder)holder).quotesText.setText(mainTitle);

        try {
            subSetRecycler = holder.itemView.findViewById(R.id.subSetRecyclerView);
            // Declares that adapter changes never alter the strip's size, and keeps up to 20
            // off-screen card views before recycling them.
            subSetRecycler.setHasFixedSize(true);
            subSetRecycler.setItemViewCacheSize(20);
            subSetRecycler.setDrawingCacheEnabled(true);
            subSetRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // A new layout manager is made on every bind because one LayoutManager can belong to
            // only one RecyclerView; this one lays the cards out from left to right.
            LinearLayoutManager layoutManager
            = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            subSetRecycler.setLayoutManager(layoutManager);


            // loadItems builds the meals of the plan bound at this position.
            if (planItems.size() > 0){
                // Fills images and meals for this position; loadItems catches its own errors, so
                // after a bad item meals may hold only the items parsed before it.
                loadItems(planItems.get(position).items);
            }

            // The card adapter gets this row's title and position along with the meals list just
            // built.
            DietCardAdapter adapter = new DietCardAdapter(context, planItems.get(position).title, position, meals, planName);
            subSetRecycler.setAdapter(adapter);


        }catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            // Kept in its own try so a layout without goalsRV, where findViewById yields null,
            // loses only the goals list.
            goalsRecycler = holder.itemView.findViewById(R.id.goalsRV);
            goalsRecycler.setHasFixedSize(true);
            goalsRecycler.setItemViewCacheSize(20);
            goalsRecycler.setDrawingCacheEnabled(true);
            goalsRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // Default orientation is vertical, so the quotes are stacked one under another.
            LinearLayoutManager layoutManager
                = new LinearLayoutManager(context);
            goalsRecycler.setLayoutManager(layoutManager);
            goalsRecycler.setLayoutManager(layoutManager);

            GoalAdapter goalsAdapter = new GoalAdapter(context, quotes);
            goalsRecycler.setAdapter(goalsAdapter);


        }catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            // The header image URL is read from the imageTop preference, with a fixed URL when it
            // is unset; tile_default shows while loading and replaces the image if the load fails.
            com.bumptech.glide.Glide.with(context).load(prefs.getString("imageTop", "https://assets.example/wellness/Packs/w-keto-diet-p.png"))
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default, null))
                    .error(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default, null))
                    .into(((DietSetViewHolder)holder).topImage);
        }catch (Exception ex) {
            ex.printStackTrace();
        }



        (((DietSetViewHolder)holder).startPlanCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            try {
                // A fresh confirm dialog is built on each tap; the positive button starts the plan
                // and the negative button only dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                // Chain together various setter methods to set the dialog characteristics
                builder.setMessage(context.getResources().getString(R.string.startplan_dialog_head))
                        .setTitle(context.getResources().getString(R.string.startplan_dialog_detail));

                // Runs when the user confirms; any failure while editing preferences or loading
                // the plan is logged and the dialog still closes.
                builder.setPositiveButton(context.getResources().getString(R.string.startplan_dialog_start), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {


                        try {

                            // Opens prefs.xml again; it is the same file as the field, so these
                            // edits are what loadSavedPlan reads below.
                            SharedPreferences prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);


                            // The first key that planKey contains wins, so the order of these
                            // checks matters if one key string ever appears inside another; each
                            // branch blanks that plan's cached JSON and removes the stored days in
                            // dietPlanData.
                            if (planKey.contains("keto.weightloss.diet.plan")){
                                prefs.edit().putString("ketojsonval", "").apply();
                                prefs.edit().remove("dietPlanData").apply();
                            }else if (planKey.contains("keto.vegetarian.diet.plan")){
                                prefs.edit().putString("ketovegjsonval", "").apply();
                                prefs.edit().remove("dietPlanData").apply();
                            }else if (planKey.contains("paleo.diet.app")){
                                prefs.edit().putString("paleojsonval", "").apply();
                                prefs.edit().remove("dietPlanData").apply();
                            }else if (planKey.contains("mediterranean.diet.weightloss")){
                                prefs.edit().putString("mediterraneanjsonval", "").apply();
                                prefs.edit().remove("dietPlanData").apply();
                            }else if (planKey.contains("low.carb.recipes.diet")){
                                prefs.edit().putString("lowcarbjsonval", "").apply();
                                prefs.edit().remove("dietPlanData").apply();
                            }else if (planKey.contains("diabetes.apps.sugar.tracker.log")){
                                prefs.edit().putString("diabeticjsonval", "").apply();
                                prefs.edit().remove("dietPlanData").apply();
                            }else if (planKey.contains("dash.diet.meal.plan")){
                                prefs.edit().putString("dashjsonval", "").apply();
                                prefs.edit().remove("dietPlanData").apply();
                            }else if (planKey.contains("vegan.recipes.diet.plan")){
                                prefs.edit().putString("veganjsonval", "").apply();
                                prefs.edit().remove("dietPlanData").apply();
                            } else if (planKey.contains("weightloss.women.diet.lose_weight")) {
                                prefs.edit().putString("weightlossjsonval", "").apply();
                                prefs.edit().remove("dietPlanData").apply();
                            } else if (planKey.contains("recipes.low.fat.diet")) {
                                prefs.edit().putString("lowfatjsonval", "").apply();
                                prefs.edit().remove("dietPlanData").apply();
                            } else {
                                // Keys outside the ten known ones use planKey itself as the
                                // preference name, the same name loadSavedPlan falls back to.
                                prefs.edit().putString(planKey, "").apply();
                                prefs.edit().remove("dietPlanData").apply();
                            }


                            // apply() updates the in-memory preferences at once and writes to disk
                            // later, so loadSavedPlan already sees startPlan, categoryName and the
                            // cleared keys.
                            prefs.edit().putBoolean("startPlan", true).apply();
                            prefs.edit()
                                    .putString("categoryName", planName).apply();

                            // loadSavedPlan picks its JSON key from the stored currentDietPlan,
                            // not from planKey; only when currentDietPlan matches none of the ten
                            // keys does it read the planKey preference.
                            loadSavedPlan();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Cancel leaves every preference unchanged.
                builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });

                // Get the AlertDialog from create()
                AlertDialog dialog = builder.create();
                // Showing a dialog for an activity that is finishing can throw, so the first show
                // is limited to a live activity.
                if (context != null && activity != null) {
                    if (!activity.isFinishing()) {
                        dialog.show();
                    }
                }

                // The message view exists only after the dialog has been shown, which is why the
                // centering comes after show().
                TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });

        ((DietSetViewHolder)holder).headingText.setText(heading);

        (((DietSetViewHolder)holder).moreCard).setVisibility(View.GONE);
        (((DietSetViewHolder)holder).moreCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {


                    // Position 9 opens the plan only for monthly subscribers; everyone else is
                    // sent to the premium page of MainActivity. Every other position opens the
                    // plan directly.
                    if (position==9){

                        if (prefs.getBoolean("monthlySubscribed", false)){
                            Intent intent = new Intent(activity, DietExploreActivity.class);

                            // Maps the display plan name to its appName key; names must match
                            // exactly, and any name not listed gets the same key as Keto.
                            switch (planName){
                                case "Keto":
                                    intent.putExtra("appName", "keto.weightloss.diet.plan");
                                    break;
                                case "Ketovegetarian":
                                    intent.putExtra("appName", "keto.vegetarian.diet.plan");
                                    break;
                                case "Paleo":
                                    intent.putExtra("appName", "paleo.diet.app");
                                    break;
                                case "MediterraneanDiet":
                                    intent.putExtra("appName", "mediterranean.diet.weightloss");
                                    break;
                                case "Carnivore":
                                    intent.putExtra("appName", "low.carb.recipes.diet");
                                    break;
                                case "Diabetic":
                                    intent.putExtra("appName", "diabetes.apps.sugar.tracker.log");
                                    break;
                                case "DASH":
                                    intent.putExtra("appName", "dash.diet.meal.plan");
                                    break;
                                case "Vegan":
                                    intent.putExtra("appName", "vegan.recipes.diet.plan");
                                    break;
                                case "lowfat":
                                    intent.putExtra("appName", "recipes.low.fat.diet");
                                    break;
                                case "Weightloss":
                                    intent.putExtra("appName", "weightloss.women.diet.lose_weight");
                                    break;
                                default:
                                        intent.putExtra("appName", "keto.weightloss.diet.plan");
                                    break;
                            }

                            // DietExploreActivity receives the plan name as both dietName and
                            // heading.
                            intent.putExtra("dietName", planName);
                            intent.putExtra("heading", planName);

                            activity.startActivity(intent);

                        }else {
                            if (!activity.isFinishing()) {
                                activity.startActivity(new Intent(activity, MainActivity.class).putExtra("fromCardView", "fromCardView"));
                            }
                        }

                    }else {

                        // Same mapping as the subscriber branch above; the two switches have to
                        // list the same plans to send each name to the same key.
                        Intent intent = new Intent(activity, DietExploreActivity.class);

                        switch (planName){
                            case "Keto":
                                intent.putExtra("appName", "keto.weightloss.diet.plan");
                                break;
                            case "Ketovegetarian":
                                intent.putExtra("appName", "keto.vegetarian.diet.plan");
                                break;
                            case "Paleo":
                                intent.putExtra("appName", "paleo.diet.app");
                                break;
                            case "MediterraneanDiet":
                                intent.putExtra("appName", "mediterranean.diet.weightloss");
                                break;
                            case "Carnivore":
                                intent.putExtra("appName", "low.carb.recipes.diet");
                                break;
                            case "Diabetic":
                                intent.putExtra("appName", "diabetes.apps.sugar.tracker.log");
                                break;
                            case "DASH":
                                intent.putExtra("appName", "dash.diet.meal.plan");
                                break;
                            case "Vegan":
                                intent.putExtra("appName", "vegan.recipes.diet.plan");
                                break;
                            case "lowfat":
                                intent.putExtra("appName", "recipes.low.fat.diet");
                                break;
                            case "Weightloss":
                                intent.putExtra("appName", "weightloss.women.diet.lose_weight");
                                break;
                            default:
                                intent.putExtra("appName", "keto.weightloss.diet.plan");
                                break;
                        }

                        intent.putExtra("dietName", planName);
                        intent.putExtra("heading", planName);

                        activity.startActivity(intent);

                    }




                } catch (Exception e) {
                    // Any failure while building or starting the intent is only logged.
                    e.printStackTrace();
                }
            }
        });



    }

    // Builds the image list and meal cards for one plan; cards after the first are premium for non-subscribers
    public final void loadItems(ArrayList<String> items) {
        try {

            // Both lists are replaced at the start of each call; meals gets one DietData per item
            // that reaches the end of the loop body, in item order.
            images = new ArrayList<String>();
            meals = new ArrayList<>();

            // Each string in items becomes one array element and is parsed again below as a JSON
            // object, so every string must be object text; one that is not throws to the outer
            // catch, which ends the loop and keeps the meals added so far.
            JSONArray jsItems = new JSONArray(items);

            for (int i = 0; i < jsItems.length(); i++) {

                JSONObject jsItem = new JSONObject(jsItems.get(i).toString());


                // images gets this item's image, or the fixed fallback URL, before anything else
                // is read, so it can hold more entries than meals when an item fails afterwards.
                if (jsItem.has("image")) {
                    images.add(jsItem.get("image") + "");
                } else {
                    images.add("https://assets.example/wellness/Packs/w-keto-diet-p.png");
                }


                // getJSONArray throws when exercises is missing or not an array, which also ends
                // the whole loop, unlike the optional fields below.
                JSONArray jsons = jsItem.getJSONArray("exercises");
                ArrayList<String> exercises = new ArrayList<>();


                for (int j = 0; j < jsons.length(); j++) {

                    JSONObject json = new JSONObject(jsons.get(j).toString());

                    String title = "";
                    String name = "";
                    if (json.has("title")) {
                        title = json.getString("title");
                    }


                    try {
                        if (json.has("name")) {
                            name = json.get("name").toString();
                            exercises.add(title + "|||" + name);
                        } else {
                            exercises.add(title + "|||");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {


                        if (json.has("nutrition")) {
                            String calNut = json.getJSONObject("nutrition").get("cal").toString();

                                String carbNut = "";
                            if (context.
                                    getPackageName().
                                    equals
                                            ("diabetes.apps.sugar.tracker.log")) {
                                carbNut = json.getJSONObject("nutrition").
                                        get("sug").toString();
                            }else  if (context.
                                    getPackageName().
                                    equals
                                            ("dash.diet.meal.plan")) {
                                carbNut = json.getJSONObject("nutrition").
                                        get("sug").toString();
                            } else {
                                    carbNut = json.getJSONObject("nutrition").
                                        get("carb").toString();
                                }
                        }
                    }catch (Exception ex) {
                        Log.d("nutritionerror",ex.getMessage());
                        ex.printStackTrace();
                    }
                }

                // Each optional field below has its own try and a default (empty string, false, 0
                // or "0"), so a value of the wrong type costs only that field and the item is
                // still added.
                String id = "";
                try {
                    if (jsItem.has("_id")) {
                        id = jsItem.getString("_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean isHero = false;
                try {
                    if (jsItem.has("isHero")) {
                        isHero = jsItem.getBoolean("isHero");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                boolean listed = false;
                try {
                    if (jsItem.has("listed")) {
                        listed = jsItem.getBoolean("listed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String desc = "";
                String img = "";
                try {
                    // desc has no has() check: when it is absent, get throws inside this try and
                    // desc stays empty.
                    desc = jsItem.get("desc").toString().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // img makes the same choice as the images entry above, but trimmed.
                try {
                    if (jsItem.has("image")) {
                        img = jsItem.get("image").toString().trim();
                    } else {
                        img = "https://assets.example/wellness/Packs/w-keto-diet-p.png";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String title = "";
                try {
                    if (jsItem.has("title")) {
                        title = jsItem.get("title").toString().trim();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                 int loop = 0;
                try {
                    if (jsItem.has("loop")) {
                        // getInt accepts a JSON number or a numeric string; anything else is
                        // logged and loop stays 0.
                        loop = jsItem.getInt("loop");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Nutrient values are kept as the text of the JSON value, so 320 becomes "320",
                // and stay "0" when absent.
                String calnutri = "0";
                String carbb = "0";
                try {
                   calnutri = "0";
                    if (jsItem.has("cal")) {
                       calnutri = jsItem.get("cal").toString();
                   }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                        // The second nutrient depends on the running app's package name: two
                        // package names read the sug field, any other app reads carb, and a
                        // missing field leaves "0".
                        if (context.
                                getPackageName().
                                equals
                                        ("diabetes.apps.sugar.tracker.log")) {

                            carbb = "0";
                            if (jsItem.has("sug")) {
                                carbb = jsItem.get("sug").toString();
                            }

                        }else if (context.
                                getPackageName().
                                equals
                                        ("dash.diet.meal.plan")) {

                            carbb = "0";
                            if (jsItem.has("sug")) {
                                carbb = jsItem.get("sug").toString();
                            }

                        }else {

                            carbb = "0";
                            if (jsItem.has("carb")) {
                                carbb = jsItem.get("carb").toString();
                            }
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The premium flag is the string "true" or "false": for a user with none of
                    // purchased, monthlySubscribed or sixMonthSubscribed, a four-item plan gives
                    // "false" for item 0 and "true" for items 1 to 3, while any one of those flags
                    // makes all four "false".
                    if (i >= 1
                            &&
                            !prefs
                            .getBoolean("purchased", false)
                            && !prefs
                            .getBoolean("monthlySubscribed", false)
                            && !prefs
                            .getBoolean("sixMonthSubscribed", false)) {
                        meals.add(new DietData(
                                id, isHero, listed,
                                desc, img, title + "", "true",
                                loop, calnutri + "", carbb +""
                        ));
                    }else{
                        meals.add(new DietData(
                                id, isHero, listed,
                                desc, img, title + "", "false",
                                loop, calnutri + "", carbb +""
                        ));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Expects an object whose plans.you is an array of entries, each with a name and a days array
     * of strings; a missing key throws, is logged, and nothing is stored or opened.
     */
    public void parseYourPlans(String s) {
        try {
            JSONObject jsResArray = new JSONObject(s);

            ArrayList<String> mealDays = null;
            JSONObject jsonObject1 = jsResArray.getJSONObject("plans");
            JSONArray jsonArray2 = jsonObject1.getJSONArray("you");
            for (int i21 = 0; i21 < jsonArray2.length(); i21++) {
                JSONObject you = jsonArray2.getJSONObject(i21);

                String dietName = you.getString("name");
                JSONArray jsonArray3 = you.getJSONArray("days");
                // mealDays is replaced for each entry, so only the last entry's days survive: with
                // two entries of 3 and 5 days, the 5 days of the second are stored.
                mealDays = new ArrayList<>();
                for (int i22 = 0; i22 < jsonArray3.length(); i22++) {
                    mealDays.add(jsonArray3.getString(i22));
                }
            }

            // Both branches store the days, and an empty you array leaves mealDays null and skips
            // the write; dietPlanData holds ArrayList's toString form, such as [a, b], not JSON.
            if (!prefs
                    .getBoolean("purchased", false)
                    && !prefs
                    .getBoolean("monthlySubscribed", false)
                    && !prefs
                    .getBoolean("sixMonthSubscribed", false)) {


                if (mealDays != null)
                    prefs.edit().putString("dietPlanData", mealDays.toString()).apply();
            } else {

                if (mealDays != null)
                    prefs.edit().putString("dietPlanData", mealDays.toString()).apply();


                // Paying users go straight to DietExploreActivity in its you mode, using the
                // stored currentDietPlan and dietNameSelected or their defaults, and the current
                // activity is finished so it leaves the back stack.
                try {
                    Intent intent = new Intent(context, DietExploreActivity
                            .class);

                    intent.putExtra("appName", prefs
                            .getString("currentDietPlan", "keto.weightloss.diet.plan"));

                    intent.putExtra("dietName", prefs.getString("dietNameSelected", "Explore"));
                    intent.putExtra("youOrAll", "you");
                    activity.startActivity(intent);
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }




        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Looks up the cached plan JSON for the stored currentDietPlan and passes it to
     * parseYourPlans, returning without parsing when that cache is empty or unset.
     */
    public void loadSavedPlan() {
        try {

            String json = "";
            // An unset currentDietPlan reads as empty, contains none of the ten keys, and so falls
            // through to the planKey preference at the end.
            String currentPlan = prefs.getString("currentDietPlan", "");

            // The checks run in the same substring order as the start dialog, so a given key
            // string resolves to the same preference name in both places.
            if (currentPlan.contains("keto.weightloss.diet.plan")) {
                if (prefs.getString("ketojsonval", "").equals("")) {
                    return;
                } else {
                    json = prefs.getString("ketojsonval", "");
                }
            } else if (currentPlan.contains("keto.vegetarian.diet.plan")) {
                if (prefs.getString("ketovegjsonval", "").equals("")) {
                    return;
                } else {
                    json = prefs.getString("ketovegjsonval", "");
                }
            } else if (currentPlan.contains("paleo.diet.app")) {
                if (prefs.getString("paleojsonval", "").equals("")) {
                    return;
                } else {
                    json = prefs.getString("paleojsonval", "");
                }
            } else if (currentPlan.contains("mediterranean.diet.weightloss")) {
                if (prefs.getString("mediterraneanjsonval", "").equals("")) {
                    return;
                } else {
                    json = prefs.getString("mediterraneanjsonval", "");
                }
            } else if (currentPlan.contains("low.carb.recipes.diet")) {
                if (prefs.getString("lowcarbjsonval", "").equals("")) {
                    return;
                } else {
                    json = prefs.getString("lowcarbjsonval", "");
                }
            }  else if (currentPlan.contains("diabetes.apps.sugar.tracker.log")) {
                if (prefs.getString("diabeticjsonval", "").equals("")) {
                    return;
                } else {
                    json = prefs.getString("diabeticjsonval", "");
                }
            } else if (currentPlan.contains("dash.diet.meal.plan")) {
                if (prefs.getString("dashjsonval", "").equals("")) {
                    return;
                } else {
                    json = prefs.getString("dashjsonval", "");
                }
            } else if (currentPlan.contains("vegan.recipes.diet.plan")) {
                if (prefs.getString("veganjsonval", "").equals("")) {
                    return;
                } else {
                    json = prefs.getString("veganjsonval", "");
                }
            } else if (currentPlan.contains("weightloss.women.diet.lose_weight")) {
                if (prefs.getString("weightlossjsonval", "").equals("")) {
                    return;
                } else {
                    json = prefs.getString("weightlossjsonval", "");
                }
            } else if (currentPlan.contains("recipes.low.fat.diet")) {
                if (prefs.getString("lowfatjsonval", "").equals("")) {
                    return;
                } else {
                    json = prefs.getString("lowfatjsonval", "");
                }
            } else {
                if (prefs.getString(planKey, "").equals("")) {
                    return;
                } else {
                    json = prefs.getString(planKey, "");
                }
            }
            // json is never empty here, because every branch returns when its cache is empty.
            parseYourPlans(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
