/*
 * Shows a fixed list of three meditation cards in a RecyclerView. Each position gets its own
 * title, colours, foreground image and background image. The constructor opens a private
 * SharedPreferences file and keeps it, along with the context, in public fields.
 * MeditationCardClickListener reads those fields when a card is tapped. onCreateViewHolder
 * inflates a row and wraps it in a MeditationViewHolder, and onBindViewHolder fills that holder
 * and attaches a listener that carries the bound position.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import running.workout.weightloss.R;

public class MeditationAdapter extends RecyclerView.Adapter<MeditationAdapter.MeditationViewHolder> {
    public Context context;
    public SharedPreferences prefs;
    /**
     * Holds only the most recently inflated row, because each onCreateViewHolder call overwrites
     * it.
     */
    public View itemView;
    public MeditationAdapter(Context context) {

        this.context=context;
        // Opened once here; MeditationCardClickListener reads the "lang" key from it on every tap.
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

    }

    @NonNull
    @Override
    public MeditationAdapter.MeditationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself, and
        // attaching it here would make that later add fail.
        itemView = LayoutInflater.from(context).inflate(R.layout.meditation_home,parent,false);
        return new MeditationAdapter.MeditationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MeditationAdapter.MeditationViewHolder holder, int position) {

        // Any exception from resource lookups or Glide is printed and dropped, so a failing card
        // still reaches the click listener below, showing whatever its views held before.
        try {
            // Positions 0, 1 and 2 each pick a title string, text and background colours, and two
            // drawables; no other position arrives here because getItemCount returns 3.
            if (position == 0) {
                holder.titleText.setText(context.getString(R.string.yoga_meditation));
                holder.titleText.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.yoga_text_one, null));
                holder.layout.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.yoga_bg_one, null));

                // The same drawable is passed to both load and placeholder(). The foreground image
                // uses fitCenter() and the background uses centerCrop().
                Glide.with(context).load(ResourcesCompat.getDrawable(context.getResources(),R.drawable.yoga_img_one,null))
                        .fitCenter().placeholder(ResourcesCompat.getDrawable(context.getResources(),R.drawable.yoga_img_one,null)).into(holder.image);
                Glide.with(context).load(ResourcesCompat.getDrawable(context.getResources(),R.drawable.yoga_bg_one,null))
                        .centerCrop().placeholder(ResourcesCompat.getDrawable(context.getResources(),R.drawable.yoga_bg_one,null)).into(holder.bgImage);

            } else if(position==1){
                // Same steps as position 0; setting the two colours in the other order makes no
                // difference.
                holder.titleText.setText(context.getString(R.string.mindfulness_and_guided));
                holder.layout.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.yoga_bg_two, null));
                holder.titleText.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.yoga_text_two, null));

                Glide.with(context).load(ResourcesCompat.getDrawable(context.getResources(),R.drawable.yoga_img_two,null))
                        .fitCenter().placeholder(ResourcesCompat.getDrawable(context.getResources(),R.drawable.yoga_img_two,null)).into(holder.image);
                Glide.with(context).load(ResourcesCompat.getDrawable(context.getResources(),R.drawable.yoga_bg_two,null))
                        .centerCrop().placeholder(ResourcesCompat.getDrawable(context.getResources(),R.drawable.yoga_bg_two,null)).into(holder.bgImage);

            } else if(position==2){
                holder.titleText.setText(context.getString(R.string.meditation_for_focus));
                holder.layout.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.yoga_bg_three, null));
                holder.titleText.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.yoga_text_three, null));

                Glide.with(context).load(ResourcesCompat.getDrawable(context.getResources(),R.drawable.yoga_img_three,null))
                        .fitCenter().placeholder(ResourcesCompat.getDrawable(context.getResources(),R.drawable.yoga_img_three,null)).into(holder.image);
                Glide.with(context).load(ResourcesCompat.getDrawable(context.getResources(),R.drawable.yoga_bg_three,null))
                        .centerCrop().placeholder(ResourcesCompat.getDrawable(context.getResources(),R.drawable.yoga_bg_three,null)).into(holder.bgImage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new listener is made on every bind, so a recycled holder's card reports the position
        // it was last bound to, not the one it was created for.
        holder.card.setOnClickListener(new MeditationCardClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        // The size is fixed; a fourth card needs a branch here, in onBindViewHolder and in
        // MeditationCardClickListener.onClick.
        return 3;
    }

    /**
     * Looks up its five views once per inflated row so every bind reuses them; an id missing from
     * the meditation_home layout leaves its field null.
     */
    public static class MeditationViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public CardView card;
        public ImageView image,bgImage;
        public RelativeLayout layout;

        public MeditationViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.meditationNameText);
            card = itemView.findViewById(R.id.meditationHomeCard);
            image = itemView.findViewById(R.id.meditation_image);
            bgImage = itemView.findViewById(R.id.meditation_image_end);
            layout= itemView.findViewById(R.id.yogaLayout);
        }
    }
}
