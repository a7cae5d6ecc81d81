/*
 * Binds SupplementItem entries into card rows, with a separate layout for the first row. Each bind
 * sets the title and subtitle, and loads the image with Glide when a URL is present. Taps go to a
 * SupplementClickListener, which reads context, activity, prefs and items back from this adapter
 * to log an event and open a SupplementaryDialog.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import running.workout.weightloss.R;

public class SupplementAdapter extends RecyclerView.Adapter<SupplementAdapter.SupplementViewHolder> {

    public Context context;
    /**
     * Not read by the adapter itself; SupplementClickListener passes it on to the dialog.
     */
    public Activity activity;
    public ArrayList<SupplementItem> items;
    public SharedPreferences prefs;
    public int createdCount = 0;
    public View inflatedView;

    public SupplementAdapter(Context context, Activity activity, ArrayList<SupplementItem> items) {
        this.context = context;
        this.activity = activity;
        this.items = items;

        // Preferences come from a file named after the package, not prefs.xml. The click listener
        // reads the lang key from it.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }


    @Override
    public SupplementViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // the holder for the first position uses a different layout
        createdCount++;
        if(i == 1){
            // Holders of this view type get the "_one" layout and are only reused for the first
            // position. inflatedView only ever holds the most recent inflated view.
            inflatedView = LayoutInflater.from(context).inflate(R.layout.suppleymentary_home_data_one,viewGroup,false);
        } else {
            inflatedView = LayoutInflater.from(context).inflate(R.layout.suppleymentary_home_data,viewGroup,false);
        }

        return new SupplementViewHolder(inflatedView);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks position 0, which selects the "_one" layout in onCreateViewHolder.
        return position == 0 ? 1 : 0;
    }

    public static class SupplementViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, descText;
        public LinearLayout rootLayout;
        public ImageView imageView;

        public SupplementViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.supNameText);
            descText = itemView.findViewById(R.id.supDesc);
            CardView cardView = itemView.findViewById(R.id.supplementaryHomeCard);
            rootLayout = itemView.findViewById(R.id.sup_root_layout);
            imageView = itemView.findViewById(R.id.sup_image_view);
        }

    }

    @Override
    public void onBindViewHolder(SupplementViewHolder holder, int position) {

        // Any failure while binding text or image is caught, so the click listener below is still
        // attached.
        try {
            holder.nameText.setText(items.get(position).title);
            holder.descText.setText(items.get(position).subtitle);

            // With a null imageUrl Glide is not called at all, so the image view keeps whatever it
            // showed before.
            if (items.get(position).imageUrl != null) {
                // centerInside scales the image down to fit the view without cropping;
                // tile_default shows until loading finishes.
                Glide.with(context)
                        .load(items.get(position).imageUrl)
                        .placeholder(ResourcesCompat
                                .getDrawable(context.getResources(), R.drawable.tile_default, null))
                        .centerInside()
                        .into(holder.imageView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the position is captured; the listener looks up the item in items at click time.
        holder.rootLayout.setOnClickListener(new SupplementClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
