package app.diet;

import running.workout.weightloss.R;

public class DietImageCallback implements jb.b_2 {
    public final DietCardAdapter adapter;
    public final DietCardViewHolder holder;
    public DietImageCallback(DietCardAdapter adapter, DietCardViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void b() {
    }

    /**
     * Receives an exception and shows tile_default in the card image instead.
     */
    @Override
    public void a(Exception e) {
        holder.imageView.setImageDrawable(e0.g_2.a_2.a(adapter.context.getResources(), R.drawable.tile_default, null));
    }
}
