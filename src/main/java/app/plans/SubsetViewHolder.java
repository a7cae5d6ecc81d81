/*
 * Looks up the card's views once by id so the adapter can fill and toggle them on each bind.
 */
package app.plans;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import running.workout.weightloss.R;

/**
 * Both the subset and subset_end layouts go through this holder, so each needs these ids;
 * findViewById returns null for any id a layout lacks.
 */
public class SubsetViewHolder extends RecyclerView.ViewHolder {
    public ImageView image, purchaseImage, tickImage;
    public TextView nameText, timerText;

    public CardView cardView;
    public View purchaseBackground;

    /**
     * Lookups run once for each created view, not on each bind, so the adapter reuses these
     * fields.
     */
    public SubsetViewHolder(@NonNull View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.subImageView);
        purchaseImage = itemView.findViewById(R.id.subPurchaseImageView);
        tickImage= itemView.findViewById(R.id.subTickImageView);
        nameText = itemView.findViewById(R.id.subImageNameText);
        timerText = itemView.findViewById(R.id.timerTextView);
        cardView = itemView.findViewById(R.id.subSetCardView);
        RelativeLayout frameLayout = itemView.findViewById(R.id.subsetLinearLayout);
        LinearLayout linearLayout = itemView.findViewById(R.id.timerLayout);
        purchaseBackground=itemView.findViewById(R.id.purchaseBackground);

    }
}
