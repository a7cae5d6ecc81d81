/*
 * Looks up a recipe card's views once per inflated item so the adapter can fill them directly. The
 * item carries two parallel sets of title, calorie and carbs text views. The adapter writes both
 * sets and shows either the cardData or the bottomCardData block.
 */
package app.diet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import running.workout.weightloss.R;

public class DietCardViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public ImageView purchaseImageView;
    public TextView nameText;
    public View purchaseBackground;
    public TextView calorieText;
    public TextView carbsText;
    public CardView cardView;
    public LinearLayout cardData;
    public LinearLayout bottomCardData;
    public TextView cardNameText;
    public TextView calorieCardText;
    public TextView carbsCardText;

    /**
     * Both diet layouts the adapter inflates come through here. Every id must exist in both, or
     * the matching field is null and the adapter's later calls on it throw.
     */
    public DietCardViewHolder(View view) {

        super(view);
        imageView = view.findViewById(R.id.subImageView);
        purchaseImageView = view.findViewById(R.id.subPurchaseImageView);
        nameText = view.findViewById(R.id.subImageNameText);
        cardView = view.findViewById(R.id.subSetCardView);
        purchaseBackground = view.findViewById(R.id.purchaseBackground);
        LinearLayout threegridLinearLayout = view.findViewById(R.id.subsetLinearLayout);
        calorieText = view.findViewById(R.id.calorieTextView);
        carbsText = view.findViewById(R.id.carbsTextView);
        cardData = view.findViewById(R.id.subCardData);
        cardNameText = view.findViewById(R.id.subImageCardNameText);
        calorieCardText = view.findViewById(R.id.calorieCardTextView);
        carbsCardText = view.findViewById(R.id.carbsCardTextView);
        bottomCardData = view.findViewById(R.id.bottomCardData);
    }
}
