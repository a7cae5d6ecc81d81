/*
 * Holds the views of one diet plan row, found by id once when the holder is created so binding
 * does not search the view tree again. The same holder serves both the top and the regular row
 * layout; an id missing from a layout leaves its field null, and the adapter sets titleText,
 * descriptionText and quotesText outside any try, so both layouts must provide those three.
 */
package app.diet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import running.workout.weightloss.R;

public class DietSetViewHolder extends RecyclerView.ViewHolder{
    public View view;
    public TextView titleText;
    public ImageView topImage;
    public CardView startPlanCard;
    public CardView moreCard;
    public TextView headingText;
    public TextView descriptionText;
    public TextView quotesText;

    public LinearLayout rootLayout;

    public DietSetViewHolder(@NonNull View itemView) {
        super(itemView);


        titleText = itemView.findViewById(R.id.mainSetTextView);
        RecyclerView subSetRecycler = itemView.findViewById(R.id.subSetRecyclerView);
        RecyclerView goalsRecycler = itemView.findViewById(R.id.goalsRV);
        view = itemView.findViewById(R.id.mainSetView);
        // rootLayout is resized by the adapter right after the holder is created.
        rootLayout = itemView.findViewById(R.id.mainsetRootView);
        moreCard = itemView.findViewById(R.id.moreCardView);
        startPlanCard = itemView.findViewById(R.id.startPlanCard);
        topImage = itemView.findViewById(R.id.dietTopImage);
        headingText = itemView.findViewById(R.id.mainSetTextViewHead);
        descriptionText = itemView.findViewById(R.id.descriptionTextView);
        quotesText = itemView.findViewById(R.id.quotesText);
    }


}
