/*
 * Binds a list of plan groups to the rows of a RecyclerView, one card per group, with a list of
 * image URLs matched by the same position. Each row shows the group's name, then the count of its
 * items followed by the localized days label, then an image loaded through Glide with a default
 * tile as placeholder. Every card gets a PackClickListener2 that carries this adapter and the row
 * position. That listener reads the context, prefs, categories and appId fields below, so they
 * must stay set for as long as rows can be clicked.
 */
package app.cycling;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import running.workout.weightloss.R;

import app.plans.PlanGroup;

public class PackAdapter extends RecyclerView.Adapter {

    public View rootView;
    public Context context;
    public String appId = "";
    public ArrayList<PlanGroup> categories;
    /**
     * Indexed by the same position as categories but can be shorter than it; a position past its
     * end lands in the catch of the image step in onBindViewHolder.
     */
    public ArrayList<String> images;
    /**
     * Opened on a file named after the package, not the fragment's prefs.xml; PackClickListener2
     * reads the language from here.
     */
    public SharedPreferences prefs;

    public PackAdapter( Context applicationContext, Activity activity, ArrayList<PlanGroup> categories, ArrayList<String> images, String appId) {
        this.context = applicationContext;

        this.categories = categories;
        this.images = images;
        this.appId = appId;
        prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(context).inflate(R.layout.walking_pack_content,parent,false);

        return new PackViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PackViewHolder holder = (PackViewHolder) viewHolder;
        try {
            holder.nameText.setText(categories.get(position).name);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        try {
            // Only a missing resource is caught here; e.g. a group with 5 items shows "5 "
            // followed by the days string.
            holder.daysText.setText(String.valueOf(categories.get(position).items.size())+ " "+context.getResources().getString(R.string.days_text));
        }
        catch(Resources.NotFoundException e){
            e.printStackTrace();
        }

        // If images.get throws for a position past the list's end, the catch loads the default
        // tile directly, so the row still gets an image.
        try{

            Glide
                    .with(context)
                    .load(images.get(position))
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default, null))
                    .into(holder.packImage);
        }
        catch(Exception e){
            Glide
                    .with(context)
                    .load(ResourcesCompat.getDrawable(
                            context.getResources(), R.drawable.tile_default, null
                    ))
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default, null))
                    .into(holder.packImage);
        }









        try {
            // Android 9 (API 28) and up tint the card's shadow; older versions get a bordered
            // background drawable on the inner layout instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                holder.packCard.setOutlineSpotShadowColor(context.getResources().getColor(R.color.card_shadow_color));
            else
                holder.packLayout.setBackground(ResourcesCompat.getDrawable(
                        context.getResources(), R.drawable.walking_card_border, null
                ));
        }
        catch(Exception e){
            e.printStackTrace();
        }


        // A new listener is made on each bind, so a recycled card always opens the position it was
        // last bound to.
        holder.packCard.setOnClickListener(new PackClickListener2( PackAdapter.this, position));


    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Holds the views of one row, looked up once, so binding does not search the layout again.
     */
    public static class PackViewHolder extends RecyclerView.ViewHolder {


        public TextView nameText, daysText;

        public ImageView packImage;

        public CardView packCard;
        public RelativeLayout packLayout;



        public PackViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.packNameTextView);

            packImage = itemView.findViewById(R.id.packImageView);
            packCard = itemView.findViewById(R.id.packListLayout);
            daysText = itemView.findViewById(R.id.totalDaysText);
            CardView image_Card = itemView.findViewById(R.id.imageCardView);
            packLayout = itemView.findViewById(R.id.packRelativeLayout);



        }
    }



}
