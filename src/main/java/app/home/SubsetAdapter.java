/*
 * Shows a list of Workout items as cards in a RecyclerView, using one layout for the first row and
 * another for the rest. Each bind fills the duration, title and image. It then shows a purchase
 * icon for premium items or, for other items, a tick when a finished-plan record covers that row;
 * those records are stored as JSON in the shared preferences. Clicks are handed to a
 * PlanClickListener built with the adapter, holder and position.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;

import app.plans.Workout;
import running.workout.weightloss.R;

public class SubsetAdapter extends RecyclerView.Adapter<SubsetAdapter.SubsetViewHolder> {

    public Context context;
    public ArrayList<Workout> items;
    public int mode = 0;
    public SharedPreferences prefs;
    /**
     * Compared with each record's finishCatName to decide ticks, unless categoryType is "you".
     */
    public String categoryName;
    public int createdCount = 0;
    /**
     * Only the value "you" changes behaviour: the category name is then read from the preferences
     * instead of from categoryName.
     */
    public String categoryType;


    public SubsetAdapter(Context context,String categoryName, int mode,ArrayList<Workout> items,String categoryType) {
        this.context = context;
        this.categoryName = categoryName;
        this.items = items;
        this.mode = mode;
        this.categoryType = categoryType;
        // Opened once per adapter. Bind reads finishedData from this file and, for "you"
        // categories, categoryName.
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }


    @Override
    public SubsetViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view;
        // the holder for the first position uses a different layout
        createdCount++;
        if(i == 1){
            // createdCount counts holders, not positions. Holders of this view type get
            // subset_end_home and are only reused for the first position.
            view = LayoutInflater.from(context).inflate(R.layout.subset_end_home,viewGroup,false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.subset_home,viewGroup,false);
        }

        return new SubsetViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets view type 1 and every other position gets type 0, which is what
        // onCreateViewHolder switches on.
        return position == 0 ? 1 : 0;
    }

    public static class SubsetViewHolder extends RecyclerView.ViewHolder {


        public ImageView imageView,purchaseImageView, tickImageView;
        public TextView nameText, timerText;
        public CardView cardView;
        public View purchaseBackground;


        public SubsetViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.subImageView);
            purchaseImageView = itemView.findViewById(R.id.subPurchaseImageView);
            tickImageView = itemView.findViewById(R.id.subTickImageView);
            nameText = itemView.findViewById(R.id.subImageNameText);
            timerText = itemView.findViewById(R.id.timerTextView);
            cardView = itemView.findViewById(R.id.subSetCardView);
            RelativeLayout linearLayout = itemView.findViewById(R.id.subsetLinearLayout);
            purchaseBackground = itemView.findViewById(R.id.purchaseBackground);
            LinearLayout timerLayout = itemView.findViewById(R.id.timerLayout);
        }
    }

    @Override
    public void onBindViewHolder(final SubsetViewHolder holder, final int position) {

        // A failure while formatting the duration is caught here, so the title, image and status
        // below are still bound.
        try {
            // durationSeconds is read as seconds. For example, 150 shows "2 min 30 sec" and 120 shows "2
            // min".
            if((int)(items.get(position).durationSeconds%60)==0) {
                holder.timerText.setText((int)(items.get(position).durationSeconds/60)+" min");
            } else {
                holder.timerText.setText((int)(items.get(position).durationSeconds/60)+" min "+ (int)(items.get(position).durationSeconds%60)+" sec");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.nameText.setText(items.get(position).title);

        // Picasso shows the loadinganimation drawable until imageUrl loads. The null callback
        // means there is no success or error handling.
        Picasso.get()
                .load(items.get(position).imageUrl)
                .placeholder(context.getResources().getDrawable(R.drawable.loadinganimation))
                .into(holder.imageView, null);

        String status = items.get(position).premium;

        // premium is a string flag, and only "true", ignoring surrounding whitespace, counts as
        // premium. Premium rows hide the tick outright and skip the finished-plan check.
        if(status.trim().equals("true")) {
            holder.purchaseImageView.setVisibility(View.VISIBLE);
            holder.tickImageView.setVisibility(View.GONE);

        } else {

            holder.purchaseImageView.setVisibility(View.GONE);


        // finishedData is a JSON array of records with finishCatName and finishDay. An empty
        // string, the default when the key is missing, skips all parsing.
        String finishedPlan = prefs.getString("finishedData", "");

        if(!finishedPlan.equals("")){

            try {

                JSONArray jsonArray = new JSONArray(finishedPlan);

                // Records are not exclusive: any one matching record is enough to make the tick
                // visible, and nothing in the loop hides it again.
                for(int i = 0; i < jsonArray.length(); i++) {

                    Log.d("finishedData", "finishCatName: " + jsonArray.getJSONObject(i).getString("finishCatName")+ " ,categoryName: "+categoryName);

                    if(categoryType.equals("you")){

                        // For "you" categories the name comes from the categoryName preference,
                        // falling back to this adapter's categoryName when that key is absent.
                        if(jsonArray.getJSONObject(i).getString("finishCatName").equals(prefs.getString("categoryName", categoryName))
                                && position < jsonArray.getJSONObject(i).getInt("finishDay")){

                            holder.tickImageView.setVisibility(View.VISIBLE);

                        }
                    } else {

                        // finishDay counts completed rows from the top: with finishDay 3,
                        // positions 0, 1 and 2 get a tick and position 3 does not.
                        if(jsonArray.getJSONObject(i).getString("finishCatName").equals(categoryName)
                                && position < jsonArray.getJSONObject(i).getInt("finishDay")){

                            holder.tickImageView.setVisibility(View.VISIBLE);

                        }

                    }

                }

            } catch (Exception e) {
                // Malformed JSON, or a record missing either key, ends the loop here, so later
                // records are not checked for this row.
                e.printStackTrace();
            }

        }

        }

        // The listener keeps the position from this bind, together with the adapter and holder.
        holder.cardView.setOnClickListener(new PlanClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        // One row per Workout in items. The list is the caller's own instance, not a copy.
        return items.size();
    }

}
