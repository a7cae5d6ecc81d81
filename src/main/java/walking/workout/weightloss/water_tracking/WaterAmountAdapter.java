/*
 * Shows a list of amount strings in a RecyclerView, one inflated card per string with the string
 * in its text view. Tapping a card's text smooth-scrolls the attached RecyclerView so that card
 * becomes the current item. This relies on onAttachedToRecyclerView having stored that
 * RecyclerView in the shared field first.
 */
package walking.workout.weightloss.water_tracking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import running.workout.weightloss.R;

public class WaterAmountAdapter extends RecyclerView.Adapter<WaterAmountAdapter.AmountHolder> {

    /**
     * Keeps the caller's list reference as is, so getItemCount and onBindViewHolder always read
     * that same list.
     */
    public WaterAmountAdapter(List<String> items) {
        this.items=items;
    }

    /**
     * Null until onAttachedToRecyclerView is called; onClick relies on it having set it first.
     */
    public RecyclerView recyclerView;
    public List<String> items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AmountHolder holder, int position) {
        holder.amountText.setText(items.get(position));
    }

    @Override
    public AmountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AmountHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_water_card, parent, false));
    }
    /**
     * Declared as an inner, non-static class so that onClick can reach the enclosing adapter's
     * recyclerView field.
     */
    public class AmountHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView amountText;

        public View selectionIndicator;

        public AmountHolder(View itemView) {
            super(itemView);
            amountText = (TextView) itemView.findViewById(R.id.waterAmt);
            selectionIndicator=itemView.findViewById(R.id.selectionView);
            // Only the amount text gets the click listener, so taps elsewhere on the card do
            // nothing here.
            itemView.findViewById(R.id.waterAmt).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the holder's current place in the adapter, so the scroll
            // goes to the card that was tapped even after the list has shifted.
            recyclerView.smoothScrollToPosition(getAdapterPosition());
        }
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
