/*
 * Picasso load callback for one meal card image: a successful load leaves the view as it is, and a
 * failed load puts the tile_default drawable into the holder's image view, resolved through the
 * owning adapter's context.
 */
package app.diet;

import androidx.core.content.res.ResourcesCompat;

import com.squareup.picasso.Callback;

import running.workout.weightloss.R;

public class DietImageCallback implements Callback {
    public final DietCardAdapter adapter;
    public final DietCardViewHolder holder;
    public DietImageCallback(DietCardAdapter adapter, DietCardViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
        holder.imageView.setImageDrawable(ResourcesCompat.getDrawable(adapter.context.getResources(), R.drawable.tile_default, null));
    }
}
