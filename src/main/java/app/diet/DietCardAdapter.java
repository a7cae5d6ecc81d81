/*
 * Turns a list of DietData entries into recipe cards for a RecyclerView. The constructor keeps the
 * context, the list and a mode string. onCreateViewHolder picks a layout from getItemViewType and
 * uses the mode to decide which of the holder's two text blocks is visible. onBindViewHolder
 * writes the title, calories and a carbs, sugar or sodium line (chosen by package name) into both
 * blocks. It also starts a Picasso image load that reports to DietImageCallback, toggles the
 * purchase marker and attaches a RecipeClickListener. getItemCount reads the list's size on every
 * call.
 */
package app.diet;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import running.workout.weightloss.R;

public class DietCardAdapter extends RecyclerView.Adapter<DietCardViewHolder> {

    /**
     * Opened by the constructor from the private "prefs.xml" preferences; nothing inside this
     * adapter reads it.
     */
    public SharedPreferences prefs;

    /**
     * Held by reference, not copied, so changes made to the list elsewhere appear on the next
     * bind.
     */
    public ArrayList<DietData> cards;
    /**
     * Matched with contains. "you" shows cardData and hides bottomCardData, and any other value
     * does the reverse. "all" and "you" each enable their own carbs branch in onBindViewHolder, so
     * a value holding both runs both branches and one holding neither sets no carbs line.
     */
    public String youOrAll;
    public int endCount = 0;
    public Context context;

    @Override
    public DietCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        Log.d("viewtype",""+viewType);
        // endCount counts inflations over the adapter's whole life. Only holders created for the
        // first position's viewType get diet_subset_end.
        endCount++;
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.diet_subset_end, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dietsubset, parent, false);
        }
        DietCardViewHolder dietCardViewHolder = new DietCardViewHolder(view);

        // Visibility is set once per holder here and never per bind, so changing youOrAll later
        // leaves holders that already exist showing their old block.
        if (youOrAll.contains("you")) {
            Log.d("carddataisthere","yes "+cards.size()+" youorall :"+youOrAll);
            dietCardViewHolder.bottomCardData.setVisibility(View.GONE);
            dietCardViewHolder.cardData.setVisibility(View.VISIBLE);
        } else {
            Log.d("carddataisthere","no "+cards.size()+" youorall :"+youOrAll);
            dietCardViewHolder.bottomCardData.setVisibility(View.VISIBLE);
            dietCardViewHolder.cardData.setVisibility(View.GONE);
        }

        return dietCardViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DietCardViewHolder holder, final int position) {

        if (position != cards.size()) {
            holder.nameText.setText(cards.get(position).title);
            holder.cardNameText.setText(cards.get(position).title);
        }
        // Text goes to both the card and the bottom views whichever is visible. A null carbs
        // leaves both views with the text a recycled holder showed before.
        if (youOrAll.contains("all")) {

            if (position != cards.size()) {

                if (cards.get(position).carbs != null) {

                    if (context.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                        holder.carbsCardText.setText(context.getString(R.string.sugar) + " : " + cards.get(position).carbs);
                        holder.carbsText.setText(context.getString(R.string.sugar) + " : " + cards.get(position).carbs);
                    } else if (context.getPackageName().equals("dash.diet.meal.plan")) {
                        // The leading "Sodium: " label is removed so the label is not shown twice:
                        // "Sodium: 120mg" is shown as the sodium string, " : " and "120mg". The
                        // "you" branch below keeps the prefix.
                        String sodium = cards.get(position).carbs;

                        if (cards.get(position).carbs.contains("Sodium: ")) {
                            sodium = cards.get(position).carbs.replace("Sodium: ", "");
                        }
                        holder.carbsCardText.setText(context.getString(R.string.sodium) + " : " + sodium);
                        holder.carbsText.setText(context.getString(R.string.sodium) + " : " + sodium);
                    } else {
                        holder.carbsCardText.setText(context.getString(R.string.carbs) + " : " + cards.get(position).carbs);
                        holder.carbsText.setText(context.getString(R.string.carbs) + " : " + cards.get(position).carbs);
                    }
                }
            }
        }
        if (youOrAll.contains("you")) {
            if (cards.get(position).carbs != null) {
                if (context.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                    holder.carbsCardText.setText(context.getString(R.string.sugar) + " : " + cards.get(position).carbs);
                    holder.carbsText.setText(context.getString(R.string.sugar) + " : " + cards.get(position).carbs);
                } else if (context.getPackageName().equals("dash.diet.meal.plan")) {
                    holder.carbsCardText.setText(context.getString(R.string.sodium) + " : " + cards.get(position).carbs);
                    holder.carbsText.setText(context.getString(R.string.sodium) + " : " + cards.get(position).carbs);
                } else {
                    holder.carbsCardText.setText(context.getString(R.string.carbs) + " : " + cards.get(position).carbs);
                    holder.carbsText.setText(context.getString(R.string.carbs) + " : " + cards.get(position).carbs);
                }
            }
        }

        if (position != cards.size()) {
            // The calorie text is read from calories. The picture URL is read from imageUrl below.
            if (cards.get(position).calories != null) {
                holder.calorieText.setText(context.getString(R.string.calories) + " : " + cards.get(position).calories);
                holder.calorieCardText.setText(context.getString(R.string.calories) + " : " + cards.get(position).calories);
            } else {
                Log.d("calorieval",cards.get(position).calories + " is null");
            }
        }

        if (position != cards.size()) {
           Log.d("dietimage","No: "+position+", url: "+cards.get(position).imageUrl);

            Picasso picasso = Picasso.get();
            // imageUrl is passed to Picasso as the image address, and the holder goes to the
            // callback.
            picasso.load(cards.get(position).imageUrl).placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.loadinganimation, null)).into(holder.imageView, new DietImageCallback(DietCardAdapter.this,holder));
        }
        if (position != cards.size()) {
            // Only "true", after trimming, shows the purchase marker; "True" or any other value
            // hides it. A null premium throws here.
            if (cards.get(position).premium.trim().equals("true"))
                holder.purchaseImageView.setVisibility(View.VISIBLE);
            else
                holder.purchaseImageView.setVisibility(View.GONE);
        }

        // A new listener is created on each bind and captures this position, so a recycled holder
        // always clicks through to its current row.
        holder.cardView.setOnClickListener(new RecipeClickListener(DietCardAdapter.this,holder,position));
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 yields 1 and every other position yields 0; a 4-item list gives types 1, 0,
        // 0, 0.
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * The constructor uses context at once to open the preferences, and the adapter later uses it
     * to inflate layouts, load strings and read the package name.
     */
    public DietCardAdapter(Context context, String text, int index, ArrayList<DietData> cards, String youOrAll) {
        this.context = context;
        this.cards = cards;
        this.youOrAll = youOrAll;
          prefs = context.getSharedPreferences(
                "prefs.xml", android.content.Context.MODE_PRIVATE);
    }
}
