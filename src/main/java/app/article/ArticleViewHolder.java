/*
 * Holds one article card's views, looked up by id once when the holder is built. An adapter's bind
 * can then set the image, name, description and purchase overlay without repeating findViewById
 * calls.
 */
package app.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import running.workout.weightloss.R;

public class ArticleViewHolder extends RecyclerView.ViewHolder {

    public CardView cardView;
    public ImageView imageView, subPurchaseImageView;
    public TextView nameView, descriptionView;
    public View purchaseBackground;


    /**
     * Each field is null if the inflated layout has no view with that id.
     */
    public ArticleViewHolder(@NonNull View itemView) {
        super(itemView);

        cardView = itemView.findViewById(R.id.articleCardView);
        imageView = itemView.findViewById(R.id.articleImageView);
        nameView = itemView.findViewById(R.id.articleName);
        descriptionView = itemView.findViewById(R.id.discription);
        purchaseBackground = itemView.findViewById(R.id.purchaseBackground);
        subPurchaseImageView = itemView.findViewById(R.id.subPurchaseImageView);

    }
}
